/*
 * Contract for registering a callback that receives a single true/false result.
 */
package com.android.sns.sdk;

public interface StateListener {
    interface BoolCallback {
        void onResult(boolean result);
    }
    void setListener(BoolCallback callback);
}
