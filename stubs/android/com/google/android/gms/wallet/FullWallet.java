// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

public final class FullWallet implements Parcelable {
    private String googleTransactionId;
    private String merchantTransactionId;
    private String email;
    private String[] paymentDescriptions;
    private PaymentMethodToken paymentMethodToken;

    public PaymentMethodToken getPaymentMethodToken() { return paymentMethodToken; }

    private FullWallet() {
    }

    public String getGoogleTransactionId() { return googleTransactionId; }
    public String getMerchantTransactionId() { return merchantTransactionId; }
    public String getEmail() { return email; }
    public String[] getPaymentDescriptions() { return paymentDescriptions; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(googleTransactionId);
        dest.writeString(merchantTransactionId);
        dest.writeString(email);
        dest.writeStringArray(paymentDescriptions);
    }

    public static final Creator<FullWallet> CREATOR = new Creator<FullWallet>() {
        @Override
        public FullWallet createFromParcel(Parcel source) {
            FullWallet wallet = new FullWallet();
            wallet.googleTransactionId = source.readString();
            wallet.merchantTransactionId = source.readString();
            wallet.email = source.readString();
            wallet.paymentDescriptions = source.createStringArray();
            return wallet;
        }

        @Override
        public FullWallet[] newArray(int size) { return new FullWallet[size]; }
    };
}
