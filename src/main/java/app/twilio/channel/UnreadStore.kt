package app.twilio.channel

import android.content.Context
import com.rendarel.android.app.BaseApp

/**
 * Index of the last message the user has read in each channel, kept across launches in
 * SharedPreferences and keyed by the channel's unique name.
 */
object UnreadStore {

    private const val PREFS_NAME = "chat_unread_messages"

    // No message has index -1, so it stands for "nothing read yet"
    private const val DEFAULT_VALUE = -1L

    private val prefs
        get() = BaseApp.ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getDefaultValue(): Long = DEFAULT_VALUE

    fun getLastIndex(channelUniqueName: String): Long =
        prefs.getLong(channelUniqueName, DEFAULT_VALUE)

    fun setLastIndex(channelUniqueName: String, lastIndex: Long) {
        prefs.edit().putLong(channelUniqueName, lastIndex).apply()
    }
}
