/*
 * Tests WJYoutube, which plays a video in a WebView. Page events arrive through the JavaScript
 * interface named AndroidInterface and are passed to Unity as AOSManager messages, which the
 * UnityPlayer stub records. setUp launches the activity with a video id and delay, then keeps its
 * WebView for the tests to drive.
 */
package solbenix.co.kr.wjyoutube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import solbenix.co.kr.R;

@RunWith(RobolectricTestRunner.class)
public class WJYoutubeTest {
    private ActivityController<WJYoutube> controller;
    private WJYoutube activity;
    private WebView webView;

    @Before
    public void setUp() {
        // Messages recorded by earlier tests are cleared so each test sees only its own.
        UnityPlayer.received.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WJYoutube.class)
                .putExtra("VideoID", "abc").putExtra("Delay", 3);
        controller = Robolectric.buildActivity(WJYoutube.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView);
    }

    /** The page's script calls the interface that the activity registered as AndroidInterface. */
    private void page(String event) throws Exception {
        // Calls the named no-argument method on the registered interface by reflection, just as
        // the page's script would.
        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidInterface");
        bridge.getClass().getMethod(event).invoke(bridge);
    }

    @Test
    public void pageEventsReachUnityWithTheSecondsWatched() throws Exception {
        // The video id abc becomes the videoid parameter of the player page URL.
        assertEquals("https://www.videoapp.example/applink/youtube/play.asp?videoid=abc", shadowOf(webView).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand
        // before any events are sent.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());

        // The first onPlaying sends nothing. Pause sends Pause() and the next play sends Resume().
        // About 1.5 seconds of play then ends as End(1), which shows the seconds watched are sent
        // as a whole number, after which the activity finishes.
        page("onPlaying");
        page("onPaused");
        page("onPlaying");
        Thread.sleep(1500);
        page("onVideoEnded");

        assertEquals(List.of("AOSManager.Pause()", "AOSManager.Resume()", "AOSManager.End(1)"), UnityPlayer.received);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedVideoEndsThroughThePageScript() throws Exception {
        // Closing the video does not message Unity directly. Instead it loads a javascript URL
        // that calls onVideoEnded in the page.
        page("onVideoClosed");
        assertEquals("javascript:AndroidInterface.onVideoEnded()", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksHistoryThenEnds() {
        // With two history entries, the first back press only goes back one page: the activity
        // does not finish and Unity receives nothing. The second press, once the WebView cannot go
        // back, sends End(0) because nothing was played, and the activity finishes.
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).pushEntryToHistory("https://www.videoapp.example/next");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://www.videoapp.example/next");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        assertTrue(UnityPlayer.received.isEmpty());

        activity.onBackPressed();
        assertEquals(List.of("AOSManager.End(0)"), UnityPlayer.received);
        assertTrue(activity.isFinishing());
    }
}
