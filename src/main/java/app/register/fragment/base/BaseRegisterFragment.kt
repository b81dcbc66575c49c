package app.register.fragment.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.lifecycle.LiveData
import app.base.ui.BaseFragment
import app.registration.viewmodel.RegistrationViewModel
import app.util.AppUtils
import com.rendarel.android.screens.activities.register.RegisterActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The base of RegisterActivity's fragments: the [layoutResId] as view, the registration view model
 * (Koin, shared with the activity), LiveData observers bound to the view's lifecycle, and views looked up by id.
 */
abstract class BaseRegisterFragment : BaseFragment() {

    lateinit var registerActivity: RegisterActivity

    val isOnline
        get() = AppUtils.isNetworkAvailable(context)

    @get:LayoutRes
    abstract val layoutResId: Int

    /** The activity's view model, so that all steps of the flow share one (e.g. the SMS request to resend). */
    fun viewModel(): RegistrationViewModel = requireActivity().getViewModel(RegistrationViewModel::class)

    fun obtainViewModel(): RegistrationViewModel = viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutResId, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerActivity = context as RegisterActivity
    }

    /** The view of the fragment's layout with [id]; throws when there is none. */
    fun <T : View> requireView(@IdRes id: Int): T = requireView().findViewById<T>(id)
        ?: throw IllegalStateException("No view with id $id in ${javaClass.simpleName}")

    /** Observes [data] while the fragment's view exists. */
    fun <T> observe(data: LiveData<T>, function: (T) -> Unit) {
        data.observe(viewLifecycleOwner) { function(it) }
    }

    fun <T> LiveData<T>.observeData(function: (T) -> Unit) = observe(this, function)

    fun <T> LiveData<T>.observeWith(function: (T) -> Unit) = observe(this, function)
}
