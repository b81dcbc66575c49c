package app.base.ui

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.common.util.LiveDataObserver
import app.common.util.observeWithHandle
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Does not support CoroutineScope,
 * so use default lifecycle scope such as
 * lifecycleScope.launchWhenStarted {}
 */
abstract class BaseViewModelActivity<T : ViewModel>(
        private val viewModelClass: KClass<T>) : BaseSlidableActivity() {

    val viewModel: T get() = getViewModel(viewModelClass)
    private val subscriptions = mutableListOf<LiveDataObserver<*>>()

    protected fun <T> observeLiveData(data: LiveData<T>, function: (T) -> Unit) {
        val activityObserver = ActivityObserver(function)
        subscriptions.add(data.observeWithHandle(this, activityObserver))
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate; the slidable setup in the superclass waits for onPostCreate,
        // so it finds this layout's panel.
        setContentView(getLayoutId())
    }

    override fun onDestroy() {
        // Unlike BaseVmActivity, this detaches on every destroy, finishing or not.
        subscriptions.forEach { it.detach() }
        subscriptions.clear()
        super.onDestroy()
    }
}
