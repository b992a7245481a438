/*
 * Loads a native library by its short name.
 */
package com.android.sns.sdk;

public class NativeLoader {

    public static void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
