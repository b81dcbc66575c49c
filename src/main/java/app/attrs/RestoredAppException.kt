/*
 * Runtime exception whose default message says Android restored the app.
 */
package app.attrs

class RestoredAppException(message: String = "Android restored the app") : RuntimeException(message)
