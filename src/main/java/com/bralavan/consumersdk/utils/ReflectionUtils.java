/*
 * Reads, by name, a field declared directly on the object's runtime class, overriding access
 * checks; any failure, such as an unknown or inherited field name or a null object, is passed to
 * ConsumerLogger.logException and yields null.
 */
package com.bralavan.consumersdk.utils;

import java.lang.reflect.Field;

public class ReflectionUtils {

    private static final String TAG = "f";

    public static Object getPrivateField(Object injected, String field) {
        Object value;

        try {
            Field declaredField = injected.getClass().getDeclaredField(field);
            declaredField.setAccessible(true);
            value = declaredField.get(injected);
        } catch (Exception e) {
            ConsumerLogger.logException(TAG, e.getMessage(), e);
            value = null;
        }

        return value;
    }
}
