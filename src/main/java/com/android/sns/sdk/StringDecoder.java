/*
 * The project's decoding step for its hidden strings. It hands each string back as it is given.
 */
package com.android.sns.sdk;

public class StringDecoder {

    public static String decode(String str) {
        return str;
    }
}
