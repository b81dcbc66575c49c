package com.bralavan.consumersdk.swiper.config;

import android.text.TextUtils;

import com.bralavan.consumersdk.swiper.impl.device.SwipeData;

/**
 * Creates a configuration String from the {@link SwipeData} values.
 */
public class ConfigBuilder {

    /**
     * Creates the configuration string for the given card data.
     *
     * @param swipeData The card data to be configured.
     * @return the complete config string.
     */
    public static String buildConfig(SwipeData swipeData) {
        // Builds output such as gwz;type='bbpos-cpm2';t1='...';t2='...';ksn='...';hsn='...'; and
        // leaves out any field whose value is empty.
        StringBuilder configBuilder = new StringBuilder();
        configBuilder.append("gwz;");
        configBuilder.append(formatField("type", "bbpos-cpm2"));
        configBuilder.append(formatField("t1", swipeData.getTrack1()));
        configBuilder.append(formatField("t2", swipeData.getTrack2()));
        configBuilder.append(formatField("ksn", swipeData.getKsn()));
        // hsn is the first 14 characters of the KSN. A null KSN, or one shorter than 14, is
        // left out like any other empty field.
        String ksn = swipeData.getKsn();
        configBuilder.append(formatField("hsn", ksn != null && ksn.length() >= 14 ? ksn.substring(0, 14) : null));

        return configBuilder.toString();
    }

    private static String formatField(String name, String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return name + "='" + value + "';";
    }
}
