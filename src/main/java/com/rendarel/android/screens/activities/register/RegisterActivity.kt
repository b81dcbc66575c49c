/*
 * Runs the registration and sign-in screen, choosing which fragment to show from a parcelable
 * RegisterState carried in the launching intent. The companion Launcher builds those intents, and
 * onCreate reads the state back through getInitialState and hands it to one of the show methods.
 * Every show method goes through showFragment into register_container. When sign-in succeeds,
 * finishToMain may publish a deep link from the Login route data before it opens MainActivity,
 * while finishAuthFlow clears the stored tokens and returns to StartActivity.
 */
package com.rendarel.android.screens.activities.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import com.rendarel.android.app.BaseApp
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.activities.StartActivity
import com.rendarel.android.screens.main.MainActivity
import app.base.BaseActivity
import org.koin.android.ext.android.getKoin
import app.registration.viewmodel.RegistrationViewModel
import app.register.fragment.link.AccountLockedFragment
import app.register.fragment.link.LoginFragment
import app.register.fragment.link.LoginLinkFragment
import app.register.fragment.link.PinCodeFragment
import app.register.fragment.base.BaseRegisterFragment
import app.util.AppUtils
import app.util.SessionPrefs
import deeplink.DeepLinkRouter
import kotlinx.parcelize.Parcelize

class RegisterActivity : BaseActivity<RegistrationViewModel>(RegistrationViewModel::class) {
    override val layoutId = R.layout.activity_register

    /**
     * Reads the intent on every call, so onCreate and finishToMain see the same state. A missing
     * extra falls back to an empty Login, which shows the blank form.
     */
    fun getInitialState() = intent.getParcelableExtra<RegisterState>(ISP) ?: Login()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Drop the "auth" scope before the screen is set up again
        getKoin().getScopeOrNull("auth")?.close()
        // The fresh scope is created before super.onCreate runs, so the base setup that follows
        // never sees the scope that was just closed.
        getKoin().getOrCreateScope("auth")
        super.onCreate(savedInstanceState)
        AppUtils.makeFullscreen(window)

        // The when covers every subclass of the sealed RegisterState. A Login without initialData
        // shows the empty form, and one with data pre-fills it.
        when (val state = getInitialState()) {
            is Login -> {
                when (val data = state.initialData) {
                    null -> showRegisterForm()
                    else -> showRegisterFormWithData(
                        data.firstName, data.lastName, data.phone,
                        data.email, data.countryCode, data.guestGuid, data.auctionGuid
                    )
                }
            }
            is NotAllowed -> showNotAllowed(state.userGuid)
            is IdleState -> showIdleScreen()
        }

        observeLiveData(viewModel.isBlockingProgress) { isBlocking ->
            if (isBlocking) showLoading() else hideLoading()
        }

        // Runs once, one second after creation, on the main looper, and asks the app's activity
        // watcher to check this screen.
        Handler(Looper.getMainLooper()).postDelayed({
            BaseApp.ctx.activityWatcher.checkActivity(RegisterActivity::class.java)
        }, 1000)
    }

    override fun onBackPressed() {
        // Back finishes the whole screen instead of popping fragments. Fragments that need the
        // default behaviour, such as removing the PIN screen from the back stack, call
        // callSuperOnBackPressed.
        finish()
    }

    fun callSuperOnBackPressed() = super.onBackPressed()

    fun showRegisterForm() {
        showFragment(LoginFragment.newInstance())
    }

    fun showRegisterFormWithData(
            firstName: String?,
            lastName: String?,
            phone: String?,
            email: String?,
            countryCode: String?,
            guestGuid: String?,
            auctionGuid: String?
    ) {
        LoginFragment.newInstanceWithArgs(
            firstName,
            lastName,
            phone,
            email,
            countryCode,
            guestGuid,
            auctionGuid
        ).let {
            showFragment(it)
        }
    }

    fun showCredentials(email: String, password: String) {
        // The PIN fragment is added on top rather than replacing the form, and it gets a
        // back-stack entry. Popping that entry uncovers the login form underneath, still holding
        // its state.
        showFragment(
            PinCodeFragment
                .PinCodeFragmentFactory.newInstance(email, password),
            replace = false, addToBackStack = true
        )
    }

    fun showIdleScreen() {
        AccountLockedFragment
            .AccountLockedFragmentFactory
            .newInstance()
            .let {
                showFragment(it)
            }
    }

    fun showNotAllowed(userGuid: String?) {
        // A null userGuid is passed as an empty string.
        LoginLinkFragment.newInstance(userGuid ?: "").let {
            showFragment(it)
        }
    }

    fun finishToMain() {
        (getInitialState() as Login?)?.let { loginState ->
            loginState.routeData?.let { routeData ->
                val router = DeepLinkRouter.instance
                // A route is published only when auctionKey is set. For example, auctionKey "A"
                // with lotKey null publishes an auction URI that carries hasBidIntent. Both keys
                // set publishes a lot URI. A null auctionKey publishes nothing, even if lotKey is
                // set.
                when {
                    routeData.lotKey == null && routeData.auctionKey != null -> {
                        val uri = router.buildAuctionUri(routeData.auctionKey, routeData.hasBidIntent)
                        router.publishUri(uri)
                    }
                    routeData.lotKey != null && routeData.auctionKey != null -> {
                        val uri = router.buildLotUri(routeData.lotKey, routeData.auctionKey)
                        router.publishUri(uri)
                    }
                }
            }
        }

        // CLEAR_TOP together with the finish below keeps the register screen from staying beneath
        // the main screen.
        val intent = Intent(this, MainActivity::class.java).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        startActivity(intent)
        finish()
    }

    /** The PIN was accepted: leave the sign-in flow for the main screen. */
    fun onLoginSucceeded() = finishToMain()

    fun finishAuthFlow() {
        // Both tokens are cleared before StartActivity launches. Any MainActivity that is still
        // alive is also finished, so the app cannot go back into a signed-in screen.
        SessionPrefs.setAuthorization(null)
        SessionPrefs.setRefreshToken(null)
        StartActivity.launch(this)
        finish()
        BaseApp.ctx.activityWatcher.findActivity(MainActivity::class.java)?.finish()
    }

    /**
     * The defaults replace the current fragment with no back-stack entry. When an entry is added,
     * it is named after the fragment's simple class name.
     */
    fun showFragment(
            fragment: BaseRegisterFragment,
            replace: Boolean = true,
            addToBackStack: Boolean = false
    ) {
        supportFragmentManager.beginTransaction().also {
            if (addToBackStack) {
                it.addToBackStack(fragment::class.java.simpleName)
            }

            if (replace) {
                it.replace(R.id.register_container, fragment)
            } else {
                it.add(R.id.register_container, fragment)
            }
        }.commit()
    }

    companion object Launcher {
        /**
         * This is the intent extra key under which every launcher stores its RegisterState.
         */
        private const val ISP = "com.rendarel.android.screens.activities.register.ISP"

        fun startDefault(context: Context) {
            val intent = Intent(context, RegisterActivity::class.java).apply {
                val state = Login()
                putExtra(ISP, state)
            }
            context.startActivity(intent)
        }

        fun startWithData(
            context: Context,
            firstName: String?, lastName: String?,
            phone: String?, email: String?,
            countryCode: String?, guestGuid: String?,
            auctionGuid: String?,
            auctionKey: String?
        ) {
            // Prefilled data is used only when all five of firstName, lastName, phone, email and
            // countryCode are non-empty. guestGuid and auctionGuid may be null. If any of the five
            // is missing, all of the data is dropped. For example, email "" with auctionKey "K"
            // becomes startWithRouteData(K, null, false).
            when {
                firstName.isNullOrEmpty() || lastName.isNullOrEmpty() ||
                phone.isNullOrEmpty() || email.isNullOrEmpty() ||
                countryCode.isNullOrEmpty() -> {
                    when {
                        auctionKey != null -> startWithRouteData(context, auctionKey, null, false)
                        else -> startDefault(context)
                    }
                }
                else -> {
                    val intent = Intent(context, RegisterActivity::class.java).apply {
                        val initialData = Login.InitialData(
                            firstName, lastName, phone, email, countryCode, guestGuid, auctionGuid
                        )
                        // Route data built here never has a lot and never has bid intent. It only
                        // lets finishToMain open the auction.
                        val routeData = when (auctionKey) {
                            null -> null
                            else -> Login.RouteData(auctionKey, null, false)
                        }
                        putExtra(ISP, Login(initialData, routeData))
                    }
                    context.startActivity(intent)
                }
            }
        }

        fun startWithRouteData(
            context: Context, auctionKey: String?,
            lotKey: String?, hasBidIntent: Boolean
        ) {
            val intent = Intent(context, RegisterActivity::class.java)
            // A null auctionKey falls back to the default launch even when lotKey is given,
            // because finishToMain could not use a route without an auction.
            when {
                auctionKey != null -> {
                    intent.putExtra(
                        ISP, Login(
                            routeData = Login.RouteData(
                                auctionKey, lotKey, hasBidIntent
                            )
                        )
                    )

                    context.startActivity(intent)
                }
                else -> startDefault(context)
            }
        }

        fun startNotAllowed(context: Context, userGuid: String?) {
            val intent = Intent(context, RegisterActivity::class.java).apply {
                val state = NotAllowed(userGuid)
                putExtra(ISP, state)
            }
            context.startActivity(intent)
        }

        fun startIdle(context: Context) {
            val intent = Intent(context, RegisterActivity::class.java).apply {
                val state = IdleState
                putExtra(ISP, state)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Each state is parcelable so it can travel as the ISP extra. getParcelableExtra restores it
     * as one of the three subclasses below.
     */
    sealed class RegisterState : Parcelable

    @Parcelize
    data class Login(
        val initialData: InitialData? = null,
        val routeData: RouteData? = null
    ) : RegisterState() {
        @Parcelize
        data class InitialData(
            val firstName: String?, val lastName: String?,
            val phone: String?, val email: String?, val countryCode: String?,
            val guestGuid: String?, val auctionGuid: String?
        ) : Parcelable

        @Parcelize
        data class RouteData(
            val auctionKey: String?,
            val lotKey: String?,
            val hasBidIntent: Boolean
        ) : Parcelable
    }

    /**
     * IdleState is a singleton with no fields, and it leads to the account-locked fragment.
     */
    @Parcelize
    object IdleState : RegisterState()

    /**
     * NotAllowed carries the user guid that showNotAllowed passes to LoginLinkFragment.
     */
    @Parcelize
    data class NotAllowed(val userGuid: String?) : RegisterState()
}
