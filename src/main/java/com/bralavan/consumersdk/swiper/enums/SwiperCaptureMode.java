package com.bralavan.consumersdk.swiper.enums;

/**
 * Capture Mode of the Swiper.
 */
public enum SwiperCaptureMode {

    /**
     * This will allow the Swiper to read only swipes.
     */
    SWIPE,

    /**
     * This will allow the Swiper to read swipes and taps.
     */
    SWIPE_TAP,

    /**
     * This will allow the Swiper to read swipes, taps and inserts.
     */
    SWIPE_TAP_INSERT,

    /**
     * This will allow the Swiper to read swipes and inserts.
     */
    SWIPE_INSERT
}
