/*
 * Handed to the SDK by the game activity, so the SDK can register an ad's touch listener by ad id.
 */
package com.android.sns.sdk.decompose;

import com.android.sns.sdk.activity.GameTouchListener;

public interface DecomposeTouchListener {
    void updateListener(String adId, GameTouchListener listener);
}
