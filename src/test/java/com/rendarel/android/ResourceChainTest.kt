package com.rendarel.android

import com.rendarel.android.geneticssale.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceChainTest {

    /** Each test gets its own Application, so its own Koin. */
    @After
    fun stopDi() = stopKoin()
    @Test
    fun appResourcesLoadThroughR() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Charity Auctions", context.getString(R.string.app_name))
    }
}
