/*
 * Holds a record from remote data and converts it into the local BradeTiaItem model through
 * toLocal. The conversion passes most fields straight through by position. It turns the integer
 * flags coverCCFee and isAnonymous into booleans. It maps the numeric frequency and status codes
 * onto enum values, with a catch-all default for each.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.BradeTiaItem

/**
 * Integer amounts and balances are kept as sent, next to nullable preformatted text versions, and
 * each Long date has a separate nullable converted string.
 */
data class RemoteBradeTiaItem(
        val id: Long,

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
        val coverCCFee: Int,

        val creditCardId: Long,


    val endDate: Long,

        val endDateConverted: String?
,


    val failsInRow: Int,
        val frequency: Int,


        val isAnonymous: Int,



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
        val status: Int
) {
    /**
     * Arguments are positional, so their order must match BradeTiaItem's constructor. A flag is
     * true only when its value is above zero, so -1 gives false.
     */
    fun toLocal(): BradeTiaItem =
            BradeTiaItem(
                    id, amount, amountFormatted, auctionCurrencyCode, auctionCurrencySymbol, auctionId, auctionName, balancePaid, balancePaidFormatted,
                    balanceRemaining, balanceRemainingFormatted, balanceTotal, coverCCFee > 0, creditCardId, endDate, endDateConverted,
                    failsInRow, when(frequency) {0->BradeTiaItem.DonationFrequency.NOT_SET
                    1-> BradeTiaItem.DonationFrequency.MONTHLY
                    // Code 2, or any code not listed here, becomes ANNUALLY.
                    3-> BradeTiaItem.DonationFrequency.QUARTERLY
                    else-> BradeTiaItem.DonationFrequency.ANNUALLY
                    }, isAnonymous > 0, lastModified, lastModifiedConverted, nextScheduledPayment, nextScheduledPaymentConverted,
                    organizationLogo, organizationName, participantId, paymentsPaid, paymentsRemaining, startDate, startDateConverted,
                    when (status){
                        0->BradeTiaItem.Status.DELETED
                        1-> BradeTiaItem.Status.ACTIVE
                        // Any other status, such as 3 or -1, becomes PAUSED.
                        2-> BradeTiaItem.Status.COMPLETED
                        else-> BradeTiaItem.Status.PAUSED
                    }
            )
}
