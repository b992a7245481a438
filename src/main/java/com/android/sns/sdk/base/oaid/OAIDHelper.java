/*
 * Obtains the device's OAID through the MdidSdkHelper library and passes it to a caller-supplied
 * IOaidUpdate callback, reporting each outcome as a custom event under SDK_GET_OAID. initOAID
 * first asks getOaidVersion which API shape is present. On the older shape it calls the
 * three-argument InitSdk directly. On the newer shape it reads a certificate with
 * loadPemFromAssetFile, hands it to InitCert by reflection, and then calls the six-argument
 * InitSdk. The IIdentifier listener receives the result later and forwards either the id or an
 * empty string.
 */
package com.android.sns.sdk.base.oaid;

import android.content.Context;

import com.android.sns.sdk.NativeLoader;
import com.android.sns.sdk.base.net.ProgressReport;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class OAIDHelper {

  private static final String TAG = "OAIDHelper";

  private OAIDHelper() {
  }

  private static final String KEY_GET_OAID = "SDK_GET_OAID";

  /**
   * Set only by the certificate step in initOAID and read only in the failure report of
   * IIdentifier.onSupport, so it stays false on the 125 path.
   */
  private static boolean isCertInit = false;

  public static long VERSION_222 = 222;
  public static long VERSION_125 = 125;
  /**
   * Reassigned on every getOaidVersion call, so it holds whichever version was detected last.
   */
  public static long CURRENT_VERSION = VERSION_125;

  /**
   * 获取当前oaid sdk版本
   */
  public static long getOaidVersion() {
    // Reset first so that an earlier detection of 222 does not linger when the field lookup now
    // fails.
    CURRENT_VERSION = VERSION_125;//默认当前版本为125
    try {
      // Only whether SDK_VERSION_CODE exists decides the result. Any readable value gives 222,
      // while a missing or inaccessible field leaves 125.
      Field declaredField = MdidSdkHelper.class.getDeclaredField("SDK_VERSION_CODE");
      declaredField.setAccessible(true);
      declaredField.getInt(null);

      CURRENT_VERSION = VERSION_222;

    } catch (NoSuchFieldException | IllegalAccessException e) {
      e.printStackTrace();
    }

    return CURRENT_VERSION;
  }

  public static void initLibrary() {
    try {
      // Any Throwable, including UnsatisfiedLinkError, is swallowed, so callers get no signal that
      // loading failed.
      NativeLoader.loadLibrary("msaoaidsec");
    } catch (Throwable t) {

    }
  }

  /**
   * 初始化OAID
   */
  public static void initOAID(Context context, IOaidUpdate oaidUpdate) {
    try {
      // Stays -1 when the reflective path throws; that inner catch prints the exception and hands
      // it on to the outer catch.
      int code = -1;

      if (getOaidVersion() == VERSION_125) {
        code = MdidSdkHelper.InitSdk(context, true, new IIdentifier(context, oaidUpdate));
      } else {
        // 反射调用时出错打印后交给外层处理，返回码保持 -1
        try {
          Method initCertMethod = MdidSdkHelper.class.getMethod("InitCert", Context.class, String.class);
          initCertMethod.setAccessible(true);
          if (initCertMethod != null) {
            // The asset name is the package name plus ".cert.pem", so package a.b reads
            // "a.b.cert.pem". A missing asset yields "" from loadPemFromAssetFile, and that empty
            // text is still passed to InitCert.
            isCertInit = (boolean) initCertMethod.invoke(null, context, loadPemFromAssetFile(context, context.getPackageName() + ".cert.pem"));
          }

          Method initSdkMethod = MdidSdkHelper.class.getMethod("InitSdk", Context.class, boolean.class, boolean.class, boolean.class, boolean.class, IIdentifierListener.class);
          initSdkMethod.setAccessible(true);
          if (initSdkMethod != null) {
            // The listener is passed last, after four booleans whose meaning is defined by the
            // library.
            code = (int) initSdkMethod.invoke(null, context, true, true, false, false, new IIdentifier(context, oaidUpdate));
          }
        } catch (Exception e) {
          e.printStackTrace();
          throw e;
        }

      }

      switch (code) {
        //正常调用
        case 1008611:
        case 1008612:
        case 1008613:
        case 1008614:
        case 1008615:
        case 1008616:
          break;
        default:
          break;
      }

    } catch (Exception e) {
      e.printStackTrace();

      // Reached by exceptions from the direct InitSdk call and from the reflective block. The
      // callback then receives an empty string, so oaidUpdate must be non-null here.
      oaidUpdate.update("");
      ProgressReport.reportCustomEvent(context, OAIDHelper.KEY_GET_OAID, "exception " + e.getLocalizedMessage());

    }
  }

  public interface IOaidUpdate {
    void update(String oaid);
  }

  /**
   * 从asset文件中加载文本
   */
  public static String loadPemFromAssetFile(Context context, String cert) {
    try (InputStream in = context.getAssets().open(cert);
         BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
      StringBuilder builder = new StringBuilder();
      String readLine = null;
      while ((readLine = br.readLine()) != null) {
        builder.append(readLine);
        builder.append('\n');
      }
      return builder.toString();
    } catch (IOException e) {
    }
    return "";
  }


  /**
   * Adapts the library's listener to IOaidUpdate. Each callback both forwards a value and reports
   * it, and a null update is tolerated.
   */
  public static class IIdentifier implements IIdentifierListener {

    private IOaidUpdate update;
    private Context context;

    public IIdentifier(Context context, IOaidUpdate update) {
      this.update = update;
      this.context = context;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
      // Success requires both the support flag and a supplier. Whatever getOAID returns is
      // forwarded and reported unchanged.
      if (isSupport && supplier != null) {
        String oaid = supplier.getOAID();
        if (update != null) {
          update.update(oaid);
        }
        ProgressReport.reportCustomEvent(context, OAIDHelper.KEY_GET_OAID, oaid);
      } else {
        if (update != null) {
          update.update("");
        }
        // The failure report carries isSupport and the supplier's own isSupported flag, or the
        // text "false" when no supplier arrived.
        ProgressReport.reportCustomEvent(context, OAIDHelper.KEY_GET_OAID, "未获取oaid "
            + isSupport + " " + (supplier != null ?
            supplier.isSupported() : "false"));
      }
    }

    /**
     * Single-argument variant: any non-null supplier counts as success regardless of support
     * flags, and the null case reports isCertInit instead.
     */
    public void onSupport(IdSupplier supplier) {
      if (supplier != null) {
        String oaid = supplier.getOAID();
        if (update != null) {
          update.update(oaid);
        }
        ProgressReport
            .reportCustomEvent(context, OAIDHelper.KEY_GET_OAID, oaid);
      } else {
        if (update != null) {
          update.update("");
        }
        ProgressReport.reportCustomEvent(context, OAIDHelper.KEY_GET_OAID, "未获取oaid isCertInit" + OAIDHelper.isCertInit + " = false");
      }
    }
  }
}
