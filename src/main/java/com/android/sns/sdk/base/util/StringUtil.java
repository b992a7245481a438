/*
 * String checks.
 */
package com.android.sns.sdk.base.util;

/**
 * Returns false for null as well as for "", but a blank string such as " " counts as non-empty.
 */
public class StringUtil {

    public static boolean isNotEmptyString(String str) {
        return str != null && !str.isEmpty();
    }
}
