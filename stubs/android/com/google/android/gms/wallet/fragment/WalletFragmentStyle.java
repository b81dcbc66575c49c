// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet.fragment;

public final class WalletFragmentStyle {
    private int buyButtonText;
    private int buyButtonAppearance;
    private int buyButtonWidth;

    public WalletFragmentStyle setBuyButtonText(int value) { buyButtonText = value; return this; }
    public WalletFragmentStyle setBuyButtonAppearance(int value) { buyButtonAppearance = value; return this; }
    public WalletFragmentStyle setBuyButtonWidth(int value) { buyButtonWidth = value; return this; }

    public static final class BuyButtonText {
        public static final int BUY_WITH = 5;
        private BuyButtonText() {}
    }

    public static final class BuyButtonAppearance {
        public static final int ANDROID_PAY_DARK = 4;
        private BuyButtonAppearance() {}
    }

    public static final class Dimension {
        public static final int MATCH_PARENT = -1;
        private Dimension() {}
    }
}
