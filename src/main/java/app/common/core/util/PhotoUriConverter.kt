package app.common.core.util

import android.net.Uri
import app.auction.ui.photos.model.AuctionItemPhoto

/**
 * Turns the photos picked for a donated item into the content Uris to upload (photos without one
 * are left out).
 */
object PhotoUriConverter {
    fun toUris(photos: List<AuctionItemPhoto>): List<Uri> = photos.mapNotNull { it.imageUri }
}
