/*
 * Declares suspending lookups for tutorial items and raw video file bodies, both wrapped in
 * Result.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.TutorialItem
import okhttp3.ResponseBody

interface FilesRepository {
    suspend fun getTutorials(): Result<List<TutorialItem>>
    suspend fun getVideoFile(url: String): Result<ResponseBody>
}
