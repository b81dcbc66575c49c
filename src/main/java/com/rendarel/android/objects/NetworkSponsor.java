/*
 * Holds one sponsor's name, image file name, image URL and link, and passes them between Android
 * components as a Parcelable. Only the name and the link have getters, which map null to an empty
 * string; the two image fields are read directly.
 */
package com.rendarel.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkSponsor implements Parcelable {

    public String auctionSponsorName;
    public String auctionSponsorImageFileName;
    public String auctionSponsorImageUrl;
    public String auctionSponsorUrl;

    public static final Creator<NetworkSponsor> CREATOR = new Creator<NetworkSponsor>() {
        @Override
        public NetworkSponsor createFromParcel(Parcel source) {
            return new NetworkSponsor(source);
        }

        @Override
        public NetworkSponsor[] newArray(int size) {
            return new NetworkSponsor[size];
        }
    };

    public String getAuctionSponsorName() {
        return auctionSponsorName == null ? "" : auctionSponsorName;
    }

    public String getAuctionSponsorUrl() {
        return auctionSponsorUrl == null ? "" : auctionSponsorUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these four strings back in this same order. Changing only
        // one side would swap values between fields.
        dest.writeString(this.auctionSponsorName);
        dest.writeString(this.auctionSponsorImageFileName);
        dest.writeString(this.auctionSponsorImageUrl);
        dest.writeString(this.auctionSponsorUrl);
    }

    public NetworkSponsor() {
    }

    public NetworkSponsor(Parcel in) {
        this.auctionSponsorName = in.readString();
        this.auctionSponsorImageFileName = in.readString();
        this.auctionSponsorImageUrl = in.readString();
        this.auctionSponsorUrl = in.readString();
    }

}
