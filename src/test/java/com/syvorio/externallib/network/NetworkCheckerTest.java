/*
 * Tests NetworkChecker against the four combinations of Wi-Fi and Ethernet, set through
 * Robolectric's WifiManager and ConnectivityManager shadows. state() sets both at once.
 * isAvailableNetwork must report both, Ethernet, Wi-Fi or none, and isAvailableNetworkB gives true
 * with Wi-Fi alone and false with neither.
 */
package com.syvorio.externallib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private void state(boolean wifi, boolean ethernet) {
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // A network id of -1 is the platform's value for no network; 3 is just a valid id.
        shadowOf(wifiManager).setConnectionInfo(new WifiInfo.Builder().setNetworkId(wifi ? 3 : -1).build());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Ethernet means an active CONNECTED TYPE_ETHERNET network; without it there is no active
        // network at all.
        shadowOf(cm).setActiveNetworkInfo(ethernet
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    @Test
    public void wifiAndEthernetStatesGiveEachResult() {
        state(true, true);
        assertEquals(NetworkChecker.RESULT_CODE.AVAILABLE_NETWORK_ALL, NetworkChecker.isAvailableNetwork(app));
        state(false, true);
        assertEquals(NetworkChecker.RESULT_CODE.AVAILABLE_ETHERNET, NetworkChecker.isAvailableNetwork(app));
        state(true, false);
        assertEquals(NetworkChecker.RESULT_CODE.AVAILABLE_WIFI, NetworkChecker.isAvailableNetwork(app));
        // isAvailableNetworkB is checked only for Wi-Fi alone and for nothing.
        assertTrue(NetworkChecker.isAvailableNetworkB(app));
        state(false, false);
        assertEquals(NetworkChecker.RESULT_CODE.NOT_AVAILABLE_NETWORK_ALL, NetworkChecker.isAvailableNetwork(app));
        assertFalse(NetworkChecker.isAvailableNetworkB(app));
    }
}
