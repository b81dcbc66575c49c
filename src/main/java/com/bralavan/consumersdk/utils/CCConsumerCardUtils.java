/*
 * Card-number helpers for input checks and display. getIssuerFromCardNumber classifies a number by
 * its leading digits, and the max-length, length and security-code rules all switch on its result.
 * validateCardNumber joins the issuer length rule with the checksum in validateCard.
 * getFormattedCard masks and spaces a number, and validateExpirationDate compares a parsed date
 * with the current month; every method is static and keeps no state.
 */
package com.bralavan.consumersdk.utils;

import android.text.TextUtils;

import com.bralavan.consumersdk.enums.CCConsumerCardIssuer;
import com.bralavan.consumersdk.enums.CCConsumerCardMaskSpacing;
import com.bralavan.consumersdk.enums.CCConsumerMaskFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CCConsumerCardUtils {

    /**
     * For example, a number starting 37 gives 15 and one starting 51 gives 16, while ISSUER_OTHER
     * and any unlisted issuer give -1. A null number throws NullPointerException from
     * String.matches inside the issuer check.
     */
    public static int consumerMaxCardLengthForCardNumber(String cardNumber) {
        switch (getIssuerFromCardNumber(cardNumber)) {
            case ISSUER_VISA:
                return 19;
            case ISSUER_AMEX:
                return 15;
            case ISSUER_MASTERCARD:
            case ISSUER_DINERS:
                return 16;
            case ISSUER_DISCOVER:
                return 19;
            case ISSUER_MAESTRO:
                return 19;
            case ISSUER_JCB:
                return 19;
            default:
                return -1;
        }
    }

    /**
     * Method getFormattedCard
     * <p>
     * Gets the card number masked and spaced as requested.
     *
     * @param card        String of the card number
     * @param maskCharStr Character used for masking
     * @param format      Desired mask format
     * @param maskSpacing Option for spacing for display masks
     * @return String of a formatted masked card, or null if the card is empty
     */
    public static String getFormattedCard(String card, char maskCharStr, CCConsumerMaskFormat format, CCConsumerCardMaskSpacing maskSpacing) {
        // Starting from the raw input means a card too short for the chosen mask, such as four
        // digits under CARD_MASK_LAST_FOUR, comes back unmasked.
        String formattedCard = card;
        if (TextUtils.isEmpty(card)) {
            return null;
        }
        // A null format or spacing falls back to masking all but the last four with no spaces.
        if (format == null) {
            format = CCConsumerMaskFormat.CARD_MASK_LAST_FOUR;
        }
        if (maskSpacing == null) {
            maskSpacing = CCConsumerCardMaskSpacing.CARD_MASK_SPACING_NONE;
        }
        StringBuilder spaceString = new StringBuilder();
        switch (format) {
            case FIRST_LAST_FOUR:
                if (card.length() > 8) {
                    formattedCard = null;
                    spaceString.append(card);
                    // new char[n] holds n '\0' characters, which the replace turns into n mask
                    // characters; with '*', a 16-digit card becomes its first four digits, eight
                    // stars and its last four.
                    spaceString.replace(4, card.length() - 4, new String(new char[card.length() - 8]).replace("\0", String.valueOf(maskCharStr)));
                }
                break;
            case CARD_MASK_LAST_FOUR:
                if (card.length() > 4) {
                    formattedCard = null;
                    spaceString.append(card);
                    // With '#', "123456789" becomes "#####6789".
                    spaceString.replace(0, card.length() - 4, new String(new char[card.length() - 4]).replace("\0", String.valueOf(maskCharStr)));
                }
                break;
            case LAST_FOUR:
                if (card.length() > 4) {
                    formattedCard = null;
                    spaceString.append(card.substring(card.length() - 4));
                }
                break;
            default:
                // Any other format leaves the builder empty, so the result is an empty string.
                formattedCard = null;
                break;
        }
        if (formattedCard == null) {
            formattedCard = spaceString.toString();
        }
        switch (maskSpacing) {
            case CARD_MASK_SPACING_EVERY_CHARACTER:
                // Puts a space after each character and trims the last one, so "12**" becomes "1 2
                // * *".
                formattedCard = formattedCard.replaceAll("(.{1})", "$1 ").trim();
                break;
            case CARD_MASK_SPACING_EVERY_CHARACTER_AND_FOUR:
                formattedCard = formattedCard.replaceAll("(.{1})", "$1 ").trim();
                if (formattedCard.length() > 8) {
                    // After per-character spacing, each eight-character run holds four characters
                    // and their spaces, so "12345678" becomes "1 2 3 4     5 6 7 8", with five
                    // spaces between groups; a shorter tail is left as is.
                    formattedCard = formattedCard.replaceAll("(.{8})", "$1    ").trim();
                }
                break;
            case CARD_MASK_SPACING_EVERY_FOUR:
                if (formattedCard.length() > 4) {
                    // Appends three spaces after each full group of four, so "1234567890" becomes
                    // "1234   5678   90".
                    formattedCard = formattedCard.replaceAll("(.{4})", "$1   ").trim();
                }
                break;
            default:
                break;
        }
        return formattedCard;
    }

    /**
     * Method getIssuerFromCardNumber
     *
     * @param cardNumber card number
     * @return CardIssuer
     */
    public static CCConsumerCardIssuer getIssuerFromCardNumber(String cardNumber) {
        // The first matching prefix wins. So 54 and 55 reach the Mastercard rule, and 6011 returns
        // Discover before the broad Maestro "6" rule. Only the prefix is
        // checked.
        if (cardNumber.matches("3[47].*")) {
            return CCConsumerCardIssuer.ISSUER_AMEX;
        } else if (cardNumber.matches("3(0[0-59]|[689]).*")) {
            return CCConsumerCardIssuer.ISSUER_DINERS;
        } else if (cardNumber.matches("6(011|5|4[4-9]|22(12[6-9]|1[3-9][0-9]|[2-8][0-9]{2}|9[01][0-9]|92[0-5])).*")) {
            return CCConsumerCardIssuer.ISSUER_DISCOVER;
        } else if (cardNumber.matches("35(2[8-9]|[3-8]).*")) {
            return CCConsumerCardIssuer.ISSUER_JCB;
        } else if (cardNumber.matches("(2(22[1-9]|2[3-9][0-9]|[3-6][0-9][0-9]|7[0-1][0-9]|720)|5[1-5]).*")) {
            return CCConsumerCardIssuer.ISSUER_MASTERCARD;
        } else if (cardNumber.matches("4.*")) {
            return CCConsumerCardIssuer.ISSUER_VISA;
        } else if (cardNumber.matches("(5[06-9]|6).*")) {
            return CCConsumerCardIssuer.ISSUER_MAESTRO;
        } else {
            return CCConsumerCardIssuer.ISSUER_OTHER;
        }
    }

    /**
     * Method isCvvValid
     *
     * @param securityCode security code to test for validity
     * @param cardNumber card number to test
     * @return result of test.
     */
    public static boolean isCvvValid(String securityCode, String cardNumber) {
        boolean isValid = false;
        // Empty or non-digit input fails before the issuer lookup, which also keeps a null card
        // number out of String.matches.
        if (TextUtils.isEmpty(securityCode)
                || TextUtils.isEmpty(cardNumber)
                || !securityCode.matches("[0-9]+")) {
            return false;
        }
        // Amex needs exactly four digits, the other named issuers three, and an unrecognised
        // number accepts three or four; ISSUER_NONE reaches default and stays false.
        switch (getIssuerFromCardNumber(cardNumber)) {
            case ISSUER_AMEX:
                isValid = securityCode.length() == 4;
                break;
            case ISSUER_VISA:
            case ISSUER_MASTERCARD:
            case ISSUER_DISCOVER:
            case ISSUER_DINERS:
            case ISSUER_MAESTRO:
            case ISSUER_JCB:
                isValid = securityCode.length() == 3;
                break;
            case ISSUER_OTHER:
                isValid = (securityCode.length() == 3 || securityCode.length() == 4);
                break;
            default:
                break;
        }
        return isValid;
    }

    /**
     * Method validateCard
     *
     * @param creditCardNumber String of card number to be validated
     * @return result
     */
    public static boolean validateCard(String creditCardNumber) {
        if (TextUtils.isEmpty(creditCardNumber)) {
            return false;
        }
        if (!creditCardNumber.matches("[0-9]+")) { //Check that input is numbers only
            return false;
        }
        boolean isValid = true;
        int length = creditCardNumber.length();
        if (length < 13 || length > 19) {
            return false;
        }
        char[] creditCardNumberArray = creditCardNumber.toCharArray();
        int[] creditCardNumberDigits = new int[length];
        // Luhn check: the length's parity picks which left-hand positions are doubled, so doubling
        // always hits every second digit counting left from the last. A doubled value above 9
        // becomes its digit sum, as %10 + 1 equals subtracting 9, so 8 becomes 16 and then 7.
        for (int i = 0; i < length; i++) {
            if (length % 2 == 0) {
                if (i % 2 == 0) {
                    creditCardNumberDigits[i] = Integer.parseInt(String.valueOf(creditCardNumberArray[i]));
                    creditCardNumberDigits[i] = creditCardNumberDigits[i] * 2;
                    if (creditCardNumberDigits[i] > 9) {
                        creditCardNumberDigits[i] = creditCardNumberDigits[i] % 10 + 1;
                    }
                } else {
                    creditCardNumberDigits[i] = Integer.parseInt(String.valueOf(creditCardNumberArray[i]));
                }
            } else {
                if (i % 2 == 1) {
                    creditCardNumberDigits[i] = Integer.parseInt(String.valueOf(creditCardNumberArray[i]));
                    creditCardNumberDigits[i] = creditCardNumberDigits[i] * 2;
                    if (creditCardNumberDigits[i] > 9) {
                        creditCardNumberDigits[i] = creditCardNumberDigits[i] % 10 + 1;
                    }
                } else {
                    creditCardNumberDigits[i] = Integer.parseInt(String.valueOf(creditCardNumberArray[i]));
                }
            }
        }
        int sum = 0;
        for (int creditCardNumberDigit : creditCardNumberDigits) {
            sum += creditCardNumberDigit;
        }
        // For "4111111111111111", the doubled positions give 8 plus seven 2s and the rest eight
        // 1s, summing to 30, so it passes.
        if (sum % 10 != 0) {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Method validateCardLength
     *
     * @param cardNumber Card number to test for proper length
     * @return result of test.
     */
    public static boolean validateCardLength(String cardNumber) {
        boolean answer = false;
        // Each !(length != n) is length == n: Visa allows 13, 16 or 19, Amex 15, Mastercard 16,
        // Discover and JCB 16 or 19, Diners 14 or 16, Maestro 12 to 19; ISSUER_OTHER stays false.
        switch (getIssuerFromCardNumber(cardNumber)) {
            case ISSUER_VISA:
                answer = !(cardNumber.length() != 13) ||
                        !(cardNumber.length() != 16) ||
                        !(cardNumber.length() != 19);
                break;
            case ISSUER_AMEX:
                answer = !(cardNumber.length() != 15);
                break;
            case ISSUER_MASTERCARD:
                answer = !(cardNumber.length() != 16);
                break;
            case ISSUER_DISCOVER:
            case ISSUER_JCB:
                answer = !(cardNumber.length() != 16) ||
                        !(cardNumber.length() != 19);
                break;
            case ISSUER_DINERS:
                answer = !(cardNumber.length() != 14) ||
                        !(cardNumber.length() != 16);
                break;
            case ISSUER_MAESTRO:
                answer = !(cardNumber.length() < 12) &&
                        !(cardNumber.length() > 19);
                break;
            case ISSUER_NONE:
            case ISSUER_OTHER:
                break;
        }
        return answer;
    }

    /**
     * Method validateCardNumber
     *
     * @param cardNumber Card number to test for proper length and valid number
     * @return result of test.
     */
    public static boolean validateCardNumber(String cardNumber) {
        // The length rule runs first and short-circuits, so the checksum only sees numbers of an
        // accepted length.
        return validateCardLength(cardNumber) && validateCard(cardNumber);
    }

    /**
     * Method validateCvvNumber
     *
     * @param cvvNumber CVV to test for errors
     * @return result of test
     */
    public static boolean validateCvvNumber(String cvvNumber) {
        if (TextUtils.isEmpty(cvvNumber)) {
            return false;
        }
        if (!cvvNumber.matches("[0-9]+")) {
            return false; //check that input is numbers only
        }
        // Accepts any three- or four-digit string whatever the issuer, unlike isCvvValid.
        return !(cvvNumber.length() != 3) || !(cvvNumber.length() != 4);
    }

    /**
     * Method validateExpirationDate
     *
     * @param expirationDateString expiration date as a string
     * @param expirationDateFormat format of expiration date
     * @return result of test.
     */
    public static boolean validateExpirationDate(String expirationDateString, String
            expirationDateFormat) {

        if (TextUtils.isEmpty(expirationDateString) || TextUtils.isEmpty(expirationDateFormat)) {
            return false;
        }
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1 here and in the comparison below.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat(expirationDateFormat, Locale.US);
        // Non-lenient parsing makes an out-of-range field such as month 13 throw ParseException,
        // returning false, instead of rolling into the next year.
        sdf.setLenient(false);
        try {
            Date convertedDate = sdf.parse(expirationDateString);
            Calendar c = Calendar.getInstance();
            c.setTime(convertedDate);
            // A card stays valid through its whole expiry month: the current year and month return
            // true, and any later year returns true whatever its month.
            return c.get(Calendar.YEAR) > currentYear
                    || (currentYear == c.get(Calendar.YEAR) && (c.get(Calendar.MONTH) + 1) >= currentMonth);
        } catch (ParseException e) {
            return false;
        }
    }
}
