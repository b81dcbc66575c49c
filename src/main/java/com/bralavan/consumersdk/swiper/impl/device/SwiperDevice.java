/*
 * Hardware reader abstraction: start a capture in a given mode, and release the device.
 */
package com.bralavan.consumersdk.swiper.impl.device;

import com.bralavan.consumersdk.swiper.enums.SwiperCaptureMode;

public interface SwiperDevice {
  void release();

  void startCapture(SwiperCaptureMode swiperCaptureMode);
}
