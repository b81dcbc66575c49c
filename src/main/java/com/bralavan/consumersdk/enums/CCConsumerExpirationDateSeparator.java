/*
 * Pairs each separator character with a date pattern. A field's length is the length of its
 * pattern.
 */
package com.bralavan.consumersdk.enums;

public enum CCConsumerExpirationDateSeparator {
    /**
     * With no separator character, the default position of 2 does not apply, so this constant
     * returns -1 instead.
     */
    NONE('\0', "MMyyyy") {
        @Override
        public int getSeparatorPosition() { return -1; }
    },
    SLASH('/', "MM/yyyy"),
    SLASH_SHORT('/', "MM/yy"),
    SPACE(' ', "MM yyyy"),
    DASH('-', "MM-yyyy");

    private char mValue;
    private String mFormat;
    CCConsumerExpirationDateSeparator(char value, String format) {
        mValue = value;
        mFormat = format;
    }

    public String getFormat() {
        return mFormat;
    }

    /**
     * Examples: SLASH gives 7, SLASH_SHORT gives 5 and NONE gives 6.
     */
    public int getLength() {
        return mFormat.length();
    }

    /**
     * Index 2 because the month takes two characters, so in "MM/yyyy" the slash sits at position
     * 2.
     */
    public int getSeparatorPosition() { return 2; }

    public char getValue() {
        return mValue;
    }
}
