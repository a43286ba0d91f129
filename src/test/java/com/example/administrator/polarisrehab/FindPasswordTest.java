/*
 * Walks findsn_Activity, reached from MainActivity's find-password button, through phone entry,
 * SMS code, code check and the new password typed twice, against a fresh local service. verify()
 * must click tvCode before it types the code, because sentCode() reads the code from the newest
 * log line under tag SMSSDK. Each test gets its own controller in setUp, and tearDown destroys it
 * before stopping the service. A test that rebuilds the screen must therefore keep both controller
 * and find pointing at the current screen.
 */
package com.example.administrator.polarisrehab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.WebServiceStandIn;

/** Finding a doctor's password: phone, SMS code, new password twice. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    /**
     * Phone the tests treat as a registered doctor; the unregistered case uses a different number.
     */
    private static final String DOCTOR = "13800138000";

    private WebServiceStandIn server;
    private ActivityController<findsn_Activity> controller;
    private findsn_Activity find;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_main_findsn).performClick();
        // The screen is built from the intent MainActivity actually started, so it gets the same
        // extras as in normal use.
        controller = Robolectric.buildActivity(findsn_Activity.class, shadowOf(main).getNextStartedActivity());
        find = controller.setup().get();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy(); // unregisters its SMS handler
        TestSupport.stopService(server);
    }

    @Test
    public void verifiedDoctorSetsANewPassword() {
        verify(DOCTOR);
        type(R.id.ed_inputsn, "654321");
        type(R.id.ed_qr, "654321");
        click(R.id.bt_ok);

        // Success shows as the activity finishing, after which the first doctors row holds the new
        // password.
        TestSupport.waitFor(find::isFinishing);
        assertEquals("654321", server.table("doctors").get(0).get("D_password"));
        assertEquals("登陆密码已修改成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChangeThatDoesNotReachTheServiceIsNotReportedAsDone() throws Exception {
        verify(DOCTOR);
        type(R.id.ed_inputsn, "654321");
        type(R.id.ed_qr, "654321");
        // Clicked without idling the looper, so that the service can be stopped partway through
        // the flow.
        find.findViewById(R.id.bt_ok).performClick();
        // the number check has its answer; then the service goes away before the change is sent
        for (int i = 0; i < 500 && !"true".equals(ReflectionHelpers.getField(find, "boolD_Mobile")); i++) {
            Thread.sleep(20);
        }
        // stopService first lets queued uploads finish and then closes the service, so a change
        // sent after this point cannot reach it.
        TestSupport.stopService(server);
        // String.valueOf turns a missing toast into the text "null", so startsWith never throws.
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("密码修改失败"));
        assertFalse(find.isFinishing());
        server = TestSupport.startService(); // for tearDown
    }

    @Test
    public void wrongCodeAndBadPhonesAreRefused() {
        type(R.id.ed_sjh, "");
        click(R.id.Check_yzm);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        type(R.id.ed_sjh, "12345678901"); // second digit 2: not a mobile number
        // The code button is already disabled for a malformed number, before any click.
        assertFalse("no code for a malformed phone", find.findViewById(R.id.tvCode).isEnabled());
        click(R.id.Check_yzm);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        type(R.id.ed_sjh, DOCTOR);
        click(R.id.tvCode);
        String code = sentCode();
        // Types six digits that are sure to differ from the sent code, whatever that code is.
        type(R.id.ed_yzm, code.equals("000000") ? "111111" : "000000");
        click(R.id.Check_yzm);
        // The code check answers from the background, so the test waits for its toast.
        TestSupport.waitFor(() -> "验证码错误！".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed check, the password fields and the OK button stay disabled.
        assertFalse(find.findViewById(R.id.bt_ok).isEnabled());
        assertFalse(find.findViewById(R.id.ed_inputsn).isEnabled());
    }

    @Test
    public void unregisteredPhoneAndUnequalPasswordsChangeNothing() {
        verify(DOCTOR);
        type(R.id.ed_inputsn, "654321");
        type(R.id.ed_qr, "654320");
        click(R.id.bt_ok);
        TestSupport.waitFor(() -> "输入密码和第一次的不同！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(find.isFinishing());

        // The first screen is destroyed before a new one is built from the same intent, so the
        // second attempt starts with empty, disabled fields.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(findsn_Activity.class, find.getIntent());
        find = controller.setup().get();
        verify("13900000000");
        type(R.id.ed_inputsn, "654321");
        type(R.id.ed_qr, "654321");
        click(R.id.bt_ok);
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("手机号未注册"));
        assertFalse(find.isFinishing());
        // Neither the unequal passwords nor the unregistered phone changed the stored password.
        assertEquals("123456", server.table("doctors").get(0).get("D_password"));
    }

    /** Phone, code from the SMS, check: ends with the password fields open. */
    private void verify(String phone) {
        type(R.id.ed_sjh, phone);
        click(R.id.tvCode);
        type(R.id.ed_yzm, sentCode());
        click(R.id.Check_yzm);
        // bt_ok becoming enabled is the sign that the code check succeeded.
        TestSupport.waitFor(() -> find.findViewById(R.id.bt_ok).isEnabled());
        assertTrue(find.findViewById(R.id.ed_inputsn).isEnabled());
        assertTrue(find.findViewById(R.id.ed_qr).isEnabled());
    }

    private static String sentCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMSSDK");
        // Takes the newest SMSSDK log line and uses its last six characters as the code; this
        // throws if nothing was logged.
        String msg = sms.get(sms.size() - 1).msg;
        return msg.substring(msg.length() - 6);
    }

    private void type(int id, String text) {
        ((EditText) find.findViewById(id)).setText(text);
    }

    /** Clicks as a person can: only an enabled view. */
    private void click(int id) {
        View v = find.findViewById(id);
        // On a disabled view, fails with a message naming the view's resource entry instead of
        // clicking something a user could not.
        assertTrue("enabled: " + v.getResources().getResourceEntryName(id), v.isEnabled());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
