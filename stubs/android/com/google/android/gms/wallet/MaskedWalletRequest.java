// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This stub does not implement Parcelable, unlike the real MaskedWalletRequest, so here it cannot
 * be put in an Intent or a Bundle as a parcel.
 */
public final class MaskedWalletRequest {
    private String merchantName;
    private String merchantTransactionId;
    private boolean phoneNumberRequired;
    private String currencyCode;
    private String estimatedTotalPrice;
    private Cart cart;
    private boolean allowDebitCard = true;
    private boolean allowPrepaidCard = true;
    private final ArrayList<Integer> allowedCardNetworks = new ArrayList<>();
    private PaymentMethodTokenizationParameters tokenizationParameters;

    private MaskedWalletRequest() {
    }

    public static Builder newBuilder() {
        return new MaskedWalletRequest().new Builder();
    }

    public int getVersionCode() { return 1; }
    public String getMerchantName() { return merchantName; }
    public String getMerchantTransactionId() { return merchantTransactionId; }
    public boolean isPhoneNumberRequired() { return phoneNumberRequired; }
    public String getCurrencyCode() { return currencyCode; }
    public String getEstimatedTotalPrice() { return estimatedTotalPrice; }
    public Cart getCart() { return cart; }
    public boolean allowDebitCard() { return allowDebitCard; }
    public boolean allowPrepaidCard() { return allowPrepaidCard; }
    public ArrayList<Integer> getAllowedCardNetworks() { return allowedCardNetworks; }
    public PaymentMethodTokenizationParameters getPaymentMethodTokenizationParameters() { return tokenizationParameters; }

    public final class Builder {
        private Builder() {
        }

        public Builder setMerchantName(String value) { merchantName = value; return this; }
        public Builder setMerchantTransactionId(String value) { merchantTransactionId = value; return this; }
        public Builder setPhoneNumberRequired(boolean value) { phoneNumberRequired = value; return this; }
        public Builder setCurrencyCode(String value) { currencyCode = value; return this; }
        public Builder setEstimatedTotalPrice(String value) { estimatedTotalPrice = value; return this; }
        public Builder setCart(Cart value) { cart = value; return this; }
        public Builder setAllowDebitCard(boolean value) { allowDebitCard = value; return this; }
        public Builder setAllowPrepaidCard(boolean value) { allowPrepaidCard = value; return this; }
        public Builder addAllowedCardNetworks(Collection<Integer> networks) { allowedCardNetworks.addAll(networks); return this; }
        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters value) { tokenizationParameters = value; return this; }

        public MaskedWalletRequest build() {
            return MaskedWalletRequest.this;
        }
    }
}
