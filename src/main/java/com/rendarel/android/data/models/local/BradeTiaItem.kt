/*
 * Models one recurring donation pledge tied to an auction and a participant, holding raw amounts
 * and timestamps alongside preformatted string versions supplied with them. The nested Status and
 * DonationFrequency enums attach display labels read from app string resources. Two helpers render
 * dates with a fixed month-day-year pattern. Nothing here checks that the balance fields agree
 * with each other.
 */
package com.rendarel.android.data.models.local

import com.rendarel.android.app.BaseApp
import com.rendarel.android.geneticssale.R
import app.util.AppUtils

data class BradeTiaItem(val id: Long,
                                 val amount: Int,
                                 val amountFormatted: String?,
                                 val auctionCurrencyCode: String?,
                                 val auctionCurrencySymbol: String?,
                                 val auctionId: Long,
                                 val auctionName: String?,
                                 val balancePaid: Int,
                                 val balancePaidFormatted: String?,
                                 val balanceRemaining: Int,
                                 val balanceRemainingFormatted: String?,
                                 val balanceTotal: Int,
                                 val isCoverCCFee: Boolean,
                                 val creditCardId: Long,
                                 val endDate: Long,
                                 val endDateConverted: String?,
                                 val failsInRow: Int,
                                 val donationFrequency: DonationFrequency?,
                                 val isAnonymous: Boolean,
                                 val lastModified: Long,
                                 val lastModifiedConverted: String?,
                                 val nextScheduledPayment: Long,
                                 val nextScheduledPaymentConverted: String?,
                                 val organizationLogo: String?,
                                 val organizationName: String?,
                                 val participantId: Long,
                                 val paymentsPaid: Int,
                                 val paymentsRemaining: Int,
                                 val startDate: Long,
                                 val startDateConverted: String?,
                                 val status: Status?) {

    // Each label is read from BaseApp.ctx when the enum class is first initialized, so BaseApp.ctx
    // must be set before any Status is touched, and the labels keep the language that was active
    // at that moment. intCode runs from 0 to 3 in declaration order.
    enum class Status(val str: String, val intCode: Int) {
        DELETED(BaseApp.ctx.resources.getString(R.string.deleted), 0),
        ACTIVE(BaseApp.ctx.resources.getString(R.string.active), 1),
        COMPLETED(BaseApp.ctx.resources.getString(R.string.completed), 2),
        PAUSED(BaseApp.ctx.resources.getString(R.string.paused), 3)
    }

    // Labels load once from BaseApp.ctx resources, on first use of the enum, so this enum has the
    // same context requirement as Status.
    enum class DonationFrequency(val howOftenStr: String) {
        NOT_SET(BaseApp.ctx.resources.getString(R.string.not_set)),
        MONTHLY(BaseApp.ctx.resources.getString(R.string.every_month)),
        QUARTERLY(BaseApp.ctx.resources.getString(R.string.every_quarter)),
        ANNUALLY(BaseApp.ctx.resources.getString(R.string.every_year))

    }

    // Formats endDate, not lastModified, as a three-letter month, two-digit day and four-digit
    // year.
    fun getLastPaymentFormatted(): String{
        return AppUtils.formatDate(endDate, "MMM dd, yyyy")
    }

    // Uses the same pattern as getLastPaymentFormatted, applied to the raw timestamp rather than
    // nextScheduledPaymentConverted.
    fun getNextScheduledPaymentFormatted(): String{
        return AppUtils.formatDate(nextScheduledPayment, "MMM dd, yyyy")
    }
}
