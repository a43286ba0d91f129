/*
 * Runs a rehabilitation exercise screen. The user picks one of ten exercise radio buttons, but
 * only those whose flag in shared preferences reads true are enabled. Picking one plays that
 * exercise's voice guide, sets a target on the seek bar, marks the exercise used in preferences,
 * starts the rotation vector sensor and posts a training record to a SOAP service on a background
 * task. Six exercises are driven by device orientation: each sensor event becomes azimuth, pitch
 * and roll in degrees, which is shown, fed into pBar_2, and answered with vibration and a sound
 * when it comes within 2 of the target. The other four count presses on an image instead. The seek
 * bar's progress is copied into pBar_2's max, so that max is the shared target every handler
 * reads, while onStop releases the media players and the sound pool and onRestart builds them
 * again.
 */
package com.example.administrator.polarisrehab;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Callbacks here share state through fields rather than parameters. temp_voice tells the help
 * button which clip group is active, and zeroSet offsets azimuth readings. orientations carries
 * the latest angles, and pBar_2's max carries the current target.
 */
public class Atraining_Activity extends AppCompatActivity {

   /**
    * The ten exercise buttons. H6 to H10 reuse the voice clips and targets of H1 to H5 but show
    * the two images swapped. Each button is disabled once chosen and is re-enabled only when its
    * preference flag reads true again.
    */
   private RadioButton H1;
    private RadioButton H2;
    private RadioButton H3;
    private RadioButton H4;
    private RadioButton H5;
    private RadioButton H6;
    private RadioButton H7;
    private RadioButton H8;
    private RadioButton H9;
    private RadioButton H10;
    /**
     * Looked up in startSensors on each exercise click; until the first click it is null and no
     * sensor is registered.
     */
    private Sensor rotationVectorSensor;
    /**
     * Sixteen entries, so the rotation vector is written in 4x4 form, the size
     * remapCoordinateSystem then reads and writes.
     */
    float[] rotationMatrix = new float[16];
    /**
     * getOrientation writes azimuth, pitch and roll in radians into entries 0, 1 and 2. The active
     * handler converts its own entry to degrees in place, so between events that entry holds
     * degrees, which the calibration button relies on.
     */
    float[] orientations = new float[3];
    float[] remappedRotationMatrix = new float[16];

    /**
     * Built at the end of onCreate. It must exist before an exercise click calls startSensors, and
     * onPause unregisters this same instance.
     */
    private SensorEventListener rvListener;
    private static boolean mIsSensorUpdateEnabled;
    private ImageView imgBar_1;
    private ImageView imgBar_2;
    private SensorManager sensorManager;
    private ProgressBar pBar_2;
    private SeekBar seekBar;
    private Button btnBar_1;
    private Button btn_help;
    private Button btnBar_jz;
    private Button btnBar_3;
    private TextView tVBar_ckSet;
    private TextView tVBar_ss;
    private Vibrator vibrator;
    /**
     * Azimuth in whole degrees, captured by the calibration button and subtracted by the H2 and H7
     * handlers; btnBar_1 sets it back to 0. Example: calibrated at 35, a heading of 50 shows as
     * 15.
     */
    int zeroSet;
    private int increase = 1;
    /**
     * Help clip group of the current exercise, "1" to "5", set by the exercise click. While it is
     * empty no exercise has been chosen yet, and the help, reset, calibration and next buttons all
     * ignore clicks.
     */
    private String temp_voice = "";
    private String Atemp = "";
    private MediaPlayer PLAY1;
    private MediaPlayer H1H6;
    private MediaPlayer H2H7;
    private MediaPlayer H3H8;
    private MediaPlayer H4H9;
    private MediaPlayer H5H10;
    /**
     * Created when the activity object is built. onStop releases it and sets the field to null,
     * and onRestart assigns a new pool.
     */
    public SoundPool soundPool=new SoundPool(60, AudioManager.STREAM_SYSTEM, 5);
    /**
     * Keys 2 and 3 hold the sample IDs that load returned for the ok and right clips. okSound and
     * rightSound look them up, and onRestart overwrites them with the IDs from the new pool.
     */
    public HashMap<Integer, Integer> soundMap=new HashMap<Integer, Integer>();
    //creat soundpool set max=60,include left,right and other noises
    //build hashmap to match the noises
    String R_H1;
    String R_H2;
    String R_H3;
    String R_H4;
    String R_H5;
    String R_H6;
    String R_H7;
    String R_H8;
    String R_H9;
    String R_H10;
    /**
     * Flags for other training screens, read in properties and tested by btnBar_3 against the
     * exact text "true" to pick the next screen.
     */
    String strA;
    String strA1;
    String strL;
    String strL1;
    String strF;
    String strF1;
    String strC;
    String strH;
    String strH1;
    /**
     * Name of the exercise last clicked, set in Onclick and sent by the upload task as P_plan1.
     */
    String Str_Homework;
    /**
     * Service endpoint, taken from the polaris.service system property when it is set, otherwise
     * from the built-in default.
     */
    String StrURL = System.getProperty("polaris.service", "https://webservice.example/WebService1.asmx");
    /**
     * User name read from preferences in properties and sent with each training record.
     */
    String P_UID;
    @Override
    protected void onResume() {
        // Each resume forces landscape and fetches the vibrator, which vibrator_init needs. The
        // sensor listener is not registered again here, so after a pause readings stop until the
        // user clicks an exercise again.
        if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
        super.onResume();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atraining);
        // One player per help clip group, plus PLAY1 for the intro. The exercise click and the
        // help button stop, release and recreate these.
        PLAY1 = MediaPlayer.create(this, R.raw.play1);
        H1H6 = MediaPlayer.create(this, R.raw.h1h6);
        H2H7 = MediaPlayer.create(this, R.raw.h2h7);
        H3H8 = MediaPlayer.create(this, R.raw.h3h8);
        H4H9 = MediaPlayer.create(this, R.raw.h4h9);
        H5H10 = MediaPlayer.create(this, R.raw.h5h10);
        // The intro plays as soon as the screen opens; the first exercise click stops it.
        PLAY1.start();

        // Load order matters only for the keys: okSound plays key 2 and rightSound plays key 3.
        soundMap.put(2,soundPool.load(this, R.raw.ok, 1));
        soundMap.put(3,soundPool.load(this, R.raw.right, 1));
        //put noises into hashmap
        seekBar = findViewById(R.id.seekBar);
        tVBar_ckSet = findViewById(R.id.tVBar_ckSet);
        tVBar_ss = findViewById(R.id.tVBar_ss);
        imgBar_1 = findViewById(R.id.imgBar_1);
        imgBar_2 = findViewById(R.id.imgBar_2);
        btn_help = findViewById(R.id.btn_help);
        pBar_2 = findViewById(R.id.pBar_2);
        btnBar_3 = findViewById(R.id.btnBar_3);
        btnBar_1 = findViewById(R.id.btnBar_1);
        btnBar_jz = findViewById(R.id.btnBar_jz);
        H1 = findViewById(R.id.rB_h1);
        H2 = findViewById(R.id.rB_h2);
        H3 = findViewById(R.id.rB_h3);
        H4 = findViewById(R.id.rB_h4);
        H5 = findViewById(R.id.rB_h5);
        H6 = findViewById(R.id.rB_h6);
        H7 = findViewById(R.id.rB_h7);
        H8 = findViewById(R.id.rB_h8);
        H9 = findViewById(R.id.rB_h9);
        H10 = findViewById(R.id.rB_h10);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sensorManager=(SensorManager)getSystemService(SENSOR_SERVICE);
        // The seek bar sets the target: every progress change, whether from the user or from code,
        // is written into the threshold label and into pBar_2's max. Example: an H1 click sets the
        // seek bar to 40, so pBar_2's max becomes 40 and feedback fires between 38 and 42.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                tVBar_ckSet.setText("阈值设置：" + Integer.toString(progress));
                pBar_2.setMax(seekBar.getProgress());
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

      // Preferences are applied before the click listener is attached, so only exercises whose
      // flag reads true can be clicked.
      properties();
        setListener();

        //代码片段为帮助按钮监听
        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The five checks go by clip group, so H1 and H6 share the first. The button label
                // works as state: with the help label the clip starts and the label becomes
                // cancel; with the cancel label the clip stops and the label returns to help.
                if (temp_voice.equals("1")) {
                    if (btn_help.getText().equals("帮助")) {
                        H1H6.start();
                        btn_help.setText("取消");
                    } else if (btn_help.getText().equals("取消")) {
                        // A stopped MediaPlayer cannot start again without being prepared, so it
                        // is released and a fresh one is created, ready for the next help press.
                        H1H6.stop();
                        H1H6.release();
                        H1H6 = MediaPlayer.create(Atraining_Activity.this, R.raw.h1h6);
                        btn_help.setText("帮助");

                    }
                }
                if (temp_voice.equals("2")) {
                    if (btn_help.getText().equals("帮助")) {
                        H2H7.start();
                        btn_help.setText("取消");
                    } else if (btn_help.getText().equals("取消")) {
                        H2H7.stop();
                        H2H7.release();
                        H2H7 = MediaPlayer.create(Atraining_Activity.this, R.raw.h2h7);
                        btn_help.setText("帮助");

                    }
                }
                if (temp_voice.equals("3")) {
                    if (btn_help.getText().equals("帮助")) {
                        H3H8.start();
                        btn_help.setText("取消");
                    } else if (btn_help.getText().equals("取消")) {
                        H3H8.stop();
                        H3H8.release();
                        H3H8 = MediaPlayer.create(Atraining_Activity.this, R.raw.h3h8);
                        btn_help.setText("帮助");

                    }
                }
                if (temp_voice.equals("4")) {
                    if (btn_help.getText().equals("帮助")) {
                        H4H9.start();
                        btn_help.setText("取消");
                    } else if (btn_help.getText().equals("取消")) {
                        H4H9.stop();
                        H4H9.release();
                        H4H9 = MediaPlayer.create(Atraining_Activity.this, R.raw.h4h9);
                        btn_help.setText("帮助");

                    }
                }
                if (temp_voice.equals("5")) {
                    if (btn_help.getText().equals("帮助")) {
                        H5H10.start();
                        btn_help.setText("取消");
                    } else if (btn_help.getText().equals("取消")) {
                        H5H10.stop();
                        H5H10.release();
                        H5H10 = MediaPlayer.create(Atraining_Activity.this, R.raw.h5h10);
                        btn_help.setText("帮助");

                    }
                }
            }
        });
        btnBar_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset reloads preferences, so the buttons of exercises already done stay
                // disabled. It also clears the azimuth offset and lets calibration be used again.
                if(!temp_voice.equals("")) {
                    properties();
                    zeroSet=0;
                    btnBar_jz.setEnabled(true);
                }
            }

        });

        btnBar_jz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calibration makes the current azimuth the zero point. The button then disables
                // itself until a reset or a new H2 or H7 click.
                if(!temp_voice.equals("")){
                // When H2 or H7 is checked, the last event's handler has already turned entry 0
                // into degrees, so the offset is in degrees. The cast drops the fraction, so 35.7
                // becomes 35.
                zeroSet=(int)(orientations[0]);
                btnBar_jz.setEnabled(false);
            }}
        });
        btnBar_3.setOnClickListener(new View.OnClickListener() {
            @Override
        public void onClick(View v) {
            // Next screen: strA or strA1 leads to Etraining_activity. Otherwise any of strL,
            // strL1, strF, strF1 or strC leads to Ltraining_Activity, and if none is set a toast
            // says there is no next task. The flags are as last loaded by properties.
            if(!temp_voice.equals("")) {
                if (strA.equals("true") || strA1.equals("true")) {
                   Intent intent = new Intent(Atraining_Activity.this, Etraining_activity.class);
                    startActivity(intent);
                }
              else  if (strL.equals("true") || strL1.equals("true")||strF.equals("true") || strF1.equals("true")||strC.equals("true")) {
               Intent intent = new Intent(Atraining_Activity.this, Ltraining_Activity.class);
                 startActivity(intent);

              }
                else {
                  Toast toast = Toast.makeText(getApplicationContext(), "没有下一组训练任务，您可以返回设置窗口重新设定！", Toast.LENGTH_SHORT);
                  toast.show();
           }
                // Whatever the branch, all ten buttons are unchecked, so the sensor listener runs
                // no handler until a new exercise is clicked.
                initcheckClean();
            }
                    }

    });
        rvListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // The vector becomes a rotation matrix. Remapping with AXIS_X and AXIS_Z measures
                // angles relative to the device held upright rather than lying flat, and
                // getOrientation then fills orientations in radians.
                SensorManager.getRotationMatrixFromVector(rotationMatrix,event.values);
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X,SensorManager.AXIS_Z, remappedRotationMatrix);
                SensorManager.getOrientation(remappedRotationMatrix, orientations);
                // Each checked sensor exercise runs its handler. H4, H5, H9 and H10 have none here
                // because their progress comes from touches on the images.
                if(H1.isChecked()){
                H1sensorchanged();}
                if(H2.isChecked()){
                H2sensorchanged();}
                if(H3.isChecked()){
                H3sensorchanged();}
                if(H6.isChecked()){
                H6sensorchanged();}
                if(H7.isChecked()){
                H7sensorchanged();}
                if(H8.isChecked()){
                H8sensorchanged();}

            }
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }

    private void startSensors() {
        // Registers at SENSOR_DELAY_NORMAL on every exercise click; rvListener then runs for each
        // event until onPause.
        rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensorManager.registerListener(rvListener, rotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor events while the screen is not in front; onResume does not restore them.
        sensorManager.unregisterListener(rvListener, rotationVectorSensor);
    }

    private void initcheckClean() {
        // Unchecks every exercise button; only the next-screen button calls this.
        H1.setChecked(false);
        H2.setChecked(false);
        H3.setChecked(false);
        H4.setChecked(false);
        H5.setChecked(false);
        H6.setChecked(false);
        H7.setChecked(false);
        H8.setChecked(false);
        H9.setChecked(false);
        H10.setChecked(false);
    }
    private void properties(){
        // Reads all flags from the shared preferences returned by
        // arm_Activity.ProperTies.getProperties; a missing key gives an empty string.
        SharedPreferences p= arm_Activity.ProperTies.getProperties(getApplicationContext());
        R_H1  = p.getString("H1","");
          R_H2  = p.getString("H2","");
        R_H3 = p.getString("H3","");
          R_H4  = p.getString("H4","");
          R_H5  = p.getString("H5","");
          R_H6  = p. getString("H6","");
          R_H7  = p.getString("H7","");
          R_H8 = p. getString("H8","");
          R_H9  = p.getString("H9","");
          R_H10 = p. getString("H10","");
          strA  = p.getString("strA","");
          strA1  = p.getString("strA1","");
          strF  = p.getString("strF","");
          strF1 = p.getString("strF1","");
          strL  = p. getString("strL","");
          strL1  = p.getString("strL1","");
         strC  = p. getString("strC","");
        P_UID = p. getString("注册用户名","");





        // parseBoolean gives true only for "true" in any letter case. An empty or missing value
        // therefore leaves the button disabled, as does the "false" written when an exercise is
        // chosen.
        H1.setEnabled(Boolean.parseBoolean(R_H1));
        H2.setEnabled(Boolean.parseBoolean(R_H2));
        H3.setEnabled(Boolean.parseBoolean(R_H3));
        H4.setEnabled(Boolean.parseBoolean(R_H4));
        H5.setEnabled(Boolean.parseBoolean(R_H5));
        H6.setEnabled(Boolean.parseBoolean(R_H6));
        H7.setEnabled(Boolean.parseBoolean(R_H7));
        H8.setEnabled(Boolean.parseBoolean(R_H8));
        H9.setEnabled(Boolean.parseBoolean(R_H9));
        H10.setEnabled(Boolean.parseBoolean(R_H10));
    }
    private void setListener() {
        // One listener instance serves all ten buttons and tells them apart by view ID.
        Onclick oOnclick = new Onclick();
        H1.setOnClickListener(oOnclick);
        H2.setOnClickListener(oOnclick);
        H3.setOnClickListener(oOnclick);
        H4.setOnClickListener(oOnclick);
        H5.setOnClickListener(oOnclick);
        H6.setOnClickListener(oOnclick);
        H7.setOnClickListener(oOnclick);
        H8.setOnClickListener(oOnclick);
        H9.setOnClickListener(oOnclick);
        H10.setOnClickListener(oOnclick);
    }


    //---------------------------------------------------------------------------------------------------------------
    //代码片段为所有动作单元监听
    private void H1sensorchanged() {

        {

            // Roll (entry 2) is converted to degrees in place, then truncated for display and
            // comparison.
            orientations[2] = (float)( Math.toDegrees( orientations[2] ));
            tVBar_ss.setText(Integer.toString((int)(orientations[2])));
            int temp_1 = (int)(orientations[2]);
            // The target is read before the seek bar is changed below, so a new target set on this
            // event takes effect on the next one.
            int processbar = pBar_2.getMax();
           int a =Math.abs(temp_1);
            // Positive roll sets the target to 30 and shows the up images; negative roll sets 40
            // and shows the down images. Feedback sits inside each branch, so a roll of exactly 0
            // gives none. Example: with target 30 and roll 29, a is 29, within 28 to 32, so
            // vibration and the ok sound fire on this event and again on each later event still in
            // that band.
            if(temp_1>0) {
                seekBar.setMax(30);
                seekBar.setProgress(30);
                imgBar_1.setImageResource(R.drawable.h1up);
                imgBar_2.setImageResource(R.drawable.up);
                pBar_2.setProgress((int)(orientations[2]));
            if((a>=(processbar-2))&(a<=(processbar+2))){
               vibrator_init();
               okSound();
           }
            }
            if(temp_1<0) {
                seekBar.setMax(40);
                seekBar.setProgress(40);
                imgBar_1.setImageResource(R.drawable.h1down);
                imgBar_2.setImageResource(R.drawable.down);
                pBar_2.setProgress(Math.abs((int)(orientations[2])));
             if((a>=processbar-2)&(a<=processbar+2)){
                vibrator_init();
                okSound();
            }
               }
        }
    }
    private void vibrator_init(){

        // The pattern is off 100 ms, on 400, off 100, on 400; repeat index -1 plays it once.
        long [] pattern={100,400,100,400};
        vibrator.vibrate(pattern,-1);
    }
    /**
     * Yaw exercise: azimuth (entry 0) in degrees minus zeroSet. Positive values show the right
     * images and negative values the left, with the absolute value as progress.
     */
    private void H2sensorchanged() {

            orientations[0] = (float)( Math.toDegrees( orientations[0] ));
            tVBar_ss.setText(Integer.toString((int)(orientations[0])-zeroSet));
            int temp_2 = ((int)(orientations[0])-zeroSet);
            int processbar = pBar_2.getMax();

            if (temp_2 > 0) {

                imgBar_1.setImageResource(R.drawable.hright);
                imgBar_2.setImageResource(R.drawable.right);
                pBar_2.setProgress((int)(orientations[0])-zeroSet);
            }
             int a =Math.abs(temp_2);
            // Unlike in H1, the band check sits outside both branches, so it also runs at 0. With
            // a target of 2 or less, holding at the zero point would already give feedback.
            if((a>=processbar-2)&(a<=processbar+2))
            {vibrator_init();
            okSound();
            }
            if (temp_2 < 0) {

                imgBar_1.setImageResource(R.drawable.hleft);
                imgBar_2.setImageResource(R.drawable.left);
                pBar_2.setProgress(Math.abs((int)(orientations[0])-zeroSet));
            }
        }

    /**
     * Pitch (entry 1) in degrees. The click sets the target to 90, so feedback fires between 88
     * and 92. Positive values show the right-turn images and negative values the left, with
     * progress taking the absolute value.
     */
    private void H3sensorchanged() {

            orientations[1] = (float)( Math.toDegrees( orientations[1] ));
            tVBar_ss.setText(Integer.toString((int)(orientations[1])));
            int temp_3 = (int)(orientations[1]);
            int processbar = pBar_2.getMax();
            if (temp_3 > 0) {
                imgBar_1.setImageResource(R.drawable.hsright);
                imgBar_2.setImageResource(R.drawable.right);
                pBar_2.setProgress((int)orientations[1] );
            }
            int a =Math.abs(temp_3);
            if((a>=processbar-2)&(a<=processbar+2))
               {vibrator_init();
                 okSound();
               }
            if (temp_3 < 0) {
                imgBar_1.setImageResource(R.drawable.hsleft);
                imgBar_2.setImageResource(R.drawable.left);
                pBar_2.setProgress(Math.abs((int)(orientations[1])));
            }

        }
    /**
     * Mirror of H1 for the other side: the same roll and the same targets of 30 and 40, but the
     * two images are swapped and the down images appear for positive roll. Here the band check is
     * outside the branches.
     */
    private void H6sensorchanged() {

            orientations[2] = (float)( Math.toDegrees( orientations[2] ));
            tVBar_ss.setText(Integer.toString((int)(orientations[2])));
            int temp_4 = (int)(orientations[2]);
            int processbar = pBar_2.getMax();
            if(temp_4>0) {
                seekBar.setMax(30);
                seekBar.setProgress(30);
                imgBar_2.setImageResource(R.drawable.h1down);
                imgBar_1.setImageResource(R.drawable.down);
                pBar_2.setProgress((int)(orientations[2]));
            }
            int a =Math.abs(temp_4);
            if((a>=processbar-2)&(a<=processbar+2)){
                vibrator_init();
                okSound();}
            if(temp_4<0) {
                seekBar.setMax(40);
                seekBar.setProgress(40);
                imgBar_2.setImageResource(R.drawable.h1up);
                imgBar_1.setImageResource(R.drawable.up);
                pBar_2.setProgress(Math.abs((int)(orientations[2])));
            }
       }

        /**
         * Mirror of H2: the same azimuth minus zeroSet, but positive values show the left images
         * and negative values the right, with the images swapped between the two views.
         */
        private void H7sensorchanged() {


                    orientations[0] = (float)( Math.toDegrees( orientations[0] ));
                    tVBar_ss.setText(Integer.toString((int)(orientations[0])-zeroSet));
                    int temp_5 = ((int)(orientations[0])-zeroSet);
                int processbar = pBar_2.getMax();
                if (temp_5 > 0) {

                    imgBar_2.setImageResource(R.drawable.hleft);
                    imgBar_1.setImageResource(R.drawable.left);
                    pBar_2.setProgress((int)(orientations[0])-zeroSet);
                }
                int a =Math.abs(temp_5);
                    if((a>=processbar-2)&(a<=processbar+2))
                    {    vibrator_init();   okSound();  }
                    if (temp_5 < 0) {

                        imgBar_2.setImageResource(R.drawable.hright);
                        imgBar_1.setImageResource(R.drawable.right);
                        pBar_2.setProgress(Math.abs((int)(orientations[0])-zeroSet));
                    }
                }

        /**
         * Mirror of H3 on pitch, with the images swapped between the two views.
         */
        private void H8sensorchanged() {

                    orientations[1] = (float)( Math.toDegrees( orientations[1] ));
                    tVBar_ss.setText(Integer.toString((int)(orientations[1])));
                    int temp_6 = (int)(orientations[1]);
                int processbar = pBar_2.getMax();
                if (temp_6 > 0) {
                    imgBar_2.setImageResource(R.drawable.hsright);
                    imgBar_1.setImageResource(R.drawable.right);
                    pBar_2.setProgress((int)orientations[1] );
                }
                    int a =Math.abs(temp_6);
                if((a>=processbar-2)&(a<=processbar+2))
                    {
                       vibrator_init();
                       okSound();
                    }
                if (temp_6 < 0) {
                    imgBar_2.setImageResource(R.drawable.hsleft);
                    imgBar_1.setImageResource(R.drawable.left);
                    pBar_2.setProgress(Math.abs((int)(orientations[1])));
                }

                }

    //触发事件



  private void initH4() {
      // Grip exercise: presses on imgBar_2 count repetitions. Attaching this replaces any earlier
      // touch listener on the view.
      imgBar_2.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
              // Presses count only while imgBar_2 shows the gfree or ghold drawable, compared by
              // constant state. Once a sensor exercise puts another image there, the listener
              // stays attached but does nothing.
              if(imgBar_2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.gfree).getConstantState())||
                      imgBar_2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.ghold).getConstantState()))
                  switch (event.getAction()) {
                      case MotionEvent.ACTION_DOWN: {
                          imgBar_1.setImageResource(R.drawable.hgriphold);
                          imgBar_2.setImageResource(R.drawable.ghold);
                          // Each press adds 1. When progress reaches pBar_2's max, one set is
                          // done: feedback plays, the progress goes back to 0 and the seek bar
                          // back to the starting target of 30, which its listener copies into
                          // pBar_2's max for the next set.
                          pBar_2.incrementProgressBy(1);
                          rightSound();
                          if (pBar_2.getProgress() == pBar_2.getMax()) {
                              vibrator_init();
                              okSound();
                              pBar_2.setProgress(0);
                              seekBar.setProgress(30);
                          }
                     break;
                  }
                      // Release only restores the open-hand images; nothing is counted.
                      case  MotionEvent.ACTION_UP: {
                          imgBar_1.setImageResource(R.drawable.hgripfree);
                          imgBar_2.setImageResource(R.drawable.gfree);
                      break;
                      }


              }

              // Returning true for every event keeps the gesture with this view, which is what
              // lets ACTION_UP arrive after ACTION_DOWN.
              return true;
          }
      });
  }
    private void initH5() {
        // Same counting as initH4 on imgBar_2, with finger images for the press exercise.
        imgBar_2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(imgBar_2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.gfree).getConstantState())||
                        imgBar_2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.ghold).getConstantState()))
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            imgBar_1.setImageResource(R.drawable.fingerdown);
                            imgBar_2.setImageResource(R.drawable.ghold);
                            pBar_2.incrementProgressBy(1);
                            rightSound();
                            if (pBar_2.getProgress() == pBar_2.getMax()) {
                                vibrator_init();
                                okSound();
                                pBar_2.setProgress(0);
                                seekBar.setProgress(30);
                            }
                            break;
                        }
                        case  MotionEvent.ACTION_UP: {
                            imgBar_1.setImageResource(R.drawable.fingerup);
                            imgBar_2.setImageResource(R.drawable.gfree);
                            break;
                        }


                }

                return true;
            }
        });
    }
    private void initH9() {
        // Left-hand grip: the target image sits in imgBar_1 and the hand in imgBar_2, so this
        // listener goes on imgBar_1. Counting and reset match initH4.
        imgBar_1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(imgBar_1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.gfree).getConstantState())||
                        imgBar_1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.ghold).getConstantState()))
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            imgBar_2.setImageResource(R.drawable.hgriphold1);
                            imgBar_1.setImageResource(R.drawable.ghold);
                            pBar_2.incrementProgressBy(1);
                            rightSound();
                            if (pBar_2.getProgress() == pBar_2.getMax()) {
                                vibrator_init();
                                okSound();
                                pBar_2.setProgress(0);
                                seekBar.setProgress(30);
                            }
                            break;
                        }
                        case  MotionEvent.ACTION_UP: {
                            imgBar_2.setImageResource(R.drawable.hgripfree1);
                            imgBar_1.setImageResource(R.drawable.gfree);
                            break;
                        }


                    }

                return true;
            }
        });}

    private void initH10() {
        // Left-hand press on imgBar_1, counting as in initH4.
        imgBar_1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(imgBar_1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.gfree).getConstantState())||
                        imgBar_1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.ghold).getConstantState()))
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            imgBar_2.setImageResource(R.drawable.fingerdown1);
                            imgBar_1.setImageResource(R.drawable.ghold);
                            pBar_2.incrementProgressBy(1);
                            rightSound();
                            if (pBar_2.getProgress() == pBar_2.getMax()) {
                                vibrator_init();
                                okSound();
                                pBar_2.setProgress(0);
                                seekBar.setProgress(30);
                            }
                            break;
                        }
                        case  MotionEvent.ACTION_UP: {
                            imgBar_2.setImageResource(R.drawable.fingerup1);
                            imgBar_1.setImageResource(R.drawable.gfree);
                            break;
                        }


                    }

                return true;
            }
        });
    }
    private void okSound(){
       // Plays the ok sample once at full volume on both channels, with priority 0, no loop and
       // normal rate.
       soundPool.play(soundMap.get(2), 1, 1, 0, 0, 1);
    }
    private void rightSound(){
        // Plays the right sample once with the same settings, on every counted press.
        soundPool.play(soundMap.get(3), 1, 1, 0, 0, 1);
    }
    @Override
    public void onStop(){
        super.onStop();
        // Stops, resets and releases every help player and sets the fields to null. Later code
        // must not touch them until onRestart makes new ones.
        if (PLAY1!=null||H1H6!=null||H1H6!=null||H1H6!=null||H1H6!=null||H1H6!=null) {
            PLAY1.stop();
            H1H6.stop();
            H2H7.stop();
            H3H8.stop();
            H4H9.stop();
            H5H10.stop();
            PLAY1.reset();
            H1H6.reset();
            H2H7.reset();
            H3H8.reset();
            H4H9.reset();
            H5H10.reset();
            PLAY1.release();
            H1H6.release();
            H2H7.release();
            H3H8.release();
            H4H9.release();
            H5H10.release();
            PLAY1=null;
             H1H6=null;
            H2H7=null;
            H3H8=null;
            H4H9=null;
            H5H10=null;
            // Stops the pool's streams, frees the pool and cancels any vibration still running.
            soundPool.stop(2);
            soundPool.stop(3);
            soundPool.release();
            soundPool=null;
            vibrator.cancel();
        }
    }
    @Override
    protected void onRestart(){
        super.onRestart();
        // Back from another screen: the players and the sound pool that onStop released are made
        // again, so the exercise clicks and the feedback sounds have them.
        PLAY1 = MediaPlayer.create(this, R.raw.play1);
        H1H6 = MediaPlayer.create(this, R.raw.h1h6);
        H2H7 = MediaPlayer.create(this, R.raw.h2h7);
        H3H8 = MediaPlayer.create(this, R.raw.h3h8);
        H4H9 = MediaPlayer.create(this, R.raw.h4h9);
        H5H10 = MediaPlayer.create(this, R.raw.h5h10);
        // A new pool loads both clips again, and the map now holds its sample IDs. The intro
        // player is created here but not started.
        soundPool=new SoundPool(60, AudioManager.STREAM_SYSTEM, 5);
        soundMap.put(2,soundPool.load(this, R.raw.ok, 1));
        soundMap.put(3,soundPool.load(this, R.raw.right, 1));
    }
     /**
      * Handles a click on any exercise button. It stops the intro, resets the help label and
      * configures the chosen exercise, then saves it as used, starts the sensor and sends the
      * record.
      */
     class Onclick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Editor changes are gathered in each case and committed once after the switch.
            SharedPreferences p= arm_Activity.ProperTies.getProperties(getApplicationContext());
     SharedPreferences.Editor ppp = p.edit();
            PLAY1.stop();
            // imgBar_2 is made visible for every exercise.
            imgBar_2.setVisibility(View.VISIBLE);
            btn_help.setText("帮助");

            // Each case stops the other groups' players and recreates its own, so its clip plays
            // from the start. It then sets temp_voice, the calibration button, and the seek bar
            // range and target. It also disables its button, writes "false" for it, sets the
            // exercise name and images, and clears progress.
            switch(v.getId()){

                case R.id.rB_h1:
             H2H7.stop();
             H3H8.stop();
             H4H9.stop();
             H5H10.stop();
             H1H6.stop();
             H1H6.release();
             H1H6 = MediaPlayer.create(Atraining_Activity.this, R.raw.h1h6);
                    temp_voice="1";
                    btnBar_jz.setEnabled(false);
                    // Max 40 and then progress 40 make the target 40 through the seek bar
                    // listener; the roll handler later switches it to 30 or 40 depending on
                    // direction.
                    seekBar.setMax(40);
                    H1.setEnabled(false);
                    ppp.putString("H1","false");
                    Str_Homework="腕关节上下活动训练";
                    imgBar_1.setImageResource(R.drawable.h1up);
                    imgBar_2.setImageResource(R.drawable.up);
                    seekBar.setProgress(40);
                    pBar_2.setProgress(0);
                    H1H6.start();
                    break;
                case R.id.rB_h2:
                    H1H6.stop();
                    H3H8.stop();
                    H4H9.stop();
                    H5H10.stop();
                    H2H7.stop();
                    H2H7.release();
                    H2H7 = MediaPlayer.create(Atraining_Activity.this,R.raw.h2h7);
                    temp_voice="2";
                    // Only the azimuth exercises, H2 and H7, enable calibration, since only their
                    // handlers subtract zeroSet.
                    btnBar_jz.setEnabled(true);
                    seekBar.setMax(60);
                    H2.setEnabled(false);
                    ppp.putString("H2","false");
                    Str_Homework="腕关节左右活动训练";
                    imgBar_1.setImageResource(R.drawable.hleft);
                    imgBar_2.setImageResource(R.drawable.left);
                    // Target 60 on a range of 60.
                    seekBar.setProgress(60);
                    pBar_2.setProgress(0);
                    tVBar_ss.setText("实时数值");
                    H2H7.start();


                    break;
                case R.id.rB_h3:

                    H1H6.stop();
                    H2H7.stop();
                    H4H9.stop();
                    H5H10.stop();
                    H3H8.stop();
                    H3H8.release();
                    H3H8 = MediaPlayer.create(Atraining_Activity.this, R.raw.h3h8);
                    temp_voice="3";
                    btnBar_jz.setEnabled(false);
                    seekBar.setMax(100);
                    H3.setEnabled(false);
                    ppp.putString("H3","false");
                    Str_Homework="腕关节旋转翻腕训练";
                    imgBar_1.setImageResource(R.drawable.hsright);
                    imgBar_2.setImageResource(R.drawable.right);
                    // Range 100 with progress 90, so the pitch target is 90.
                    seekBar.setProgress(90);
                    pBar_2.setProgress(0);
                    tVBar_ss.setText("实时数值");
                    H3H8.start();
                    break;
                case R.id.rB_h4:
                    H1H6.stop();
                    H2H7.stop();
                    H3H8.stop();
                    H5H10.stop();
                    H4H9.stop();
                    H4H9.release();
                    H4H9 = MediaPlayer.create(Atraining_Activity.this, R.raw.h4h9);
                    temp_voice="4";
                    btnBar_jz.setEnabled(false);
                    seekBar.setMax(100);
                    H4.setEnabled(false);
                    ppp.putString("H4","false");
                    Str_Homework="右手抓握训练";
                    imgBar_1.setImageResource(R.drawable.hgripfree);
                    imgBar_2.setImageResource(R.drawable.gfree);
                    // A target of 30 presses; the touch listener resets the seek bar to 30 after
                    // each completed set.
                    seekBar.setProgress(30);
                    pBar_2.setProgress(0);
                    tVBar_ss.setText("实时数值");
                    // The listener is attached after the images are set, so its drawable check
                    // passes at once.
                    initH4();
                       H4H9.start();
                        break;
                // Press exercise, with the same target and counting as H4 but using initH5.
                case R.id.rB_h5:
                    H1H6.stop();
                    H2H7.stop();
                    H3H8.stop();
                    H4H9.stop();
                    H5H10.stop();
                    H5H10.release();
                    H5H10 = MediaPlayer.create(Atraining_Activity.this, R.raw.h5h10);
                    temp_voice="5";
                    btnBar_jz.setEnabled(false);
                    seekBar.setMax(100);
                    H5.setEnabled(false);
                    ppp.putString("H5","false");
                    Str_Homework="右手按压训练";
                    imgBar_1.setImageResource(R.drawable.fingerup);
                    imgBar_2.setImageResource(R.drawable.gfree);
                    seekBar.setProgress(30);
                    pBar_2.setProgress(0);
                    tVBar_ss.setText("实时数值");
                    initH5();
                    H5H10.start();
                  break;
                // Left roll exercise; it mirrors H1 with the images swapped and uses the same clip
                // group.
                case R.id.rB_h6:
                    H2H7.stop();
                    H3H8.stop();
                    H4H9.stop();
                    H5H10.stop();
                    H1H6.stop();
                    H1H6.release();
                    H1H6 = MediaPlayer.create(Atraining_Activity.this, R.raw.h1h6);
                    temp_voice="1";
                    btnBar_jz.setEnabled(false);
                    seekBar.setMax(40);
                    H6.setEnabled(false);
                    ppp.putString("H6","false");
                    Str_Homework="左腕关节上下活动训练";
                    imgBar_1.setImageResource(R.drawable.up);
                    imgBar_2.setImageResource(R.drawable.h1up);
                    seekBar.setProgress(40);
                    pBar_2.setProgress(0);
                    tVBar_ss.setText("实时数值");
                    H1H6.start();
                    break;
                // Left azimuth exercise; like H2 it enables calibration and uses target 60.
                case R.id.rB_h7:
                    H1H6.stop();
                    H3H8.stop();
                    H4H9.stop();
                    H5H10.stop();
                    H2H7.stop();
                    H2H7.release();
                    H2H7= MediaPlayer.create(Atraining_Activity.this, R.raw.h2h7);
                    temp_voice="2";
                    btnBar_jz.setEnabled(true);
                    seekBar.setMax(60);
                    H7.setEnabled(false);
                    ppp.putString("H7","false");
                    Str_Homework="左腕关节左右活动训练";
                    imgBar_1.setImageResource(R.drawable.left);
                    imgBar_2.setImageResource(R.drawable.hleft);
                    seekBar.setProgress(60);
                    pBar_2.setProgress(0);
                    tVBar_ss.setText("实时数值");
                    H2H7.start();
                    break;
                // Left pitch exercise with target 90, mirroring H3.
                case R.id.rB_h8:
                    H1H6.stop();
                    H2H7.stop();
                    H4H9.stop();
                    H5H10.stop();
                    H3H8.stop();
                    H3H8.release();
                    H3H8 = MediaPlayer.create(Atraining_Activity.this, R.raw.h3h8);
                    temp_voice="3";
                    btnBar_jz.setEnabled(false);
                    seekBar.setMax(100);
                    H8.setEnabled(false);
                    ppp.putString("H8","false");
                    Str_Homework="左腕关节旋转翻腕训练";
                    imgBar_1.setImageResource(R.drawable.right);
                    imgBar_2.setImageResource(R.drawable.hsright);
                    seekBar.setProgress(90);
                    pBar_2.setProgress(0);
                    tVBar_ss.setText("实时数值");
                    H3H8.start();
                    break;
                case R.id.rB_h9:

                    H1H6.stop();
                    H2H7.stop();
                    H3H8.stop();
                    H5H10.stop();
                    H4H9.stop();
                    H4H9.release();
                    H4H9 = MediaPlayer.create(Atraining_Activity.this, R.raw.h4h9);
                    temp_voice="4";
                    btnBar_jz.setEnabled(false);
                    seekBar.setMax(100);
                    H9.setEnabled(false);
                    ppp.putString("H9","false");
                    Str_Homework="左手抓握训练";
                    imgBar_1.setImageResource(R.drawable.gfree);
                    imgBar_2.setImageResource(R.drawable.hgripfree1);
                    seekBar.setProgress(30);
                    pBar_2.setProgress(0);
                    tVBar_ss.setText("实时数值");
                    // imgBar_1 holds gfree at this point, which initH9's drawable check needs.
                    initH9();
                    H4H9.start();
                    break;
                // Left press exercise, counted on imgBar_1 through initH10.
                case R.id.rB_h10:
                    H1H6.stop();
                    H2H7.stop();
                    H3H8.stop();
                    H4H9.stop();
                    H5H10.stop();
                    H5H10.release();
                    H5H10 = MediaPlayer.create(Atraining_Activity.this, R.raw.h5h10);
                    temp_voice="5";
                    btnBar_jz.setEnabled(false);
                    seekBar.setMax(100);
                    H10.setEnabled(false);
                    ppp.putString("H10","false");
                    Str_Homework="左手按压训练";
                    imgBar_1.setImageResource(R.drawable.gfree);
                    imgBar_2.setImageResource(R.drawable.fingerup1);
                    seekBar.setProgress(30);
                    pBar_2.setProgress(0);
                    tVBar_ss.setText("实时数值");
                    initH10();
                    H5H10.start();
                    break;

            }
            // commit writes synchronously, so the used flag is stored before the sensor starts and
            // the upload begins.
            ppp.commit();
            // Registers the sensor on every click, touch exercises included.
            startSensors();
            // A new task is started on each click, so each click posts one record.
            new PusernameAsyncTask_HomeWork().execute();
        }
    }
    /**
     * Sends one training record to the AddHomeWork SOAP operation off the UI thread. It logs the
     * reply and changes nothing on screen.
     */
    private class PusernameAsyncTask_HomeWork extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] params) {

            //获取当前系统时间
            SimpleDateFormat sdf = new  SimpleDateFormat( "yyyy年M月d日" );
            // The date string uses a fixed year-month-day pattern and is also embedded in T_time.
            Date curDate = new Date(System.currentTimeMillis());
            String P_date = sdf.format(curDate);
            String p_username =P_UID;
            String P1_plan=Str_Homework;
            Calendar mCalendar= Calendar.getInstance();
            //获得年
            int mYear = mCalendar.get(Calendar.YEAR);
            //获得月(因为月份是从0开始的，所以要加1)
            int mMonth = mCalendar.get(Calendar.MONTH) + 1;
            //获得日
            int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

            //创建SoapObject对象page
            SoapObject request=new SoapObject("https://training-service.example/","AddHomeWork");


            // One SOAP header element carries UserName and PassWord child elements and is attached
            // to the envelope as headerOut.
            Element[] header=new  Element[1];

            header[0]=new Element().createElement("https://training-service.example/","MySoapHeader ");

            Element userName=new Element().createElement("https://training-service.example/","UserName");
            userName.addChild(Node.TEXT, "YOUR_SERVICE_USERNAME");
            header[0].addChild(Node.ELEMENT, userName);  //添加第一个子节点

            Element userPass=new Element().createElement("https://training-service.example/","PassWord");
            userPass.addChild(Node.TEXT, "YOUR_SERVICE_PASSWORD");
            header[0].addChild(Node.ELEMENT, userPass);  //添加第二个子节点

            //设置调用的方法及传递的参数
            request.addProperty("P_username",p_username);
            // User, date and exercise name come from fields set earlier. The other text values are
            // fixed labels for self-directed training, and S_pay is "0".
            request.addProperty("P_date",P_date);
            request.addProperty("P_plan1",P1_plan);
            request.addProperty("P_plan2","自定义训练模式");
            request.addProperty("P_progress","完成");
            // Year, month and day are also sent as separate integers, with the month already
            // shifted to 1 to 12.
            request.addProperty("S_year",mYear);
            request.addProperty("S_month",mMonth);
            request.addProperty("S_day",mDay);
            request.addProperty("R_doctor","自主训练");
            request.addProperty("R_organization","家庭");
            request.addProperty("T_time","自主训练"+"日期:"+P_date);
            request.addProperty("R_Did","自主训练");
            request.addProperty("S_pay","0");
            // 创建SoapSerializationEnvelope对象,同时指定Soap版本号
            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER12);

            envelope.headerOut = header;
            // dotNet makes ksoap2 serialize the request in the form .NET-style services expect.
            envelope.dotNet = true;
            envelope.bodyOut = request;
            envelope.setOutputSoapObject(request);



            // Posts to StrURL; debug keeps the request and response dumps on the transport.
            HttpTransportSE ht=new HttpTransportSE(StrURL);
            ht.debug=true;

            try {

                // Blocks this background thread until the reply arrives; the SOAP action must
                // match the service's operation.
                ht.call("https://training-service.example/AddHomeWork", envelope);
                SoapObject res= (SoapObject) envelope.getResponse();
                Log.d("WebService", "返回结果："+ res.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Network, parse and other failures are printed and dropped, including a reply
                // that is not a SoapObject. The user sees no error and nothing retries.
                e.printStackTrace();
            }



            // No result is returned, and the task has no onPostExecute.
            return null;

        }
    }
}
