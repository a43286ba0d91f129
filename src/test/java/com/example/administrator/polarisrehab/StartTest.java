/*
 * Builds MainActivity from the package's launch intent and checks its task views and the sizes of
 * two level spinners. It then clicks each navigation button and checks which activity it starts.
 * The buttons and screens arrays are parallel, so index i of one pairs with index i of the other.
 */
package com.example.administrator.polarisrehab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.example.administrator.polarisrehab.aliPay.Vip_Activity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsTasksAndWaysIntoTheOtherScreens() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.administrator.polarisrehab");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertNotNull(main.findViewById(R.id.tV_flanker));
        // The spinner offers six levels and spinner5 offers three.
        assertEquals(6, ((Spinner) main.findViewById(R.id.spinner)).getAdapter().getCount());
        assertEquals(3, ((Spinner) main.findViewById(R.id.spinner5)).getAdapter().getCount());
        ((EditText) main.findViewById(R.id.temp)).setText("patient1");

        int[] buttons = {R.id.btn_main_arm, R.id.btn_main_vip, R.id.btn_main_about, R.id.btn_main_findsn};
        Class<?>[] screens = {arm_Activity.class, Vip_Activity.class, About_Activity.class, findsn_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes each intent, so every click is matched to its own
            // screen.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the first two screens, arm training and VIP, are expected to get the typed user
            // name as an extra.
            if (i < 2) {
                assertEquals("patient1", next.getStringExtra("注册用户名"));
            }
        }
    }
}
