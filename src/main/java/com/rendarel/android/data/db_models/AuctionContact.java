/*
 * Contact record whose int flags are exposed as booleans, passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * which differs from the declaration order; changing one without the other shifts every value read
 * after the change.
 */
package com.rendarel.android.data.db_models;

import android.os.Parcel;
import android.os.Parcelable;

public class AuctionContact implements Parcelable {

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor and newArray
     * only allocates an empty typed array.
     */
    public static final Creator<AuctionContact> CREATOR = new Creator<AuctionContact>() {
        @Override
        public AuctionContact createFromParcel(Parcel in) {
            return new AuctionContact(in);
        }

        @Override
        public AuctionContact[] newArray(int size) {
            return new AuctionContact[size];
        }
    };

    private int auctionQuestions;
    private int contactId;
    private int contactAllowEmail;
    private int contactAllowSms;
    private int id;
    private int itemQuestions;
    private int shippingRedemption;
    private int paymentsReconciliation;
    private String contactName;

    /**
     * Leaves every int at 0, so all flags read false, and contactName null, which getContactName
     * reports as an empty string.
     */
    public AuctionContact() {
    }

    public static Creator<AuctionContact> getCREATOR() {
        return CREATOR;
    }

    public int getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName != null ? contactName : "";
    }

    public int getId() {
        return id;
    }

    /**
     * Each is-prefixed flag getter is true only when the stored int is exactly 1; any other value,
     * including 2, reads false.
     */
    public boolean isAuctionQuestions() {
        return auctionQuestions == 1;
    }

    public boolean isContactAllowEmail() {
        return contactAllowEmail == 1;
    }

    public boolean isContactAllowSms() {
        return contactAllowSms == 1;
    }

    public boolean isItemQuestions() {
        return itemQuestions == 1;
    }

    public boolean isPaymentsReconciliation() {
        return paymentsReconciliation == 1;
    }

    public boolean isShippingRedemption() {
        return shippingRedemption == 1;
    }

    public void setAuctionQuestions(int auctionQuestions) {
        this.auctionQuestions = auctionQuestions;
    }

    public void setContactAllowEmail(int contactAllowEmail) {
        this.contactAllowEmail = contactAllowEmail;
    }

    public void setContactAllowSms(int contactAllowSms) {
        this.contactAllowSms = contactAllowSms;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemQuestions(int itemQuestions) {
        this.itemQuestions = itemQuestions;
    }

    public void setPaymentsReconciliation(int paymentsReconciliation) {
        this.paymentsReconciliation = paymentsReconciliation;
    }

    public void setShippingRedemption(int shippingRedemption) {
        this.shippingRedemption = shippingRedemption;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeInt(contactId);
        out.writeInt(contactAllowEmail);
        out.writeInt(contactAllowSms);
        out.writeInt(auctionQuestions);
        out.writeInt(itemQuestions);
        out.writeInt(shippingRedemption);
        out.writeInt(paymentsReconciliation);
        out.writeString(contactName);
    }

    /**
     * Reads in exactly the order writeToParcel writes; a null name comes back as null and is then
     * masked by getContactName.
     */
    public AuctionContact(Parcel in) {
        id = in.readInt();
        contactId = in.readInt();
        contactAllowEmail = in.readInt();
        contactAllowSms = in.readInt();
        auctionQuestions = in.readInt();
        itemQuestions = in.readInt();
        shippingRedemption = in.readInt();
        paymentsReconciliation = in.readInt();
        contactName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
