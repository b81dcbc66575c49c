/*
 * An OkHttp interceptor that passes each request on unchanged and assembles text describing the
 * request and its response. It tags both descriptions with one random id per call and times the
 * round trip from before the request is sent until a response arrives. Failures from the rest of
 * the chain are described and then rethrown, so callers still see the original exception.
 */
package com.rendarel.android.data.network.retrofit.interceptors

import app.common.util.requestBodyToString
import app.common.util.responseBodyToString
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

        val originalRequest = chain.request()
        // Taken before building the request text, so the measured time also covers that work, not
        // only the network call.
        val startTimeNs = System.nanoTime()

        // A fresh id per call lets the request text and its matching response or failure text be
        // paired when calls overlap.
        val requestId = UUID.randomUUID()

        val requestBuilder = StringBuilder()

        requestBuilder
            .append(" \n[${originalRequest.method()}] --> ${originalRequest.url()}, requestId = $requestId")
            .append("\nRequest headers: ${ if (originalRequest.headers().toString().isNotEmpty())
                "{\n${originalRequest.headers()}}" else "{}" }")
            .append("\nRequest body: ${originalRequest.requestBodyToString()}")
            .append("\n[END] --> ${originalRequest.url()}, requestId = $requestId")

        requestBuilder.toString()

        val response: Response
        try {
            response = chain.proceed(originalRequest)

        } catch (e: java.lang.Exception) {
            val message = StringBuilder()
                .append(" \n[REQUEST FAILED] <-- ${originalRequest.url()}, requestId = $requestId")
                .append(", errorMsg: ${e.localizedMessage}")
                .toString()

            throw e
        }

        val tookMs =
            TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNs)
        val contentLength = response.body()?.contentLength()

        // No body gives "", a length of -1 (unknown to OkHttp) gives "unknown-length", and 512
        // gives "512-byte". An empty result drops the size from the status line.
        val bodySize =
            if (contentLength == null) "" else if (contentLength != -1L) "$contentLength-byte" else "unknown-length"

        val responseBuilder = StringBuilder()

        // For a 200 OK that took 35 ms with a 512-byte body, the first line reads "[200 OK] <--
        // url, requestId = id, (35 ms, 512-byte)".
        responseBuilder.append(" \n[${response.code()} ${response.message()}] <-- ${originalRequest.url()}, requestId = $requestId, (${tookMs} ms" +
                "${if (bodySize.isNotEmpty()) ", $bodySize" else ""})")
            .append("\nResponse headers: ${
                if (response.headers().toString().isNotEmpty())
                    "{\n${response.headers()}}" else "{}" }")
            .append("\nResponse body: {\n${response.responseBodyToString()}}")
            .append("\n[END] <-- ${originalRequest.url()}, requestId = $requestId")

        responseBuilder.toString()

        // The response returned is the one from the chain; nothing built above changes it.
        return response
    }
}
