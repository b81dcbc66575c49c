package app.base.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.attrs.BaseActivity
import app.common.util.LiveDataObserver
import app.common.util.observeWithHandle
import com.rendarel.android.geneticssale.R
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * CoroutineScope - for using coroutines inside activity [coroutineContext]
 * Supports [viewModel](getViewModel) of passed type
 * Automatically manages onDestroy for [LiveDataObserver]s(detach subscriptions)
 * and the coroutine job when the activity is destroyed
 */
abstract class BaseVmActivity<T : ViewModel>( private val viewModelClass: KClass<T>) : BaseActivity(), CoroutineScope {
    /**
     * A getter, so the job declared below is read at use, not during construction.
     */
    override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main
    private val job = SupervisorJob()
    private val subscriptions = mutableListOf<LiveDataObserver<*>>()

    protected val viewModel: T get() = getViewModel(viewModelClass)

    protected fun <T> observeLiveData(data: LiveData<T>, function: (T) -> Unit) {
        val vmActivityObserver = VmActivityObserver(function)
        subscriptions.add(data.observeWithHandle(this, vmActivityObserver))
    }
    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate and setContentView, or views inflate with
        // the previous theme.
        setTheme(R.style.AppTheme_Translucent)
        // Runs on Main after onCreate returns, so the translucent window shows for about 300 ms
        // before the background turns transparent.
        launch {
            delay(300)
            if (isActive) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        super.onCreate(savedInstanceState)

        setContentView(getLayoutId())
    }

    override fun onDestroy() {
        // Cleanup runs on every destroy, a configuration change included: this instance's job
        // and subscriptions end with it.
        job.cancel()
        subscriptions.forEach { it.detach() }
        subscriptions.clear()
        super.onDestroy()
    }
}
