/*
 * Tests PmCheckerExt's maintenance check end to end. serve() writes a maintenance XML into a
 * temporary folder that a PmFileServer publishes, with a window set relative to now. hosts()
 * rewrites the JDK hosts file so pm.vendor.example resolves to 127.0.0.1. Each test runs checkPM
 * or checkPM_DB with a listener that stores the code and info, then idles the main looper until an
 * answer comes. The cases are an active window with and without an activity, inactive or
 * out-of-window files, choosing between dev and real hosts by a preference IP range, and stored
 * rows kept fresh by PM_INTERVAL.
 */
package com.syvorio.externallib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.syvorio.contentsagent.ContentsAgentProvider;
import com.syvorio.contentsagent.ProviderRows;
import com.syvorio.externallib.R;
import com.syvorio.externallib.database.PmInfo;
import com.syvorio.externallib.database.PmInfoList;
import com.syvorio.pmserver.PmFileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PmCheckerExtTest {
    /**
     * Paths under the served folder for the real and dev maintenance files.
     */
    private static final String REAL = "bookclub/pm/pminfo_bookclub20_real.xml";
    private static final String DEV = "bookclub/pm/pminfo_bookclub20_dev.xml";
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600_000L;

    /**
     * A new folder for each test, so one test's served files never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    private PmFileServer server;
    private PmCheckerExt.ResultCode result;
    private PmInfo resultInfo;
    /**
     * Keeps the last answer; tests set result back to null before a new check so awaitResult waits
     * for that one.
     */
    private final PmCheckerExt.PmCheckListener listener = (code, info) -> {
        result = code;
        resultInfo = info;
    };

    @Before
    public void setUp() throws Exception {
        // Static, so it is set back to false before each test instead of carrying over.
        PmCheckerExt.isNotCtrlWifi = false;
        Robolectric.setupContentProvider(ContentsAgentProvider.class, ContentsAgentProvider.AUTHORITY);
        // The JDK reads the file named by jdk.net.hosts.file for name lookups, so this line maps
        // pm.vendor.example to 127.0.0.1.
        hosts("127.0.0.1 pm.vendor.example\n");
        server = new PmFileServer(folder.getRoot());
        server.pointHttpAt();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void hosts(String content) throws Exception {
        // Replaces the whole file; an empty string leaves no name resolvable through it.
        Files.write(new File(System.getProperty("jdk.net.hosts.file")).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    private void preference(String key, String value) {
        // Preferences are KEY/VALUE rows of TB_PREFERENCE, the way PM_INTERVAL and IP_CONFIG_DEV
        // are set below.
        ProviderRows.insert(app, "TB_PREFERENCE", "KEY", key, "VALUE", value);
    }

    /** A maintenance file whose window runs from fromOffset to toOffset milliseconds from now. */
    private void serve(String path, String activity, long fromOffset, long toOffset) throws Exception {
        // The day and HHmm formats use the JVM's default time zone. With offsets -HOUR and HOUR
        // the window runs from one hour ago to one hour ahead, written to the minute.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
        SimpleDateFormat time = new SimpleDateFormat("HHmm", Locale.KOREA);
        Date from = new Date(System.currentTimeMillis() + fromOffset);
        Date to = new Date(System.currentTimeMillis() + toOffset);
        // Title Maintenance and content Back soon are the values the assertions read back.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><pm><pmInfo><info>"
                + "<activity>" + activity + "</activity>"
                + "<fromTime day=\"" + day.format(from) + "\" starttime=\"" + time.format(from) + "\"/>"
                + "<toTime day=\"" + day.format(to) + "\" endtime=\"" + time.format(to) + "\"/>"
                + "<msg1 txt=\"m1\"/><msg2 txt=\"m2\"/><title txt=\"Maintenance\"/><content txt=\"Back soon\"/>"
                + "</info></pmInfo></pm>";
        File file = new File(folder.getRoot(), path);
        // Creates the parent folders so nested paths such as bookclub/pm/ can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs at most 500 rounds of idling and a 10 ms sleep, about 5 s, and stops once the listener
     * has set result. Work posted to the main looper from another thread only runs when the looper
     * is idled.
     */
    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 500 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private boolean wifiEnabled() {
        return ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    @Test
    public void activeWindowIsStoredTurnsWifiOffAndAnswersOnceTheDialogCloses() throws Exception {
        serve(REAL, "true", -HOUR, HOUR);
        // A real Activity lets the check show a dialog; with the application context, as in the
        // next test, PM_OK comes at once.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(wifiEnabled());

        new PmCheckerExt(activity).checkPM(null, true, listener);
        Dialog dialog = null;
        // Polls like awaitResult but stops at the first dialog, because the result only comes
        // after OK.
        for (int i = 0; i < 500 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            Thread.sleep(10);
        }
        assertNotNull(dialog);
        // The listener has not run while the dialog is open, yet Wi-Fi is already off.
        assertNull(result);
        assertFalse(wifiEnabled());
        assertEquals("Maintenance", ((TextView) dialog.findViewById(R.id.pmcheck_tv_custom_popup_title)).getText().toString());
        assertEquals("Back soon", ((TextView) dialog.findViewById(R.id.pmcheck_tv_custom_popup_body)).getText().toString());
        String time = ((TextView) dialog.findViewById(R.id.pmcheck_tv_custom_popup_body_1)).getText().toString();
        // The time line starts with a fixed label and joins start and end with ~; its times depend
        // on the clock.
        assertTrue(time, time.startsWith("*작업일시:") && time.contains("~"));

        dialog.findViewById(R.id.pmcheck_bt_custom_popup_ok).performClick();
        // The click's work runs when the main looper idles; then the listener gets PM_OK with the
        // served title.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PmCheckerExt.ResultCode.PM_OK, result);
        assertEquals("Maintenance", resultInfo.getTitle());
        // Exactly one BOOKCLUB row is stored once the active window was found.
        assertEquals(1, PmInfoList.createFromDatabase(app, PmCheckerExt.XmlKind.BOOKCLUB).size());
    }

    @Test
    public void withoutAnActivityPmOkComesAtOnceAndSapKeepsWifi() throws Exception {
        // The SAP kind asks for this upper-case path, and the upper-case TRUE still counts as
        // active.
        serve("BOOKCLUB/PM/PMINFO_BOOKCLUB20_SAP_REAL.XML", "TRUE", -HOUR, HOUR);
        new PmCheckerExt(app).checkPM(null, true, listener, PmCheckerExt.XmlKind.SAP);
        awaitResult();
        assertEquals(PmCheckerExt.ResultCode.PM_OK, result);
        assertEquals("Back soon", resultInfo.getContent());
        // SAP leaves Wi-Fi on even in an active window.
        assertTrue(wifiEnabled());
    }

    @Test
    public void wifiThatCannotBeChangedStillAnswersPmOk() throws Exception {
        serve(REAL, "true", -HOUR, HOUR);
        // The shadow now refuses Wi-Fi state access, and the answer must still be PM_OK with its
        // info.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setAccessWifiStatePermission(false);
        new PmCheckerExt(app).checkPM(null, false, listener);
        awaitResult();
        assertEquals(PmCheckerExt.ResultCode.PM_OK, result);
        assertEquals("Maintenance", resultInfo.getTitle());
    }

    @Test
    public void inactiveOutsideOrMissingGivesPmNo() throws Exception {
        // Three cases give PM_NO: activity false, a window from one to two hours ahead, and the
        // STUDY kind with no file served.
        serve(REAL, "false", -HOUR, HOUR);
        new PmCheckerExt(app).checkPM(null, false, listener);
        awaitResult();
        assertEquals(PmCheckerExt.ResultCode.PM_NO, result);

        // Reset so awaitResult waits for this check's answer.
        result = null;
        serve(REAL, "true", HOUR, 2 * HOUR);
        new PmCheckerExt(app).checkPM(null, false, listener);
        awaitResult();
        assertEquals(PmCheckerExt.ResultCode.PM_NO, result);

        result = null;
        new PmCheckerExt(app).checkPM(null, false, listener, PmCheckerExt.XmlKind.STUDY);
        awaitResult();
        assertEquals(PmCheckerExt.ResultCode.PM_NO, result);
        // Without PM_OK, Wi-Fi stays on.
        assertTrue(wifiEnabled());
    }

    private boolean isDev() throws InterruptedException {
        final boolean[] dev = new boolean[1];
        // Blocks up to 5 s for getHost's callback; the latch also makes the value written in the
        // callback visible here.
        final CountDownLatch done = new CountDownLatch(1);
        NetworkHostChecker.with(app).getHost(isDev -> {
            dev[0] = isDev;
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return dev[0];
    }

    @Test
    public void hostCheckPicksDevOnlyInsideTheConfiguredRange() throws Exception {
        // With no IP_CONFIG_DEV preference the real host is chosen.
        assertFalse(isDev());
        preference("IP_CONFIG_DEV", "{\"FromIP\":\"127000000000\",\"ToIP\":\"127000000009\"}");
        // With a FromIP/ToIP range set in the preference, the lookup of the host gives dev.
        assertTrue(isDev());

        // Once dev is chosen the check fetches the dev file, so serving only DEV still gives
        // PM_OK.
        serve(DEV, "true", -HOUR, HOUR);
        new PmCheckerExt(app).checkPM(null, false, listener);
        awaitResult();
        assertEquals(PmCheckerExt.ResultCode.PM_OK, result);

        // A name that does not resolve picks the real URL. Last: the JDK keeps a failed lookup.
        hosts("");
        assertFalse(isDev());
    }

    @Test
    public void storedRowsAnswerWhileFreshElseTheServerDoes() throws Exception {
        // With no stored rows and nothing served, checkPM_DB answers PM_NO.
        new PmCheckerExt(app).checkPM_DB(null, false, listener);
        awaitResult();
        assertEquals(PmCheckerExt.ResultCode.PM_NO, result);

        serve(REAL, "true", -HOUR, HOUR);
        result = null;
        // A served active file now gives PM_OK and stores a row.
        new PmCheckerExt(app).checkPM_DB(null, false, listener);
        awaitResult();
        assertEquals(PmCheckerExt.ResultCode.PM_OK, result);

        // The server now says no maintenance, and the stored row was received two minutes ago.
        serve(REAL, "false", -HOUR, HOUR);
        // RECV_TIME is written as yyyyMMdd'T'HHmmss in local time, two minutes in the past.
        String recvTime = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.KOREA).format(new Date(System.currentTimeMillis() - 2 * 60_000L));
        // Opens the row store at its path under external storage to backdate RECV_TIME directly.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                Environment.getExternalStorageDirectory() + "/.wjcommon2/db/pm_database/pm_database", null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("update PM_DATABASE_TABLE set RECV_TIME = ?", new Object[] {recvTime});
        db.close();

        result = null;
        new PmCheckerExt(app).checkPM_DB(null, false, listener);
        awaitResult();
        // The server now says inactive, yet the answer is PM_OK: the two-minute-old row is still
        // fresh and answers instead of the server.
        assertEquals(PmCheckerExt.ResultCode.PM_OK, result);

        // A PM_INTERVAL of 1 makes the same two-minute-old row too old, so the server's inactive
        // file decides and the answer is PM_NO.
        preference("PM_INTERVAL", "1");
        result = null;
        new PmCheckerExt(app).checkPM_DB(null, false, listener);
        awaitResult();
        assertEquals(PmCheckerExt.ResultCode.PM_NO, result);
    }
}
