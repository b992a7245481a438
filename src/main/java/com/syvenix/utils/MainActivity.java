/*
 * Decides at launch whether the OBB data must be extracted and then starts the game. checkObb
 * compares the file at the external OBB path with obbSize and either calls StartGame at once or
 * runs InitCopy. InitCopy shows a non-cancellable progress dialog, registers a listener on the
 * CopyObbHelper singleton and starts the copy; when the copy ends, the dialog closes and StartGame
 * runs. The class is not an Activity itself; the Activity given to checkObb is kept in a static
 * field that every later step uses.
 */
package com.syvenix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dorronix.ui.ADPlugin;

import java.io.File;

public class MainActivity 
	{
	    /** 总大小*/  
	    public static long obbSize = 178989565;
	    
	    public static Activity mActivity;
	    public AlertDialog.Builder builder;
		public Dialog dialog;  
	    private ProgressBar progressBar;
	    
	    private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					default:
						break;
					}
				}
			};
			
			
			public void StartGame() {
		    	
		    	// The native library is loaded only here, after the data check or copy has
		    	// completed.
		    	System.loadLibrary("gamesdk");
		    	
		    	String id = ADPlugin.getAdId(mActivity, "Resume_ID");
		    	Log.e("test1111111", ">>>>>>>>>>>>>>>>>>>Resume_ID " + id);
		    	
		    	 mHandler.sendEmptyMessageDelayed(0, 1000);
		    	
		    	  return;
		    }
			
		   
			
	    	
		    public void InitCopy()
		    {
		    		progressBar = new ProgressBar(mActivity,  null, android.R.attr.progressBarStyleHorizontal);  
			     	 // The int cast holds because the value is below 2^31; progress is later set
			     	 // in bytes, so the bar is full when currentSize reaches obbSize.
			     	 progressBar.setMax((int) obbSize);

		    	       builder = new AlertDialog.Builder(mActivity);  
			     	  builder.setView(progressBar);  
			     	  builder.setTitle("首次运行需要解压游戏数据，请稍后...");  
			     	  // The dialog cannot be dismissed by the user; onCopyFail only shows a toast,
			     	  // so after a failure the dialog stays up.
			     	  builder.setCancelable(false);
			     	  dialog = builder.show(); 
			     	 
			     	 //监听拷贝进度
			     	CopyObbHelper.getInstance().setOnCopyProgressListener(
			     			new  CopyObbHelper.onCopyProgressListener() {
			     				

			     			    public void onCopyEnd(String path) {
			     			        //拷贝完成

			     			        dialog.dismiss();

			     			        Log.d("UnZipMainThread", "-------------------拷贝完成-------------------");
			     			       
			     			        Toast.makeText(mActivity, "正在启动游戏...", Toast.LENGTH_LONG).show();
			     			        
			     			      
			     			      StartGame();

			     			    }

			     			    public void onCopyFail() {
			     			        //拷贝失败
			     			    	Toast.makeText(mActivity, "游戏数据解压出错，请退出重试", Toast.LENGTH_LONG).show();
			     			    }

			     			      /**
			     			       * @param totalSize
			     			       *            文件总大小
			     			       */
			     			     public void onCopyStart(long totalSize) {

			     			     }
			     				
			     			    public void onCopyProgress(long currentSize, long totalSize) {

			     			    	// For example, 89,494,782 of 178,989,565 bytes gives 0.5 ×
			     			    	// 100, logged as 50.
			     			    	Log.d("UnZipMainThread", "Progress："+(int)( currentSize/(double) totalSize*100));
			     			    	
			     			    	progressBar.setProgress((int) currentSize);
			     			    	
			     			       }

			     			});
			     	//开启拷贝
			     	CopyObbHelper.getInstance().startCopy(mActivity);
		    }
		
		    public void checkObb(Activity activity) {
		    	
		    	mActivity=activity;
		    
		    	// Same path that CopyObbHelper tries first as its target.
		    	String obbPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/obb/"+mActivity.getPackageName()+"/main."+ZipProgressUtil.getAppVersionName(mActivity)+"."+mActivity.getPackageName()+".obb";
		    	Log.d("UnZipMainThread", "path===" +obbPath);
		    
		        File obbFile = new File(obbPath);
		        if (obbFile.isFile()) {
		        	Log.d("UnZipMainThread", "file.isFile()");
		        	
		        	long len = obbFile.length();
		        		Log.d("UnZipMainThread", "filesize：" +len);

		        	// Any other length, such as a partly written file from an interrupted copy,
		        	// triggers a full new copy.
		        	if (len != obbSize) {
		        		
		        		InitCopy();
		        	
		        	} else {
		        		StartGame();
		        	
		        	}
		        } else {
		        	Log.d("UnZipMainThread", "file.not file");
		        	

		        	InitCopy();
		        }
		    }
	 }
