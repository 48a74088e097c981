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

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlcPluginTest {
    @Before
    public void setUp() {
        UnityPlayer.received.clear();
        AlcPlugin.instance = null;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void everyPolicyIsRefusedByTheLicenceServer() {
        AlcPlugin plugin = AlcPlugin.initAndGet("LicenseObject");
        AlcPlugin.initAndGet("Other");
        plugin.checkLicense("key", "FLEXIBLE");
        plugin.checkLicense("key", "Strict");
        assertEquals(List.of("LicenseObject.CheckLicenseListener(onDenied)", "LicenseObject.CheckLicenseListener(onDenied)"),
                UnityPlayer.received);

        plugin.destroy();
        plugin.checker.queryLicense();
        assertEquals(2, UnityPlayer.received.size());
    }

    @Test
    public void emptyArgumentsThrow() {
        assertThrows(IllegalArgumentException.class, () -> AlcPlugin.initAndGet(""));
        AlcPlugin plugin = AlcPlugin.initAndGet("LicenseObject");
        assertThrows(IllegalArgumentException.class, () -> plugin.checkLicense("", "Flexible"));
        assertThrows(IllegalArgumentException.class, () -> plugin.checkLicense("key", null));
        assertThrows(IllegalArgumentException.class, () -> plugin.verifyLicense("key", "data", ""));
        assertEquals(List.of(), UnityPlayer.received);
    }

    @Test
    public void verifySendsWhetherTheSignatureHolds() throws Exception {
        // A throwaway key made here: the signature checker must tell a good signature from a bad one.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update("licence-data".getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

        AlcPlugin plugin = AlcPlugin.initAndGet("LicenseObject");
        plugin.verifyLicense(key, "licence-data", signature);
        plugin.verifyLicense(key, "other-data", signature);
        assertEquals(List.of("LicenseObject.VerifyListener(true)", "LicenseObject.VerifyListener(false)"), UnityPlayer.received);
    }
}
