package com.bralavan.consumersdk.swiper.enums;

/**
 * Battery state of the Swiper, to communicate to the end user.
 */

public enum BatteryState {
    /**
     * Swiper is running low on battery.
     */
    LOW("Battery is low, please charge swiper."),

    /**
     * Swiper is critically low on battery and will not work properly.
     */
    CRITICALLY_LOW("Battery is critically low. Device will not work properly. Please charge swiper.");

    private String mErrorDescription;

    BatteryState(String error) {
        mErrorDescription = error;
    }

    /**
     * Returns the user-facing message rather than the constant name, so string concatenation shows
     * the message. Use name() to get the identifier.
     */
    @Override
    public String toString() {
        return mErrorDescription;
    }
}
