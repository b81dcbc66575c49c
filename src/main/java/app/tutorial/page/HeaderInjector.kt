/*
 * Resolves every video data request with extra HTTP headers. The bearer token is read from
 * SessionPrefs each time a request is resolved, and the JSON content headers and fixed metadata
 * headers are added to it.
 */
package app.tutorial.page

import app.util.SessionPrefs
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.ResolvingDataSource

object HeaderInjector : ResolvingDataSource.Resolver {
    override fun resolveDataSpec(request: DataSpec): DataSpec {
        // Adds these headers to the existing request spec and returns the resulting spec.
        return request.withAdditionalHeaders(
            mapOf(
                "Authorization" to "Bearer ${SessionPrefs.getAuthorization()}",
                "Accept" to "application/json",
                "Content-Type" to "application/json",
                "copyright" to "Copyright (c) 2014-2020 Lotmark Co.",
                "category" to "lotmark",
                "package" to "Lotmark2-Android",
                "license" to "Proprietary",
                "link" to "http://www.lotmark.example/",
                "author" to "Lotmark Co."
            ))
    }
}
