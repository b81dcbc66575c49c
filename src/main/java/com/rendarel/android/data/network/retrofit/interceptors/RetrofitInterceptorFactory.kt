/*
 * Builds the OkHttp interceptors for the API client. The headers interceptor decorates each
 * request with the stored bearer token, fixed app headers and query parameters, then sends it. It
 * parses the response body into an error object and, depending on its code, opens the register
 * screen on the top activity, rewrites the status, or passes the response through. The logging
 * interceptor is a plain new instance per call.
 */
package com.rendarel.android.data.network.retrofit.interceptors

import app.util.SessionPrefs
import app.common.util.CommonUtils
import com.rendarel.android.app.BaseApp
import com.rendarel.android.data.network.retrofit.BaseHeaders
import com.rendarel.android.helpers.ActivityWatcher
import com.rendarel.android.screens.activities.register.RegisterActivity
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.MediaType
import unnamed.UserAgent

class RetrofitInterceptorFactory(private val ctxWatcher: ActivityWatcher) {

    fun createHeadersInterceptor() : Interceptor {
        return Interceptor { chain ->
            val originalRequest = chain.request()

            // Read on every request, so a token saved or cleared in the session takes effect on
            // the next call without rebuilding the client.
            val token = SessionPrefs.getAuthorization()
            val requestBuilder = originalRequest.newBuilder()
            // addHeader appends rather than replaces, so a header the caller already set may
            // appear twice.
            addRendarelHeaders(requestBuilder, token)

            // fixed ids of this build, added as query parameters when set
            val organizationId = ""

            // Removing before adding keeps exactly one organizationId parameter, replacing any
            // value the caller put in the URL.
            if (organizationId.isNotEmpty()) {
                requestBuilder.url(chain.request().url().newBuilder()
                    .removeAllQueryParameters("organizationId")
                    .addQueryParameter("organizationId", organizationId)
                    .build())
            }

            val whitelabelId = "6"

            if (whitelabelId.isNotEmpty()) {
                // Starts again from the incoming request's URL rather than one set above, then
                // removes and re-adds so only one whitelabelId remains.
                requestBuilder.url(
                    chain.request().url().newBuilder()
                        .removeAllQueryParameters("whitelabelId")
                        .addQueryParameter("whitelabelId", whitelabelId)
                        .build())
            }

            val response = chain.proceed(requestBuilder.build())

            // A null result means the body was not recognised as an error; that case falls to the
            // branch that returns the response untouched.
            val exception = CommonUtils.toRendarelException(response.body())

            when(exception?.code) {
                // The register screen opens only if an activity is on top; either way the caller
                // gets the same response with status 204.
                678 -> {
                    val attachedActivity = ctxWatcher.getTopActivity()
                        attachedActivity?.let {
                            RegisterActivity.startDefault(it)
                        }

                    return@Interceptor response.newBuilder()
                        .code(204).build()
                }
                -455 -> {
                    // token expired
                    ctxWatcher.finishAll()
                    val attachedActivity = ctxWatcher.getTopActivity()

                    attachedActivity?.let {
                        val userGuid = SessionPrefs.getUser()?.usersGuid

                        if (userGuid.isNullOrEmpty()) {
                            RegisterActivity.startDefault(it)
                        } else {
                            RegisterActivity.startNotAllowed(it, userGuid)
                        }
                    }


                    // Returns status 401 with a fixed message so callers treat this as an
                    // authorization failure.
                    return@Interceptor response.newBuilder()
                        .code(401)
                        .message("Refresh token expired")
                        .build()
                }
                null -> {
                    return@Interceptor response
                }
                else -> {
                    //re-create response
                    val mediaType = MediaType.get("application/json; charset=utf-8")
                    val responseBody = ResponseBody
                        .create(mediaType, exception!!.rawString)

                    // The error's message and code become the HTTP status line; a null message
                    // becomes an empty reason phrase.
                    return@Interceptor response.newBuilder()
                        .message(exception.message ?: "")
                        .code(exception.code)
                        .body(responseBody)
                        .build()
                }
            }
        }
    }

    fun createLoggingInterceptor() : Interceptor {
        return LoggingInterceptor()
    }

    /**
     * Adds the bearer token and the fixed app headers to the builder. A null builder adds nothing
     * and returns null.
     */
    private fun addRendarelHeaders(
            builder: Request.Builder?,
            token: String?
    ): Request.Builder? {

        val appVersion: String = "4.9.0"
        // The user agent is built from the application context and the fixed version string on
        // each request.
        val userAgent = UserAgent.getOrCreate(BaseApp.ctx).buildUserAgent(appVersion)

        // Authorization is sent only for a non-empty token, so signed-out calls carry no such
        // header.
        if (!token.isNullOrEmpty()) builder?.addHeader(BaseHeaders.HEADER_AUTHORIZATION,
                "${BaseHeaders.BEARER_VALUE}$token")
        builder?.addHeader(BaseHeaders.HEADER_ACCEPT, BaseHeaders.CONTENT_TYPE_JSON)
        builder?.addHeader(BaseHeaders.HEADER_USER_AGENT, userAgent)
        builder?.addHeader(BaseHeaders.HEADER_CONTENT_TYPE, BaseHeaders.CONTENT_TYPE_JSON)

        builder?.addHeader(BaseHeaders.HEADER_COPYRIGHT, BaseHeaders.COPYRIGHT_VALUE)
        builder?.addHeader(BaseHeaders.HEADER_CATEGORY, BaseHeaders.CATEGORY_VALUE)
        builder?.addHeader(BaseHeaders.HEADER_PACKAGE, BaseHeaders.PACKAGE_VALUE)

        builder?.addHeader(BaseHeaders.HEADER_LICENCE, BaseHeaders.LICENSE_VALUE)
        builder?.addHeader(BaseHeaders.HEADER_LINK, BaseHeaders.LINK_VALUE)
        builder?.addHeader(BaseHeaders.HEADER_AUTHOR, BaseHeaders.AUTHOR_VALUE)

        return builder
    }

}
