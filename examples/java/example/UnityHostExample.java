/*
 * Runs the app's host side end to end under Robolectric, taking its inputs from the folder named
 * by the example.input system property, or examples/input when the property is unset. It loads
 * unity.properties for the values Unity's scripts would pass, fills ContentsAgentProvider from
 * provider.json and serves pm/ through a PmFileServer. It then drives StartActivity, AlcPlugin,
 * WJYoutube and PmCheckerExt in that order. Every message sent to Unity collects in the shared
 * UnityPlayer.received list, and unity() prints only the entries added since its previous call, so
 * it runs after each step.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvorio.bigbox.StartActivity;
import com.syvorio.contentsagent.ContentsAgentProvider;
import com.syvorio.externallib.R;
import com.syvorio.externallib.network.PmCheckerExt;
import com.syvorio.mlauncher2.wjpayment.payment.WJPaymentActivity;
import com.syvorio.pmserver.PmFileServer;
import com.unity3d.player.UnityPlayer;
import com.valralio.licensing.sdk.unity.AlcPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import solbenix.co.kr.wjyoutube.WJYoutube;

/**
 * Plays the host's part: Android (Robolectric) starts the activities, and this class does what
 * Unity's game scripts and the other apps do. Input: the folder in -Dexample.input.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * Count of UnityPlayer.received entries already printed, so each message prints once across
     * the calls to unity().
     */
    private int printed = 0;

    /** Prints what Unity has received since the last call, one line each. */
    private void unity() {
        // The size is read on each pass: with 2 printed and 5 received, entries 2, 3 and 4 print
        // and printed ends at 5.
        while (printed < UnityPlayer.received.size()) {
            System.out.println("Unity <- " + UnityPlayer.received.get(printed++));
        }
    }

    /** Unity calls the plug-in's methods by name, private ones too. */
    private static Object call(Object target, String name, String... args) throws Exception {
        // Every parameter type is taken to be String, so only methods whose parameters are all
        // Strings, in this count, are found. getDeclaredMethod looks in the target's own class
        // only and throws NoSuchMethodException otherwise.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method method = target.getClass().getDeclaredMethod(name, types);
        method.setAccessible(true);
        // An exception thrown inside the method arrives wrapped in InvocationTargetException, and
        // a void method gives null.
        return method.invoke(target, (Object[]) args);
    }

    @Test
    public void run() throws Exception {
        // A relative path, including the default, resolves against the JVM's working directory.
        File input = new File(System.getProperty("example.input", "examples/input"));
        Properties unity = new Properties();
        // A missing unity.properties fails the whole run with FileNotFoundException;
        // try-with-resources closes the stream either way.
        try (FileInputStream in = new FileInputStream(new File(input, "unity.properties"))) {
            unity.load(in);
        }

        // The contents agent's provider, filled from provider.json: rows per table.
        Robolectric.setupContentProvider(ContentsAgentProvider.class, ContentsAgentProvider.AUTHORITY);
        // setup() takes StartActivity through create, start and resume, and its content resolver
        // then carries the inserts to the provider registered just above.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        try (Reader reader = new FileReader(new File(input, "provider.json"))) {
            // The TypeToken keeps the generic type, so Gson builds a map from table name to rows,
            // each row a column-to-value map; {"TB_MEMBERSHIP": [{"MEMBER_CODE": "ME-1"}]} gives
            // one insert into that table.
            Map<String, List<Map<String, String>>> tables = new Gson().fromJson(reader,
                    new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
            for (Map.Entry<String, List<Map<String, String>>> table : tables.entrySet()) {
                for (Map<String, String> row : table.getValue()) {
                    ContentValues values = new ContentValues();
                    // Every column of the row goes in as a String value.
                    row.forEach(values::put);
                    // The URI path after the authority is the table name.
                    start.getContentResolver().insert(Uri.parse("content://" + ContentsAgentProvider.AUTHORITY + "/" + table.getKey()), values);
                }
            }
        }
        // The maintenance-info file server over pm/, reached through the http proxy settings.
        PmFileServer server = new PmFileServer(new File(input, "pm"));
        // Done before any of the calls below, so the later checkPM request reaches pm/.
        server.pointHttpAt();

        // Both results come from the provider rows inserted above and print as returned.
        System.out.println("GetUserInfo -> " + call(start, "GetUserInfo"));
        System.out.println("GetAllPaymentInfos -> " + call(start, "GetAllPaymentInfos"));

        // A missing goodsId key passes null, which call() still accepts as a single String
        // argument.
        call(start, "StartIAP", unity.getProperty("goodsId"));
        // Robolectric only records the activity StartIAP asked to start for a result; nothing runs
        // until the payment activity is built from that same intent.
        ShadowActivity.IntentForResult iap = shadowOf(start).getNextStartedActivityForResult();
        Activity payment = Robolectric.buildActivity(WJPaymentActivity.class, iap.intent).setup().get();
        // RESULT_CANCELED is printed beside the code so a cancel can be told apart.
        System.out.println("payment app answers " + shadowOf(payment).getResultCode() + " (" + Activity.RESULT_CANCELED + " = cancelled)");
        // Hands the payment activity's code and data back to StartActivity as onActivityResult
        // would; the intent ties the answer to the pending request.
        shadowOf(start).receiveResult(iap.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // Prints what StartIAP's result handling sent to Unity.
        unity();

        AlcPlugin plugin = AlcPlugin.initAndGet("LicenseObject");
        // The three calls run in order on one instance, and destroy() comes after both license
        // calls.
        plugin.checkLicense(unity.getProperty("licenseKey"), unity.getProperty("licensePolicy"));
        plugin.verifyLicense(unity.getProperty("licenseKey"), unity.getProperty("signedData"), unity.getProperty("signature"));
        plugin.destroy();
        unity();

        Intent video = new Intent(start, WJYoutube.class).putExtra("VideoID", unity.getProperty("videoId"));
        WJYoutube player = Robolectric.buildActivity(WJYoutube.class, video).setup().get();
        WebView webView = player.findViewById(solbenix.co.kr.R.id.webView);
        System.out.println("WJYoutube loads " + shadowOf(webView).getLastLoadedUrl());
        // Robolectric's WebView loads no page, so the page-finished callback is fired by hand with
        // the URL it was asked to load.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        Object page = shadowOf(webView).getJavascriptInterface("AndroidInterface");
        // Each event waits 600 ms of wall-clock time first, so the three take at least 1.8 s.
        for (String event : new String[] {"onPaused", "onPlaying", "onVideoEnded"}) {
            Thread.sleep(600);
            Method method = page.getClass().getMethod(event); // the WebView reaches the private class
            method.setAccessible(true);
            method.invoke(page);
        }
        unity();

        // A one-element array lets the lambda store the outcome; it stays null until the listener
        // runs.
        final String[] result = new String[1];
        // The listener turns the code and any info into text: PM_OK with the title Maintenance
        // gives "PM_OK Maintenance", and a null info gives the code alone.
        new PmCheckerExt(start).checkPM(null, true, (code, info) -> result[0] = code + (info == null ? "" : " " + info.getTitle()));
        Dialog dialog = null;
        // Polls at most 500 times with 10 ms sleeps, about 5 s, and stops at the first dialog or
        // result. Idling the main looper runs the posted work that shows the dialog or calls the
        // listener.
        for (int i = 0; i < 500 && dialog == null && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        // A dialog means a maintenance window was found, and the result waits for its OK button.
        if (dialog != null) {
            System.out.println("PM dialog: " + ((TextView) dialog.findViewById(R.id.pmcheck_tv_custom_popup_title)).getText()
                    + " / " + ((TextView) dialog.findViewById(R.id.pmcheck_tv_custom_popup_body)).getText()
                    + " / " + ((TextView) dialog.findViewById(R.id.pmcheck_tv_custom_popup_body_1)).getText());
            // Clicking OK and idling again lets the listener run before the result is printed.
            dialog.findViewById(R.id.pmcheck_bt_custom_popup_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Prints null if no answer came while polling.
        System.out.println("checkPM -> " + result[0]);
        server.stop();
    }
}
