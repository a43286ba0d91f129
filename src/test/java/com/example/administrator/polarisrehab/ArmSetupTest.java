/*
 * Robolectric tests of the arm setup screen. They cover what its OK button saves under "PRSeting",
 * how parent and child boxes keep each other in step, and which training screen opens for each
 * choice. They also cover the toasts shown with no choice or no rotation sensor, and the
 * confirmation needed for the external-sensor route.
 */
package com.example.administrator.polarisrehab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.administrator.polarisrehab.Wit.Atraining_Wit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArmSetupTest {

    /**
     * Types "patient1" on the start screen and opens the setup screen from the recorded intent, so
     * the name travels as a real extra.
     */
    private arm_Activity openSetup(boolean withSensor) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.temp)).setText("patient1");
        main.findViewById(R.id.btn_main_arm).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        arm_Activity setup = Robolectric.buildActivity(arm_Activity.class, intent).setup().get();
        // The sensor is added after setup, so the setup screen must look for it when OK is pressed
        // rather than when it is created.
        if (withSensor) {
            SensorManager sensors = (SensorManager) setup.getSystemService(Context.SENSOR_SERVICE);
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        }
        return setup;
    }

    private static CheckBox box(arm_Activity setup, int id) {
        return setup.findViewById(id);
    }

    /**
     * Returns null when nothing was started, so a test can assert that OK opened no screen.
     */
    private static String startedScreen(arm_Activity setup) {
        Intent next = shadowOf(setup).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void okSavesTheChoicesAndOpensTheWristScreen() {
        arm_Activity setup = openSetup(true);
        box(setup, R.id.cb_a1).performClick();
        box(setup, R.id.cB_L2).performClick();
        setup.findViewById(R.id.btn_arm).performClick();

        // One click on cb_a1 must store "true" under H5 and "false" under H6, and cB_L2 must set
        // both L2 and the group flag strL.
        SharedPreferences p = setup.getSharedPreferences("PRSeting", Context.MODE_PRIVATE);
        assertEquals("true", p.getString("H5", null));
        assertEquals("false", p.getString("H6", null));
        assertEquals("true", p.getString("L2", null));
        assertEquals("false", p.getString("L1", null));
        assertEquals("true", p.getString("strL", null));
        assertEquals("false", p.getString("strA", null));
        assertEquals("patient1", p.getString("注册用户名", null));
        // With only these choices, OK must open the wrist screen.
        assertEquals(Atraining_Activity.class.getName(), startedScreen(setup));
    }

    @Test
    public void parentsAndChildrenStayInStepWithTheCrossedPairing() {
        arm_Activity setup = openSetup(false);
        // Checking cb_h1 must check cB_A1 to cB_A5 but leave cB_H1 and cB_A6 alone, which is the
        // crossed pairing the test name refers to.
        box(setup, R.id.cb_h1).performClick();
        for (int id : new int[]{R.id.cB_A1, R.id.cB_A2, R.id.cB_A3, R.id.cB_A4, R.id.cB_A5}) {
            assertTrue(box(setup, id).isChecked());
        }
        assertFalse(box(setup, R.id.cB_H1).isChecked());
        assertFalse(box(setup, R.id.cB_A6).isChecked());

        // Unchecking the children one by one keeps the parent checked while at least one child is
        // still checked.
        for (int id : new int[]{R.id.cB_A1, R.id.cB_A2, R.id.cB_A3, R.id.cB_A4}) {
            box(setup, id).performClick();
            assertTrue("one child keeps its parent", box(setup, R.id.cb_h1).isChecked());
        }
        // Clearing the last child clears the parent.
        box(setup, R.id.cB_A5).performClick();
        assertFalse(box(setup, R.id.cb_h1).isChecked());

        // Pairs also work from the child side: checking cB_H7 checks cb_ra, and unchecking cb_ra
        // clears cB_H7.
        box(setup, R.id.cB_H7).performClick();
        assertTrue(box(setup, R.id.cb_ra).isChecked());
        box(setup, R.id.cb_ra).performClick();
        assertFalse(box(setup, R.id.cB_H7).isChecked());
    }

    @Test
    public void builtInSensorRoutesByPriority() {
        arm_Activity setup = openSetup(true);
        // With cB_A6 and cB_F1 both checked, OK must open Etraining_activity, so that screen takes
        // priority over the forearm screen.
        box(setup, R.id.cB_A6).performClick();
        box(setup, R.id.cB_F1).performClick();
        setup.findViewById(R.id.btn_arm).performClick();
        assertEquals(Etraining_activity.class.getName(), startedScreen(setup));

        // Unchecking cB_A6 leaves cB_F1, which must open Ltraining_Activity; cB_C alone, in the
        // next step, must open the same screen.
        box(setup, R.id.cB_A6).performClick();
        setup.findViewById(R.id.btn_arm).performClick();
        assertEquals(Ltraining_Activity.class.getName(), startedScreen(setup));

        box(setup, R.id.cB_F1).performClick();
        box(setup, R.id.cB_C).performClick();
        setup.findViewById(R.id.btn_arm).performClick();
        assertEquals(Ltraining_Activity.class.getName(), startedScreen(setup));

        // With every box cleared, no screen starts and a toast asks for a choice.
        box(setup, R.id.cB_C).performClick();
        setup.findViewById(R.id.btn_arm).performClick();
        assertNull(startedScreen(setup));
        assertEquals("您尚未选择训练项目？！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutARotationSensorOnlyAToastShows() {
        // With no rotation-vector sensor and the built-in route, OK must only show a toast, whose
        // text is checked by its start.
        arm_Activity setup = openSetup(false);
        box(setup, R.id.cb_a1).performClick();
        setup.findViewById(R.id.btn_arm).performClick();
        assertNull(startedScreen(setup));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("此设备未找到可用传感器"));
    }

    @Test
    public void externalSensorConfirmsThenOpensTheWitScreen() {
        arm_Activity setup = openSetup(false);
        // Choosing RB_arm2 selects the external-sensor route, which asks for confirmation before
        // starting anything.
        box(setup, R.id.cb_ra).performClick();
        setup.findViewById(R.id.RB_arm2).performClick();
        setup.findViewById(R.id.btn_arm).performClick();
        assertNull(startedScreen(setup));

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must close the dialog and start nothing.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the button click posted, such as dismissing the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertNull(startedScreen(setup));

        setup.findViewById(R.id.btn_arm).performClick();
        // A second OK shows a new dialog, and its positive button must open the external-sensor
        // wrist screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Atraining_Wit.class.getName(), startedScreen(setup));
    }
}
