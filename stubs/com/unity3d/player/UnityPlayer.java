// Stand-in for the Unity engine's UnityPlayer: it holds Unity's current activity and, in place of
// the game scripts, logs and keeps every message sent to Unity so that a run can read them.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;

    /** What Unity received, one "object.method(value)" entry per message, oldest first. */
    public static final List<String> received = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String value) {
        String message = gameObject + "." + methodName + "(" + value + ")";
        Log.d("Unity", "UnitySendMessage " + message);
        synchronized (received) {
            received.add(message);
        }
    }
}
