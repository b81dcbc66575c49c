/*
 * A mutable data holder for one user's account, contact, placement and payment details, read and
 * written only through plain getters and setters. No method here checks or changes a value, and no
 * field depends on another. Each String field starts as an empty string and each list starts as an
 * empty ArrayList, so a fresh instance returns no null values until a setter is given null. The
 * id, gatewayId and hasCreditCard fields are the only ones whose defaults are not empty text or an
 * empty list.
 */
package com.rendarel.android.data.db_models;

import com.rendarel.android.objects.ExtraGateway;

import java.util.ArrayList;
import java.util.List;

public class User {

    /**
     * Starts at -1, not the int default of 0. Code that reads getId() on an object nobody has
     * filled in gets -1.
     */
    private int id = -1;
    private String name = "";
    private String pin = "";
    private String firstName = "";
    private String lastName = "";
    private String email = "";
    private String phone = "";
    private String userCellPhone = "";
    private String stripeId = "";
    private String currentPaddleNumber = "";
    private String usersGuid = "";
    /**
     * Left at Java's default of false. Nothing here ties it to creditCards, so a user can hold
     * cards in the list while this flag reads false, or the reverse.
     */
    private boolean hasCreditCard;
    private String alias = "";
    /**
     * Starts empty rather than null, so callers can iterate it straight away on a user that was
     * never populated.
     */
    private List<CreditCard> creditCards = new ArrayList<>();
    private String currentPlacement = "";
    private String placementLabel = "";
    private String countryCode = "";
    private int gatewayId;
    private String shippingAddress = "";
    private String phoneCode = "";
    private List<ExtraGateway> extraGateways = new ArrayList<>();

    public String getAlias() {
        return alias;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this user.
     */
    public List<CreditCard> getCreditCards() {
        return creditCards;
    }

    public String getCurrentPaddleNumber() {
        return currentPaddleNumber;
    }

    public String getCurrentPlacement() {
        return currentPlacement;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this user.
     */
    public List<ExtraGateway> getExtraGateways() {
        return extraGateways;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getGatewayId() {
        return gatewayId;
    }

    public int getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getPin() {
        return pin;
    }

    public String getPlacementLabel() {
        return placementLabel;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public String getStripeId() {
        return stripeId;
    }

    public String getUserCellPhone() {
        return userCellPhone;
    }

    public String getUsersGuid() {
        return usersGuid;
    }

    public boolean isHasCreditCard() {
        return hasCreditCard;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through this
     * user. Passing null replaces the empty default, and getCreditCards() then returns null.
     */
    public void setCreditCards(List<CreditCard> creditCards) {
        this.creditCards = creditCards;
    }

    public void setCurrentPaddleNumber(String currentPaddleNumber) {
        this.currentPaddleNumber = currentPaddleNumber;
    }

    public void setCurrentPlacement(String currentPlacement) {
        this.currentPlacement = currentPlacement;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Keeps the given reference, so the same sharing applies as with setCreditCards. Passing null
     * makes getExtraGateways() return null.
     */
    public void setExtraGateways(List<ExtraGateway> extraGateways) {
        this.extraGateways = extraGateways;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }

    public void setHasCreditCard(boolean hasCreditCard) {
        this.hasCreditCard = hasCreditCard;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPlacementLabel(String placementLabel) {
        this.placementLabel = placementLabel;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setStripeId(String stripeId) {
        this.stripeId = stripeId;
    }

    public void setUserCellPhone(String userCellPhone) {
        this.userCellPhone = userCellPhone;
    }

    public void setUsersGuid(String usersGuid) {
        this.usersGuid = usersGuid;
    }
}
