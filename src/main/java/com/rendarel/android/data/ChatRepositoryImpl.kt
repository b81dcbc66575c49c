/*
 * Chat data access that runs Twilio configuration lookup, member attribute setup, client start-up
 * and channel join or leave on the background context from executors.bg(). Every override awaits a
 * Deferred inside result(bgContext), and ChatApi members come from delegation to api.
 */
package com.rendarel.android.data

import app.twilio.channel.ChannelsManager
import app.chat.errors.ChatErrorException
import com.rendarel.android.data.models.local.TwilioConfigs
import com.rendarel.android.data.network.api_services.ChatApi
import com.rendarel.android.helpers.twilio.TwilioChatUtil
import com.twilio.chat.Channel
import com.twilio.chat.ErrorInfo
import kotlinx.coroutines.Deferred

class ChatRepositoryImpl(
    api: ChatApi,
    val twilioChatUtil: TwilioChatUtil,
    executors: AppExecutors = AppExecutorsImpl()
) : ChatRepository, ChatApi by api {

    /**
     * Taken once at construction, so every call shares the same background context.
     */
    private val bgContext = executors.bg()

    override suspend fun getTwilioConfigs(auctionId: Int) = result(bgContext) {
        getTwilioConfigsAsync(auctionId).await()
    }

    override suspend fun initializeMemberAttributes(channel: Channel, paddleNumber: String) = result(bgContext) {
        twilioChatUtil.initializeMemberAttributes(channel, paddleNumber).await()
    }

    override suspend fun initializeTwilioClient(token: String, fcmToken: String) = result(bgContext) {
        twilioChatUtil.initializeAsync(token, fcmToken).await()
    }

    override suspend fun joinToChannel(name: String, friendlyName: String) = result(bgContext) {
        // Throws when channels is null or the awaited join yields null, so a missing channel
        // manager fails instead of returning null.
        twilioChatUtil.channels?.joinChannelAsync(name, friendlyName)?.await()
            ?: throw ChatErrorException(ErrorInfo(911, "Channel manager is not initialized"))
    }

    override suspend fun leaveChannel(channel: Channel) = result(bgContext) {
        twilioChatUtil.channels?.leaveChannelAsync(channel)?.await()
            ?: throw ChatErrorException(ErrorInfo(911, "Channel manager is not initialized"))
    }
}
