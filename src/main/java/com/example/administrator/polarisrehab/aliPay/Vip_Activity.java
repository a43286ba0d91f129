/*
 * Sells membership plans and points packs, then records the purchase through a SOAP web service.
 * Tapping a product tile or a quantity button sets the price shown in tv_pay6 and the order fields
 * str_subject, Vip_type, Vip_Date, Vip_Score and Int_type. At start-up a SOAP call loads the
 * user's current type, expiry date and points into PR_type, PR_date and scorecard. The Alipay path
 * fetches an order string, pays with PayTask and, on success, sends the new membership (VIP_info)
 * and a payment record (Pay_Record). The WeChat path posts the amount for a prepay id, signs it
 * and sends a PayReq, after storing the order fields on the Save_Homework application object.
 */
package com.example.administrator.polarisrehab.aliPay;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.polarisrehab.Activity_YHXY;
import com.example.administrator.polarisrehab.R;
import com.example.administrator.polarisrehab.Save_Homework;
import com.example.administrator.polarisrehab.wxapi.SignUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class Vip_Activity extends AppCompatActivity {
    private static final String TAG = "PayActivity";

    /**
     * Base URL of the SOAP service, used by every SOAP task in this activity. It can be overridden
     * with the polaris.service system property.
     */
    String StrURL=System.getProperty("polaris.service", "https://app.example/WebService1.asmx");

    /**
     * Value of Message.what used when the Alipay worker thread sends its result map to mHandler;
     * handleMessage ignores any other value.
     */
    private static final int SDK_PAY_FLAG = 1;

    private IWXAPI wxapi;// IWXAPI 是第三方app和微信通信的openapi接口

    /**
     * Shared SOAP response. PscoreCard_AsyncTask and ALIPay_AsyncTask each write it on a
     * background thread and read it back in their onPostExecute.
     */
    SoapObject result ;
    //支付宝收单信息
    String str_subject,str_amount,str_pid;
    //微信传输数据
    String str_sign,time_Stamp,nonce_Str;
    /**
     * listdata holds the Alipay order string returned by the AliPay SOAP method; ALIPAYTask passes
     * it to PayTask.payV2.
     */
    String listdata,tv_alipay ;
    //会员防重要信息与充值金额
    String Vip_type ,Vip_Score,PR_type,VTYPE,PR_date,PRecord,scorecard;
    /**
     * Rank of the user's current membership, derived from PR_type in
     * PscoreCard_AsyncTask.onPostExecute. It stays null until that task finishes, or if PR_type
     * matches none of the known labels.
     */
    Integer Int_type1 ;
    /**
     * num is the last quantity computed by any quantity handler. Vip_Date is the number of days
     * the chosen product adds to the expiry date. I_score is the new points total sent to
     * VIP_info.
     */
    int I_score,Vip_Date,num;
    /**
     * Rank of the chosen product as the tiles set it: 1 for 积分用户, 2 for 尝鲜用户, 3 for 包月会员, 4 for
     * 包季会员, 5 for 包年会员. It is compared with Int_type1 to decide which type the account keeps.
     */
    Integer Int_type =0;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or they return null.
        setContentView(R.layout.activity_vip);

        Window window = this.getWindow();
        //全屏显示
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TextView tV_ZMD_msg = findViewById(R.id.tV_zmd_msg);
        tV_ZMD_msg.setSelected(true);

        //获取传递过来的注册用户名
        String str_username = getIntent().getStringExtra("注册用户名");

        TextView tv_Vip1 = findViewById(R.id.tv_Vip1);
        tv_Vip1.setText(str_username);

        // Started only after tv_Vip1 holds the username, because the task reads the name from that
        // view.
        new PscoreCard_AsyncTask().execute();

        // One WeChat API handle per activity; the WeChat pay thread sends its PayReq through it.
        wxapi = WXAPIFactory.createWXAPI(Vip_Activity.this, "YOUR_WX_APP_ID");

        final TextView tv_pay9 = findViewById(R.id.tv_pay9);
        final TextView tv_pay10 = findViewById(R.id.tv_pay10);

        // Pay labels start grey with the inactive icons. The terms checkbox listener switches them
        // to the active look.
        tv_pay9.setTextColor(Color.parseColor("#808080"));
        tv_pay10.setTextColor(Color.parseColor("#808080"));

        Drawable drawable9 = tv_pay9.getResources().getDrawable(R.drawable.alipay1);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be set
        // first or the icon has no size.
        drawable9.setBounds(0, 0, 76, 76);
        tv_pay9.setCompoundDrawables(null, drawable9, null, null);

        Drawable drawable10 = tv_pay10.getResources().getDrawable(R.drawable.wechat1);
        drawable10.setBounds(0, 0, 76, 76);
        tv_pay10.setCompoundDrawables(null, drawable10, null, null);

        final ImageView img_pay1 = findViewById(R.id.img_pay1);
        final ImageView img_pay2 = findViewById(R.id.img_pay2);
        final ImageView img_pay3 = findViewById(R.id.img_pay3);
        final ImageView img_pay4 = findViewById(R.id.img_pay4);
        final ImageView img_pay5 = findViewById(R.id.img_pay5);
        final ImageView img_pay6 = findViewById(R.id.img_pay6);

        final TextView tv_pay6  = findViewById(R.id.tv_pay6);
        final TextView tv_pay8  = findViewById(R.id.tv_pay8);
        final TextView tv_buyNumber  = findViewById(R.id.tv_buyNumber);
        final TextView tv_buyNumber2  = findViewById(R.id.tv_buyNumber2);
        final ImageButton imgB_subtract = findViewById(R.id.imgB_subtract);
        final ImageButton imgB_add = findViewById(R.id.imgB_add);
        final ImageButton imgB_subtract2 = findViewById(R.id.imgB_subtract2);
        final ImageButton imgB_add2 = findViewById(R.id.imgB_add2);
//================================会员服务条款=====================================================
        TextView tV_VIP_Service = findViewById(R.id.tV_VIP_Service);
        // Opens the service terms screen (Activity_YHXY).
        tV_VIP_Service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Vip_Activity.this, Activity_YHXY.class);
                startActivity(intent);
            }
        });

        final CheckBox cB_TYFW = findViewById(R.id.cB_TYFW);
        cB_TYFW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked: black text, active icons and enabled pay buttons. Unchecked: grey text,
                // inactive icons and disabled buttons. Both branches use 80-pixel icons, while
                // start-up uses 76.
                if (cB_TYFW.isChecked()) {
                    tv_pay9.setTextColor(Color.parseColor("#000000"));
                    tv_pay10.setTextColor(Color.parseColor("#000000"));

                    Drawable drawable9 = tv_pay9.getResources().getDrawable(R.drawable.alipay);
                    drawable9.setBounds(0, 0, 80, 80);
                    tv_pay9.setCompoundDrawables(null, drawable9, null, null);
                    Drawable drawable10 = tv_pay10.getResources().getDrawable(R.drawable.wechat);
                    drawable10.setBounds(0, 0, 80, 80);
                    tv_pay10.setCompoundDrawables(null, drawable10, null, null);


                    tv_pay9.setEnabled(true);
                    tv_pay10.setEnabled(true);
                } else {
                    tv_pay9.setTextColor(Color.parseColor("#808080"));
                    tv_pay10.setTextColor(Color.parseColor("#808080"));

                    Drawable drawable9 = tv_pay9.getResources().getDrawable(R.drawable.alipay1);
                    drawable9.setBounds(0, 0, 80, 80);
                    tv_pay9.setCompoundDrawables(null, drawable9, null, null);
                    Drawable drawable10 = tv_pay10.getResources().getDrawable(R.drawable.wechat1);
                    drawable10.setBounds(0, 0, 80, 80);
                    tv_pay10.setCompoundDrawables(null, drawable10, null, null);


                    tv_pay9.setEnabled(false);
                    tv_pay10.setEnabled(false);
                }
            }
        });

        // Monthly tile at a fixed price of 79.00: 30 days, 50 points, rank 3. It resets both
        // quantity counters to 1. Each tile handler highlights its own image by resetting the
        // drawables of all six images.
        img_pay1.setOnClickListener(v->{
            img_pay4.setImageResource(R.drawable.vip1);
            img_pay1.setImageResource(R.drawable.pay2);
            img_pay2.setImageResource(R.drawable.pay3);
            img_pay3.setImageResource(R.drawable.pay5);
            img_pay5.setImageResource(R.drawable.card1);
            img_pay6.setImageResource(R.drawable.card2);

            tv_pay6.setText("79.00");
            tv_pay8.setText("商品金额79.00元，优惠金额0.00元");
            tv_buyNumber.setText("1");
            tv_buyNumber2.setText("1");
            str_subject = "包月会员充值";
            Vip_type  ="包月会员";
            Vip_Date = 30;
            Vip_Score="50";
            Int_type=3;
        });

        // Quarterly tile at a fixed price of 228.00: 90 days, 150 points, rank 4.
        View.OnClickListener listener = v->{
            img_pay4.setImageResource(R.drawable.vip1);
            img_pay2.setImageResource(R.drawable.pay4);
            img_pay1.setImageResource(R.drawable.pay1);
            img_pay3.setImageResource(R.drawable.pay5);
            img_pay5.setImageResource(R.drawable.card1);
            img_pay6.setImageResource(R.drawable.card2);

            tv_pay6.setText("228.00");
            tv_pay8.setText("商品金额228.00元，优惠金额0.00元");
            tv_buyNumber.setText("1");
            tv_buyNumber2.setText("1");
            str_subject = "包季会员充值";
            Vip_type  ="包季会员";
            Vip_Date = 90;
            Vip_Score="150";
            Int_type=4;
        };
        img_pay2.setOnClickListener(listener);
        // Yearly tile at a fixed price of 880.00: 365 days, 600 points, rank 5.
        View.OnClickListener listener1 = v->{
            img_pay4.setImageResource(R.drawable.vip1);
            img_pay3.setImageResource(R.drawable.pay6);
            img_pay2.setImageResource(R.drawable.pay3);
            img_pay1.setImageResource(R.drawable.pay1);
            img_pay5.setImageResource(R.drawable.card1);
            img_pay6.setImageResource(R.drawable.card2);

            tv_pay6.setText("880.00");
            tv_pay8.setText("商品金额880.00元，优惠金额0.00元");
            tv_buyNumber.setText("1");
            tv_buyNumber2.setText("1");
            str_subject = "包年会员充值";
            Vip_type  ="包年会员";
            Vip_Date = 365;
            Vip_Score="600";
            Int_type=5;
        };
        img_pay3.setOnClickListener(listener1);

        // Trial tile at a fixed price of 18.00: 10 days, 20 points, rank 2. Its subject string
        // differs from its Vip_type label.
        View.OnClickListener listener2 = v->{
            img_pay4.setImageResource(R.drawable.vip2);
            img_pay3.setImageResource(R.drawable.pay5);
            img_pay2.setImageResource(R.drawable.pay3);
            img_pay1.setImageResource(R.drawable.pay1);
            img_pay5.setImageResource(R.drawable.card1);
            img_pay6.setImageResource(R.drawable.card2);
            tv_pay6.setText("18.00");
            tv_pay8.setText("商品金额18.00元，优惠金额0.00元");
            tv_buyNumber.setText("1");
            tv_buyNumber2.setText("1");
            str_subject = "行动派";
            Vip_type  ="尝鲜用户";
            Vip_Date = 10;
            Vip_Score="20";
            Int_type=2;
        };
        img_pay4.setOnClickListener(listener2);

        // Decrements the first points quantity with a floor of 1, then prices it at quantity ×
        // 2.00 to two decimals. For example, 4 becomes 3 and shows 6.00. The handler resets the
        // other counter and sets Vip_Score to quantity × 10 (here 30). It leaves str_subject,
        // Vip_type, Vip_Date and Int_type as the last tile tap set them.
        imgB_subtract.setOnClickListener(v->{
                String str_mm = tv_buyNumber.getText().toString().trim();
                num = Integer.parseInt(str_mm);
                if (num > 1) {
                    --num;
                }
                tv_buyNumber.setText(num + "");
                BigDecimal dd=new BigDecimal(num);//移动商品数量
                BigDecimal dd0=new BigDecimal("2.00");
                dd0=dd0.setScale(2, RoundingMode.HALF_UP);
                dd=dd.multiply(dd0);

                dd=dd.setScale(2, RoundingMode.HALF_UP);

                tv_pay6.setText(dd + "");
                tv_pay8.setText("商品金额" + dd + "元，优惠金额" + "0" + "元");
                tv_buyNumber2.setText("1");
                img_pay4.setImageResource(R.drawable.vip1);
                img_pay3.setImageResource(R.drawable.pay5);
                img_pay2.setImageResource(R.drawable.pay3);
                img_pay1.setImageResource(R.drawable.pay1);
                img_pay5.setImageResource(R.drawable.card3);
                img_pay6.setImageResource(R.drawable.card2);
                Vip_Score = String.valueOf(Integer.parseInt((String) tv_buyNumber.getText()) *10);
        });

        // Increments the first points quantity with a cap of 99999, so the highest price is 99999
        // × 2.00 = 199998.00 and the highest Vip_Score is 999990.
        imgB_add.setOnClickListener(v->{
            String str_mm = tv_buyNumber.getText().toString().trim();
            num = Integer.parseInt(str_mm);
            if (num < 99999) {
                ++num;
            }
            tv_buyNumber.setText(num + "");
            BigDecimal dd=new BigDecimal(num);//移动商品数量
            BigDecimal dd0=new BigDecimal("2.00");
            dd0=dd0.setScale(2, RoundingMode.HALF_UP);
            dd=dd.multiply(dd0);

            dd=dd.setScale(2, RoundingMode.HALF_UP);

            tv_pay6.setText(dd + "");
            tv_pay8.setText("商品金额" + dd + "元，优惠金额" + "0" + "元");
            tv_buyNumber2.setText("1");
            img_pay4.setImageResource(R.drawable.vip1);
            img_pay3.setImageResource(R.drawable.pay5);
            img_pay2.setImageResource(R.drawable.pay3);
            img_pay1.setImageResource(R.drawable.pay1);
            img_pay5.setImageResource(R.drawable.card3);
            img_pay6.setImageResource(R.drawable.card2);
            Vip_Score = String.valueOf(Integer.parseInt((String) tv_buyNumber.getText()) *10);
        });

        // Decrements the second points quantity with a floor of 1. Each unit costs 16.80. dd2 is
        // built from a double and then rounded HALF_UP to 16.80, so dd3 equals dd. dd4 is quantity
        // × 0.00, so the shown discount is always 0.00. For example, 3 becomes 2, the price is
        // 33.60 and Vip_Score is 200.
        imgB_subtract2.setOnClickListener(v->{
            String str_mm = tv_buyNumber2.getText().toString().trim();
            num = Integer.parseInt(str_mm);
            if (num > 1) {
                --num;
            }
            tv_buyNumber2.setText(num + "");
            BigDecimal dd=new BigDecimal(num);//移动商品数量
            BigDecimal dd0=new BigDecimal("16.80");
            BigDecimal dd1=new BigDecimal("0.00");
            BigDecimal dd2=new BigDecimal(16.80);
            dd0=dd0.setScale(2, RoundingMode.HALF_UP);
            dd1=dd1.setScale(2, RoundingMode.HALF_UP);
            dd2=dd2.setScale(2, RoundingMode.HALF_UP);
            dd=dd.multiply(dd0);
            dd=dd.setScale(2, RoundingMode.HALF_UP);
            BigDecimal dd3 = new BigDecimal(num).multiply(dd2);
            dd3=dd3.setScale(2, RoundingMode.HALF_UP);
            BigDecimal dd4 = new BigDecimal(num).multiply(dd1);
            dd4=dd4.setScale(2, RoundingMode.HALF_UP);
            tv_pay6.setText(dd + "");
            tv_pay8.setText("商品金额" + dd3 + "，优惠金额" + dd4 + "元");
            tv_buyNumber.setText("1");
            img_pay4.setImageResource(R.drawable.vip1);
            img_pay3.setImageResource(R.drawable.pay5);
            img_pay2.setImageResource(R.drawable.pay3);
            img_pay1.setImageResource(R.drawable.pay1);
            img_pay5.setImageResource(R.drawable.card1);
            img_pay6.setImageResource(R.drawable.card4);
            Vip_Score = String.valueOf(Integer.parseInt((String) tv_buyNumber2.getText()) *100);


        });
        // Same pricing as the second decrement, but increments with a cap of 99999. For example, 2
        // becomes 3, the price is 50.40 and Vip_Score is 300.
        imgB_add2.setOnClickListener(v->{
            String str_mm = tv_buyNumber2.getText().toString().trim();
            num = Integer.parseInt(str_mm);
            if (num < 99999) {
                ++num;
            }
            tv_buyNumber2.setText(num + "");
            BigDecimal dd=new BigDecimal(num);//移动商品数量
            BigDecimal dd0=new BigDecimal("16.80");
            BigDecimal dd1=new BigDecimal("0.00");
            BigDecimal dd2=new BigDecimal(16.80);
            dd0=dd0.setScale(2, RoundingMode.HALF_UP);
            dd1=dd1.setScale(2, RoundingMode.HALF_UP);
            dd2=dd2.setScale(2, RoundingMode.HALF_UP);
            dd=dd.multiply(dd0);
            dd=dd.setScale(2, RoundingMode.HALF_UP);
            BigDecimal dd3 = new BigDecimal(num).multiply(dd2);
             dd3=dd3.setScale(2, RoundingMode.HALF_UP);
            BigDecimal dd4 = new BigDecimal(num).multiply(dd1);
             dd4=dd4.setScale(2, RoundingMode.HALF_UP);
            tv_pay6.setText(dd + "");
            tv_pay8.setText("商品金额" + dd3 + "，优惠金额" + dd4 + "元");
            tv_buyNumber.setText("1");
            img_pay4.setImageResource(R.drawable.vip1);
            img_pay3.setImageResource(R.drawable.pay5);
            img_pay2.setImageResource(R.drawable.pay3);
            img_pay1.setImageResource(R.drawable.pay1);
            img_pay5.setImageResource(R.drawable.card1);
            img_pay6.setImageResource(R.drawable.card4);
            Vip_Score = String.valueOf(Integer.parseInt((String) tv_buyNumber2.getText()) *100);
        });
        // Resets only the counter text. Returning false leaves the long press unconsumed, so the
        // click listener also runs on release: it reads 1, keeps it at the floor and recomputes
        // the price (2.00) and Vip_Score (10).
        imgB_subtract.setOnLongClickListener(v->{
                // 长按重置
                tv_buyNumber.setText("1");
                return false;
        });

        // Same reset for the second counter. The click that follows recomputes 16.80 and Vip_Score
        // 100.
        imgB_subtract2.setOnLongClickListener(v->{
                // 长按重置
                tv_buyNumber2.setText("1");
                return false;
        });

        // Points tile priced from the current first counter at 2.00 each, with 0 days and rank 1.
        // Vip_Score is fixed at "10" whatever the counter shows; only the +/- buttons scale it by
        // quantity.
        img_pay5.setOnClickListener(v->{
            img_pay4.setImageResource(R.drawable.vip1);
            img_pay3.setImageResource(R.drawable.pay5);
            img_pay2.setImageResource(R.drawable.pay3);
            img_pay1.setImageResource(R.drawable.pay1);
            img_pay5.setImageResource(R.drawable.card3);
            img_pay6.setImageResource(R.drawable.card2);

            String str_mm = tv_buyNumber.getText().toString().trim();
            num = Integer.parseInt(str_mm);
            BigDecimal dd=new BigDecimal(num);//移动商品数量
            BigDecimal dd0=new BigDecimal("2.00");
            dd0=dd0.setScale(2, RoundingMode.HALF_UP);
            dd=dd.multiply(dd0);

            dd=dd.setScale(2, RoundingMode.HALF_UP);

            tv_buyNumber.setText(num+ "");
            tv_pay6.setText(dd+ "");
            tv_pay8.setText("商品金额" + dd + "元，优惠金额" + "0.00" + "元");
            tv_buyNumber2.setText("1");
            str_subject = "积分充值";
            Vip_type  ="积分用户";
            Vip_Date = 0;
            Vip_Score="10";
            Int_type=1;
        });
        // Second points tile priced from the second counter at 16.80 each. Vip_Score is fixed at
        // "100" until a +/- button recomputes it from the quantity.
        img_pay6.setOnClickListener(v->{
            img_pay4.setImageResource(R.drawable.vip1);
            img_pay3.setImageResource(R.drawable.pay5);
            img_pay2.setImageResource(R.drawable.pay3);
            img_pay1.setImageResource(R.drawable.pay1);
            img_pay5.setImageResource(R.drawable.card1);
            img_pay6.setImageResource(R.drawable.card4);

            String str_mm = tv_buyNumber2.getText().toString().trim();
            num = Integer.parseInt(str_mm);
            BigDecimal dd=new BigDecimal(num);//移动商品数量
            BigDecimal dd0=new BigDecimal("16.80");
            BigDecimal dd1=new BigDecimal("0.00");
            BigDecimal dd2=new BigDecimal(16.80);
            dd0=dd0.setScale(2, RoundingMode.HALF_UP);
            dd1=dd1.setScale(2, RoundingMode.HALF_UP);
            dd2=dd2.setScale(2, RoundingMode.HALF_UP);
            dd=dd.multiply(dd0);
            dd=dd.setScale(2, RoundingMode.HALF_UP);
            BigDecimal dd3 = new BigDecimal(num).multiply(dd2);
            dd3=dd3.setScale(2, RoundingMode.HALF_UP);
            BigDecimal dd4 = new BigDecimal(num).multiply(dd1);
            dd4=dd4.setScale(2, RoundingMode.HALF_UP);
            tv_pay6.setText(dd+ "");
            tv_pay8.setText("商品金额" + dd3 + "，优惠金额" + dd4+"元");
            tv_buyNumber.setText("1");
            str_subject = "积分充值";
            Vip_type  ="积分用户";
            Vip_Date = 0;
            Vip_Score="100";
            Int_type=1;
        });


        /*======微信支付====*/
        tv_pay10.setOnClickListener(v->{ //微信支付

            // The amount is read from the shown price, so it is empty only while nothing has set
            // tv_pay6.
            String str_amount = tv_pay6.getText().toString().trim();

            if (str_amount.equals("")) {
                Toast.makeText(Vip_Activity.this, "尚未选择需要支付的商品", Toast.LENGTH_LONG).show();
            } else {
                tv_pay10.setEnabled(false);
                // The order fields, the current-account fields and the displayed price with a ￥
                // prefix are copied to the application object. They stay there after this activity
                // is gone.
                Save_Homework b = (Save_Homework) this.getApplication();
                String Vip_name = tv_Vip1.getText().toString();
                String pay_resp = "￥"+tv_pay6.getText().toString();
                b.setVip_Score(Vip_Score);
                b.setscorecard(scorecard );
                b.setPR_date(PR_date);
                b.setPR_type(PR_type);
                b.setVip_Date(Vip_Date);
                b.setVip_name(Vip_name);
                b.setVip_type(Vip_type);
                b.setpay_resp(pay_resp);
                b.setInt_type(Int_type);
                b.setInt_type1(Int_type1);
                // The HTTP call runs on a new thread because Android forbids network I/O on the
                // main thread.
                new Thread(() -> {
                    try {
                        FormBody.Builder formBody = new FormBody.Builder();
                        // total_fee is sent as the displayed decimal string, for example "79.00".
                        formBody.add("total_fee", str_amount);
                        Request request = new Request.Builder()
                                .url(System.getProperty("polaris.pay", "http://203.0.113.10:8080/WXAPI/api/pay"))
                                .post(formBody.build())
                                .build();
                        Call call = new OkHttpClient().newCall(request);
                        Response response = call.execute();
                        String responseData = response.body().string();

                        JSONObject jsonObject;
                        jsonObject = new JSONObject(responseData);
                        // getString throws if the reply has no prepay_id. The catch below then
                        // shows the network-failure toast, and no PayReq is sent.
                        str_pid = jsonObject.getString("prepay_id");

                        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        String timeNow = simpleDateFormat.format(new Date());
                        Random rand = new Random();
                        long encrypt = 0;
                        // Builds up to 12 random decimal digits into a long; leading zeros drop
                        // out, so the number can print shorter. The nonce is "nonce", then a
                        // yyyyMMddHHmmss timestamp, then those digits.
                        for (int i = 0; i < 12; i++) {
                            encrypt = encrypt * 10 + rand.nextInt(10);
                        }
                        nonce_Str = "nonce" + timeNow + encrypt;
                        // WeChat timestamps are whole seconds, so milliseconds are divided by
                        // 1000.
                        time_Stamp = String.valueOf(System.currentTimeMillis() / 1000);
                        // The same timestamp, nonce and prepay id that are signed here go into the
                        // request below; if any of them changes after signing, the signature no
                        // longer matches.
                        str_sign = SignUtil.sign(time_Stamp, nonce_Str, str_pid);

                        PayReq req = new PayReq();

                        //2.封装参数
                        req.appId = "YOUR_WX_APP_ID";
                        req.partnerId = "YOUR_WX_MCH_ID";
                        req.prepayId = str_pid;
                        // Fixed package value used by the WeChat app-pay request.
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = nonce_Str;
                        req.timeStamp = time_Stamp;
                        req.sign = str_sign;

                        //3.调用微信支付sdk支付方法
                        wxapi.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Toasts must be shown on the UI thread, so the failure message is posted
                        // from the worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Vip_Activity.this, "网络连接失败！", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).start();
                // Runs as soon as the thread starts, not when the request completes.
                tv_pay10.setEnabled(true);
            }
        });


        /*======支付宝支付====*/
        tv_pay9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String str_amount = tv_pay6.getText().toString().trim();

                // The order string is requested from the service even when the amount is empty.
                new ALIPay_AsyncTask().execute();
                if (str_amount.equals("")) {
                    Toast.makeText(Vip_Activity.this, "尚未选择需要支付的商品", Toast.LENGTH_LONG).show();
                } else {
                    // ALIPAYTask reads listdata when this 300 ms timer fires, so the AliPay SOAP
                    // call must have stored the order string by then.
                    new Timer().schedule(new ALIPAYTask(), 300);
                }
            }
        })  ;
    }

    /**
     * Shows a message dialog with one confirm button; this overload passes no dismiss callback.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /**
     * Loads the logged-in user's account record from the selectPatiensInfo SOAP method and sets
     * PR_type, PR_date, scorecard and Int_type1 from it.
     */
    private class PscoreCard_AsyncTask extends AsyncTask<Void, Integer, Boolean> {
        private SoapObject getInformation() {
            TextView tv_UserName = findViewById(R.id.tv_Vip1);
            String str_UserName = tv_UserName.getText().toString();
            // Every SOAP call in this activity builds the same MySoapHeader, holding UserName and
            // PassWord child elements, before adding its own parameters.
            SoapObject request = new SoapObject("https://service.example/", "selectPatiensInfo");

            Element[] header = new Element[1];
            header[0] = new Element().createElement("https://service.example/", "MySoapHeader ");
            Element UserName = new Element().createElement("https://service.example/", "UserName");
            UserName.addChild(Node.TEXT, "YOUR_SOAP_USERNAME");
            header[0].addChild(Node.ELEMENT, UserName);

            Element PassWord = new Element().createElement("https://service.example/", "PassWord");
            PassWord.addChild(Node.TEXT, "YOUR_SOAP_PASSWORD");
            header[0].addChild(Node.ELEMENT, PassWord);

            request.addProperty("P_username", str_UserName);
            SoapSerializationEnvelope soapenvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            soapenvelope.headerOut = header;
            soapenvelope.bodyOut = request;
            // dotNet makes ksoap2 serialize parameters in the namespace-qualified form that
            // ASP.NET .asmx services expect.
            soapenvelope.dotNet = true;
            soapenvelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(StrURL);

            try {
                transport.call("https://service.example/selectPatiensInfo", soapenvelope);

                result = (SoapObject) soapenvelope.bodyIn;
                // Unwraps the inner selectPatiensInfoResult object. Any exception during the call
                // or the unwrapping leaves result null.
                result = (SoapObject) result.getProperty("selectPatiensInfoResult");

            } catch (Exception ex) {
                ex.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected Boolean doInBackground(Void... aVoid) {
            // The Boolean return value is unused; onPostExecute reads the shared result field
            // instead.
            result = getInformation();
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Reads the account type, expiry date and points from the record by position
            // (properties 5, 9 and 10).
            PR_type = result.getProperty(5).toString();
            PR_date = result.getProperty(9).toString();
            scorecard = result.getProperty(10).toString();

            // Maps the stored type label to the same rank numbers the tiles assign. For example,
            // 包季会员 gives 4, and 试用 gives 0, below every product.
            if(PR_type.equals("试用")){
                Int_type1 = 0;
            }
            if(PR_type.equals("积分用户")){
                Int_type1= 1;
            }
            if(PR_type.equals("尝鲜用户")){
                Int_type1= 2;
            }
            if(PR_type.equals("包月会员")){
                Int_type1= 3;
            }
            if(PR_type.equals("包季会员")){
                Int_type1= 4;
            }
            if(PR_type.equals("包年会员")){
                Int_type1= 5;
            }
        }
    }

    /**
     * Records a completed payment through the Pay_Record SOAP method. The payment channel is
     * always sent as 支付宝 and the state as 完成. The amount is the ￥-prefixed text of tv_pay6, and
     * the time is formatted as yyyy-MM-dd HH:mm:ss.
     */
    private class PayRecord_AsyncTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            TextView tv_UserName = findViewById(R.id.tv_Vip1);//获取姓名
            String S_UserName = tv_UserName.getText().toString();

            TextView tv_PayAmt = findViewById(R.id.tv_pay6);//获取金额
            String S_PayAmt = tv_PayAmt.getText().toString();

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long lcc_time = System.currentTimeMillis();
            String str_date = simpleDateFormat.format(new Date(lcc_time));

            SoapObject request = new SoapObject("https://service.example/", "Pay_Record");
            Element[] header = new Element[1];
            header[0] = new Element().createElement("https://service.example/", "MySoapHeader ");
            Element UserName = new Element().createElement("https://service.example/", "UserName");
            UserName.addChild(Node.TEXT, "YOUR_SOAP_USERNAME");
            header[0].addChild(Node.ELEMENT, UserName);

            Element PassWord = new Element().createElement("https://service.example/", "PassWord");
            PassWord.addChild(Node.TEXT, "YOUR_SOAP_PASSWORD");
            header[0].addChild(Node.ELEMENT, PassWord);

            request.addProperty("P_PID", S_UserName);
            request.addProperty("VIP_TYPE", Vip_type);
            request.addProperty("P_TYPE", "支付宝");
            request.addProperty("P_SUM", "￥"+S_PayAmt);
            request.addProperty("P_DATE", str_date);
            request.addProperty("P_STATE", "完成");
            SoapSerializationEnvelope soapenvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            soapenvelope.headerOut = header;
            soapenvelope.dotNet = true;
            soapenvelope.bodyOut = request;
            soapenvelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(StrURL);
            transport.debug = true;

            //调用WebService服务器的Pay_Record方法
            try {
                transport.call("https://service.example/Pay_Record", soapenvelope);
                // The response is only logged. Every exception is printed and swallowed, so a
                // failed record does not reach the user.
                SoapObject object = (SoapObject) soapenvelope.getResponse();
                //SoapObject日志输出
                Log.d("WebService", "返回结果：" + object.toString());

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /*======支付宝支付===========================================================================*/
    private class ALIPAYTask extends TimerTask {
        @Override
        public void run() {

            final String orderInfo = listdata; // 订单信息

            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(Vip_Activity.this);
                // The second argument asks the Alipay SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map is passed to mHandler, whose handleMessage runs on the main
                // thread, so it can show toasts.
                mHandler.sendMessage(msg);
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Computes the new expiry, type and points after a successful Alipay payment and sends them to
     * the VIP_info SOAP method.
     */
    private class VIPPAY_AsyncTaskP extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            TextView tv_UserName = findViewById(R.id.tv_Vip1);//获取姓名
            String S_UserName = tv_UserName.getText().toString();
            // The new total is the product's points plus the stored points. For example, Vip_Score
            // "50" with scorecard "120" gives 170.
            I_score=Integer.parseInt(Vip_Score)+Integer.parseInt(scorecard);
            // 获取当前时间
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                long currentTime = System.currentTimeMillis();
                //毫秒ms
                long diffTime = simpleDateFormat.parse(PR_date).getTime() - currentTime;
                Calendar cd = Calendar.getInstance();
                // Splits the time left into whole days plus leftover hours. For example, 10 days
                // 15 hours left gives diffDays 10 and diffHours 15.
                long diffDays = diffTime / (1000 * 60 * 60 * 24);
                long diffHours = (diffTime - diffDays * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                // While the old expiry is still ahead, the remaining days carry over, plus one day
                // when at least 12 hours are left. For example, Vip_Date 30 with 10 days 15 hours
                // left moves the expiry 41 days from now.
                if(diffTime > 0) {
                    if (diffHours >= 12) {
                        cd.add(Calendar.DATE, (int) (Vip_Date + diffDays + 1));
                    } else {
                        cd.add(Calendar.DATE, (int) (Vip_Date + diffDays));
                    }
                    // The account takes the new type only if its rank is at least the current one.
                    // For example, a 包年会员 (5) buying 包月会员 (3) keeps 包年会员 but still gains the days.
                    if(Int_type>= Int_type1){
                        VTYPE = Vip_type;
                    }else{
                        VTYPE = PR_type;
                    }
                    PRecord = simpleDateFormat.format(cd.getTime());
                }else{
                    if (diffHours >= 12) {
                        cd.add(Calendar.DATE, Vip_Date + 1);
                    } else {
                        cd.add(Calendar.DATE, Vip_Date);
                    }
                    if(Int_type>= Int_type1){
                        VTYPE = Vip_type;
                    }else{
                        VTYPE = PR_type;
                    }
                    PRecord = simpleDateFormat.format(cd.getTime());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            SoapObject request = new SoapObject("https://service.example/", "VIP_info");
                Element[] header = new Element[1];
                header[0] = new Element().createElement("https://service.example/", "MySoapHeader ");
                Element UserName = new Element().createElement("https://service.example/", "UserName");
                UserName.addChild(Node.TEXT, "YOUR_SOAP_USERNAME");
                header[0].addChild(Node.ELEMENT, UserName);

                Element PassWord = new Element().createElement("https://service.example/", "PassWord");
                PassWord.addChild(Node.TEXT, "YOUR_SOAP_PASSWORD");
                header[0].addChild(Node.ELEMENT, PassWord);

                // P_FailureTime is the new expiry in yyyy-MM-dd HH:mm:ss form, and P_Score is the
                // summed points as a string.
                request.addProperty("P_NM", S_UserName);
                request.addProperty("P_type", VTYPE);
                request.addProperty("P_FailureTime", PRecord);
                request.addProperty("P_Score", String.valueOf(I_score));
                SoapSerializationEnvelope soapenvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                soapenvelope.headerOut = header;
                soapenvelope.dotNet = true;
                soapenvelope.bodyOut = request;
                soapenvelope.setOutputSoapObject(request);
                HttpTransportSE transport = new HttpTransportSE(StrURL);
                transport.debug = true;

                //调用WebService服务器的VIP_info方法
                try {
                    transport.call("https://service.example/VIP_info", soapenvelope);
                    SoapObject object = (SoapObject) soapenvelope.getResponse();
                    //SoapObject日志输出
                    Log.d("WebService", "返回结果：" + object.toString());

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            return null;
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so the handler belongs
     * to the main thread's looper.
     */
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == SDK_PAY_FLAG){
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */

                //支付返回的结果
                String resultInfo = payResult.getResult();
                // The raw result string is read but not used; only the status decides success.
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(Vip_Activity.this, "支付成功", Toast.LENGTH_LONG).show();
                    // Only a success status updates the membership and records the payment.
                    initpay();
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    Toast.makeText(Vip_Activity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Waits one second on a new thread, then queues the membership update before the payment
        // record. The default AsyncTask executor runs them one after the other, in that order.
        private void initpay() {
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //延时后操作(执行UPDATE数据库操作)
                    new VIPPAY_AsyncTaskP().execute();
                    new PayRecord_AsyncTask().execute();
            }
            }.start();
        }
    };

    /**
     * Sends the order subject and amount to the AliPay SOAP method and keeps the returned order
     * string in listdata for ALIPAYTask.
     */
    private class ALIPay_AsyncTask extends AsyncTask<Void, Integer, Boolean> {
        private String getInformation() {
            //  获取Web Service方法名
            SoapObject request = new SoapObject("https://service.example/", "AliPay");

            //  获取金额
            TextView tv_PayAmt = findViewById(R.id.tv_pay6);
            // The amount is re-read from tv_pay6 on the background thread and kept in the
            // str_amount field.
            str_amount = tv_PayAmt.getText().toString();

            Element[] header = new Element[1];
            header[0] = new Element().createElement("https://service.example/", "MySoapHeader ");

            Element UserName = new Element().createElement("https://service.example/", "UserName");
            UserName.addChild(Node.TEXT, "YOUR_SOAP_USERNAME");
            header[0].addChild(Node.ELEMENT, UserName);

            Element PassWord = new Element().createElement("https://service.example/", "PassWord");
            PassWord.addChild(Node.TEXT, "YOUR_SOAP_PASSWORD");
            header[0].addChild(Node.ELEMENT, PassWord);
            // str_subject is set only by the tile handlers, so it is null if no tile was tapped.
            request.addProperty("A_SUBJECT", str_subject);
            request.addProperty("A_AMOUNT", str_amount);

            SoapSerializationEnvelope soapenvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);

            soapenvelope.headerOut = header;
            soapenvelope.bodyOut = request;
            soapenvelope.dotNet = true;
            soapenvelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(StrURL);

            //调用WebService服务器的AliPay方法
            try {
                transport.call("https://service.example/AliPay", soapenvelope);

                result = (SoapObject) soapenvelope.bodyIn;
                // On any exception listdata is set to null, and payV2 then receives null as the
                // order string.
                listdata = result.getProperty("AliPayResult").toString();

            } catch (Exception ex) {
                ex.printStackTrace();
                listdata = null;
            }
            return listdata;
        }

        @Override
        protected Boolean doInBackground(Void... aVoid) {
            listdata = getInformation();
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Back on the main thread, this reads AliPayResult again from the shared result field
            // and overwrites listdata with it.
            listdata = result.getProperty("AliPayResult").toString();
        }
    }
}
