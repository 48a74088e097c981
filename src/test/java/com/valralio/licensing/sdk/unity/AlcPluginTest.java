/*
 * Tests AlcPlugin against the stubbed licence checker, which refuses every query, and the
 * UnityPlayer stub, which records each message. setUp clears those messages, drops the plugin
 * singleton, and gives Unity an activity before any test builds a plugin.
 */
package com.valralio.licensing.sdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlcPluginTest {
    @Before
    public void setUp() {
        UnityPlayer.received.clear();
        // Resetting the singleton makes each test's first initAndGet create a new plugin bound to
        // the game object it names.
        AlcPlugin.instance = null;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void everyPolicyIsRefusedByTheLicenceServer() {
        AlcPlugin plugin = AlcPlugin.initAndGet("LicenseObject");
        // A second initAndGet with a different name does not rebind the plugin: both denials below
        // still go to LicenseObject.
        AlcPlugin.initAndGet("Other");
        // Both policy spellings reach the checker, and each refusal becomes one
        // CheckLicenseListener(onDenied) message.
        plugin.checkLicense("key", "FLEXIBLE");
        plugin.checkLicense("key", "Strict");
        assertEquals(List.of("LicenseObject.CheckLicenseListener(onDenied)", "LicenseObject.CheckLicenseListener(onDenied)"),
                UnityPlayer.received);

        // After destroy, the checker no longer answers, so a direct query leaves the count at two.
        plugin.destroy();
        plugin.checker.queryLicense();
        assertEquals(2, UnityPlayer.received.size());
    }

    @Test
    public void emptyArgumentsThrow() {
        // An empty game object, empty key, null policy or empty signature each throws before
        // anything is sent, so Unity receives nothing.
        assertThrows(IllegalArgumentException.class, () -> AlcPlugin.initAndGet(""));
        AlcPlugin plugin = AlcPlugin.initAndGet("LicenseObject");
        assertThrows(IllegalArgumentException.class, () -> plugin.checkLicense("", "Flexible"));
        assertThrows(IllegalArgumentException.class, () -> plugin.checkLicense("key", null));
        assertThrows(IllegalArgumentException.class, () -> plugin.verifyLicense("key", "data", ""));
        assertEquals(List.of(), UnityPlayer.received);
    }

    @Test
    public void signatureThatDoesNotVerifySendsFalse() {
        AlcPlugin plugin = AlcPlugin.initAndGet("LicenseObject");
        // A key that does not decode as a public key makes the signature check fail. Unity gets
        // VerifyListener(false) instead of an exception.
        plugin.verifyLicense("not-a-key", "licence-data", "bm90LWEtc2lnbmF0dXJl");
        assertEquals(List.of("LicenseObject.VerifyListener(false)"), UnityPlayer.received);
    }
}
