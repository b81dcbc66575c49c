// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet;

public final class PaymentMethodToken {
    private final String token;

    PaymentMethodToken(String token) {
        this.token = token;
    }

    public String getToken() { return token; }
}
