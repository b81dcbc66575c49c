// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet;

public final class PaymentMethodTokenizationType {
    public static final int PAYMENT_GATEWAY = 1;
    public static final int NETWORK_TOKEN = 2;

    private PaymentMethodTokenizationType() {
    }
}
