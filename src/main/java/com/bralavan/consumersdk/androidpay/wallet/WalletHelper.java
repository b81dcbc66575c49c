package com.bralavan.consumersdk.androidpay.wallet;

import com.bralavan.consumersdk.androidpay.CCConsumerAndroidPayConfiguration;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentMethodTokenizationType;
import com.google.android.gms.wallet.fragment.WalletFragmentStyle;

/**
 * Builds the Google Wallet requests and fragment styles of the Android Pay flow from
 * {@link CCConsumerAndroidPayConfiguration}.
 */
public final class WalletHelper {

    /**
     * A cart for the given total in the configured currency.
     */
    public static Cart createCart(String total) {
        return Cart.newBuilder()
                .setCurrencyCode(CCConsumerAndroidPayConfiguration.getInstance().getCCCurrency().getCode())
                .setTotalPrice(total)
                .build();
    }

    /**
     * The masked wallet request for the cart. The payment credentials come back network-tokenized,
     * encrypted with the CardSecure public key.
     */
    public static MaskedWalletRequest createMaskedWalletRequest(Cart cart, String publicKey) {
        final CCConsumerAndroidPayConfiguration configuration = CCConsumerAndroidPayConfiguration.getInstance();

        final PaymentMethodTokenizationParameters parameters = PaymentMethodTokenizationParameters.newBuilder()
                .setPaymentMethodTokenizationType(PaymentMethodTokenizationType.NETWORK_TOKEN)
                .addParameter("publicKey", publicKey)
                .build();

        return MaskedWalletRequest.newBuilder()
                .setMerchantName(configuration.getMerchantName())
                .setMerchantTransactionId(configuration.getMerchantTransactionId())
                .setPhoneNumberRequired(configuration.isPhoneNumberRequired())
                .setCurrencyCode(cart.getCurrencyCode())
                .setEstimatedTotalPrice(cart.getTotalPrice())
                .setCart(cart)
                .setAllowDebitCard(configuration.isAllowDebitCard())
                .setAllowPrepaidCard(configuration.isAllowPrepaidCard())
                .addAllowedCardNetworks(configuration.getAllowedCards())
                .setPaymentMethodTokenizationParameters(parameters)
                .build();
    }

    /**
     * The full wallet request for the cart the user confirmed in the masked wallet.
     */
    public static FullWalletRequest createFullWalletRequest(Cart cart, String googleTransactionId) {
        return FullWalletRequest.newBuilder()
                .setGoogleTransactionId(googleTransactionId)
                .setCart(cart)
                .build();
    }

    /**
     * A full-width dark "Buy with Android Pay" button.
     */
    public static WalletFragmentStyle getDefaultBuyButtonStyle() {
        return new WalletFragmentStyle()
                .setBuyButtonText(WalletFragmentStyle.BuyButtonText.BUY_WITH)
                .setBuyButtonAppearance(WalletFragmentStyle.BuyButtonAppearance.ANDROID_PAY_DARK)
                .setBuyButtonWidth(WalletFragmentStyle.Dimension.MATCH_PARENT);
    }

    /**
     * The wallet's own style for the masked wallet details.
     */
    public static WalletFragmentStyle getDefaultConfirmationStyle() {
        return new WalletFragmentStyle();
    }
}
