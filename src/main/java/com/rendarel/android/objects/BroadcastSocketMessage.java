/*
 * Carries a message's sender name, text, auction id and auction image URL between Android
 * components by flattening those four fields into a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel stores no field names.
 * CREATOR is what the platform calls to rebuild single instances and arrays when unparcelling.
 */
package com.rendarel.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class BroadcastSocketMessage implements Parcelable {
  public String name;
  public String messageText;
  public int auctionId;
  public String auctionImageUrl;

  public BroadcastSocketMessage() {

  }

  /**
   * Returns an empty string in place of null so callers can use the text without a null check.
   */
  public String getMessageText() {
    return messageText != null ? messageText : "";
  }

  public void setAuctionId(int auctionId) {
    this.auctionId = auctionId;
  }

  public void setAuctionImageUrl(String auctionImageUrl) {
    this.auctionImageUrl = auctionImageUrl;
  }

  public void setMessageText(String messageText) {
    this.messageText = messageText;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no special content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(messageText);
    dest.writeInt(auctionId);
    dest.writeString(auctionImageUrl);
  }

  /**
   * Strings written as null come back as null here; only getMessageText masks that.
   */
  public BroadcastSocketMessage(Parcel in) {
    name = in.readString();
    messageText = in.readString();
    auctionId = in.readInt();
    auctionImageUrl = in.readString();
  }

  public static final Parcelable.Creator<BroadcastSocketMessage> CREATOR = new Parcelable.Creator<BroadcastSocketMessage>() {
    @Override
    public BroadcastSocketMessage createFromParcel(Parcel in) {
      return new BroadcastSocketMessage(in);
    }

    @Override
    public BroadcastSocketMessage[] newArray(int size) {
      return new BroadcastSocketMessage[size];
    }
  };
}
