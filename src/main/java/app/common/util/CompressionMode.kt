/*
 * Compression levels, each carrying the string value sent for that mode.
 */
package app.common.util

enum class CompressionMode(val value : String) {
    NORMAL("normal"),
    OPTIMIZED("lighter")
}
