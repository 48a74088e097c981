package com.valralio.licensing.sdk.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Hands messages on to Unity and gives Unity's current activity.
 */
public class UnityHelper {

    public static void sendMessage(String gameObject, String methodName, String value) {
        UnityPlayer.UnitySendMessage(gameObject, methodName, value);
    }

    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }
}
