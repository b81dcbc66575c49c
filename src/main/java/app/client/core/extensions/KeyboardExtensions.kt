package app.client.core.extensions

import android.app.Activity
import android.graphics.Rect

/**
 * Whether the soft keyboard covers part of [activity]'s window: the visible frame then ends more
 * than a sixth of the window's height above its bottom.
 */
fun isKeyboardShown(activity: Activity): Boolean {
    val root = activity.window.decorView
    val visible = Rect()
    root.getWindowVisibleDisplayFrame(visible)
    return root.height - visible.bottom > root.height / 6
}
