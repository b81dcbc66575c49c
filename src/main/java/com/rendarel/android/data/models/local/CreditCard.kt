/*
 * Models a saved payment card that can pass between Android components as a Parcel, and copies the
 * app's other CreditCard type into this one. writeToParcel and the nested Creator move fields one
 * at a time, so both must keep the same order and types. A nullable extension checks whether the
 * card type names American Express.
 */
package com.rendarel.android.data.models.local

import android.os.Parcel
import android.os.Parcelable

data class CreditCard(
    val id: Int = 0, val creditCardsGuid: String? = null,
    val lastFour: String? = null,// Last four digits
    val cardType: String? = null,
    val nameOnCard: String? = null,//Name on card
    val expMonth: Int = 0, val expYear: Int = 0, val isActiveCard: String? = null,
    val creditCardHandle: String? = null, val stripeId: String? = null, val tokenizedCard: String? = null, val gatewayId: Int = 0,
    val billingZip: String? = null
) : Parcelable {

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Ints go through writeInt and nullable strings through writeString, so null values survive
     * the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeString(creditCardsGuid)
            writeString(lastFour)
            writeString(cardType)
            writeString(nameOnCard)
            writeInt(expMonth)
            writeInt(expYear)
            writeString(isActiveCard)
            writeString(creditCardHandle)
            writeString(stripeId)
            writeString(tokenizedCard)
            writeInt(gatewayId)
        }
    }

    class Creator : Parcelable.Creator<CreditCard> {
        /**
         * Reads in exactly the order writeToParcel wrote; swapping two reads of the same type
         * would silently put a value into the wrong field.
         */
        override fun createFromParcel(source: Parcel): CreditCard {
            val id = source.readInt()
            val creditCardsGuid = source.readString()
            val lastFour = source.readString()
            val cardType = source.readString()
            val nameOnCard = source.readString()
            val expMonth = source.readInt()
            val expYear = source.readInt()
            val isActiveCard = source.readString()
            val creditCardHandle = source.readString()
            val stripeId = source.readString()
            val tokenizedCard = source.readString()
            val gatewayId = source.readInt()
            return CreditCard(id, creditCardsGuid, lastFour, cardType, nameOnCard, expMonth, expYear, isActiveCard, creditCardHandle,
                stripeId, tokenizedCard, gatewayId)
        }

        override fun newArray(size: Int): Array<CreditCard?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCard> = Creator()

        /**
         * Arguments are positional, so their order must match this constructor's parameters.
         */
        fun from(card: com.rendarel.android.objects.CreditCard): CreditCard {
            return CreditCard(
                card.id, card.creditCardsGuid, card.lastFour,
                card.cardType, card.nameOnCard, card.expMonth, card.expYear, card.isActiveCard, card.creditCardHandle,
                card.stripeId, card.tokenizedCard, card.gatewayId
            )
        }
    }
}

fun CreditCard?.isAmexBank(): Boolean {
    // Compares ignoring case, so "american express" matches; a null card or null cardType gives
    // false instead of throwing.
    val isAmexBank = "American Express".equals(this?.cardType, true)
    return isAmexBank
}
