// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.Api;

public final class Wallet {

    public static final Api<WalletOptions> API = new Api<>("Wallet.API",
            new Api.AbstractClientBuilder<Api.Client, WalletOptions>() {
            }, new Api.ClientKey<Api.Client>());

    public static final Payments Payments = new StandInPayments();

    private Wallet() {
    }

    public static final class WalletOptions implements Api.ApiOptions.HasOptions {
        public final int environment;

        private WalletOptions(int environment) {
            this.environment = environment;
        }

        public static final class Builder {
            private int environment = WalletConstants.ENVIRONMENT_PRODUCTION;

            public Builder setEnvironment(int environment) {
                this.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions(environment);
            }
        }
    }
}
