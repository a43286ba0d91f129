package com.example.administrator.polarisrehab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.example.administrator.polarisrehab.aliPay.Vip_Activity;

import standin.WebServiceStandIn;

/** The member centre: packages, point cards, quantities, terms and the agreement box. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private WebServiceStandIn server;
    private MainActivity main;
    private Vip_Activity vip;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startService();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.temp)).setText("patient1");
        main.findViewById(R.id.btn_main_vip).performClick();
        vip = Robolectric.buildActivity(Vip_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The patient's membership loads in the background; nothing on screen shows it.
        TestSupport.waitFor(() -> ReflectionHelpers.getField(vip, "scorecard") != null);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopService(server);
    }

    @Test
    public void openingShowsThePatientAndEachPackageSetsItsPrice() {
        assertEquals("patient1", text(R.id.tv_Vip1));
        // Each package pairs a clickable image with the price expected in tv_pay6; the summary in
        // tv_pay8 repeats that price with a zero discount.
        Object[][] packages = {{R.id.img_pay4, "18.00"}, {R.id.img_pay1, "79.00"},
                {R.id.img_pay2, "228.00"}, {R.id.img_pay3, "880.00"}};
        for (Object[] p : packages) {
            click((Integer) p[0]);
            assertEquals(p[1], text(R.id.tv_pay6));
            assertEquals("商品金额" + p[1] + "元，优惠金额0.00元", text(R.id.tv_pay8));
        }
    }

    @Test
    public void pointCardsArePricedByQuantity() {
        // Card img_pay5 costs 2.00 each: two adds from 1 give 3 × 2.00 = 6.00, and subtracting at
        // 1 stays at 1.
        click(R.id.img_pay5);
        assertPrice("1", R.id.tv_buyNumber, "2.00");
        click(R.id.imgB_add);
        click(R.id.imgB_add);
        assertPrice("3", R.id.tv_buyNumber, "6.00");
        click(R.id.imgB_subtract);
        assertPrice("2", R.id.tv_buyNumber, "4.00");
        click(R.id.imgB_subtract);
        click(R.id.imgB_subtract);
        assertPrice("1", R.id.tv_buyNumber, "2.00"); // never below one

        click(R.id.imgB_add);
        click(R.id.imgB_add);
        // From a count of 3, one held subtract brings the count straight to 1.
        longPress(R.id.imgB_subtract);
        assertPrice("1", R.id.tv_buyNumber, "2.00");

        // Card img_pay6 costs 16.80 each and has its own count and buttons; choosing it resets the
        // first card's count to 1.
        click(R.id.img_pay6);
        assertPrice("1", R.id.tv_buyNumber2, "16.80");
        click(R.id.imgB_add2);
        assertPrice("2", R.id.tv_buyNumber2, "33.60");
        assertEquals("the other card starts again", "1", text(R.id.tv_buyNumber));
        click(R.id.imgB_subtract2);
        assertPrice("1", R.id.tv_buyNumber2, "16.80");
    }

    @Test
    public void termsOpenAndAgreementEnablesPayment() {
        click(R.id.tV_VIP_Service);
        assertEquals(Activity_YHXY.class.getName(),
                shadowOf(vip).getNextStartedActivity().getComponent().getClassName());

        // tv_pay9 and tv_pay10 are the two payment buttons; both start disabled and follow the
        // agreement box each time it toggles.
        View alipay = vip.findViewById(R.id.tv_pay9);
        View wechat = vip.findViewById(R.id.tv_pay10);
        assertFalse(alipay.isEnabled() || wechat.isEnabled());
        click(R.id.cB_TYFW);
        assertTrue(alipay.isEnabled() && wechat.isEnabled());
        click(R.id.cB_TYFW);
        assertFalse(alipay.isEnabled() || wechat.isEnabled());
    }

    private void assertPrice(String quantity, int quantityId, String price) {
        assertEquals(quantity, text(quantityId));
        assertEquals(price, text(R.id.tv_pay6));
        // Only the start of the summary is checked; the full text is the failure message, so a
        // mismatch shows it.
        assertTrue(text(R.id.tv_pay8), text(R.id.tv_pay8).startsWith("商品金额" + price));
    }

    private String text(int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        vip.findViewById(id).performClick();
        // Runs whatever the click queued on the main looper before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A real long press: press, hold past the long-press time, release. */
    private void longPress(int id) {
        View v = vip.findViewById(id);
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the main looper's clock by a second, longer than the platform's long-press
        // timeout, lets the long-press callback run while the finger is still down; the up event
        // then carries the advanced time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
