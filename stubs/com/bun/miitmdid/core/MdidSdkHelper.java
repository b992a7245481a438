/*
 * Stand-in for the device's OAID service, which is not rebuilt here. It answers at once with the
 * device's ANDROID_ID as the OAID, and reports no support when the device has none.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final boolean supported = id != null && !id.isEmpty();
        listener.OnSupport(supported, new IdSupplier() {
            @Override
            public String getOAID() {
                return id;
            }

            @Override
            public boolean isSupported() {
                return supported;
            }
        });
        return 0;
    }
}
