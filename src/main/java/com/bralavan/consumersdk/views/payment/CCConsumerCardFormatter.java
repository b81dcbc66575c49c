/*
 * Parcelable holder of four optional card display settings: mask character, mask format, expiry
 * separator and mask spacing. Each field starts null and is set only through its setter;
 * writeToParcel and the private Parcel constructor move the fields in one fixed order so the
 * object can travel in an Intent extra and be rebuilt on the other side.
 */
package com.bralavan.consumersdk.views.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.bralavan.consumersdk.enums.CCConsumerCardMaskSpacing;
import com.bralavan.consumersdk.enums.CCConsumerExpirationDateSeparator;
import com.bralavan.consumersdk.enums.CCConsumerMaskFormat;

/**
 * The potential options when creating a PaymentAccountsActivity to set the formatting of the card
 */
public final class CCConsumerCardFormatter implements Parcelable {

    /**
     * Used by Parcel and Intent.getParcelableExtra to rebuild instances through the private
     * constructor.
     */
    public static final Creator<CCConsumerCardFormatter> CREATOR
            = new Creator<CCConsumerCardFormatter>() {
        @Override
        public CCConsumerCardFormatter createFromParcel(Parcel in) {
            return new CCConsumerCardFormatter(in);
        }

        @Override
        public CCConsumerCardFormatter[] newArray(int size) {
            return new CCConsumerCardFormatter[size];
        }
    };
    /**
     * Boxed so an unset character stays null and still passes through writeValue.
     */
    private Character mMaskCharacter;
    private CCConsumerMaskFormat mCCConsumerMaskFormat;
    private CCConsumerExpirationDateSeparator mCCConsumerExpirationDateSeparator;
    private CCConsumerCardMaskSpacing mCCConsumerCardMaskSpacing;

    public CCConsumerCardFormatter() {}

    /**
     * Must read the fields in exactly the order writeToParcel writes them; readValue gives back
     * null for a field that was written as null.
     */
    private CCConsumerCardFormatter(Parcel in) {
        mMaskCharacter = (Character) in.readValue(Character.class.getClassLoader());
        mCCConsumerMaskFormat = (CCConsumerMaskFormat) in.readValue(CCConsumerMaskFormat.class
                .getClassLoader());
        mCCConsumerExpirationDateSeparator = (CCConsumerExpirationDateSeparator) in.readValue(
                CCConsumerExpirationDateSeparator.class.getClassLoader());
        mCCConsumerCardMaskSpacing = (CCConsumerCardMaskSpacing) in.readValue(
                CCConsumerCardMaskSpacing.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so the enums (which are Serializable) and null
        // fields both round-trip; any reordering here needs the same change in the constructor.
        dest.writeValue(mMaskCharacter);
        dest.writeValue(mCCConsumerMaskFormat);
        dest.writeValue(mCCConsumerExpirationDateSeparator);
        dest.writeValue(mCCConsumerCardMaskSpacing);
    }

    public CCConsumerCardMaskSpacing getCCConsumerCardMaskSpacing() {
        return mCCConsumerCardMaskSpacing;
    }

    public void setCCConsumerCardMaskSpacing(CCConsumerCardMaskSpacing CCConsumerCardMaskSpacing) {
        mCCConsumerCardMaskSpacing = CCConsumerCardMaskSpacing;
    }

    public CCConsumerExpirationDateSeparator getCCConsumerExpirationDateSeparator() {
        return mCCConsumerExpirationDateSeparator;
    }

    public void setCCConsumerExpirationDateSeparator(CCConsumerExpirationDateSeparator
                                                             CCConsumerExpirationDateSeparator) {
        mCCConsumerExpirationDateSeparator = CCConsumerExpirationDateSeparator;
    }

    public CCConsumerMaskFormat getCCConsumerMaskFormat() {
        return mCCConsumerMaskFormat;
    }

    public void setCCConsumerMaskFormat(CCConsumerMaskFormat CCConsumerMaskFormat) {
        mCCConsumerMaskFormat = CCConsumerMaskFormat;
    }

    public Character getMaskCharacter() {
        return mMaskCharacter;
    }

    public void setMaskCharacter(Character maskCharacter) {
        mMaskCharacter = maskCharacter;
    }
}
