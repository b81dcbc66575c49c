/*
 * Public controller contract: switch debug logging, and release the reader when finished.
 */
package com.bralavan.consumersdk.swiper;

public interface SwiperController {
  void setDebugEnabled(boolean debugEnabled);

  void release();
}
