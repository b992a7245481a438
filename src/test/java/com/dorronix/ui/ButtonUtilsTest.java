/*
 * Checks ButtonUtils on a plain activity: createBtn wraps the button in a frame added to the decor
 * view, sized in pixels by the first two array values and placed by the last two as fractions of
 * the screen, and the button starts INVISIBLE.
 */
package com.dorronix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonUtilsTest {

    @Test
    public void createBtnAddsASizedButtonThatShowButtonToggles() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View decor = activity.getWindow().getDecorView();

        // Width 200.7 truncates to 200; each margin is the decor offset plus a fraction of the
        // screen, so a 0.1 left fraction on a 480-pixel-wide screen gives 48.
        Button button = new ButtonUtils(activity).createBtn("ad", new double[]{200.7, 100, 0.1, 0.25}, false, "btn");

        View frame = (View) button.getParent();
        assertSame(decor, frame.getParent());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
        assertEquals(200, params.width);
        assertEquals(100, params.height);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertEquals((int) (decor.getLeft() + screen.widthPixels * 0.1), params.leftMargin);
        assertEquals((int) (decor.getTop() + screen.heightPixels * 0.25), params.topMargin);
        assertEquals(View.INVISIBLE, button.getVisibility());

        ButtonUtils.showButton(button, true);
        assertEquals(View.VISIBLE, button.getVisibility());
        // false gives INVISIBLE rather than GONE, so the button keeps its place in the layout.
        ButtonUtils.showButton(button, false);
        assertEquals(View.INVISIBLE, button.getVisibility());
    }
}
