/*
 * Resize options whose suffix becomes a path segment; ORIGINAL skips resizing.
 */
package app.common.util

enum class ImageSize(val suffix: String) {
    SMALL("128x"),
    MEDIUM("256x"),
    BIG("512x"),
    ORIGINAL("")
}
