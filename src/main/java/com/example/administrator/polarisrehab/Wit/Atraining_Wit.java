/*
 * Runs a wrist and hand rehabilitation screen with ten exercise buttons, of which only those
 * flagged "true" in shared preferences are enabled. Tapping an exercise stops the other voice
 * prompts and plays its own. It sets a target on the seek bar, which the seek listener copies into
 * the progress bar's max, then marks the exercise as done in preferences, registers the
 * rotation-vector sensor and uploads a training record over SOAP on a background thread. Each
 * sensor event is turned into azimuth, pitch and roll, and the handler for the checked tilt
 * exercise shows the angle, fills the progress bar and vibrates with a sound when the angle lands
 * within 2 of the target; grip and press exercises count taps on an image instead. onStop releases
 * every player and the sound pool and onRestart rebuilds them, and the next button opens a
 * follow-up activity chosen from preference flags.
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
import com.example.administrator.polarisrehab.arm_Activity;

import java.io.IOException;
import java.text.DateFormat;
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
 * Sensor events reach rvListener on the main thread, because it is registered without a Handler,
 * so the sensor handlers, touch listeners and button callbacks all share these fields without
 * locking.
 */
public class Atraining_Wit extends AppCompatActivity {
    /**
     * Exercise buttons: H1–H5 and H6–H10 form mirrored pairs that reuse the same voice player,
     * target and icons with the two image views swapped.
     */
    private RadioButton H1, H2, H3, H4, H5, H6, H7, H8, H9, H10;
    /**
     * Preference flags compared against the literal "true"; only the next button reads them, to
     * choose which activity comes next.
     */
    String strA, strA1, strF, strF1, strL, strL1, strC;
    /**
     * Raw preference strings for the ten buttons; Boolean.parseBoolean turns anything other than
     * "true" (ignoring case), including "", into a disabled button. P_UID is sent as the user name
     * in each upload.
     */
    String R_H1, R_H2, R_H3, R_H4, R_H5, R_H6, R_H7, R_H8, R_H9, R_H10, P_UID;
    private SeekBar seekBar;
    private TextView tVBar_ckSet, tVBar_ss;
    private Button btnBar_1, btnBar_jz, btnBar_3, btn_help;
    /**
     * Its max is the current target (degrees or tap count) and its progress the live value; the
     * seek bar listener keeps the max in step with the seek bar.
     */
    private ProgressBar pBar_2;
    private ImageView imgBar_1, imgBar_2;
    /**
     * H1H6 serves H1 and H6, H2H7 serves H2 and H7, and so on, so the same player is stopped,
     * released and recreated from either button of a pair.
     */
    private MediaPlayer H1H6, PLAY1, H2H7, H3H8, H4H9, H5H10;
    private SensorManager sensorManager;
    private Sensor rotationVectorSensor;
    private SensorEventListener rvListener;
    /**
     * 16 elements makes getRotationMatrixFromVector fill a 4x4 matrix, which remapCoordinateSystem
     * and getOrientation also accept.
     */
    float[] rotationMatrix = new float[16];
    /**
     * getOrientation writes azimuth, pitch and roll in radians; each sensor handler overwrites the
     * element it uses with degrees in place.
     */
    float[] orientations = new float[3];
    float[] remappedRotationMatrix = new float[16];
    private int increase = 1;
    private static boolean mIsSensorUpdateEnabled;
    /**
     * "" until an exercise is chosen, then "1"–"5" naming the voice pair; the help, reset,
     * calibrate and next buttons do nothing while it is "".
     */
    private String temp_voice = "";
    String StrURL;
    String Str_Homework;
    /**
     * Azimuth in whole degrees captured by the calibrate button; only the left/right handlers (H2,
     * H7) subtract it.
     */
    int zeroSet;
    private Vibrator vibrator;
    private String Atemp = "";
    public SoundPool soundPool = new SoundPool(60, AudioManager.STREAM_SYSTEM, 5);//最多同时播放的声音数，流的类型，和声音品质
    /**
     * Keys 2 and 3 map to the sound IDs returned by load, read back by okSound and rightSound.
     */
    public HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();// 建立一个哈希值对应音频文件ID和流ID

    @Override
    protected void onResume() {
        //保持手机屏幕为横屏
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        //获取振动服务
        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wit_atraining);
        // The service address comes from a system property, with the built-in URL used when the
        // property is unset.
        StrURL = System.getProperty("polaris.service", "https://service.example/WebService1.asmx");
        PLAY1 = MediaPlayer.create(Atraining_Wit.this, R.raw.play1);
        H1H6 = MediaPlayer.create(Atraining_Wit.this, R.raw.h1h6);
        H2H7 = MediaPlayer.create(Atraining_Wit.this, R.raw.h2h7);
        H3H8 = MediaPlayer.create(Atraining_Wit.this, R.raw.h3h8);
        H4H9 = MediaPlayer.create(Atraining_Wit.this, R.raw.h4h9);
        H5H10 = MediaPlayer.create(Atraining_Wit.this, R.raw.h5h10);
        // The intro prompt plays as soon as the screen is created and is stopped by the first
        // exercise tap.
        PLAY1.start();
        // load returns a sound ID at once while decoding continues in the background.
        soundMap.put(2, soundPool.load(this, R.raw.ok, 1));
        soundMap.put(3, soundPool.load(this, R.raw.right, 1));
        seekBar = findViewById(R.id.seekBar);
        tVBar_ckSet = this.findViewById(R.id.tVBar_ckSet);
        tVBar_ss = this.findViewById(R.id.tVBar_ss);
        imgBar_1 = this.findViewById(R.id.imgBar_1);
        imgBar_2 = this.findViewById(R.id.imgBar_2);
        btn_help = this.findViewById(R.id.btn_help);
        pBar_2 = this.findViewById(R.id.pBar_2);
        btnBar_3 = this.findViewById(R.id.btnBar_3);
        btnBar_1 = this.findViewById(R.id.btnBar_1);
        btnBar_jz = this.findViewById(R.id.btnBar_jz);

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

        //隐藏通知栏和标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Sensor
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //阈值标定
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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

        // 初始化设置资料
        properties();
        //为RadioButton设置点击事件
        setListener();
        //发声说明动作
        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (temp_voice.equals("1")) {
                    if (btn_help.getText().equals("帮助")) {
                        H1H6.start();
                        btn_help.setText("取消");
                    } else if (btn_help.getText().equals("取消")) {
                        // A stopped MediaPlayer must be prepared again before it can restart, so
                        // the player is released and replaced with a fresh one that can play from
                        // the start on the next help tap.
                        H1H6.stop();
                        H1H6.release();
                        H1H6 = MediaPlayer.create(Atraining_Wit.this, R.raw.h1h6);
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
                        H2H7 = MediaPlayer.create(Atraining_Wit.this, R.raw.h2h7);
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
                        H3H8 = MediaPlayer.create(Atraining_Wit.this, R.raw.h3h8);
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
                        H4H9 = MediaPlayer.create(Atraining_Wit.this, R.raw.h4h9);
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
                        H5H10 = MediaPlayer.create(Atraining_Wit.this, R.raw.h5h10);
                        btn_help.setText("帮助");
                    }
                }
            }
        });

        // 按钮为重设按钮
        btnBar_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!temp_voice.equals("")) {
                    //读取设置
                    properties();
                    zeroSet = 0;
                    btnBar_jz.setEnabled(true);
                }
            }
        });

        // 按钮为校准按钮
        btnBar_jz.setOnClickListener(new View.OnClickListener() {
            // Calibrate stores the current azimuth as the zero point and then disables itself
            // until a reset or another left/right exercise tap.
            public void onClick(View v) {
                if (!temp_voice.equals("")) {
                    //数据0校准
                    zeroSet = ((int) orientations[0]);
                    btnBar_jz.setEnabled(false);
                }
            }
        });

        // 按钮为下一项按钮
        btnBar_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!temp_voice.equals("")) {
                    //进入Etraining训练界面
                    if (strA.equals("true") || strA1.equals("true")) {
                        Intent intent = new Intent(Atraining_Wit.this, Etraining_Wit.class);
                        Atraining_Wit.this.startActivity(intent);
                    }
                    //进入Ltraining训练界面
                    else if (strL.equals("true") || strL1.equals("true") || strF.equals("true") || strF1.equals("true") || strC.equals("true")) {
                        Intent intent = new Intent(Atraining_Wit.this, Ltraining_Wit.class);
                        Atraining_Wit.this.startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), "没有下一组训练任务，您可以返回设置窗口重新设定！", Toast.LENGTH_SHORT).show();
                    }
                    //初始化所有选项
                    initcheckClean();
                }
            }
        });

        rvListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // 计算欧拉角
                SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
                // Remaps the device X and Z axes before getOrientation reads the angles from
                // remappedRotationMatrix.
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X,
                        SensorManager.AXIS_Z, remappedRotationMatrix);
                SensorManager.getOrientation(remappedRotationMatrix, orientations);

                // Only the six tilt exercises have sensor handlers; the grip and press exercises
                // (H4, H5, H9, H10) are driven by touch listeners instead.
                if (H1.isChecked()) {
                    H1sensorchanged();
                }

                if (H2.isChecked()) {
                    H2sensorchanged();
                }

                if (H3.isChecked()) {
                    H3sensorchanged();
                }

                if (H6.isChecked()) {
                    H6sensorchanged();
                }

                if (H7.isChecked()) {
                    H7sensorchanged();
                }

                if (H8.isChecked()) {
                    H8sensorchanged();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    // 注册旋转矢量传感器
    private void startSensors() {
        // Called on every exercise tap; pausing unregisters, and resuming does not register again
        // until the next tap.
        rotationVectorSensor =
                sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensorManager.registerListener(rvListener, rotationVectorSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor delivery while the screen is not in the foreground.
        sensorManager.unregisterListener(rvListener, rotationVectorSensor);
    }

    // 初始化所有选项
    private void initcheckClean() {
        // Unchecking all ten buttons stops the sensor dispatch, which depends on isChecked.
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

    private void properties() {

        // Every key defaults to "", which the code treats the same as false.
        SharedPreferences properties = arm_Activity.ProperTies.getProperties(this.getApplicationContext());
        //设置1
        R_H1 = properties.getString("H1", "");
        R_H2 = properties.getString("H2", "");
        R_H3 = properties.getString("H3", "");
        R_H4 = properties.getString("H4", "");
        R_H5 = properties.getString("H5", "");
        R_H6 = properties.getString("H6", "");
        R_H7 = properties.getString("H7", "");
        R_H8 = properties.getString("H8", "");
        R_H9 = properties.getString("H9", "");
        R_H10 = properties.getString("H10", "");
        //设置2
        strA = properties.getString("strA", "");
        strA1 = properties.getString("strA1", "");
        strF = properties.getString("strF", "");
        strF1 = properties.getString("strF1", "");
        strL = properties.getString("strL", "");
        strL1 = properties.getString("strL1", "");
        strC = properties.getString("strC", "");
        //用户名
        P_UID = properties.getString("注册用户名", "");

        //根据设置启用各选项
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
        // One shared listener serves all ten buttons and tells them apart by view ID.
        Onclick onclick = new Onclick();

        H1.setOnClickListener(onclick);
        H2.setOnClickListener(onclick);
        H3.setOnClickListener(onclick);
        H4.setOnClickListener(onclick);
        H5.setOnClickListener(onclick);
        H6.setOnClickListener(onclick);
        H7.setOnClickListener(onclick);
        H8.setOnClickListener(onclick);
        H9.setOnClickListener(onclick);
        H10.setOnClickListener(onclick);
    }

    /**
     * Handles a tap on any exercise: it stops every other prompt and resets the chosen one, sets
     * the target, disables the button and writes "false" for it, then starts the sensors and
     * uploads the record.
     */
    class Onclick implements View.OnClickListener {

        public void onClick(View v) {
            // 获取sharedpreferences对象
            SharedPreferences.Editor editor = arm_Activity.ProperTies.getProperties(getApplicationContext()).edit();

            //停止开场语音
            PLAY1.stop();
            //显示箭头
            imgBar_2.setVisibility(View.VISIBLE);
            //帮助按钮为帮助
            btn_help.setText("帮助");
            int id = v.getId();
            // The if/else chain matches exactly one view ID; a tap on an ID outside the ten still
            // commits, starts the sensors and uploads.
            if (id == R.id.rB_h1) {
                H2H7.stop();
                H3H8.stop();
                H4H9.stop();
                H5H10.stop();
                // The chosen player is stopped, released and recreated so it can start again from
                // the beginning, because a stopped player cannot restart without preparing.
                H1H6.stop();
                H1H6.release();
                H1H6 = MediaPlayer.create(Atraining_Wit.this, R.raw.h1h6);
                temp_voice = "1";
                // Calibration is enabled only for H2 and H7, whose handlers subtract zeroSet from
                // the azimuth.
                btnBar_jz.setEnabled(false);
                seekBar.setMax(40);
                H1.setEnabled(false);
                editor.putString("H1", "false");
                Str_Homework = "腕关节上下活动训练";
                imgBar_1.setImageResource(R.drawable.h1up);
                imgBar_2.setImageResource(R.drawable.up);
                // Setting progress triggers the seek listener, making pBar_2's max 40 for the
                // up/down target.
                seekBar.setProgress(40);
                pBar_2.setProgress(0);
                H1H6.start();
            } else if (id == R.id.rB_h2) {
                H1H6.stop();
                H3H8.stop();
                H4H9.stop();
                H5H10.stop();
                H2H7.stop();
                H2H7.release();
                H2H7 = MediaPlayer.create(Atraining_Wit.this, R.raw.h2h7);
                temp_voice = "2";
                btnBar_jz.setEnabled(true);
                // The max is set before the progress because setProgress clamps to the current
                // max: after H1 (max 40), calling setProgress(60) first would leave the target at
                // 40.
                seekBar.setMax(60);
                H2.setEnabled(false);
                editor.putString("H2", "false");
                Str_Homework = "腕关节左右活动训练";
                imgBar_1.setImageResource(R.drawable.hleft);
                imgBar_2.setImageResource(R.drawable.left);
                seekBar.setProgress(60);
                pBar_2.setProgress(0);
                tVBar_ss.setText("实时数值");
                H2H7.start();
            } else if (id == R.id.rB_h3) {
                H1H6.stop();
                H2H7.stop();
                H4H9.stop();
                H5H10.stop();
                H3H8.stop();
                H3H8.release();
                H3H8 = MediaPlayer.create(Atraining_Wit.this, R.raw.h3h8);
                temp_voice = "3";
                btnBar_jz.setEnabled(false);
                seekBar.setMax(100);
                H3.setEnabled(false);
                editor.putString("H3", "false");
                Str_Homework = "腕关节旋转翻腕训练";
                imgBar_1.setImageResource(R.drawable.hsright);
                imgBar_2.setImageResource(R.drawable.right);
                // The target is 90 degrees on a 0–100 scale, giving a match window of 88 to 92.
                seekBar.setProgress(90);
                pBar_2.setProgress(0);
                tVBar_ss.setText("实时数值");
                H3H8.start();
            } else if (id == R.id.rB_h4) {
                H1H6.stop();
                H2H7.stop();
                H3H8.stop();
                H5H10.stop();
                H4H9.stop();
                H4H9.release();
                H4H9 = MediaPlayer.create(Atraining_Wit.this, R.raw.h4h9);
                temp_voice = "4";
                btnBar_jz.setEnabled(false);
                seekBar.setMax(100);
                H4.setEnabled(false);
                editor.putString("H4", "false");
                Str_Homework = "右手抓握训练";
                imgBar_1.setImageResource(R.drawable.hgripfree);
                imgBar_2.setImageResource(R.drawable.gfree);
                // For grip, the target is a count of 30 taps rather than an angle.
                seekBar.setProgress(30);
                pBar_2.setProgress(0);
                tVBar_ss.setText("实时数值");
                // Attaches the tap counter to imgBar_2, the image that shows the grip icon for the
                // right hand.
                initH4();
                H4H9.start();
            } else if (id == R.id.rB_h5) {
                H1H6.stop();
                H2H7.stop();
                H3H8.stop();
                H4H9.stop();
                H5H10.stop();
                H5H10.release();
                H5H10 = MediaPlayer.create(Atraining_Wit.this, R.raw.h5h10);
                temp_voice = "5";
                btnBar_jz.setEnabled(false);
                seekBar.setMax(100);
                H5.setEnabled(false);
                editor.putString("H5", "false");
                Str_Homework = "右手按压训练";
                imgBar_1.setImageResource(R.drawable.fingerup);
                imgBar_2.setImageResource(R.drawable.gfree);
                seekBar.setProgress(30);
                pBar_2.setProgress(0);
                tVBar_ss.setText("实时数值");
                initH5();
                H5H10.start();
            } else if (id == R.id.rB_h6) {
                H2H7.stop();
                H3H8.stop();
                H4H9.stop();
                H5H10.stop();
                H1H6.stop();
                H1H6.release();
                H1H6 = MediaPlayer.create(Atraining_Wit.this, R.raw.h1h6);
                temp_voice = "1";
                btnBar_jz.setEnabled(false);
                seekBar.setMax(40);
                H6.setEnabled(false);
                editor.putString("H6", "false");
                Str_Homework = "左腕关节上下活动训练";
                imgBar_1.setImageResource(R.drawable.up);
                imgBar_2.setImageResource(R.drawable.h1up);
                seekBar.setProgress(40);
                pBar_2.setProgress(0);
                tVBar_ss.setText("实时数值");
                H1H6.start();
            } else if (id == R.id.rB_h7) {
                H1H6.stop();
                H3H8.stop();
                H4H9.stop();
                H5H10.stop();
                H2H7.stop();
                H2H7.release();
                H2H7 = MediaPlayer.create(Atraining_Wit.this, R.raw.h2h7);
                temp_voice = "2";
                btnBar_jz.setEnabled(true);
                seekBar.setMax(60);
                H7.setEnabled(false);
                editor.putString("H7", "false");
                Str_Homework = "左腕关节左右活动训练";
                imgBar_1.setImageResource(R.drawable.left);
                imgBar_2.setImageResource(R.drawable.hleft);
                seekBar.setProgress(60);
                pBar_2.setProgress(0);
                tVBar_ss.setText("实时数值");
                H2H7.start();
            } else if (id == R.id.rB_h8) {
                H1H6.stop();
                H2H7.stop();
                H4H9.stop();
                H5H10.stop();
                H3H8.stop();
                H3H8.release();
                H3H8 = MediaPlayer.create(Atraining_Wit.this, R.raw.h3h8);
                temp_voice = "3";
                btnBar_jz.setEnabled(false);
                seekBar.setMax(100);
                H8.setEnabled(false);
                editor.putString("H8", "false");
                Str_Homework = "左腕关节旋转翻腕训练";
                imgBar_1.setImageResource(R.drawable.right);
                imgBar_2.setImageResource(R.drawable.hsright);
                seekBar.setProgress(90);
                pBar_2.setProgress(0);
                tVBar_ss.setText("实时数值");
                H3H8.start();
            } else if (id == R.id.rB_h9) {
                H1H6.stop();
                H2H7.stop();
                H3H8.stop();
                H5H10.stop();
                H4H9.stop();
                H4H9.release();
                H4H9 = MediaPlayer.create(Atraining_Wit.this, R.raw.h4h9);
                temp_voice = "4";
                btnBar_jz.setEnabled(false);
                seekBar.setMax(100);
                H9.setEnabled(false);
                editor.putString("H9", "false");
                Str_Homework = "左手抓握训练";
                imgBar_1.setImageResource(R.drawable.gfree);
                imgBar_2.setImageResource(R.drawable.hgripfree1);
                seekBar.setProgress(30);
                pBar_2.setProgress(0);
                tVBar_ss.setText("实时数值");
                // The left-hand versions put the grip icon in imgBar_1, so the tap counter is
                // attached there instead.
                initH9();
                H4H9.start();
            } else if (id == R.id.rB_h10) {
                H1H6.stop();
                H2H7.stop();
                H3H8.stop();
                H4H9.stop();
                H5H10.stop();
                H5H10.release();
                H5H10 = MediaPlayer.create(Atraining_Wit.this, R.raw.h5h10);
                temp_voice = "5";
                btnBar_jz.setEnabled(false);
                seekBar.setMax(100);
                H10.setEnabled(false);
                editor.putString("H10", "false");
                Str_Homework = "左手按压训练";
                imgBar_1.setImageResource(R.drawable.gfree);
                imgBar_2.setImageResource(R.drawable.fingerup1);
                seekBar.setProgress(30);
                pBar_2.setProgress(0);
                tVBar_ss.setText("实时数值");
                initH10();
                H5H10.start();
            }
            // commit writes synchronously, so the "false" flag is stored before a later reset
            // rereads it.
            editor.commit();
            //启动传感器
            startSensors();

            //上传训练记录
            new PusernameAsyncTask_HomeWork().execute();
        }
    }

    /**
     * Up/down exercise: reads roll in degrees. A positive roll switches the target to 30 and a
     * negative roll to 40. rs is read before setMax, so the first event after the sign changes
     * still compares against the old target; for example, rolling from -10 to +5 compares 5
     * against 40 once, and later events compare against 30.
     */
    private void H1sensorchanged() {
        // The chained assignment also writes the degree value back into orientations[2].
        float temp = orientations[2] = (float) (Math.toDegrees(orientations[2]));
        tVBar_ss.setText(Integer.toString((int) temp));
        //获得陀螺仪传感器的值
        int ss = (int) temp;
        //获得SeekBar读取的进度数值
        int rs = pBar_2.getMax();
        // A reading of exactly 0 matches neither branch, so the images and progress stay as they
        // were.
        if (ss > 0) {
            seekBar.setMax(30);
            seekBar.setProgress(30);
            //判断传感器传递的反馈情况
            imgBar_1.setImageResource(R.drawable.h1up);
            imgBar_2.setImageResource(R.drawable.up);
            pBar_2.setProgress((int) temp);
            //如果传感器获得的值，在进度条进度上下2的位置，则视为满分
            if ((Math.abs(ss) >= rs - 2) & (Math.abs(ss) <= rs + 2)) {
                vibrator_init();
                okSound();
            }
        }
        //判断传感器传递的反馈情况
        if (ss < 0) {
            seekBar.setMax(40);
            seekBar.setProgress(40);
            imgBar_1.setImageResource(R.drawable.h1down);
            imgBar_2.setImageResource(R.drawable.down);
            pBar_2.setProgress((int) Math.abs(temp));
            //如果传感器获得的值，在进度条进度上下2的位置，则视为满分
            if ((Math.abs(ss) >= rs - 2) & (Math.abs(ss) <= rs + 2)) {
                vibrator_init();
                okSound();
            }
        }
    }

    private void vibrator_init() {
        // The first value is the delay before the motor turns on, and the rest alternate on and
        // off, making two 400 ms pulses over 1000 ms in total.
        long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
        // A repeat index of -1 plays the pattern once with no looping.
        vibrator.vibrate(pattern, -1);      //重复两次上面的ms震动
    }

    /**
     * Left/right exercise: the azimuth in degrees, shifted by the calibration offset. With zeroSet
     * 10 and an azimuth of 70, ss is 60, which matches the H2 target of 60.
     */
    private void H2sensorchanged() {
        //左右
        //处理数据
        float temp = orientations[0] = (float) (Math.toDegrees(orientations[0]));
        tVBar_ss.setText(Integer.toString((int) temp - zeroSet));
        //数据0校准
        int ss = (int) temp - zeroSet;
        int rs = pBar_2.getMax();
        if (ss > 0) {
            imgBar_1.setImageResource(R.drawable.hright);
            imgBar_2.setImageResource(R.drawable.right);
            pBar_2.setProgress((int) temp - zeroSet);
        }

        // Unlike H1, the window is checked outside the sign branches, so it applies in both
        // directions with one target.
        if ((Math.abs(ss) >= rs - 2) & (Math.abs(ss) <= rs + 2)) {
            vibrator_init();
            okSound();
        }

        if (ss < 0) {
            imgBar_1.setImageResource(R.drawable.hleft);
            imgBar_2.setImageResource(R.drawable.left);
            pBar_2.setProgress(Math.abs((int) temp - zeroSet));
        }
    }

    /**
     * Wrist-turn exercise: uses pitch, which getOrientation keeps within -90 to 90 degrees, with
     * no calibration offset.
     */
    private void H3sensorchanged() {
        //翻腕
        //处理数据
        float temp = orientations[1] = (float) (Math.toDegrees(orientations[1]));
        tVBar_ss.setText(Integer.toString((int) temp));
        int ss = (int) temp;
        int rs = pBar_2.getMax();
        if (ss > 0) {
            imgBar_1.setImageResource(R.drawable.hsright);
            imgBar_2.setImageResource(R.drawable.right);
            pBar_2.setProgress((int) temp);
        }

        if ((Math.abs(ss) >= rs - 2) & (Math.abs(ss) <= rs + 2)) {
            vibrator_init();
            okSound();
        }

        if (ss < 0) {
            imgBar_1.setImageResource(R.drawable.hsleft);
            imgBar_2.setImageResource(R.drawable.left);
            pBar_2.setProgress((int) Math.abs(temp));
        }
    }

    /**
     * Mirror of H1 for the left hand: the same roll reading and the same 30/40 targets, with the
     * image views swapped.
     */
    private void H6sensorchanged() {
        float temp = orientations[2] = (float) (Math.toDegrees(orientations[2]));
        tVBar_ss.setText(Integer.toString((int) temp));
        int ss = (int) temp;
        int rs = pBar_2.getMax();

        if (ss > 0) {
            seekBar.setMax(30);
            seekBar.setProgress(30);
            imgBar_2.setImageResource(R.drawable.h1down);
            imgBar_1.setImageResource(R.drawable.down);
            pBar_2.setProgress((int) temp);
        }

        // Uses rs as read before this event's setMax, the same one-event lag as in H1.
        if ((Math.abs(ss) >= rs - 2) & (Math.abs(ss) <= rs + 2)) {
            vibrator_init();
            okSound();
        }

        if (ss < 0) {
            seekBar.setMax(40);
            seekBar.setProgress(40);
            imgBar_2.setImageResource(R.drawable.h1up);
            imgBar_1.setImageResource(R.drawable.up);
            pBar_2.setProgress((int) Math.abs(temp));
        }
    }

    /**
     * Mirror of H2: the same calibrated azimuth, with left and right images swapped between the
     * two views.
     */
    private void H7sensorchanged() {
        float temp = orientations[0] = (float) (Math.toDegrees(orientations[0]));
        tVBar_ss.setText(Integer.toString((int) temp - zeroSet));
        //数据0校准
        int ss = (int) temp - zeroSet;
        int rs = pBar_2.getMax();
        if (ss > 0) {
            imgBar_2.setImageResource(R.drawable.hleft);
            imgBar_1.setImageResource(R.drawable.left);
            pBar_2.setProgress((int) temp - zeroSet);
        }

        if ((Math.abs(ss) >= rs - 2) & (Math.abs(ss) <= rs + 2)) {
            vibrator_init();
            okSound();
        }

        if (ss < 0) {
            imgBar_2.setImageResource(R.drawable.hright);
            imgBar_1.setImageResource(R.drawable.right);
            pBar_2.setProgress(Math.abs((int) temp - zeroSet));
        }
    }

    /**
     * Mirror of H3: the same pitch reading with the image views swapped.
     */
    private void H8sensorchanged() {
        float temp = orientations[1] = (float) (Math.toDegrees(orientations[1]));
        tVBar_ss.setText(Integer.toString((int) temp));
        int ss = (int) temp;
        int rs = pBar_2.getMax();
        if (ss > 0) {
            imgBar_2.setImageResource(R.drawable.hsright);
            imgBar_1.setImageResource(R.drawable.right);
            pBar_2.setProgress((int) temp);
        }

        if ((Math.abs(ss) >= rs - 2) & (Math.abs(ss) <= rs + 2)) {
            vibrator_init();
            okSound();
        }

        if (ss < 0) {
            imgBar_2.setImageResource(R.drawable.hsleft);
            imgBar_1.setImageResource(R.drawable.left);
            pBar_2.setProgress((int) Math.abs(temp));
        }
    }

    /**
     * Turns imgBar_2 into a tap counter for right-hand grip. Each touch-down adds 1 to pBar_2, and
     * reaching the max (30) vibrates, plays the ok sound and starts a new set from 0.
     */
    private void initH4() {
        imgBar_2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Drawables loaded from the same resource share a ConstantState, so this tests
                // whether imgBar_2 currently shows the free or held grip icon; touches on any
                // other icon are ignored.
                if (imgBar_2.getDrawable().getCurrent().getConstantState()
                        .equals(getResources().getDrawable(R.drawable.gfree).getConstantState()) ||
                        imgBar_2.getDrawable().getCurrent().getConstantState().
                                equals(getResources().getDrawable(R.drawable.ghold).getConstantState())) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 手指接触屏幕
                            imgBar_1.setImageResource(R.drawable.hgriphold);
                            imgBar_2.setImageResource(R.drawable.ghold);
                            // With max 30, the 30th touch-down makes progress equal to max and
                            // triggers the set-complete branch.
                            pBar_2.incrementProgressBy(1);
                            rightSound();
                            if (pBar_2.getProgress() == pBar_2.getMax()) {
                                vibrator_init();
                                okSound();
                                pBar_2.setProgress(0);
                                // The seek bar goes back to the starting target of 30, which
                                // the seek listener copies into pBar_2's max for the next set.
                                seekBar.setProgress(30);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // 手指在屏幕上移动
                            break;
                        case MotionEvent.ACTION_UP:
                            // 手指从屏幕离开
                            imgBar_1.setImageResource(R.drawable.hgripfree);
                            imgBar_2.setImageResource(R.drawable.gfree);
                            break;
                    }
                }
                // Returning true on ACTION_DOWN is what makes the view receive the following
                // ACTION_UP that restores the free icon.
                return true;
            }
        });
    }

    /**
     * The same tap counter as initH4, for the right-hand press exercise, with finger icons shown
     * in imgBar_1.
     */
    private void initH5() {
        imgBar_2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (imgBar_2.getDrawable().getCurrent().getConstantState()
                        .equals(getResources().getDrawable(R.drawable.gfree).getConstantState()) ||
                        imgBar_2.getDrawable().getCurrent().getConstantState().
                                equals(getResources().getDrawable(R.drawable.ghold).getConstantState())) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 手指接触屏幕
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
                        case MotionEvent.ACTION_MOVE:
                            // 手指在屏幕上移动
                            break;
                        case MotionEvent.ACTION_UP:
                            // 手指从屏幕离开
                            imgBar_1.setImageResource(R.drawable.fingerup);
                            imgBar_2.setImageResource(R.drawable.gfree);
                            break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Left-hand grip counter: the roles of imgBar_1 and imgBar_2 are swapped compared with initH4.
     */
    private void initH9() {
        imgBar_1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (imgBar_1.getDrawable().getCurrent().getConstantState()
                        .equals(getResources().getDrawable(R.drawable.gfree).getConstantState()) ||
                        imgBar_1.getDrawable().getCurrent().getConstantState().
                                equals(getResources().getDrawable(R.drawable.ghold).getConstantState())) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 手指接触屏幕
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
                        case MotionEvent.ACTION_MOVE:
                            // 手指在屏幕上移动
                            break;
                        case MotionEvent.ACTION_UP:
                            // 手指从屏幕离开
                            imgBar_2.setImageResource(R.drawable.hgripfree1);
                            imgBar_1.setImageResource(R.drawable.gfree);
                            break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Left-hand press counter, mirroring initH5 with the image views swapped.
     */
    private void initH10() {
        imgBar_1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (imgBar_1.getDrawable().getCurrent().getConstantState()
                        .equals(getResources().getDrawable(R.drawable.gfree).getConstantState()) ||
                        imgBar_1.getDrawable().getCurrent().getConstantState().
                                equals(getResources().getDrawable(R.drawable.ghold).getConstantState())) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 手指接触屏幕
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
                        case MotionEvent.ACTION_MOVE:
                            // 手指在屏幕上移动
                            break;
                        case MotionEvent.ACTION_UP:
                            // 手指从屏幕离开
                            imgBar_2.setImageResource(R.drawable.fingerup1);
                            imgBar_1.setImageResource(R.drawable.gfree);
                            break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Arguments: sound ID, left and right volume 1, priority 0, loop 0 (play once), playback rate
     * 1.
     */
    private void okSound() {
        soundPool.play(soundMap.get(2), 1, 1, 0, 0, 1);//播放声音
    }

    /**
     * Short click played on each counted tap, while okSound marks a reached target.
     */
    private void rightSound() {
        soundPool.play(soundMap.get(3), 1, 1, 0, 0, 1);//播放声音
    }

    /**
     * Each player is stopped, reset and released in that order, then set to null along with the
     * sound pool, so onRestart must rebuild them all before any sound plays again.
     */
    @Override
    public void onStop() {
        super.onStop();
        //判断播放器是否已释放
        if (PLAY1 != null || H1H6 != null) {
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

            PLAY1 = null;
            H1H6 = null;
            H2H7 = null;
            H3H8 = null;
            H4H9 = null;
            H5H10 = null;
            soundPool.stop(2);
            soundPool.stop(3);
            soundPool.release();
            // Dropping the pool reference means soundPool must be rebuilt before okSound or
            // rightSound runs again.
            soundPool = null;
            vibrator.cancel();
        }
    }

    /**
     * Back from another screen: makes again the players and the sound pool that onStop released.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        PLAY1 = MediaPlayer.create(Atraining_Wit.this, R.raw.play1);
        H1H6 = MediaPlayer.create(Atraining_Wit.this, R.raw.h1h6);
        H2H7 = MediaPlayer.create(Atraining_Wit.this, R.raw.h2h7);
        H3H8 = MediaPlayer.create(Atraining_Wit.this, R.raw.h3h8);
        H4H9 = MediaPlayer.create(Atraining_Wit.this, R.raw.h4h9);
        H5H10 = MediaPlayer.create(Atraining_Wit.this, R.raw.h5h10);
        // Sound IDs belong to the pool that loaded them, so both soundMap entries are replaced
        // with IDs from the new pool.
        soundPool = new SoundPool(60, AudioManager.STREAM_SYSTEM, 5);
        soundMap.put(2, soundPool.load(this, R.raw.ok, 1));
        soundMap.put(3, soundPool.load(this, R.raw.right, 1));
    }

    //训练记录上传
    private class PusernameAsyncTask_HomeWork extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            final String methodName = "AddHomeWork";
            String P_date;
            // P_date is the local date formatted with this pattern; the same date is also sent
            // split into numeric year, month and day.
            DateFormat df = new SimpleDateFormat("yyyy年M月d日");
            Date date = new Date(System.currentTimeMillis());
            P_date = df.format(date);

            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so March yields 2 and the +1 makes it 3.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            // Create a new SoapObject with the namespace of the web service
            // You can find the namespace in the .NET web service code or in the WSDL document
            final SoapObject soapObject = new SoapObject("https://namespace.example/", methodName);

            // 添加用户名和密码
            Element[] header = new Element[1];
            header[0] = new Element().createElement("https://namespace.example/", "MySoapHeader ");
            Element username = new Element().createElement("https://namespace.example/", "UserName");
            username.addChild(Node.TEXT, "YOUR_USERNAME");
            header[0].addChild(Node.ELEMENT, username);
            Element password = new Element().createElement("https://namespace.example/", "PassWord");
            password.addChild(Node.TEXT, "YOUR_PASSWORD");
            header[0].addChild(Node.ELEMENT, password);

            // Assign it as the property of the web service
            soapObject.addProperty("P_username", P_UID);
            soapObject.addProperty("P_date", P_date);
            soapObject.addProperty("P_plan1", Str_Homework);
            soapObject.addProperty("P_plan2", "自定义训练模式");
            soapObject.addProperty("P_progress", "完成");
            soapObject.addProperty("S_year", year);
            soapObject.addProperty("S_month", month);
            soapObject.addProperty("S_day", day);

            soapObject.addProperty("R_doctor", "自主训练");
            soapObject.addProperty("R_organization", "家庭");
            soapObject.addProperty("T_time", "自主训练日期:" + P_date);
            soapObject.addProperty("R_Did", "自主训练");
            soapObject.addProperty("S_pay", "0");

            // Builds a SOAP 1.2 envelope; dotNet = true makes ksoap2 encode the body in the style
            // .NET web services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);

            envelope.headerOut = header;

            envelope.dotNet = true;
            // Assign the SoapObject created earlier as the outbound SOAP Body of the envelope
            envelope.bodyOut = soapObject;

            envelope.setOutputSoapObject(soapObject);
            HttpTransportSE httpTransportSE = new HttpTransportSE(StrURL);
            // With debug on, the transport keeps the raw request and response text.
            httpTransportSE.debug = true;
            try {
                // The SOAPAction is the namespace followed by the method name.
                httpTransportSE.call("https://namespace.example/" + methodName, envelope);
                // A reply that is not a SoapObject causes a cast exception, which the final catch
                // takes.
                SoapObject object = (SoapObject) envelope.getResponse();
                Log.d("WebService", "返回结果：" + object.toString());


            } catch (IOException e) {
                // Network, parse and other failures are only printed; the task still returns null
                // and the screen is not told.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
