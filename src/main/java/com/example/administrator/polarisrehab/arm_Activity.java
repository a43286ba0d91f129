/*
 * Lets the user pick arm-training items with parent and child checkboxes, saves the picks to
 * shared preferences, and then opens a training screen. The Onclick listener keeps each child
 * checkbox, its parent checkbox and a matching "true"/"false" string field in step after every
 * click. The confirm button copies those string fields into a map and writes it through
 * ProperTies. It then either checks for a built-in rotation-vector sensor or asks the user to
 * confirm an external sensor. Both paths pick the training screen from the ticked parent boxes
 * using the same priority order.
 */
package com.example.administrator.polarisrehab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.polarisrehab.Wit.Atraining_Wit;
import com.example.administrator.polarisrehab.Wit.Etraining_Wit;
import com.example.administrator.polarisrehab.Wit.Ltraining_Wit;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps all view references and selection strings as instance fields, so the checkbox listener and
 * the confirm handler read and write the same state.
 */
public class arm_Activity extends AppCompatActivity {
    /**
     * Lower-case cb_ boxes are the parents and capital cB_ boxes the children. cB_C stands alone
     * with no parent. The pairing is set in Onclick, not by the letters: cb_a1 drives cB_H1 to
     * cB_H5, and cb_h1 drives cB_A1 to cB_A5.
     */
    private CheckBox cb_h1, cb_a1, cb_rh, cb_ra, cb_l, cb_f, cb_rl, cb_rf, cB_H1, cB_H2, cB_H3, cB_H4, cB_H5, cB_H6, cB_H7, cB_H8, cB_H9 ,cB_H10,
            cB_A1,cB_A2,cB_A3,cB_A4,cB_A5,cB_A6,cB_A7,cB_A8,cB_A9,cB_A10,cB_L1,cB_L2,cB_L3,cB_L6,cB_L7,cB_L8,cB_F1,cB_F6,cB_C;
    /**
     * Each selection string holds "true" or "false" once Onclick has run at least once. Before any
     * checkbox click they are null. P_UID is set in onCreate.
     */
    String P_UID,strH,strH1,strA,strA1,strL,strL1,strF,strF1,strC,H1,H2,H3,H4,H5,H6,H7,H8,H9,H10,A1,A2,A3,A4,A5,A6,A7,A8,A9,A10,
            L1,L2,L3,L6,L7,L8,F1,F6, boolC;
    private Button btn_arm;
    /**
     * Only RB_arm1 is ever read; whenever it is unchecked, the confirm handler takes the
     * external-sensor path.
     */
    private RadioButton RB_arm1,RB_arm2;//数据来源选项 radiobutton
    /**
     * Used only to test whether a rotation-vector sensor exists before the built-in path goes on.
     */
    private SensorManager sensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_arm);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //获取系统传感器资源
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //父选项
        cb_h1 = findViewById(R.id.cb_h1);
        cb_a1 = findViewById(R.id.cb_a1);
        cb_rh = findViewById(R.id.cb_rh);
        cb_ra = findViewById(R.id.cb_ra);
        cb_l = findViewById(R.id.cb_l);
        cb_f = findViewById(R.id.cb_f);
        cb_rl = findViewById(R.id.cb_rl);
        cb_rf = findViewById(R.id.cb_rf);
        //子选项
        //抓握
        cB_H1 = findViewById(R.id.cB_H1);
        cB_H2 = findViewById(R.id.cB_H2);
        cB_H3 = findViewById(R.id.cB_H3);
        cB_H4 = findViewById(R.id.cB_H4);
        cB_H5 = findViewById(R.id.cB_H5);
        cB_H6 = findViewById(R.id.cB_H6);
        cB_H7 = findViewById(R.id.cB_H7);
        cB_H8 = findViewById(R.id.cB_H8);
        cB_H9 = findViewById(R.id.cB_H9);
        cB_H10 = findViewById(R.id.cB_H10);
        //人臂外展
        cB_A1 = findViewById(R.id.cB_A1);
        cB_A2 = findViewById(R.id.cB_A2);
        cB_A3 = findViewById(R.id.cB_A3);
        cB_A4 = findViewById(R.id.cB_A4);
        cB_A5 = findViewById(R.id.cB_A5);
        cB_A6 = findViewById(R.id.cB_A6);
        cB_A7 = findViewById(R.id.cB_A7);
        cB_A8 = findViewById(R.id.cB_A8);
        cB_A9 = findViewById(R.id.cB_A9);
        cB_A10 = findViewById(R.id.cB_A10);
        //前臂训练
        cB_L1 = findViewById(R.id.cB_L1);
        cB_L2 = findViewById(R.id.cB_L2);
        cB_L3 = findViewById(R.id.cB_L3);
        cB_L6 = findViewById(R.id.cB_L6);
        cB_L7 = findViewById(R.id.cB_L7);
        cB_L8 = findViewById(R.id.cB_L8);
        //前臂旋转
        cB_F1 = findViewById(R.id.cB_F1);
        cB_F6 = findViewById(R.id.cB_F6);
        //手腕训练
        cB_C = findViewById(R.id.cB_C);
        // 进行radiobutton 选择
        RB_arm1 = findViewById(R.id.RB_arm1);//内置
        RB_arm2 = findViewById(R.id.RB_arm2);

        // Null if the starting intent lacks this extra; it is saved under the same key in the
        // preferences map.
        P_UID = getIntent().getStringExtra("注册用户名");//获得带过来的用户名，唯一标识符
        btn_arm = findViewById(R.id.btn_arm);//确定
        // The selections are saved first on every confirm, before any sensor check, so they are
        // written even when no training screen opens.
        btn_arm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新建一个Map用来存储所选项目
                Map<String, String> map = new HashMap<String, String>();
                // The values are the string fields as Onclick last left them. If no checkbox has
                // been clicked yet they are null, and SharedPreferences.Editor.putString with a
                // null value removes the key instead of storing it.
                map.put("H1", H1);
                map.put("H2", H2);
                map.put("H3", H3);
                map.put("H4", H4);
                map.put("H5", H5);
                map.put("H6", H6);
                map.put("H7", H7);
                map.put("H8", H8);
                map.put("H9", H9);
                map.put("H10", H10);
                map.put("A1", A1);
                map.put("A2", A2);
                map.put("A3", A3);
                map.put("A4", A4);
                map.put("A5", A5);
                map.put("A6", A6);
                map.put("A7", A7);
                map.put("A8", A8);
                map.put("A9", A9);
                map.put("A10", A10);
                map.put("L1", L1);
                map.put("L2", L2);
                map.put("L3", L3);
                map.put("L6", L6);
                map.put("L7", L7);
                map.put("L8", L8);
                map.put("F1", F1);
                map.put("F6", F6);
                // The wrist item goes under "boolC"; strC carries the same value and goes under
                // "strC".
                map.put("boolC", boolC);
                map.put("strA", strA);
                map.put("strA1", strA1);
                map.put("strF", strF);
                map.put("strF1", strF1);
                map.put("strL", strL);
                map.put("strL1", strL1);
                map.put("strC", strC);
                // The user name is stored in the same file as the selections, under the intent key
                // it arrived with.
                map.put("注册用户名", P_UID);
                //利用properties保存所做设定
                ProperTies.setPropertiesMap(getApplicationContext(), map);
                // The built-in path runs when RB_arm1 is ticked. Otherwise the external path runs,
                // and it first asks for confirmation.
                if (RB_arm1.isChecked())            //如果radiobutton选择的是内置传感器 ，
                {
                    // getDefaultSensor returns null when the device has no rotation-vector sensor.
                    // In that case only a toast is shown and no screen opens.
                    if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) //如果内置传感器可以使用
                    {
                      INsensor();//跳转至内置传感器训练界面
                    } else//如果内置传感器使用不了
                    {
                        Toast.makeText(arm_Activity.this, "此设备未找到可用传感器，请尝试更换硬件或者选购外接训练设备！", Toast.LENGTH_SHORT).show();
                    }
                }
                else//外接传感器，则具有蓝牙功能的设备
                {
                    // The dialog does not block, so no navigation happens here; it happens later
                    // in click_yes.
                    EXsensor_dialog();
                }
            }

            //当使用内置传感器，且传感器工作正常时，跳转界面到训练界面
            private void INsensor() {
                // Priority order: a ticked cb_a1 or cb_ra wins, then cb_h1 or cb_rh, then any of
                // the remaining parents or cB_C. The negated tests in the later branches repeat
                // what the else chain already guarantees. Example: cb_ra and cb_l both ticked
                // opens Atraining_Activity; only cb_rh and cb_f ticked opens Etraining_activity.
                if (cb_a1.isChecked() || cb_ra.isChecked()) {
                    Intent intent = new Intent(arm_Activity.this, Atraining_Activity.class);
                    startActivity(intent);
                } else if ((!cb_a1.isChecked()) && (!cb_ra.isChecked()) && (cb_h1.isChecked() || cb_rh.isChecked())) {
                    Intent intent = new Intent(arm_Activity.this, Etraining_activity.class);
                    startActivity(intent);
                } else if ((!cb_a1.isChecked()) && (!cb_ra.isChecked()) && (!cb_h1.isChecked()) && (!cb_rh.isChecked())
                        && (cb_l.isChecked() || cb_rl.isChecked() || cB_C.isChecked() || cb_f.isChecked() || cb_rf.isChecked())) {
                    // Also reached when only the wrist box cB_C is ticked, since it has no parent
                    // of its own.
                    Intent intent = new Intent(arm_Activity.this, Ltraining_Activity.class);
                    startActivity(intent);
                } else {
                    // Reached when no parent box and not cB_C is ticked. After any checkbox click,
                    // Onclick ticks a parent whenever one of its children is ticked, so this then
                    // also means no child is ticked.
                    Toast.makeText(arm_Activity.this, "您尚未选择训练项目？！", Toast.LENGTH_SHORT).show();
                }
            }


            /**
             * 外接传感器界面提示
             */
            private void EXsensor_dialog() {
                // Builds and shows a confirmation dialog. The user's answer arrives later in
                // click_yes or click_no.
                AlertDialog.Builder dialog = new AlertDialog.Builder(arm_Activity.this);//创建构造器
                dialog.setTitle("外接传感器");//设置标题
                dialog.setMessage("请确认外接传感器设备蓝牙连接已完成？如果是，请选择“确定”，否则选“取消”！");//设置内容
                // click_yes and click_no are field initializers of this anonymous listener, so
                // they already exist when EXsensor_dialog runs.
                dialog.setPositiveButton("确定", click_yes);
                dialog.setNegativeButton("取消", click_no);
                dialog.create().show();// 创建AlertDialog对象 并将对话框显示出来
            }
            // Handles the positive button: repeats the INsensor routing but opens the
            // external-sensor screens from the Wit package.
            private DialogInterface.OnClickListener click_yes = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OutsideSensor();
                }

                //当选择外接传感器，并且传感器蓝牙连接正常后，跳转界面到训练界面
                private void OutsideSensor() {
                    // Uses the same priority order and conditions as INsensor. Change both
                    // together so the two sensor paths keep opening matching screens.
                    if (cb_a1.isChecked() || cb_ra.isChecked()) {
                        Intent intent = new Intent(arm_Activity.this, Atraining_Wit.class);
                        startActivity(intent);
                    } else if ((!cb_a1.isChecked()) && (!cb_ra.isChecked()) && (cb_h1.isChecked() || cb_rh.isChecked())) {
                        Intent intent = new Intent(arm_Activity.this, Etraining_Wit.class);
                        startActivity(intent);
                    } else if ((!cb_a1.isChecked()) && (!cb_ra.isChecked()) && (!cb_h1.isChecked()) && (!cb_rh.isChecked())
                            && (cb_l.isChecked() || cb_rl.isChecked() || cB_C.isChecked() || cb_f.isChecked() || cb_rf.isChecked())) {
                        Intent intent = new Intent(arm_Activity.this, Ltraining_Wit.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(arm_Activity.this, "您尚未选择训练项目！", Toast.LENGTH_SHORT).show();
                    }

                }
            };
            // Handles the negative button by only dismissing the dialog; the preferences were
            // already saved before the dialog was shown.
            private DialogInterface.OnClickListener click_no = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();//取消弹出框
                }
            };
        });
        // Listeners are attached after every view is found, because setCBListener dereferences
        // each checkbox field.
        setCBListener();//添加复选框事件监听函数
    }

    /**
     * 设置复选框监听函数
     */
    private void setCBListener() {

        // One listener instance serves all checkboxes and tells them apart by view id.
        Onclick onclick = new Onclick();
        cb_h1.setOnClickListener(onclick);
        cb_a1.setOnClickListener(onclick);
        cb_rh.setOnClickListener(onclick);
        cb_ra.setOnClickListener(onclick);
        cb_l.setOnClickListener(onclick);
        cb_f.setOnClickListener(onclick);
        cb_rl.setOnClickListener(onclick);
        cb_rf.setOnClickListener(onclick);

        cB_H1.setOnClickListener(onclick);
        cB_H2.setOnClickListener(onclick);
        cB_H3.setOnClickListener(onclick);
        cB_H4.setOnClickListener(onclick);
        cB_H5.setOnClickListener(onclick);
        cB_H6.setOnClickListener(onclick);
        cB_H7.setOnClickListener(onclick);
        cB_H8.setOnClickListener(onclick);
        cB_H9.setOnClickListener(onclick);
        cB_H10.setOnClickListener(onclick);

        cB_A1.setOnClickListener(onclick);
        cB_A2.setOnClickListener(onclick);
        cB_A3.setOnClickListener(onclick);
        cB_A4.setOnClickListener(onclick);
        cB_A5.setOnClickListener(onclick);
        cB_A6.setOnClickListener(onclick);
        cB_A7.setOnClickListener(onclick);
        cB_A8.setOnClickListener(onclick);
        cB_A9.setOnClickListener(onclick);
        cB_A10.setOnClickListener(onclick);

        cB_L1.setOnClickListener(onclick);
        cB_L2.setOnClickListener(onclick);
        cB_L3.setOnClickListener(onclick);
        cB_L6.setOnClickListener(onclick);
        cB_L7.setOnClickListener(onclick);
        cB_L8.setOnClickListener(onclick);

        cB_F1.setOnClickListener(onclick);
        cB_F6.setOnClickListener(onclick);
        // cB_C gets the listener too, so boolC and strC are updated when it is clicked.
        cB_C.setOnClickListener(onclick);
    }

    /**
     * 监听类，主要是监听各个复选框是否被 勾选
     */
    public class Onclick implements View.OnClickListener {

         /**
          * A checkbox toggles itself before its click listener runs, so isChecked already reports
          * the new state here. Three stages run in fixed order: push a clicked parent's state down
          * to its children, re-read every child into its string field, then recompute every parent
          * from its children. Calling setChecked from code does not fire OnClickListener, so these
          * updates cause no nested onClick calls.
          */
         @Override
        public void onClick(View v) {
            // Only the eight parent ids are matched; a click on a child or on cB_C goes straight
            // to the resync below.
            int id = v.getId();
            if (id == R.id.cb_a1) {
                    // The string assignments in these branches are overwritten with the same
                    // values by the resync block; the checkbox changes are what take effect.
                    if (cb_a1.isChecked()) {
                        // cb_a1 controls cB_H1 to cB_H5.
                        cB_H1.setChecked(true);
                        H1 = "true";
                        cB_H2.setChecked(true);
                        H2 = "true";
                        cB_H3.setChecked(true);
                        H3 = "true";
                        cB_H4.setChecked(true);
                        H4 = "true";
                        cB_H5.setChecked(true);
                        H5 = "true";
                    } else {
                        cB_H1.setChecked(false);
                        H1 = "false";
                        cB_H2.setChecked(false);
                        H2 = "false";
                        cB_H3.setChecked(false);
                        H3 = "false";
                        cB_H4.setChecked(false);
                        H4 = "false";
                        cB_H5.setChecked(false);
                        H5 = "false";

                    }
            } else if (id == R.id.cb_h1) {
                    // cb_h1 controls cB_A1 to cB_A5.
                    if (cb_h1.isChecked()) {
                        cB_A1.setChecked(true);
                        A1 = "true";
                        cB_A2.setChecked(true);
                        A2 = "true";
                        cB_A3.setChecked(true);
                        A3 = "true";
                        cB_A4.setChecked(true);
                        A4 = "true";
                        cB_A5.setChecked(true);
                        A5 = "true";
                    } else {
                        cB_A1.setChecked(false);
                        A1 = "false";
                        cB_A2.setChecked(false);
                        A2 = "false";
                        cB_A3.setChecked(false);
                        A3 = "false";
                        cB_A4.setChecked(false);
                        A4 = "false";
                        cB_A5.setChecked(false);
                        A5 = "false";
                    }
            } else if (id == R.id.cb_rh) {
                    // cb_rh controls cB_A6 to cB_A10.
                    if (cb_rh.isChecked()) {
                        cB_A6.setChecked(true);
                        A6 = "true";
                        cB_A7.setChecked(true);
                        A7 = "true";
                        cB_A8.setChecked(true);
                        A8 = "true";
                        cB_A9.setChecked(true);
                        A9 = "true";
                        cB_A10.setChecked(true);
                        A10 = "true";
                    } else {
                        cB_A6.setChecked(false);
                        A6 = "false";
                        cB_A7.setChecked(false);
                        A7 = "false";
                        cB_A8.setChecked(false);
                        A8 = "false";
                        cB_A9.setChecked(false);
                        A9 = "false";
                        cB_A10.setChecked(false);
                        A10 = "false";
                    }
            } else if (id == R.id.cb_ra) {
                    // cb_ra controls cB_H6 to cB_H10.
                    if (cb_ra.isChecked()) {
                        cB_H6.setChecked(true);
                        H6 = "true";
                        cB_H7.setChecked(true);
                        H7 = "true";
                        cB_H8.setChecked(true);
                        H8 = "true";
                        cB_H9.setChecked(true);
                        H9 = "true";
                        cB_H10.setChecked(true);
                        H10 = "true";
                    } else {
                        cB_H6.setChecked(false);
                        H6 = "false";
                        cB_H7.setChecked(false);
                        H7 = "false";
                        cB_H8.setChecked(false);
                        H8 = "false";
                        cB_H9.setChecked(false);
                        H9 = "false";
                        cB_H10.setChecked(false);
                        H10 = "false";
                    }
            } else if (id == R.id.cb_l) {
                    // cb_l controls cB_L1 to cB_L3.
                    if (cb_l.isChecked()) {
                        cB_L1.setChecked(true);
                        L1 = "true";
                        cB_L2.setChecked(true);
                        L2 = "true";
                        cB_L3.setChecked(true);
                        L3 = "true";

                    } else {
                        cB_L1.setChecked(false);
                        L1 = "false";
                        cB_L2.setChecked(false);
                        L2 = "false";
                        cB_L3.setChecked(false);
                        L3 = "false";
                    }
            } else if (id == R.id.cb_rl) {
                    // cb_rl controls cB_L6 to cB_L8.
                    if (cb_rl.isChecked()) {
                        cB_L6.setChecked(true);
                        L6 = "true";
                        cB_L7.setChecked(true);
                        L7 = "true";
                        cB_L8.setChecked(true);
                        L8 = "true";
                    } else {
                        cB_L6.setChecked(false);
                        L6 = "false";
                        cB_L7.setChecked(false);
                        L7 = "false";
                        cB_L8.setChecked(false);
                        L8 = "false";
                    }
            } else if (id == R.id.cb_f) {
                    // cb_f and cb_rf each control a single child, cB_F1 and cB_F6.
                    if (cb_f.isChecked()) {
                        cB_F1.setChecked(true);
                        F1 = "true";
                    } else {
                        cB_F1.setChecked(false);
                        F1 = "false";
                    }
            } else if (id == R.id.cb_rf) {
                    if (cb_rf.isChecked()) {
                        cB_F6.setChecked(true);
                        F6 = "true";
                    } else {
                        cB_F6.setChecked(false);
                        F6 = "false";
                    }
            }
            // Every child is re-read on each click, whichever box was clicked, so each string
            // field matches its box. This also fills the fields that were still null.
            if (cB_H1.isChecked()) {
                H1 = "true";
            } else {
                H1 = "false";
            }
            if (cB_H2.isChecked()) {
                H2 = "true";
            } else {
                H2 = "false";
            }
            if (cB_H3.isChecked()) {
                H3 = "true";
            } else {
                H3 = "false";
            }
            if (cB_H4.isChecked()) {
                H4 = "true";
            } else {
                H4 = "false";
            }
            if (cB_H5.isChecked()) {
                H5 = "true";
            } else {
                H5 = "false";
            }
            if (cB_H6.isChecked()) {
                H6 = "true";
            } else {
                H6 = "false";
            }
            if (cB_H7.isChecked()) {
                H7 = "true";
            } else {
                H7 = "false";
            }
            if (cB_H8.isChecked()) {
                H8 = "true";
            } else {
                H8 = "false";
            }
            if (cB_H9.isChecked()) {
                H9 = "true";
            } else {
                H9 = "false";
            }
            if (cB_H10.isChecked()) {
                H10 = "true";
            } else {
                H10 = "false";
            }

            if (cB_A1.isChecked()) {
                A1 = "true";
            } else {
                A1 = "false";
            }
            if (cB_A2.isChecked()) {
                A2 = "true";
            } else {
                A2 = "false";
            }
            if (cB_A3.isChecked()) {
                A3 = "true";
            } else {
                A3 = "false";
            }
            if (cB_A4.isChecked()) {
                A4 = "true";
            } else {
                A4 = "false";
            }
            if (cB_A5.isChecked()) {
                A5 = "true";
            } else {
                A5 = "false";
            }
            if (cB_A6.isChecked()) {
                A6 = "true";
            } else {
                A6 = "false";
            }
            if (cB_A7.isChecked()) {
                A7 = "true";
            } else {
                A7 = "false";
            }
            if (cB_A8.isChecked()) {
                A8 = "true";
            } else {
                A8 = "false";
            }
            if (cB_A9.isChecked()) {
                A9 = "true";
            } else {
                A9 = "false";
            }
            if (cB_A10.isChecked()) {
                A10 = "true";
            } else {
                A10 = "false";
            }

            if (cB_L1.isChecked()) {
                L1 = "true";
            } else {
                L1 = "false";
            }
            if (cB_L2.isChecked()) {
                L2 = "true";
            } else {
                L2 = "false";
            }
            if (cB_L3.isChecked()) {
                L3 = "true";
            } else {
                L3 = "false";
            }
            if (cB_L6.isChecked()) {
                L6 = "true";
            } else {
                L6 = "false";
            }
            if (cB_L7.isChecked()) {
                L7 = "true";
            } else {
                L7 = "false";
            }
            if (cB_L8.isChecked()) {
                L8 = "true";
            } else {
                L8 = "false";
            }

            if (cB_F1.isChecked()) {
                F1 = "true";
            } else {
                F1 = "false";
            }
            if (cB_F6.isChecked()) {
                F6 = "true";
            } else {
                F6 = "false";
            }
            // boolC follows the standalone wrist box, which has no parent to recompute below.
            if (cB_C.isChecked()) {
                boolC = "true";
            } else {
                boolC = "false";
            }
            // Each parent is ticked when at least one of its children is ticked, and unticked when
            // none is. This must come after the push-down above: unticking cb_a1 first clears
            // cB_H1 to cB_H5, so this test then leaves cb_a1 unticked. Example: with all boxes
            // clear, clicking cB_H7 ticks cb_ra and sets strH1 to "true"; clicking cB_H7 again
            // clears both.
            if (cB_H1.isChecked() || cB_H2.isChecked() || cB_H3.isChecked() || cB_H4.isChecked() || cB_H5.isChecked()  ) {
                cb_a1.setChecked(true);
                strH = "true";
            } else {
                cb_a1.setChecked(false);
                strH = "false";
            }
            if (cB_H6.isChecked() || cB_H7.isChecked() || cB_H8.isChecked() || cB_H9.isChecked() || cB_H10.isChecked()  ) {
                cb_ra.setChecked(true);
                strH1 = "true";
            } else {
                cb_ra.setChecked(false);
                strH1 = "false";
            }
            if (cB_A1.isChecked() || cB_A2.isChecked() || cB_A3.isChecked() || cB_A4.isChecked() || cB_A5.isChecked() ) {
                cb_h1.setChecked(true);
                strA = "true";
            } else {
                cb_h1.setChecked(false);
                strA = "false";
            }
            if (cB_A6.isChecked() || cB_A7.isChecked() || cB_A8.isChecked()|| cB_A9.isChecked() || cB_A10.isChecked() ) {
                cb_rh.setChecked(true);
                strA1 = "true";
            } else {
                cb_rh.setChecked(false);
                strA1 = "false";
            }
            if (cB_L1.isChecked() || cB_L2.isChecked() || cB_L3.isChecked()) {
                cb_l.setChecked(true);
                strL = "true";
            } else {
                cb_l.setChecked(false);
                strL = "false";
            }
            if (cB_L6.isChecked() || cB_L7.isChecked() || cB_L8.isChecked() ) {
                cb_rl.setChecked(true);
                strL1 = "true";
            } else {
                cb_rl.setChecked(false);
                strL1 = "false";
            }
            if (cB_F1.isChecked() ) {
                cb_f.setChecked(true);
                strF = "true";
            } else {
                cb_f.setChecked(false);
                strF = "false";
            }
            if (cB_F6.isChecked() ) {
                cb_rf.setChecked(true);
                strF1 = "true";
            } else {
                cb_rf.setChecked(false);
                strF1 = "false";
            }
            // cB_C has no parent, so setting it to its own state leaves it as it was. The branch
            // only sets strC, which always equals boolC after a click.
            if (cB_C.isChecked() ) {
                cB_C.setChecked(true);
                strC = "true";
            } else {
                cB_C.setChecked(false);
                strC = "false";
            }
        }
    }


    /**
     * 定义一个properties类用来保存需要保存的变量的名称和值，数据处理类
     */
    public static class ProperTies {
        /**
         * Names the preferences file used by both methods below.
         */
        private static String configPath = "PRSeting";//默认保存的文件名
        /**
         * Cached in a static field shared by both methods; each call reassigns it.
         */
        private static SharedPreferences share;

        /**
         * Returns the private preferences named by configPath. If the lookup throws, it returns
         * whatever an earlier call cached, which is null if none succeeded.
         */
        public static SharedPreferences getProperties(Context context) {
            try {
                share = context.getSharedPreferences(configPath,
                        Activity.MODE_PRIVATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return share;
        }

        /**
         * Writes every map entry as a string through one editor and returns a status message: the
         * success text once commit is reached, the failure text on any exception. The caller in
         * this class ignores the returned string.
         */
        public static String setPropertiesMap(Context context,//上下文
                                              Map<String, String> map) {//存储的数据，
            try {
                share = context.getSharedPreferences(configPath,
                        Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = share.edit();
                // Keys already in the file but absent from the map are left unchanged. Only the
                // map's keys are written, or removed when their value is null.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    editor.putString(entry.getKey(), entry.getValue());
                }
                // commit writes synchronously on the calling thread, here the UI thread. Its
                // boolean result is not checked; the success text is returned whenever no
                // exception was thrown.
                editor.commit();
                return "确认并开始训练";
            } catch (Exception e) {
                e.printStackTrace();
                return "修改配置文件失败!";
            }
        }

    }
}
