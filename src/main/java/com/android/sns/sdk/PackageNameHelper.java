/*
 * The package name that plugin lookups build class names from.
 */
package com.android.sns.sdk;

import android.content.Context;

public class PackageNameHelper {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
