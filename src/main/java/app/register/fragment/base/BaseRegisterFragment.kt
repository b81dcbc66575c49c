package app.register.fragment.base

import android.content.Context
import app.attrs.base.BaseFragment
import app.registration.viewmodel.RegistrationViewModel
import app.util.isNetworkAvailable
import com.rendarel.android.screens.activities.register.RegisterActivity

abstract class BaseRegisterFragment : BaseFragment<RegistrationViewModel>(RegistrationViewModel::class) {

    lateinit var registerActivity: RegisterActivity

    val isOnline
        get() = context.isNetworkAvailable


    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerActivity = context as RegisterActivity
    }
}
