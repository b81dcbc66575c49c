// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class Cart implements Parcelable {
    private String totalPrice;
    private String currencyCode;
    private final ArrayList<LineItem> lineItems = new ArrayList<>();

    private Cart() {
    }

    public static Builder newBuilder() {
        return new Cart().new Builder();
    }

    public int getVersionCode() { return 1; }
    public String getTotalPrice() { return totalPrice; }
    public String getCurrencyCode() { return currencyCode; }
    public ArrayList<LineItem> getLineItems() { return lineItems; }

    public final class Builder {
        private Builder() {
        }

        public Builder setTotalPrice(String price) {
            totalPrice = price;
            return this;
        }

        public Builder setCurrencyCode(String code) {
            currencyCode = code;
            return this;
        }

        public Cart build() {
            return Cart.this;
        }
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalPrice);
        dest.writeString(currencyCode);
    }

    public static final Creator<Cart> CREATOR = new Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel source) {
            Cart cart = new Cart();
            cart.totalPrice = source.readString();
            cart.currencyCode = source.readString();
            return cart;
        }

        @Override
        public Cart[] newArray(int size) { return new Cart[size]; }
    };
}
