package com.bralavan.consumersdk.domain;

import com.bralavan.consumersdk.enums.CCConsumerCardIssuer;
import com.bralavan.consumersdk.enums.CCConsumerExpirationDateSeparator;
import com.bralavan.consumersdk.utils.CCConsumerCardUtils;
import com.bralavan.consumersdk.utils.ExpirationDateFormatter;

/**
 * Card data entered by the user. The card number has no getter for the SDK's own use: the API
 * reads the private field {@code mCardNumber} by reflection, so that name must not change.
 */
public class CCConsumerCardInfo extends CCConsumerObject {

    private String mCardNumber;
    private String mCvv;
    private String mExpirationDate;
    private CCConsumerExpirationDateSeparator mExpirationDateSeparator;
    private String mPostalCode;

    public CCConsumerCardInfo() {
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(String cardNumber) {
        mCardNumber = cardNumber;
    }

    public void setCvv(String cvv) {
        mCvv = cvv;
    }

    public void setExpirationDate(String expirationDate) {
        mExpirationDate = expirationDate;
    }

    public void setCCConsumerExpirationDateSeparator(CCConsumerExpirationDateSeparator separator) {
        mExpirationDateSeparator = separator;
    }

    /**
     * The expiration date as entered, with its separator removed (null if either is unset).
     */
    public String getExpirationDateWithoutSeparator() {
        return ExpirationDateFormatter.removeSeparator(mExpirationDate, mExpirationDateSeparator);
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public void setPostalCode(String postalCode) {
        mPostalCode = postalCode;
    }

    /**
     * The issuer worked out from the card number prefix.
     */
    public CCConsumerCardIssuer getAccountType() {
        return CCConsumerCardUtils.getIssuerFromCardNumber(mCardNumber);
    }

    /**
     * Logged by the SDK, so the card number and the CVV are left out.
     */
    @Override
    public String toString() {
        return "CCConsumerCardInfo : {\n" +
                " mExpirationDate : \"" + mExpirationDate + "\",\n" +
                " mExpirationDateSeparator : \"" + mExpirationDateSeparator + "\",\n" +
                " mPostalCode : \"" + mPostalCode + "\"\n" +
                "}";
    }
}
