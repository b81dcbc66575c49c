/*
 * Holds a fixed map from identifier to hex-encoded key text, filled once when the class loads and
 * read through lookupKey, plus a process-wide enabled switch that starts false and changes only
 * through setEnabled.
 */
package com.bralavan.consumersdk.swiper.bbpos.util;

import java.util.HashMap;

public final class KeyTable {

    private KeyTable() {}

    private final static HashMap<String, String> keyTable;
    static {
        keyTable = new HashMap<String, String>();

        // Hex-encoded key data, looked up by identifier
        keyTable.put("Pixel", "235e63955ecbf86af6eef9528c14a27e29c3b97355540e5e7a6eccdd44c9366c" +
                "4a383064d2c626ae3799052b042c538dadbb35662032e2a40ed02da5b410dc127" +
                "f6f132a47a77c75a3bd808dae1e837e981b8d03e75bf1ec67c5813ea4eddc939" +
                "e789f085f3ff97278a0af8aafd28ea1");
    }

    public final static String keyName = "a";

    /**
     * Returns null for any identifier not put into the map by the static block.
     */
    public static String lookupKey(String keyID) {
        return keyTable.get(keyID);
    }

    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        KeyTable.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
