/*
 * Holds a user's profile, payment and placement details as public fields and passes them between
 * Android components as a Parcelable. String getters turn null into an empty string, the list
 * getters turn null into an empty collection, and the setters assign fields without checks.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. The two
 * lists go through Parcel's generic list support, and the credit-card flag is written as a single
 * byte. After unparceling, both lists are freshly allocated and non-null.
 */
package com.rendarel.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkUser implements Parcelable {

    public int id;
    public String name;
    public String pin;

    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String userCellPhone;
    public String stripeId;
    public String currentPaddleNumber;
    public String usersGuid;
    public String alias;
    /**
     * May be null; getCreditCards and isHasCreditCard both handle that case.
     */
    public CreditCardCollection creditCards;
    public boolean hasCreditCard;
    public String currentPlacement;
    public String placementLabel;

    public String countryCode;
    public String shippingAddress;

    public String phoneCode;
    public int gatewayId;
    public List<Integer> extraGateways;

    public static final Creator<NetworkUser> CREATOR = new Creator<NetworkUser>() {
        @Override
        public NetworkUser createFromParcel(Parcel source) {
            return new NetworkUser(source);
        }

        @Override
        public NetworkUser[] newArray(int size) {
            return new NetworkUser[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPin() {
        return pin == null ? "" : pin;
    }

    public String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    /**
     * Joins the null-safe first and last names with one space, so the space remains when a part is
     * missing. First name "X" with a null last name gives "X ", and both null give " ".
     */
    public String getFullName() {
        return getFirstName() + " " + getLastName();
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getUserCellPhone() {
        return userCellPhone == null ? "" : userCellPhone;
    }

    public String getStripeId() {
        return stripeId == null ? "" : stripeId;
    }

    public String getCurrentPaddleNumber() {
        return currentPaddleNumber == null ? "" : currentPaddleNumber;
    }

    public String getUsersGuid() {
        return usersGuid == null ? "" : usersGuid;
    }

    public String getAlias() {
        return alias == null ? "" : alias;
    }

    /**
     * Return credit cards info for given user or empty list if none are set
     */
    public CreditCardCollection getCreditCards() {
        // The empty collection is new on each call and is not stored, so cards added to it do not
        // reach this user.
        return creditCards == null ? new CreditCardCollection() : creditCards;
    }

    public boolean isHasCreditCard() {
        // The result comes from the card list: true only when the list is non-null and holds at
        // least one entry. A null or empty list gives false.
        return creditCards != null && !creditCards.isEmpty();
    }

    public String getCurrentPlacement() {
        return currentPlacement == null ? "" : currentPlacement;
    }

    public String getPlacementLabel() {
        return placementLabel == null ? "" : placementLabel;
    }

    public String getCountryCode() {
        return countryCode == null ? "" : countryCode;
    }

    public String getShippingAddress() {
        return shippingAddress == null ? "" : shippingAddress;
    }

    public String getPhoneCode() {
        return phoneCode == null ? "" : phoneCode;
    }

    public int getGatewayId() {
        return gatewayId;
    }

    public List<Integer> getExtraGateways() {
        // A null list maps to the shared immutable empty list, which rejects add. A non-null list
        // is returned as is, so edits through it reach this user.
        return extraGateways == null ? Collections.<Integer>emptyList() : extraGateways;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these values back in this exact order. Any write added,
        // removed or moved here needs the matching change there.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.pin);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.userCellPhone);
        dest.writeString(this.stripeId);
        dest.writeString(this.currentPaddleNumber);
        dest.writeString(this.usersGuid);
        dest.writeString(this.alias);
        // writeList records the size and then each card through Parcel's generic value writing, so
        // every card must be a type Parcel can write.
        dest.writeList(this.creditCards);
        // Stored as one byte, 1 for true and 0 for false; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.hasCreditCard ? (byte) 1 : (byte) 0);
        dest.writeString(this.currentPlacement);
        dest.writeString(this.placementLabel);
        dest.writeString(this.countryCode);
        dest.writeString(this.shippingAddress);
        dest.writeString(this.phoneCode);
        dest.writeInt(this.gatewayId);
        dest.writeList(this.extraGateways);
    }

    public NetworkUser() {
    }

    public NetworkUser(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.pin = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.userCellPhone = in.readString();
        this.stripeId = in.readString();
        this.currentPaddleNumber = in.readString();
        this.usersGuid = in.readString();
        this.alias = in.readString();
        // A fresh collection is created before readList fills it, so creditCards is non-null after
        // unparceling.
        this.creditCards = new CreditCardCollection();
        in.readList(this.creditCards, CreditCardCollection.class.getClassLoader());
        this.hasCreditCard = in.readByte() != 0;
        this.currentPlacement = in.readString();
        this.placementLabel = in.readString();
        this.countryCode = in.readString();
        this.shippingAddress = in.readString();
        this.phoneCode = in.readString();
        this.gatewayId = in.readInt();
        // extraGateways follows the same pattern: the list is allocated first, and readList
        // appends the stored values into it.
        this.extraGateways = new ArrayList<>();
        in.readList(this.extraGateways, ArrayList.class.getClassLoader());
    }

    /**
     * The setters store the raw value, null included; the matching getters map null to an empty
     * string when it is read.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsersGuid(String usersGuid) {
        this.usersGuid = usersGuid;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserCellPhone(String userCellPhone) {
        this.userCellPhone = userCellPhone;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setStripeId(String stripeId) {
        this.stripeId = stripeId;
    }

    public void setCurrentPaddleNumber(String currentPaddleNumber) {
        this.currentPaddleNumber = currentPaddleNumber;
    }

    public void setHasCreditCard(boolean hasCreditCard) {
        this.hasCreditCard = hasCreditCard;
    }

    public void setCurrentPlacement(String currentPlacement) {
        this.currentPlacement = currentPlacement;
    }

    public void setPlacementLabel(String placementLabel) {
        this.placementLabel = placementLabel;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }
}
