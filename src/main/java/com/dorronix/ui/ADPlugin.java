/*
 * Reads the "adData" JSON asset to look up ad ids, comma-separated layout arrays and video ids. It
 * turns screen-fraction layouts into pixel argument strings. AD_Native keeps one repeating timer
 * in a static map keyed by ad id and stops any earlier timers. On each tick it picks a random
 * layout key and rebuilds the layout arguments on the calling thread's looper.
 */
package com.dorronix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.GameMainActivity;
import com.dorronix.sdk.AssetsUtils;
import com.dorronix.sdk.TimeThreadUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ADPlugin {
    /**
     * Fractions become pixels via x = screenWidth*marginLR - width*marginLR, so marginLR 0
     * left-aligns, 1 right-aligns and 0.5 centres. For example, with screenWidth 1080 and widthp
     * 0.5, width is 540 and x is 540 - 270 = 270. Element [0] holds the window arguments and [1]
     * the button arguments, with every number stored as a string.
     */
    public static String[] generateWKArgs(double widthp, double heightp, double marginLR, double marginTop, double alpha,
                                          double btnwidthp, double btnheightp, double btnmarginLR,double btnmarginTop, String btnname, int index)
    {
        String[] res =new String[2];
        int[] screen=ScreenUtils.getScreen(GameMainActivity.getActivity());
        int screenWidth = screen[0];
        int screenHeight = screen[1];

        double width = screenWidth*widthp;
        double height =screenHeight*heightp;
        double x= screenWidth*marginLR - width*marginLR;
        double y= screenHeight*marginTop;

        JSONObject args= new JSONObject();
        try {
            args.put("width",""+width);
            args.put("height",""+height);
            args.put("x", ""+x);
            args.put("y", ""+y);
            args.put("alpha", ""+alpha);
            args.put("scene_name", "VIP礼包");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        double btn_width = screenWidth*btnwidthp;
        double btn_height =screenHeight*btnheightp;
        double btn_x= screenWidth*btnmarginLR - btn_width*btnmarginLR;
        double btn_y= screenHeight*btnmarginTop;

        JSONObject btn_args= new JSONObject();
        try {
            btn_args.put("btn_width",""+btn_width);
            btn_args.put("btn_height",""+btn_height);
            btn_args.put("btn_x", ""+btn_x);
            btn_args.put("btn_y", ""+btn_y);
            btn_args.put("btn_alpha", "1.0");
            // When index is 0 or more it is appended to the name, so "close" with index 2 becomes
            // "close2". An index of -1 keeps the plain name.
            if(index>-1){
                btn_args.put("btn_name", ""+btnname+index);
            }else {
                btn_args.put("btn_name", btnname);
            }
            btn_args.put("btn_isscale",true);
            btn_args.put("scene_name", "");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        res[0]=args.toString();
        res[1]=btn_args.toString();

        // An empty or null btnname blanks the button arguments, even though they were already
        // built.
        if (TextUtils.isEmpty(btnname)){
            res[1]="";
        }

        return res;
    }

    /**
     * Splits the value under key on commas and parses each part, so "0.8,0.3,0.5" gives three
     * doubles. A JSON error, including a missing key, returns null. A non-numeric part throws
     * NumberFormatException out of the method.
     */
    public static double[] getAdPosition(Context context, String key) {
        double[] result = null;
        try {

            JSONObject jsonData = new JSONObject(AssetsUtils.getJson(context,"adData"));
            Log.e("tianhou", ""+key+" "+ jsonData.get(key));
            String str[] = String.valueOf(jsonData.get(key)).split(",");
            result =new double[str.length];
            for (int i=0;i<str.length;i++){
                result[i]= Double.parseDouble(str[i]);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Returns "" when the asset is empty or the key is absent. Non-string values come back as
     * their text form.
     */
    public static String getAdId(Context context, String key){
        String str = AssetsUtils.getJson(context,"adData");
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            JSONObject jsonData = new JSONObject(str);
            return String.valueOf(jsonData.get(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Holds the timer threads keyed by ad id. AD_Native clears it before adding the new timer.
     */
    static Map<String, TimeThreadUtils> map = new HashMap<>();

    public static void AD_Native(final Activity context, String Id, final double[] position, final String btnname, final int index){

        // The tick interval is fixed at 15 seconds, parsed to an int for the timer.
        String time_string = "15";
        Log.i("test11111","id = "+Id+" time_string = "+time_string);

        // stop and drop any previously running timer
        for (String key:map.keySet()
             ) {
            Log.i("test11111","key = "+key);
            // Each earlier timer is stopped before removal; otherwise its thread would keep
            // sending ticks.
            if (map.get(key) != null) {
                map.get(key).setStop();
            }
            map.remove(key);
        }

        // A Handler built without a Looper binds to the calling thread's looper. AD_Native must
        // therefore run on a looper thread such as the main thread, and handleMessage runs there
        // rather than on the timer thread.
        TimeThreadUtils timeThreadNative = new TimeThreadUtils(Integer.parseInt(time_string), new Handler() {
            @Override
            public void handleMessage(Message msg) {

                try {
                    int kind = -1;
                    // With index 3, kind is 0, 1 or 2, giving for example the key
                    // Native_Game_WK_Data_2. With index 0 or less, kind stays -1 and the key
                    // ends in "-1".
                    if (index > 0) {
                        kind = new Random().nextInt(index);
                    }
                    String positionTagKey = "Native_Game_WK_Data_"+kind;
                    // The looked-up array needs at least nine values. A null or shorter array
                    // throws, the catch below logs it, and that tick is skipped.
                    double[] position = getAdPosition(context,positionTagKey);
                    generateWKArgs(position[0], position[1], position[2],position[3],position[4],
                            position[5], position[6], position[7],position[8],btnname,kind);


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        timeThreadNative.start();
        // The map was just emptied, so Id is normally absent and the newly started timer is
        // recorded.
        if (map.get(Id) == null) {
            map.put(Id, timeThreadNative);
            Log.i("test11111", "map.put " + Id);
        }

    }

    /**
     * Checks only keys starting with "Video_" and compares their values to str exactly. An empty
     * asset, no match or a JSON error all return false.
     */
    public static boolean isVideoID(Context context, String str) {
        String data = AssetsUtils.getJson(context,"adData");
        if(TextUtils.isEmpty(data)){
            return false;
        }
        try {
            JSONObject obj = new JSONObject(data);
            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()){
                String key = iterator.next();
                if(key.startsWith("Video_")) {
                    String value = String.valueOf(obj.get(key));
                    if(value.equals(str)){
                        return  true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
