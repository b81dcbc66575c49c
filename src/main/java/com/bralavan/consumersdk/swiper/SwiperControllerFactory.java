/*
 * Creates a SwiperController from a context, a reader type and an event listener;
 * CCSwiperControllerFactory throws on null for any of them.
 */
package com.bralavan.consumersdk.swiper;

import android.content.Context;

import com.bralavan.consumersdk.swiper.enums.SwiperType;

public interface SwiperControllerFactory {
  SwiperController create(Context appContext, SwiperType swiperDeviceType,
    SwiperControllerListener event);
}
