package app.chat.switchmap

import android.content.Intent

/** The intent that picks one image from the gallery or another image source. */
object GalleryIntentFactory : () -> Intent {

    override fun invoke(): Intent =
        Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
}
