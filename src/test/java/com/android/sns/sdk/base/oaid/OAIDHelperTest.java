/*
 * Checks OAIDHelper against Robolectric's settings store and assets: initOAID hands its callback
 * the device's ANDROID_ID, and a certificate asset that does not exist reads as "".
 */
package com.android.sns.sdk.base.oaid;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OAIDHelperTest {

  private final Context app = RuntimeEnvironment.getApplication();

  @Test
  public void initOAIDHandsOnTheDeviceIdOrNothing() {
    List<String> ids = new ArrayList<>();
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    OAIDHelper.initOAID(app, ids::add);
    // With ANDROID_ID cleared the callback still runs, receiving "" rather than null, so ids ends
    // with two entries.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
    OAIDHelper.initOAID(app, ids::add);
    assertEquals(Arrays.asList("a1b2c3", ""), ids);
  }

  @Test
  public void aMissingCertificateReadsAsEmpty() {
    assertEquals("", OAIDHelper.loadPemFromAssetFile(app, "com.game.cert.pem"));
  }
}
