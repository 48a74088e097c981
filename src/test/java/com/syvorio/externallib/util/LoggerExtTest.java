/*
 * Robolectric tests for LoggerExt. Log output is read back from ShadowLog and toasts from
 * ShadowToast, so each test checks only what reached the platform's logging and toast APIs.
 */
package com.syvorio.externallib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerExtTest {
    /**
     * Collects the messages logged at one priority, oldest first, and cuts each one after its
     * first ") " so that only the text passed to LoggerExt is left. If a message has no ") ",
     * indexOf gives -1 and substring(1) drops only its first character.
     */
    private static List<String> logged(int level) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == level) {
                out.add(item.msg.substring(item.msg.indexOf(") ") + 2));
            }
        }
        return out;
    }

    @Test
    public void largeTextIsLoggedInPiecesAndExceptionsWithTheirTrace() {
        // ShadowLog keeps entries across calls, so it is cleared first so that logged() sees only
        // this test's output.
        ShadowLog.clear();
        StringBuilder text = new StringBuilder();
        // The text is 6001 characters of a to z repeating, one past 6000, so splitting it at a
        // fixed length leaves a short last piece. Joining the three DEBUG pieces must give the
        // text back exactly, with nothing lost or repeated at the cuts.
        for (int i = 0; i < 6001; i++) {
            text.append((char) ('a' + i % 26));
        }
        LoggerExt.large(text.toString());
        List<String> pieces = logged(Log.DEBUG);
        assertEquals(3, pieces.size());
        assertEquals(text.toString(), String.join("", pieces));

        LoggerExt.handleException(new IllegalStateException("broken"));
        List<String> errors = logged(Log.ERROR);
        // handleException logs at ERROR twice: first a labelled message line, then the stack
        // trace, which begins with the exception's toString.
        assertEquals("[handleException message] : broken", errors.get(0));
        assertTrue(errors.get(1).startsWith("java.lang.IllegalStateException: broken"));
    }

    @Test
    public void toastShowsTheMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoggerExt.showToast(activity, "first");
        LoggerExt.showToast(activity, "second");
        // Two calls must give two toasts, with the latest one showing the second text.
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
