/*
 * Tests how UnityPlayerActivity's launch treats the game's OBB file under Robolectric. With the
 * file present the game starts without a dialog. With it missing, the data is copied from the
 * app's APK while a dialog shows. CopyObbHelper.stopCopy cuts a running copy short. apkWith writes
 * a temporary zip and points the application's sourceDir at it, so the copy reads that zip, and a
 * start of the game is detected from a log message.
 */
package com.syvenix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;

import com.game.Launcher;
import com.game.UnityPlayerActivity;
import com.game.UnityPlayerActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private final Context app = RuntimeEnvironment.getApplication();
  private final File obb = UnityPlayerActivityTest.obbFile();

  @Before
  public void giveTheDeviceItsObbFolder() {
    // Registers external storage as a shadow external directory so the OBB path under it can be
    // written and read.
    ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
  }

  /** Makes the app's APK hold the given OBB data, beside entries that are not to be copied. */
  private void apkWith(byte[] obbData) throws IOException {
    File apk = File.createTempFile("game", ".apk");
    apk.deleteOnExit();
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
      zip.putNextEntry(new ZipEntry("assets/sdcard/game.obb"));
      zip.write(obbData);
      // Copied after the OBB data, either would overwrite it.
      zip.putNextEntry(new ZipEntry("assets/infoplay/x"));
      zip.putNextEntry(new ZipEntry("res/a.png"));
    }
    // Setting sourceDir to the temporary zip makes it the APK that the copy code opens.
    app.getApplicationInfo().sourceDir = apk.getPath();
  }

  private static boolean gameStarted() {
    return ShadowLog.getLogsForTag("test1111111").stream()
        .anyMatch(item -> item.msg.endsWith("Resume_ID 220"));
  }

  @Test
  public void withTheObbInPlaceTheGameStartsAtOnce() throws IOException {
    // Nothing removes the OBB here, so no dialog may have been shown and the game must have
    // started.
    UnityPlayerActivityTest.launch();
    assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    assertTrue(gameStarted());
  }

  @Test
  public void withoutTheObbTheApkDataIsCopiedFirst() throws Exception {
    byte[] data = "obb data".getBytes("UTF-8");
    apkWith(data);
    // The second launch, after the data was removed, copies it again in the same process.
    for (int launch = 0; launch < 2; launch++) {
      // Deleting the file before each setup forces the copy path; the dialog must close within
      // five seconds of idling.
      obb.delete();
      Robolectric.buildActivity(UnityPlayerActivity.class).setup();
      Dialog dialog = ShadowDialog.getLatestDialog();
      Launcher.idleUntil(() -> !dialog.isShowing(), 5);
      assertFalse(dialog.isShowing());
    }
    // The file must match the OBB entry's bytes exactly, so neither later zip entry was written
    // over it.
    assertArrayEquals(data, Files.readAllBytes(obb.toPath()));
    assertTrue(gameStarted());
  }

  @Test
  public void stopCopyEndsARunningCopy() throws Exception {
    // 32 << 20 is 32 MiB, large enough that the copy is still running when stopCopy follows
    // startCopy.
    int size = 32 << 20;
    apkWith(new byte[size]);
    // A one-element array lets the anonymous listener set a flag the test then reads.
    boolean[] failed = new boolean[1];
    CopyObbHelper helper = CopyObbHelper.getInstance();
    helper.setOnCopyProgressListener(new CopyObbHelper.onCopyProgressListener() {
      public void onCopyStart(long totalSize) {
      }

      public void onCopyProgress(long currentSize, long totalSize) {
      }

      public void onCopyEnd(String path) {
      }

      public void onCopyFail() {
        failed[0] = true;
      }
    });

    helper.startCopy(app);
    helper.stopCopy();
    // onCopyFail must fire within five seconds, and a file shorter than 32 MiB shows the copy
    // stopped partway.
    Launcher.idleUntil(() -> failed[0], 5);

    assertTrue(failed[0]);
    assertTrue(obb.length() < size);
  }
}
