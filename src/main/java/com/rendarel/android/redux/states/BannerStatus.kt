/*
 * Five plain constants whose ordinals follow declaration order, NOP first, EXTENDED last.
 */
package com.rendarel.android.redux.states

enum class BannerStatus { NOP, TIMER, AUCTION_ENDED, CONNECTIVITY, EXTENDED }
