/*
 * Base game activity that keeps a static reference to the latest instance, sets display-cutout
 * behaviour, and schedules a check one minute after creation. The static handler runs that check
 * by calling MainUtils.if_no_net_close_app on myActivity. A stored "pingjia" integer drives
 * onStart: when it is 1, any shown dialog is dismissed and the flag becomes -1. The class also
 * offers an exit confirmation, UI-thread helpers that hide overlay views, and a getResources
 * override that resets the configuration to defaults.
 */
package com.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.android.sns.sdk.base.manager.ContextManager;
import com.sdk.utils.MainUtils;
import com.unity3d.player.UnityPlayerActivity;
import com.dorronix.sdk.DataUtil;
import com.dorronix.sdk.TimeThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class GameMainActivity extends com.unity3d.player.UnityPlayerActivity {

  /**
   * Overwritten by each onCreate and read by the handler, getActivity, appName and the DataUtil
   * calls, so all of these act on the most recently created instance.
   */
  public static GameMainActivity myActivity;
  private static boolean isLoginVivo;
  public TimeThreadUtils pingjiatime;
  public boolean isSuccessGetUserInfo = false;
  int currentapiVersion = 0;
  private String mToken;
  private String mSsoid;
  private boolean isGetPerm = false;
  private List<String> mPermList = new ArrayList<String>();
  private static final int permCode = 100;
  private boolean isCurrentRunningForeground = true;
  private boolean isFirst = true;
  public static boolean isDoKP = true;
  private int iPlayTimes = 0;
  private CheckBox m_checkBox = null;
  private View m_view = null;
  private View m_companyView = null;
  private int liveOpsNum = 0;
  Dialog dialog_yhxy = null;



  private boolean isSuccessLogin = false;
  int m_pingjiatime = 0;

  Button fakeButton = null;
  Dialog dialog = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    myActivity = this;
    Log.e("LTH", "GameMainActivity onCreate");
    //刘海屏
    WindowManager.LayoutParams lp = myActivity.getWindow().getAttributes();
    // layoutInDisplayCutoutMode exists from API 28. It is first set to NEVER here, and
    // onAttachedToWindow may later switch it to SHORT_EDGES when a cutout is found.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
      myActivity.getWindow().setAttributes(lp);
    }
    // Posts message 1 after 60 * 1000 ms, which is 60 s. The handler is static, so it fires even
    // if this activity is gone and uses whatever myActivity holds at that moment.
    handler.sendEmptyMessageDelayed(1, 60 * 1000);
    ContextManager.getInstance().setApplicationContext(getApplicationContext());
    ShowCompany();


  }

  /**
   * The first call returns 10 and every later call returns 20, because m_pingjiatime is 0 only
   * before the first call.
   */
  public int getPingjiaTime() {
    if (m_pingjiatime == 0) {
      m_pingjiatime = 10;
    } else {
      m_pingjiatime = 20;
    }
    return m_pingjiatime;
  }

  /**
   * The no-argument Handler binds to the Looper of the thread that first initialises this class.
   */
  public static Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:
          MainUtils.if_no_net_close_app(myActivity);
          break;
        default:
          break;
      }
    }
  };
  @Override
  protected void onStart() {
    super.onStart();
    // Only the value 1 triggers this. Writing -1 keeps it from running again on later starts until
    // 1 is stored again.
    if (getPingjiaFlag() == 1) {
      if (dialog != null) {
        dialog.dismiss();
      }
      setPingjiaFlag(-1);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      event.getRepeatCount();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }




  static public int interTime = 90 * 1000;

  //刘海屏适配
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    Log.i("dong", "onAttachedToWindow");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      DisplayCutout displayCutout = null;

      try {
        // Null insets or any exception leave displayCutout null, so the NEVER mode set in onCreate
        // stays in force.
        WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets != null) {
          displayCutout = windowInsets.getDisplayCutout();
        } else {
          Log.i("dong", "windowInsets is null");
        }

      } catch (Exception e) {
        Log.e("dong", "error:" + e.toString());
      }

      if (displayCutout != null) {
        Log.i("dong", "will set mode,cutout:" + displayCutout.toString());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Applied only when a cutout is actually reported, letting content extend into the cutout
        // area on short edges.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(lp);
      }
    }
  }

  Configuration mConfiguration;
  int ori;

  @Override
  public Resources getResources() {
    Resources resources = super.getResources();
    // Every call applies a fresh default Configuration through updateConfiguration before
    // returning. Settings such as font scale are therefore reset on each access, not just once.
    Configuration configuration = new Configuration();
    configuration.setToDefaults();
    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    return resources;
  }

  public static GameMainActivity getActivity() {
    Log.e("LTH", "GameMainActivity myActivity " + myActivity);
    return myActivity;
  }

  public String appName() {
    // Resolves "app_name" by name at runtime. If no such string exists, getIdentifier returns 0
    // and getString throws Resources.NotFoundException.
    return myActivity.getResources().getString(myActivity.getResources()
            .getIdentifier("app_name", "string", myActivity.getPackageName()));
  }

  public static void Exit() {
  }

  /**
   * Does nothing when showDia is false. Confirm calls doFinish, and cancel only closes the dialog;
   * the padded labels widen the buttons.
   */
  public void exit(boolean showDia) {
    if (showDia) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("退出游戏?");
      builder.setTitle("提示");
      builder.setPositiveButton("                      确定                     ",
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              GameMainActivity.this.doFinish();
            }
          });
      builder.setNegativeButton("                      取消                      ",
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
          });
      builder.create().show();
    }
  }

  public void exitSdk() {
  }

  public void showUser() {
  }

  public void showYS() {
  }



  public void doFinish() {

    finish();
    // finish alone would leave the process alive, so System.exit(0) ends it right after.
    System.exit(0);
  }

  public boolean getIsFirst() {
    return isFirst;
  }

  public void setIsFirst(boolean isFirst) {
    this.isFirst = isFirst;
  }



  public void hidePrivacyPolicy() {
    // Posted to the UI thread so callers on other threads can hide the view. Nothing happens if
    // m_view was never set.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (m_view != null) {
          m_view.setVisibility(View.GONE);
        }

      }
    });
  }

  private void ShowCompany() {
    FrameLayout content = (FrameLayout) (this.getWindow().getDecorView());
    if (m_companyView != null) {
      // The early return means the "company" layout is inflated and added at most once per
      // activity.
      return;
    }
    m_companyView = getLayoutInflater()
        .inflate(this.getResources().getIdentifier("company", "layout", this.getPackageName()),
            null);
    content.addView(m_companyView);
    //设置LayoutParams相关参数
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) m_companyView.getLayoutParams();
    params.width = 600;
    params.height = 180;
    params.leftMargin = 20;
    params.gravity = Gravity.LEFT | Gravity.BOTTOM;
    m_companyView.setLayoutParams(params); //使设置好的布局参数应用到控件中
  }

  public void hideCompany() {

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (m_companyView != null) {
          m_companyView.setVisibility(View.GONE);
        }

      }
    });
  }

  public int getPingjiaFlag() {
    // Defaults to 0 when nothing is stored, and onStart treats 0 as nothing pending.
    int res = DataUtil.getInstance(myActivity).getIntData("pingjia", 0);
    Log.e("test11111", "getPingjiaFlag " + res);
    return res;
  }

  public void setPingjiaFlag(int res) {
    DataUtil.getInstance(myActivity).saveIntData("pingjia", res);
  }
}
