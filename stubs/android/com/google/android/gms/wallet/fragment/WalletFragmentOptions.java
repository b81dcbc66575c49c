// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet.fragment;

public final class WalletFragmentOptions {
    private int environment;
    private WalletFragmentStyle fragmentStyle;
    private int theme;
    private int mode;

    private WalletFragmentOptions() {
    }

    public static Builder newBuilder() {
        return new WalletFragmentOptions().new Builder();
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setEnvironment(int value) { environment = value; return this; }
        public Builder setFragmentStyle(WalletFragmentStyle value) { fragmentStyle = value; return this; }
        public Builder setTheme(int value) { theme = value; return this; }
        public Builder setMode(int value) { mode = value; return this; }

        public WalletFragmentOptions build() {
            return WalletFragmentOptions.this;
        }
    }
}
