/*
 * Loads fonts by file name from the assets "fonts" folder and keeps each Typeface in a static map,
 * so repeated requests for the same name reuse one instance; nothing here ever removes an entry.
 */
package com.bralavan.consumersdk.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public final class TypefaceCache {

    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();
    private static String fontsFolder = "fonts";

    public static Typeface loadTypeface(Context context, String name) {

        Typeface typeface = typefaceCache.get(name);

        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontsFolder + "/" + name);
            typefaceCache.put(name, typeface);
        }

        return typeface;
    }
}
