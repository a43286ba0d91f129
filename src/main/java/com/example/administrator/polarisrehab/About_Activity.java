/*
 * Shows an about screen in fullscreen whose text items open fixed web pages in Web2HtmlActivity,
 * show a device and version dialog, or close the screen. Each link listener first stores its
 * address in the shared field webURL2 and then calls startBrowserActivity, which reads that field
 * into the launch intent. The assignment must therefore come before the call.
 */
package com.example.administrator.polarisrehab;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class About_Activity extends AppCompatActivity {
    /**
     * Address for the next in-app browser launch. Each link listener writes it right before
     * startBrowserActivity reads it, and it stays null until the first link click.
     */
    String webURL2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Applied after setContentView, so this window hides the status bar while the about screen
        // is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TextView tv_about3 = findViewById(R.id.tv_about3);
        TextView tv_about4 = findViewById(R.id.tv_about4);
        TextView tv_about5 = findViewById(R.id.tv_about5);
        TextView tv_about6 = findViewById(R.id.tv_about6);
        ImageView img_about = findViewById(R.id.img_about1);
        TextView tv_about9 = findViewById(R.id.tv_about9);
        tv_about3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webURL2="https://vendor.example/";
                startBrowserActivity(0);
            }
        });
        tv_about4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webURL2="https://vendor.example/protocol.html";
                startBrowserActivity(0);
            }
        });
        tv_about5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webURL2="https://vendor.example/privacy.html";
                startBrowserActivity(0);
            }
        });
        tv_about6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPackageInfo inside helpclick can throw NameNotFoundException. The exception
                // is only printed, so no dialog appears in that case.
                try {
                    helpclick();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        img_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image works as a back control: finish closes this screen and returns to
                // whatever activity started it.
                finish();
            }
        });
        tv_about9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webURL2="https://beian.miit.gov.cn";
                startBrowserActivity(0);
            }
        });


    }
    /**
     * Builds a message from the manufacturer, model, Android release and the default display's
     * pixel size, and puts the app's versionName in the title. For example, a 1080 by 2340 display
     * appears as 1080*2340. The dialog is cancelable, so back or an outside tap dismisses it.
     */
    private void helpclick() throws PackageManager.NameNotFoundException {
        String PHONE_MODEL = android.os.Build.MODEL;
        String PHONE_DEVICE = android.os.Build.MANUFACTURER;
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm in place, so widthPixels and heightPixels are only valid after this
        // call.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        String SYSTEM_VERSION = Build.VERSION.RELEASE;
        String version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        new AlertDialog.Builder(this).setMessage("硬件信息："+PHONE_DEVICE+
                "\t"+PHONE_MODEL+" with Android "+SYSTEM_VERSION+"\n\n" + "分辨率："+screenWidth+"*"+screenHeight+"\n\n" + "端口信息：康复用户端口"+"\n\n感谢使用示例公司产品，祝您早日康复！"
        ).setCancelable(true).setTitle("Polaris Rehab"+",Version"+version).show();
    }
    /**
     * Starts Web2HtmlActivity with the current webURL2 under param_url, the given mode under
     * param_mode, the launch time in milliseconds under clickTime, and showLoadding set to true.
     * Every caller in this class passes 0 as the mode.
     */
    private void startBrowserActivity( int mode) {
        Intent intent = new Intent(this, Web2HtmlActivity.class);
        intent.putExtra("param_url", webURL2);
        intent.putExtra("param_mode", mode);
        intent.putExtra("clickTime", System.currentTimeMillis());
        intent.putExtra("showLoadding", true);
        startActivity(intent);
    }
}
