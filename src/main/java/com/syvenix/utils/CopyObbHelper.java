/*
 * Copies the entries under assets/sdcard/ out of the app's own APK into a main OBB file on a
 * background thread, and reports start, progress, end or failure to one listener. The singleton
 * holds the running flag, byte counters and listener. onCopyStart is called directly on the
 * caller's thread, so the listener must be set before startCopy. Progress, end and fail arrive
 * through a main-looper Handler that reads the shared counters at the moment it runs. stopCopy
 * only clears the flag, which the worker checks between 4096-byte chunks; a stopped copy is
 * reported as failed. The worker clears the flag when it ends, so a later startCopy runs again.
 */
package com.syvenix.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

public class CopyObbHelper {
	private static volatile CopyObbHelper sInstance;
	/**
	 * Written by the worker thread and read by the main-thread Handler. Progress messages carry no
	 * data, so the listener sees whatever value holds when the message is handled.
	 */
	private volatile long mCurrentSize = 0;
	private volatile long mTotalSize = 0;
	private volatile boolean mIsRunning;
	private static final int WHAT_ID_COPY_PROGRESS = 100;
	private static final int WHAT_ID_COPY_END = 101;
	private static final int WHAT_ID_COPY_FAIL = 102;
	private onCopyProgressListener mOnCopyProgressListener;
	private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WHAT_ID_COPY_PROGRESS) {
				if (mOnCopyProgressListener != null)
					mOnCopyProgressListener.onCopyProgress(mCurrentSize,
							mTotalSize);
			} else if (msg.what == WHAT_ID_COPY_END) {
				if (mOnCopyProgressListener != null)
					mOnCopyProgressListener.onCopyEnd("");
			} else if (msg.what == WHAT_ID_COPY_FAIL) {
				if (mOnCopyProgressListener != null)
					mOnCopyProgressListener.onCopyFail();
			}
		}

	};

	public static interface onCopyProgressListener {
		void onCopyStart(long totalSize);

		void onCopyProgress(long currentSize, long totalSize);

		void onCopyEnd(String path);
		
		void onCopyFail();
	}

	public static CopyObbHelper getInstance() {
		if (sInstance == null) {
			synchronized (CopyObbHelper.class) {
				if (sInstance == null) {
					sInstance = new CopyObbHelper();
				}
			}
		}
		return sInstance;
	}

	public CopyObbHelper setOnCopyProgressListener(
			onCopyProgressListener onCopyProgressListener) {
		mOnCopyProgressListener = onCopyProgressListener;
		return this;
	}

	public void stopCopy() {
		mIsRunning = false;
	}

	public void startCopy(final Context context) {
		// A second call during a copy returns without notifying anything.
		if (mIsRunning)
			return;
		mIsRunning = true;
		mCurrentSize = 0;
		// The total comes from MainActivity.obbSize, not from the entry sizes, so progress is
		// measured against that constant.
		mTotalSize = MainActivity.obbSize;
		if (mOnCopyProgressListener != null)
			mOnCopyProgressListener.onCopyStart(mTotalSize);

		(new Thread() {
			public void run() {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				try {
					byte[] buffer = new byte[4096];
					List<FileHeader> headers = new ArrayList<>();
					ZipFile apkFile = new ZipFile(context.getApplicationInfo().sourceDir);
					// 只拷贝 apk 中 assets/sdcard/ 下的文件
					try {
						for (FileHeader header : apkFile.getFileHeaders()) {
							String fileName = header.getFileName();
							Log.i("UnZipMainThread", "fileName:" + fileName);
							// For example, assets/sdcard/game.obb is kept, while assets/infoplay/x
							// and res/a.png are skipped.
							if (fileName.startsWith("assets/infoplay") || !fileName.startsWith("assets/sdcard/"))
								continue;
							headers.add(header);
						}
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}

					if (mIsRunning && !headers.isEmpty()) {
						for (FileHeader header : headers) {
							if (!mIsRunning)
								break;
							Log.d("UnZipMainThread", "open filePath:" + header.getFileName());
							InputStream inputStream = apkFile.getInputStream(header);
							header.getFileName().substring(14);
							// Every selected entry maps to this same name, so each one deletes and
							// rewrites the file left by the previous entry.
							String obbPath = "/Android/obb/" + context.getPackageName() + "/main."
									+ ZipProgressUtil.getAppVersionName(context) + "." + context.getPackageName()
									+ ".obb";
							File obbFile = new File(Environment.getExternalStorageDirectory(), "/" + obbPath);
							if (obbFile.exists())
								obbFile.delete();
							Log.d("UnZipMainThread", "read size:" + obbFile.getParentFile().exists());
							obbFile.getParentFile().mkdirs();
							// Straight after the delete the file normally does not exist, so this
							// usually switches the target to the same name inside
							// context.getObbDir().
							if (!obbFile.exists()) {
								obbFile = new File(context.getObbDir(), "/main."
										+ ZipProgressUtil.getAppVersionName(context) + "."
										+ context.getPackageName() + ".obb");
								Log.d("UnZipMainThread", "context.getObbDir():" + context.getObbDir());
							}
							Log.d("UnZipMainThread", "file.exists():" + obbFile.exists());
							// Mode rw creates the file when it is absent and writes from offset 0.
							RandomAccessFile outputStream = new RandomAccessFile(obbFile, "rw");
							while (mIsRunning) {
								int length = inputStream.read(buffer);
								// read returns -1 at the end of the entry; a stop request also
								// ends the loop between chunks.
								if (length <= -1 || !mIsRunning)
									break;
								outputStream.write(buffer, 0, length);
								mCurrentSize += length;
								mMainHandler.obtainMessage(WHAT_ID_COPY_PROGRESS).sendToTarget();
							}
							inputStream.close();
							outputStream.close();
							Log.d("UnZipMainThread", "aaa:" + obbFile.exists());
						}
					}
					// Posted as the end when the loop finished, as a failure when stopCopy cut it short.
					boolean finished = mIsRunning;
					mIsRunning = false;
					mMainHandler.obtainMessage(finished ? WHAT_ID_COPY_END : WHAT_ID_COPY_FAIL).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					if (!TextUtils.isEmpty(e.toString()))
						Log.d("UnZipMainThread", "startCopy Exception:" + e.toString());
					mIsRunning = false;
					mMainHandler.obtainMessage(WHAT_ID_COPY_FAIL).sendToTarget();
				}
			}
		}).start();
	}
}
