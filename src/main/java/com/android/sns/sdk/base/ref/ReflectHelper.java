/*
 * Reflection lookups.
 */
package com.android.sns.sdk.base.ref;

import java.lang.reflect.Field;

public class ReflectHelper {

    public static class Static {

        /**
         * The value of a static field, or null when the class or the field is missing.
         */
        public static Object getFieldObject(String className, String fieldName) {
            try {
                Field field = Class.forName(className).getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
    }
}
