package app.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.base.ui.BaseFragment
import app.common.util.LiveDataObserver
import app.common.util.observeWithHandle
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * CoroutineScope - for using coroutines inside fragment [coroutineContext]
 * Supports [viewModel](getViewModel) of passed type - can use activity's scoped vm
 * Detaches [LiveDataObserver]s and cancels child coroutines on view destruction
 * Invokes [onViewDestroyed] to handle view cleanups on view destruction
 */
abstract class BaseVmFragment<T : ViewModel>(private val viewModelClass: KClass<T>, private val sharesActivityVm: Boolean = false) : BaseFragment(), CoroutineScope {
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main
    /**
     * Reassigned in onCreate, because a cancelled Job cannot start new coroutines.
     */
    private var job = Job()
    /**
     * This is a dispatcher, not a CoroutineScope; it has no job tied to this fragment.
     */
    public val scope = Dispatchers.Default
    val viewModel: T
        get() {
            // The owner is the host activity when sharesActivityVm is true, otherwise this
            // fragment; requireActivity throws when the fragment is not attached.
            val owner: LifecycleOwner = if (sharesActivityVm) requireActivity() else this
            return owner.getViewModel(viewModelClass)
        }
    private val subscriptions = mutableListOf<LiveDataObserver<*>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        job = Job()
    }

    /** The layout inflated as this fragment's view: override this or [getLayoutId]. */
    @get:LayoutRes
    open val layoutResId: Int
        get() = throw IllegalStateException("${javaClass.simpleName} names no layout")

    @LayoutRes
    open fun getLayoutId(): Int = layoutResId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    open fun onViewDestroyed() {}

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Cancels only the children, so the job stays usable for the next view; onDestroy cancels
        // it fully.
        job.cancelChildren()
        subscriptions.forEach { it.detach() }
        subscriptions.clear()
        super.onDestroyView()
        // Called after super.onDestroyView, so subclasses clean up once the view lifecycle has
        // ended.
        onViewDestroyed()
    }

    /**
     * Must be called while a view exists; viewLifecycleOwner throws outside
     * onCreateView..onDestroyView.
     */
    protected fun <T> observeLiveData(data: LiveData<T>, function: (T) -> Unit): LiveDataObserver<T> {
        val vmFragmentObserver = VmFragmentObserver(function)
        val observer = data.observeWithHandle(viewLifecycleOwner, vmFragmentObserver)
        subscriptions.add(observer)
        return observer
    }

    /** Observes [data] while the view exists, skipping null values; the handle detaches it early. */
    protected fun <T> observe(data: LiveData<T>, function: (T) -> Unit): LiveDataObserver<T> =
            observeLiveData(data, function)

    /** Like [observe] with a function, but the given [observer] also receives null values. */
    protected fun <T> observe(data: LiveData<T>, observer: Observer<T>): LiveDataObserver<T> {
        val handle = data.observeWithHandle(viewLifecycleOwner, observer)
        subscriptions.add(handle)
        return handle
    }

    @JvmName("observeThis")
    protected fun <T> LiveData<T>.observe(function: (T) -> Unit): LiveDataObserver<T> =
            observeLiveData(this, function)
}
