/*
 * Drives a password reset that is gated by an SMS code, from phone entry through to a SOAP call
 * that stores the new password. The user requests a code, and a 60-second countdown blocks repeat
 * requests. Submitting the code fires an SMSSDK callback that, on success, unlocks the two
 * password fields and the confirm button. Confirming runs CheckD_Mobile, which asks the service
 * whether the number is registered. Only when it is, and both password entries match and are
 * non-empty, does RemarkPassword send the new password. If the countdown expires first, every
 * field and button returns to its starting state.
 */
package com.example.administrator.polarisrehab;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mob.MobSDK;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as the click listener for the code, check and confirm buttons, so onClick tells them apart
 * by view id.
 */
public class findsn_Activity extends AppCompatActivity implements View.OnClickListener {
    private EditText validateNum,phoneno;
    private TextView validateNum_btn;
    private Button landing_btn,check_btn;
    public EventHandler eh;
    /**
     * Countdown created in initEvent and cancelled in onDestroy; its onFinish rolls the whole form
     * back.
     */
    private TimeCount mTimeCount;
    private String PWD,Temp;
    private EditText inputSN;
    private EditText qrSN;
    private SoapObject result;
    /**
     * Filled on a background thread by CheckD_Mobile and read in its onPostExecute: "true",
     * another service string, or null after any call failure.
     */
    private String boolD_Mobile;
    /**
     * Read once per activity instance from the "polaris.service" system property, with a fallback
     * default; both SOAP tasks post to this endpoint.
     */
    String StrURL = System.getProperty("polaris.service", "https://ws-host.example/WebService1.asmx");
    @Override
    protected void onResume() {
        // Landscape is forced again on every resume, and the check skips the request when that
        // orientation is already set.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findsn);
        //获取传递的参数
        Intent intent =getIntent();
        // "Find_Pwd" prefills the phone field below; "Str_temp" decides whether the code button
        // starts enabled.
        PWD = intent.getStringExtra("Find_Pwd");
        Temp=intent.getStringExtra("Str_temp");
        //全屏/隐藏通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //获取组件对象
        phoneno = findViewById(R.id.ed_sjh);
        TextView bt_yanzengma = findViewById(R.id.tvCode);
        EditText ed_yzm = findViewById(R.id.ed_yzm);
        //短信获取验证码,注册短信事件监听
        phoneno.setText(PWD);
        phoneno.setEnabled(true);
        // MobSDK is initialised before init() registers the SMSSDK event handler, so the SMS calls
        // in onClick are set up first.
        MobSDK.init(this);
        initEvent();
        init();
        //根据传入的标志设置验证码按钮状态
        if(Temp.equals("true")){
            bt_yanzengma.setEnabled(true);
            bt_yanzengma.setTextColor(Color.parseColor("#ff80cbc4"));
            bt_yanzengma.setBackgroundColor(Color.parseColor("#f0f8ff"));
        }
        else
        {
            bt_yanzengma.setEnabled(false);
            ed_yzm.setEnabled(false);
            bt_yanzengma.setTextColor(Color.GRAY);
            bt_yanzengma.setBackgroundColor(Color.parseColor("#d9d9d9"));
        }
//检测电话输入框是否输入
        phoneno.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the button follows the current text: typing the 11th
                // valid digit enables it, and deleting one disables it and locks the code field
                // again.
                String phone=phoneno.getText().toString().trim();
                if (checkTel(phone)){
                    bt_yanzengma.setEnabled(true);
                    bt_yanzengma.setTextColor(Color.parseColor("#ff80cbc4"));
                    bt_yanzengma.setBackgroundColor(Color.parseColor("#f0f8ff"));
                }
                else
                {
                    bt_yanzengma.setEnabled(false);
                    ed_yzm.setEnabled(false);
                    bt_yanzengma.setTextColor(Color.GRAY);
                    bt_yanzengma.setBackgroundColor(Color.parseColor("#d9d9d9"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initEvent() {
        //获取页面组件对象，给页面组件添加事件
        phoneno = findViewById(R.id.ed_sjh);
        validateNum = findViewById(R.id.ed_yzm);
        inputSN = findViewById(R.id.ed_inputsn);
        qrSN = findViewById(R.id.ed_qr);
        validateNum_btn = findViewById(R.id.tvCode);
        landing_btn =findViewById(R.id.bt_ok);
        check_btn =findViewById(R.id.Check_yzm);
        validateNum_btn.setOnClickListener(this);
        landing_btn.setOnClickListener(this);
        check_btn.setOnClickListener(this);
        //短信获取更改字体及计时
        mTimeCount = new TimeCount(60000, 1000);
    }
    //短信接口注册
    private void init() {
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, final int result, Object data) {
                // Only code-submission results are handled, so events from requesting a code
                // produce no message here.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//第三步：短信验证后提交信息
                    // runOnUiThread moves the view changes below onto the main thread, whichever
                    // thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A correct code unlocks the password fields and the confirm button,
                            // and disables the check button so the same code is not submitted
                            // twice.
                            if(result == SMSSDK.RESULT_COMPLETE) {//判断短信验证码是否正确
                                inputSN.setEnabled(true);
                                qrSN.setEnabled(true);
                                landing_btn.setEnabled(true);
                                check_btn.setEnabled(false);
                            } else{
                                Toast.makeText(findsn_Activity.this, "验证码错误！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        };
        // Registration is paired with the unregister call in onDestroy.
        SMSSDK.registerEventHandler(eh); //注册短信回调
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCode:
                // The return value is not used, and the request goes ahead either way.
                SMSSDK.getSupportedCountries(); //第一步：将短信验证的服务器国家区号都获取出来
                if (phoneno.getText().toString().trim().equals("")) {
                   Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                }
                //第二步：判断手机号码是否正确
                   else  {
                    if (checkTel(phoneno.getText().toString().trim())) {
                        // The number is sent with the fixed "+86" country code; the code field
                        // opens and the countdown starts only after the number passes checkTel.
                        SMSSDK.getVerificationCode("+86", phoneno.getText().toString());//获取验证码
                        validateNum.setEnabled(true);
                        mTimeCount.start();
                    } else {
                        Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }}
                break;
            //校验验证码
            case R.id.Check_yzm:
                if (phoneno.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                }
                //第二步：判断手机号码是否正确
                else  {
                if (checkTel(phoneno.getText().toString().trim())) {
                    if (validateNum.getText().toString().trim().equals("")) {
                        Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    }
                    //输入框不为空则提交验证码进行校验
                    else {
                        // The phone field is locked after submission so the verified number is the
                        // one later sent to the service; only the countdown's onFinish unlocks it.
                        SMSSDK.submitVerificationCode("+86", phoneno.getText().toString().trim(), validateNum.getText().toString().trim());//第三步：短信验证 SMS
                        phoneno.setEnabled(false);
                    }
                } else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }}
                break;
            //检查手机号并修改密码
            case R.id.bt_ok:
                // Starts the chain: the registration check runs first, and its onPostExecute
                // decides whether RemarkPassword is launched.
                new CheckD_Mobile().execute();
                 break;

        }
    }

    //是否是符合要求的手机号
    public boolean checkTel(String str){
        // A leading 1, then one of 3, 4, 5, 7, 8 or 9, then nine more digits, 11 in total:
        // "13812345678" matches, while "12812345678" fails on its second digit.
        String regExp = "^[1][345789][0-9]{9}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    private class CheckD_Mobile extends AsyncTask<Void, Integer, Boolean> {

        protected Object getInformation() {
            // Reads the phone field's current text at run time, so this is the number that was
            // locked after code submission.
            String mobile = ((EditText) findViewById(R.id.ed_sjh)).getText().toString().trim();
            SoapObject rpc = new SoapObject("https://ws-ns.example/", "CheckD_PhoneOnly");
            // The header carries a UserName and a PassWord element for the service, and the body
            // carries the phone number as "Bool_Phone".
            Element[] MySoapHeader = new Element[1];
            MySoapHeader[0] = new Element().createElement("https://ws-ns.example/", "MySoapHeader ");
            Element UserName = new Element().createElement("https://ws-ns.example/","UserName");
            UserName.addChild(Node.TEXT, "https://ws-user.example");
            MySoapHeader[0].addChild(Node.ELEMENT, UserName);
            Element PassWord = new Element().createElement("https://ws-ns.example/","PassWord");
            PassWord.addChild(Node.TEXT, "YOUR_SERVICE_PASSWORD");
            MySoapHeader[0].addChild(Node.ELEMENT, PassWord);
            rpc.addProperty("Bool_Phone",mobile);
            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.headerOut=MySoapHeader;
            envelope.bodyOut=rpc;
            // dotNet makes ksoap2 serialise the request in the form a .NET ASMX service expects.
            envelope.dotNet=true;
            envelope.setOutputSoapObject(rpc);
            try {
                HttpTransportSE ht=new HttpTransportSE(StrURL);
                ht.call("https://ws-ns.example/CheckD_PhoneOnly",envelope);
                result = (SoapObject) envelope.bodyIn;
                // The "CheckD_PhoneOnlyResult" property is trimmed and compared with "true" in
                // onPostExecute.
                boolD_Mobile = result.getProperty("CheckD_PhoneOnlyResult").toString().trim();
                return boolD_Mobile;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The outcome travels through the shared field, and the Boolean result passed to
            // onPostExecute is always null.
            boolD_Mobile = (String) getInformation();
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Three outcomes: "true" leads on to the password check, null means the call failed,
            // and any other string means the number is not registered.
            if ("true".equals(boolD_Mobile)) {
                   //两次输入的密码不为空且一致
                    String inputSN_str = inputSN.getText().toString().trim();
                    String qrSN_str = qrSN.getText().toString().trim();
                    // "abc123" typed in both fields starts the update; an empty first field or
                    // differing entries show the mismatch toast instead.
                    if ((!inputSN_str.equals(""))&&(inputSN_str.equals(qrSN_str))) {
                        new RemarkPassword().execute();
                    }
                    else
                    {Toast.makeText(findsn_Activity.this, "输入密码和第一次的不同！", Toast.LENGTH_SHORT).show();}
                }
             else if (boolD_Mobile == null) {
                Toast.makeText(findsn_Activity.this, "网络连接失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(findsn_Activity.this, "手机号未注册，请核实号码并重新输入！", Toast.LENGTH_SHORT).show();
            }
        }
    }


    //异步方式，创建子任务，加载webservice
    public class RemarkPassword extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            //向下面的接口地址传递参数
            TextView Usertel = findViewById(R.id.ed_sjh);
            TextView NewPassword = findViewById(R.id.ed_inputsn);
            String strphone = Usertel.getText().toString().trim();
            String strpassword = NewPassword.getText().toString().trim();
            // Same header layout as the registration check, with the phone and the new password
            // sent as "phone" and "password".
            SoapObject rpc = new SoapObject("https://ws-ns.example/", "FindDoctorspassword");
            Element[] MySoapHeader = new Element[1];
            MySoapHeader[0] = new Element().createElement("https://ws-ns.example/", "MySoapHeader ");
            Element UserName = new Element().createElement("https://ws-ns.example/","UserName");
            UserName.addChild(Node.TEXT, "https://ws-user.example");
            MySoapHeader[0].addChild(Node.ELEMENT, UserName);
            Element PassWord = new Element().createElement("https://ws-ns.example/","PassWord");
            PassWord.addChild(Node.TEXT, "YOUR_SERVICE_PASSWORD");
            MySoapHeader[0].addChild(Node.ELEMENT, PassWord);
            rpc.addProperty("phone", strphone);
            rpc.addProperty("password",strpassword);
            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.headerOut=MySoapHeader;
            envelope.dotNet=true;  //设置是否调用的是.Net开发的WebService
            envelope.bodyOut = rpc;
            envelope.setOutputSoapObject(rpc);
            HttpTransportSE ht = new HttpTransportSE(StrURL);
            ht.debug = true;//设置是否启用Debug
            try {
                ht.call("https://ws-ns.example/FindDoctorspassword", envelope);//调用WebService
                // A response that is not a SoapObject makes this cast throw; the generic catch
                // below takes it, and the task returns null.
                SoapObject response = (SoapObject) envelope.getResponse();
                Log.d("WebService", "返回结果：" + response.toString());
                return response;
            } catch (IOException e) {
                e.printStackTrace();
            }catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after any exception, which the failure toast then reports.
            return null;
        }

        @Override
        protected void onPostExecute(Object response) {
            // Success is shown, and the screen closed, only once the service has taken the password.
            if (response != null) {
                Toast.makeText(findsn_Activity.this, "登陆密码已修改成功！", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(findsn_Activity.this, "密码修改失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }
    //判断验证码是否过期的计时器
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            validateNum_btn.setClickable(false);
            // The division truncates: 59400 ms left shows as 59 seconds.
            validateNum_btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
        @Override
        public void onFinish() {
            // The reset clears the phone, code and both password fields and relocks them, so the
            // whole verification must be repeated to reach the confirm button.
            validateNum_btn.setClickable(true);
            validateNum_btn.setText("获取验证码");
            //重点：手机验证码过期后，手机号也应过期。
            phoneno.setEnabled(true);
            phoneno.setText("");
            validateNum.setText("");
            validateNum.setEnabled(false);
            inputSN.setText("");
            qrSN.setText("");
            inputSN.setEnabled(false);
            qrSN.setEnabled(false);
            check_btn.setEnabled(true);
            landing_btn.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops SMS callbacks reaching this destroyed activity, and cancelling the
        // timer keeps onFinish from touching its views afterwards.
        SMSSDK.unregisterEventHandler(eh); //销毁短信回调
        mTimeCount.cancel();
    }

}
