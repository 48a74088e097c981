/*
 * Tests BigboxActivity through Robolectric. Its declared ShowToast and UpdateCheck methods are
 * called by reflection, and its result handling is driven by replaying activity results. What the
 * activity logs under the Unity tag is then compared in order.
 */
package solbenix.co.kr.bigbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BigboxActivityTest {
    /**
     * Returns the text of every log entry tagged Unity, in the order logged.
     */
    private static List<String> unityLog() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * Starts a request with the given code and has the shadow deliver the result code, so
     * onActivityResult runs exactly as it would for a real answer. The action string only keeps
     * each request distinct.
     */
    private static void answer(Activity activity, int requestCode, int resultCode) {
        Intent request = new Intent("request" + requestCode + "/" + resultCode);
        activity.startActivityForResult(request, requestCode);
        shadowOf(activity).receiveResult(request, resultCode, null);
    }

    @Test
    public void toastUpdateCheckAndUpdateResult() throws Exception {
        BigboxActivity activity = Robolectric.buildActivity(BigboxActivity.class).setup().get();
        // Once created, the activity is the one that UnityPlayer holds as current.
        assertEquals(activity, UnityPlayer.currentActivity);

        // getDeclaredMethod with setAccessible reaches these methods even though they are not
        // public.
        Method toast = BigboxActivity.class.getDeclaredMethod("ShowToast", String.class);
        toast.setAccessible(true);
        toast.invoke(activity, "hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        Method update = BigboxActivity.class.getDeclaredMethod("UpdateCheck");
        update.setAccessible(true);
        update.invoke(activity);

        // The expected log traces as follows. UpdateCheck logs its start and end lines. Request
        // 101 logs nothing. Each request 100 logs onActivityResult, but only the RESULT_OK answer
        // adds RESULT_OK.
        answer(activity, 101, Activity.RESULT_OK);
        answer(activity, 100, Activity.RESULT_OK);
        answer(activity, 100, Activity.RESULT_CANCELED);
        assertEquals(List.of("UpdateCheck", "UpdateCheck End", "onActivityResult", "RESULT_OK", "onActivityResult"), unityLog());
    }
}
