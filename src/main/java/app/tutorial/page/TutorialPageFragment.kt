/*
 * Shows one tutorial page as either a static image or a streamed video, chosen from its arguments
 * bundle. For video, startVideo builds and prepares a paused player, and resumePlayback attaches
 * this fragment as listener and starts playback. The adapter calls onPageShown and onPageHidden as
 * the pager moves. Buffering opens a loading dialog; if nothing dismisses it within 10 seconds,
 * the player is released, a tap-to-play overlay takes its place, and the adapter is told through
 * onVisibleCallback.
 */
package app.tutorial.page

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import app.attrs.ViewIds
import com.google.android.exoplayer2.ui.PlayerView
import com.rendarel.android.geneticssale.R
import androidx.appcompat.app.AlertDialog
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.ResolvingDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class TutorialPageFragment : Fragment(), Player.EventListener {
    private lateinit var tutorialLoadingDialog: AlertDialog
    var onDestroyCallback: ((Int) -> Unit)? = null
    var onVisibleCallback: ((Int) -> Unit)? = null

    /**
     * Each showLoadingDialog call maps its millisecond timestamp to true, and hideLoadingDialog
     * sets every entry to false; this is how a pending timeout learns it was answered. Calls made
     * in the same millisecond share one entry.
     */
    private val loadingTimestamps = HashMap<Long, Boolean>()
    private var player: SimpleExoPlayer? = null
    /**
     * Set once playback ends and never cleared here, so buffering after a replay opens no dialog.
     */
    private var videoEnded: Boolean = false
    /**
     * Set by onPageShown and onPageHidden. The loading timeout shows the overlay only while this
     * is true.
     */
    private var isVisible: Boolean = false
    /**
     * Set by the adapter after another page fell back to its overlay, so the next onPageShown
     * rebuilds the player.
     */
    private var pendingResume: Boolean = false
    private var videoSource: MediaSource? = null
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)

        when (playbackState) {
            STATE_BUFFERING -> {
                // The controller stays hidden during buffering and ready states and is shown only
                // once playback ends.
                requireView().findViewById<PlayerView>(ViewIds.playerView)!!.hideController()
                if (!videoEnded) {
                    showLoadingDialog()
                }
            }
            STATE_READY -> {
                val playerView = requireView().findViewById<PlayerView>(ViewIds.playerView)!!
                // startVideo leaves the view INVISIBLE, so the video first appears here, on the
                // ready state.
                if (playerView.visibility != View.VISIBLE) {
                    playerView.visibility = View.VISIBLE
                }
                playerView.hideController()
                hideLoadingDialog()
            }
            STATE_ENDED -> {
                requireView().findViewById<PlayerView>(ViewIds.playerView)!!.showController()
                videoEnded = true
            }
        }
    }

    @Synchronized
    fun hideLoadingDialog() {
        tutorialLoadingDialog.dismiss()
        // Setting every entry to false cancels all pending timeouts at once.
        loadingTimestamps.keys.forEach { loadingTimestamps[it] = false }
    }

    private fun getImageRes(): Int? {
        // -1 marks an absent argument, so a resource id of -1 also reads as null.
        return arguments?.getInt(ARG_IMAGE_RES, -1)?.takeIf { it != -1 }
    }

    fun getPosition(): Int? {
        return arguments?.getInt(ARG_POSITION, -1)?.takeIf { it != -1 }
    }

    private fun getVideoLink(): String? {
        return arguments?.getString(ARG_VIDEO_LINK)
    }

    private fun showImageOverlay() {
        // Stops, releases and detaches before swapping views. A tap on the overlay builds a fresh
        // player through startVideo.
        player?.setPlayWhenReady(false)
        player?.release()
        player?.removeListener(this as Player.EventListener)
        // Lets the adapter mark the other pages to rebuild their players.
        getPosition()?.let { onVisibleCallback?.invoke(it) }
        val playerView = requireView().findViewById<PlayerView>(ViewIds.playerView)!!
        if (playerView.visibility != View.GONE) {
            playerView.visibility = View.GONE
        }
        val playOverlay = requireView().findViewById<LinearLayout>(ViewIds.playOverlay)!!
        if (playOverlay.visibility != View.VISIBLE) {
            playOverlay.visibility = View.VISIBLE
        }
        playOverlay.setOnClickListener {
            startVideo()
            resumePlayback()
        }
    }

    private fun showImage() {
        val playerView = requireView().findViewById<PlayerView>(ViewIds.playerView)!!
        if (playerView.visibility != View.GONE) {
            playerView.visibility = View.GONE
        }
        val imageView = requireView().findViewById<ImageView>(ViewIds.imageView)!!
        if (imageView.visibility != View.VISIBLE) {
            imageView.visibility = View.VISIBLE
        }
        getImageRes()?.let { imageView.setImageResource(it) }
    }

    private fun startVideo() {
        val imageView = requireView().findViewById<ImageView>(ViewIds.imageView)!!
        if (imageView.visibility != View.GONE) {
            imageView.visibility = View.GONE
        }
        val playerView = requireView().findViewById<PlayerView>(ViewIds.playerView)!!
        // INVISIBLE keeps the view laid out while it waits for STATE_READY to reveal it.
        if (playerView.visibility != View.INVISIBLE) {
            playerView.visibility = View.INVISIBLE
        }
        val uri = Uri.parse(getVideoLink())
        // Each call builds a new player. onPageShown releases the old one first, and the overlay
        // path has already released it.
        player = SimpleExoPlayer.Builder(requireContext()).build()
        playerView.setPlayer(player)
        playerView.setKeepScreenOn(true)
        playerView.hideController()
        playerView.findViewById<ImageView>(R.id.replayIV)!!.setOnClickListener {
            player?.seekTo(0)
            player?.setPlayWhenReady(true)
        }
        // Requests go through HeaderInjector, which adds the authorization and fixed headers to
        // each one.
        ProgressiveMediaSource.Factory(ResolvingDataSource.Factory(DefaultHttpDataSourceFactory(Util.getUserAgent(requireContext(), "Lotmark")), HeaderInjector)).createMediaSource(uri).also {
            videoSource = it
            player?.prepare(it)
        }
        // Prepared but paused; playback starts only in resumePlayback.
        player?.setPlayWhenReady(false)
    }

    private fun hasImage(): Boolean {
        return getImageRes() != null
    }

    private fun isAnyLoading(): Boolean {
        return loadingTimestamps.values.any { it }
    }

    private fun hasVideo(): Boolean {
        return getVideoLink()?.let { true } ?: kotlin.run { false }
    }

    fun markVideoPending() {
        pendingResume = true
    }

    fun onPageHidden() {
        player?.setPlayWhenReady(false)
        player?.seekTo(0)
        // Detaching the listener stops state changes of the hidden player from opening the dialog.
        player?.removeListener(this as Player.EventListener)
        if (isAnyLoading()) {
            hideLoadingDialog()
        }
        isVisible = false
    }

    fun onPageShown() {
        if (hasVideo()) {
            // Rebuilds only when flagged; otherwise the paused, rewound player just resumes.
            if (pendingResume) {
                pendingResume = false
                player?.release()
                startVideo()
            }
            resumePlayback()
        }
        isVisible = true
    }

    private fun resumePlayback() {
        val playOverlay = requireView().findViewById<LinearLayout>(ViewIds.playOverlay)!!
        if (playOverlay.visibility != View.GONE) {
            playOverlay.visibility = View.GONE
        }
        val playerView = requireView().findViewById<PlayerView>(ViewIds.playerView)!!
        playerView?.hideController()
        // The listener is attached only here, so state callbacks reach this fragment only once
        // playback is resumed.
        player?.addListener(this as Player.EventListener)
        player?.setPlayWhenReady(true)
    }

    fun showLoadingDialog() {
        val timestamp = System.currentTimeMillis()
        loadingTimestamps[timestamp] = true
        tutorialLoadingDialog.show()
        // Example: buffering starts at time t. If neither STATE_READY nor onPageHidden has hidden
        // the dialog by t plus 10 s, the dialog closes and, when the page is visible and has a
        // view, the overlay replaces the player.
        Handler().postDelayed({
            if (loadingTimestamps[timestamp] == true) {
                hideLoadingDialog()
                if (isVisible && view != null) {
                    showImageOverlay()
                }
            }
        }, 10000)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tutorial_page, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter drops this position from its fragment map. getInt would give 0 for a missing
        // key, but newInstance always stores the position.
        arguments?.let { onDestroyCallback?.invoke(it.getInt(ARG_POSITION)) }
        player?.release()
        // onViewCreated may never have run, which leaves the dialog unassigned.
        if (this::tutorialLoadingDialog.isInitialized)
            tutorialLoadingDialog.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A video link takes precedence over an image resource here, although the adapter passes
        // only one of them.
        if (hasVideo()) {
            startVideo()
        } else if (hasImage()) {
            showImage()
        }
        // startVideo above attaches no listener, so preparing the player cannot call
        // showLoadingDialog before this assignment.
        tutorialLoadingDialog = MaterialAlertDialogBuilder(requireContext())
            .setView(R.layout.dialog_loading_tutorial_video)
            .setCancelable(false).create()
        tutorialLoadingDialog.setCanceledOnTouchOutside(false)
    }

    companion object Factory {
        private const val ARG_IMAGE_RES = "com.rendarel.android.screens.tutorial.adapter.page.IMAGE_RES"
        private const val ARG_VIDEO_LINK = "com.rendarel.android.screens.tutorial.adapter.page.VIDEO_LINK"
        private const val ARG_POSITION = "com.rendarel.android.screens.tutorial.adapter.page.POSITION"

        // Player playback states
        private const val STATE_BUFFERING = 2
        private const val STATE_READY = 3
        private const val STATE_ENDED = 4

        /**
         * Only the image, video link and position go into arguments; the two callbacks are held as
         * plain properties of this instance.
         */
        fun newInstance(@DrawableRes imageRes: Int? = null, videoLink: String? = null, onDestroy: (Int) -> Unit, onVisible: (Int) -> Unit, position: Int): TutorialPageFragment {
            return TutorialPageFragment().apply {
                arguments = Bundle().apply {
                    imageRes?.let { putInt(ARG_IMAGE_RES, it) }
                    videoLink?.let { putString(ARG_VIDEO_LINK, it) }
                    putInt(ARG_POSITION, position)
                }
                onDestroyCallback = onDestroy
                onVisibleCallback = onVisible
            }
        }
    }
}
