/*
 * Image formats, each carrying the string name used for it.
 */
package app.common.util

enum class ImageFormat(val format : String) {
    PNG("png"),
    JPG("jpeg")
}
