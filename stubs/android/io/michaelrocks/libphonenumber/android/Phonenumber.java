// Stand-in for libphonenumber-android's Phonenumber (not served here): wraps Google's libphonenumber's
// parsed number. Only the members the country code picker calls.
package io.michaelrocks.libphonenumber.android;

public final class Phonenumber {
    public static class PhoneNumber {
        final com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number;

        PhoneNumber(com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number) {
            this.number = number;
        }

        public long getNationalNumber() {
            return number.getNationalNumber();
        }
    }
}
