// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet;

public final class FullWalletRequest {
    private String googleTransactionId;
    private String merchantTransactionId;
    private Cart cart;

    private FullWalletRequest() {
    }

    public static Builder newBuilder() {
        return new FullWalletRequest().new Builder();
    }

    public int getVersionCode() { return 1; }
    public String getGoogleTransactionId() { return googleTransactionId; }
    public String getMerchantTransactionId() { return merchantTransactionId; }
    public Cart getCart() { return cart; }

    public final class Builder {
        private Builder() {
        }

        public Builder setGoogleTransactionId(String value) { googleTransactionId = value; return this; }
        public Builder setCart(Cart value) { cart = value; return this; }

        public FullWalletRequest build() {
            return FullWalletRequest.this;
        }
    }
}
