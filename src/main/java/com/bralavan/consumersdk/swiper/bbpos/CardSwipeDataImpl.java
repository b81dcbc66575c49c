/*
 * A mutable value holder that implements SwipeData with one private String per card field, filled
 * through setters and read through the interface getters. Nothing is validated or defaulted, so
 * any field that is never set stays null. equals is not overridden, so two instances are equal
 * only when they are the same object.
 */
package com.bralavan.consumersdk.swiper.bbpos;

import com.bralavan.consumersdk.swiper.impl.device.SwipeData;

public class CardSwipeDataImpl implements SwipeData {

    private String maskedPan;

    private String cardholderName;

    private String expirationYear;

    private String expirationMonth;

    private String track1;

    private String track2;

    private String ksn;

    private String deviceSerialNumber;

    @Override
    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    @Override
    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    @Override
    public String getExpirationYear() {
        return expirationYear;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    @Override
    public String getExpirationMonth() {
        return expirationMonth;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    @Override
    public String getTrack1() {
        return track1;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    @Override
    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    @Override
    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    /**
     * The serial number has a setter but no getter here, so outside this class it is visible only
     * through toString.
     */
    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    /**
     * Prints every field under its m-prefixed label, showing null for any field that was never
     * set.
     */
    @Override
    public String toString() {
        return "CardSwipeData{" +
                "mMaskedPan='" + maskedPan + '\'' +
                ", mCardholderName='" + cardholderName + '\'' +
                ", mExpirationYear='" + expirationYear + '\'' +
                ", mExpirationMonth='" + expirationMonth + '\'' +
                ", mTrack1='" + track1 + '\'' +
                ", mTrack2='" + track2 + '\'' +
                ", mKsn='" + ksn + '\'' +
                ", mDeviceSerialNumber='" + deviceSerialNumber + '\'' +
                '}';
    }
}
