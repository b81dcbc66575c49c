package com.rendarel.android

import android.net.Uri
import app.util.SessionPrefs
import com.rendarel.android.data.RegisterRepository
import com.rendarel.android.data.models.local.LoginResponse
import com.rendarel.stub.StubServer
import kotlinx.coroutines.runBlocking
import deeplink.DeepLinkRouter
import g.k.a.n.invoices.InvoicesFragment
import org.koin.core.context.stopKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext

/**
 * Each Robolectric test gets a new Application; what the app keeps in statics for its one process
 * (Koin, the session preferences and cached token, the deep link last published, the invoices
 * screen's "shown" flag that holds back the unpaid-invoice prompt) is let go after each test.
 */
fun resetApp() {
    stopKoin()
    DeepLinkRouter.instance.publishUri(Uri.EMPTY)
    SessionPrefs.appContext = null
    SessionPrefs.cachedAuthorization = ""
    InvoicesFragment::class.java.getDeclaredField("sActive").apply { isAccessible = true }.setBoolean(null, false)
}

/** Resolves [T] in the Koin scope [scopeId] (opened if need be), as the app's screens get it. */
inline fun <reified T : Any> resolveIn(scopeId: String): T {
    val koin = StandAloneContext.getKoin()
    return koin.instanceRegistry.resolve(InstanceRequest("", T::class, koin.getOrCreateScope(scopeId), emptyParameterDefinition()))
}

/** Signs a user up by SMS code against [server], as the sign-in screens ask, and returns the server's login; nothing is saved. */
fun loginBySmsCode(server: StubServer, firstName: String, lastName: String, phone: String, email: String): LoginResponse = runBlocking {
    val register = resolveIn<RegisterRepository>("auth")
    register.requestSmsCodeToLogin(firstName, lastName, phone, "US", email, null, null, null)
    register.loginBySmsCode(phone, server.lastSmsCode(phone)!!).data!!
}
