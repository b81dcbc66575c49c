package com.bralavan.consumersdk.swiper.bbpos;

import android.content.Context;

import com.bralavan.consumersdk.swiper.enums.SwiperType;
import com.bralavan.consumersdk.swiper.impl.device.SwiperDevice;
import com.bralavan.consumersdk.swiper.impl.events.SwiperDeviceListener;

/**
 * A factory for getting a BBPOS swiper.
 */
public final class SwiperFactory {

    private static final String CLASS_NAME = "com.bralavan.consumersdk.swiper.a.b.a.c";

    /**
     * Construct a new instance of the swiper device implementation.
     *
     * @param type     - swiper device type.
     * @param context  - execution context that that has access to android system
     * @param listener - listener that this factory will notify in response to events.
     * @return implementation of swiper device.
     */
    public SwiperDevice createSwiper(SwiperType type, Context context, SwiperDeviceListener listener) {
        SwiperDevice swiper = null;

        // Only BBPosDevice is accepted, and any other type throws IllegalArgumentException. A null
        // type also reaches the else branch, where type.toString() throws NullPointerException.
        // Each call builds a new controller, which starts audio in its constructor.
        if (SwiperType.BBPosDevice.equals(type)) {
            switch (type) {
                case BBPosDevice:
                    swiper = new BBPosSwiperController(context, listener);
                    break;
            }
        } else {
            throw new IllegalArgumentException(type.toString() + " Not Supported.");
        }

        return swiper;
    }
}
