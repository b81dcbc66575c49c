package com.rendarel.android.data.network.retrofit.interceptors

import app.common.core.util.HttpLogUtils
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

class LoggingInterceptor : Interceptor {

    companion object {
        private const val TAG = "LoggingInterceptor"
    }

    @Throws(java.lang.Exception::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val originalRequest = chain.c()
        val startTimeNs = System.nanoTime()

        val requestId = UUID.randomUUID()

        val requestBuilder = StringBuilder()

        requestBuilder
            .append(" \n[${originalRequest.g()}] --> ${originalRequest.j()}, requestId = $requestId")
            .append("\nRequest headers: ${ if (originalRequest.e().toString().isNotEmpty())
                "{\n${originalRequest.e()}}" else "{}" }")
            .append("\nRequest body: ${HttpLogUtils.requestBody(originalRequest)}")
            .append("\n[END] --> ${originalRequest.j()}, requestId = $requestId")

        requestBuilder.toString()

        val response: Response
        try {
            response = chain.proceed(originalRequest)

        } catch (e: java.lang.Exception) {
            val message = StringBuilder()
                .append(" \n[REQUEST FAILED] <-- ${originalRequest.j()}, requestId = $requestId")
                .append(", errorMsg: ${e.localizedMessage}")
                .toString()

            throw e
        }

        val tookMs =
            TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNs)
        val contentLength = response.a()?.c()

        val bodySize =
            if (contentLength == null) "" else if (contentLength != -1L) "$contentLength-byte" else "unknown-length"

        val responseBuilder = StringBuilder()

        responseBuilder.append(" \n[${response.j()} ${response.C()}] <-- ${originalRequest.j()}, requestId = $requestId, (${tookMs} ms" +
                "${if (bodySize.isNotEmpty()) ", $bodySize" else ""})")
            .append("\nResponse headers: ${
                if (response.A().toString().isNotEmpty())
                    "{\n${response.A()}}" else "{}" }")
            .append("\nResponse body: {\n${HttpLogUtils.responseBody(response)}}")
            .append("\n[END] <-- ${originalRequest.j()}, requestId = $requestId")

        responseBuilder.toString()

        return response
    }
}
