/*
 * Builds the local Invoice from a network invoice, keeping constructor order, turning null strings
 * and lists into empty ones, integer flags into booleans, and converting each nested line item the
 * same way.
 */
@file:JvmName("RemoteInvoiceKt")

package com.rendarel.android.data.models.remote

import android.text.TextUtils

import com.rendarel.android.data.models.local.Invoice

import app.common.util.CommonUtils

import kotlin.math.roundToLong

fun RemoteInvoice.toLocal(): Invoice {
    // Arguments are positional, so they must follow Invoice's constructor order. Paid is false
    // when null or empty. Flags count as true above zero, so 2 gives true and 0 gives false.
    // Fee-inclusive balances round half up, so 12.5 becomes 13.
    return Invoice(id,
        receiptsGuid.orEmpty(),
        auctionId,
        auctionUrl.orEmpty(),
        bidderId,
        bidderName.orEmpty(),
        paddleNumber,
        name,
        // "paid" arrives either as the digit "1" or as a boolean string
        !paid.isNullOrEmpty() && (TextUtils.isDigitsOnly(paid) && paid == "1" || paid.toBoolean()),
        itemsDelivered,
        subTotal,
        shippingTotal,
        grandTotal,
        amountPaid,
        balanceDueWithFeeAmex.roundToLong(),
        CommonUtils.parseIntOrZero(fullPaidTransactionFee),
        balanceDueWithFee.roundToLong(),
        balanceDue,
        tax,
        taxRate,
        taxLabel,
        enableCreditCardSupport > 0,
        currencyCode,
        currencySymbol,
        dateInserted,
        dateUpdated,
        lineItems.orEmpty().map { it.toLocal() },
        totalItems,
        requireAddresstoPay > 0,
        organizationName.orEmpty(),
        gatewayId,
        extraGateways.orEmpty(),
        enablePromptPurchaseCoverCC > 0,
        enablePromptPurchaseCoverCCByDefault > 0)
}
