package com.example.administrator.polarisrehab;

import static com.example.administrator.polarisrehab.TrainingSteps.choose;
import static com.example.administrator.polarisrehab.TrainingSteps.comeBack;
import static com.example.administrator.polarisrehab.TrainingSteps.helpPlaysAndCancels;
import static com.example.administrator.polarisrehab.TrainingSteps.player;
import static com.example.administrator.polarisrehab.TrainingSteps.press;
import static com.example.administrator.polarisrehab.TrainingSteps.pref;
import static com.example.administrator.polarisrehab.TrainingSteps.sounds;
import static com.example.administrator.polarisrehab.TrainingSteps.text;
import static com.example.administrator.polarisrehab.TrainingSteps.tilt;
import static com.example.administrator.polarisrehab.TrainingSteps.vibrator;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.example.administrator.polarisrehab.Wit.Atraining_Wit;
import com.example.administrator.polarisrehab.Wit.Etraining_Wit;

import standin.WebServiceStandIn;

/** Wrist and hand training (H1–H10): Atraining_Activity and, on the external-sensor route, Atraining_Wit. */
@RunWith(RobolectricTestRunner.class)
public class TrainingWristHandTest {
    /**
     * The order matters: it lines up with the boolean array in the first test, where index 6 is H7
     * and index 8 is H9.
     */
    private static final int[] ITEMS = {R.id.rB_h1, R.id.rB_h2, R.id.rB_h3, R.id.rB_h4, R.id.rB_h5,
            R.id.rB_h6, R.id.rB_h7, R.id.rB_h8, R.id.rB_h9, R.id.rB_h10};

    private WebServiceStandIn server;
    private Sensor sensor;
    private ActivityController<Atraining_Activity> controller;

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

    /** Right wrist/hand items H1–H5 (box cb_a1) plus left grip H9 and left left/right H7. */
    private Activity open() {
        // cb_a1 ticks H1–H5 at once; the two cB_ boxes add the single left-hand items H7 and H9.
        Intent intent = choose(false, R.id.cb_a1, R.id.cB_H7, R.id.cB_H9);
        assertEquals(Atraining_Activity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(Atraining_Activity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void builtInSensorRouteOpensTheScreenWithOnlyTheChosenItems() {
        Activity screen = open();
        TrainingSteps.assertOnlyChosenEnabled(screen, ITEMS,
                new boolean[]{true, true, true, true, true, false, true, false, true, false});
    }

    @Test
    public void pickMarksTheItemDoneAndSetsItsTarget() {
        Activity screen = open();
        screen.findViewById(R.id.rB_h1).performClick();
        assertEquals("false", pref("H1"));
        assertFalse(screen.findViewById(R.id.rB_h1).isEnabled());
        assertEquals(40, bar(screen).getMax());
        assertEquals("阈值设置：40", text(screen, R.id.tVBar_ckSet));
        // H1 has just set a 40 target and its label; picking H3 replaces the target with 90, while
        // its seek bar ranges up to 100.
        screen.findViewById(R.id.rB_h3).performClick();
        assertEquals("false", pref("H3"));
        assertEquals("rotation starts at 90 of 100", 90, bar(screen).getMax());
        assertEquals(100, ((SeekBar) screen.findViewById(R.id.seekBar)).getMax());
    }

    @Test
    public void sensorShowsTheAngleFillsTheBarAndGivesFeedbackOnlyNearTheTarget() {
        Activity screen = open();
        screen.findViewById(R.id.rB_h1).performClick();
        // Roll -20 is half the 40 target: the text keeps the sign, the bar shows 20, and nothing
        // vibrates or plays.
        tilt(sensor, 2, -20);
        assertEquals("-20", text(screen, R.id.tVBar_ss));
        assertEquals(20, bar(screen).getProgress());
        assertFalse(vibrator(screen).isVibrating());
        assertFalse(sounds(screen).wasResourcePlayed(R.raw.ok));
        // At -39, one short of 40, the screen already vibrates and plays ok, so feedback comes
        // near the target and not only at it.
        tilt(sensor, 2, -39);
        assertEquals("-39", text(screen, R.id.tVBar_ss));
        assertEquals(39, bar(screen).getProgress());
        assertTrue(vibrator(screen).isVibrating());
        assertArrayEquals(TrainingSteps.PATTERN, vibrator(screen).getPattern());
        assertTrue(sounds(screen).wasResourcePlayed(R.raw.ok));
    }

    @Test
    public void gripAndPressItemsCountPressesOnTheirPictureUntilTheTarget() {
        Activity screen = open();
        screen.findViewById(R.id.rB_h4).performClick();
        assertEquals(30, bar(screen).getMax());
        // Each of 29 presses on the right-hand picture adds one to the bar and plays one right
        // sound, with no ok yet.
        for (int i = 0; i < 29; i++) {
            press(screen.findViewById(R.id.imgBar_2));
        }
        assertEquals(29, bar(screen).getProgress());
        assertEquals(29, sounds(screen).getResourcePlaybacks(R.raw.right).size());
        assertFalse(sounds(screen).wasResourcePlayed(R.raw.ok));
        // The 30th press reaches the target: the bar restarts at 0 for the next set, ok plays and
        // the pattern vibrates.
        press(screen.findViewById(R.id.imgBar_2));
        assertEquals(0, bar(screen).getProgress());
        assertTrue(sounds(screen).wasResourcePlayed(R.raw.ok));
        assertArrayEquals(TrainingSteps.PATTERN, vibrator(screen).getPattern());
        assertEquals("the next set has the same target", 30, bar(screen).getMax());
        // H9 counts on the left picture imgBar_1. After the round-trip its two presses give 2
        // right sounds, not 31, because the pool is read afresh.
        TrainingSteps.comeBackAndPressTheLeftItem(controller, R.id.rB_h9, R.id.imgBar_1, bar(screen));
    }

    @Test
    public void helpPlaysAndCancelsThePromptOfThePickedItem() {
        Activity screen = open();
        // H2's prompt player is the field named H2H7.
        helpPlaysAndCancels(screen, R.id.btn_help, R.id.rB_h2, "H2H7");
    }

    @Test
    public void calibrateZeroesLeftRightAndResetRereadsTheChoices() {
        Activity screen = open();
        Button calibrate = screen.findViewById(R.id.btnBar_jz);
        screen.findViewById(R.id.rB_h2).performClick();
        assertTrue(calibrate.isEnabled());
        // Index 0 is azimuth, the left/right angle. It reads 20 until calibrate makes that zero;
        // after that, 20 reads 0 and 50 reads 50 - 20 = 30, filling 30 of the bar.
        tilt(sensor, 0, 20);
        assertEquals("20", text(screen, R.id.tVBar_ss));
        calibrate.performClick();
        assertFalse(calibrate.isEnabled());
        tilt(sensor, 0, 20);
        assertEquals("0", text(screen, R.id.tVBar_ss));
        tilt(sensor, 0, 50);
        assertEquals("30", text(screen, R.id.tVBar_ss));
        assertEquals(30, bar(screen).getProgress());
        // Reset re-reads the choices: calibrate returns, the finished H2 stays disabled, H7 stays
        // open, and the offset is cleared, so 50 reads 50.
        screen.findViewById(R.id.btnBar_1).performClick();
        assertTrue(calibrate.isEnabled());
        assertFalse(screen.findViewById(R.id.rB_h2).isEnabled());
        assertTrue(screen.findViewById(R.id.rB_h7).isEnabled());
        tilt(sensor, 0, 50);
        assertEquals("50", text(screen, R.id.tVBar_ss));
    }

    @Test
    public void nextOpensArmTrainingThenForearmTrainingOrToasts() {
        // Three routes through next: with an A item chosen it opens the arm screen, with only C
        // after the H items it opens the forearm screen, and with nothing after H it shows the
        // toast and starts nothing.
        Activity screen = Robolectric.buildActivity(Atraining_Activity.class,
                choose(false, R.id.cB_H1, R.id.cB_A1, R.id.cB_C)).setup().get();
        screen.findViewById(R.id.btnBar_3).performClick();
        // Next does nothing until an item has been picked.
        assertNull("nothing before a pick", shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.rB_h1).performClick();
        screen.findViewById(R.id.btnBar_3).performClick();
        assertEquals(Etraining_activity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Moving on also unchecks the picked item's button.
        assertFalse(((RadioButton) screen.findViewById(R.id.rB_h1)).isChecked());

        // Each choose builds a fresh launcher and setup flow, so the three screens do not share
        // state.
        screen = Robolectric.buildActivity(Atraining_Activity.class, choose(false, R.id.cB_H1, R.id.cB_C))
                .setup().get();
        screen.findViewById(R.id.rB_h1).performClick();
        screen.findViewById(R.id.btnBar_3).performClick();
        assertEquals(Ltraining_Activity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen = Robolectric.buildActivity(Atraining_Activity.class, choose(false, R.id.cB_H1)).setup().get();
        screen.findViewById(R.id.rB_h1).performClick();
        screen.findViewById(R.id.btnBar_3).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("没有下一组训练任务，您可以返回设置窗口重新设定！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void externalSensorRouteOpensTheWitScreenWherePickSensorAndNextWork() {
        // On the external route with an A item chosen, the Wit screen enables H9 but not H10, and
        // its next leads to Etraining_Wit.
        Intent intent = choose(true, R.id.cb_a1, R.id.cB_H9, R.id.cB_A1);
        assertEquals(Atraining_Wit.class.getName(), intent.getComponent().getClassName());
        ActivityController<Atraining_Wit> wit = Robolectric.buildActivity(Atraining_Wit.class, intent).setup();
        Activity screen = wit.get();
        assertTrue(screen.findViewById(R.id.rB_h9).isEnabled());
        assertFalse(screen.findViewById(R.id.rB_h10).isEnabled());
        screen.findViewById(R.id.rB_h1).performClick();
        assertEquals("false", pref("H1"));
        assertFalse(screen.findViewById(R.id.rB_h1).isEnabled());
        // Roll -40 equals the 40 target, so the bar is full and both feedbacks fire.
        tilt(sensor, 2, -40);
        assertEquals("-40", text(screen, R.id.tVBar_ss));
        assertEquals(40, bar(screen).getProgress());
        assertArrayEquals(TrainingSteps.PATTERN, vibrator(screen).getPattern());
        assertTrue(sounds(screen).wasResourcePlayed(R.raw.ok));
        screen.findViewById(R.id.btnBar_3).performClick();
        assertEquals(Etraining_Wit.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // back from that screen, a grip set finishes and the next one keeps its target
        comeBack(wit);
        screen.findViewById(R.id.rB_h4).performClick();
        // Thirty presses complete one grip set, and the maximum stays 30 for the next set.
        for (int i = 0; i < 30; i++) {
            press(screen.findViewById(R.id.imgBar_2));
        }
        assertTrue(sounds(screen).wasResourcePlayed(R.raw.ok));
        assertEquals(30, bar(screen).getMax());
    }

    private static ProgressBar bar(Activity screen) {
        return screen.findViewById(R.id.pBar_2);
    }
}
