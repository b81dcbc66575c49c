package app.ui.base

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.attrs.BaseActivity
import app.common.util.LiveDataObserver
import app.common.util.observeWithHandle
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass

abstract class MvvmActivity<T : ViewModel>(val viewModelClass: KClass<T>) : BaseActivity(), CoroutineScope {

	private val job : CompletableJob = SupervisorJob()
	private val disposables : MutableList<LiveDataObserver<*>> = ArrayList()

	abstract val layoutId : Int

	/** True while the activity is being destroyed to be created again (a configuration change). */
	val isPendingRestart : Boolean
		get() = isChangingConfigurations

	fun createViewModel() : T {
		return getViewModel(viewModelClass)
	}

	fun <V> observeLiveData(data : LiveData<V>, function : (V) -> Unit) {
		val observer = ChangeObserver(function)
		// The handle is kept so onDestroy can detach it later.
		disposables.add(data.observeWithHandle(this, observer))
	}

	override val coroutineContext : CoroutineContext
		get() = job + Dispatchers.Main

	override fun onCreate(savedInstanceState : Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(layoutId)
	}

	/**
	 * Called when the activity's destroyed.
	 *
	 * Destroys any sub coroutines still subscribed to this job,
	 * then detaches all listener hooks from LiveData subscribers.
	 */
	override fun onDestroy() {
		// Cleanup runs on every destroy, a configuration change included: this instance's job
		// and LiveData handles end with it.
		job.cancel()
		for (disposable in disposables) {
			disposable.detach()
		}
		// Emptied after detaching so the list holds no handles once they are detached.
		disposables.clear()
		super.onDestroy()
	}

	/**
	 * An [Observer] implementation that calls the given function whenever
	 * a non-null value is set on a LiveData variable.
	 */
	private class ChangeObserver<T>(private val function : (T) -> Any?) : Observer<T> {
		override fun onChanged(value : T) {
			// Ensure we only pass through valid non-null values
			if (value != null) {
				function(value)
			}
		}
	}
}
