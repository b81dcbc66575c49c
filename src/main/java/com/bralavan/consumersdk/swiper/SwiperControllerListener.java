/*
 * App-facing callbacks for reader state, errors, battery level and tokenization;
 * CCSwiperController posts all but onTokenGenerated to the main thread.
 */
package com.bralavan.consumersdk.swiper;

import com.bralavan.consumersdk.domain.CCConsumerAccount;
import com.bralavan.consumersdk.domain.CCConsumerError;
import com.bralavan.consumersdk.swiper.enums.BatteryState;
import com.bralavan.consumersdk.swiper.enums.SwiperError;

public interface SwiperControllerListener {

  void onError(SwiperError swiperError);

  void onBatteryState(BatteryState batteryState);

  /**
   * CCSwiperController passes either (account, null) on success or (null, error) on failure.
   */
  void onTokenGenerated(CCConsumerAccount account, CCConsumerError error);

  void onSwiperConnected();

  void onSwiperDisconnected();

  void onSwiperReadyForCard();

  void onStartTokenGeneration();
}
