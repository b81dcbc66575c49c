/*
 * Validates its arguments and builds a CCSwiperController, the only SwiperController type this
 * factory returns.
 */
package com.bralavan.consumersdk.swiper;

import android.content.Context;

import com.bralavan.consumersdk.swiper.enums.SwiperType;

public final class CCSwiperControllerFactory implements SwiperControllerFactory {
  private static final String TAG = CCSwiperControllerFactory.class.getSimpleName();

  /**
   * Checks the swiper type, then the context, then the listener; the first null throws
   * IllegalStateException, so the controller constructor never receives null for any of them.
   */
  @Override public SwiperController create(Context appContext, SwiperType swiper, SwiperControllerListener event) {
    if (swiper == null) {
      throw new IllegalStateException("Swiper can not be null.");
    }
    if (appContext == null) {
      throw new IllegalStateException(TAG + " Context receiver must not be null!");
    }
    if (event == null) {
      throw new IllegalStateException(TAG + " event receiver must not be null!");
    }

    return new CCSwiperController(appContext, swiper, event);
  }
}
