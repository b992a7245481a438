/*
 * Adds a button to the activity's decor view, with pixel size and screen-fraction offsets, and
 * toggles its visibility on the UI thread. The activity is kept in a static field that every
 * instance and showButton share.
 */
package com.dorronix.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ButtonUtils {

    /**
     * Static, so the most recently constructed instance decides which activity showButton uses.
     */
    static Activity activity = null;

    public ButtonUtils(Activity activity){
        this.activity = activity;
    }

    /**
     * positions holds width and height in pixels, truncated to int, then the x and y offsets as
     * fractions of the screen. It returns null until an activity is set.
     */
    public Button createBtn(String adId, double[] positions,final boolean flag,String btnname){
        if (activity == null){
            return null;
        }
        return createBtn(adId,(int)positions[0],(int)positions[1],positions[2],positions[3],flag,btnname);
    }

    /**
     * Adds views directly, so it must be called on the UI thread.
     */
    private Button createBtn(String adId, int width, int height, double localX, double localY,final boolean flag,String btnname){
        int[] screen = ScreenUtils.getScreen(activity);
        int screenWidth = screen[0];
        int screenHeight = screen[1];
        FrameLayout root = (FrameLayout) activity.getWindow().getDecorView();
        Button btn = new Button(activity);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        // When the screen size is reported as -1, fixed margins of 500 from the top and 20 from
        // the left are used.
        if (screenWidth != -1 && screenHeight !=-1) {
            // With screenHeight 1920 and localY 0.25, the top margin is root.getTop() + 480.
            params.topMargin = (int) (root.getTop()+screenHeight * localY);
            params.leftMargin = (int) (root.getLeft()+screenWidth * localX);
        } else {
            params.topMargin = root.getTop()+500;
            params.leftMargin = 20;
        }

        FrameLayout contentFrameLayout;
        contentFrameLayout = new FrameLayout(activity);
        // The button fills a wrapper frame, and the params set the wrapper's size and offset.
        contentFrameLayout.addView(btn, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(contentFrameLayout,params);

        // INVISIBLE hides the button but keeps its space in the layout.
        btn.setVisibility(flag?View.VISIBLE:View.INVISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        Log.e("tianhou","createBtn "+adId+" "+btn);
        return btn;
    }

    /**
     * Posts the change with runOnUiThread, so it can be called from any thread. A null button is
     * ignored and exceptions are only logged. It relies on the static activity being set.
     */
    public static void showButton(final Button btn,final boolean flag){
        Log.e("tianhou","showButton "+btn+" flag "+flag);
        if(btn==null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    btn.setVisibility(flag?View.VISIBLE:View.INVISIBLE);
                }catch (Exception e){
                    Log.e("tianhou",e.toString());
                }

            }
        });

    }

}
