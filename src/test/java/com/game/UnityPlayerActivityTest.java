/*
 * Drives UnityPlayerActivity under Robolectric and checks its calls into the SDK, read back in
 * order from the log lines tagged SNSGameApi. launch creates a file of exactly
 * MainActivity.obbSize bytes at the path checkObb reads, so the activity starts without copying
 * data; ADPluginTest and MiPluginInformationTest launch the game the same way. The tests cover
 * lifecycle and back key calls, touch listeners keyed by id, closing without network after a
 * minute, the stored rating reset, the exit dialog, the name label and font scale.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sns.sdk.decompose.SNSGameApi;
import com.dorronix.sdk.DataUtil;
import com.syvenix.utils.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

  /** Where MainActivity.checkObb looks for the game's OBB data. */
  public static File obbFile() {
    // The 1.0 sits where the app's versionName goes in the file name, between main and the package
    // name.
    return new File(Environment.getExternalStorageDirectory(),
        "Android/obb/com.game/main.1.0.com.game.obb");
  }

  /** Launches the game with its OBB data already in place, so no copy runs. */
  public static ActivityController<UnityPlayerActivity> launch() throws IOException {
    File obb = obbFile();
    obb.getParentFile().mkdirs();
    try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
      // setLength gives the file its expected size without writing any content.
      file.setLength(MainActivity.obbSize);
    }
    // setup takes the activity through create, start, postCreate, resume and visible.
    return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
  }

  private static List<String> sdkCalls() {
    // Each message is one SDK call with its arguments; the list keeps the logging order, so the
    // tests index into it.
    return ShadowLog.getLogsForTag("SNSGameApi").stream().map(item -> item.msg)
        .collect(Collectors.toList());
  }

  @Test
  public void lifecycleAndBackDriveTheSdk() throws IOException {
    ActivityController<UnityPlayerActivity> controller = launch();
    UnityPlayerActivity activity = controller.get();
    // Launching alone registers the touch updater and shows poster 220.
    assertEquals(Arrays.asList("setTouchListenerUpdater", "showPoster 220"), sdkCalls());

    controller.pause();
    assertEquals("closePoster 220", sdkCalls().get(2));

    activity.onCoverViewShown();
    // Showing the cover view makes eight calls in exactly this order, and dismissing it then
    // removes the age icon.
    assertEquals(Arrays.asList("initSNSSDK", "show50sRewardVideo", "showAd 903", "showBanner 104",
        "show50sInterstitial", "showAd 120", "login", "showAgeIcon"), sdkCalls().subList(3, 11));
    activity.onCoverViewDismiss();
    assertEquals("dismissAgeIcon", sdkCalls().get(11));

    // Back is consumed and handed to the SDK's exit, and the activity does not finish by itself.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
        KeyEvent.KEYCODE_BACK)));
    assertEquals("exit", sdkCalls().get(12));
    assertFalse(activity.isFinishing());
  }

  @Test
  public void everyTouchListenerSeesTheTouchAndAnIdReplacesItsListener() throws IOException {
    UnityPlayerActivity activity = launch().get();
    List<String> seen = new ArrayList<>();
    activity.addGameTouchListener("a", event -> seen.add("a1"));
    // A second listener under id "a" replaces the first, so "a1" never runs; seen is sorted so the
    // check does not depend on the order in which listeners run.
    activity.addGameTouchListener("a", event -> seen.add("a2"));
    activity.addGameTouchListener("b", event -> seen.add("b"));
    SNSGameApi.showAd("903");

    activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));

    seen.sort(null);
    assertEquals(Arrays.asList("a2", "b"), seen);
    assertTrue(sdkCalls().contains("ad 903 touch 0"));
  }

  @Test
  public void withoutNetworkTheAppClosesAMinuteAfterStart() throws IOException {
    UnityPlayerActivity online = launch().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    assertFalse(online.isFinishing());

    Context app = RuntimeEnvironment.getApplication();
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    UnityPlayerActivity offline = launch().get();
    // Without a network the activity is still running at 59 seconds and finishing at 60, while the
    // online launch was still running after a full minute.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
    assertFalse(offline.isFinishing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(offline.isFinishing());
  }

  @Test
  public void aStoredRatingIsClearedOnStart() throws IOException {
    // A stored rating of 1 is cleared by launch, leaving the flag at -1, and getPingjiaTime gives
    // 10 and then 20 on successive calls.
    DataUtil.getInstance(RuntimeEnvironment.getApplication()).saveIntData("pingjia", 1);
    UnityPlayerActivity activity = launch().get();
    assertEquals(-1, activity.getPingjiaFlag());
    assertEquals(10, activity.getPingjiaTime());
    assertEquals(20, activity.getPingjiaTime());
  }

  @Test
  public void exitAsksOnlyWhenTold() throws IOException {
    UnityPlayerActivity activity = launch().get();
    // false closes without a dialog; true shows one, checked by its exact message text.
    activity.exit(false);
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    activity.exit(true);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals("退出游戏?", shadowOf(dialog).getMessage());
  }

  @Test
  public void showsTheCompanyLabelUntilHidden() throws IOException {
    UnityPlayerActivity activity = launch().get();
    assertEquals("Game", activity.appName());
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    // The label is the decor view's last child and shows the app name until hideCompany makes it
    // GONE.
    View label = decor.getChildAt(decor.getChildCount() - 1);
    assertEquals("Game", ((TextView) label).getText().toString());
    assertEquals(View.VISIBLE, label.getVisibility());

    activity.hideCompany();
    assertEquals(View.GONE, label.getVisibility());
  }

  @Test
  public void resourcesComeBackWithTheDefaultFontScale() throws IOException {
    UnityPlayerActivity activity = launch().get();
    Resources resources = activity.getBaseContext().getResources();
    Configuration large = new Configuration(resources.getConfiguration());
    large.fontScale = 2f;
    // The base context's resources now report font scale 2, yet the activity's own resources still
    // report 1.
    resources.updateConfiguration(large, resources.getDisplayMetrics());
    assertEquals(2f, resources.getConfiguration().fontScale, 0f);

    assertEquals(1f, activity.getResources().getConfiguration().fontScale, 0f);
  }
}
