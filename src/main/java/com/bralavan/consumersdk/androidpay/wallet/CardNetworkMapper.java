package com.bralavan.consumersdk.androidpay.wallet;

import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.WalletConstants;

import java.util.ArrayList;

/**
 * The card networks Android Pay may offer, as {@link WalletConstants.CardNetwork} values.
 */
public final class CardNetworkMapper {

    /**
     * All networks CardSecure tokenizes: Amex, Discover, JCB, Mastercard and Visa.
     */
    public static ArrayList<Integer> getDefaultAllowedCards() {
        final ArrayList<Integer> allowedCards = new ArrayList<>();
        allowedCards.add(WalletConstants.CardNetwork.AMEX);
        allowedCards.add(WalletConstants.CardNetwork.DISCOVER);
        allowedCards.add(WalletConstants.CardNetwork.JCB);
        allowedCards.add(WalletConstants.CardNetwork.MASTERCARD);
        allowedCards.add(WalletConstants.CardNetwork.VISA);
        return allowedCards;
    }

    /**
     * A request asking whether the user can pay with one of the given networks.
     */
    public static IsReadyToPayRequest createIsReadyToPayRequest(ArrayList<Integer> allowedCards) {
        return IsReadyToPayRequest.newBuilder()
                .addAllowedCardNetworks(allowedCards)
                .build();
    }
}
