/*
 * An ad's view of the game's touches.
 */
package com.android.sns.sdk.activity;

import android.view.MotionEvent;

public interface GameTouchListener {
    void touch(MotionEvent event);
}
