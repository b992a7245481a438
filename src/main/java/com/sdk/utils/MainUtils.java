/*
 * Helpers for the game activity: the network check that closes the app, and logging.
 */
package com.sdk.utils;

import android.app.Activity;
import android.util.Log;

import com.android.sns.sdk.NetworkUtil;

public class MainUtils {

  /**
   * Without a connected network the activity finishes, which closes the app.
   */
  public static void if_no_net_close_app(Activity activity) {
    if (!NetworkUtil.isAvailable(activity)) {
      show_log("MainUtils", "no network, closing");
      activity.finish();
    }
  }

  public static void show_log(String tag, String msg) {
    Log.i(tag, msg);
  }
}
