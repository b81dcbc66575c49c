/*
 * Builds a request URL by appending each parameter map entry to a base URL as a UTF-8 form-encoded
 * key=value pair.
 */
package com.bralavan.consumersdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Appends request parameters to a url as an encoded query string.
 */
public final class UrlBuilder {

    public static String buildUrl(String baseUrl, HashMap<String, String> params)
            throws MalformedURLException, UnsupportedEncodingException {
        if (baseUrl == null) {
            throw new MalformedURLException("No endpoint set.");
        }
        final StringBuilder builder = new StringBuilder(baseUrl);
        // If the base already carries a query, the new pairs continue it: "h/p?a=1" with {b: "x
        // y"} gives "h/p?a=1&b=x+y".
        char separator = baseUrl.indexOf('?') >= 0 ? '&' : '?';

        // Pairs follow the HashMap's iteration order, which need not match insertion order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(separator);
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            builder.append('=');
            // A null value still writes the key and '=', so {k: null} yields "?k=".
            if (entry.getValue() != null) {
                builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            separator = '&';
        }

        return builder.toString();
    }
}
