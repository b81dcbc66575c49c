package com.rendarel.android

import app.util.SessionPrefs
import org.koin.core.context.stopKoin

/**
 * Each Robolectric test gets a new Application; what the app keeps in statics for its one process
 * (Koin, the session preferences and cached token) is let go after each test.
 */
fun resetApp() {
    stopKoin()
    SessionPrefs.appContext = null
    SessionPrefs.cachedAuthorization = ""
}
