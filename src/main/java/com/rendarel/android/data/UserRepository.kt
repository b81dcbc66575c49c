/*
 * Declares the user-account operations the data layer offers: loading and updating the user, their
 * bids, app info and terms, sign-in links, and push registration for the device. Each is a suspend
 * function that reports its outcome as a Result, so callers unwrap success or failure rather than
 * catching.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.NotificationServiceType
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Device
import com.rendarel.android.data.models.local.User
import com.rendarel.android.data.models.remote.TheApp
import com.rendarel.android.data.network.api_services.UserApi

interface UserRepository {
    suspend fun getUser(): Result<User>

    suspend fun getUserBids(userId: Int): Result<List<Bid>>

    /**
     * Only the fields named by UserApi.UserParam keys can be sent, each as a string value.
     */
    suspend fun updateUser(userData: Map<UserApi.UserParam, String>): Result<User>

    suspend fun getApp(): Result<TheApp>

    suspend fun loadTerms(): Result<String>

    suspend fun sendAutoLoginLink(email: String): Result<String>

    suspend fun enableAppNotifications(notificationServiceType: NotificationServiceType): Result<Device>

    suspend fun unregisterDeviceFromPush(pushId: Int): Result<Device>
}
