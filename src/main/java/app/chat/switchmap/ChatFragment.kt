/*
 * Shows one chat tab's message list, a text input and an image-attachment flow. The tab kind
 * passed in the arguments decides which view-model state is observed; each update refreshes the
 * list and the loading dialog and is kept in pagingState, which the scroll listener reads to
 * request older messages. Text is sent by tapping the end drawable of the input field. Images come
 * from a chooser that offers a gallery intent plus one intent per camera app, all writing to a
 * MediaStore entry created first, and only after camera (and, on older systems, storage)
 * permissions are granted. A picked image replaces the input field with a preview until the nested
 * listener classes send or clear it.
 */
package app.chat.switchmap

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.emoji.widget.EmojiEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ViewIds
import app.base.ui.BaseVmFragment as BaseFragment
import app.chat.message.MessageAdapter
import app.chat.tabs.ChatViewModel
import app.chat.tabs2.ChatTabsAdapter.TabKind
import app.common.util.clearDrawables
import app.common.util.setEndDrawable
import app.state2.ChatState
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.stfalcon.imageviewer.StfalconImageViewer
import com.stfalcon.imageviewer.loader.ImageLoader
import com.rendarel.android.geneticssale.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChatFragment : BaseFragment<ChatViewModel>(ChatViewModel::class, true), MessageAdapter.ImageClickListener {

    override fun getLayoutId() = R.layout.fragment_chat_page_item

    companion object {
        private const val REQUEST_CODE_PERMISSIONS = 195

        /**
         * The tab kind travels as a Serializable under "page_type_key", which onViewCreated reads
         * back to pick the state to observe.
         */
        fun newInstance(pageType: TabKind): ChatFragment {
            val args = Bundle().apply {
                putSerializable("page_type_key", pageType)
            }
            return ChatFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Latest state received from the observed LiveData; it stays null until the first emission, or
     * forever for tab kinds other than the two chats, so the scroll listener never requests a page
     * until then.
     */
    private var pagingState: ChatState.ChatItemsState? = null
    private lateinit var layoutManager: LinearLayoutManager
    private var pageType: TabKind? = null
    /**
     * Set when a page request is sent and cleared one second later, so a burst of scroll callbacks
     * at the end of the list produces only one fetchNextPortion call.
     */
    private var loadingMore = false
    /**
     * Non-cancellable dialog, shown or dismissed on every state update according to isLoadingNow.
     */
    private lateinit var loadingDialog: AlertDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loadingDialogBuilder = MaterialAlertDialogBuilder(requireContext())
        loadingDialogBuilder.setView(R.layout.dialog_loading_messages)
        loadingDialogBuilder.setCancelable(false)

        this.loadingDialog = loadingDialogBuilder.create()
        this.loadingDialog.setCanceledOnTouchOutside(false)

        val adapter = MessageAdapter(this)

        val messagesRecyclerView = requireView().findViewById<RecyclerView>(ViewIds.messagesRecyclerView)!!

        // With reverseLayout, position 0 (the newest message) sits at the bottom and higher
        // positions extend upward, so the "end" of the list is the oldest message at the top.
        layoutManager = LinearLayoutManager(context).apply {
            this.stackFromEnd = true
            this.reverseLayout = true
        }

        messagesRecyclerView.layoutManager = layoutManager
        messagesRecyclerView.adapter = adapter

        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // Only an insertion at position 0, a new newest message, scrolls back to the
                // bottom; pages of older messages are appended at higher positions and leave the
                // scroll position alone.
                if (positionStart == 0) {
                    layoutManager.scrollToPosition(0)
                }
            }
        })

        // Tab kinds other than EVENT_CHAT and SUPPORT_CHAT match the empty branch and observe
        // nothing.
        pageType = arguments?.getSerializable("page_type_key") as TabKind?

        pageType?.let { type ->
            when (type) {

                TabKind.EVENT_CHAT -> {
                    observeLiveData(viewModel.eventChatState) { state ->
                        adapter.submitList(state.chatItems)
                        if (state.isLoadingNow) loadingDialog.show() else loadingDialog.dismiss()
                        pagingState = state
                        if (isResumed) viewModel.clearUnread(pageType)
                    }
                }

                TabKind.SUPPORT_CHAT -> {
                    observeLiveData(viewModel.supportChatState) { state ->
                        adapter.submitList(state.chatItems)
                        if (state.isLoadingNow) loadingDialog.show() else loadingDialog.dismiss()
                        pagingState = state
                        if (isResumed) viewModel.clearUnread(pageType)
                    }
                }

                else -> {}
            }
        }

        // Requests the next page once the list is scrolled to its last item
        requireView().findViewById<RecyclerView>(ViewIds.messagesRecyclerView)!!.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                    val visibleItemCount: Int = layoutManager.childCount
                    val totalItemCount: Int = layoutManager.itemCount
                    val firstVisibleItemPosition: Int =
                        layoutManager.findFirstVisibleItemPosition()

                    // The lock is the scroll listener object itself.
                    synchronized(this) {
                        pagingState?.let {
                            if (!it.isLoadingNow && !it.isLastPage && !loadingMore) {
                                // Fires when the last item is visible. Example: 20 items, 8
                                // children laid out, first visible position 12 gives 8 + 12 = 20
                                // >= 20, so the next page is requested; a position of -1 (nothing
                                // laid out) is excluded by the second check.
                                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                                    && firstVisibleItemPosition >= 0
                                ) {
                                    loadingMore = true
                                    viewModel.fetchNextPortion(pageType)
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        loadingMore = false
                                    }, 1000)
                                }
                            }
                        }
                    }
                }
            })

        requireView().findViewById<EmojiEditText>(ViewIds.messageContent)!!
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                // The send drawable exists only while the field has text, which also means
                // SendTouchListener cannot send an empty message.
                override fun afterTextChanged(p0: Editable?) {
                    if (p0?.length == 0) {
                        requireView().findViewById<EmojiEditText>(ViewIds.messageContent)!!
                            .clearDrawables()
                    } else {
                        requireView().findViewById<EmojiEditText>(ViewIds.messageContent)!!
                            .setEndDrawable(R.drawable.ic_send_message_with_padding_before)
                    }
                }
            })

        InputActionsBinder(this).bind()

        // Registered during onViewCreated, before the fragment starts, as the Activity Result API
        // requires; launchCameraChooser uses this launcher, so it must not run before this line.
        activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    handlePickedIntent(result.data)
                } else {
                    discardCameraImage()
                }
        }
    }

    // ViewPager2 resumes only the tab on screen: viewing a tab clears its unread count
    override fun onResume() {
        super.onResume()
        viewModel.clearUnread(pageType)
    }

    override fun onDestroyView() {
        loadingDialog.dismiss()
        super.onDestroyView()
    }

    class SendTouchListener(
        private val text: EditText,
        private val fragment: ChatFragment,
    ) : View.OnTouchListener {
        // A tap on the end drawable of the input field sends the message
        override fun onTouch(v: android.view.View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 of compoundDrawables is the right-hand drawable, the one set by
                // setEndDrawable when text is present.
                val drawable = text.compoundDrawables[2]
                // A tap counts when its x is within the drawable's width of the field's right
                // edge; for example, with right = 1000 and a 60-pixel drawable, taps at x >= 940
                // send.
                if (drawable != null && event.rawX >= text.right - drawable.bounds.width()) {
                    // When offline the text stays in the field and only an error toast is shown,
                    // so nothing is lost.
                    if (AppUtils.isNetworkAvailable(fragment.requireContext())) {
                        fragment.viewModel.sendText(
                            fragment.requireView().findViewById<EmojiEditText>(ViewIds.messageContent)!!
                                .text.toString(), fragment.pageType)
                        fragment.requireView().findViewById<EmojiEditText>(ViewIds.messageContent)!!
                            .text?.clear()
                    } else {
                        fragment.viewModel.showErrorToast()
                    }
                    // Returning true consumes the touch so it does not also reach the text field;
                    // all other touches fall through with false.
                    return true
                }
            }
            return false
        }
    }

    /**
     * Target of the camera capture, created in launchCameraChooser and read back in
     * handlePickedIntent when the result carries no data.
     */
    private var cameraImageUri: Uri? = null
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>
    /**
     * Image waiting to be sent; set from a picker result and reset to null on send or clear.
     */
    private var selectedUri: Uri? = null

    private val requiredPermissions: Array<String>
        get() = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            arrayOf(Manifest.permission.CAMERA)
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        }

    /**
     * Builds a new Uri from the string form of the given one.
     */
    private fun reparseUri(original: Uri): Uri = original.toString().toUri()

    /**
     * Deletes the unused MediaStore entry made for the camera, if any.
     */
    private fun discardCameraImage() {
        cameraImageUri?.let { context?.contentResolver?.delete(it, null, null) }
        cameraImageUri = null
    }

    private fun handlePickedIntent(data: Intent?) {

        // A camera app given EXTRA_OUTPUT writes to that uri and may return no data, so an empty
        // result falls back to the MediaStore entry made before launching.
        if (data == null || (data.data == null && data.clipData == null)) {
            cameraImageUri?.let {
                selectedUri = reparseUri(it)
                showPreview(reparseUri(it))
            }
        } else if (data != null) {
            val uris = ArrayList<Uri>()
            // Multiple gallery selections arrive in clipData; when it is absent the single data
            // uri is used. Only the first uri is previewed and sent.
            data.clipData?.let { clipData ->
                for (index in 0 until clipData.itemCount) {
                    uris.add(clipData.getItemAt(index).getUri())
                }
            } ?: data.data?.let { uris.add(it) }
            if (cameraImageUri != null && uris.none { it == cameraImageUri }) {
                discardCameraImage()
            }

            if (uris.isNotEmpty()) {
                selectedUri = reparseUri(uris.first())
                showPreview(reparseUri(uris.first()))
            }
        }
    }

    private fun hasAllPermissions(): Boolean =
        requiredPermissions.all {
            ContextCompat.checkSelfPermission(requireContext(), it) ==
                    PackageManager.PERMISSION_GRANTED
        }

    private fun startImagePicker() {
        if (hasAllPermissions()) {
            launchCameraChooser()
        } else {
            requestCameraPermissions()
        }
    }

    /**
     * The MediaStore row is inserted before any camera opens so its uri can be handed to every
     * camera app as EXTRA_OUTPUT.
     */
    private fun launchCameraChooser() {
        val initialIntents = mutableListOf<Intent>()

        var result: Uri? = null
        context?.contentResolver?.let { resolver ->
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val newImage = ContentValues().apply {
                put(MediaStore.MediaColumns.TITLE, timeStamp)
                put(MediaStore.MediaColumns.DISPLAY_NAME, timeStamp)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                // RELATIVE_PATH exists as a MediaStore column only from API 29 (Q) on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/ExampleApp")
                }
            }

            result = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newImage)
            cameraImageUri = result
        }

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val camActivities =
            requireContext().packageManager.queryIntentActivities(intent, 0)
        // Each camera app gets its own explicit intent with the output uri and a grant through
        // CameraUriGranter, so the chooser lists them as separate entries.
        camActivities.forEach {
            val packageName = it.activityInfo.packageName
            val cameraIntent = Intent(intent)
                .setComponent(ComponentName(it.activityInfo.packageName, it.activityInfo.name))
                .setPackage(packageName)
                .putExtra(MediaStore.EXTRA_OUTPUT, result)
            CameraUriGranter.grant(requireContext(), cameraIntent, result)
            initialIntents.add(cameraIntent)
        }
        val galleryIntent = GalleryIntentFactory.invoke()

        val chooser = Intent.createChooser(galleryIntent, getString(R.string.choose_source))
        // The gallery intent is the chooser's main target; the camera intents join it as extra
        // initial entries.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents.toTypedArray())
        activityLauncher.launch(chooser)
    }

    override fun onImageClick(imageUri: Uri?) {
        // The tapped uri is passed as a one-element array, together with a callback that loads
        // each item into its ImageView with Glide.
        StfalconImageViewer.Builder<Uri?>(context, arrayOf(imageUri), object : ImageLoader<Uri?> {
            override fun loadImage(imageView: ImageView, item: Uri?) {
                Glide.with(requireContext()).load(item).into(imageView)
            }
        }).show()
    }

    private fun requestCameraPermissions() {
        requestPermissions(requiredPermissions, REQUEST_CODE_PERMISSIONS)
    }

    private fun hidePreview() {
        requireView().findViewById<ConstraintLayout>(ViewIds.imagePreviewContainer)!!.let {
            // Each view is touched only when its visibility actually changes; hidePreview and
            // showPreview toggle exactly the same four views in opposite directions.
            if (!it.isGone) it.isGone = true
        }
        requireView().findViewById<ImageView>(ViewIds.sendImageButton)!!.let {
            if (!it.isGone) it.isGone = true
        }
        requireView().findViewById<ImageView>(ViewIds.attachImageButton)!!.let {
            if (!it.isVisible) it.isVisible = true
        }
        requireView().findViewById<EmojiEditText>(ViewIds.messageContent)!!.let {
            if (!it.isVisible) it.isVisible = true
        }
    }

    private fun showPreview(selectedUri: Uri?) {
        requireView().findViewById<ImageView>(ViewIds.attachImageButton)!!.let {
            if (!it.isGone) it.isGone = true
        }
        requireView().findViewById<EmojiEditText>(ViewIds.messageContent)!!.let {
            if (!it.isGone) it.isGone = true
        }
        requireView().findViewById<ConstraintLayout>(ViewIds.imagePreviewContainer)!!.let {
            if (!it.isVisible) it.isVisible = true
        }
        requireView().findViewById<ImageView>(ViewIds.sendImageButton)!!.let {
            if (!it.isVisible) it.isVisible = true
        }
        requireView().findViewById<ImageView>(ViewIds.imagePreview)!!.apply {
            // The preview is decoded straight from the uri on the main thread through setImageURI.
            setImageURI(selectedUri)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_PERMISSIONS -> {
                // An empty result array, as when the request is interrupted, and any single denial
                // both leave the chooser closed; nothing else is shown in that case.
                if (grantResults.isNotEmpty() && grantResults.none { result -> result == PackageManager.PERMISSION_DENIED }) {
                    launchCameraChooser()
                }
            }
        }
    }

    class SendImageClickListener(private val fragment: ChatFragment) {
        fun onSendClick(view: View) {
            // Offline, the selection and preview are kept so the user can retry once the network
            // returns.
            if (AppUtils.isNetworkAvailable(fragment.requireContext())) {
                fragment.selectedUri?.let {
                    fragment.viewModel.sendImage(it, fragment.pageType)
                }
                // Cleared even when selectedUri was already null, so the preview is always
                // dismissed after an online send.
                fragment.selectedUri = null
                fragment.hidePreview()
            } else {
                fragment.viewModel.showErrorToast()
            }
        }
    }

    /**
     * Goes through the permission check before opening the chooser, and the chooser opens later
     * from onRequestPermissionsResult if a request was needed.
     */
    class ImagePickerClickListener(private val fragment: ChatFragment) {
        fun onClick(view: View) {
            fragment.startImagePicker()
        }
    }

    /**
     * Drops the pending image without sending it and brings back the attach button and text field.
     */
    class ClearPreviewClickListener(private val fragment: ChatFragment) {
        fun onClearClick(view: View) {
            fragment.selectedUri = null
            fragment.hidePreview()
        }
    }
}
