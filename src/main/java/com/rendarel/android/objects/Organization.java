/*
 * Holds an organization's contact and profile details and passes them between Android components
 * as a Parcelable. Only getName has a getter, and it maps null to an empty string.
 */
package com.rendarel.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Organization implements Parcelable {

    public int id;
    public String name;
    public String organizationPhone;
    public String contactName;
    public String email;
    public String website;
    public String description;
    /**
     * Gson maps the JSON key "public" onto this field, because public is a reserved word in Java
     * and cannot be used as a field name.
     */
    @SerializedName("public")
    public int publicStatus;

    public static final Creator<Organization> CREATOR = new Creator<Organization>() {
        @Override
        public Organization createFromParcel(Parcel source) {
            return new Organization(source);
        }

        @Override
        public Organization[] newArray(int size) {
            return new Organization[size];
        }
    };

    public String getName() {
        return name == null ? "" : name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these eight values back in this same order, so both sides
        // must change together.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.organizationPhone);
        dest.writeString(this.contactName);
        dest.writeString(this.email);
        dest.writeString(this.website);
        dest.writeString(this.description);
        dest.writeInt(this.publicStatus);
    }

    public Organization() {
    }

    public Organization(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.organizationPhone = in.readString();
        this.contactName = in.readString();
        this.email = in.readString();
        this.website = in.readString();
        this.description = in.readString();
        this.publicStatus = in.readInt();
    }
}
