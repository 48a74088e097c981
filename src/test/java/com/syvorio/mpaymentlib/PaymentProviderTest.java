/*
 * Tests PaymentProvider against ContentsAgentProvider, which Robolectric serves under its
 * authority. setUp fills it with one membership whose current member is ME-CH7, two children, and
 * a PO-1 product for each child with leases in different years. The tests check the member lookup,
 * partner codes derived from member codes, product lookups for the current member or for the whole
 * device, writing and removing a payment, and a quote inside a code.
 */
package com.syvorio.mpaymentlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import com.syvorio.contentsagent.ContentsAgentProvider;
import com.syvorio.contentsagent.ProviderRows;
import com.syvorio.mpaymentlib.vo.MemberInfo;
import com.syvorio.mpaymentlib.vo.PaymentInfo;
import com.syvorio.mpaymentlib.vo.ProductInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PaymentProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PaymentProvider provider = new PaymentProvider();

    @Before
    public void setUp() {
        // The provider has to be registered under its authority before any rows are inserted into
        // it, or the inserts have nowhere to go.
        Robolectric.setupContentProvider(ContentsAgentProvider.class, ContentsAgentProvider.AUTHORITY);
        // The device's member code ME-0042 points to ME-CH7 as the current child, so getMemberInfo
        // has to return Mina rather than Joon.
        ProviderRows.insert(context, "TB_MEMBERSHIP", "MEMBER_CODE", "ME-0042", "CURRENT_MEMBER_CODE", "ME-CH7");
        ProviderRows.insert(context, "TB_CHILD", "MEMBER_CODE", "ME-CH7", "MEMBER_NAME", "Mina", "SEX", "F", "AGE_RANGE", "5-7");
        ProviderRows.insert(context, "TB_CHILD", "MEMBER_CODE", "ME-CH8", "MEMBER_NAME", "Joon", "SEX", "M", "AGE_RANGE", "8-10");
        ProviderRows.insert(context, "TB_PRODUCT", "MEMBER_CODE", "ME-CH7", "PROD_CODE", "PO-1", "LEASE_SDATE", "20260101", "LEASE_EDATE", "20261231");
        ProviderRows.insert(context, "TB_PRODUCT", "MEMBER_CODE", "ME-CH8", "PROD_CODE", "PO-1", "LEASE_SDATE", "20250101", "LEASE_EDATE", "20251231");
    }

    @Test
    public void memberAndPartnerCodes() {
        MemberInfo member = provider.getMemberInfo(context);
        assertEquals("Mina", member.MEMBER_NAME);
        assertEquals("F", member.GENDER);
        assertEquals("5-7", member.AGE_RANGE);
        // Judging by these two values, a partner code is the member code with ME- replaced by PT-.
        // The current child ME-CH7 gives PT-CH7, and the device's ME-0042 gives PT-0042.
        assertEquals("PT-CH7", provider.getPartnerMemberCode(context));
        assertEquals("PT-0042", provider.getPartnerDeviceCode(context));
    }

    @Test
    public void withoutAMembershipThereAreNoPartnerCodes() {
        // With a null selection every membership row is deleted, so no current member is left and
        // both partner codes come back null.
        context.getContentResolver().delete(Uri.parse(Constants.AUTHORITY + "TB_MEMBERSHIP"), null, null);
        assertNull(provider.getPartnerMemberCode(context));
        assertNull(provider.getPartnerDeviceCode(context));
    }

    @Test
    public void productsOfTheMemberOrOfTheDevice() {
        // Only the current child's PO-1 row, which ends in 2026, belongs to the member. The device
        // variant returns both children's rows, and an unknown product gives null rather than an
        // empty list.
        ArrayList<ProductInfo> mine = provider.getPaymentInfoByProdCode(context, "PO-1");
        assertEquals(1, mine.size());
        assertEquals("20261231", mine.get(0).LEASE_EDATE);
        assertEquals(2, provider.getPaymentInfoByProdCodeNDevice(context, "PO-1").size());
        assertNull(provider.getPaymentInfoByProdCode(context, "PO-2"));
    }

    @Test
    public void paymentIsMadeAndDeleted() {
        // doPayment stores the payment with state CP. After deletePayment, the same lookup gives
        // null rather than an empty list.
        provider.doPayment(context, "RC-00000030");
        ArrayList<PaymentInfo> paid = provider.getPaymentInfo(context, "RC-00000030");
        assertEquals(1, paid.size());
        assertEquals("RC-00000030", paid.get(0).PAYMENT_CODE);
        assertEquals("CP", paid.get(0).PAYMENT_STATE_TP);

        provider.deletePayment(context, "RC-00000030");
        assertNull(provider.getPaymentInfo(context, "RC-00000030"));
    }

    @Test
    public void aQuoteInACodeDoesNotBreakTheRawQuery() {
        // A product code containing a single quote must still be found, which means the code is
        // quoted correctly wherever it is written into the raw SQL.
        ProviderRows.insert(context, "TB_PRODUCT", "MEMBER_CODE", "ME-CH7", "PROD_CODE", "PO-'Q", "LEASE_SDATE", "1", "LEASE_EDATE", "2");
        assertEquals("PO-'Q", provider.getPaymentInfoByProdCode(context, "PO-'Q").get(0).PROD_CODE);
    }
}
