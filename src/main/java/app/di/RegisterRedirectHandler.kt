/*
 * Callback that runs when a Throwable arrives. It opens the register screen on whatever activity
 * is on top, then clears the shared request-builder reference. It reads the stored user from
 * SessionPrefs to choose between the default register flow and the not-allowed flow, and reaches
 * the Koin registry through the authenticator's provider to find the ActivityWatcher.
 */
package app.di

import com.rendarel.android.helpers.ActivityWatcher
import com.rendarel.android.screens.activities.register.RegisterActivity
import app.util.SessionPrefs
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.atomic.AtomicReference
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Opens the register screen on the top activity and clears the shared reference.
 */
class RegisterRedirectHandler(private val ref: AtomicReference<Request.Builder?>,
                              private val authenticator: TokenAuthenticator,
                              private val response: Response) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        val user = SessionPrefs.getUser()
        val usersGuid = user?.usersGuid
        val koin = authenticator.provider.koin
        val parameterProvider = emptyParameterDefinition()
        val actvity = (koin.koinContext.instanceRegistry.resolve(InstanceRequest("", ActivityWatcher::class, null, parameterProvider)) as ActivityWatcher)
                .getTopActivity()

        // If no activity is on top, no screen opens, but the reference is still cleared
        // afterwards.
        actvity?.apply {
            // With no stored user, or a user whose guid is null or empty, the default flow opens;
            // otherwise the guid is handed to the not-allowed flow.
            if (usersGuid.isNullOrEmpty()) {
                RegisterActivity.startDefault(this)
            } else {
                RegisterActivity.startNotAllowed(this, usersGuid)
            }
        }

        // This runs after navigation on every path, leaving the reference null for any other
        // holder of the same AtomicReference.
        ref.set(null)
    }

}
