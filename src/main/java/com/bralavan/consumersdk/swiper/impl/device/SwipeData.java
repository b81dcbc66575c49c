package com.bralavan.consumersdk.swiper.impl.device;

/**
 * The data of one card read by a reader: the masked card number, the holder name, the expiry
 * month and year, the encrypted tracks and the key serial number they were encrypted under.
 */
public interface SwipeData {
  String getMaskedPan();

  String getCardholderName();

  String getExpirationYear();

  String getExpirationMonth();

  String getTrack1();

  String getTrack2();

  String getKsn();
}
