/*
 * Declares the sign-up and login steps: requesting an SMS code, logging in with that code and
 * requesting an auto-login link. It also covers reading auctions and the current user, enabling
 * SMS notifications and detecting the caller's country by IP. Each is a suspend call returning a
 * Result.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.IpCountry
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.AutoLoginLinkResponse
import com.rendarel.android.data.models.local.Device
import com.rendarel.android.data.models.local.LoginResponse
import com.rendarel.android.data.models.local.RequestSmsCodeResponse
import com.rendarel.android.data.models.local.User

interface RegisterRepository {

    /**
     * shippingAddress, guestGuid and auctionGuid may be null; every other field must be given.
     */
    suspend fun requestSmsCodeToLogin(
            firstname: String,
            lastName: String,
            phoneNumber: String,
            countryCode: String,
            email: String,
            shippingAddress: String?,
            guestGuid: String?,
            auctionGuid: String?
    ): Result<RequestSmsCodeResponse>

    suspend fun loginBySmsCode(
            phone: String,
            smsCode: String
    ): Result<LoginResponse>

    suspend fun requestAutoLoginLink(
            phoneNumber: String
    ): Result<AutoLoginLinkResponse>

    suspend fun getAuctions(): Result<List<Auction>>

    suspend fun getAuction(auctionId: Int): Result<Auction>

    suspend fun getUser(): Result<User>

    suspend fun enableSmsNotification(): Result<Device>

    suspend fun recogniseMyCountryByIp(): Result<IpCountry>

}
