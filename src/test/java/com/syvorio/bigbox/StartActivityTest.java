/*
 * Tests the Unity-facing methods of StartActivity by calling them by name through reflection.
 * setUp clears UnityPlayer.received, registers ContentsAgentProvider, builds the activity and
 * inserts one membership row and four payment rows, so every test starts from the same data.
 * StartIAP is followed through the payment activity and back, and its message to Unity is parsed
 * as JSON. The other tests read payment infos, the user code, a started intent and a toast.
 */
package com.syvorio.bigbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syvorio.contentsagent.ContentsAgentProvider;
import com.syvorio.contentsagent.ProviderRows;
import com.syvorio.mlauncher2.wjpayment.payment.WJPaymentActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private StartActivity activity;

    @Before
    public void setUp() {
        // Cleared first so that received.get(0) is this test's message and not one left from an
        // earlier test.
        UnityPlayer.received.clear();
        // The provider is registered before the activity and the inserts use its authority.
        Robolectric.setupContentProvider(ContentsAgentProvider.class, ContentsAgentProvider.AUTHORITY);
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The membership row links ME-0042 to current member CH-7. Of the payment rows, CH-7 has
        // two with RC-00000030 and one with RC-00000032, and CH-8 has one.
        ProviderRows.insert(activity, "TB_MEMBERSHIP", "MEMBER_CODE", "ME-0042", "CURRENT_MEMBER_CODE", "CH-7");
        ProviderRows.insert(activity, "TB_PRODUCT_PAYMENT", "MEMBER_CODE", "CH-7", "PERIODIC_CODE", "RC-00000030", "BUY_CODE", "BU-1", "PAYMENT_STATE_TP", "CP");
        ProviderRows.insert(activity, "TB_PRODUCT_PAYMENT", "MEMBER_CODE", "CH-7", "PERIODIC_CODE", "RC-00000030", "BUY_CODE", "BU-2", "PAYMENT_STATE_TP", "CP");
        ProviderRows.insert(activity, "TB_PRODUCT_PAYMENT", "MEMBER_CODE", "CH-7", "PERIODIC_CODE", "RC-00000032", "BUY_CODE", "BU-3", "PAYMENT_STATE_TP", "CP");
        ProviderRows.insert(activity, "TB_PRODUCT_PAYMENT", "MEMBER_CODE", "CH-8", "PERIODIC_CODE", "RC-00000031", "BUY_CODE", "BU-4", "PAYMENT_STATE_TP", "CP");
    }

    /**
     * Every parameter type is String, so only all-String methods declared on StartActivity itself
     * are found; args becomes invoke's argument array as given.
     */
    private Object call(String name, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = String.class;
        }
        Method method = StartActivity.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(activity, args);
    }

    @Test
    public void startIapSendsThePaymentAnswerWithThePaymentInfos() throws Exception {
        // RC-00000030 matches two of CH-7's rows from setUp.
        call("StartIAP", "RC-00000030");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        assertEquals("com.syvorio.mlauncher2.wjpayment.payment.WJPaymentActivity", started.intent.getComponent().getClassName());
        // These extras are fixed values and differ from the member code in the membership row.
        assertEquals("WJ-3RD-PARTY-APP", started.intent.getStringExtra("MEMBER_CODE"));
        assertEquals("C", started.intent.getStringExtra("MEMBER_TYPE"));

        // The payment activity is built from the intent StartIAP started, and its result goes back
        // to StartActivity; here it answers with a cancel, as the CANCEL below shows.
        Activity payment = Robolectric.buildActivity(WJPaymentActivity.class, started.intent).setup().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());

        // The message is a call-style string whose JSON argument lies between the first ( and the
        // final character.
        String message = UnityPlayer.received.get(0);
        assertTrue(message, message.startsWith("AOSManager.Thinkbig_IAPResult("));
        JSONObject result = new JSONObject(message.substring(message.indexOf('(') + 1, message.length() - 1));
        assertEquals("RC-00000030", result.getString("PERIODIC_CODE"));
        assertEquals("CANCEL", result.getString("PaymentResultCode"));
        JSONArray infos = result.getJSONArray("paymentInfos");
        // The two infos are CH-7's two RC-00000030 rows in insertion order, BU-1 first. BU-3 has
        // another code and BU-4 belongs to CH-8.
        assertEquals(2, infos.length());
        assertEquals("RC-00000030", infos.getJSONObject(0).getString("PAYMENT_CODE"));
        assertEquals("BU-1", infos.getJSONObject(0).getString("BUY_CODE"));
    }

    @Test
    public void allPaymentInfosMergeTheCodesOfTheCurrentMember() throws Exception {
        // All of CH-7's codes are merged: BU-1, BU-2 and BU-3, with BU-3 third; CH-8's BU-4 is not
        // in the list.
        JSONArray infos = new JSONObject((String) call("GetAllPaymentInfos")).getJSONArray("paymentInfos");
        assertEquals(3, infos.length());
        assertEquals("BU-3", infos.getJSONObject(2).getString("BUY_CODE"));
    }

    @Test
    public void userInfoIsThePartnerDeviceCode() throws Exception {
        // The result shares its digits with the inserted member code ME-0042.
        assertEquals("PT-0042", call("GetUserInfo"));
    }

    @Test
    public void wifiActivityAndToast() throws Exception {
        // The explicit component in another package is read back from Robolectric's record of
        // started activities.
        call("ShowWifiActivity");
        Intent wifi = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.syvorio.mbookwifi2", wifi.getComponent().getPackageName());
        assertEquals("com.syvorio.mbookwifi2.WifiActivity", wifi.getComponent().getClassName());

        // One String argument, so call() resolves ShowToast(String).
        call("ShowToast", "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
