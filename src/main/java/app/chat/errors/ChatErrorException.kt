/*
 * Exception carrying an optional chat ErrorInfo; its message is that info's string form, or
 * "null".
 */
package app.chat.errors

import com.twilio.chat.ErrorInfo

class ChatErrorException(val errorInfo: ErrorInfo?) : Exception(errorInfo.toString())
