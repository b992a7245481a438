/*
 * Request lifecycle callbacks: start, finish with a success flag, or error.
 */
package com.android.sns.sdk;

public interface RequestCallback {
    void onStart();
    void onFinish(boolean ok);
    void onError();
}
