/*
 * Describes a saved payment card, with its identifiers, last four digits, type, holder name,
 * expiry and gateway id, and can be passed between Android components as a Parcel. String getters
 * substitute an empty string for null, while int getters return raw values, so an unset int reads
 * as 0. writeToParcel and the Parcel constructor must walk the twelve fields in the same order,
 * since a Parcel carries no field names.
 */
package com.rendarel.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCard implements Parcelable {
  public int id;
  public String creditCardsGuid;
  public String lastFour;
  public String cardType;
  public String nameOnCard;
  public int expMonth;
  public int expYear;
  /**
   * Kept as a string, not a boolean; getIsActiveCard hands it back as-is, with null turned into an
   * empty string.
   */
  public String isActiveCard;
  public String creditCardHandle;
  public String stripeId;
  public String tokenizedCard;
  public int gatewayId;

  public CreditCard() {

  }

  public String getCardType() {
    return cardType != null ? cardType : "";
  }

  public String getCreditCardHandle() {
    return creditCardHandle != null ? creditCardHandle : "";
  }

  public String getCreditCardsGuid() {
    return creditCardsGuid != null ? creditCardsGuid : "";
  }

  public int getExpMonth() {
    return expMonth;
  }

  public int getExpYear() {
    return expYear;
  }

  public int getGatewayId() {
    return gatewayId;
  }

  public int getId() {
    return id;
  }

  public String getIsActiveCard() {
    return isActiveCard != null ? isActiveCard : "";
  }

  public String getLastFour() {
    return lastFour != null ? lastFour : "";
  }

  public String getNameOnCard() {
    return nameOnCard != null ? nameOnCard : "";
  }

  public String getStripeId() {
    return stripeId != null ? stripeId : "";
  }

  public String getTokenizedCard() {
    return tokenizedCard != null ? tokenizedCard : "";
  }

  /**
   * Lets the platform rebuild a card, or allocate an array of cards, when unparcelling.
   */
  public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
    @Override
    public CreditCard createFromParcel(Parcel in) {
      return new CreditCard(in);
    }

    @Override
    public CreditCard[] newArray(int size) {
      return new CreditCard[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Ints and strings are interleaved here; changing any type or position needs the same change in
   * the Parcel constructor, or every later read returns shifted values.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(creditCardsGuid);
    dest.writeString(lastFour);
    dest.writeString(cardType);
    dest.writeString(nameOnCard);
    dest.writeInt(expMonth);
    dest.writeInt(expYear);
    dest.writeString(isActiveCard);
    dest.writeString(creditCardHandle);
    dest.writeString(stripeId);
    dest.writeString(tokenizedCard);
    dest.writeInt(gatewayId);
  }

  /**
   * Used by CREATOR; strings that were null when written come back as null, which the getters then
   * mask as empty strings.
   */
  public CreditCard(Parcel in) {
    id = in.readInt();
    creditCardsGuid = in.readString();
    lastFour = in.readString();
    cardType = in.readString();
    nameOnCard = in.readString();
    expMonth = in.readInt();
    expYear = in.readInt();
    isActiveCard = in.readString();
    creditCardHandle = in.readString();
    stripeId = in.readString();
    tokenizedCard = in.readString();
    gatewayId = in.readInt();
  }
}
