/*
 * Turns a decimal amount string into US-dollar currency text rounded half-up to two places, e.g.
 * "12.345" becomes "$12.35"; null is read as "0.00", and non-numeric text makes the BigDecimal
 * constructor throw NumberFormatException.
 */
package com.bralavan.consumersdk.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public final class AmountFormatter {

    public static String formatCurrency(final String amountToFormat) {

        final BigDecimal decimal;

        String amount = amountToFormat != null ? amountToFormat : "0.00";

        decimal = new BigDecimal(amount);
        final NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        return format.format(decimal.setScale(2, BigDecimal.ROUND_HALF_UP));
    }
}
