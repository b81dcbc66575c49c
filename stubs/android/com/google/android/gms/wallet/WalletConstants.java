// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;

    private WalletConstants() {
    }

    public static final class CardNetwork {
        public static final int AMEX = 1;
        public static final int DISCOVER = 2;
        public static final int JCB = 3;
        public static final int MASTERCARD = 4;
        public static final int VISA = 5;

        private CardNetwork() {
        }
    }
}
