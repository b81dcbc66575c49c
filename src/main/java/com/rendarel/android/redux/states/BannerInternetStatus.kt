/*
 * Two plain constants, CONNECTED and DISCONNECTED, with no fields or behavior.
 */
package com.rendarel.android.redux.states

enum class BannerInternetStatus { CONNECTED, DISCONNECTED }
