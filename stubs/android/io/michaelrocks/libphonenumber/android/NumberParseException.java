// Stand-in for libphonenumber-android's NumberParseException (not served here): what PhoneNumberUtil.parse
// throws when Google's libphonenumber cannot parse the number.
package io.michaelrocks.libphonenumber.android;

public class NumberParseException extends Exception {
    public NumberParseException(String message) {
        super(message);
    }
}
