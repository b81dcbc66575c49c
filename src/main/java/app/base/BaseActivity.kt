package app.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.base.ui.ActivityObserver
import app.common.util.LiveDataObserver
import app.common.util.observeWithHandle
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * An activity with a Koin [viewModel] of the passed type, its [layoutId] as content, LiveData
 * subscriptions detached on destroy, and a coroutine scope cancelled on destroy.
 */
abstract class BaseActivity<VM : ViewModel>(private val viewModelClass: KClass<VM>) : app.attrs.BaseActivity(), CoroutineScope {

    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main
    private val job = SupervisorJob()
    private val subscriptions = mutableListOf<LiveDataObserver<*>>()

    val viewModel: VM get() = getViewModel(viewModelClass)

    @get:LayoutRes
    abstract val layoutId: Int

    /** True between onStart and onStop. */
    var isStarted = false
        private set

    /** True once the instance state is saved, until the activity is started or resumed again. */
    var stateSaved = false
        private set

    fun <T> observeLiveData(data: LiveData<T>, function: (T) -> Unit) {
        observeLiveData(data, ActivityObserver(function))
    }

    fun <T> observeLiveData(data: LiveData<T>, observer: Observer<T>) {
        subscriptions.add(data.observeWithHandle(this, observer))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
        stateSaved = false
    }

    override fun onResume() {
        super.onResume()
        stateSaved = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        stateSaved = true
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        isStarted = false
        super.onStop()
    }

    override fun onDestroy() {
        job.cancel()
        subscriptions.forEach { it.detach() }
        subscriptions.clear()
        super.onDestroy()
    }
}
