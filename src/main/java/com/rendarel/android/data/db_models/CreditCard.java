/*
 * Holds one saved card's stored details as plain fields with getters and setters and no logic of
 * its own. Strings start empty and ints at 0, so an unset expiry reads as month 0, year 0.
 */
package com.rendarel.android.data.db_models;

public class CreditCard {

    /**
     * expMonth and expYear are separate ints, and nothing here checks that the month lies between
     * 1 and 12.
     */
    private int id, expMonth, expYear;
    /**
     * Only the last four digits and a handle are kept; there is no field for a full card number.
     * isActiveCard is a String, not a boolean, so callers compare its text.
     */
    private String creditCardsGuid = "", lastFour = "", cardType = "",
            nameOnCard = "", isActiveCard = "", creditCardHandle = "", stripeId = "";


    public String getCardType() {
        return cardType;
    }

    public String getCreditCardHandle() {
        return creditCardHandle;
    }

    public String getCreditCardsGuid() {
        return creditCardsGuid;
    }

    public int getExpMonth() {
        return expMonth;
    }

    public int getExpYear() {
        return expYear;
    }

    public int getId() {
        return id;
    }

    public String getIsActiveCard() {
        return isActiveCard;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getStripeId() {
        return stripeId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCreditCardHandle(String creditCardHandle) {
        this.creditCardHandle = creditCardHandle;
    }

    public void setCreditCardsGuid(String creditCardsGuid) {
        this.creditCardsGuid = creditCardsGuid;
    }

    public void setExpMonth(int expMonth) {
        this.expMonth = expMonth;
    }

    public void setExpYear(int expYear) {
        this.expYear = expYear;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsActiveCard(String isActiveCard) {
        this.isActiveCard = isActiveCard;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public void setNameOnCard(String nameOnCard) {
        this.nameOnCard = nameOnCard;
    }

    public void setStripeId(String stripeId) {
        this.stripeId = stripeId;
    }
}
