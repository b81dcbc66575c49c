/*
 * Connects the BBPOS device controller to the SDK's swiper types. toCheckCardMode turns a
 * SwiperCaptureMode into the controller's CheckCardMode. parseCardData copies values from the
 * controller's string-keyed card data table into a new CardSwipeDataImpl, and the two private
 * helpers cut the expiry string into two-character pieces. No state is kept between calls.
 */
package com.bralavan.consumersdk.swiper.bbpos.util;

import com.bbpos.bbdevice.BBDeviceController;
import com.bralavan.consumersdk.swiper.bbpos.CardSwipeDataImpl;
import com.bralavan.consumersdk.swiper.enums.SwiperCaptureMode;

import java.util.Hashtable;

public final class CardDataParser {

    /**
     * SWIPE_INSERT and any value not listed fall through to SWIPE_OR_INSERT; a null mode throws
     * NullPointerException at the switch, as Java does for enum switches.
     */
    public static BBDeviceController.CheckCardMode toCheckCardMode(SwiperCaptureMode swiperCardMode) {
        BBDeviceController.CheckCardMode checkMode;
        switch (swiperCardMode) {
            case SWIPE:
                checkMode = BBDeviceController.CheckCardMode.SWIPE;
                break;
            case SWIPE_TAP:
                checkMode = BBDeviceController.CheckCardMode.SWIPE_OR_TAP;
                break;
            case SWIPE_TAP_INSERT:
                checkMode = BBDeviceController.CheckCardMode.SWIPE_OR_INSERT_OR_TAP;
                break;
            case SWIPE_INSERT:
            default:
                checkMode = BBDeviceController.CheckCardMode.SWIPE_OR_INSERT;
                break;
        }
        return checkMode;
    }


    /**
     * Each absent key leaves its field null, since Hashtable.get returns null for a missing key;
     * the table itself must not be null.
     */
    public static CardSwipeDataImpl parseCardData(Hashtable<String, String> cardData) {
        CardSwipeDataImpl cardSwipeData = new CardSwipeDataImpl();

        String maskedPan = cardData.get("maskedPAN");
        String encTrack1 = cardData.get("encTrack1");
        String encTrack2 = cardData.get("encTrack2");
        String expiryDateString = cardData.get("expiryDate");
        String cardholderName = cardData.get("cardholderName");
        String ksnString = cardData.get("ksn");
        String serialNumber = cardData.get("serialNumber");

        cardSwipeData.setCardholderName(cardholderName);
        cardSwipeData.setMaskedPan(maskedPan);
        cardSwipeData.setTrack1(encTrack1);
        cardSwipeData.setTrack2(encTrack2);
        cardSwipeData.setExpirationYear(extractMonth(expiryDateString));
        cardSwipeData.setExpirationMonth(extractYear(expiryDateString));
        cardSwipeData.setDeviceSerialNumber(serialNumber);
        cardSwipeData.setKsn(ksnString);

        return cardSwipeData;
    }


    /**
     * Takes characters 2 and 3, so "1234" gives "34"; null or text shorter than four characters
     * gives null.
     */
    private static String extractYear(String extract) {
        String dateText = null;
        if (extract != null && extract.length() >= 4) {
            dateText = extract.substring(2, 4);
        }
        return dateText;
    }

    /**
     * Takes the first two characters, so "1234" gives "12"; null or a single character gives null.
     */
    private static String extractMonth(String extract) {
        String dateText = null;
        if (extract != null && extract.length() >= 2) {
            dateText = extract.substring(0, 2);
        }
        return dateText;
    }

}
