/*
 * Shows a draggable icon in an application-level overlay window, with an optional small close
 * icon, and sends later show, close and tip requests through one shared static Handler. Every
 * field is static, so a single onCreate call sets the state that all the static methods then act
 * on. onCreate stores the context, icon asset name and click listener, then builds the window in
 * floatWindowsInit. Dragging moves the window by rewriting its layout parameters, and a release
 * re-attaches the click listener either at once or after a pause, so a drag does not also fire a
 * click.
 */
package com.sdk.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** 悬浮球封装 */
public class ReviewFloatWindow implements View.OnClickListener,View.OnTouchListener{

	private static final String TAG="floatWindows";
	private static final int SHOW_AD = 0;
	// 加载图片的图片路径
	private static String FLOAT_WINDOWS_IMG = "qq_group.png";
	private static final String FLOAT_WINDOWS_CLOSE_IMG = "close.png";

	private static final int SHOW_FLOAT_WINDOW = 4;
	private static final int SET_FLOATWINDOWIMG_LISTENER = 1;
	private static final int CLOSE_FLOAT_WINDOW = 10;
	private static final int SHOW_JILI_AD_WINDOW = 7;
	private static final int SHOW_FLOAT_WINDOW_TIP = 8;
	private static final int HIDE_FLOAT_WINDOW_TIP = 9;
	private static final int RESHOW_FLOAT_WINDOW = 11;
	/**
	 * Raw touch position that the window has followed so far in a gesture; each move adds only the
	 * distance since then, not since the press.
	 */
	private static float x, y;
	private static WindowManager windowManager;
	private static FrameLayout float_frameLayout;
	private static WindowManager.LayoutParams float_params;
	/**
	 * Gates showFloatWindows; the SHOW_FLOAT_WINDOW message sets it back to true before retrying.
	 */
	private static boolean canShowFloat = true;
	private static boolean mNeed_close_btn = true;
	private static Context mContext;
	private static View.OnClickListener mFloat_click_listener;
	private static ImageView floatWindowsImg;
	private static ImageView floatWindowsTipImg;//悬浮攻略提示图片
	private static ReviewFloatWindow floatWindows;//悬浮球
	/**
	 * The no-argument Handler binds to the Looper of the thread that first initializes this class,
	 * and every posted request below runs on that thread.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SET_FLOATWINDOWIMG_LISTENER: // 增加icon 的点击时间
				// Puts back the icon click listener that onTouch removes on each release.
				floatWindowsImg.setOnClickListener(mFloat_click_listener);
				break;
			case SHOW_FLOAT_WINDOW:
				canShowFloat = true;
				showFloatWindows();
				break;
			case CLOSE_FLOAT_WINDOW:
				closeFloatWindows();
				break;
			case SHOW_JILI_AD_WINDOW:
				postShowAd();
				break;
			case SHOW_FLOAT_WINDOW_TIP:
				showFloatWindowTip();
				break;
			case HIDE_FLOAT_WINDOW_TIP:
				hideFloatWindowTip();
				break;
			case RESHOW_FLOAT_WINDOW:
				break;
			}
		}
	};
	/** 按下时的时间, 用于区分点击和拖动 */
		long oldTime = System.currentTimeMillis();
	public static void onPause(Context context) {
	}
	public static void onResume(Context context) {
	}
	
	/**
	 * x and y are dip offsets. The instance stored in floatWindows, not the one this is called on,
	 * becomes the touch and click listener for both icons, so it must exist before
	 * floatWindowsInit runs.
	 */
	public void onCreate(Context context,boolean need_close,int x,int y,View.OnClickListener click_listener, String float_icon) {
		ReviewFloatWindow.mContext = context;
		FLOAT_WINDOWS_IMG = float_icon;
		floatWindows = new ReviewFloatWindow();
		mFloat_click_listener = click_listener;
		mNeed_close_btn = need_close;
		floatWindowsInit(need_close, x, y);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

	public static void postShowAd() {
		mHandler.removeMessages(SHOW_AD);
		mHandler.sendEmptyMessage(SHOW_AD);
	}

	private static void initAd(boolean flag) {

	}
	
	/**
	 * Drops every pending message, including delayed close retries, show retries and tip hiding;
	 * the overlay itself stays attached.
	 */
	public static void onDestroy(Context context) {
		mHandler.removeCallbacksAndMessages(null);
	}
	/**
	 * Returns false so the view still runs its own click handling after this listener.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = event.getRawX();
			y = event.getRawY();
			oldTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			// The window moves by whole pixels, so a 3.7 px move shifts it by 3 px, and x and y
			// advance by the same 3 px so that the fraction counts in the next move.
			int dx = (int) (event.getRawX() - x);
			int dy = (int) (event.getRawY() - y);
			float_params.x += dx;
			float_params.y += dy;
			windowManager.updateViewLayout(float_frameLayout, float_params);
			x += dx;
			y += dy;
			break;
		case MotionEvent.ACTION_UP:
			// Removing the listener here and restoring it from a queued message decides whether
			// the view's click, posted during this same release, finds a listener.
			floatWindowsImg.setOnClickListener(null);
			long time = System.currentTimeMillis() - oldTime;
			// A 100 ms tap queues the restore ahead of the view's click, so the click fires; a 300
			// ms press or drag restores it 500 ms later, after the click has already found no
			// listener.
			if(time<140){
				mHandler.sendEmptyMessage(SET_FLOATWINDOWIMG_LISTENER);
			}else{
				mHandler.sendEmptyMessageDelayed(SET_FLOATWINDOWIMG_LISTENER,500);
			}
			x = 0;
			y = 0;
		}
		return false;
	}

	/**
	 * Needs mContext, set by onCreate. Any frame added by an earlier call is removed first, with
	 * failure ignored in case it was already detached, so repeated calls do not stack overlays.
	 */
	public static void floatWindowsInit(boolean need_close, int x_dip, int y_dip) {
		if(windowManager!=null){
			try{
				windowManager.removeViewImmediate(float_frameLayout);	
			}catch(Exception e){
			}
		}
		windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		float_params = new WindowManager.LayoutParams();
		// An application-level window that sits above the activity's own window rather than above
		// other apps.
		float_params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		float_params.format = PixelFormat.TRANSLUCENT;
		float_params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		float_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable, so key input stays with the activity; not touch-modal, so touches outside
		// the icon reach the windows behind it.
		float_params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
				| WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
 		// With left and vertical-centre gravity, x is measured from the left edge and y from the
 		// vertical centre, and verticalMargin moves it a further tenth of the height.
 		float_params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		float_params.x = ViewUtils.dip2px(mContext, x_dip);
		float_params.y = ViewUtils.dip2px(mContext, y_dip);
		float_params.verticalMargin = 0.10f;
		float_frameLayout=new FrameLayout(mContext);
		windowManager.addView(float_frameLayout,float_params);
		int float_img_width = 40;
		int float_img_height = 40;
	    floatWindowsImg = ViewUtils.getImageView(mContext,FileUtils.getAssetsFileInputStream(mContext, FLOAT_WINDOWS_IMG),
	    		float_img_width, float_img_height, Gravity.LEFT 
	    		| Gravity.BOTTOM, new int[]{0,0,0,0}, null);
		floatWindowsImg.setOnClickListener(mFloat_click_listener);
		floatWindowsImg.setOnTouchListener(floatWindows);
		float_frameLayout.addView(floatWindowsImg);
		
		if(need_close){
			// The close icon shares the same touch listener, so dragging it also moves the window.
			ImageView im_close = ViewUtils.getImageView(mContext, FileUtils.getAssetsFileInputStream(mContext, FLOAT_WINDOWS_CLOSE_IMG),
					15, 15, Gravity.CENTER_HORIZONTAL |Gravity.TOP, new int[]{0,0,0,0}, null);
			im_close.setOnClickListener(floatWindows);
			im_close.setOnTouchListener(floatWindows);
			float_frameLayout.addView(im_close);	
		}
	}
	
	/**
	 * Both tip methods only log and return while floatWindowsTipImg is null.
	 */
	private static void hideFloatWindowTip() {
		if(floatWindowsTipImg==null){
			MainUtils.show_log(TAG,"悬浮球提示图片没有初始化.....");
			return;
		}
		MainUtils.show_log(TAG,"悬浮球提示图片被隐藏.....");
		floatWindowsTipImg.setVisibility(View.GONE);
	}
	private static void showFloatWindowTip() {
		if(floatWindowsTipImg==null){
			MainUtils.show_log(TAG,"悬浮球提示图片没有初始化.....");
			return;
		}
		MainUtils.show_log(TAG,"悬浮球提示图片显示中.....");
		floatWindowsTipImg.setVisibility(View.VISIBLE);
		// Cancelling the pending hide first makes each show keep the tip visible for 3000 ms after
		// the latest call.
		mHandler.removeMessages(HIDE_FLOAT_WINDOW_TIP);
		mHandler.sendEmptyMessageDelayed(HIDE_FLOAT_WINDOW_TIP, 3000);
	}
	
	/**
	 * While Parms.launchPause is true, closing is retried every 2000 ms through the Handler until
	 * the flag clears.
	 */
	public static void closeFloatWindows() {
		if(float_frameLayout==null){
			return;
		}
		if(Parms.launchPause){
			post_close_float_windows(2000);
			return;
		}
		// GONE marks a frame that is already closed, so a repeated call is a no-op.
		if(float_frameLayout.getVisibility()==View.GONE){
			MainUtils.show_log(TAG,"悬浮球已经关闭了,不需要重复关闭....");
			return;
		}
		float_frameLayout.removeAllViews();
		float_frameLayout.setVisibility(View.GONE);
		windowManager.removeViewImmediate(float_frameLayout);
		MainUtils.show_log(TAG,"悬浮球关闭了....");
	}
	public static void closeFloatWindowsWithLog(String from) {
		MainUtils.show_log(TAG,"悬浮球关闭原因 ; "+from);
		closeFloatWindows();
	}


	/**
	 * Removing any queued close first keeps at most one pending; the delayed overload instead
	 * restarts the wait.
	 */
	public static void post_close_float_windows() {
		MainUtils.show_log(TAG,"call post_close_float_windows");
		mHandler.removeMessages(CLOSE_FLOAT_WINDOW);
		mHandler.sendEmptyMessage(CLOSE_FLOAT_WINDOW);
	}

	public static void post_close_float_windows(long delay) {
		MainUtils.show_log(TAG,"call post_close_float_windows");
		mHandler.removeMessages(CLOSE_FLOAT_WINDOW);
		mHandler.sendEmptyMessageDelayed(CLOSE_FLOAT_WINDOW, delay);
	}

	public static void post_show_float_windows() {
		MainUtils.show_log(TAG,"call post_show_float_windows");
		mHandler.removeMessages(RESHOW_FLOAT_WINDOW);
		mHandler.sendEmptyMessage(RESHOW_FLOAT_WINDOW);
	}
	
	/**
	 * If the frame is not built yet, it retries every 3000 ms through SHOW_FLOAT_WINDOW until
	 * floatWindowsInit has run. A closed frame is detached and emptied, so it is built again, with
	 * the close icon that onCreate asked for, where it was last shown.
	 */
	public static void showFloatWindows() {
		if (!canShowFloat) {
			MainUtils.show_log(TAG,"悬浮球还不能展示....");
			return;
		}
		if(float_frameLayout==null){
			MainUtils.show_log(TAG,"悬浮球 尚未初始化完毕稍候再试....");
			mHandler.removeMessages(SHOW_FLOAT_WINDOW);
			mHandler.sendEmptyMessageDelayed(SHOW_FLOAT_WINDOW, 3000);
			return;
		}
		if(float_frameLayout.getVisibility()==View.VISIBLE){
			MainUtils.show_log(TAG,"悬浮球正在显示中不需要重复显示....");
			return;
		}
		WindowManager.LayoutParams closed_params = float_params;
		floatWindowsInit(mNeed_close_btn, 0, 0);
		float_params = closed_params;
		windowManager.updateViewLayout(float_frameLayout, float_params);
		float_frameLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Unless there is no frame yet or it is already GONE, detaches the frame, then empties and
	 * hides it.
	 */
	public static void floatWindowsImg_Click() {
		MainUtils.show_log(TAG,"call floatWindows.floatWindowsImg_Click");
		if(float_frameLayout==null){
			return;
		}
		if(float_frameLayout.getVisibility()==View.GONE){
			MainUtils.show_log(TAG,"悬浮球已经关闭了,不需要重复关闭....");
			return;
		}
		windowManager.removeViewImmediate(float_frameLayout);
		float_frameLayout.removeAllViews();
		float_frameLayout.setVisibility(View.GONE);
	}

}
