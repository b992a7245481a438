/*
 * Checks that MiPluginInformation can be obtained once the game activity has launched, and that it
 * then reports channel "mi" and a null name.
 */
package com.android.sns.sdk.remote.plugs.ad.proxy.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.sns.sdk.base.manager.ContextManager;
import com.game.UnityPlayerActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiPluginInformationTest {

  @Test
  public void lookupRunsOnceTheGameHasStarted() throws Exception {
    // Clearing the stored context first means only the launch can supply one, not a context left
    // behind by an earlier test.
    ContextManager.getInstance().setApplicationContext(null);
    UnityPlayerActivityTest.launch();
    MiPluginInformation information = MiPluginInformation.getInstance();
    assertEquals("mi", information.channel());
    assertNull(information.name());
  }
}
