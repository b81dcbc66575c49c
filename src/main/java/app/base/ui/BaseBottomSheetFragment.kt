/*
 * Base for bottom-sheet dialogs that put a subclass's content layout into a shared sheet frame
 * with a title and close controls. It also ties coroutines and LiveData subscriptions to its
 * lifecycles. onCreateView inflates the frame, then the content into it. onStart wires the close
 * views to dismiss, sets the title and expands the sheet. Child coroutines and subscriptions end
 * with the view; the job itself ends with the fragment.
 */
package app.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.attrs.ViewIds
import app.ui.dialog.click.click
import app.common.util.LiveDataObserver
import app.common.util.observeWithHandle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.rendarel.android.geneticssale.R
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class BaseBottomSheetFragment<T : ViewModel>(private val viewModelClass: KClass<T>, private val sharesActivityVm: Boolean) : BottomSheetDialogFragment(),
        CoroutineScope{
    /**
     * Read on each access, so coroutines launched after onCreate use the job made there, not the
     * one from construction.
     */
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main
    var job = Job()
    val scope = Dispatchers.Default
    @LayoutRes
    val layoutId: Int = R.layout.fragment_basic_bottom_sheet
    protected val viewModel: T
        get() {
            // With sharesActivityVm the host activity is the owner, so the view model is scoped to
            // the activity rather than this sheet; requireActivity throws if the sheet is not
            // attached.
            val owner: LifecycleOwner = if (sharesActivityVm) requireActivity() else this
            return owner.getViewModel(viewModelClass)
        }
    private val subscriptions = mutableListOf<LiveDataObserver<*>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = Job()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(layoutId, container, false)
        val contentContainer = rootView.findViewById<FrameLayout>(ViewIds.sheetContent)
        // attachToRoot is true, so the content goes straight into the frame.
        inflater.inflate(getContentLayoutId(), contentContainer, true)
        return rootView
    }

    open fun onViewDestroyed() {}

    /** The content layout put into the sheet's frame. */
    @get:LayoutRes
    abstract val layoutResId: Int

    /** The sheet's title. */
    @get:StringRes
    abstract val titleResId: Int

    @LayoutRes
    open fun getContentLayoutId(): Int = layoutResId

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Only children are cancelled here, so the job stays usable for a later view; onDestroy
        // cancels the job itself.
        job.cancelChildren()
        subscriptions.forEach { it.detach() }
        subscriptions.clear()
        super.onDestroyView()
        onViewDestroyed()
    }

    /**
     * Runs on every start, so the listeners and title are set again each time, and the sheet's
     * parent is forced to the expanded state.
     */
    override fun onStart() {
        super.onStart()
        (findLocalView(ViewIds.closeIcon) as ImageView).click {
            dismiss()
        }
        (findLocalView(ViewIds.closeText) as TextView).click {
            dismiss()
        }
        (findLocalView(ViewIds.sheetTitle) as TextView).setText(getTitleRes())
        (view?.parent as View)
                .let { BottomSheetBehavior.from(it) }
                .state = BottomSheetBehavior.STATE_EXPANDED
    }

    open fun findLocalView(id: Int): View? = view?.findViewById(id)

    @StringRes
    open fun getTitleRes(): Int = titleResId

    protected fun <T> observeLiveData(data: LiveData<T>, function: (T) -> Unit): LiveDataObserver<T> {
        val sheetFragmentObserver = SheetFragmentObserver(function)
        // Bound to viewLifecycleOwner, so this must be called after onCreateView; onDestroyView
        // also detaches the handle.
        val observer = data.observeWithHandle(viewLifecycleOwner, sheetFragmentObserver)
        subscriptions.add(observer)
        return observer
    }

}
