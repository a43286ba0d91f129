/*
 * Shared helpers for the training tests. They walk the real launcher and setup screens to produce
 * a training intent, and they build rotation-vector events that read a chosen angle after the
 * screens' own remap. They also simulate picture presses, lifecycle round-trips and use of the
 * help button. The readers at the end reach into the screen under test through views, shadow
 * services and reflective field reads, so they see whatever the screen holds at the moment of the
 * call. addRotationSensor must run before a screen is set up, and tilt sends to every listener
 * registered on the application's sensor manager.
 */
package com.example.administrator.polarisrehab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

/** The steps the training tests share: the way in from the launcher, sensor angles and presses. */
final class TrainingSteps {
    /**
     * The user name typed on the launcher; tests expect it back in the uploaded record's
     * P_username.
     */
    static final String USER = "patient1";
    /** The screens' vibration pattern at the target. */
    static final long[] PATTERN = {100, 400, 100, 400};

    private TrainingSteps() {
    }

    /** Gives the device a rotation-vector sensor (the built-in route needs one). */
    static Sensor addRotationSensor() {
        // The shadow sensor is added to the application-wide manager, so screens built later find
        // it and register on it; the same instance is returned for tilt to target.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensorManager()).addSensor(sensor);
        return sensor;
    }

    /**
     * Launcher → setup screen with the user name, ticks the boxes, picks the sensor source and
     * presses OK (confirming the external-sensor dialog). Returns the intent the setup screen started.
     */
    static Intent choose(boolean external, int... boxes) {
        // Each call builds a fresh launcher and setup screen, so several calls in one test do not
        // share state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.temp)).setText(USER);
        main.findViewById(R.id.btn_main_arm).performClick();
        // The launcher's next started activity is the setup screen's intent, which carries the
        // user name typed above.
        arm_Activity arm = Robolectric.buildActivity(arm_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        for (int box : boxes) {
            arm.findViewById(box).performClick();
        }
        // One of the two source buttons is always pressed here: RB_arm2 for the external sensor,
        // RB_arm1 for the built-in one.
        arm.findViewById(external ? R.id.RB_arm2 : R.id.RB_arm1).performClick();
        arm.findViewById(R.id.btn_arm).performClick();
        // Only the external route shows a confirmation. Idling the main looper lets any work the
        // positive button queued there run before the started intent is read.
        if (external) {
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(arm).getNextStartedActivity();
    }

    /** Sends a rotation-vector event whose remapped orientation reads {@code degrees} at {@code index}. */
    static void tilt(Sensor sensor, int index, int degrees) {
        shadowOf(sensorManager()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(rotationVector(index, degrees)).build());
    }

    /**
     * Quaternion (x, y, z, w) for one angle (index 0 azimuth, 1 pitch, 2 roll) after the screens'
     * remap(AXIS_X, AXIS_Z): the device stood up (+90° about X) reads all zeros; a further turn about
     * world Z, X or Y moves azimuth (-), pitch (-) or roll (+). Checked with the screens' own calls.
     */
    static float[] rotationVector(int index, int degrees) {
        // The sign picks the direction that makes the remapped angle come out as degrees: roll
        // turns positive, azimuth and pitch negative. The 0.4-degree nudge away from zero keeps
        // the (int) truncation below from landing one short; for example, 20 becomes a 20.4-degree
        // turn, which reads back as about 20.4 and truncates to 20.
        double half = Math.toRadians((index == 2 ? 1 : -1) * (degrees + Math.signum(degrees) * 0.4)) / 2;
        double aw = Math.cos(half);
        double ax = index == 1 ? Math.sin(half) : 0;
        double ay = index == 2 ? Math.sin(half) : 0;
        double az = index == 0 ? Math.sin(half) : 0;
        // c and s are the cosine and sine of 45 degrees, the half-angle of the 90-degree stand-up
        // about X, whose quaternion is (s, 0, 0, c).
        double c = Math.cos(Math.PI / 4);
        double s = Math.sin(Math.PI / 4);
        // q is the quaternion product of the axis turn and the stand-up, in (x, y, z, w) order, so
        // the turn is applied in world coordinates after the device is stood up; with degrees 0 it
        // reduces to (s, 0, 0, c).
        float[] q = {(float) (aw * s + ax * c), (float) (c * ay + az * s), (float) (c * az - ay * s),
                (float) (aw * c - ax * s)};
        float[] r = new float[16];
        float[] remapped = new float[16];
        float[] o = new float[3];
        // These are the same three calls the screens make, so the vector is checked against the
        // exact path that will read it.
        SensorManager.getRotationMatrixFromVector(r, q);
        SensorManager.remapCoordinateSystem(r, SensorManager.AXIS_X, SensorManager.AXIS_Z, remapped);
        SensorManager.getOrientation(remapped, o);
        // The target angle must truncate to degrees and the other two must stay within one degree,
        // so a wrong quaternion fails here instead of as a confusing screen assertion.
        for (int i = 0; i < 3; i++) {
            double d = Math.toDegrees(o[i]);
            if (i == index) {
                assertEquals(degrees, (int) d);
            } else {
                assertTrue("angle " + i + " = " + d, Math.abs(d) < 1);
            }
        }
        return q;
    }

    /** One press on a picture: ACTION_DOWN then ACTION_UP through the view's touch listener. */
    static void press(View view) {
        // Both events share the same down time; the up event comes 50 ms later at the same point
        // inside the view.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Help does nothing before a pick; a pick stops the intro; then help plays the item's prompt
     * (label 取消) and a second press stops it (label 帮助).
     */
    static void helpPlaysAndCancels(Activity screen, int helpId, int itemId, String prompt) {
        // PLAY1 is the intro player; a help press before any pick leaves the label unchanged and
        // the intro still playing.
        Button help = screen.findViewById(helpId);
        help.performClick();
        assertEquals("帮助", help.getText().toString());
        assertTrue(player(screen, "PLAY1").isPlaying());
        screen.findViewById(itemId).performClick();
        assertFalse(player(screen, "PLAY1").isPlaying());
        help.performClick();
        assertEquals("取消", help.getText().toString());
        assertTrue(player(screen, prompt).isPlaying());
        help.performClick();
        assertEquals("帮助", help.getText().toString());
        assertFalse(player(screen, prompt).isPlaying());
    }

    /** The screen goes behind the next one (or the home screen) and comes back to the front. */
    static void comeBack(ActivityController<? extends Activity> controller) {
        // Walks the stopped-and-restarted lifecycle on the same instance, so checks made after it
        // cover whatever the screen rebuilds when it comes back.
        controller.pause().stop().restart().resume();
    }

    /**
     * Back from another screen, a left-hand press item keeps the target of 30 and counts two presses
     * on its own picture, with the sounds of the pool made again.
     */
    static void comeBackAndPressTheLeftItem(ActivityController<? extends Activity> controller, int item,
            int picture, ProgressBar bar) {
        Activity screen = controller.get();
        comeBack(controller);
        screen.findViewById(item).performClick();
        // The left item's target of 30 is checked before pressing. The right-sound count of 2
        // counts only plays on the pool the screen holds after coming back.
        assertEquals(30, bar.getMax());
        press(screen.findViewById(picture));
        press(screen.findViewById(picture));
        assertEquals(2, bar.getProgress());
        assertEquals(2, sounds(screen).getResourcePlaybacks(R.raw.right).size());
    }

    /** Each item is enabled exactly when it was chosen in setup. */
    static void assertOnlyChosenEnabled(Activity screen, int[] items, boolean[] chosen) {
        // The resource entry name is the failure message, so a mismatch names the item.
        for (int i = 0; i < items.length; i++) {
            assertEquals(screen.getResources().getResourceEntryName(items[i]), chosen[i],
                    screen.findViewById(items[i]).isEnabled());
        }
    }

    static String pref(String key) {
        // Reads a stored choice flag by key from the store arm_Activity.ProperTies gives for the
        // application; the tests compare it with the string "false" once an item is picked.
        return arm_Activity.ProperTies.getProperties(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static ShadowVibrator vibrator(Activity screen) {
        return shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE));
    }

    /** The screen's own SoundPool (the ok and right sounds). */
    static ShadowSoundPool sounds(Activity screen) {
        // The field is read at call time, so after a lifecycle round-trip this returns whatever
        // pool the screen holds then.
        return shadowOf((SoundPool) ReflectionHelpers.getField(screen, "soundPool"));
    }

    /** One of the screen's voice prompts, by field name. */
    static MediaPlayer player(Activity screen, String field) {
        return ReflectionHelpers.getField(screen, field);
    }

    private static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }
}
