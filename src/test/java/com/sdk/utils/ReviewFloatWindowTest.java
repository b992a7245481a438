/*
 * Drives ReviewFloatWindow through one scripted lifecycle under Robolectric. It makes requests
 * before the window exists, creates it on an activity, drags its icon, holds a close back with
 * Parms.launchPause, and then shows it again and clicks the icon. Window presence is read from the
 * shadow WindowManager's view list. Timed steps run by idling the main looper, so delayed posts
 * execute without real waiting.
 */
package com.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ReviewFloatWindowTest {

	/**
	 * Counts floatWindows log entries whose message contains the marker text, the message logged
	 * when the window is asked for before it exists.
	 */
	private static long waitingLogs() {
		return ShadowLog.getLogsForTag("floatWindows").stream()
				.filter(item -> item.msg.contains("尚未初始化")).count();
	}

	private static List<View> views(WindowManager windowManager) {
		return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** One test, since the window's state is static: showing is asked for before it exists. */
	@Test
	public void floatWindowShowsMovesAndCloses() {
		ReviewFloatWindow.floatWindowsImg_Click();
		ReviewFloatWindow.showFloatWindows();
		// Each of the two calls made before onCreate is expected to log one such message; idling
		// must not raise the count past 2.
		idle(3);
		assertEquals(2, waitingLogs());

		Activity activity = Robolectric.setupActivity(Activity.class);
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		// Views that the activity's own setup already added, so later sizes are compared against
		// this baseline rather than zero.
		int windows = views(windowManager).size();
		new ReviewFloatWindow().onCreate(activity, true, 10, 20, null, "qq_group.png");
		List<View> views = views(windowManager);
		assertEquals(windows + 1, views.size());
		// The new window is the last view added: a frame with the icon at index 0 and a second
		// image at index 1, both holding drawables.
		FrameLayout frame = (FrameLayout) views.get(views.size() - 1);
		assertEquals(2, frame.getChildCount());
		ImageView icon = (ImageView) frame.getChildAt(0);
		assertNotNull(icon.getDrawable());
		assertNotNull(((ImageView) frame.getChildAt(1)).getDrawable());
		// Six seconds of queued tasks must leave the frame visible and add no further waiting
		// messages.
		idle(6);
		assertEquals(2, waitingLogs());
		assertEquals(View.VISIBLE, frame.getVisibility());

		WindowManager.LayoutParams params = (WindowManager.LayoutParams) frame.getLayoutParams();
		int x = params.x;
		int y = params.y;
		// The touch goes down at (5,5) and moves to (35,45), a delta of (30,40), so the params
		// must move by exactly that, x to x+30 and y to y+40.
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 35, 45, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 35, 45, 0));
		assertEquals(x + 30, params.x);
		assertEquals(y + 40, params.y);

		// While launchPause is set the close leaves the frame attached; once it is cleared, two
		// seconds of idling let the close complete, removing the view and marking it GONE.
		Parms.launchPause = true;
		ReviewFloatWindow.closeFloatWindows();
		assertTrue(views(windowManager).contains(frame));
		Parms.launchPause = false;
		idle(2);
		assertFalse(views(windowManager).contains(frame));
		assertEquals(View.GONE, frame.getVisibility());

		// Shown again after the close, then closed twice by its icon.
		ReviewFloatWindow.showFloatWindows();
		// The reshown frame sits at index windows, just after the baseline views, and keeps the
		// dragged x+30 position.
		FrameLayout shown = (FrameLayout) views(windowManager).get(windows);
		assertEquals(2, shown.getChildCount());
		assertEquals(x + 30, ((WindowManager.LayoutParams) shown.getLayoutParams()).x);
		ReviewFloatWindow.floatWindowsImg_Click();
		ReviewFloatWindow.floatWindowsImg_Click();
		// After two icon clicks only the baseline views remain.
		assertEquals(windows, views(windowManager).size());
	}
}
