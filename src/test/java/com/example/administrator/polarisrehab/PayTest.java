/*
 * Opens Vip_Activity from MainActivity as patient1, chooses a package, ticks the agreement box and
 * pays. It then inspects the local service's orders, prepay, payments and patients tables.
 * PayTask.answerPaidForTest sets whether the Alipay call reports a payment, and
 * WXAPIFactory.lastRequest holds the last WeChat request. setUp clears that request and tearDown
 * switches paid answers off again, so no test leaks into the next. Orders, records and membership
 * changes are written by background work, so the tests wait through TestSupport.waitFor.
 */
package com.example.administrator.polarisrehab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.polarisrehab.aliPay.Vip_Activity;
import com.example.administrator.polarisrehab.wxapi.SignUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.WebServiceStandIn;

/** Paying for a package with Alipay or WeChat, and what the service then holds. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Millisecond lengths for expiry arithmetic: 3,600,000 ms make an hour and 24 of those a day.
     */
    private static final long HOUR = 3600_000L, DAY = 24 * HOUR;

    private WebServiceStandIn server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startService();
        WXAPIFactory.lastRequest = null;
    }

    @After
    public void tearDown() throws Exception {
        PayTask.answerPaidForTest(false);
        TestSupport.stopService(server);
    }

    @Test
    public void unpaidAlipayOrderChangesNothing() throws InterruptedException {
        Vip_Activity vip = openVip();
        // img_pay1 is the package the service records as the monthly subject at 79.00, cB_TYFW the
        // agreement box, and tv_pay9 the button that pays through PayTask.
        click(vip, R.id.img_pay1);
        click(vip, R.id.cB_TYFW);
        click(vip, R.id.tv_pay9);

        TestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> orders = server.table("orders");
        assertEquals(1, orders.size());
        assertEquals("包月会员充值", orders.get(0).get("subject"));
        assertEquals("79.00", orders.get(0).get("total_amount"));
        // The service's order number must appear in the last PayTask log line, which ties the SDK
        // call to that order.
        assertTrue(lastLog("PayTask").contains("out_trade_no=" + orders.get(0).get("out_trade_no")));
        Thread.sleep(1500); // past the app's one-second wait before it records a payment
        shadowOf(Looper.getMainLooper()).idle();
        // The patient keeps the starting trial type and 100 points, and no payment row is written.
        assertEquals("试用", patient().get("P_type"));
        assertEquals("100", patient().get("P_Score"));
        assertTrue(server.table("payments").isEmpty());
    }

    @Test
    public void paidAlipayOrderExtendsMembershipAndRecordsPayment() throws Exception {
        PayTask.answerPaidForTest(true);
        pay(openVip(), R.id.img_pay1);

        assertEquals("包月会员", patient().get("P_type"));
        assertEquals("150", patient().get("P_Score")); // 100 held + 50 with the package
        // The expiry moves 30 days from the patient's stored starting expiry, within the
        // twelve-hour margin of assertExpiry.
        assertExpiry("2027-01-31 12:00:00", 30);
        Map<String, String> payment = server.table("payments").get(0);
        assertEquals("patient1", payment.get("P_PID"));
        assertEquals("包月会员", payment.get("VIP_TYPE"));
        assertEquals("支付宝", payment.get("P_TYPE"));
        assertEquals("￥79.00", payment.get("P_SUM"));
        assertEquals("完成", payment.get("P_STATE"));
    }

    @Test
    public void smallerPackageKeepsTheHigherMembership() throws Exception {
        PayTask.answerPaidForTest(true);
        pay(openVip(), R.id.img_pay3); // a year
        // The expiry after the yearly payment is the base that the month is then added to.
        String yearEnd = patient().get("P_FailureTime");
        pay(openVip(), R.id.img_pay1); // then a month

        // The type stays yearly, while the month's points and its 30 days are still added.
        assertEquals("包年会员", patient().get("P_type"));
        assertEquals("750", patient().get("P_Score")); // 100 + 600 + 50
        assertExpiry(yearEnd, 30);
    }

    @Test
    public void wechatSendsASignedRequestForTheServersPrepayOrder() {
        Vip_Activity vip = openVip();
        click(vip, R.id.img_pay1);
        click(vip, R.id.cB_TYFW);
        click(vip, R.id.tv_pay10);

        // The WeChat request is built only after a round trip to the service, so the test polls
        // until it is captured.
        TestSupport.waitFor(() -> WXAPIFactory.lastRequest != null);
        PayReq req = WXAPIFactory.lastRequest;
        List<Map<String, String>> prepay = server.table("prepay");
        assertEquals(1, prepay.size());
        assertEquals("79.00", prepay.get(0).get("total_fee"));
        assertEquals(prepay.get(0).get("prepay_id"), req.prepayId);
        // The sign is recomputed with SignUtil from the request's own timestamp, nonce and prepay
        // id, so a change to any of them fails this check.
        assertEquals(SignUtil.sign(req.timeStamp, req.nonceStr, req.prepayId), req.sign);
    }

    @Test
    public void nothingChosenIsNotPaid() throws InterruptedException {
        Vip_Activity vip = openVip();
        click(vip, R.id.cB_TYFW);
        click(vip, R.id.tv_pay10);
        // With no package chosen, each pay button refuses at once with a toast.
        assertEquals("尚未选择需要支付的商品", ShadowToast.getTextOfLatestToast());
        // Cleared so that the second assertion cannot pass on the first toast.
        ShadowToast.reset();
        click(vip, R.id.tv_pay9);
        assertEquals("尚未选择需要支付的商品", ShadowToast.getTextOfLatestToast());

        // Waits a second so any wrongly started payment could surface, then checks that there is
        // no WeChat request, no prepay row and no PayTask log.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(WXAPIFactory.lastRequest);
        assertTrue(server.table("prepay").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("PayTask").isEmpty());
    }

    /** From the start screen as patient1, once the patient's membership has loaded. */
    private Vip_Activity openVip() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.temp)).setText("patient1");
        main.findViewById(R.id.btn_main_vip).performClick();
        Vip_Activity vip = Robolectric.buildActivity(Vip_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The screen is returned only after its private scorecard field, read by reflection, has
        // been set.
        TestSupport.waitFor(() -> ReflectionHelpers.getField(vip, "scorecard") != null);
        return vip;
    }

    /** Chooses a package, agrees, pays by Alipay and waits for the payment to be recorded. */
    private void pay(Vip_Activity vip, int packageId) {
        // The payment count and the points are taken before paying, so the waits below can see
        // them change.
        int payments = server.table("payments").size();
        String score = patient().get("P_Score");
        click(vip, packageId);
        click(vip, R.id.cB_TYFW);
        click(vip, R.id.tv_pay9);
        TestSupport.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor(() -> server.table("payments").size() == payments + 1);
        // Waiting for the points as well means the patient row has been updated before callers
        // read it.
        TestSupport.waitFor(() -> !patient().get("P_Score").equals(score));
        // Reset so that the next pay() waits for a fresh success toast rather than this one.
        ShadowToast.reset();
    }

    /** The new expiry is the old one plus the package's days, give or take the app's rounding to whole days. */
    private void assertExpiry(String before, int days) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // DAY is a long, so days * DAY is long arithmetic; for 30 days it adds 2,592,000,000 ms.
        long expected = f.parse(before).getTime() + days * DAY;
        long actual = f.parse(patient().get("P_FailureTime")).getTime();
        // On failure the message shows the stored expiry string.
        assertTrue(patient().get("P_FailureTime"), Math.abs(actual - expected) <= 12 * HOUR);
    }

    private Map<String, String> patient() {
        // The tests read patient1 as the first row of patients.
        return server.table("patients").get(0);
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Returns an empty string when nothing was logged, so contains() gives false instead of
        // throwing.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    private static void click(Vip_Activity vip, int id) {
        vip.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
