/*
 * Starts the app as a device would: its launcher activity, run by Robolectric. The device gets its
 * OBB folder, the activity is taken to resumed, the main looper runs until the first-run data copy
 * has ended, and what the app shows is printed. System.exit ends the run, since Robolectric leaves
 * a thread behind that would keep it alive.
 */
package com.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

  public static void main(String[] args) {
    org.junit.runner.Result result = JUnitCore.runClasses(Launcher.class);
    for (Failure failure : result.getFailures()) {
      System.out.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void launch() throws InterruptedException {
    ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
    UnityPlayerActivity activity = Robolectric.setupActivity(UnityPlayerActivity.class);
    idleUntil(() -> !copying(), 10);
    System.out.println("Activity: " + activity.getClass().getName());
    print(activity.getWindow().getDecorView(), "");
    if (copying()) {
      System.out.println("Dialog: " + ShadowDialog.getLatestDialog());
    }
    Toast toast = ShadowToast.getLatestToast();
    if (toast != null) {
      System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }
  }

  /** Runs the main looper until done holds, for at most the given seconds. */
  public static void idleUntil(BooleanSupplier done, int seconds) throws InterruptedException {
    for (long end = System.currentTimeMillis() + seconds * 1000L;
        !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private static boolean copying() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog != null && dialog.isShowing();
  }

  private static void print(View view, String indent) {
    String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
    System.out.println(indent + view.getClass().getSimpleName()
        + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + text);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        print(group.getChildAt(i), indent + "  ");
      }
    }
  }
}
