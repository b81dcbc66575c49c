/*
 * Same shape: wraps a nullable ErrorInfo and uses its string form as the message.
 */
package app.chat.errors

import com.twilio.chat.ErrorInfo

class ChatException(val errorInfo: ErrorInfo?) : Exception(errorInfo.toString())
