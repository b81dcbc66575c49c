/*
 * Declares the Twilio chat steps as suspend calls returning Result: loading configs for an
 * auction, starting the client with a token and identity, joining a channel, setting member
 * attributes, and leaving.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.local.TwilioConfigs
import com.rendarel.android.helpers.twilio.TwilioChatUtil
import com.twilio.chat.Channel

interface ChatRepository {
    suspend fun getTwilioConfigs(auctionId: Int): Result<TwilioConfigs>

    suspend fun initializeTwilioClient(twilioAccessToken: String,
                                       identity: String): Result<TwilioChatUtil.InitializationStatus.Succeeded>

    suspend fun joinToChannel(channelSid: String,
                              channelName: String): Result<Channel>

    suspend fun initializeMemberAttributes(
            channel: Channel,
            identity: String): Result<Boolean>


    suspend fun leaveChannel(channel: Channel): Result<Boolean>
}
