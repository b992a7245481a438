/*
 * Stand-in for the ad and login SDK, which is not rebuilt here. Each call is logged. It keeps the
 * game's touch updater, and an ad shown by showAd registers a touch listener for its id through it,
 * as an ad that takes touches does.
 */
package com.android.sns.sdk.decompose;

import android.util.Log;
import android.view.MotionEvent;

import com.android.sns.sdk.activity.GameTouchListener;

public class SNSGameApi {

    private static final String TAG = "SNSGameApi";
    private static DecomposeTouchListener touchListenerUpdater;

    public static void setTouchListenerUpdater(DecomposeTouchListener updater) {
        Log.i(TAG, "setTouchListenerUpdater");
        touchListenerUpdater = updater;
    }

    public static void initSNSSDK() {
        Log.i(TAG, "initSNSSDK");
    }

    public static void showPoster(String id) {
        Log.i(TAG, "showPoster " + id);
    }

    public static void closePoster(String id) {
        Log.i(TAG, "closePoster " + id);
    }

    public static void showAd(final String id) {
        Log.i(TAG, "showAd " + id);
        if (touchListenerUpdater != null) {
            touchListenerUpdater.updateListener(id, new GameTouchListener() {
                @Override
                public void touch(MotionEvent event) {
                    Log.i(TAG, "ad " + id + " touch " + event.getAction());
                }
            });
        }
    }

    public static void showBanner(String id) {
        Log.i(TAG, "showBanner " + id);
    }

    public static void show50sRewardVideo() {
        Log.i(TAG, "show50sRewardVideo");
    }

    public static void show50sInterstitial() {
        Log.i(TAG, "show50sInterstitial");
    }

    public static void login() {
        Log.i(TAG, "login");
    }

    public static void showAgeIcon() {
        Log.i(TAG, "showAgeIcon");
    }

    public static void dismissAgeIcon() {
        Log.i(TAG, "dismissAgeIcon");
    }

    public static void exit() {
        Log.i(TAG, "exit");
    }
}
