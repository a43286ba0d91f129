/*
 * Runs one forearm, forearm-rotation or wrist exercise at a time from the phone's rotation-vector
 * sensor. The enable flags saved under "PRSeting" decide which items can be picked. Picking one
 * disables it, saves it as "false", sets the followed angle and a default target, starts the
 * sensor listener and uploads a homework record in the background. Each sensor event turns the
 * rotation into azimuth, pitch and roll, and sensorchanged shows the followed angle, fills the
 * bar, and vibrates and plays a sound within 2 degrees of the target. The reset button re-reads
 * the flags and clears the zero, and the calibrate button takes the current azimuth as zero.
 */
package com.example.administrator.polarisrehab;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * The last training group: forearm (L1–L3 right, L6–L8 left), forearm rotation (F1, F6) and wrist
 * (C). Up/down items follow roll, left/right items azimuth less zeroSet, rotation items pitch.
 */
public class Ltraining_Activity extends AppCompatActivity {
    /** The items in layout order, with the "PRSeting" key that arm_Activity saved for each. */
    private static final int[] ITEM_IDS = {R.id.rB_l1, R.id.rB_l2, R.id.rB_l3, R.id.rB_l6, R.id.rB_l7,
            R.id.rB_l8, R.id.rB_f1, R.id.rB_f6, R.id.rB_c};
    /**
     * Every per-item array here is read with the same item index, so each one must keep the order
     * and length of ITEM_IDS.
     */
    private static final String[] KEYS = {"L1", "L2", "L3", "L6", "L7", "L8", "F1", "F6", "boolC"};
    private static final String[] NAMES = {"右前臂上下活动训练", "右前臂左右活动训练", "右前臂旋转训练",
            "左前臂上下活动训练", "左前臂左右活动训练", "左前臂旋转训练", "右前臂旋前旋后训练", "左前臂旋前旋后训练",
            "手腕屈伸训练"};
    /** The angle each item follows: 0 azimuth (left/right), 1 pitch (rotation), 2 roll (up/down). */
    private static final int[] AXES = {2, 0, 1, 2, 0, 1, 1, 1, 2};
    /** Left-side items show the hand on imgBar_2 and the arrow on imgBar_1. */
    private static final boolean[] LEFT = {false, false, false, true, true, true, false, true, false};
    /** The hand image for a positive and for a negative angle. */
    private static final int[] HANDS_PLUS = {R.drawable.a1up, R.drawable.a2right, R.drawable.a3right,
            R.drawable.a6up1, R.drawable.a7right, R.drawable.a8right, R.drawable.hsright, R.drawable.hsright,
            R.drawable.h1up};
    private static final int[] HANDS_MINUS = {R.drawable.a1down, R.drawable.a2left, R.drawable.a3left,
            R.drawable.a6down1, R.drawable.a7left, R.drawable.a8left, R.drawable.hsleft, R.drawable.hsleft,
            R.drawable.h1down};
    /**
     * Filled from ITEM_IDS in onCreate, so items[i] is the button of item i.
     */
    private final RadioButton[] items = new RadioButton[ITEM_IDS.length];
    private ImageView imgBar_1, imgBar_2;
    private ProgressBar pBar_2;
    private SeekBar seekBar;
    private Button btnBar_1, btnBar_jz;
    private TextView tVBar_ckSet, tVBar_ss;
    private SensorManager sensorManager;
    private Sensor rotationVectorSensor;
    private SensorEventListener rvListener;
    private Vibrator vibrator;
    /**
     * A 16-element array makes getRotationMatrixFromVector write a 4×4 matrix, and
     * remapCoordinateSystem and getOrientation accept that size too.
     */
    float[] rotationMatrix = new float[16];
    /**
     * Holds azimuth, pitch and roll in radians after each event; sensorchanged then converts only
     * the followed entry to degrees, in place.
     */
    float[] orientations = new float[3];
    float[] remappedRotationMatrix = new float[16];
    /**
     * Released and set to null in onStop and rebuilt in onRestart, where okSoundId is loaded again
     * for the new pool.
     */
    public SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
    private int okSoundId;
    /**
     * The azimuth, in whole degrees, that counts as zero for left/right items; it is 0 until the
     * calibrate button is used, and btnBar_1 sets it back to 0.
     */
    int zeroSet;
    /** The picked item's index; -1 until an item is picked. */
    private int item = -1;
    /**
     * The orientations index that the picked item follows, copied from AXES on each pick.
     */
    private int axis;
    String Str_Homework, P_UID;
    /**
     * The service endpoint, taken from the system property when it is set, otherwise the built-in
     * default.
     */
    String StrURL = System.getProperty("polaris.service", "https://webservice.example/WebService1.asmx");

    @Override
    protected void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The vibrator is fetched here, before any sensor event can reach sensorchanged, which
        // uses it.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ltraining);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        okSoundId = soundPool.load(this, R.raw.ok, 1);
        seekBar = findViewById(R.id.seekBar);
        tVBar_ckSet = findViewById(R.id.tVBar_ckSet);
        tVBar_ss = findViewById(R.id.tVBar_ss);
        imgBar_1 = findViewById(R.id.imgBar_1);
        imgBar_2 = findViewById(R.id.imgBar_2);
        pBar_2 = findViewById(R.id.pBar_2);
        btnBar_1 = findViewById(R.id.btnBar_1);
        btnBar_jz = findViewById(R.id.btnBar_jz);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            items[i] = findViewById(ITEM_IDS[i]);
        }
        // Only the manager is fetched here; the sensor is looked up and registered when an item is
        // picked, in startSensors.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // As on the other screens, the seek bar's value is the target and pBar_2's max.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tVBar_ckSet.setText("阈值设置：" + Integer.toString(progress));
                // Example: moving the bar to 50 makes 50 the target, so pBar_2 is full at an angle
                // of 50 degrees.
                pBar_2.setMax(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Enables the items before any can be clicked; a flag that is missing or not "true" leaves
        // its item disabled.
        properties();
        Onclick onclick = new Onclick();
        for (RadioButton radio : items) {
            radio.setOnClickListener(onclick);
        }
        btnBar_1.setOnClickListener(v -> {
            // Does nothing until an item has been picked. Re-reading the flags keeps earlier picks
            // disabled, because each pick saved its flag as "false".
            if (item != -1) {
                properties();
                zeroSet = 0;
                btnBar_jz.setEnabled(axis == 0);
            }
        });
        btnBar_jz.setOnClickListener(v -> {
            if (item != -1 && axis == 0) {
                // orientations[0] already holds degrees here, because sensorchanged converted it
                // in place after the last event; before any event it is 0. The button then
                // disables itself, so the zero is taken once until btnBar_1 enables it again.
                zeroSet = (int) orientations[0];
                btnBar_jz.setEnabled(false);
            }
        });
        rvListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Rebuilds the matrix from the rotation vector and remaps it so that device X
                // stays X and device Z takes the place of Y. It then reads azimuth, pitch and roll
                // in radians into orientations.
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedRotationMatrix);
                SensorManager.getOrientation(remappedRotationMatrix, orientations);
                // sensorchanged reads the per-item arrays at item, so it runs only once an item is
                // set.
                if (item != -1) {
                    sensorchanged();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    private void startSensors() {
        // The sensor is looked up again on each pick, and the stored sensor is what onPause
        // unregisters.
        rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensorManager.registerListener(rvListener, rotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the events while paused; the listener is registered again only when another item
        // is picked.
        sensorManager.unregisterListener(rvListener, rotationVectorSensor);
    }

    /** Enables each item from the flag that arm_Activity saved; a picked item was saved "false". */
    private void properties() {
        // The preferences come from arm_Activity.ProperTies, the same store the setup screen
        // wrote.
        SharedPreferences p = arm_Activity.ProperTies.getProperties(getApplicationContext());
        P_UID = p.getString("注册用户名", "");
        for (int i = 0; i < items.length; i++) {
            // Boolean.parseBoolean gives true only for "true", ignoring case, so a missing key,
            // read as an empty string, disables the item.
            items[i].setEnabled(Boolean.parseBoolean(p.getString(KEYS[i], "")));
        }
    }

    /**
     * Shows the picked angle (azimuth less zeroSet for left/right items), fills the bar with its
     * size and gives feedback within ±2 of the target, as the H1–H3 handlers do.
     */
    private void sensorchanged() {
        // Converts only the followed angle, in place, and the next line truncates it to whole
        // degrees.
        orientations[axis] = (float) Math.toDegrees(orientations[axis]);
        // Example: a left/right item with zeroSet 30 and an azimuth of 75.8 degrees shows 75 − 30
        // = 45.
        int value = (int) orientations[axis] - (axis == 0 ? zeroSet : 0);
        tVBar_ss.setText(Integer.toString(value));
        // At exactly 0 the images and the bar keep their last state, since no direction can be
        // shown.
        if (value != 0) {
            showImages(value > 0 ? HANDS_PLUS[item] : HANDS_MINUS[item], value > 0);
            pBar_2.setProgress(Math.abs(value));
        }
        int processbar = pBar_2.getMax();
        int a = Math.abs(value);
        // Example: a target of 60 gives feedback for any size from 58 to 62, so −59 counts as
        // well; it repeats on every event while the angle stays in that band.
        if ((a >= processbar - 2) & (a <= processbar + 2)) {
            long[] pattern = {100, 400, 100, 400};
            // The pattern waits 100 ms, vibrates 400 ms, then repeats that pair once; -1 means the
            // pattern does not loop.
            vibrator.vibrate(pattern, -1);
            soundPool.play(okSoundId, 1, 1, 0, 0, 1);
        }
    }

    /** Shows the hand and the arrow of the angle's direction: up/down for roll, else right/left. */
    private void showImages(int hand, boolean positive) {
        // Example: a roll item with a negative angle gets the down arrow, while pitch and azimuth
        // items always get right or left.
        int arrow = axis == 2 ? (positive ? R.drawable.up : R.drawable.down) : (positive ? R.drawable.right : R.drawable.left);
        (LEFT[item] ? imgBar_2 : imgBar_1).setImageResource(hand);
        (LEFT[item] ? imgBar_1 : imgBar_2).setImageResource(arrow);
    }

    class Onclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SharedPreferences.Editor ppp = arm_Activity.ProperTies.getProperties(getApplicationContext()).edit();
            imgBar_2.setVisibility(View.VISIBLE);
            // Finds the clicked button's index by its id, and every per-item array is then read at
            // that index.
            for (int i = 0; i < ITEM_IDS.length; i++) {
                if (ITEM_IDS[i] == v.getId()) {
                    item = i;
                }
            }
            axis = AXES[item];
            // The targets start as on the other screens: 40 for up/down, 60 for left/right, 90
            // of 100 for rotation.
            seekBar.setMax(axis == 2 ? 40 : axis == 0 ? 60 : 100);
            // The max is set first: with a previous max of 40, setting 90 before raising the max
            // to 100 would clamp the target to 40.
            seekBar.setProgress(axis == 2 ? 40 : axis == 0 ? 60 : 90);
            btnBar_jz.setEnabled(axis == 0);
            Str_Homework = NAMES[item];
            // Disabling the button and saving "false" makes each item usable once, and
            // properties() keeps it disabled afterwards.
            v.setEnabled(false);
            ppp.putString(KEYS[item], "false");
            // commit writes synchronously, so the flag is stored before the sensor starts and the
            // upload is queued.
            ppp.commit();
            // Resets the display to a positive-direction start before the first event arrives.
            showImages(HANDS_PLUS[item], true);
            pBar_2.setProgress(0);
            tVBar_ss.setText("实时数值");
            // Registers the listener for this pick; the upload below reads Str_Homework and P_UID,
            // which are both set by now.
            startSensors();
            new PusernameAsyncTask_HomeWork().execute();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check keeps the pool from being released twice, and the vibration is cancelled
        // along with it.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            vibrator.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilt with the same settings as the field initializer, since onStop released the
        // previous pool.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        okSoundId = soundPool.load(this, R.raw.ok, 1);
    }

    /** Uploads one AddHomeWork record for the picked item, as the other training screens do. */
    private class PusernameAsyncTask_HomeWork extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The date text is formatted in the default locale and time zone.
            String P_date = new SimpleDateFormat("yyyy年M月d日").format(new Date(System.currentTimeMillis()));
            Calendar calendar = Calendar.getInstance();
            String namespace = "https://webservice.example/";
            SoapObject request = new SoapObject(namespace, "AddHomeWork");
            Element[] header = new Element[1];
            header[0] = new Element().createElement(namespace, "MySoapHeader ");
            Element userName = new Element().createElement(namespace, "UserName");
            userName.addChild(Node.TEXT, "YOUR_SERVICE_USERNAME");
            header[0].addChild(Node.ELEMENT, userName);
            Element passWord = new Element().createElement(namespace, "PassWord");
            passWord.addChild(Node.TEXT, "YOUR_SERVICE_PASSWORD");
            header[0].addChild(Node.ELEMENT, passWord);
            request.addProperty("P_username", P_UID);
            request.addProperty("P_date", P_date);
            request.addProperty("P_plan1", Str_Homework);
            request.addProperty("P_plan2", "自定义训练模式");
            request.addProperty("P_progress", "完成");
            request.addProperty("S_year", calendar.get(Calendar.YEAR));
            // Calendar.MONTH counts from 0, so 1 is added: January is sent as 1.
            request.addProperty("S_month", calendar.get(Calendar.MONTH) + 1);
            request.addProperty("S_day", calendar.get(Calendar.DAY_OF_MONTH));
            request.addProperty("R_doctor", "自主训练");
            request.addProperty("R_organization", "家庭");
            request.addProperty("T_time", "自主训练日期:" + P_date);
            request.addProperty("R_Did", "自主训练");
            request.addProperty("S_pay", "0");
            // A SOAP 1.2 envelope carrying the authentication header, .NET-style encoding and the
            // request as its body.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.headerOut = header;
            envelope.dotNet = true;
            envelope.bodyOut = request;
            envelope.setOutputSoapObject(request);
            try {
                // A failed call is only printed and the task still ends normally; the screen is
                // not told either way.
                new HttpTransportSE(StrURL).call(namespace + "AddHomeWork", envelope);
                Log.d("WebService", "返回结果：" + envelope.bodyIn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
