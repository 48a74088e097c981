/*
 * Tests BroadcastConfDao, TogetherUtil and USendBroadUtils, which look up target packages per
 * action in the TB_BROADCAST_CONF provider table. A ContextWrapper records a copy of every
 * broadcast instead of sending it, and sent() turns each into action@package. setUp clears
 * BroadcastConfDao's static sInstance so each test gets a fresh instance. A configured action
 * sends a copy to each listed package. An action with no conf sends a sync request to the launcher
 * and then broadcasts with no package.
 */
package com.syvorio.externallib.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.android.internal.os.IResultReceiver;
import com.syvorio.contentsagent.ContentsAgentProvider;
import com.syvorio.contentsagent.ProviderRows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** Copies of the broadcasts as they were sent: the code retargets one Intent object. */
    private final List<Intent> broadcasts = new ArrayList<>();
    /**
     * Only sendBroadcast(Intent) is overridden; startService passes to the application, where
     * Robolectric records it for getNextStartedService.
     */
    private final Context context = new ContextWrapper(app) {
        @Override
        public void sendBroadcast(Intent intent) {
            broadcasts.add(new Intent(intent));
        }
    };

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(ContentsAgentProvider.class, ContentsAgentProvider.AUTHORITY);
        // The DAO is held in a static field; clearing it by reflection stops one test's instance,
        // built on its application, from serving the next test.
        Field instance = BroadcastConfDao.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void conf(String key, String value) {
        // VALUE is a JSON array of package names.
        ProviderRows.insert(app, "TB_BROADCAST_CONF", "KEY", key, "VALUE", value);
    }

    /** Action and target package of each broadcast, as sent. */
    private List<String> sent() {
        List<String> out = new ArrayList<>();
        for (Intent intent : broadcasts) {
            // A broadcast with no package shows as action@null.
            out.add(intent.getAction() + "@" + intent.getPackage());
        }
        return out;
    }

    @Test
    public void confSelectsPackagesAndKnowsWhenItIsFilled() {
        BroadcastConfDao dao = BroadcastConfDao.get(app);
        // isInitialize is false on an empty table and becomes true on the same instance once a row
        // exists, so it is read live and not cached at get().
        assertFalse(dao.isInitialize());
        conf("ACTION_A", "[\"a.b\",\"c.d\"]");
        assertTrue(dao.isInitialize());
        assertEquals("[\"a.b\",\"c.d\"]", dao.select("ACTION_A"));
        // The JSON array is read in order; an unknown action gives an empty list, not null.
        assertEquals(List.of("a.b", "c.d"), dao.selectPackages("ACTION_A"));
        assertTrue(dao.selectPackages("ACTION_B").isEmpty());
    }

    @Test
    public void syncConfAsksTheLauncherAndItsResultReachesTheHandler() throws Exception {
        final List<Integer> results = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> results.add(msg.what));
        // Starts a service in the launcher package with the action as TAG and a ResultReceiver,
        // and the launcher's answer reaches the handler as msg.what.
        BroadcastConfDao.get(app).syncConf(handler, "ACTION_A");

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.syvorio.mlauncher2.ACTION_SYNC_BOOK_CLUB_CONFIG", service.getAction());
        assertEquals("com.syvorio.mlauncher2", service.getPackage());
        assertEquals("ACTION_A", service.getStringExtra("TAG"));
        // The launcher answers through the receiver's binder. Robolectric's ResultReceiver.send
        // skips the binder, so the call goes to it directly, as it arrives from another process.
        ResultReceiver receiver = service.getParcelableExtra("RESULT_RECEIVER");
        Field binder = ResultReceiver.class.getDeclaredField("mReceiver");
        binder.setAccessible(true);
        ((IResultReceiver) binder.get(receiver)).send(BroadcastConfDao.SYNC_FAILURE, null);
        // The receiver posts to the handler on the main looper, so results is only filled after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(BroadcastConfDao.SYNC_FAILURE), results);
    }

    @Test
    public void togetherGoesToRegisteredPackages() {
        conf(TogetherUtil.TOGETHER_CAMERA_PERMISSION_STOP, "[\"p.one\",\"p.two\"]");
        // The camera stop action goes to both configured packages, then the 1VS1 camera stop
        // action, which has no conf, goes out with no package.
        TogetherUtil.startCamera(context);
        assertEquals(List.of(TogetherUtil.TOGETHER_CAMERA_PERMISSION_STOP + "@p.one",
                TogetherUtil.TOGETHER_CAMERA_PERMISSION_STOP + "@p.two",
                TogetherUtil.TOGETHER_1VS1_CAMERA_PERMISSION_STOP + "@null"), sent());
    }

    @Test
    public void togetherWithoutConfRequestsSyncAndSendsImplicitly() {
        // stopMic sends the two MIC_PERMISSION_START actions; with no conf rows each first starts
        // a sync request carrying that action as TAG.
        TogetherUtil.stopMic(context);
        assertEquals(TogetherUtil.TOGETHER_MIC_PERMISSION_START, shadowOf(app).getNextStartedService().getStringExtra("TAG"));
        assertEquals(TogetherUtil.TOGETHER_1VS1_MIC_PERMISSION_START, shadowOf(app).getNextStartedService().getStringExtra("TAG"));
        assertEquals(List.of(TogetherUtil.TOGETHER_MIC_PERMISSION_START + "@null",
                TogetherUtil.TOGETHER_1VS1_MIC_PERMISSION_START + "@null"), sent());
    }

    @Test
    public void sendBroadTargetsRegisteredThenCallerThenNobody() {
        conf("ACT_REG", "[\"p.one\",\"p.two\"]");
        // A configured action goes to each listed package, a caller package in the received data
        // gets the broadcast back, and an action with neither goes out with no package. The intent
        // with no action sends nothing, so the list has four entries.
        USendBroadUtils.with(context).sendBroad("ACT_REG", new Intent());
        Intent received = new Intent().putExtra("CALLER_PACKAGE_NAME", "caller.app");
        USendBroadUtils.with(context).sendBroad(new Intent("ACT_CALLER"), received);
        USendBroadUtils.with(context).sendBroad("ACT_NONE", new Intent());
        USendBroadUtils.with(context).sendBroad(new Intent());

        assertEquals(List.of("ACT_REG@p.one", "ACT_REG@p.two", "ACT_CALLER@caller.app", "ACT_NONE@null"), sent());
        for (Intent intent : broadcasts) {
            // In these four sends CALLER_PACKAGE_NAME is this app's package, even for the one that
            // went to caller.app.
            assertEquals(app.getPackageName(), intent.getStringExtra("CALLER_PACKAGE_NAME"));
        }
    }

    @Test
    public void sendBroadWithoutConfRequestsSyncAndKeepsTheCaller() {
        Intent data = new Intent().putExtra("CALLER_PACKAGE_NAME", "first.caller");
        // Here the data itself is sent; with no conf it keeps first.caller and has no package,
        // after a sync request for ACT.
        USendBroadUtils.with(context).sendBroad("ACT", data);
        assertEquals("ACT", shadowOf(app).getNextStartedService().getStringExtra("TAG"));
        Intent sent = broadcasts.get(0);
        assertNull(sent.getPackage());
        assertEquals("first.caller", sent.getStringExtra("CALLER_PACKAGE_NAME"));
    }
}
