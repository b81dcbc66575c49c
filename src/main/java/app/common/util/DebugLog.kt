package app.common.util

import timber.log.Timber

/** Logs an error line for debugging; the message is built only when called. */
inline fun debugError(message: () -> String) {
    Timber.e(message())
}

/** Logs [e] with a message for debugging. */
inline fun debugException(e: Throwable, message: () -> String) {
    Timber.e(e, message())
}
