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
import q.x
import unnamed.UserAgent

class RetrofitInterceptorFactory(private val ctxWatcher: ActivityWatcher) {

    fun createHeadersInterceptor() : Interceptor {
        return Interceptor { chain ->
            val originalRequest = chain.c()

            val token = SessionPrefs.getAuthorization()
            val requestBuilder = originalRequest.h()
            addRendarelHeaders(requestBuilder, token)

            // fixed ids of this build, added as query parameters when set
            val organizationId = ""

            if (organizationId.isNotEmpty()) {
                requestBuilder.m(chain.c().j().k()
                    .q("organizationId")
                    .b("organizationId", organizationId)
                    .c())
            }

            val whitelabelId = "6"

            if (whitelabelId.isNotEmpty()) {
                requestBuilder.m(
                    chain.c().j().k()
                        .q("whitelabelId")
                        .b("whitelabelId", whitelabelId)
                        .c())
            }

            val response = chain.proceed(requestBuilder.b())

            val exception = CommonUtils.toRendarelException(response.a())

            when(exception?.code) {
                678 -> {
                    val attachedActivity = ctxWatcher.getTopActivity()
                        attachedActivity?.let {
                            RegisterActivity.openLogin(it)
                        }

                    return@Interceptor response.H()
                        .code(204).c()
                }
                -455 -> {
                    // token expired
                    ctxWatcher.finishAll()
                    val attachedActivity = ctxWatcher.getTopActivity()

                    attachedActivity?.let {
                        val userGuid = SessionPrefs.getUser()?.usersGuid

                        if (userGuid.isNullOrEmpty()) {
                            RegisterActivity.openRegister(it)
                        } else {
                            RegisterActivity.openRegister(it, userGuid)
                        }
                    }


                    return@Interceptor response.H()
                        .code(401)
                        .m("Refresh token expired")
                        .c()
                }
                null -> {
                    return@Interceptor response
                }
                else -> {
                    //re-create response
                    val mediaType = x.c.a("application/json; charset=utf-8")
                    val responseBody = ResponseBody.a
                        .a(exception!!.rawString, mediaType)

                    return@Interceptor response.H()
                        .m(exception.message ?: "")
                        .code(exception.code)
                        .body(responseBody)
                        .c()
                }
            }
        }
    }

    fun createLoggingInterceptor() : Interceptor {
        return LoggingInterceptor()
    }

    private fun addRendarelHeaders(
            builder: Request.Builder?,
            token: String?
    ): Request.Builder? {

        val appVersion: String = "4.9.0"
        val userAgent = UserAgent.create(BaseApp.ctx).buildUserAgent(appVersion)

        if (!token.isNullOrEmpty()) builder?.a(BaseHeaders.HEADER_AUTHORIZATION,
                "${BaseHeaders.BEARER_VALUE}$token")
        builder?.a(BaseHeaders.HEADER_ACCEPT, BaseHeaders.CONTENT_TYPE_JSON)
        builder?.a(BaseHeaders.HEADER_USER_AGENT, userAgent)
        builder?.a(BaseHeaders.HEADER_CONTENT_TYPE, BaseHeaders.CONTENT_TYPE_JSON)

        builder?.a(BaseHeaders.HEADER_COPYRIGHT, BaseHeaders.COPYRIGHT_VALUE)
        builder?.a(BaseHeaders.HEADER_CATEGORY, BaseHeaders.CATEGORY_VALUE)
        builder?.a(BaseHeaders.HEADER_PACKAGE, BaseHeaders.PACKAGE_VALUE)

        builder?.a(BaseHeaders.HEADER_LICENCE, BaseHeaders.LICENSE_VALUE)
        builder?.a(BaseHeaders.HEADER_LINK, BaseHeaders.LINK_VALUE)
        builder?.a(BaseHeaders.HEADER_AUTHOR, BaseHeaders.AUTHOR_VALUE)

        return builder
    }

}
