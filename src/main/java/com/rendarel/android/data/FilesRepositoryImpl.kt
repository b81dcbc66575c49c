/*
 * Implements file lookups by delegating the FilesApi members to the injected api and running each
 * call through result on a background context from the executors.
 */
package com.rendarel.android.data

import com.google.gson.Gson
import com.rendarel.android.data.exception.FileDoesNotExistException
import com.rendarel.android.data.models.local.TutorialItem
import com.rendarel.android.data.models.remote.FileNotFoundResponse
import com.rendarel.android.data.network.api_services.FilesApi
import okhttp3.ResponseBody

class FilesRepositoryImpl(
        api: FilesApi,
        executors: AppExecutors = AppExecutorsImpl()
) : FilesRepository, FilesApi by api {

    /**
     * Taken once at construction, so both methods run their awaits on the same context.
     */
    private val bgContext = executors.bg()

    /**
     * An empty tutorial list is treated as a failed download and throws; otherwise each item is
     * converted with toLocal.
     */
    override suspend fun getTutorials(): Result<List<TutorialItem>> = result(bgContext) {
        getTutorialsAsync().await()
            .takeIf { it.isNotEmpty() }
            ?.map { it.toLocal() }
            ?: throw RuntimeException("Can't download tutorial")
    }

    override suspend fun getVideoFile(url: String): Result<ResponseBody> = result(bgContext) {
        getVideoFileAsync(url)
                .await()
                .takeIf {
                    // A body that parses as a "file not found" response means the download failed
                    try {
                        // peek reads a copy of the buffered source, so the returned body still
                        // holds the full stream.
                        Gson().fromJson(it.source().peek().readUtf8(), FileNotFoundResponse::class.java)
                        false
                    } catch (e: Exception) {
                        // Only bodies that fail to parse as that JSON, such as binary video data,
                        // are kept; parsed ones lead to FileDoesNotExistException.
                        true
                    }
                }?.run { this }
                ?: throw FileDoesNotExistException()
    }
}
