/*
 * Hosts the attention fragment on the start screen and wires the buttons that open the arm setup,
 * membership, about and recovery screens. The setup and membership screens receive the typed user
 * name as an extra.
 */
package com.example.administrator.polarisrehab;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.administrator.polarisrehab.Trains_Flagment.Attention_Fragment;
import com.example.administrator.polarisrehab.aliPay.Vip_Activity;

/**
 * The start: the user name, the attention tasks, and the ways into the other screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated activity gets its fragment back from the saved state, so adding it only on a
        // fresh start keeps it from appearing twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.attention_container, Attention_Fragment.newInstance("", ""))
                    .commit();
        }
        // The field is read when a button is clicked, not now, so the latest text is sent, trimmed
        // of surrounding spaces.
        EditText userName = findViewById(R.id.temp);
        findViewById(R.id.btn_main_arm).setOnClickListener(v -> startActivity(
                new Intent(this, arm_Activity.class).putExtra("注册用户名", userName.getText().toString().trim())));
        findViewById(R.id.btn_main_vip).setOnClickListener(v -> startActivity(
                new Intent(this, Vip_Activity.class).putExtra("注册用户名", userName.getText().toString().trim())));
        findViewById(R.id.btn_main_about).setOnClickListener(v -> startActivity(new Intent(this, About_Activity.class)));
        // findsn_Activity enables its code button once a valid phone number is typed.
        findViewById(R.id.btn_main_findsn).setOnClickListener(v -> startActivity(
                new Intent(this, findsn_Activity.class).putExtra("Find_Pwd", "").putExtra("Str_temp", "false")));
    }
}
