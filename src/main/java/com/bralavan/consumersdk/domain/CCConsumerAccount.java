/*
 * Holds one saved card account in two transport forms: Gson maps the JSON keys named in
 * @SerializedName onto the fields, and the Parcelable methods copy every field to and from a
 * Parcel. writeToParcel and the Parcel constructor must visit the fields in the same order with
 * the same types, because a Parcel carries no field names. The card issuer crosses the Parcel as
 * its enum ordinal, with -1 standing for null. getLast4 derives a short display value from the
 * token.
 */
package com.bralavan.consumersdk.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralavan.consumersdk.enums.CCConsumerCardIssuer;
import com.bralavan.consumersdk.utils.ConsumerLogger;
import com.google.gson.annotations.SerializedName;

/**
 * A tokenized payment account: the CardSecure token and the card and holder details saved with it.
 * It travels between the SDK screens as a Parcelable extra and through the host's bridge as JSON.
 */
public class CCConsumerAccount extends CCConsumerObject implements Parcelable {

    @SerializedName("acctid")
    private String mAccountId;
    @SerializedName("token")
    private String mToken;
    @SerializedName("accttype")
    private CCConsumerCardIssuer mAccountType;
    @SerializedName("expiry")
    private String mExpirationDate;
    @SerializedName("postal")
    private String mPostalCode;
    @SerializedName("name")
    private String mName;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("address")
    private String mAddress;
    @SerializedName("city")
    private String mCity;
    @SerializedName("region")
    private String mRegion;
    /**
     * The class has a no-argument constructor, so when this key is missing from the JSON, the
     * field stays false.
     */
    @SerializedName("defaultacct")
    private boolean mDefaultAccount;

    public CCConsumerAccount() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a new field must be added at
     * the same position in both methods.
     */
    protected CCConsumerAccount(Parcel in) {
        mAccountId = in.readString();
        mToken = in.readString();
        final int accountType = in.readInt();
        // Any value other than -1 indexes values(), so the same ordinal must name the same
        // constant where it is written and where it is read.
        mAccountType = accountType == -1 ? null : CCConsumerCardIssuer.values()[accountType];
        mExpirationDate = in.readString();
        mPostalCode = in.readString();
        mName = in.readString();
        mEmail = in.readString();
        mPhone = in.readString();
        mAddress = in.readString();
        mCity = in.readString();
        mRegion = in.readString();
        // The boolean was written as one byte, 1 for true and 0 for false.
        mDefaultAccount = in.readByte() != 0;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    /**
     * The last four characters of the token, which are the last four digits of the card.
     */
    public String getLast4() {
        // A null token, or one shorter than four characters, comes back unchanged.
        if (mToken == null || mToken.length() < 4) {
            return mToken;
        }
        // Example: a 16-character token gives substring(12), its characters at positions 12 to 15.
        return mToken.substring(mToken.length() - 4);
    }

    public CCConsumerCardIssuer getAccountType() {
        return mAccountType;
    }

    public void setAccountType(CCConsumerCardIssuer accountType) {
        mAccountType = accountType;
    }

    public String getPostalCode() {
        return mPostalCode;
    }

    public void setPostalCode(String postalCode) {
        mPostalCode = postalCode;
    }

    /**
     * The expiration date without separator (MMYY or MMYYYY).
     */
    public String getExpirationDate() {
        return mExpirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        mExpirationDate = expirationDate;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public boolean isDefaultAccount() {
        return mDefaultAccount;
    }

    public void setDefaultAccount(boolean defaultAccount) {
        mDefaultAccount = defaultAccount;
    }

    @Override
    public String toString() {
        return ConsumerLogger.objectToString(this);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAccountId);
        dest.writeString(mToken);
        // The ordinal keeps this entry to a single int; a null issuer is written as -1, which the
        // constructor turns back into null.
        dest.writeInt(mAccountType == null ? -1 : mAccountType.ordinal());
        dest.writeString(mExpirationDate);
        dest.writeString(mPostalCode);
        dest.writeString(mName);
        dest.writeString(mEmail);
        dest.writeString(mPhone);
        dest.writeString(mAddress);
        dest.writeString(mCity);
        dest.writeString(mRegion);
        dest.writeByte((byte) (mDefaultAccount ? 1 : 0));
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild accounts, and arrays of them,
     * from a Parcel through the Parcel constructor.
     */
    public static final Creator<CCConsumerAccount> CREATOR = new Creator<CCConsumerAccount>() {
        @Override
        public CCConsumerAccount createFromParcel(Parcel in) {
            return new CCConsumerAccount(in);
        }

        @Override
        public CCConsumerAccount[] newArray(int size) {
            return new CCConsumerAccount[size];
        }
    };
}
