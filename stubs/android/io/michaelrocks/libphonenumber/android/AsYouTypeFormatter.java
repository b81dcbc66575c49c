// Stand-in for libphonenumber-android's AsYouTypeFormatter (not served here): hands on to Google's
// libphonenumber. Only the members the country code picker calls.
package io.michaelrocks.libphonenumber.android;

public class AsYouTypeFormatter {
    private final com.google.i18n.phonenumbers.AsYouTypeFormatter formatter;

    AsYouTypeFormatter(com.google.i18n.phonenumbers.AsYouTypeFormatter formatter) {
        this.formatter = formatter;
    }

    public void clear() {
        formatter.clear();
    }

    public String inputDigit(char digit) {
        return formatter.inputDigit(digit);
    }
}
