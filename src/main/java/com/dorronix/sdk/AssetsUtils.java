/*
 * Reads text assets such as the adData JSON.
 */
package com.dorronix.sdk;

import android.content.Context;

import com.android.sns.sdk.StreamUtil;

import java.io.IOException;

public class AssetsUtils {

	/**
	 * The asset's whole text, or "" when it cannot be read.
	 */
	public static String getJson(Context context, String name) {
		try {
			return StreamUtil.readString(context.getAssets().open(name));
		} catch (IOException e) {
			return "";
		}
	}
}
