// Stand-in for Google Play services Wallet (com.google.android.gms:play-services-wallet, the old
// Android Pay / Instant Buy API), which no registry serves here. Only the members the card
// tokenizer SDK calls; there is no Google Pay here, so isReadyToPay answers "not ready".
package com.google.android.gms.wallet;

public final class LineItem {
    String description;
    String unitPrice;
    String totalPrice;
    String currencyCode;
    int role;

    public int getVersionCode() { return 1; }
    public String getDescription() { return description; }
    public String getUnitPrice() { return unitPrice; }
    public String getTotalPrice() { return totalPrice; }
    public String getCurrencyCode() { return currencyCode; }
    public int getRole() { return role; }
}
