/*
 * Implements the registration repository by forwarding to the four injected API services through
 * Kotlin interface delegation, so calls such as loginAsync or getAuctionAsync go straight to those
 * objects. Each override builds its request parameters, runs its body through result with the
 * background context, awaits the deferred network call and usually converts the response with
 * toLocal. The only state the methods share is that background context, so each method can be
 * called on its own without any set order.
 */
package com.rendarel.android.data.ws

import com.rendarel.android.app.BaseApp
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.AppExecutorsImpl
import com.rendarel.android.data.RegisterRepository
import com.rendarel.android.data.Result
import com.rendarel.android.data.result
import com.rendarel.android.data.models.IpCountry
import com.rendarel.android.data.models.local.AutoLoginLinkResponse
import com.rendarel.android.data.models.local.LoginResponse
import com.rendarel.android.data.models.local.RequestSmsCodeResponse
import com.rendarel.android.data.network.api_services.AuctionsApiLight
import com.rendarel.android.data.network.api_services.CountryApi
import com.rendarel.android.data.network.api_services.RegisterApi
import com.rendarel.android.data.network.api_services.UserApi
import com.rendarel.android.fcm.FCMService
import app.util.SessionPrefs
import app.util.AppUtils.getAppVersion
import app.util.AppUtils.getDeviceId
import app.util.AppUtils.getDeviceModel
import java.util.Locale

/**
 * The executors parameter defaults to AppExecutorsImpl, so callers only need to pass the four API
 * services.
 */
class RegisterRepositoryImpl(countryApi: CountryApi, registerApi: RegisterApi,
                             userApi: UserApi, auctionsApi: AuctionsApiLight,
                             executors: AppExecutors = AppExecutorsImpl()): RegisterRepository,
                             RegisterApi by registerApi, CountryApi by countryApi, UserApi by userApi, AuctionsApiLight by auctionsApi {

    /**
     * Read once at construction and passed to every result call below.
     */
    private  val bgContext = executors.bg()

    override suspend fun enableSmsNotification() = result(bgContext){

        // If fetching the push token throws, an empty token is sent instead, so SMS registration
        // still goes ahead.
        val pushId = try { FCMService.getTokenAsync().await() } catch (e: Exception){ "" }
        val deviceId = getDeviceId(BaseApp.ctx)
        val appVersion = getAppVersion()
        val deviceModel = getDeviceModel()
        val userName = SessionPrefs.getUserName()

        // Only SMS is requested: push is flagged off with "0" and SMS on with "1", sent as strings
        // because the map holds String values.
        val params = mapOf<String, String>(
                "deviceIdentifier" to deviceId,
                "devicePushId" to pushId,
                "deviceType" to "android",
                "applicationVersion" to appVersion,
                "preferredService" to "sms",
                "deviceModel" to deviceModel,
                "isPushEnabled" to "0",
                "isSmsEnabled" to "1",
                "name" to userName
        )

        enableNotificationsAsync(params).await().toLocal()
    }

    override suspend fun getAuction(id: Int) = result(bgContext){
        getAuctionAsync(id).await().toLocal()
    }

    override suspend fun getAuctions() = result(bgContext){
        val params: MutableMap<String, String> = mutableMapOf()
        if ("6".isNotEmpty()) {
            params["whitelabelId"] = "6"
        }
        // The fundraiser filter is always sent as "0", so every auction list request carries it.
        params["isFundraiser"] = "0"
        // Each auction in the response list is converted to its local model one by one.
        getAuctionsAsync(params).await().map { it.toLocal() }
    }

    override suspend fun getUser() = result(bgContext){
        userDataAsync().await().toLocal()
    }


    /**
     * The SMS code is sent in the password field, and the grant type, client id and client secret
     * come from the default values in RegisterApi.LoginParams.
     */
    override suspend fun loginBySmsCode(username: String, smsCode: String):Result<LoginResponse> = result(bgContext){
        val params = mapOf<String,String>(
                RegisterApi.LoginParams.USERNAME.key to username,
                RegisterApi.LoginParams.PASSWORD.key to smsCode,
                RegisterApi.LoginParams.GRANT_TYPE.key to RegisterApi.LoginParams.GRANT_TYPE.defaultValue,
                RegisterApi.LoginParams.CLIENT_ID.key to RegisterApi.LoginParams.CLIENT_ID.defaultValue,
                RegisterApi.LoginParams.CLIENT_SECRET.key to RegisterApi.LoginParams.CLIENT_SECRET.defaultValue
        )

        loginAsync(params).await().toLocal()
    }

    override suspend fun recogniseMyCountryByIp(): Result<IpCountry> = result(bgContext){
        // The IpCountry response is returned as received, with no toLocal mapping.
        recogniseMyCountryByIpAsync().await()
    }

    override suspend fun requestAutoLoginLink(userGuid:String):Result<AutoLoginLinkResponse> = result(bgContext){
        requestAutoLoginLinkAsync(userGuid).await().toLocal()
    }

    override suspend fun requestSmsCodeToLogin(firstName: String, lastName: String, phoneNumber: String, countryCode: String,
                                               email: String, shippingAddress: String?, guestGuid: String?,
                                               auctionGuid: String?): Result<RequestSmsCodeResponse> = result(bgContext){
        val params = mutableMapOf<String,String>(
                RegisterApi.RequestSmsCodeParams.FIRST_NAME.key to firstName,
                RegisterApi.RequestSmsCodeParams.LAST_NAME.key to lastName,
                RegisterApi.RequestSmsCodeParams.PHONE_NUMBER.key to phoneNumber,
                RegisterApi.RequestSmsCodeParams.COUNTRY_CODE.key to  countryCode.uppercase(Locale.ROOT),
                RegisterApi.RequestSmsCodeParams.EMAIL.key to email
        )

        // Optional fields are added only when they are not null, so a missing value leaves its key
        // out of the request instead of sending it empty. This is why the map is mutable.
        if (shippingAddress != null)
            params.put(RegisterApi.RequestSmsCodeParams.SHIPPING_ADDRESS.key, shippingAddress)

        if (guestGuid != null)
            params.put(RegisterApi.RequestSmsCodeParams.GUEST_GUID.key, guestGuid)

        if (auctionGuid != null)
            params.put(RegisterApi.RequestSmsCodeParams.AUCTION_GUID.key, auctionGuid)

        requestSmsCodeAsync(params).await().toLocal()
    }
}
