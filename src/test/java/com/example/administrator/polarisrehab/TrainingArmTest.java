/*
 * Opens the arm-training screens through TrainingSteps.choose, which is given whether the
 * external-sensor route is used and which setting boxes are ticked. The tests drive the screens
 * with rotation readings passed to tilt, with taps and with presses. setUp starts the service,
 * registers media info so the sound clips can play, and adds a rotation sensor. Each test then
 * checks the screen's texts, progress bar, sounds, vibration pattern and uploaded records.
 * controller holds the last Etraining_activity built by open(), for tests that must come back to
 * that screen.
 */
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
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.example.administrator.polarisrehab.Wit.Etraining_Wit;
import com.example.administrator.polarisrehab.Wit.Ltraining_Wit;

import standin.WebServiceStandIn;

/** Arm training (A1–A10): Etraining_activity and, on the external-sensor route, Etraining_Wit. */
@RunWith(RobolectricTestRunner.class)
public class TrainingArmTest {
    /**
     * Radio buttons in item order, so index i stands for item A(i+1) when the enabled flags are
     * matched.
     */
    private static final int[] ITEMS = {R.id.rB_a1, R.id.rB_a2, R.id.rB_a3, R.id.rB_a4, R.id.rB_a5,
            R.id.rB_a6, R.id.rB_a7, R.id.rB_a8, R.id.rB_a9, R.id.rB_a10};

    private WebServiceStandIn server;
    private Sensor sensor;
    private ActivityController<Etraining_activity> controller;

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

    /** Right-arm items A1–A5 (box cb_h1) plus the left A9 and A10, on the built-in sensor. */
    private Activity open(int... more) {
        // Makes an array with room for the extra boxes after the three fixed ones, and arraycopy
        // appends the extras; open(R.id.cB_F6) yields four boxes.
        int[] boxes = Arrays.copyOf(new int[] {R.id.cb_h1, R.id.cB_A9, R.id.cB_A10}, 3 + more.length);
        System.arraycopy(more, 0, boxes, 3, more.length);
        Intent intent = choose(false, boxes);
        // With the external-sensor flag false, the choice must lead to Etraining_activity.
        assertEquals(Etraining_activity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(Etraining_activity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void builtInSensorRouteOpensTheScreenWithOnlyTheChosenItems() {
        Activity screen = open();
        // The flags follow ITEMS: A1 to A5 come from cb_h1, A6 to A8 are off, and A9 and A10 are
        // on.
        TrainingSteps.assertOnlyChosenEnabled(screen, ITEMS,
                new boolean[]{true, true, true, true, true, false, false, false, true, true});
    }

    @Test
    public void pickMarksTheItemDoneSetsItsTargetAndUploadsTheRecord() {
        Activity screen = open();
        screen.findViewById(R.id.rB_a1).performClick();
        // Picking A1 stores "false" under A1 in the preferences and disables its button.
        assertEquals("false", pref("A1"));
        assertFalse(screen.findViewById(R.id.rB_a1).isEnabled());
        // A1's target is 90, shown both as the bar's maximum and in the threshold text.
        assertEquals(90, bar(screen).getMax());
        assertEquals("阈值设置：90", text(screen, R.id.tV_yzset));
        TestSupport.waitFor(() -> !server.table("homework").isEmpty());
        Map<String, String> record = server.table("homework").get(0);
        assertEquals(TrainingSteps.USER, record.get("P_username"));
        assertEquals("右臂上下屈伸训练", record.get("P_plan1"));
    }

    @Test
    public void upDownShowsRollPlusNinetyAndGivesFeedbackOnlyNearTheTarget() {
        Activity screen = open();
        screen.findViewById(R.id.rB_a1).performClick();
        // Axis 2 at -50 shows -50 + 90 = 40, far from the target of 90, so there is neither
        // vibration nor the ok sound.
        tilt(sensor, 2, -50);
        assertEquals("40", text(screen, R.id.tV_assset));
        assertEquals(40, bar(screen).getProgress());
        assertFalse(vibrator(screen).isVibrating());
        assertFalse(sounds(screen).wasResourcePlayed(R.raw.ok));
        // -1 + 90 = 89 is one below the target, which is near enough for vibration and the ok
        // sound.
        tilt(sensor, 2, -1);
        assertEquals("89", text(screen, R.id.tV_assset));
        assertEquals(89, bar(screen).getProgress());
        assertArrayEquals(TrainingSteps.PATTERN, vibrator(screen).getPattern());
        assertTrue(sounds(screen).wasResourcePlayed(R.raw.ok));
    }

    @Test
    public void alternatingTargetTapsSwapTheImagesAndCountUntilTheTarget() {
        Activity screen = open();
        ImageView first = screen.findViewById(R.id.imgV_A1);
        ImageView second = screen.findViewById(R.id.imgV_A2);
        screen.findViewById(R.id.rB_a4).performClick();
        // A4's target is 30 taps.
        assertEquals(30, bar(screen).getMax());
        // Each tap flips a picture between its target and end images and counts one, so four taps
        // give progress 4.
        first.performClick();
        assertEquals(R.drawable.aend, image(first));
        first.performClick();
        assertEquals(R.drawable.atarget, image(first));
        second.performClick();
        assertEquals(R.drawable.bend, image(second));
        second.performClick();
        assertEquals(R.drawable.btarget, image(second));
        assertEquals(4, bar(screen).getProgress());
        // i runs from 4 to 28, which makes 25 taps alternating from the first picture; they bring
        // progress to 29, and each counted tap played the right sound.
        for (int i = 4; i < 29; i++) {
            (i % 2 == 0 ? first : second).performClick();
        }
        assertEquals(29, bar(screen).getProgress());
        assertEquals(29, sounds(screen).getResourcePlaybacks(R.raw.right).size());
        assertFalse(sounds(screen).wasResourcePlayed(R.raw.ok));
        // The 30th tap reaches the target: progress resets to 0 with the ok sound and vibration,
        // and the maximum stays 30.
        first.performClick();
        assertEquals(0, bar(screen).getProgress());
        assertTrue(sounds(screen).wasResourcePlayed(R.raw.ok));
        assertArrayEquals(TrainingSteps.PATTERN, vibrator(screen).getPattern());
        assertEquals("the next round has the same target", 30, bar(screen).getMax());
    }

    @Test
    public void pressItemsCountPressesOnTheirPictureAndStartTheNextSet() {
        Activity screen = open();
        screen.findViewById(R.id.rB_a5).performClick();
        // Thirty presses on imgV_A2 reach A5's target of 30, after which the set restarts at 0.
        for (int i = 0; i < 30; i++) {
            press(screen.findViewById(R.id.imgV_A2));
        }
        assertEquals(30, sounds(screen).getResourcePlaybacks(R.raw.right).size());
        assertTrue(sounds(screen).wasResourcePlayed(R.raw.ok));
        assertArrayEquals(TrainingSteps.PATTERN, vibrator(screen).getPattern());
        assertEquals(0, bar(screen).getProgress());
        assertEquals("the next set has the same target", 30, bar(screen).getMax());
        // One more press starts the next set at 1.
        press(screen.findViewById(R.id.imgV_A2));
        assertEquals(1, bar(screen).getProgress());
        TrainingSteps.comeBackAndPressTheLeftItem(controller, R.id.rB_a10, R.id.imgV_A1, bar(screen));
    }

    @Test
    public void helpPlaysAndCancelsThePromptOfThePickedItem() {
        Activity screen = open();
        helpPlaysAndCancels(screen, R.id.Bt_Ahelp, R.id.rB_a3, "A3A8");
    }

    @Test
    public void calibrateZeroesLeftRightAndResetRereadsTheChoices() {
        Activity screen = open();
        Button calibrate = screen.findViewById(R.id.Bt_Azero);
        screen.findViewById(R.id.rB_a2).performClick();
        assertTrue(calibrate.isEnabled());
        // Before calibration, axis 0 at 20 shows 20.
        tilt(sensor, 0, 20);
        assertEquals("20", text(screen, R.id.tV_assset));
        // Calibrating takes the current reading of 20 as zero and disables the button, so -30 then
        // shows -30 - 20 = -50, and the bar shows its size, 50.
        calibrate.performClick();
        assertFalse(calibrate.isEnabled());
        tilt(sensor, 0, -30);
        assertEquals("-50", text(screen, R.id.tV_assset));
        assertEquals(50, bar(screen).getProgress());
        // Reset re-enables calibration, keeps the finished A2 disabled and drops the zero, so -30
        // shows -30 again.
        screen.findViewById(R.id.Bt_Areset).performClick();
        assertTrue(calibrate.isEnabled());
        assertFalse(screen.findViewById(R.id.rB_a2).isEnabled());
        assertTrue(screen.findViewById(R.id.rB_a3).isEnabled());
        tilt(sensor, 0, -30);
        assertEquals("-30", text(screen, R.id.tV_assset));
    }

    @Test
    public void nextOpensForearmTrainingOrToasts() {
        // With cB_F6 also ticked there is a forearm group, so next opens Ltraining_Activity;
        // without it, next stays on this screen and only shows a toast.
        Activity screen = open(R.id.cB_F6);
        screen.findViewById(R.id.rB_a1).performClick();
        screen.findViewById(R.id.Bt_Anext).performClick();
        assertEquals(Ltraining_Activity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Leaving for the next group unchecks the item that was picked.
        assertFalse(((RadioButton) screen.findViewById(R.id.rB_a1)).isChecked());

        // open() replaces controller, so this second screen is built on its own.
        screen = open();
        screen.findViewById(R.id.rB_a1).performClick();
        screen.findViewById(R.id.Bt_Anext).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("没有下一组训练任务，您可以返回设置窗口重新设定！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void externalSensorRouteOpensTheWitScreenWherePickSensorAndNextWork() {
        ActivityController<Etraining_Wit> wit = Robolectric.buildActivity(Etraining_Wit.class,
                choose(true, R.id.cB_A1, R.id.cB_A6, R.id.cB_L7)).setup();
        Activity screen = wit.get();
        assertTrue(screen.findViewById(R.id.rB_a6).isEnabled());
        assertFalse(screen.findViewById(R.id.rB_a2).isEnabled());
        screen.findViewById(R.id.rB_a6).performClick();
        assertEquals("false", pref("A6"));
        assertFalse(screen.findViewById(R.id.rB_a6).isEnabled());
        // Axis 2 at 0 shows 0 + 90 = 90 with progress 90, which already gives vibration and the ok
        // sound.
        tilt(sensor, 2, 0);
        assertEquals("90", text(screen, R.id.tV_assset));
        assertEquals(90, bar(screen).getProgress());
        assertArrayEquals(TrainingSteps.PATTERN, vibrator(screen).getPattern());
        assertTrue(sounds(screen).wasResourcePlayed(R.raw.ok));
        screen.findViewById(R.id.Bt_Anext).performClick();
        assertEquals(Ltraining_Wit.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // back from that screen, the other item still gives its feedback
        comeBack(wit);
        // After coming back, A1 can still be picked, and -1 + 90 = 89 still plays the ok sound.
        screen.findViewById(R.id.rB_a1).performClick();
        tilt(sensor, 2, -1);
        assertTrue(sounds(screen).wasResourcePlayed(R.raw.ok));
    }

    @Test
    public void witTapsOnAPictureThatAPressItemUsedCountAndEachRoundKeepsItsTarget() {
        // The external route with only cb_h1 ticked.
        Activity screen = Robolectric.buildActivity(Etraining_Wit.class, choose(true, R.id.cb_h1)).setup().get();
        ImageView right = screen.findViewById(R.id.imgV_A2);
        screen.findViewById(R.id.rB_a5).performClick();
        // A5 uses the right picture once before the switch, and the taps that follow under A4 must
        // still count on that picture.
        press(right);
        screen.findViewById(R.id.rB_a4).performClick();
        // 31 taps: the 30th completes A4's round with the ok sound, and the 31st starts the next
        // round at 1 under the same maximum of 30.
        for (int i = 0; i < 31; i++) {
            press(right); // a real tap: down and up, then the click
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(sounds(screen).wasResourcePlayed(R.raw.ok));
        assertEquals(1, bar(screen).getProgress());
        assertEquals(30, bar(screen).getMax());
    }

    private static ProgressBar bar(Activity screen) {
        // pB_a2 is the progress bar that every check in these tests reads.
        return screen.findViewById(R.id.pB_a2);
    }

    private static int image(ImageView view) {
        // The resource id the current drawable was created from, which tells which picture is
        // showing.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
