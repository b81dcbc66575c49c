/*
 * Device-side events that a SwiperDevice reports to its owner. CCSwiperController implements them,
 * relays them to a SwiperControllerListener and starts tokenization on onCardRead. The error event
 * carries an optional text message.
 */
package com.bralavan.consumersdk.swiper.impl.events;

import com.bralavan.consumersdk.swiper.impl.device.SwipeData;
import com.bralavan.consumersdk.swiper.enums.BatteryState;
import com.bralavan.consumersdk.swiper.enums.SwiperError;

public interface SwiperDeviceListener {
  void onSwiperReadyForCard2();

  void onCardRead(SwipeData data);

  void onBatteryState2(BatteryState batteryState);

  void onError2(SwiperError swiperError, String errorMessage);

  void onSwiperConnected2();

  void onSwiperDisconnected2();
}
