package com.bralavan.consumersdk.swiper.enums;

/**
 * Type of swiper being used in the current transaction. Currently only supporting bbPOS
 */
public enum SwiperType {

    /**
     * The only constant of this enum.
     */
    BBPosDevice
}
