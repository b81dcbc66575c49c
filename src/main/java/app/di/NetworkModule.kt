/*
 * Sets up the app's network layer in a Koin module: two shared interceptors, an OkHttp client and
 * a Retrofit instance for each of the "main" and "auth" scopes, and the API services tied to those
 * scopes. Both clients use the same "headers" and "logging" interceptors and 30-second timeouts.
 * Only the main client has an authenticator. On a 401 it refreshes the token through
 * CredentialsManager, stores the new tokens in SessionPrefs and retries the request with a new
 * Authorization header. Main-scope objects can only be resolved while that scope is open, and the
 * authenticator stops refreshing once it closes.
 */
package app.di

import app.util.AppUtils
import app.util.SessionPrefs
import app.util.uploadcare.config.UploadcareConfig
import com.rendarel.android.data.CredentialsManager
import com.rendarel.android.data.network.ApiConstants
import com.rendarel.android.data.network.api_services.AlertsApi
import com.rendarel.android.data.network.api_services.AppApi
import com.rendarel.android.data.network.api_services.AuctionsApi
import com.rendarel.android.data.network.api_services.AuctionsApiLight
import com.rendarel.android.data.network.api_services.BidApi
import com.rendarel.android.data.network.api_services.CCApi
import com.rendarel.android.data.network.api_services.ChatApi
import com.rendarel.android.data.network.api_services.ContactApi
import com.rendarel.android.data.network.api_services.CountryApi
import com.rendarel.android.data.network.api_services.FCMApi
import com.rendarel.android.data.network.api_services.FilesApi
import com.rendarel.android.data.network.api_services.HelpApi
import com.rendarel.android.data.network.api_services.InvoiceApi
import com.rendarel.android.data.network.api_services.PaymentsApi
import com.rendarel.android.data.network.api_services.PuzzleApi
import com.rendarel.android.data.network.api_services.BradeTiaApi
import com.rendarel.android.data.network.api_services.RegisterApi
import com.rendarel.android.data.network.api_services.TicketApi
import com.rendarel.android.data.network.api_services.UserApi
import com.rendarel.android.data.network.retrofit.interceptors.RetrofitInterceptorFactory
import com.rendarel.android.helpers.garmevex.upload.MultipleFilesUploader
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.koin.dsl.context.ModuleDefinition
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Because it implements (ModuleDefinition) -> Unit, the object can be passed anywhere a
 * module-definition lambda is expected, and Koin calls invoke with the module being built.
 */
object NetworkModule : (ModuleDefinition) -> Unit {

    override fun invoke(module: ModuleDefinition) {

        // Registered with single, so every consumer shares one interceptor factory.
        module.single<RetrofitInterceptorFactory>(definition = RetrofitInterceptorFactoryProvider(module))

        // Registered with factory, so each get call, including each client build below, receives
        // its own instance.
        module.factory<Interceptor>("headers", definition = HeadersInterceptorProvider(module))

        module.factory<Interceptor>("logging", definition = LoggingInterceptorProvider(module))

        // OkHttp runs application interceptors in the order they are added, so "headers" handles
        // every request before "logging" does.
        module.scope<OkHttpClient>("main") {
            OkHttpClient.Builder()
                .addInterceptor(module.get<Interceptor>("headers"))
                .addInterceptor(module.get<Interceptor>("logging"))
                /** Authenticator to refresh token and repeat request which failed */
                .authenticator(object : TokenAuthenticator(module) {
                    // OkHttp calls this after an authentication challenge. A returned Request is
                    // sent as the retry, and null hands the failed response back to the caller.
                    override fun authenticate(route: Route?, response: Response): Request? {
                        // no token refresh once the main scope is closed
                        if (module.koinContext.isScopeClosed("main")) {
                            return null
                        }
                        // Locks on the authenticator object, so concurrent 401s refresh one at a
                        // time. Each waiting call then reads the refresh token stored by the call
                        // before it.
                        synchronized(this) {
                            val refreshToken = SessionPrefs.getRefreshToken()
                            // Only a 401 with a stored refresh token starts a refresh. For
                            // example, a 407 or an empty token returns null below.
                            if (response.code() == 401
                                && AppUtils.isNotEmptyText(refreshToken)) {
                                // Held in an AtomicReference so both the success lambda and the
                                // failure handler can replace the builder. Whatever the reference
                                // holds when withResult returns decides the retry.
                                val requestBuilder = AtomicReference<Request.Builder?>(response.request().newBuilder())
                                val credentialsManager: CredentialsManager =
                                    module.get(scope = module.koinContext.getScope("main"))
                                // The result is destructured in order, and its third component is
                                // ignored.
                                credentialsManager.refreshUserToken(refreshToken)
                                    .withResult(
                                        { (accessToken, expiresIn, _, newRefreshToken) ->
                                            //update token data
                                            SessionPrefs.setAuthorization(accessToken)
                                            // The refresh token is overwritten, so the next
                                            // refresh uses the newly issued one.
                                            SessionPrefs.setRefreshToken(newRefreshToken)
                                            SessionPrefs.setTokenExpiresIn(expiresIn)
                                            //Update request
                                            requestBuilder.set(
                                                requestBuilder.get()?.removeHeader("Authorization")
                                                    ?.addHeader("Authorization", "Bearer $accessToken")
                                            )
                                        }, RegisterRedirectHandler(requestBuilder, this, response)
                                    )
                                // Builds the retry from whatever builder the handlers left. If the
                                // reference holds null, the result is null and no retry is made.
                                return requestBuilder.get()?.build()
                            }

                            // Reached for any response that is not a 401, or when no refresh token
                            // is stored.
                            return null
                        }
                    }

                })
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
        }

        // Same interceptors and timeouts as the main client, but with no authenticator, so a 401
        // goes straight to the caller.
        module.scope<OkHttpClient>("auth") {
            OkHttpClient.Builder()
                .addInterceptor(module.get<Interceptor>("headers"))
                .addInterceptor(module.get<Interceptor>("logging"))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
        }


        // Retrofit tries converter factories in the order they are added. Scalars therefore
        // handles String and primitive bodies first, and Gson handles all other types.
        module.scope<Retrofit>("main") {
            Retrofit.Builder()
                .baseUrl(ApiConstants.baseUrl)
                .client(module.get<OkHttpClient>(scope = module.koinContext.getScope("main")))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }

        // The auth-scope Retrofit is built by RetrofitDefinition, separately from the main one
        // above.
        module.scope<Retrofit>("auth", definition = RetrofitDefinition(module))


        // Each main-scope service exists only while the main scope is open.
        module.scope<AuctionsApi>("main", definition = AuctionsApiDefinition(module))

        module.scope<UserApi>("main", definition = UserApiProvider(module))

        module.scope<AppApi>("main", definition = AppApiDefinition(module))

        module.scope<PaymentsApi>("main") {
            // Built from the lambda's own argument rather than from module, unlike the other
            // services.
            PaymentsApiDefinition(it) // the card tokenizers are interface bodies, which a Retrofit proxy cannot run
        }

        module.scope<CCApi>("main", definition = CCApiProvider(module))

        module.scope<InvoiceApi>("main", definition = InvoiceApiProvider(module))

        module.scope<BidApi>("main", definition = BidApiProvider(module))

        module.scope<TicketApi>("main", definition = TicketApiProvider(module))

        module.scope<PuzzleApi>("main", definition = PuzzleApiProvider(module))

        module.scope<AlertsApi>("main", definition = AlertsApiProvider(module))

        module.scope<FCMApi>("main", definition = FcmApiProvider(module))

        module.scope<FilesApi>("main", definition = FilesApiProvider(module))

        module.scope<BradeTiaApi>("main", definition = BradeTiaApiProvider(module))

        module.scope<ChatApi>("main", definition = ChatApiProvider(module))

        module.scope<HelpApi>("main", definition = HelpApiProvider(module))

        module.scope<ContactApi>("main", definition = ContactApiProvider(module))

        // A new config is made whenever the main scope creates one.
        module.scope<UploadcareConfig>("main") {
            UploadcareConfig()
        }

        module.scope<MultipleFilesUploader>("main", definition = MultipleFilesUploaderProvider(module))


        /** AUTH SCOPE DEFINITIONS **/

        module.scope<RegisterApi>("auth", definition = AuthRegisterApiProvider(module))

        // UserApi is registered in both scopes, so callers pick an instance by naming the scope.
        module.scope<UserApi>("auth", definition = AuthUserApiProvider(module))

        module.scope<AuctionsApiLight>("auth", definition = AuthAuctionsApiLightProvider(module))

        module.scope<CountryApi>("auth") {
            // Created straight from the auth-scope Retrofit with no separate provider.
            module.get<Retrofit>(scope = module.koinContext.getScope("auth")).create(CountryApi::class.java)
        }

    }
}
