/*
 * Supplies the "mi" channel's credentials by reading static string fields, through reflection,
 * from a class named by the app's package name plus a decoded suffix. name, secret and version
 * each decode a field key, fetch that field through ReflectHelper.Static and cast it to String.
 * secret additionally passes the stored value through StringDecoder. A single instance is exposed
 * through InstanceHolder.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.mi;

import com.android.sns.sdk.PluginInformation;
import com.android.sns.sdk.StringDecoder;
import com.android.sns.sdk.base.manager.ContextManager;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.PackageNameHelper;

public class MiPluginInformation implements PluginInformation {

  // 静态内部类实现一个单例
  public static final MiPluginInformation getInstance() {
    return InstanceHolder.getInstance();
  }

  public static class InstanceHolder {
    private InstanceHolder() {
    }

    /**
     * Created when InstanceHolder is first initialised, which happens on the first getInstance
     * call.
     */
    private static volatile MiPluginInformation instance = new MiPluginInformation();

    public static MiPluginInformation getInstance() {
      return instance;
    }
  }

  private MiPluginInformation() {
  }

  @Override
  public String channel() {
    return "mi";
  }

  private int version = 1;

  @Override
  public String name() {

    // The class name and key are rebuilt and the field re-read on every call, because nothing is
    // cached.
    String className = PackageNameHelper
        .getPackageName(ContextManager.getInstance().getApplicationContext())
        + StringDecoder.decode("LaJr0WnaQszkZcbd");
    String key = StringDecoder.decode("QTI=");

    Object fieldObject = ReflectHelper.Static
        .getFieldObject(className, key);

    return (String) fieldObject;
  }

  @Override
  public String secret() {
    String className = PackageNameHelper
        .getPackageName(ContextManager.getInstance().getApplicationContext())
        + StringDecoder.decode("LaJr0WnaQszkZcbd");
    String key = StringDecoder.decode("QTE=");

    Object fieldObject = ReflectHelper.Static
        .getFieldObject(className, key);

    // Unlike name and version, the stored value is decoded before being returned. A field that is
    // not a String throws ClassCastException here and at the other casts.
    return StringDecoder.decode((String) fieldObject);
  }

  @Override
  public String version() {
    String className = PackageNameHelper
        .getPackageName(ContextManager.getInstance().getApplicationContext())
        + StringDecoder.decode("LaJr0WnaQszkZcbd");
    String key = StringDecoder.decode("QTM=");

    Object fieldObject = ReflectHelper.Static
        .getFieldObject(className, key);

    return (String) fieldObject;
  }
}
