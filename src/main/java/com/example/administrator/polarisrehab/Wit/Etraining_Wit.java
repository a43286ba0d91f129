/*
 * Runs a free-training screen: the user picks one of ten exercises from radio buttons, hears a
 * voice guide, and gets a progress bar, sounds and vibration as feedback. Which exercises are
 * enabled comes from shared preferences through properties(). Picking one disables it, stores
 * "false" under its key, starts the rotation-vector sensor and posts a record to a SOAP service on
 * a background task. For the six motion exercises, the sensor listener works out orientation
 * angles and hands them to the handler of the checked button; the four tap and press exercises are
 * counted by click and touch listeners on the two images. The seek bar's progress becomes the
 * progress bar's max (the target), and temp_voice ties the help, zero, reset and next buttons to
 * the current choice.
 */
package com.example.administrator.polarisrehab.Wit;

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

import com.example.administrator.polarisrehab.R;
import com.example.administrator.polarisrehab.arm_Activity.ProperTies;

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
import org.xmlpull.v1.XmlPullParserException;

import static java.lang.Math.abs;

public class Etraining_Wit extends AppCompatActivity {
    /**
     * Each button starts one exercise through the shared Onclick; A1 to A5 and A6 to A10 pair up
     * on the same voice player and temp_voice value, so A1 and A6 both use A1A6 and "1".
     */
    private RadioButton A1,A2,A3,A4,A5;
    private RadioButton A6,A7,A8,A9,A10;
    private Button Bt_Ahelp,Bt_Areset,Bt_Anext,Bt_Azero;
    /**
     * A_A1 to A_A10 hold the per-exercise enable strings read by properties(); strL, strL1, strF,
     * strF1 and strC decide whether the next button may open Ltraining_Wit; P_UID is sent as the
     * user name in the web-service record.
     */
    String A_A1,A_A2,A_A3,A_A4,A_A5,A_A6,A_A7,A_A8,A_A9,A_A10,
            strL,strF,strL1,strF1,strC,P_UID;
    /**
     * Both start false, so the first counted tap on an image shows aend or bend, and each tap
     * after that flips the image.
     */
    private boolean isChanged,flag;

    /**
     * The seek bar sets the target and the progress bar counts toward it; the seek bar listener
     * copies its progress into the progress bar's max.
     */
    private SeekBar sBar_A;
    private ProgressBar pB_a2;

    private ImageView imgV_A1;
    private ImageView imgV_A2;

    /**
     * tV_yzset shows the threshold set on the seek bar, and tV_assset shows the live angle from
     * the sensor handlers.
     */
    private TextView tV_yzset,tV_assset ;

    private Vibrator vibrator;

    /**
     * These buffers are reused on every sensor event. With 16 floats the rotation matrix is filled
     * as 4x4. orientations receives azimuth, pitch and roll in radians, and the handlers then
     * overwrite one element in place with degrees; the next event recomputes all three, so the
     * conversion never compounds.
     */
    float[] rotationMatrix = new float[16];
    float[] orientations = new float[3];
    float[] remappedRotationMatrix = new float[16];

    private SensorManager sensorManager;
    private Sensor rotationVectorSensor;
    private SensorEventListener rvListener;

    /**
     * The service endpoint comes from the "polaris.service" system property, with a built-in
     * default when it is unset.
     */
    String StrURL = System.getProperty("polaris.service", "https://rehab.example/WebService1.asmx");
    /**
     * Set by Onclick before the upload task is executed, and read by that task as the exercise
     * name it reports.
     */
    String Str_Homework;

    //语音提示
    private String temp_voice = "";
    /**
     * A MediaPlayer that has been stopped must be prepared again before start(), so the code
     * releases a stopped player and calls MediaPlayer.create, which returns a prepared one,
     * whenever it plays that player again.
     */
    private MediaPlayer A1A6,A2A7,A3A8,A4A9,A5A10,PLAY1;
    /**
     * Up to 10 streams on the system stream; soundMap maps key 2 to the loaded ok sound and key 3
     * to the right sound, for okSound and rightSound.
     */
    public SoundPool soundPool=new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
    public HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

    /**
     * Azimuth offset in whole degrees, subtracted only by A2sensorchanged and A7sensorchanged; it
     * is 0 until the zero button is pressed and goes back to 0 on reset.
     */
    int zeroSet;
    @Override
    protected void onResume() {
        // The screen is forced to landscape on every resume, and the vibrator is fetched here, so
        // vibrator_init and onStop have it whenever the activity has been resumed.
        if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        super.onResume();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wit_etraining);

        // Hides the status bar for the training screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The intro clip starts as soon as the screen is created; the five exercise clips are only
        // prepared here and start when an exercise is picked.
        PLAY1 = MediaPlayer.create(this, R.raw.play1);
        A1A6 = MediaPlayer.create(this, R.raw.a1a6);
        A2A7 = MediaPlayer.create(this, R.raw.a2a7);
        A3A8 = MediaPlayer.create(this, R.raw.a3a8);
        A4A9 = MediaPlayer.create(this, R.raw.a4a9);
        A5A10 = MediaPlayer.create(this, R.raw.a5a10);
        PLAY1.start();
        // Keys 2 and 3 are the lookup keys okSound and rightSound use; the values are the IDs
        // returned by this pool's load calls.
        soundMap.put(2, soundPool.load(this, R.raw.ok, 1));
        soundMap.put(3, soundPool.load(this,R.raw.right, 1));
        //接收传感器
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        A1 = findViewById(R.id.rB_a1);
        A2 = findViewById(R.id.rB_a2);
        A3 = findViewById(R.id.rB_a3);
        A4 = findViewById(R.id.rB_a4);
        A5 = findViewById(R.id.rB_a5);
        A6 = findViewById(R.id.rB_a6);
        A7 = findViewById(R.id.rB_a7);
        A8 = findViewById(R.id.rB_a8);
        A9 = findViewById(R.id.rB_a9);
        A10 = findViewById(R.id.rB_a10);

        imgV_A1 = findViewById(R.id.imgV_A1);
        imgV_A2 = findViewById(R.id.imgV_A2);

        Bt_Ahelp = findViewById(R.id.Bt_Ahelp);

        tV_yzset = findViewById(R.id.tV_yzset);
        tV_assset   = findViewById(R.id.tV_assset);

        sBar_A = findViewById(R.id.sBar_A);
        pB_a2 = findViewById(R.id.pB_a2);

        Bt_Areset = findViewById(R.id.Bt_Areset);
        Bt_Anext = findViewById(R.id.Bt_Anext);
        Bt_Azero = findViewById(R.id.Bt_Azero);

        // Runs for changes made by the user and for setProgress calls in code. When Onclick calls
        // setProgress(90) for A1, the label shows 90 and the progress bar's max becomes 90, so the
        // target becomes 90 degrees.
        sBar_A.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tV_yzset.setText("阈值设置："+Integer.toString(progress));
                // A threshold of 0 gives the bar a max of 0, so the sensor handlers' ±2 band sits
                // around zero.
                pB_a2.setMax(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        //解析保存的值
        properties();
        // Runs after properties(), so the buttons already carry their stored enabled state when
        // the shared listener is attached.
        RBsetListener();

        // temp_voice holds one value at a time, so at most one of the five blocks below runs. The
        // button text works as the state: when it reads 帮助 the paired clip starts and the text
        // switches to 取消; when it reads 取消 the clip is stopped, released and recreated so it can
        // be started again. Onclick sets the text back to 帮助 on every choice.
        Bt_Ahelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        if( temp_voice.equals("1")){
                            if(Bt_Ahelp.getText().equals("帮助")){
                                A1A6.start();//播放该对象对应资源的音频文件
                                Bt_Ahelp.setText("取消");
                            }else if(Bt_Ahelp.getText().equals("取消")){
                                A1A6.stop();
                                A1A6.release();
                                A1A6 = MediaPlayer.create(Etraining_Wit.this,R.raw.a1a6);
                                Bt_Ahelp.setText("帮助");
                            }
                           }
                        if(temp_voice.equals("2")){
                            if(Bt_Ahelp.getText().equals("帮助")){
                                A2A7.start();//播放该对象对应资源的音频文件
                                Bt_Ahelp.setText("取消");
                            }else if(Bt_Ahelp.getText().equals("取消")){
                                A2A7.stop();
                                A2A7.release();
                                A2A7 = MediaPlayer.create(Etraining_Wit.this,R.raw.a2a7);
                                Bt_Ahelp.setText("帮助");
                            }
                        }
                        if(temp_voice.equals("3")){
                            if(Bt_Ahelp.getText().equals("帮助")){
                                A3A8.start();//播放该对象对应资源的音频文件
                                Bt_Ahelp.setText("取消");
                            }else if(Bt_Ahelp.getText().equals("取消")){
                                A3A8.stop();
                                A3A8.release();
                                A3A8 = MediaPlayer.create(Etraining_Wit.this,R.raw.a3a8);
                                Bt_Ahelp.setText("帮助");
                            }
                        }
                        if(temp_voice.equals("4")){
                            if(Bt_Ahelp.getText().equals("帮助")){
                                A4A9.start();//播放该对象对应资源的音频文件
                                Bt_Ahelp.setText("取消");
                            }else if(Bt_Ahelp.getText().equals("取消")){
                                A4A9.stop();
                                A4A9.release();
                                A4A9 = MediaPlayer.create(Etraining_Wit.this,R.raw.a4a9);
                                Bt_Ahelp.setText("帮助");
                            }
                        }
                        if(temp_voice.equals("5")){
                            if(Bt_Ahelp.getText().equals("帮助")){
                                A5A10.start();//播放该对象对应资源的音频文件
                                Bt_Ahelp.setText("取消");
                            }else if(Bt_Ahelp.getText().equals("取消")){
                                A5A10.stop();
                                A5A10.release();
                                A5A10 = MediaPlayer.create(Etraining_Wit.this,R.raw.a5a10);
                                Bt_Ahelp.setText("帮助");
                            }
                        }
            }
        });

        // Captures the current azimuth as the offset. Clicks and sensor callbacks both run on the
        // main thread here, so under A2 or A7 orientations[0] already holds degrees. For example,
        // a reading of 37.8 stores 37, and a later reading of 60 is then shown as 23. The button
        // stays disabled until reset.
        Bt_Azero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(temp_voice.equals("")){

                }else {
                    zeroSet = ((int)orientations[0]);
                    Bt_Azero.setEnabled(false);
                }
            }
        });
        // Rereads preferences, so the exercise just picked stays disabled because Onclick stored
        // "false" for it. It clears the offset and enables the zero button again, whichever
        // exercise is current.
        Bt_Areset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(temp_voice.equals("")){

                }else {
                    properties();
                    zeroSet = 0;
                    Bt_Azero.setEnabled(true);
                }
            }
        });
        // Opens Ltraining_Wit if any of the five flags loaded by properties() is exactly "true",
        // and otherwise shows a toast. In both cases every button is unchecked, so the sensor
        // listener stops calling handlers; temp_voice keeps its value.
        Bt_Anext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(temp_voice.equals("")){

                }else {
                    if(strL.equals("true")||strL1.equals("true")||strF.equals("true")
                           ||strF1.equals("true")||strC.equals("true")){

                        Intent intent = new Intent(Etraining_Wit.this,Ltraining_Wit.class);
                        startActivity(intent);

                    }else {
                        Toast.makeText(getApplicationContext(), "没有下一组训练任务，您可以返回设置窗口重新设定！", Toast.LENGTH_SHORT).show();
                    }
                    initCheckClean();
                }
            }
        });
        //传感器监听
        rvListener = new SensorEventListener() {
            // Turns the rotation vector into a rotation matrix and remaps it so that the device's
            // Z axis becomes the new Y axis. getOrientation then yields azimuth [0], pitch [1] and
            // roll [2] in radians. Only A1, A2, A3, A6, A7 and A8 have handlers, so events are
            // ignored while a tap or press exercise is checked, although the sensor stays
            // registered.
            @Override

            public void onSensorChanged(SensorEvent event) {
                SensorManager.getRotationMatrixFromVector(rotationMatrix,event.values);
                SensorManager.remapCoordinateSystem(rotationMatrix,SensorManager.AXIS_X,SensorManager.AXIS_Z,remappedRotationMatrix);
                SensorManager.getOrientation(remappedRotationMatrix,orientations);
                if(A1.isChecked()){
                    A1sensorchanged();
                }
                if(A2.isChecked()){
                    A2sensorchanged();
                }
                if(A3.isChecked()){
                    A3sensorchanged();
                }
                if(A6.isChecked()){
                    A6sensorchanged();
                }
                if(A7.isChecked()){
                    A7sensorchanged();
                }
                if(A8.isChecked()){
                    A8sensorchanged();
                }
            }
            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };
            }

    /**
     * Called from Onclick on every choice. Nothing registers the listener again on resume, so
     * after onPause the sensor stays off until another exercise is picked.
     */
    private void startSensors(){
        rotationVectorSensor=sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensorManager.registerListener(rvListener,rotationVectorSensor,SensorManager.SENSOR_DELAY_NORMAL);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor delivery while the screen is not in the foreground.
        sensorManager.unregisterListener(rvListener,rotationVectorSensor);
    }
    /**
     * Shared by all ten buttons. Each case stops the other four clips, recreates its own clip,
     * sets temp_voice and the zero button, sets the seek bar max before its progress so the start
     * value fits, disables its own button and stores "false", and sets the exercise name and
     * images. After the switch, the preferences are committed, the sensor is started and the
     * record is posted.
     */
    class Onclick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Each case puts one key into this editor, and commit() after the switch writes it.
            SharedPreferences.Editor editor = ProperTies.getProperties(getApplicationContext()).edit();
            // PLAY1 is stopped on the first choice and never started again, so the intro does not
            // play again in this activity.
            PLAY1.stop();
            // The second image is shown on every choice.
            imgV_A2.setVisibility(View.VISIBLE);
            Bt_Ahelp.setText("帮助");
            switch (v.getId()){
                case R.id.rB_a1:

                    // Only the clip for this exercise is released and recreated; the others are
                    // just stopped, so their players remain valid for their own cases.
                    A2A7.stop();A3A8.stop();A4A9.stop();A5A10.stop();

                    // The stop, release and create sequence gives a freshly prepared player, so
                    // start() at the end of the case works even if this clip had been stopped
                    // earlier.
                    A1A6.stop();
                    A1A6.release();
                    A1A6 = MediaPlayer.create(Etraining_Wit.this,R.raw.a1a6);

                    temp_voice = "1";

                    // Only A2 and A7 enable the zero button, because only their handlers subtract
                    // zeroSet.
                    Bt_Azero.setEnabled(false);

                    // The max is set first so that setProgress(90) below is not clamped; the seek
                    // bar listener then makes 90 the bar's max, which is the target in degrees.
                    sBar_A.setMax(90);

                    A1.setEnabled(false);
                    // Storing "false" keeps this exercise disabled when properties() runs again on
                    // reset.
                    editor.putString("A1","false");
                    Str_Homework = "右臂上下屈伸训练";
                    imgV_A1.setImageResource(R.drawable.a1down);
                    imgV_A2.setImageResource(R.drawable.up);
                    sBar_A.setProgress(90);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    A1A6.start();
                    break;
                // Sideways arm swing on the azimuth via A2sensorchanged, with the zero button
                // enabled so the starting heading can be taken as 0.
                case R.id.rB_a2:

                    A1A6.stop();A3A8.stop();A4A9.stop();A5A10.stop();
                    A2A7.stop();
                    A2A7.release();
                    A2A7 = MediaPlayer.create(Etraining_Wit.this,R.raw.a2a7);

                    temp_voice = "2";

                    Bt_Azero.setEnabled(true);

                    sBar_A.setMax(90);

                    A2.setEnabled(false);
                    editor.putString("A2","false");
                    Str_Homework = "右臂左右屈伸训练";
                    imgV_A1.setImageResource(R.drawable.a2left);
                    imgV_A2.setImageResource(R.drawable.left);
                    sBar_A.setProgress(90);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    A2A7.start();
                    break;
                // Rotation read from pitch via A3sensorchanged; the seek bar allows up to 100 but
                // starts at 90.
                case R.id.rB_a3:

                    A1A6.stop();A2A7.stop();A4A9.stop();A5A10.stop();
                    A3A8.stop();
                    A3A8.release();
                    A3A8 = MediaPlayer.create(Etraining_Wit.this,R.raw.a3a8);
                    temp_voice = "3";
                    Bt_Azero.setEnabled(false);

                    sBar_A.setMax(100);

                    A3.setEnabled(false);
                    editor.putString("A3","false");
                    Str_Homework = "右手肘关节旋转训练";
                    imgV_A1.setImageResource(R.drawable.a3left);
                    imgV_A2.setImageResource(R.drawable.left);
                    sBar_A.setProgress(90);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    A3A8.start();
                    break;
                // Tap exercise: AonclickH9 puts click listeners on both images, and the target
                // starts at 30 taps.
                case R.id.rB_a4:

                    A1A6.stop();A2A7.stop();A3A8.stop();A5A10.stop();
                    A4A9.stop();
                    A4A9.release();
                    A4A9 = MediaPlayer.create(Etraining_Wit.this,R.raw.a4a9);

                    temp_voice = "4";

                    Bt_Azero.setEnabled(false);

                    sBar_A.setMax(100);

                    A4.setEnabled(false);
                    editor.putString("A4","false");
                    Str_Homework = "右手交替移物练习";
                    imgV_A1.setImageResource(R.drawable.alogo1);
                    imgV_A2.setImageResource(R.drawable.blogo1);
                    // 30 becomes the bar's max through the seek bar listener, and it is the same
                    // value initimgV_A1 and initimgV_A2 restore after a finished round.
                    sBar_A.setProgress(30);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    AonclickH9();
                    A4A9.start();
                    break;
                // Press exercise on imgV_A2, which shows gfree, so the touch listener from
                // AontouchH5 accepts touches.
                case R.id.rB_a5:

                    A1A6.stop();A2A7.stop();A3A8.stop();A4A9.stop();
                    A5A10.stop();
                    A5A10.release();
                    A5A10 = MediaPlayer.create(Etraining_Wit.this,R.raw.a5a10);
                    temp_voice = "5";

                    Bt_Azero.setEnabled(false);

                    sBar_A.setMax(100);

                    A5.setEnabled(false);
                    editor.putString("A5","false");
                    Str_Homework = "右臂捏压物体练习";
                    imgV_A1.setImageResource(R.drawable.a5up);
                    imgV_A2.setImageResource(R.drawable.gfree);
                    sBar_A.setProgress(30);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    AontouchH5();
                    A5A10.start();

                    break;
                // Mirror of rB_a1 with the images swapped; the sensor listener sends its events to
                // A6sensorchanged.
                case R.id.rB_a6:

                    A2A7.stop();A3A8.stop();A4A9.stop();A5A10.stop();
                    A1A6.stop();
                    A1A6.release();
                    A1A6 = MediaPlayer.create(Etraining_Wit.this,R.raw.a1a6);

                    temp_voice = "1";

                    Bt_Azero.setEnabled(false);

                    sBar_A.setMax(90);

                    A6.setEnabled(false);
                    editor.putString("A6","false");
                    Str_Homework = "左臂上下屈伸训练";
                    imgV_A1.setImageResource(R.drawable.up);
                    imgV_A2.setImageResource(R.drawable.a6down1);
                    sBar_A.setProgress(90);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    A1A6.start();
                    break;
                // Mirror of rB_a2, handled by A7sensorchanged, and again with the zero button
                // enabled.
                case R.id.rB_a7:

                    A1A6.stop();A3A8.stop();A4A9.stop();A5A10.stop();
                    A2A7.stop();
                    A2A7.release();
                    A2A7 = MediaPlayer.create(Etraining_Wit.this,R.raw.a2a7);
                    temp_voice = "2";

                    Bt_Azero.setEnabled(true);

                    sBar_A.setMax(90);

                    A7.setEnabled(false);
                    editor.putString("A7","false");
                    Str_Homework = "左臂左右屈伸训练";
                    imgV_A1.setImageResource(R.drawable.right);
                    imgV_A2.setImageResource(R.drawable.a7left);
                    sBar_A.setProgress(90);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    A2A7.start();

                    break;
                // Mirror of rB_a3, handled by A8sensorchanged.
                case R.id.rB_a8:

                    A1A6.stop();A2A7.stop();A4A9.stop();A5A10.stop();
                    A3A8.stop();
                    A3A8.release();
                    A3A8 = MediaPlayer.create(Etraining_Wit.this,R.raw.a3a8);
                    temp_voice = "3";
                    Bt_Azero.setEnabled(false);

                    sBar_A.setMax(100);
                    A8.setEnabled(false);
                    editor.putString("A8","false");
                    Str_Homework = "左手肘关节旋转训练";
                    imgV_A1.setImageResource(R.drawable.left);
                    imgV_A2.setImageResource(R.drawable.a8left);
                    sBar_A.setProgress(90);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    A3A8.start();
                    break;
                // Same as rB_a4 but with the alogo2 and blogo2 start images, which AonclickH9 also
                // accepts.
                case R.id.rB_a9:

                    A1A6.stop();A2A7.stop();A3A8.stop();A5A10.stop();
                    A4A9.stop();
                    A4A9.release();
                    A4A9 = MediaPlayer.create(Etraining_Wit.this,R.raw.a4a9);
                    temp_voice = "4";

                    Bt_Azero.setEnabled(false);

                    sBar_A.setMax(100);

                    A9.setEnabled(false);
                    editor.putString("A9","false");
                    Str_Homework = "左手交替移物练习";
                    imgV_A1.setImageResource(R.drawable.alogo2);
                    imgV_A2.setImageResource(R.drawable.blogo2);
                    sBar_A.setProgress(30);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    AonclickH9();
                    A4A9.start();

                    break;
                // Mirror of rB_a5, but the press target is imgV_A1, which shows gfree, and the
                // listener comes from AontouchH10.
                case R.id.rB_a10:

                    A1A6.stop();A2A7.stop();A3A8.stop();A4A9.stop();
                    A5A10.stop();
                    A5A10.release();
                    A5A10 = MediaPlayer.create(Etraining_Wit.this,R.raw.a5a10);
                    temp_voice = "5";

                    Bt_Azero.setEnabled(false);

                    sBar_A.setMax(100);

                    A10.setEnabled(false);
                    editor.putString("A10","false");
                    Str_Homework = "左臂捏压物体练习";
                    imgV_A1.setImageResource(R.drawable.gfree);
                    imgV_A2.setImageResource(R.drawable.a10up);
                    sBar_A.setProgress(30);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    AontouchH10();
                    A5A10.start();
                    break;
            }
            // commit() writes synchronously, so the disabled state is stored before the sensor and
            // upload steps run.
            editor.commit();
            // Registration happens for every choice, including the tap and press exercises whose
            // sensor events are ignored.
            startSensors();//重新启动传感器
            // An AsyncTask instance can run only once, so each choice creates a new one. It reads
            // Str_Homework and P_UID when it runs, which gives the values set above.
            new PusernameAsyncTask_HomeWork().execute();
        }
    }

    /**
     * Only the checked state is cleared; enabled state and temp_voice are untouched.
     */
    private void initCheckClean(){
        A1.setChecked(false);
        A2.setChecked(false);
        A3.setChecked(false);
        A4.setChecked(false);
        A5.setChecked(false);
        A6.setChecked(false);
        A7.setChecked(false);
        A8.setChecked(false);
        A9.setChecked(false);
        A10.setChecked(false);

    }
    /**
     * Each counted tap adds one and alternates the image between atarget and aend. Reaching the
     * target plays the success sound, vibrates, zeroes the bar and sets the seek bar back to the
     * starting target of 30, which its listener copies into the bar's max.
     */
    private void initimgV_A1(){
        // Both branches count the tap the same way and differ only in the image shown. With a max
        // of 30, taps 1 to 29 play the right sound, and tap 30 plays it and then the ok sound and
        // vibration before the round restarts.
        if(isChanged){
             imgV_A1.setImageDrawable(getResources().getDrawable(R.drawable.atarget));
             pB_a2.incrementProgressBy(1);//递增1
            rightSound();
        }else{
            imgV_A1.setImageDrawable(getResources().getDrawable(R.drawable.aend));
            pB_a2.incrementProgressBy(1);//递增1
            rightSound();
            }
       isChanged =!isChanged;
        // incrementProgressBy clamps at the max, so progress can reach the max but never pass it;
        // if the threshold is lowered below the current count, setMax clamps the progress and the
        // next tap completes the round.
        if(pB_a2.getProgress() == pB_a2.getMax()){
            okSound();
            vibrator_init();
            pB_a2.setProgress(0);
            sBar_A.setProgress(30);
        }
    }
    private void vibrator_init(){
        // Durations in milliseconds alternate wait and vibrate, starting with a wait, so this is
        // two 400 ms pulses over one second; a repeat index of -1 plays the pattern once.
        long[] pattern = {100,400,100,400};//停止 开启 停止 开启
        vibrator.vibrate(pattern,-1);
    }
    /**
     * Mirrors initimgV_A1 for the second image. Taps on either image advance the same progress
     * bar, so the two images together count toward one target.
     */
    private void initimgV_A2(){
            if(flag){
                imgV_A2.setImageDrawable(getResources().getDrawable(R.drawable.btarget));
                pB_a2.incrementProgressBy(1);//递增1
                rightSound();
            }else{
                imgV_A2.setImageDrawable(getResources().getDrawable(R.drawable.bend));
                pB_a2.incrementProgressBy(1);//递增1
                rightSound();
            }
        flag =!flag;
            if(pB_a2.getProgress() == pB_a2.getMax()){
                okSound();
                vibrator_init();
                pB_a2.setProgress(0);
                sBar_A.setProgress(30);
            }
    }
    /**
     * Boolean.parseBoolean returns true only for "true", ignoring case, so a missing key, which
     * defaults to "", leaves that exercise disabled. The five next-screen flags and the user name
     * are refreshed here as well.
     */
    private void properties(){
        SharedPreferences p = ProperTies.getProperties(getApplicationContext());
        //首先取出模式和数值
        A_A1 = p.getString("A1", "");
        A_A2 = p.getString("A2", "");
        A_A3 = p.getString("A3", "");
        A_A4 = p.getString("A4", "");
        A_A5 = p.getString("A5", "");
        A_A6 = p.getString("A6", "");
        A_A7 = p.getString("A7", "");
        A_A8 = p.getString("A8", "");
        A_A9 = p.getString("A9", "");
        A_A10 = p.getString("A10","");


        strF = p.getString("strF", "");
        strF1 = p.getString("strF1", "");
        strL = p.getString("strL", "");
        strL1 = p.getString("strL1", "");
        strC = p.getString("strC", "");
        P_UID = p.getString("注册用户名","");

        //判断模式是否要隐藏
        A1.setEnabled(Boolean.parseBoolean(A_A1));
        A2.setEnabled(Boolean.parseBoolean(A_A2));
        A3.setEnabled(Boolean.parseBoolean(A_A3));
        A4.setEnabled(Boolean.parseBoolean(A_A4));
        A5.setEnabled(Boolean.parseBoolean(A_A5));
        A6.setEnabled(Boolean.parseBoolean(A_A6));
        A7.setEnabled(Boolean.parseBoolean(A_A7));
        A8.setEnabled(Boolean.parseBoolean(A_A8));
        A9.setEnabled(Boolean.parseBoolean(A_A9));
        A10.setEnabled(Boolean.parseBoolean(A_A10));

    }

    /**
     * A single Onclick instance serves all ten buttons and tells them apart by view ID.
     */
    private void RBsetListener(){

        Onclick oc = new Onclick();
        //给单选按钮注册监听
        A1.setOnClickListener(oc);
        A2.setOnClickListener(oc);
        A3.setOnClickListener(oc);
        A4.setOnClickListener(oc);
        A5.setOnClickListener(oc);
        A6.setOnClickListener(oc);
        A7.setOnClickListener(oc);
        A8.setOnClickListener(oc);
        A9.setOnClickListener(oc);
        A10.setOnClickListener(oc);
    }
    /**
     * Roll is converted to degrees in place and shifted by 90, so a roll of -30 reads 60. Positive
     * values fill the bar. Any value whose magnitude is within 2 of the target (88 to 92 for a
     * target of 90) plays the ok sound and vibrates on every event while it stays there. At 10 or
     * below the down images win, so from 1 to 10 the bar still moves but the images show down.
     */
    private void A1sensorchanged(){
        orientations[2] = (float) Math.toDegrees(orientations[2]);
        tV_assset.setText(Integer.toString((int)orientations[2]+90));
        int seekBarAngle_A = (int)orientations[2]+90;
        int target = pB_a2.getMax();
        int v_A = abs(seekBarAngle_A);
        //显示图像
        if (seekBarAngle_A>0){
            imgV_A1.setImageResource(R.drawable.a1up);
            imgV_A2.setImageResource(R.drawable.up);
            pB_a2.setProgress((int)orientations[2]+90);

        }
        if(v_A>=target-2&v_A<=target+2){
            okSound();
            vibrator_init();
        }
        if(seekBarAngle_A<=10){
            imgV_A1.setImageResource(R.drawable.a1down);
            imgV_A2.setImageResource(R.drawable.up);

        }
    }
    /**
     * Azimuth in degrees minus the offset: with zeroSet 37, an azimuth of 60 gives 23 and an
     * azimuth of 10 gives -27, which shows the right-side images and fills the bar to 27. A value
     * of exactly 0 leaves the bar as it was, and setProgress clamps anything above the max.
     */
    private void A2sensorchanged(){
        orientations[0] = (float) Math.toDegrees(orientations[0]);
        tV_assset.setText(Integer.toString((int)orientations[0]-zeroSet));
        int seekBarAngle_A = (int)orientations[0]-zeroSet;
        int target = pB_a2.getMax();
        int v_A = abs(seekBarAngle_A);
        if (seekBarAngle_A>0){
            imgV_A1.setImageResource(R.drawable.a2left);
            imgV_A2.setImageResource(R.drawable.right);
            pB_a2.setProgress((int)orientations[0]-zeroSet);

        }
        if(v_A>=target-2&v_A<=target+2){
            okSound();
            vibrator_init();

        }
        if(seekBarAngle_A<0){
            imgV_A1.setImageResource(R.drawable.a2right);
            imgV_A2.setImageResource(R.drawable.left);
            pB_a2.setProgress(abs((int)orientations[0]-zeroSet));

        }
    }
    /**
     * Pitch in degrees, used directly with no offset; the sign picks the side images and the bar
     * shows the magnitude, as in A2sensorchanged.
     */
    private void A3sensorchanged(){
        orientations[1] = (float) Math.toDegrees(orientations[1]);
        tV_assset.setText(Integer.toString((int)orientations[1]));
        int seekBarAngle_A = (int)orientations[1];
        int target = pB_a2.getMax();
        int v_A = abs(seekBarAngle_A);
        if (seekBarAngle_A>0){
            imgV_A1.setImageResource(R.drawable.a3right);
            imgV_A2.setImageResource(R.drawable.right);
            pB_a2.setProgress((int)orientations[1]);

        }
        if(v_A>=target-2&v_A<=target+2){
            okSound();
            vibrator_init();

        }
        if(seekBarAngle_A<0){
            imgV_A1.setImageResource(R.drawable.a3left);
            imgV_A2.setImageResource(R.drawable.left);
            pB_a2.setProgress(abs((int)orientations[1]));

        }
    }
    /**
     * Same arithmetic as A1sensorchanged, with the arm image on imgV_A2 and the arrow on imgV_A1.
     */
    private void A6sensorchanged(){
        orientations[2] = (float) Math.toDegrees(orientations[2]);
        tV_assset.setText(Integer.toString((int)orientations[2]+90));
        int seekBarAngle_A = (int)orientations[2]+90;
        int target = pB_a2.getMax();
        int v_A = abs(seekBarAngle_A);
        //显示图像
        if (seekBarAngle_A>0){
            imgV_A2.setImageResource(R.drawable.a6up1);
            imgV_A1.setImageResource(R.drawable.up);
            pB_a2.setProgress((int)orientations[2]+90);

        }
        if(v_A>=target-2&v_A<=target+2){
            okSound();
            vibrator_init();
        }
        if(seekBarAngle_A<=10){
            imgV_A2.setImageResource(R.drawable.a6down1);
            imgV_A1.setImageResource(R.drawable.down);

        }
    }
    /**
     * Same arithmetic as A2sensorchanged, including zeroSet, with the two images swapped.
     */
    private void A7sensorchanged(){
        orientations[0] = (float) Math.toDegrees(orientations[0]);
        tV_assset.setText(Integer.toString((int)orientations[0]-zeroSet));
        int seekBarAngle_A = (int)orientations[0]-zeroSet;
        int target = pB_a2.getMax();
        int v_A = abs(seekBarAngle_A);
        if (seekBarAngle_A>0){
            imgV_A2.setImageResource(R.drawable.a7right);
            imgV_A1.setImageResource(R.drawable.left);
            pB_a2.setProgress((int)orientations[0]-zeroSet);

        }
        if(v_A>=target-2&v_A<=target+2){
            okSound();
            vibrator_init();

        }
        if(seekBarAngle_A<0){
            imgV_A2.setImageResource(R.drawable.a7left);
            imgV_A1.setImageResource(R.drawable.right);
            pB_a2.setProgress(abs((int)orientations[0]-zeroSet));

        }
    }
    /**
     * Same arithmetic as A3sensorchanged, with the two images swapped.
     */
    private void A8sensorchanged(){
        orientations[1] = (float) Math.toDegrees(orientations[1]);
        tV_assset.setText(Integer.toString((int)orientations[1]));
        int seekBarAngle_A = (int)orientations[1];
        int target = pB_a2.getMax();
        int v_A = abs(seekBarAngle_A);
        if (seekBarAngle_A>0){
            imgV_A2.setImageResource(R.drawable.a8right);
            imgV_A1.setImageResource(R.drawable.right);
            pB_a2.setProgress((int)orientations[1]);

        }
        if(v_A>=target-2&v_A<=target+2){
            okSound();
            vibrator_init();

        }
        if(seekBarAngle_A<0){
            imgV_A2.setImageResource(R.drawable.a8left);
            imgV_A1.setImageResource(R.drawable.left);
            pB_a2.setProgress(abs((int)orientations[1]));

        }
    }
    private void AontouchH5(){
        imgV_A2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches count only while the image is gfree or ghold. The match uses
                // ConstantState, so it follows whichever resource is currently shown. After
                // another exercise changes this image, the listener stays attached but ignores
                // touches and returns false, so a click listener set on this view by AonclickH9
                // still gets them.
                if(imgV_A2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.gfree).getConstantState())||
                        imgV_A2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.ghold).getConstantState())){
                    // Only ACTION_DOWN counts a press, and ACTION_UP just restores the images;
                    // other actions fall through. The listener still returns true for them, so the
                    // view consumes the whole gesture.
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            imgV_A1.setImageResource(R.drawable.a5down);
                            imgV_A2.setImageResource(R.drawable.ghold);
                            pB_a2.incrementProgressBy(1);//递增1
                            rightSound();
                            // With the starting target of 30, the 30th press plays the ok sound,
                            // vibrates and starts a new round at 0.
                            if(pB_a2.getProgress() == pB_a2.getMax()){
                                okSound();
                                vibrator_init();
                                pB_a2.setProgress(0);
                                sBar_A.setProgress(30);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            imgV_A1.setImageResource(R.drawable.a5up);
                            imgV_A2.setImageResource(R.drawable.gfree);
                            break;
                    }
                    return true;
                }
                return false;
            }
        });

    }
    private void AontouchH10(){
        imgV_A1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same gate as AontouchH5, applied to imgV_A1; while it shows gfree or ghold, the
                // arm image on imgV_A2 follows the press.
                if(imgV_A1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.gfree).getConstantState())||
                        imgV_A1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.ghold).getConstantState())){
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            imgV_A2.setImageResource(R.drawable.a10down);
                            imgV_A1.setImageResource(R.drawable.ghold);
                            pB_a2.incrementProgressBy(1);//递增1
                            rightSound();
                            if(pB_a2.getProgress() == pB_a2.getMax()){
                                okSound();
                                vibrator_init();
                                pB_a2.setProgress(0);
                                sBar_A.setProgress(30);
                            }
                            break;
                        // 手指松开
                        case MotionEvent.ACTION_UP:
                            imgV_A2.setImageResource(R.drawable.a10up);
                            imgV_A1.setImageResource(R.drawable.gfree);
                            break;
                    }
                    return true;
                }
                return false;
            }
        });

    }


    private void AonclickH9(){
        imgV_A1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start images alogo1 and alogo2 open the gate, and after the first tap
                // initimgV_A1 keeps the image on aend or atarget, so taps keep counting. Once
                // another exercise changes the image, clicks are ignored although the listener
                // stays attached.
                if(imgV_A1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.aend).getConstantState())||
                        imgV_A1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.atarget).getConstantState())||
                        imgV_A1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.alogo1).getConstantState())||
                        imgV_A1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.alogo2).getConstantState())){
                    initimgV_A1();//达标关节图标背景
                }
            }
        });
        imgV_A2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same gate for the second image, with blogo1, blogo2, bend and btarget.
                if(imgV_A2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.bend).getConstantState())||
                        imgV_A2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.btarget).getConstantState())||
                        imgV_A2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.blogo1).getConstantState())||
                        imgV_A2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.blogo2).getConstantState())){
                    initimgV_A2();
                }

            }
        });
    }
    /**
     * Sends one AddHomeWork record per chosen exercise, marked with the progress value 完成 as soon
     * as the choice is made. The result is only logged; nothing is returned to the screen, and
     * every failure is caught and printed.
     */
    private class PusernameAsyncTask_HomeWork extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            long dataTime = System.currentTimeMillis();
            // Pattern with year, unpadded month and day, each followed by its Chinese unit
            // character; the same string goes into P_date and T_time.
            String P_date = new SimpleDateFormat("yyyy年M月d日").format(new Date(dataTime));
            String P_username= P_UID;
            String pH_1 = Str_Homework;
            String pH_2 = "自定义训练模式";
            String pH_3 = "完成";
            Calendar calendar = Calendar.getInstance();

            // Calendar的月份从0开始,所以这里月份需要加1
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // The namespace here, joined with the method name, also forms the SOAP action passed
            // to call() below.
            SoapObject request = new SoapObject("https://clinic.example/", "AddHomeWork");

            //SOAP头部带用户名和密码
            Element[] header = new Element[1];
            // The header carries UserName and PassWord child elements in the same namespace as the
            // request.
            header[0] = new Element().createElement("https://clinic.example/","MySoapHeader ");
            Element userName = new Element().createElement("https://clinic.example/","UserName");
            userName.addChild(Element.TEXT,"YOUR_USERNAME");
            header[0].addChild(Element.ELEMENT,userName);
            Element passWord = new Element().createElement("https://clinic.example/","PassWord");
            passWord.addChild(Element.TEXT,"YOUR_PASSWORD");
            header[0].addChild(Element.ELEMENT,passWord);
            //SoapObject属性传入参数名，设置参数的值
            request.addProperty("P_username", P_username);
            request.addProperty("P_date", P_date);
            request.addProperty("P_plan1", pH_1);
            request.addProperty("P_plan2", pH_2);
            request.addProperty("P_progress", pH_3);
            // Year, month and day go as separate integer properties beside the formatted date
            // string.
            request.addProperty("S_year",year);
            request.addProperty("S_month",month);
            request.addProperty("S_day",day);
            request.addProperty("R_doctor", "自主训练");
            request.addProperty("R_organization","家庭");
            request.addProperty("T_time", "自主训练日期:"+P_date);
            request.addProperty("R_Did","自主训练");
            request.addProperty("S_pay", "0");


            //SoapObject中的属性装填到SoapSerializationEnvelope信封中，并设置版本和其它一些属性
            //设置版本为120
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.headerOut=header; //头部信息
            // Sets ksoap2's .NET mode, which changes how the request properties are qualified when
            // serialized.
            envelope.dotNet = true;

            envelope.bodyOut = request;
            envelope.setOutputSoapObject(request);

            //建立请求通路
            HttpTransportSE httpTransportSE = new HttpTransportSE(StrURL);
            // With debug on, the transport keeps the request and response dumps.
            httpTransportSE.debug = true;

            try {
                //进行网络连接，参数是命名空间加上webservice的方法名
                httpTransportSE.call("https://clinic.example/AddHomeWork", envelope);
                //得到soap服务器返回的信息，相当于收消息
                SoapObject object = (SoapObject) envelope.getResponse();
                Log.d("WebService","返回结果："+object.toString());
            } catch (IOException e) {

                e.printStackTrace();

            } catch (XmlPullParserException e) {

                e.printStackTrace();

            }catch (Exception N){

                N.printStackTrace();
            }
            // The task's result is never used, so it returns null.
            return null;
        }

    }

    private void okSound(){
        // Plays the ok sound once: full volume on both channels, priority 0, no loop and normal
        // rate. soundPool is null between onStop and onRestart.
        soundPool.play(soundMap.get(2), 1, 1, 0, 0, 1);
    }
    private void rightSound(){
        // Played for every counted tap or press.
        soundPool.play(soundMap.get(3), 1, 1, 0, 0, 1);
    }

    @Override
    public void onStop(){
        super.onStop();
        // The players and soundPool are released and nulled here; onRestart makes them again.
        if(PLAY1!=null|A1A6!=null|A2A7!=null|A3A8!=null|A4A9!=null|A5A10!=null|soundPool!=null) {
            // Each player goes through stop, reset and release in that order, and the fields are
            // nulled so the released objects are not reused.
            PLAY1.stop();
            A1A6.stop();
            A2A7.stop();
            A3A8.stop();
            A4A9.stop();
            A5A10.stop();
            PLAY1.reset();
            A1A6.reset();
            A2A7.reset();
            A3A8.reset();
            A4A9.reset();
            A5A10.reset();
            PLAY1.release();
            A1A6.release();
            A2A7.release();
            A3A8.release();
            A4A9.release();
            A5A10.release();
            PLAY1 = null;
            A1A6 = null;
            A2A7 = null;
            A3A8 = null;
            A4A9 = null;
            A5A10 = null;
            soundPool.stop(2);
            soundPool.stop(3);
            soundPool.release();
            soundPool =null;
            // Stops any vibration pattern still running.
            vibrator.cancel();
        }
    }
    @Override
    protected void onRestart(){
        super.onRestart();
        // Back from another screen: the players and the sound pool that onStop released are made
        // again, so the exercise handler and the feedback sounds have them.
        PLAY1 = MediaPlayer.create(this, R.raw.play1);
        A1A6 = MediaPlayer.create(this, R.raw.a1a6);
        A2A7 = MediaPlayer.create(this, R.raw.a2a7);
        A3A8 = MediaPlayer.create(this, R.raw.a3a8);
        A4A9 = MediaPlayer.create(this, R.raw.a4a9);
        A5A10 = MediaPlayer.create(this, R.raw.a5a10);
        soundPool=new SoundPool(10, AudioManager.STREAM_SYSTEM,5);
        // put replaces the IDs from the released pool under keys 2 and 3, so okSound and
        // rightSound address the new pool.
        soundMap.put(2, soundPool.load(this, R.raw.ok, 1));
        soundMap.put(3, soundPool.load(this, R.raw.right, 1));
    }

}
