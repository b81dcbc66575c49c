/*
 * Wraps a single gateway id so it can travel between Android components as a Parcel; the id is the
 * only value written, and the Parcel constructor used by CREATOR reads it back as one int.
 */
package com.rendarel.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraGateway implements Parcelable {
  public int gatewayId;

  /**
   * Leaves gatewayId at 0 until setGatewayId is called.
   */
  public ExtraGateway() {
  }

  public int getGatewayId() {
    return gatewayId;
  }

  public void setGatewayId(int gatewayId) {
    this.gatewayId = gatewayId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.gatewayId);
  }

  public ExtraGateway(Parcel in) {
    this.gatewayId = in.readInt();
  }

  public static final Parcelable.Creator<ExtraGateway> CREATOR = new Parcelable.Creator<ExtraGateway>() {
    @Override
    public ExtraGateway createFromParcel(Parcel source) {
      return new ExtraGateway(source);
    }

    @Override
    public ExtraGateway[] newArray(int size) {
      return new ExtraGateway[size];
    }
  };
}
