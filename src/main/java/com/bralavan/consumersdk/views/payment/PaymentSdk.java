package com.bralavan.consumersdk.views.payment;

import com.bralavan.consumersdk.CCConsumerApiBridge;

/**
 * Holds what the payment screens share while they run: the host's API bridge, which the
 * accounts screen receives as an intent extra, and the optional card formatting options.
 */
public final class PaymentSdk {

    private static PaymentSdk sInstance;

    private CCConsumerApiBridge mApiBridge;
    private CCConsumerCardFormatter mCardFormatter;

    private PaymentSdk() {
    }

    public static synchronized PaymentSdk getInstance() {
        if (sInstance == null) {
            sInstance = new PaymentSdk();
        }
        return sInstance;
    }

    public CCConsumerApiBridge getApiBridge() {
        return mApiBridge;
    }

    public void setApiBridge(CCConsumerApiBridge apiBridge) {
        mApiBridge = apiBridge;
    }

    public CCConsumerCardFormatter getCardFormatter() {
        return mCardFormatter;
    }

    public void setCardFormatter(CCConsumerCardFormatter cardFormatter) {
        mCardFormatter = cardFormatter;
    }
}
