/*
 * Runs a set of arm rehabilitation exercises on one landscape screen, driven by the phone's
 * rotation sensor or by taps on two pictures. Picking one of ten radio buttons goes through
 * Onclick, which does several things: it stops and rearms the spoken guides, sets the threshold
 * seek bar and the pictures, and marks that item as used in shared preferences. It then registers
 * the rotation listener and starts a background SOAP upload of the session. Each sensor event
 * becomes orientation angles, and a per-exercise handler maps one angle onto the progress bar,
 * whose maximum tracks the threshold. Tap exercises count touches on the pictures instead.
 * temp_voice, empty until a pick, gates the help, zero, reset and next buttons, and onStop and
 * onRestart free and rebuild the audio objects.
 */
package com.example.administrator.polarisrehab;

import android.app.Service;
import android.content.Context;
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

public class Etraining_activity extends AppCompatActivity	{

    /**
     * One radio button per exercise. properties() enables each one from its stored flag, and a
     * click disables it and stores "false" for it.
     */
    private RadioButton A1, A2, A3, A4, A5, A6, A7, A8, A9, A10;
    private Button Bt_Ahelp, Bt_Azero, Bt_Areset, Bt_Anext;
    private TextView tV_yzset, tV_assset;
    private ImageView imgV_A1, imgV_A2;
    private SeekBar sBar_A;
    private ProgressBar pB_a2;
    private SensorManager sensorManager;
    private Sensor rotationVectorSensor;
    private Vibrator vibrator;

    /**
     * Filled with the 4x4 form by getRotationMatrixFromVector. The remapped copy feeds
     * getOrientation, which writes azimuth, pitch and roll in radians into orientations. The
     * sensor handlers then overwrite one of those entries with degrees.
     */
    float[] rotationMatrix = new float[16];
    float[] orientations = new float[3];
    float[] remappedRotationMatrix = new float[16];
    /**
     * PLAY1 is the opening prompt. Each other player is shared by a right-arm and left-arm pair:
     * A1A6 serves items 1 and 6, A2A7 serves 2 and 7, and so on, as chosen through temp_voice.
     */
    private   MediaPlayer PLAY1,A1A6,A2A7,A3A8,A4A9,A5A10;

    /**
     * Both start false and flip on every counted tap. isChanged picks the next picture for imgV_A1
     * and flag does so for imgV_A2.
     */
    private boolean flag, isChanged;
    /**
     * Empty until an exercise is picked, then "1" to "5" naming the voice pair. The help, zero,
     * reset and next buttons do nothing while it is empty.
     */
    private String temp_voice="";
    /**
     * Up to 10 streams at once. soundMap maps key 2 to the loaded ok sound and key 3 to the right
     * sound, which okSound and rightSound look up.
     */
    public SoundPool soundPool = new SoundPool(10,AudioManager.STREAM_SYSTEM,5);
    public HashMap<Integer,Integer> soundMap = new HashMap<Integer,Integer>();
    /**
     * Read from preferences as text. The next button moves on when any of them equals "true".
     */
    String strL,strL1,strF,strF1,strC;
    /**
     * Azimuth baseline in whole degrees, subtracted by the item 2 and 7 handlers. 0 means the raw
     * azimuth is used.
     */
    int zeroSet;
    /**
     * P_UID comes from preferences. Str_Homework is set to the exercise name on each pick and sent
     * by the upload task.
     */
    String P_UID,Str_Homework;
    /**
     * Web service endpoint, taken from a system property when one is set, otherwise the default
     * shown.
     */
    String StrURL=System.getProperty("polaris.service", "https://rehab-service.example/WebService1.asmx");
    String A_A1,A_A2,A_A3,A_A4,A_A5,A_A6,A_A7,A_A8,A_A9,A_A10;//从配置中读取的各训练项可用状态

    @Override//屏幕方向改变为水平。获取Vibrator振动对象
    protected void onResume() {
        // Landscape is requested only when it is not already the requested orientation, so an
        // unchanged request is never issued.
        if(this.getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Fetched on each resume. vibrator_init and onStop use it.
        vibrator=(Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or the lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etraining);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置当前Activity为全屏状态

	/*-----------------------语音服务-----------------------------*/
        PLAY1=MediaPlayer.create(this,R.raw.play1);
        // One prepared player per voice pair. Help and Onclick stop, release and recreate these,
        // because a stopped MediaPlayer cannot simply be started again.
        A1A6=MediaPlayer.create(this,R.raw.a1a6);
        A2A7=MediaPlayer.create(this,R.raw.a2a7);
        A3A8=MediaPlayer.create(this,R.raw.a3a8);
        A4A9=MediaPlayer.create(this,R.raw.a4a9);
        A5A10=MediaPlayer.create(this,R.raw.a5a10);
        // The opening prompt plays at once. The first radio pick stops it.
        PLAY1.start();
        // Keys 2 and 3 are the only ones okSound and rightSound read.
        soundMap.put(2, soundPool.load(this, R.raw.ok, 1));
        soundMap.put(3, soundPool.load(this, R.raw.right, 1));
        sensorManager=(SensorManager) getSystemService(Context.SENSOR_SERVICE);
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
        tV_assset= findViewById(R.id.tV_assset);
        sBar_A = findViewById(R.id.sBar_A);
        pB_a2 = findViewById(R.id.pB_a2);
        Bt_Areset = findViewById(R.id.Bt_Areset);
        Bt_Anext = findViewById(R.id.Bt_Anext);
        Bt_Azero = findViewById(R.id.Bt_Azero);
        // The seek bar value is the target angle or tap count. Each change copies it into the
        // progress bar's maximum, so a full bar means the target was reached: with a target of 90,
        // an angle of 45 shows a half bar.
        sBar_A.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                tV_yzset.setText("阈值设置："+Integer.toString(progress));
                pB_a2.setMax(seekBar.getProgress());//更新进度条最大值，以实时设置值进行动画显示。
            }
        });

        // Must run after the views are found, because it enables or disables the radio buttons.
        properties();//读取配置并设置各选项可用状态
        RBsetListener();//以下对各项控件设置监听器

        // Toggles on the button's own text. "帮助" starts the guide for the current pair and shows
        // "取消". "取消" stops and releases that player, then builds a fresh one so the next "帮助" can
        // start it again.
        Bt_Ahelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //手机语音帮助提示播放
                if (temp_voice.equals("1")) {
                    // Only the branch matching temp_voice runs. When temp_voice is empty no branch
                    // matches and the click does nothing.
                    if (Bt_Ahelp.getText().equals("帮助")) {
                        A1A6.start();
                        Bt_Ahelp.setText("取消");

                    } else if (Bt_Ahelp.getText().equals("取消")) {
                        A1A6.stop();
                        A1A6.release();
                        A1A6 = MediaPlayer.create(Etraining_activity.this, R.raw.a1a6);
                        Bt_Ahelp.setText("帮助");
                    }
                }
                if (temp_voice.equals("2")) {
                    if (Bt_Ahelp.getText().equals("帮助")) {
                        A2A7.start();
                        Bt_Ahelp.setText("取消");

                    } else if (Bt_Ahelp.getText().equals("取消")) {
                        A2A7.stop();
                        A2A7.release();
                        A2A7 = MediaPlayer.create(Etraining_activity.this, R.raw.a2a7);
                        Bt_Ahelp.setText("帮助");
                    }
                }
                if (temp_voice.equals("3")) {
                    if (Bt_Ahelp.getText().equals("帮助")) {
                        A3A8.start();
                        Bt_Ahelp.setText("取消");

                    } else if (Bt_Ahelp.getText().equals("取消")) {
                        A3A8.stop();
                        A3A8.release();
                        A3A8 = MediaPlayer.create(Etraining_activity.this, R.raw.a3a8);
                        Bt_Ahelp.setText("帮助");
                    }
                }
                if (temp_voice.equals("4")) {
                    if (Bt_Ahelp.getText().equals("帮助")) {
                        A4A9.start();
                        Bt_Ahelp.setText("取消");

                    } else if (Bt_Ahelp.getText().equals("取消")) {
                        A4A9.stop();
                        A4A9.release();
                        A4A9 = MediaPlayer.create(Etraining_activity.this, R.raw.a4a9);
                        Bt_Ahelp.setText("帮助");
                    }
                }
                if (temp_voice.equals("5")) {
                    if (Bt_Ahelp.getText().equals("帮助")) {
                        A5A10.start();
                        Bt_Ahelp.setText("取消");

                    } else if (Bt_Ahelp.getText().equals("取消")) {
                        A5A10.stop();
                        A5A10.release();
                        A5A10 = MediaPlayer.create(Etraining_activity.this, R.raw.a5a10);
                        Bt_Ahelp.setText("帮助");
                    }
                }
            }
        });

        // Takes the current azimuth as the new zero for items 2 and 7, the only picks that enable
        // this button. Their handler has already turned orientations[0] into degrees, so the
        // baseline is in degrees. The button disables itself, so the baseline stays fixed until
        // Reset.
        Bt_Azero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //康复训练设备左右歪头等功能，其基础值可以改变。而实时采集到的体感值是一直连续的。该方法用于重定基础值。
                if (!temp_voice.equals("")) {
                    zeroSet = (int) orientations[0];
                    Bt_Azero.setEnabled(false);
                }
            }
        });

        // Rereads preferences, so items already picked stay disabled because their "false" was
        // committed. Then it clears the baseline and lets Zero be used again.
        Bt_Areset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //重设界面数据
               if(!temp_voice.equals("")){
                   properties();
                   zeroSet=0;
                   Bt_Azero.setEnabled(true);
               }
            }
        });

        Bt_Anext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!temp_voice.equals("")) {
                    // These strings are never null here, because properties() ran in onCreate with
                    // "" as the default.
                    if(strL.equals("true")||strL1.equals("true")||strF.equals("true")||strF1.equals("true")||strC.equals("true")){
                       Intent newIntent = new Intent(Etraining_activity.this,Ltraining_Activity.class);
                       startActivity(newIntent);
                    }else{
                        Toast.makeText(getApplicationContext(),"没有下一组训练任务，您可以返回设置窗口重新设定！",Toast.LENGTH_SHORT).show();
                    }
                    // Runs whether or not the next screen opened. With no radio checked, the
                    // sensor dispatcher calls no handler, even though the listener stays
                    // registered.
                    initCheckClean();
                }
            }
        });

        // Built here but registered only by startSensors, after a radio pick.
        rvListener = new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {//重写sensorChanged方法，当手机翻转等动作后，获取方向矩阵数据。
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                // The new frame keeps the device X axis and takes the device Z axis as its Y,
                // which is what the roll, pitch and azimuth read below are measured against.
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedRotationMatrix);
                SensorManager.getOrientation(remappedRotationMatrix, orientations);
                //渲染并加载画面动画
                if  (A1.isChecked()) {A1sensorchanged();}
                if  (A2.isChecked()) {A2sensorchanged();}
                if  (A3.isChecked()) {A3sensorchanged();}
                if  (A6.isChecked()) {A6sensorchanged();}
                if  (A7.isChecked()) {A7sensorchanged();}
                if  (A8.isChecked()) {A8sensorchanged();}
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    /**
     * Shared by startSensors and onPause, so registering and unregistering act on the same
     * listener object.
     */
    private SensorEventListener rvListener;//侦听器
    private void startSensors() {
        rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // Called on every radio pick. Normal delay is enough for the picture and bar updates.
        sensorManager.registerListener(rvListener, rotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Once paused, rotation events stay off until the next radio pick, because onResume does
        // not register the listener.
        sensorManager.unregisterListener(rvListener, rotationVectorSensor);
    }

    private void initCheckClean(){//清除所有radio按钮的选中状态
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
     * Each tap on either image adds one step to the same progress bar, so taps on both images
     * count toward one total. When the bar is full, the ok sound plays, the phone vibrates, and
     * the bar goes back to 0 and the seek bar back to the starting target of 30.
     */
    private void initimgV_A1() {//图片A1为点击后图像切换方法
        // Both branches add one step and play the right sound; only the picture differs. With a
        // target of 30, 30 taps shared between both pictures fill the bar.
        if (isChanged) {
            imgV_A1.setImageDrawable(getResources().getDrawable(R.drawable.atarget));
            pB_a2.incrementProgressBy(1);
            rightSound(); //点击图像一次，进度条走一步，伴随一声提示音。
        } else {
            imgV_A1.setImageDrawable(getResources().getDrawable(R.drawable.aend));
            pB_a2.incrementProgressBy(1);
            rightSound();
        }
        isChanged = !isChanged;
        // ProgressBar clamps progress at its maximum, so an exact equality test catches the last
        // step.
        if (pB_a2.getProgress() == pB_a2.getMax()) {//进度条走到底时发出短促提示音并振动400毫秒两次。进度条恢复0默认。
            okSound();
            vibrator_init();
            pB_a2.setProgress(0);
            // Setting the seek bar fires onProgressChanged, which also sets the bar maximum back
            // to 30.
            sBar_A.setProgress(30);
        }
    }

    private void vibrator_init() {//振动方法
        // Waits 100 ms, vibrates 400 ms, pauses 100 ms, vibrates 400 ms. A repeat index of -1
        // plays the pattern once.
        long pattern[] = {100, 400, 100, 400};
        vibrator.vibrate(pattern, -1);

    }

    private void initimgV_A2(){//图片A2为点击后图像切换
        // Same counting as initimgV_A1 but toggled by flag. Both feed one progress bar, so taps on
        // either picture add to the same total.
        if (flag) {
            imgV_A2.setImageDrawable(getResources().getDrawable(R.drawable.btarget));
            pB_a2.incrementProgressBy(1);
            rightSound();
        } else {
            imgV_A2.setImageDrawable(getResources().getDrawable(R.drawable.bend));
            pB_a2.incrementProgressBy(1);
            rightSound();
        }
        flag = !flag;
        if (pB_a2.getProgress() == pB_a2.getMax()) {
            okSound();
            vibrator_init();
            pB_a2.setProgress(0);
            sBar_A.setProgress(30);
        }
    }

    private void properties() {//读取训练配置
        // Each item flag is a string, so parseBoolean below enables a button only for "true" in
        // any case. A missing key gives "" and leaves it disabled.
        final SharedPreferences properties= arm_Activity.ProperTies.getProperties(getApplicationContext());
        A_A1 = properties.getString("A1", "");
        A_A2 = properties.getString("A2", "");
        A_A3 = properties.getString("A3", "");
        A_A4 = properties.getString("A4", "");
        A_A5 = properties.getString("A5", "");
        A_A6 = properties.getString("A6", "");
        A_A7 = properties.getString("A7", "");
        A_A8 = properties.getString("A8", "");
        A_A9 = properties.getString("A9", "");
        A_A10 = properties.getString("A10", "");
        strF=properties.getString("strF", "");
        strF1=properties.getString("strF1", "");
        strL=properties.getString("strL", "");
        strL1=properties.getString("strL1", "");
        strC=properties.getString("strC", "");
        // Username the upload task sends as P_username. It stays "" when nothing was stored.
        P_UID=properties.getString("注册用户名", "");
        A1.setEnabled(Boolean.parseBoolean(A_A1));//如果某一radio键已经完成了，将其选择功能禁止。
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

    private void RBsetListener() {
        // One shared listener serves all ten buttons and tells them apart by view id.
        Onclick onclick = new Onclick();//在该类中创建对象onclick
        A1.setOnClickListener(onclick);//所有radio选项均监听
        A2.setOnClickListener(onclick);
        A3.setOnClickListener(onclick);
        A4.setOnClickListener(onclick);
        A5.setOnClickListener(onclick);
        A6.setOnClickListener(onclick);
        A7.setOnClickListener(onclick);
        A8.setOnClickListener(onclick);
        A9.setOnClickListener(onclick);
        A10.setOnClickListener(onclick);

    }
    //声明一个侦听类。该类主要考虑radiogroup按钮选中后，进行判断，为sensorchanged事件里运动体感轻触动态做准备。
    class Onclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Changes collect in the editor and are written once by the commit after the switch.
            SharedPreferences properties=arm_Activity.ProperTies.getProperties(getApplicationContext());
            SharedPreferences.Editor editor=properties.edit();
            PLAY1.stop();
            // The tap exercises rely on this picture being shown.
            imgV_A2.setVisibility(View.VISIBLE);
            Bt_Ahelp.setText("帮助");//点radio后，将帮助按钮恢复为初始状态
            switch (v.getId()) {

                // The same pattern runs in every case. It stops the other guides, then stops,
                // releases and recreates this item's guide so it starts from the top. It sets
                // temp_voice for Help and disables Zero. The seek bar maximum is set before its
                // progress, 90 here, so the target is not clamped by an older, smaller maximum.
                // The last steps clear the bar and play the guide.
                case R.id.rB_a1://手机界面选择一个radio事件激发后，停止非radio所有功能音效。

                    A2A7.stop();
                    A3A8.stop();
                    A4A9.stop();
                    A5A10.stop();
                    A1A6.stop();
                    A1A6.release();
                    A1A6 = MediaPlayer.create(Etraining_activity.this, R.raw.a1a6);
                    temp_voice = "1";//全局字符串变量，语音选择。
                    Bt_Azero.setEnabled(false);
                    sBar_A.setMax(90);//seekbar最大值为90。
                    // Disabling the button and storing "false" keeps the item off after Reset or a
                    // later properties() call, until the stored flags change.
                    A1.setEnabled(false);
                    editor.putString("A1", "false");
                    Str_Homework="右臂上下屈伸训练";//字符串类型的，传递康复室web数据所需。
                    imgV_A1.setImageResource(R.drawable.a1down);//两个图标初始化为目标位初试状态。
                    imgV_A2.setImageResource(R.drawable.up);
                    sBar_A.setProgress(90);//阈值初始为90。
                    pB_a2.setProgress(0);//进度条清0。
                    tV_assset.setText("实时数值");//传感器数据显示。
                    A1A6.start();
                    break;

                // Left-right arm movement is measured against the azimuth, so this item and item 7
                // are the ones that enable the Zero button.
                case R.id.rB_a2:

                    A1A6.stop();
                    A3A8.stop();
                    A4A9.stop();
                    A5A10.stop();
                    A2A7.stop();
                    A2A7.release();
                    A2A7 = MediaPlayer.create(Etraining_activity.this, R.raw.a2a7);
                    temp_voice = "2";
                    Bt_Azero.setEnabled(true);
                    sBar_A.setMax(90);
                    A2.setEnabled(false);
                    editor.putString("A2", "false");
                    Str_Homework="右臂左右屈伸训练";
                    imgV_A1.setImageResource(R.drawable.a2left);
                    imgV_A2.setImageResource(R.drawable.left);
                    sBar_A.setProgress(90);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    A2A7.start();

                    break;

                // Maximum 100 with a starting target of 90, read from pitch.
                case R.id.rB_a3:

                    A1A6.stop();
                    A2A7.stop();
                    A4A9.stop();
                    A5A10.stop();
                    A3A8.stop();
                    A3A8.release();
                    A3A8 = MediaPlayer.create(Etraining_activity.this, R.raw.a3a8);
                    temp_voice = "3";
                    Bt_Azero.setEnabled(false);
                    sBar_A.setMax(100);
                    A3.setEnabled(false);
                    editor.putString("A3", "false");
                    Str_Homework="右手肘关节旋转训练";
                    imgV_A1.setImageResource(R.drawable.a3left);
                    imgV_A2.setImageResource(R.drawable.left);
                    sBar_A.setProgress(90);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    A3A8.start();

                    break;

                // Tap exercise: the target starts at 30 taps, and AonclickH9 adds click counters
                // to both pictures.
                case R.id.rB_a4:

                    A1A6.stop();
                    A2A7.stop();
                    A3A8.stop();
                    A5A10.stop();
                    A4A9.stop();
                    A4A9.release();
                    A4A9 = MediaPlayer.create(Etraining_activity.this, R.raw.a4a9);
                    temp_voice = "4";
                    Bt_Azero.setEnabled(false);
                    sBar_A.setMax(100);
                    A4.setEnabled(false);
                    editor.putString("A4", "false");
                    Str_Homework="右手交替移物练习";
                    imgV_A1.setImageResource(R.drawable.alogo1);
                    imgV_A2.setImageResource(R.drawable.blogo1);
                    sBar_A.setProgress(30);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    // The pictures set just above are among those AonclickH9 accepts, so counting
                    // can start at once.
                    AonclickH9();//调用AonclickH9()方法。
                    A4A9.start();
                    break;

                // Press exercise: AontouchH5 counts presses on imgV_A2, which shows gfree here.
                case R.id.rB_a5:

                    A1A6.stop();
                    A2A7.stop();
                    A3A8.stop();
                    A4A9.stop();
                    A5A10.stop();
                    A5A10.release();
                    A5A10 = MediaPlayer.create(Etraining_activity.this, R.raw.a5a10);
                    temp_voice = "5";
                    Bt_Azero.setEnabled(false);
                    sBar_A.setMax(100);
                    A5.setEnabled(false);
                    editor.putString("A5", "false");
                    Str_Homework="右臂捶压物体练习";
                    imgV_A1.setImageResource(R.drawable.a5up);
                    imgV_A2.setImageResource(R.drawable.gfree);
                    sBar_A.setProgress(30);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    AontouchH5();
                    A5A10.start();

                    break;

                // Left-arm mirror of item 1. The moving arm picture is on imgV_A2, and it shares
                // temp_voice "1" and the A1A6 guide.
                case R.id.rB_a6:

                    A2A7.stop();
                    A3A8.stop();
                    A4A9.stop();
                    A5A10.stop();
                    A1A6.stop();
                    A1A6.release();
                    A1A6 = MediaPlayer.create(Etraining_activity.this, R.raw.a1a6);
                    temp_voice = "1";
                    Bt_Azero.setEnabled(false);
                    sBar_A.setMax(90);
                    A6.setEnabled(false);
                    editor.putString("A6", "false");
                    Str_Homework="左臂上下屈伸训练";
                    imgV_A1.setImageResource(R.drawable.up);
                    imgV_A2.setImageResource(R.drawable.a6down1);
                    sBar_A.setProgress(90);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    A1A6.start();

                    break;

                // Left-arm mirror of item 2. It shares the A2A7 guide and also enables Zero.
                case R.id.rB_a7:

                    A1A6.stop();
                    A3A8.stop();
                    A4A9.stop();
                    A5A10.stop();
                    A2A7.stop();
                    A2A7.release();
                    A2A7 = MediaPlayer.create(Etraining_activity.this, R.raw.a2a7);
                    temp_voice = "2";
                    Bt_Azero.setEnabled(true);
                    sBar_A.setMax(90);
                    A7.setEnabled(false);
                    editor.putString("A7", "false");
                    Str_Homework="左臂左右屈伸训练";
                    imgV_A1.setImageResource(R.drawable.right);
                    imgV_A2.setImageResource(R.drawable.a7left);
                    sBar_A.setProgress(90);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    A2A7.start();

                    break;

                // Left-arm mirror of item 3, read from pitch with a maximum of 100.
                case R.id.rB_a8:

                    A1A6.stop();
                    A2A7.stop();
                    A4A9.stop();
                    A5A10.stop();
                    A3A8.stop();
                    A3A8.release();
                    A3A8 = MediaPlayer.create(Etraining_activity.this, R.raw.a3a8);
                    temp_voice = "3";
                    Bt_Azero.setEnabled(false);
                    sBar_A.setMax(100);
                    A8.setEnabled(false);
                    editor.putString("A8", "false");
                    Str_Homework="左手肘关节旋转训练";
                    imgV_A1.setImageResource(R.drawable.left);
                    imgV_A2.setImageResource(R.drawable.a8left);
                    sBar_A.setProgress(90);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    A3A8.start();

                    break;

                // Left-arm mirror of item 4, with the second pair of tap pictures that AonclickH9
                // accepts.
                case R.id.rB_a9:

                    A1A6.stop();
                    A2A7.stop();
                    A3A8.stop();
                    A5A10.stop();
                    A4A9.stop();
                    A4A9.release();
                    A4A9 = MediaPlayer.create(Etraining_activity.this, R.raw.a4a9);
                    temp_voice = "4";
                    Bt_Azero.setEnabled(false);
                    sBar_A.setMax(100);
                    A9.setEnabled(false);
                    editor.putString("A9", "false");
                    Str_Homework="左手交替移物练习";
                    imgV_A1.setImageResource(R.drawable.alogo2);
                    imgV_A2.setImageResource(R.drawable.blogo2);
                    sBar_A.setProgress(30);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    AonclickH9();
                    A4A9.start();

                    break;

                // Left-arm mirror of item 5. The press target is imgV_A1, which shows gfree here,
                // through AontouchH10.
                case R.id.rB_a10:

                    A1A6.stop();
                    A2A7.stop();
                    A3A8.stop();
                    A4A9.stop();
                    A5A10.stop();
                    A5A10.release();
                    A5A10 = MediaPlayer.create(Etraining_activity.this, R.raw.a5a10);
                    temp_voice = "5";
                    Bt_Azero.setEnabled(false);
                    sBar_A.setMax(100);
                    A10.setEnabled(false);
                    editor.putString("A10", "false");
                    Str_Homework="左臂捶压物体练习";
                    imgV_A1.setImageResource(R.drawable.gfree);
                    imgV_A2.setImageResource(R.drawable.a10up);
                    sBar_A.setProgress(30);
                    pB_a2.setProgress(0);
                    tV_assset.setText("实时数值");
                    AontouchH10();
                    A5A10.start();

                    break;

            }

            // The write happens before the sensors start and the upload runs, so a later
            // properties() call sees this item as used.
            editor.commit();
            startSensors();//开始监听旋转矢量传感器。
            //上传本次训练记录。
            new PusernameAsyncTask_HomeWork().execute();
        }
    }
//以下根据传感器方向数据刷新动作图像及进度条，达到阈值范围时音效提示并振动。
    private void A1sensorchanged() {
        // The conversion is in place, so orientations[2] holds degrees until the next event
        // overwrites it with radians. The +90 shifts roll: -90° reads 0 and -30° reads 60.
        orientations[2] = (float) Math.toDegrees(orientations[2]);//方向矩阵数据转为界面度数。
        tV_assset.setText(Integer.toString((int) orientations[2]+90));
        int temp_action_up = (int) orientations[2]+90;
        // The bar maximum equals the seek bar target.
        int temp_maxValue = pB_a2.getMax();//取出设置值，传感器监测的值
        int temp_yzset=Math.abs(temp_action_up);
        if (temp_action_up > 0) {
            imgV_A1.setImageResource(R.drawable.a1up);//体感动作图标刷新
            imgV_A2.setImageResource(R.drawable.up);
            // The bar moves only for positive readings. At 0 or below it keeps its last value.
            pB_a2.setProgress((int) orientations[2]+90);
        }
        // The hit window is the target ±2, so a target of 90 fires from 88 to 92. It fires on
        // every sensor event inside the window, so sound and vibration repeat while the arm is
        // held there.
        if (temp_yzset >= temp_maxValue - 2 & temp_yzset <= temp_maxValue + 2) {//取绝对值，为达到阀值的一个范围。
            okSound();//达到阀值后报警，震动手机400毫秒两次
            vibrator_init();
        }
        // For readings 1 to 10 the raised pictures were set just above, but this block runs later
        // and wins, so they show the lowered pose.
        if (temp_action_up <= 10) {//角度回到10度以内时，图像重置为初始状态。
            imgV_A1.setImageResource(R.drawable.a1down);
            imgV_A2.setImageResource(R.drawable.up);
        }
    }

    private void A2sensorchanged() {
        // Azimuth in degrees minus the Zero baseline. With zeroSet 40 and azimuth 10 the reading
        // is -30, which shows the right-bend pictures and fills the bar to 30.
        orientations[0] = (float) Math.toDegrees(orientations[0]);
        tV_assset.setText(Integer.toString((int) orientations[0]-zeroSet));
        int temp_action_up = (int)orientations[0]-zeroSet;
        int temp_maxValue = pB_a2.getMax();
        int temp_yzset=Math.abs(temp_action_up);
        if (temp_action_up > 0) {
            imgV_A1.setImageResource(R.drawable.a2left);
            imgV_A2.setImageResource(R.drawable.right);
            pB_a2.setProgress((int) orientations[0]-zeroSet);
        }
        if (temp_yzset >= temp_maxValue - 2 & temp_yzset <= temp_maxValue + 2) {
            okSound();
            vibrator_init();
        }
        // Negative readings fill the bar by magnitude, so bending either way counts toward the
        // same target.
        if (temp_action_up < 0) {
            imgV_A1.setImageResource(R.drawable.a2right);
            imgV_A2.setImageResource(R.drawable.left);
            pB_a2.setProgress(Math.abs((int) orientations[0]-zeroSet));
        }
    }
    private void A3sensorchanged() {
        // Pitch in degrees with no offset. Positive and negative pitch show opposite pictures, and
        // both fill the bar by magnitude.
        orientations[1] = (float) Math.toDegrees(orientations[1]);
        tV_assset.setText(Integer.toString((int) orientations[1]));
        int temp_action_up = (int) orientations[1];
        int temp_maxValue = pB_a2.getMax();
        int temp_yzset=Math.abs(temp_action_up);
        if (temp_action_up > 0) {
            imgV_A1.setImageResource(R.drawable.a3right);
            imgV_A2.setImageResource(R.drawable.right);
            pB_a2.setProgress((int) orientations[1]);
        }
        if (temp_yzset >= temp_maxValue - 2 & temp_yzset<=temp_maxValue +2) {
            okSound();
            vibrator_init();
        }
        if (temp_action_up < 0) {
            imgV_A1.setImageResource(R.drawable.a3left);
            imgV_A2.setImageResource(R.drawable.left);
            pB_a2.setProgress(Math.abs((int) orientations[1]));
        }
    }
    private void A6sensorchanged() {
        // Same roll math as A1sensorchanged, with the picture roles swapped between imgV_A1 and
        // imgV_A2 for the left arm.
        orientations[2] = (float) Math.toDegrees(orientations[2]);
        tV_assset.setText(Integer.toString((int) orientations[2]+90));
        int temp_action_up = (int) orientations[2]+90;
        int temp_maxValue = pB_a2.getMax();
        int temp_yzset=Math.abs(temp_action_up);
        if (temp_action_up > 0) {
            imgV_A2.setImageResource(R.drawable.a6up1);
            imgV_A1.setImageResource(R.drawable.up);
            pB_a2.setProgress((int) orientations[2]+90);
        }
        if (temp_yzset >= temp_maxValue - 2 & temp_yzset <= temp_maxValue + 2) {
            okSound();
            vibrator_init();
        }
        if (temp_action_up <= 10) {
            imgV_A2.setImageResource(R.drawable.a6down1);
            imgV_A1.setImageResource(R.drawable.down);
        }
    }
    private void A7sensorchanged() {
        // Same azimuth and baseline math as A2sensorchanged, with the arm picture on imgV_A2.
        orientations[0] = (float) Math.toDegrees(orientations[0]);
        tV_assset.setText(Integer.toString((int) orientations[0]-zeroSet));
        int temp_action_up = (int) orientations[0]-zeroSet;
        int temp_maxValue = pB_a2.getMax();
        int temp_yzset=Math.abs(temp_action_up);
        if (temp_action_up > 0) {
            imgV_A2.setImageResource(R.drawable.a7right);
            imgV_A1.setImageResource(R.drawable.left);
            pB_a2.setProgress((int) orientations[0]-zeroSet);
        }
        if (temp_yzset >= temp_maxValue - 2 & temp_yzset<=temp_maxValue +2) {
            okSound();
            vibrator_init();
        }
        if (temp_action_up < 0) {
            imgV_A2.setImageResource(R.drawable.a7left);
            imgV_A1.setImageResource(R.drawable.right);
            pB_a2.setProgress(Math.abs((int) orientations[0]-zeroSet));
        }
    }
    private void A8sensorchanged() {
        // Same pitch math as A3sensorchanged, with the arm picture on imgV_A2.
        orientations[1] = (float) Math.toDegrees(orientations[1]);
        tV_assset.setText(Integer.toString((int) orientations[1]));
        int temp_action_up = (int) orientations[1];
        int temp_maxValue = pB_a2.getMax();
        int temp_yzset=Math.abs(temp_action_up);
        if (temp_action_up > 0) {
            imgV_A2.setImageResource(R.drawable.a8right);
            imgV_A1.setImageResource(R.drawable.right);
            pB_a2.setProgress((int) orientations[1]);
        }
        if (temp_yzset >= temp_maxValue - 2 & temp_yzset<=temp_maxValue +2) {
            okSound();
            vibrator_init();
        }
        if (temp_action_up < 0) {
            imgV_A2.setImageResource(R.drawable.a8left);
            imgV_A1.setImageResource(R.drawable.left);
            pB_a2.setProgress(Math.abs((int) orientations[1]));
        }
    }

    private void AontouchH5() {
        // Installed on each pick of item 5. The picture check inside makes it inert once another
        // exercise changes the image.
        imgV_A2.setOnTouchListener(new View.OnTouchListener() {

            @Override//点A2图像使其进行切换
            public boolean onTouch(View v, MotionEvent event) {

                // This reacts only while imgV_A2 shows gfree or ghold. Drawables loaded from the
                // same resource share a ConstantState, which makes the comparison work. Returning
                // true while it reacts keeps ACTION_UP coming after ACTION_DOWN; other touches are
                // left to the tap items' click listener on this image.
                if (imgV_A2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.gfree).getConstantState())
                        || imgV_A2.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.ghold).getConstantState())) {//判断某一图片是否在当前屏幕上，若返回真，进行事件触发。
                    // A press shows the held pose and counts one step, and the release restores
                    // the free pose. Switching to ghold keeps the picture check true, so the
                    // matching ACTION_UP is still handled.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgV_A1.setImageResource(R.drawable.a5down);
                            imgV_A2.setImageResource(R.drawable.ghold);
                            pB_a2.incrementProgressBy(1);//激发操作另一对象刷新
                            rightSound();//刷新完伴随音效
                            // With a target of 30, the thirtieth press fills the bar, plays the ok
                            // sound, vibrates, and starts a new round at 0.
                            if (pB_a2.getProgress()==pB_a2.getMax()){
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
                        default:
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void AontouchH10() {
        // Mirror of AontouchH5 for item 10: presses land on imgV_A1 and the arm picture changes on
        // imgV_A2.
        imgV_A1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Same check as in AontouchH5: the listener reacts only while imgV_A1 shows gfree
                // or ghold, returning true so ACTION_UP follows.
                if (imgV_A1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.gfree).getConstantState())
                        || imgV_A1.getDrawable().getCurrent().getConstantState().equals(getResources().getDrawable(R.drawable.ghold).getConstantState())) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            imgV_A2.setImageResource(R.drawable.a10down);
                            imgV_A1.setImageResource(R.drawable.ghold);
                            pB_a2.incrementProgressBy(1);
                            rightSound();
                            if (pB_a2.getProgress()==pB_a2.getMax()){
                                okSound();
                                vibrator_init();
                                pB_a2.setProgress(0);
                                sBar_A.setProgress(30);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            imgV_A2.setImageResource(R.drawable.a10up);
                            imgV_A1.setImageResource(R.drawable.gfree);
                            break;
                        default:
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void AonclickH9() {
        // The picture check limits counting to the tap exercises. The listener stays attached
        // after another item is picked, but ignores clicks while other pictures are shown.
        imgV_A1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgV_A1.getDrawable().getCurrent().getConstantState()
                        .equals(getResources().getDrawable(R.drawable.aend).getConstantState())
                        || imgV_A1.getDrawable().getCurrent().getConstantState()
                        .equals(getResources().getDrawable(R.drawable.atarget).getConstantState())
                        || imgV_A1.getDrawable().getCurrent().getConstantState()
                        .equals(getResources().getDrawable(R.drawable.alogo1).getConstantState())
                        || imgV_A1.getDrawable().getCurrent().getConstantState()
                        .equals(getResources().getDrawable(R.drawable.alogo2).getConstantState())) {
                    initimgV_A1();
                }
            }
        });

        // Same gate for imgV_A2 with the b pictures. Both listeners feed the one shared progress
        // bar.
        imgV_A2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgV_A2.getDrawable().getCurrent().getConstantState()
                        .equals(getResources().getDrawable(R.drawable.bend).getConstantState())
                        || imgV_A2.getDrawable().getCurrent().getConstantState()
                        .equals(getResources().getDrawable(R.drawable.btarget).getConstantState())
                        || imgV_A2.getDrawable().getCurrent().getConstantState()
                        .equals(getResources().getDrawable(R.drawable.blogo1).getConstantState())
                        || imgV_A2.getDrawable().getCurrent().getConstantState()
                        .equals(getResources().getDrawable(R.drawable.blogo2).getConstantState())) {
                    initimgV_A2();
                }
            }
        });
    }

    private void okSound() {
        // Volume 1 on both channels, priority 0, no loop, normal rate.
        soundPool.play(soundMap.get(2), 1, 1, 0, 0, 1);
    }

    private void rightSound() {
        // Same settings as okSound, playing the sound stored under key 3.
        soundPool.play(soundMap.get(3), 1, 1, 0, 0, 1);
    }
    @Override
    public void onStop(){
        super.onStop();
        // Every player is stopped, reset and released, then nulled, and the pool is released.
        // onRestart builds them all again before the screen can be used.
        if(PLAY1 != null||A1A6 != null||A2A7 != null||A3A8 != null||A4A9 != null||A5A10 != null||soundPool != null) {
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
            soundPool = null;

            // Cuts short a vibration pattern still running.
            vibrator.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from another screen: the players and the sound pool that onStop released are made
        // again, so the radio picks and the feedback sounds have them.
        PLAY1=MediaPlayer.create(this,R.raw.play1);
        A1A6=MediaPlayer.create(this,R.raw.a1a6);
        A2A7=MediaPlayer.create(this,R.raw.a2a7);
        A3A8=MediaPlayer.create(this,R.raw.a3a8);
        A4A9=MediaPlayer.create(this,R.raw.a4a9);
        A5A10=MediaPlayer.create(this,R.raw.a5a10);
        // The new pool gives new sound IDs, and storing them under the same keys 2 and 3 keeps
        // okSound and rightSound working.
        soundPool = new SoundPool(10,AudioManager.STREAM_SYSTEM,5);
        soundMap.put(2, soundPool.load(this, R.raw.ok, 1));
        soundMap.put(3, soundPool.load(this, R.raw.right, 1));
    }
    //上传训练记录到服务器。
    private class PusernameAsyncTask_HomeWork extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... arg0) {



            // Date text with the year, month and day literals in the pattern. It fills both P_date
            // and T_time.
            SimpleDateFormat  dfs = new SimpleDateFormat("yyyy年M月d日");
            String P_date = dfs.format(new Date(System.currentTimeMillis()));

            String P_username = P_UID;
            String P_plan1 = Str_Homework;
            String P_plan2 = "自定义训练模式";
            String P_progress = "完成";
            String R_doctor = "自主训练";
            String R_organization = "家庭";
            String T_time = "自主训练日期:" + P_date;
            String R_Did = "自主训练";

            // Calendar months count from 0, hence the +1 in S_month.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            String S_pay="0";

            String namespace = "https://rehab-app.example/";// 命名空间
            String method = "AddHomeWork";// 服务器端要调用的方法
            SoapObject soapObject = new SoapObject(namespace, method);

            // The SOAP header carries UserName and PassWord elements in the service namespace.
            Element[] headers = new Element[1];
            headers[0] = new Element().createElement(namespace, "MySoapHeader ");
            Element authele = new Element().createElement(namespace, "UserName");
            authele.addChild(Node.TEXT, "YOUR_SOAP_USERNAME");
            headers[0].addChild(Node.ELEMENT, authele);
            Element authele1 = new Element().createElement(namespace, "PassWord");
            authele1.addChild(Node.TEXT, "YOUR_SOAP_PASSWORD");
            headers[0].addChild(Node.ELEMENT, authele1);

            // Each property becomes a child element of the AddHomeWork call, in the order added.
            soapObject.addProperty("P_username", P_username);
            soapObject.addProperty("P_date", P_date);
            soapObject.addProperty("P_plan1", P_plan1);
            soapObject.addProperty("P_plan2", P_plan2);
            soapObject.addProperty("P_progress", P_progress);
            soapObject.addProperty("S_year", year);
            soapObject.addProperty("S_month", month);
            soapObject.addProperty("S_day", day);
            soapObject.addProperty("R_doctor", R_doctor);
            soapObject.addProperty("R_organization", R_organization);
            soapObject.addProperty("T_time", T_time);
            soapObject.addProperty("R_Did", R_Did);
            soapObject.addProperty("S_pay", S_pay);


            // SOAP 1.2 envelope. dotNet makes ksoap2 write the body in the style a .NET ASMX
            // service expects.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER12);
            envelope.headerOut = headers;
            envelope.dotNet = true;// 是.net开发的WebService，就要加这么一句
            envelope.bodyOut = soapObject;
            envelope.setOutputSoapObject(soapObject);

            // debug keeps the request and response XML on the transport for inspection.
            HttpTransportSE transport = new HttpTransportSE(StrURL);
            transport.debug = true;// 这一行代码可以显示调用过程中的XML
            try {
                // The SOAPAction is the namespace followed by the method name.
                transport.call(namespace + method, envelope);// 调用

                // A response that is not a SoapObject throws here and lands in the last catch.
                SoapObject object = (SoapObject) envelope.getResponse(); // 获取返回的数据
                Log.d("WebService","返回结果："+object.toString()); // 获取返回结果

            } catch (IOException e) {
                e.printStackTrace();

            } catch (XmlPullParserException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();

            }


            // No result is returned and there is no onPostExecute, so failures only reach the log
            // and the screen never learns whether the upload worked.
            return null;
        }
    }
}
