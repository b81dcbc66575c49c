package com.bralavan.consumersdk.androidpay.enums;

/**
 * Currencies an Android Pay cart can be priced in, by ISO 4217 code.
 */
public enum CurrencyCode {
    USD("USD");

    private final String mCode;

    CurrencyCode(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    /**
     * The currency for an ISO 4217 code, or null if it is not supported.
     */
    public static CurrencyCode fromCode(String code) {
        for (CurrencyCode currencyCode : values()) {
            if (currencyCode.mCode.equalsIgnoreCase(code)) {
                return currencyCode;
            }
        }
        return null;
    }
}
