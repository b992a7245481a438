/*
 * Builds views sized in dip.
 */
package com.sdk.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

public class ViewUtils {

  public static int dip2px(Context context, int dip) {
    return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  /**
   * An ImageView showing the decoded image, widthDip by heightDip, placed in a FrameLayout by
   * gravity and margins (left, top, right, bottom in pixels). The listener may be null.
   */
  public static ImageView getImageView(Context context, InputStream image, int widthDip, int heightDip,
      int gravity, int[] margins, View.OnClickListener listener) {
    ImageView view = new ImageView(context);
    view.setImageBitmap(BitmapFactory.decodeStream(image));
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip2px(context, widthDip),
        dip2px(context, heightDip), gravity);
    params.setMargins(margins[0], margins[1], margins[2], margins[3]);
    view.setLayoutParams(params);
    if (listener != null) {
      view.setOnClickListener(listener);
    }
    return view;
  }
}
