/*
 * Shapes that an image can be displayed in, such as a circle.
 */
package app.common.util

enum class ImageShape {
    RECT, CIRCLE
}
