/*
 * Checks HandlerUtils.Board's code lookup and the timing of TimeThreadUtils. Board codes -1 to 12
 * map to the constants in declaration order, and any other code maps to null. A TimeThreadUtils
 * built with 2 delivers no message within the first 1.2 seconds, then delivers one with what 0,
 * and its thread ends after setStop.
 */
package com.dorronix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.game.Launcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimersTest {

	@Test
	public void boardValueOfMapsEachCodeAndNothingElse() {
		HandlerUtils.Board[] boards = HandlerUtils.Board.values();
		for (int code = -1; code <= 12; code++) {
			// Code c maps to values()[c + 1], so -1 gives the first constant and 12 gives the
			// fourteenth.
			assertSame(boards[code + 1], HandlerUtils.Board.none.valueOf(code));
		}
		assertNull(HandlerUtils.Board.none.valueOf(-2));
		assertNull(HandlerUtils.Board.none.valueOf(13));
	}

	@Test
	public void timeThreadTicksAfterItsTimeUntilStopped() throws InterruptedException {
		List<Integer> ticks = new ArrayList<>();
		TimeThreadUtils timer = new TimeThreadUtils(2, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ticks.add(msg.what);
			}
		});
		timer.start();

		// Sleeping 1.2 seconds and then draining the main looper shows no early tick; idleUntil
		// then waits up to five seconds for the first one.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ticks.isEmpty());
		Launcher.idleUntil(() -> !ticks.isEmpty(), 5);
		assertEquals(Arrays.asList(0), ticks);

		// setStop lets the thread leave its loop; join gives it three seconds to finish.
		timer.setStop();
		timer.join(3000);
		assertFalse(timer.isAlive());
	}
}
