/*
 * Screen size in pixels.
 */
package com.dorronix.ui;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * {width, height} in pixels, or {-1, -1} when there is no activity.
     */
    public static int[] getScreen(Activity activity) {
        if (activity == null) {
            return new int[]{-1, -1};
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
