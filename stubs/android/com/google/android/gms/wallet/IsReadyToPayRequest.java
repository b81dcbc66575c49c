// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;

public final class IsReadyToPayRequest {
    private final ArrayList<Integer> allowedCardNetworks = new ArrayList<>();

    private IsReadyToPayRequest() {
    }

    public static Builder newBuilder() {
        return new IsReadyToPayRequest().new Builder();
    }

    public final class Builder {
        private Builder() {
        }

        public Builder addAllowedCardNetworks(Collection<Integer> networks) {
            allowedCardNetworks.addAll(networks);
            return this;
        }

        public IsReadyToPayRequest build() {
            return IsReadyToPayRequest.this;
        }
    }
}
