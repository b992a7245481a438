/*
 * Asset access.
 */
package com.sdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

  /**
   * The asset's stream, or null when there is no such asset.
   */
  public static InputStream getAssetsFileInputStream(Context context, String name) {
    try {
      return context.getAssets().open(name);
    } catch (IOException e) {
      return null;
    }
  }
}
