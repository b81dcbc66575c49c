/*
 * Implements the user repository by delegating unqualified network calls to the injected UserApi
 * and AppApi and adapting their replies. Each public method runs its block through result on the
 * background context from the executors, awaits one remote call and turns the reply into a local
 * model or a plain value. Replies that report failure are turned into thrown RuntimeExceptions
 * inside that block. Enabling notifications first suspends for a Firebase messaging token, then
 * sends it with device and session details.
 */
package com.rendarel.android.data

import com.google.firebase.iid.FirebaseInstanceId
import com.rendarel.android.app.BaseApp
import com.rendarel.android.data.models.NotificationServiceType
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Device
import com.rendarel.android.data.models.local.User
import com.rendarel.android.data.models.remote.TheApp
import com.rendarel.android.data.network.api_services.AppApi
import com.rendarel.android.data.network.api_services.UserApi
import com.rendarel.android.geneticssale.R
import app.common.util.ResourceUtils
import app.util.AppUtils
import app.util.SessionPrefs
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class UserRepositoryImpl(
        appApi: AppApi,
        userApi: UserApi,
        executors: AppExecutors = AppExecutorsImpl()
) : UserRepository, UserApi by userApi, AppApi by appApi {

    /**
     * Read once at construction and shared by every method below as the context passed to result.
     */
    private val bgContext = executors.bg()

    override suspend fun getUser(): Result<User> = result(bgContext) {
        userDataAsync().await().toLocal()
    }

    override suspend fun getApp(): Result<TheApp> = result(bgContext) {
        val response = getAppVersion().await()

        // An empty or null data list gives null here, so it fails just like an unsuccessful
        // response.
        val appData = response.data?.firstOrNull()
        if (response.success && appData != null)
            appData
        else
            throw RuntimeException(ResourceUtils.getString(R.string.connection_error))
    }

    override suspend fun getUserBids(auctionId: Int): Result<List<Bid>> = result(bgContext) {
        getBidsAsync(auctionId).await().map { it.toLocal() }
    }

    override suspend fun updateUser(newParamsMap: Map<UserApi.UserParam, String>): Result<User> = result(bgContext) {
        // Converts enum-keyed params to their string key names for the API call.
        val map: HashMap<String, String> = HashMap()
        newParamsMap.forEach {
            map[it.key.key] = it.value.toString()
        }

        updateUserAsync(map).await().toLocal()
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override suspend fun loadTerms(): Result<String> = result(bgContext) {
        val res = getTermsAsync().await()

        val json = JSONObject(res)
        // A missing or non-boolean success field counts as false. On success, a missing data
        // object makes getJSONObject throw, while a missing html field yields an empty string.
        if (json.optBoolean("success", false))
            json.getJSONObject("data").optString("html")
        else
            throw RuntimeException("Unable to load Terms and Conditions")
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override suspend fun sendAutoLoginLink(guid: String): Result<String> = result(bgContext) {
        val res = sendAutoLoginLinkAsync(guid).await()

        val json = JSONObject(res)
        if (json.optBoolean("success", false))
            // The result is the guid passed in, not anything from the response body.
            guid
        else
            throw RuntimeException("Unable to send ")
    }

    override suspend fun enableAppNotifications(service: NotificationServiceType): Result<Device> =
            result(bgContext) {

                // Bridges the Firebase task callbacks into this suspension: success resumes with
                // the token, and failure resumes by throwing the task's exception.
                val messagingToken = suspendCancellableCoroutine<String?> { continuation ->
                    val task = FirebaseInstanceId.getInstance().instanceId
                    task.addOnSuccessListener { continuation.resume(it.token) }
                    task.addOnFailureListener { continuation.resumeWithException(it) }
                }
                messagingToken
                        ?: throw RuntimeException(ResourceUtils.getString(R.string.connection_error))

                val deviceId = AppUtils.getDeviceId(BaseApp.ctx)
                val version = AppUtils.getAppVersion()
                val model = AppUtils.getDeviceModel()
                // For SMS, sms is "1" and push is "0"; any other service value leaves sms at "0".
                val sms = if (service == NotificationServiceType.SMS) "1" else "0"
                val push = if (service == NotificationServiceType.PUSH) "1" else "0"
                val bidderName = SessionPrefs.getUserName()

                // preferredService is the lowercased enum name, so SMS becomes "sms".
                val params: Map<String, String> = mapOf(
                        "deviceIdentifier" to deviceId,
                        "devicePushId" to messagingToken,
                        "deviceType" to "android",
                        "applicationVersion" to version,
                        "preferredService" to service.name.lowercase(),
                        "deviceModel" to model,
                        "isPushEnabled" to push,
                        "isSmsEnabled" to sms,
                        "name" to bidderName
                )

                enableNotificationsAsync(params).await().toLocal()
            }

    override suspend fun unregisterDeviceFromPush(deviceId: Int): Result<Device> =
            result(bgContext) {
                unregisterFromPushAsync(deviceId).await().toLocal()
            }
}
