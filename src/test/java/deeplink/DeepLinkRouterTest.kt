/*
 * Builds an auction link, a lot link, an invoice link and a profile link with the shared
 * DeepLinkRouter instance, and applies all four uri checks to each; resetApp runs after each test.
 */
package deeplink

import com.rendarel.android.resetApp
import com.rendarel.android.screens.main.AuctionUriCheck
import com.rendarel.android.screens.main.InvoiceUriCheck
import com.rendarel.android.screens.main.LotUriCheck
import com.rendarel.android.screens.main.ProfileUriCheck
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rendarel://app links the router builds are each opened by the one check MainActivity has for them. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkRouterTest {

    @After
    fun releaseApp() = resetApp()

    @Test
    fun eachBuiltLinkMatchesOnlyItsOwnScreen() {
        val router = DeepLinkRouter.instance
        val checks = listOf(AuctionUriCheck, LotUriCheck, InvoiceUriCheck, ProfileUriCheck)
        val links = listOf(
            router.buildAuctionUri("A-1", true),
            router.buildLotUri("L-7", "A-1"),
            router.buildInvoiceUri("I-3"),
            router.buildProfileUri()
        )
        // For the lot link, at index 1, the expected list is false, true, false, false, and the
        // link's text names the failing case.
        links.forEachIndexed { index, link ->
            assertEquals(link.toString(), checks.map { it(link) }, checks.indices.map { it == index })
        }
        // The lot link carries its own key and its auction's key as query parameters.
        assertEquals("A-1", links[1].getQueryParameter("auctionKey"))
        assertEquals("L-7", links[1].getQueryParameter("lotKey"))
    }
}
