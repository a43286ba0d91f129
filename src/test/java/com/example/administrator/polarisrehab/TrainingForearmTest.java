package com.example.administrator.polarisrehab;

import static com.example.administrator.polarisrehab.TrainingSteps.choose;
import static com.example.administrator.polarisrehab.TrainingSteps.comeBack;
import static com.example.administrator.polarisrehab.TrainingSteps.pref;
import static com.example.administrator.polarisrehab.TrainingSteps.sounds;
import static com.example.administrator.polarisrehab.TrainingSteps.text;
import static com.example.administrator.polarisrehab.TrainingSteps.tilt;
import static com.example.administrator.polarisrehab.TrainingSteps.vibrator;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.widget.Button;
import android.widget.ProgressBar;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.example.administrator.polarisrehab.Wit.Ltraining_Wit;

import standin.WebServiceStandIn;

/** Forearm (L1–L3, L6–L8), forearm rotation (F1, F6) and wrist (C): Ltraining_Activity and Ltraining_Wit. */
@RunWith(RobolectricTestRunner.class)
public class TrainingForearmTest {
    /**
     * The order here is the order of the boolean arrays passed to assertOnlyChosenEnabled. Index 8
     * is C, so choosing cb_l (L1–L3) and cB_C gives true at 0, 1, 2 and 8.
     */
    private static final int[] ITEMS = {R.id.rB_l1, R.id.rB_l2, R.id.rB_l3, R.id.rB_l6, R.id.rB_l7,
            R.id.rB_l8, R.id.rB_f1, R.id.rB_f6, R.id.rB_c};

    private WebServiceStandIn server;
    private Sensor sensor;
    private ActivityController<Ltraining_Activity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startService();
        TestSupport.registerMedia();
        sensor = TrainingSteps.addRotationSensor();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopService(server);
    }

    /** Right forearm L1–L3 (box cb_l) and the wrist item C (box cB_C). */
    private Activity open() {
        Intent intent = choose(false, R.id.cb_l, R.id.cB_C);
        assertEquals(Ltraining_Activity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume; the controller is kept so later lifecycle steps
        // act on this same screen.
        controller = Robolectric.buildActivity(Ltraining_Activity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void builtInSensorRouteOpensTheScreenWithOnlyTheChosenItems() {
        Activity screen = open();
        TrainingSteps.assertOnlyChosenEnabled(screen, ITEMS,
                new boolean[]{true, true, true, false, false, false, false, false, true});
    }

    @Test
    public void pickMarksTheItemDoneAndTheSensorAtTheTargetFillsTheBar() {
        Activity screen = open();
        comeBack(controller); // from the home screen: the sounds are still there
        screen.findViewById(R.id.rB_c).performClick();
        // The stored flag for C becomes the string "false" once the item is picked, and its button
        // stays disabled, so a finished item cannot be trained twice.
        assertEquals("false", pref("boolC"));
        assertFalse(screen.findViewById(R.id.rB_c).isEnabled());
        assertEquals(40, bar(screen).getMax());
        assertEquals("阈值设置：40", text(screen, R.id.tVBar_ckSet));
        // Index 2 is roll. A reading of -20 against the 40 target shows the signed angle as text
        // but fills the bar by its size, 20, and gives no feedback yet.
        tilt(sensor, 2, -20);
        assertEquals("-20", text(screen, R.id.tVBar_ss));
        assertEquals(20, bar(screen).getProgress());
        assertFalse(vibrator(screen).isVibrating());
        tilt(sensor, 2, 40);
        assertEquals("40", text(screen, R.id.tVBar_ss));
        assertEquals(40, bar(screen).getProgress());
        assertArrayEquals(TrainingSteps.PATTERN, vibrator(screen).getPattern());
        assertTrue(sounds(screen).wasResourcePlayed(R.raw.ok));
        TestSupport.waitFor(() -> !server.table("homework").isEmpty());
        Map<String, String> record = server.table("homework").get(0);
        assertEquals(TrainingSteps.USER, record.get("P_username"));
        assertEquals("手腕屈伸训练", record.get("P_plan1"));
    }

    @Test
    public void calibrateZeroesLeftRightAndResetRereadsTheChoices() {
        Activity screen = open();
        Button calibrate = screen.findViewById(R.id.btnBar_jz);
        // L1 is an up/down item, so calibrate stays off; picking L2, with its 60 target, turns it
        // on.
        screen.findViewById(R.id.rB_l1).performClick();
        assertFalse("up/down has nothing to calibrate", calibrate.isEnabled());
        screen.findViewById(R.id.rB_l2).performClick();
        assertTrue(calibrate.isEnabled());
        assertEquals(60, bar(screen).getMax());
        tilt(sensor, 0, 20);
        assertEquals("20", text(screen, R.id.tVBar_ss));
        // Calibrate takes the current azimuth, 20, as zero and disables itself. After that, 80
        // reads 80 - 20 = 60, which equals the target and fills the bar.
        calibrate.performClick();
        assertFalse(calibrate.isEnabled());
        tilt(sensor, 0, 80);
        assertEquals("60", text(screen, R.id.tVBar_ss));
        assertEquals(60, bar(screen).getProgress());
        assertArrayEquals(TrainingSteps.PATTERN, vibrator(screen).getPattern());
        // btnBar_1 resets the screen: calibrate comes back, L1 and L2 stay disabled as done, and
        // L3 is still open. A reading of 20 shows 20 again, so the offset was cleared.
        screen.findViewById(R.id.btnBar_1).performClick();
        assertTrue(calibrate.isEnabled());
        assertFalse(screen.findViewById(R.id.rB_l1).isEnabled());
        assertFalse(screen.findViewById(R.id.rB_l2).isEnabled());
        assertTrue(screen.findViewById(R.id.rB_l3).isEnabled());
        tilt(sensor, 0, 20);
        assertEquals("20", text(screen, R.id.tVBar_ss));
    }

    @Test
    public void externalSensorRouteOpensTheWitScreenWherePickAndSensorWork() {
        // Passing true presses the external-sensor button and confirms its dialog, which routes to
        // Ltraining_Wit; with cb_rf and cB_L8 ticked, F6 and L8 are enabled but F1 is not.
        Intent intent = choose(true, R.id.cb_rf, R.id.cB_L8);
        assertEquals(Ltraining_Wit.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(Ltraining_Wit.class, intent).setup().get();
        assertTrue(screen.findViewById(R.id.rB_f6).isEnabled());
        assertTrue(screen.findViewById(R.id.rB_l8).isEnabled());
        assertFalse(screen.findViewById(R.id.rB_f1).isEnabled());
        screen.findViewById(R.id.rB_f6).performClick();
        assertEquals("false", pref("F6"));
        assertEquals(90, bar(screen).getMax());
        // Index 1 is pitch. A reading of -89 against the 90 target fills 89 of the bar and already
        // triggers the vibration pattern, one short of the maximum.
        tilt(sensor, 1, -89);
        assertEquals("-89", text(screen, R.id.tVBar_ss));
        assertEquals(89, bar(screen).getProgress());
        assertArrayEquals(TrainingSteps.PATTERN, vibrator(screen).getPattern());
    }

    /**
     * pBar_2 is the progress bar read on both the built-in and the external forearm screens.
     */
    private static ProgressBar bar(Activity screen) {
        return screen.findViewById(R.id.pBar_2);
    }
}
