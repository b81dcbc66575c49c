// Stand-in for libphonenumber-android's PhoneNumberUtil (io.michaelrocks:libphonenumber-android, which no
// registry here serves; the country code picker calls it). It hands on to Google's libphonenumber
// (com.googlecode.libphonenumber), which does the same work from the metadata in its own jar.
// Only the members the picker calls.
package io.michaelrocks.libphonenumber.android;

import android.content.Context;

/**
 * Hands each call on to Google's libphonenumber singleton and wraps its numbers and exceptions in
 * the local types. createInstance ignores its Context, whereas the library uses it to load
 * metadata from the app's assets; here the metadata comes from Google's jar.
 */
public class PhoneNumberUtil {
    public enum PhoneNumberType {
        FIXED_LINE, MOBILE, FIXED_LINE_OR_MOBILE, TOLL_FREE, PREMIUM_RATE, SHARED_COST, VOIP,
        PERSONAL_NUMBER, PAGER, UAN, VOICEMAIL, UNKNOWN
    }

    public enum PhoneNumberFormat { E164, INTERNATIONAL, NATIONAL, RFC3966 }

    private final com.google.i18n.phonenumbers.PhoneNumberUtil util =
            com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();

    public static PhoneNumberUtil createInstance(Context context) {
        return new PhoneNumberUtil();
    }

    public static String normalizeDigitsOnly(CharSequence number) {
        return com.google.i18n.phonenumbers.PhoneNumberUtil.normalizeDigitsOnly(number);
    }

    public Phonenumber.PhoneNumber parse(CharSequence number, String region) throws NumberParseException {
        try {
            return new Phonenumber.PhoneNumber(util.parse(number, region));
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            throw new NumberParseException(e.getMessage());
        }
    }

    public String format(Phonenumber.PhoneNumber number, PhoneNumberFormat format) {
        return util.format(number.number, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.valueOf(format.name()));
    }

    public boolean isValidNumber(Phonenumber.PhoneNumber number) {
        return util.isValidNumber(number.number);
    }

    public Phonenumber.PhoneNumber getExampleNumberForType(String region, PhoneNumberType type) {
        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber example =
                util.getExampleNumberForType(region, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType.valueOf(type.name()));
        return example == null ? null : new Phonenumber.PhoneNumber(example);
    }

    public AsYouTypeFormatter getAsYouTypeFormatter(String region) {
        return new AsYouTypeFormatter(util.getAsYouTypeFormatter(region));
    }
}
