/*
 * Small integer values kept in the app's SharedPreferences.
 */
package com.dorronix.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class DataUtil {

	private final SharedPreferences preferences;

	/**
	 * Every instance reads the same private "DataUtil" preferences file, so a value saved through
	 * one instance is seen by any other.
	 */
	private DataUtil(Context context) {
		preferences = context.getSharedPreferences("DataUtil", Context.MODE_PRIVATE);
	}

	/**
	 * Builds a new wrapper on each call; no instance is kept.
	 */
	public static DataUtil getInstance(Context context) {
		return new DataUtil(context);
	}

	public int getIntData(String key, int def) {
		return preferences.getInt(key, def);
	}

	public void saveIntData(String key, int value) {
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a following getIntData already sees the value.
		preferences.edit().putInt(key, value).apply();
	}
}
