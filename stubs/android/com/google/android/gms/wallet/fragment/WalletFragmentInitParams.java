// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet.fragment;

import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;

public final class WalletFragmentInitParams {
    private MaskedWalletRequest maskedWalletRequest;
    private MaskedWallet maskedWallet;
    private int maskedWalletRequestCode = -1;

    private WalletFragmentInitParams() {
    }

    public static Builder newBuilder() {
        return new WalletFragmentInitParams().new Builder();
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setMaskedWalletRequest(MaskedWalletRequest value) { maskedWalletRequest = value; return this; }
        public Builder setMaskedWallet(MaskedWallet value) { maskedWallet = value; return this; }
        public Builder setMaskedWalletRequestCode(int value) { maskedWalletRequestCode = value; return this; }

        public WalletFragmentInitParams build() {
            return WalletFragmentInitParams.this;
        }
    }
}
