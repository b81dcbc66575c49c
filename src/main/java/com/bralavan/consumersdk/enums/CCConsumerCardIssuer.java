/*
 * Gives each card issuer a short code. Gson uses the annotations to read and write these codes,
 * and toString returns the same code.
 */
package com.bralavan.consumersdk.enums;

import com.google.gson.annotations.SerializedName;

public enum CCConsumerCardIssuer {

    ISSUER_NONE("NONE"),
    @SerializedName("AMEX") ISSUER_AMEX("AMEX"),
    @SerializedName("VISA") ISSUER_VISA("VISA"),
    @SerializedName("DISC") ISSUER_DISCOVER("DISC"),
    @SerializedName("MC") ISSUER_MASTERCARD("MC"),
    @SerializedName("DINERS") ISSUER_DINERS("DINERS"),
    @SerializedName("JCB") ISSUER_JCB("JCB"),
    @SerializedName("MAESTRO") ISSUER_MAESTRO("MAESTRO"),
    ISSUER_OTHER("OTHER");

    private String mValue;

    CCConsumerCardIssuer(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
