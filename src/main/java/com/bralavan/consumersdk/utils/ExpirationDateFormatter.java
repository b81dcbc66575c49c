/*
 * Removes the separator from an expiration date by deleting the one character at the separator's
 * reported position, for SPACE, SLASH, SLASH_SHORT and DASH; any other constant leaves the text as
 * it is, and empty text or a null separator returns null.
 */
package com.bralavan.consumersdk.utils;

import android.text.TextUtils;

import com.bralavan.consumersdk.enums.CCConsumerExpirationDateSeparator;

public final class ExpirationDateFormatter {

    public static String removeSeparator(final String expirationDate, CCConsumerExpirationDateSeparator separator) {

        if (TextUtils.isEmpty(expirationDate) || separator == null) {
            return null;
        }

        StringBuilder editBuilder = new StringBuilder(expirationDate);

        switch (separator) {
            case SPACE:
            case SLASH:
            case SLASH_SHORT:
            case DASH:
                editBuilder = editBuilder.deleteCharAt(separator.getSeparatorPosition());
                break;
        }

        return editBuilder.toString();
    }
}
