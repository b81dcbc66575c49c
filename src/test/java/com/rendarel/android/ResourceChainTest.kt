/*
 * Checks that the app's string resources resolve through R under Robolectric.
 */
package com.rendarel.android

import com.rendarel.android.geneticssale.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceChainTest {

    /**
     * Clears app-wide statics so that this test's Application state does not carry into the next
     * test.
     */
    @After
    fun releaseApp() = resetApp()
    @Test
    fun appResourcesLoadThroughR() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Charity Auctions", context.getString(R.string.app_name))
    }
}
