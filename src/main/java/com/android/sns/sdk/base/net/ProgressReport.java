/*
 * The SDK's analytics report. Each custom event is written to the log.
 */
package com.android.sns.sdk.base.net;

import android.content.Context;

import com.android.sns.sdk.util.SDKLog;

public class ProgressReport {

    public static void reportCustomEvent(Context context, String event, String value) {
        SDKLog.i("ProgressReport", event + " " + value);
    }
}
