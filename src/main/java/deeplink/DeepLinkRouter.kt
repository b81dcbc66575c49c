/*
 * Builds app deep-link URIs under one base scheme and authority, recognises them with a UriMatcher
 * and publishes incoming ones through LiveData. The companion object holds the one shared
 * instance. Callers build a URI, publish it with publishUri and observe getUriLiveData. The type
 * codes registered in init are what the free match functions compare against.
 */
package deeplink

import android.content.UriMatcher
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.common.util.KeyboardUtils

class DeepLinkRouter private constructor() {
    private val AUCTION_KEY = "auctionKey"
    private val INTENT_TO_BID = "intentToBid"
    private val LOT_KEY = "lotKey"
    private val INVOICE_KEY = "invoiceGuid"

    private val AUCTION_PATH = "auction"
    private val LOT_PATH = "lot"
    private val INVOICE_PATH = "invoice"
    private val PROFILE_PATH = "profile"

    /**
     * These are the codes the matcher returns; UriMatchersKt compares against the same literal
     * values, so renumbering here changes what those checks report.
     */
    private val AUCTION_TYPE = 1
    private val LOT_TYPE = 2
    private val CATEGORY_TYPE = 3
    private val INVOICE_TYPE = 4
    private val PROFILE_TYPE = 5

    private val baseUri: Uri = Uri.parse("rendarel://app")

    private val uriLiveData: MutableLiveData<Uri>
    private val matcher: UriMatcher

    /**
     * Sets the auction path and adds auctionKey and intentToBid as query parameters, with the
     * Boolean written as true or false.
     */
    fun buildAuctionUri(auctionKey: String, intentToBid: Boolean): Uri {
        return baseUri.buildUpon().path(AUCTION_PATH)
            .appendQueryParameter(AUCTION_KEY, auctionKey)
            .appendQueryParameter(INTENT_TO_BID, intentToBid.toString())
            .build()
    }

    fun buildInvoiceUri(invoiceGuid: String): Uri {
        return baseUri.buildUpon()
            .path(INVOICE_PATH)
            .appendQueryParameter(INVOICE_KEY, invoiceGuid)
            .build()
    }

    fun buildLotUri(lotKey: String, auctionKey: String): Uri {
        // This path call replaces the auction path set just before, so the built URI carries the
        // lot path and matches LOT_TYPE.
        return baseUri.buildUpon().path(AUCTION_PATH)
            .path(LOT_PATH)
            .appendQueryParameter(AUCTION_KEY, auctionKey)
            .appendQueryParameter(LOT_KEY, lotKey)
            .build()
    }

    fun buildProfileUri(): Uri {
        return baseUri.buildUpon().path(PROFILE_PATH).build()
    }

    fun getUriLiveData(): MutableLiveData<Uri> {
        return uriLiveData
    }

    fun getMatcher(): UriMatcher {
        return matcher
    }

    fun publishUri(uri: Uri) {
        // LiveData's setValue must run on the main thread. Off it, postValue hands the value over,
        // and if several values are posted before delivery only the latest one is delivered.
        if (KeyboardUtils.isMainThread()) {
            uriLiveData.value = uri
        } else {
            uriLiveData.postValue(uri)
        }
    }

    /**
     * Runs after the property initializers above it, so baseUri and the path constants are already
     * set. The matcher ignores query parameters, so the single path segment alone decides the
     * type.
     */
    init {
        uriLiveData = MutableLiveData()
        val matcher = UriMatcher(UriMatcher.NO_MATCH)
        val authority = baseUri.authority
        matcher.addURI(authority, AUCTION_PATH, AUCTION_TYPE)
        matcher.addURI(authority, LOT_PATH, LOT_TYPE)
        matcher.addURI(authority, "category", CATEGORY_TYPE)
        matcher.addURI(authority, INVOICE_PATH, INVOICE_TYPE)
        matcher.addURI(authority, "profile", PROFILE_TYPE)
        this.matcher = matcher
    }

    companion object {
        val instance = DeepLinkRouter()
    }
}
