package app.di

import okhttp3.Authenticator
import org.koin.dsl.context.ModuleDefinition

/**
 * The Authenticator of the "main" OkHttpClient (NetworkModule), which refreshes the access token
 * on a 401. [provider] hands on the module definition it resolves its dependencies from, which
 * RegisterRedirectHandler uses when the refresh fails.
 */
abstract class TokenAuthenticator(koin: ModuleDefinition) : Authenticator {

    val provider = Provider(koin)

    class Provider(val koin: ModuleDefinition)
}
