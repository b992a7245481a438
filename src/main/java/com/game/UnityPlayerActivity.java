/*
 * Game activity that ties the lifecycle to SNSGameApi ad, poster and login calls. Touch listeners
 * arrive by ad id, either through the DecomposeTouchListener handed to SNSGameApi in onStart or
 * through addGameTouchListener. They are kept in listenerMap, and each one sees every touch before
 * normal dispatch. Cover-view callbacks start the SDK and its ads, and Back is routed to
 * SNSGameApi.exit.
 */
package com.game;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.sns.sdk.activity.GameTouchListener;
import com.android.sns.sdk.decompose.DecomposeTouchListener;
import com.android.sns.sdk.decompose.IDecomposeGameInterface;
import com.android.sns.sdk.decompose.SNSGameApi;
import com.android.sns.sdk.util.SDKLog;
import com.sdk.GameMainActivity;
import com.syvenix.utils.MainActivity;
import com.dorronix.sdk.TimeThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class UnityPlayerActivity extends GameMainActivity implements IDecomposeGameInterface {

  private TimeThreadUtils mTimeThreadComment;
  /**
   * Keyed by ad id, so registering the same id again replaces the earlier listener instead of
   * adding a second one.
   */
  private Map<String, GameTouchListener> listenerMap = new HashMap<>();

  private DecomposeTouchListener touchListenerUpdater = new DecomposeTouchListener() {
    @Override
    public void updateListener(String adId, GameTouchListener listener) {
      SDKLog.i("decompose", adId + "设置 touch 监听 ");
      listenerMap.put(adId, listener);
    }
  };


  @Override
  protected void onCreate(Bundle bundle) {
    SDKLog.e("decompose", "game activity create...");
    super.onCreate(bundle);

    new MainActivity().checkObb(this);
  }

  @Override
  protected void onStart() {
    SDKLog.w("decompose", "设置 touch updater...");
    // Registered again on every start; the same updater instance is passed each time.
    SNSGameApi.setTouchListenerUpdater(touchListenerUpdater);
    super.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Poster "220" is shown on each resume and closed on each pause, so it appears only while the
    // activity is in the foreground.
    SNSGameApi.showPoster("220");


  }

  @Override
  protected void onPause() {
    super.onPause();
    SNSGameApi.closePoster("220");
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Every listener sees every event, including events the activity later consumes, and they run
    // in HashMap order, which is unspecified.
    for (GameTouchListener item : listenerMap.values()) {
      item.touch(ev);
    }
    return super.dispatchTouchEvent(ev);
  }

  public void addGameTouchListener(String adId, GameTouchListener listener) {
    SDKLog.i("decompose", "设置touch监听..." + adId);
    listenerMap.put(adId, listener);
  }

  @Override
  public void onCoverViewShown() {
    SDKLog.w("decompose", "封面view展示");
    // The SDK is initialised before the ad, banner, login and age-icon calls that follow in this
    // handler.
    SNSGameApi.initSNSSDK();
    SNSGameApi.show50sRewardVideo();
    SNSGameApi.showAd("903");
    SNSGameApi.showBanner("104");
    SNSGameApi.show50sInterstitial();
    SNSGameApi.showAd("120");
    SNSGameApi.login();
    SNSGameApi.showAgeIcon();

  }

  @Override
  public void onCoverViewDismiss() {
    SDKLog.w("decompose", "封面view关闭");
    SNSGameApi.dismissAgeIcon();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      SNSGameApi.exit();
      // Returning true consumes Back, so the parent's onKeyDown never runs for it.
      return true;
    }
    return super.onKeyDown(keyCode, keyEvent);
  }
}
