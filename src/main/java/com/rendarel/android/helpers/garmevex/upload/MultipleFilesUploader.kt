package com.rendarel.android.helpers.garmevex.upload

import android.content.Context
import app.util.uploadcare.config.UploadcareConfig
import com.rendarel.android.data.network.ApiConstants
import garmevex.UploadBase
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.URI
import java.net.URLConnection
import java.util.concurrent.TimeUnit

/**
 * Uploads files to the photo upload service in one multipart POST to its /base/ endpoint.
 * The service answers `{"<part name>": "<file uuid>", ...}`; the uuids are the file references.
 * With a dev server set (SessionPrefs DEV_SERVER_ENDPOINT) the upload goes to that host's /base/.
 */
class MultipleFilesUploader(
    private val config: UploadcareConfig,
    private val context: Context
) {

    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

    private val uploadUrl: String
        get() = if (ApiConstants.isProd()) UploadBase.garmeVex.toString()
        else URI(ApiConstants.baseUrl).resolve("/base/").toString()

    /** Uploads [files]; the result lists one reference per file, in the order given. */
    fun upload(files: List<File>): Deferred<List<String>> = GlobalScope.async(Dispatchers.IO) {
        if (files.isEmpty()) return@async emptyList<String>()

        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(PUB_KEY, config.publicKey)
            .addFormDataPart(STORE, "1")
        files.forEachIndexed { index, file ->
            val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
            body.addFormDataPart(partName(index), file.name, RequestBody.create(MediaType.get(type), file))
        }

        val request = Request.Builder()
            .url(uploadUrl)
            .post(body.build())
            .build()

        client.newCall(request).execute().use { response ->
            val text = response.body()?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IOException("Upload failed: HTTP ${response.code()} $text")
            }
            val json = JSONObject(text)
            files.indices.map { index ->
                json.optString(partName(index)).ifEmpty {
                    throw IOException("Upload failed: no reference for ${files[index].name}")
                }
            }
        }
    }

    private fun partName(index: Int) = "file$index"

    companion object {
        private const val PUB_KEY = "UPLOADCARE_PUB_KEY"
        private const val STORE = "UPLOADCARE_STORE"
    }
}
