/*
 * Holds a guest's names, contacts, identifiers and registration flags, maps them one-to-one onto
 * RemoteGuest through toRemote, and lets Android carry a guest between components as a Parcelable.
 * The parcel constructor has to read fields in exactly the order writeToParcel writes them: six
 * strings, then regStatus, then the two booleans stored as ints.
 */
package com.rendarel.android.data.models.local

import android.os.Parcel
import android.os.Parcelable
import com.rendarel.android.data.models.remote.RemoteGuest

data class Guest(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val guid: String? = null,
    val status: String? = null,
    val regStatus: Int = 0,
    val isCustomForm: Boolean = false,
    val customFormIsFull:Boolean = false
) : Parcelable {

    /**
     * Only null parts are dropped, so an empty first name still leaves a leading space: "" with
     * "Lee" gives " Lee".
     */
    fun fullName(): String {
        return listOfNotNull(firstName, lastName).joinToString(" ")
    }
    /**
     * Both names must be non-empty, and firstName must not be the literal "Guest".
     */
    fun isInformationComplete(): Boolean {
        return !firstName.isNullOrEmpty() &&
                !lastName.isNullOrEmpty() &&
                firstName != "Guest"
    }

    fun toRemote(): RemoteGuest {
        return RemoteGuest(
            firstName = firstName,
            lastName = lastName,
            email = email,
            phone = phone,
            guid = guid,
            status = status,
            regStatus = regStatus,
            isCustomForm = isCustomForm,
            customFormIsFull = customFormIsFull
        )
    }

    /**
     * A boolean comes back true for any nonzero int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(email)
        dest.writeString(phone)
        dest.writeString(guid)
        dest.writeString(status)
        dest.writeInt(regStatus)
        dest.writeInt(if (isCustomForm) 1 else 0)
        dest.writeInt(if (customFormIsFull) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable machinery looks this object up as the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<Guest> {
        override fun createFromParcel(parcel: Parcel): Guest {
            return Guest(parcel)
        }

        override fun newArray(size: Int): Array<Guest?> {
            return arrayOfNulls(size)
        }
    }
}
