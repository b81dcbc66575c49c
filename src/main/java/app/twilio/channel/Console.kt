package app.twilio.channel

import timber.log.Timber

// Debug trace of the channel coroutines
internal fun console(message: String) {
    Timber.tag("TwilioChannelsManager").d(message)
}
