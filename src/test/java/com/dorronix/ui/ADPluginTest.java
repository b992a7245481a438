/*
 * Checks ADPlugin against the app's adData asset and a launched game: ad ids and video ids looked
 * up by key, the window and button arguments that generateWKArgs builds from screen fractions, and
 * the static map of native-ad timers. Expected pixel values are computed from the launched
 * activity's display metrics, so the test holds for any screen size.
 */
package com.dorronix.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.dorronix.sdk.TimeThreadUtils;
import com.game.UnityPlayerActivityTest;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ADPluginTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void adDataGivesIdsPositionsAndVideoIds() {
        // A known key gives its id as a string, and an unknown key gives "" rather than null.
        assertEquals("220", ADPlugin.getAdId(app, "Resume_ID"));
        assertEquals("", ADPlugin.getAdId(app, "Missing_ID"));
        // Native_Game_WK_Data_0 yields nine fractions in the order stored; index -1 has no entry
        // and gives null.
        assertArrayEquals(new double[]{0.8, 0.3, 0.5, 0.1, 1.0, 0.1, 0.05, 0.9, 0.1},
                ADPlugin.getAdPosition(app, "Native_Game_WK_Data_0"), 0);
        assertNull(ADPlugin.getAdPosition(app, "Native_Game_WK_Data_-1"));
        assertTrue(ADPlugin.isVideoID(app, "903"));
        assertFalse(ADPlugin.isVideoID(app, "220"));
    }

    @Test
    public void generateWKArgsTurnsFractionsIntoPixels() throws Exception {
        Activity activity = UnityPlayerActivityTest.launch().get();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();

        // The window gets half the screen width and a quarter of its height, y at a tenth of the
        // height and alpha 0.8 unchanged; the button gets a fifth of the width, x at 0.4 of the
        // width and y at 0.3 of the height, so a 1000-pixel-wide screen gives a 200-pixel button.
        String[] args = ADPlugin.generateWKArgs(0.5, 0.25, 1.0, 0.1, 0.8, 0.2, 0.1, 0.5, 0.3, "close", 2);

        JSONObject window = new JSONObject(args[0]);
        assertEquals(screen.widthPixels * 0.5, window.getDouble("width"), 1e-6);
        assertEquals(screen.heightPixels * 0.25, window.getDouble("height"), 1e-6);
        assertEquals(screen.widthPixels * 0.5, window.getDouble("x"), 1e-6);
        assertEquals(screen.heightPixels * 0.1, window.getDouble("y"), 1e-6);
        assertEquals(0.8, window.getDouble("alpha"), 0);
        JSONObject button = new JSONObject(args[1]);
        assertEquals(screen.widthPixels * 0.2, button.getDouble("btn_width"), 1e-6);
        assertEquals(screen.widthPixels * 0.4, button.getDouble("btn_x"), 1e-6);
        assertEquals(screen.heightPixels * 0.3, button.getDouble("btn_y"), 1e-6);
        // Index 2 is appended to the button name, giving "close2".
        assertEquals("close2", button.getString("btn_name"));

        // Index -1 leaves the name unchanged, and an empty name turns the whole button argument
        // into "" even with index 0.
        String[] plain = ADPlugin.generateWKArgs(0.5, 0.25, 1.0, 0.1, 0.8, 0.2, 0.1, 0.5, 0.3, "close", -1);
        assertEquals("close", new JSONObject(plain[1]).getString("btn_name"));
        assertEquals("", ADPlugin.generateWKArgs(0.5, 0.25, 1.0, 0.1, 0.8, 0.2, 0.1, 0.5, 0.3, "", 0)[1]);
    }

    @Test
    public void adNativeKeepsOnlyTheLatestTimer() throws InterruptedException {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // AD_Native keeps one TimeThreadUtils per id in the static map; a second call with another
        // id removes the first entry and stops its thread.
        ADPlugin.AD_Native(activity, "first", null, "close", 3);
        TimeThreadUtils first = ADPlugin.map.get("first");

        ADPlugin.AD_Native(activity, "second", null, "close", 3);

        assertEquals(Collections.singleton("second"), ADPlugin.map.keySet());
        first.join(3000);
        assertFalse(first.isAlive());
        // The map is static, so the surviving timer is stopped here to keep its thread from
        // outliving the test.
        ADPlugin.map.get("second").setStop();
    }
}
