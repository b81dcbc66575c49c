/*
 * Carries the result of a token request. Gson fills only the token and the error, from the "data"
 * and "error" keys; the caller sets the other fields. The object can also be passed as a Parcel:
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. Only six
 * fields go into the parcel. mMerchantTransactionId and mCCConsumerError are not written, so both
 * are null on a rebuilt copy.
 */
package com.bralavan.consumersdk.domain.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralavan.consumersdk.androidpay.enums.CurrencyCode;
import com.bralavan.consumersdk.domain.CCConsumerError;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class CCConsumerApiAndroidPayTokenResponse extends CCConsumerApiResponse implements Parcelable {

    @SerializedName("data")
    private String mToken;
    @SerializedName("error")
    private CCConsumerError mCCConsumerError;

    private CurrencyCode mCCCurrency;
    private String mGoogleTransactionId;
    private String mMerchantTransactionId;
    private String[] mPaymentDescriptions;
    private String mEmail;
    private String mTotal;

    public CCConsumerApiAndroidPayTokenResponse() {}

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: transaction id, total,
     * token, currency, descriptions, email. If the two orders differ, values land in the wrong
     * fields or the read fails.
     */
    public CCConsumerApiAndroidPayTokenResponse(Parcel source) {
        mGoogleTransactionId = source.readString();
        mTotal = source.readString();
        mToken = source.readString();
        // readValue returns Object, so the result is cast. The class loader lets the platform
        // resolve the enum type that writeValue stored.
        mCCCurrency = (CurrencyCode) source.readValue(CurrencyCode.class.getClassLoader());
        // Gives back null when a null array was written, so a null mPaymentDescriptions survives
        // the round trip.
        mPaymentDescriptions = source.createStringArray();
        mEmail = source.readString();
    }

    @Override
    public CCConsumerError getCCConsumerError() {
        return mCCConsumerError;
    }

    public CurrencyCode getCCCurrency() {
        return mCCCurrency;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getGoogleTransactionId() {
        return mGoogleTransactionId;
    }

    public String getMerchantTransactionId() {
        return mMerchantTransactionId;
    }

    public String[] getPaymentDescriptions() {
        return mPaymentDescriptions;
    }

    public String getToken() {
        return mToken;
    }

    public String getTotal() {
        return mTotal;
    }

    @Override
    public void setCCConsumerError(CCConsumerError ccConsumerError) {
        mCCConsumerError = ccConsumerError;
    }

    public void setCCCurrency(CurrencyCode ccCurrency) {
        mCCCurrency = ccCurrency;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setGoogleTransactionId(String googleTransactionId) {
        mGoogleTransactionId = googleTransactionId;
    }

    public void setMerchantTransactionId(String merchantTransactionId) {
        mMerchantTransactionId = merchantTransactionId;
    }

    public void setPaymentDescriptions(String[] paymentDescriptions) {
        mPaymentDescriptions = paymentDescriptions;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setTotal(String total) {
        mTotal = total;
    }

    @Override
    public String toString() {
        // Lists all eight fields, including the token. Arrays.toString prints the array contents,
        // or "null" when the array is null.
        return "CCConsumerApiAndroidPayTokenResponse : {\n" +
                " mCCCurrency : " + "\"" + mCCCurrency + "\",\n" +
                " mGoogleTransactionId : " + "\"" + mGoogleTransactionId + "\",\n" +
                " mMerchantTransactionId : " + "\"" + mMerchantTransactionId + "\",\n" +
                " mPaymentDescriptions : " + "\"" + Arrays.toString(mPaymentDescriptions) + "\",\n" +
                " mEmail : " + "\"" + mEmail + "\",\n" +
                " mTotal : " + "\"" + mTotal + "\",\n" +
                " mToken : " + "\"" + mToken + "\",\n" +
                " mCCConsumerError : " + "\"" + mCCConsumerError + "\"\n" +
                "} ";
    }

    /**
     * Parcelable needs this static CREATOR so the platform can rebuild instances; each new
     * instance goes through the Parcel constructor above.
     */
    public static final Creator<CCConsumerApiAndroidPayTokenResponse> CREATOR = new Creator<CCConsumerApiAndroidPayTokenResponse>() {

        @Override
        public CCConsumerApiAndroidPayTokenResponse createFromParcel(Parcel source) {
            return new CCConsumerApiAndroidPayTokenResponse(source);
        }

        @Override
        public CCConsumerApiAndroidPayTokenResponse[] newArray(int size) {
            return new CCConsumerApiAndroidPayTokenResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor relies on, so change both
        // together.
        dest.writeString(mGoogleTransactionId);
        dest.writeString(mTotal);
        dest.writeString(mToken);
        dest.writeValue(mCCCurrency);
        dest.writeStringArray(mPaymentDescriptions);
        dest.writeString(mEmail);
    }
}
