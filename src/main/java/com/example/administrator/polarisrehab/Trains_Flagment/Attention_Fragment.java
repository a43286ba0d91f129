/*
 * Lists attention exercises as clickable labels, some paired with a level spinner. A confirmed
 * pick logs the session to a SOAP web service and opens the exercise's web page. Each label click
 * stores a numeric page code in str and the label's text in Str_Homework, then shows a
 * confirmation dialog; the level labels take their code from the text their spinner last reported.
 * When the dialog's yes button fires, a background task sends the homework record, and a URL built
 * from Strhttps plus str is handed to Web2HtmlActivity. Spinners must be set up before their
 * labels are clicked, since the level fields are filled only by the selection listeners.
 */
package com.example.administrator.polarisrehab.Trains_Flagment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.administrator.polarisrehab.ArrayAdapter_spinner;
import com.example.administrator.polarisrehab.R;
import com.example.administrator.polarisrehab.Web2HtmlActivity;
import com.example.administrator.polarisrehab.dialog_Fragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class Attention_Fragment extends Fragment implements dialog_Fragment.onItemClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * SOAP endpoint for the homework upload; the JVM system property polaris.service replaces the
     * built-in address when it is set.
     */
    String StrURL = System.getProperty("polaris.service", "https://webservice.example/WebService1.asmx");
    /**
     * Base for exercise pages; yesItemClick appends the code in str and /index.html, so str "2"
     * gives this base followed by 2/index.html.
     */
    String Strhttps="https://webservice.example/53178FB05EB7590D/";
    private String mParam1;
    private String mParam2;
    private Spinner mSpinner1;
    private Spinner mSpinner2;
    private Spinner mSpinner3;
    private String[] mStringArray;
    private String[] mStringArray1;
    private String[] mStringArray2;
    /**
     * str holds the page code for the pending dialog and Str_Homework the clicked label's trimmed
     * text; the click handlers write both, and they are read later when yes is tapped.
     */
    private String Str_Homework,str;
    /**
     * Last labels reported by the three spinners; each stays null until a selection listener
     * writes it.
     */
    private String TextSpinner,TextSpinner1,TextSpinner2;
    private String webURL;
    /**
     * The dialog most recently shown; the yes and no handlers dismiss this instance, and each
     * showDialog call replaces it.
     */
    dialog_Fragment fragment;

    /**
     * Packs the two strings into the fragment's arguments bundle, which the framework keeps when
     * it recreates the fragment.
     */
    public static Attention_Fragment newInstance(String param1, String param2) {
        Attention_Fragment fragment = new Attention_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Spinners get their adapters and listeners first, because the level labels below switch
        // on the labels those listeners store.
        initspinner();
        
        final TextView tV_flanker=getActivity().findViewById(R.id.tV_flanker);
        tV_flanker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed code 1 with no level choice; these handlers run on the main thread, so str
                // and Str_Homework are set before any dialog button can be tapped.
                str = "1";
                showDialog();
                Str_Homework=tV_flanker.getText().toString().trim();
            }
        });
        final TextView tV_symbol1=getActivity().findViewById(R.id.tV_symbol1);
        tV_symbol1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This switch needs TextSpinner to be non-null. It is filled only by the first
                // spinner's selection listener. A label outside 关卡1–关卡6 opens no dialog and leaves
                // str unchanged.
                switch (TextSpinner) {
                    case "关卡1":
                        showDialog();
                        Str_Homework = tV_symbol1.getText().toString().trim();
                        str = "4";
                        break;
                    case "关卡2":
                        str = "5";
                        showDialog();
                        Str_Homework = tV_symbol1.getText().toString().trim();
                        break;
                    case "关卡3":
                        str = "6";
                        showDialog();
                        Str_Homework = tV_symbol1.getText().toString().trim();
                        break;
                    case "关卡4":
                        str = "7";
                       showDialog();
                        Str_Homework = tV_symbol1.getText().toString().trim();
                        break;
                    case "关卡5":
                        str = "8";
                        showDialog();
                        Str_Homework = tV_symbol1.getText().toString().trim();
                        break;
                    case "关卡6":
                        str = "9";
                        showDialog();
                        Str_Homework = tV_symbol1.getText().toString().trim();
                        break;
                }
            }
        });
        final TextView tV_symbol2=getActivity().findViewById(R.id.tV_symbol2);
        tV_symbol2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This label and tV_symbol3 use the fixed codes 3 and 2, independent of any
                // spinner.
                str = "3";
                showDialog();
                Str_Homework=tV_symbol2.getText().toString().trim();
            }
        });
        final TextView tV_symbol3=getActivity().findViewById(R.id.tV_symbol3);
        tV_symbol3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str = "2";
                showDialog();
                Str_Homework=tV_symbol3.getText().toString().trim();
            }
        });
        final TextView tV_NB1=getActivity().findViewById(R.id.tV_NB1);
        tV_NB1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Levels 关卡1–关卡6 of the second spinner map to codes 10–15, so 关卡4 gives 13; this
                // switch also needs TextSpinner1 to be non-null, and any other label opens
                // nothing.
                switch (TextSpinner1) {
                    case "关卡1":
                        str = "10";
                        showDialog();
                        Str_Homework = tV_NB1.getText().toString().trim();
                        break;
                    case "关卡2":
                        str = "11";
                        showDialog();
                        Str_Homework = tV_NB1.getText().toString().trim();
                        break;
                    case "关卡3":
                        str = "12";
                        showDialog();
                        Str_Homework = tV_NB1.getText().toString().trim();
                        break;
                    case "关卡4":
                        str = "13";
                        showDialog();
                        Str_Homework = tV_NB1.getText().toString().trim();
                        break;
                    case "关卡5":
                        str = "14";
                        showDialog();
                        Str_Homework = tV_NB1.getText().toString().trim();
                        break;
                    case "关卡6":
                        str = "15";
                        showDialog();
                        Str_Homework = tV_NB1.getText().toString().trim();
                        break;
                    default:
                        break;
                }
            }
        });
        final TextView tV_NB2=getActivity().findViewById(R.id.tV_NB2);
        tV_NB2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only 关卡1–关卡3 are handled here, mapping to codes 16–18; any other label from the
                // third spinner opens no dialog.
                switch (TextSpinner2) {
                    case "关卡1":
                        str = "16";
                        showDialog();
                       Str_Homework = tV_NB2.getText().toString().trim();
                        break;
                    case "关卡2":
                        str = "17";
                        showDialog();
                        Str_Homework = tV_NB2.getText().toString().trim();
                        break;
                    case "关卡3":
                        str = "18";
                        showDialog();
                        Str_Homework = tV_NB2.getText().toString().trim();
                        break;
                    default:
                        break;
                }

            }

        });
    }
    /**
     * Creates a fresh dialog on every call, registers this fragment for its yes and no callbacks,
     * and shows it under the tag "dialog".
     */
    public void showDialog(){//显示弹窗
        fragment = new dialog_Fragment();
       fragment.setOnItemClickListener(this);
        fragment.show(getFragmentManager(),"dialog");
    }
    @Override
    public void noItemClick(View v) {
        // Cancels the pick; str and Str_Homework keep their values until the next label click
        // overwrites them.
        fragment.dismiss();

    }
    @Override
    public void yesItemClick(View v) {
        fragment.dismiss();
        // The upload runs on a worker thread while the browser opens at once; the task reads
        // Str_Homework when it runs, not when it is queued.
        new PusernameAsyncTask_HomeWork().execute();
        // For example, a 关卡2 pick on tV_NB1 leaves str as "11", so the page is Strhttps followed
        // by 11/index.html.
        webURL = Strhttps+str+"/index.html";
       startBrowserActivity(0);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_attention, container, false);
    }
    /**
     * The views are looked up on the host activity, so the activity's layout must already contain
     * these spinner ids.
     */
    private void initspinner() {
        mSpinner1 = getActivity().findViewById(R.id.spinner);
        mSpinner2 = getActivity().findViewById(R.id.spinner4);
        mSpinner3 = getActivity().findViewById(R.id.spinner5);
        // 准备数据源
        mStringArray = getResources().getStringArray(R.array.spinner1_string_array);
        // The second spinner reuses the first spinner's resource array, so both offer the same
        // labels; the third spinner has its own array.
        mStringArray1 = getResources().getStringArray(R.array.spinner1_string_array);
        mStringArray2 = getResources().getStringArray(R.array.spinner2_string_array);
        ArrayAdapter_spinner stringArrayAdapter = new ArrayAdapter_spinner(getActivity(), mStringArray);
        ArrayAdapter_spinner stringArrayAdapter1 = new ArrayAdapter_spinner(getActivity(), mStringArray1);
        ArrayAdapter_spinner stringArrayAdapter2 = new ArrayAdapter_spinner(getActivity(), mStringArray2);
        // 将适配器加载到控件中
        mSpinner1.setAdapter(stringArrayAdapter);
        mSpinner2.setAdapter(stringArrayAdapter1);
        mSpinner3.setAdapter(stringArrayAdapter2);
        // Each spinner gets its own listener class, so each one writes a separate label field.
        mSpinner1.setOnItemSelectedListener(new ItemSelectedListenerImpl());
        mSpinner2.setOnItemSelectedListener(new ItemSelectedListenerImpl1());
        mSpinner3.setOnItemSelectedListener(new ItemSelectedListenerImpl2());
    }
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the same array given to the adapter, so the stored label
            // matches the row shown.
            TextSpinner = mStringArray[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    private class ItemSelectedListenerImpl1 implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TextSpinner1 = mStringArray1[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    private class ItemSelectedListenerImpl2 implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TextSpinner2 = mStringArray2[position];
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Only the third spinner's listener resets all three labels to 关卡1 when its selection
            // is cleared; the other two listeners leave their fields untouched.
            TextSpinner="关卡1";
            TextSpinner1="关卡1";
            TextSpinner2="关卡1";
        }
    }
    /**
     * Passes webURL, the display mode, the click time in milliseconds and a loading flag as extras
     * to Web2HtmlActivity; the only shown caller uses mode 0.
     */
    private void startBrowserActivity(int mode) {
        Intent intent = new Intent(getActivity(), Web2HtmlActivity.class);
        intent.putExtra("param_url", webURL);
        intent.putExtra("param_mode", mode);
        intent.putExtra("clickTime", System.currentTimeMillis());
        intent.putExtra("showLoadding", true);
        startActivity(intent);
    }
    /**
     * Raw AsyncTask with no parameters or result; it sends the homework record off the main
     * thread.
     */
    private class PusernameAsyncTask_HomeWork extends AsyncTask {


        @Override
        protected Object doInBackground(Object[] objects) {
            // The pattern does not pad the month or the day, so a single-digit month prints as one
            // digit before 月.
            SimpleDateFormat format =  new SimpleDateFormat("yyyy年M月d日");
            long time = System.currentTimeMillis();
            Date date = new Date(time);
            String Str_Date=  format.format(date);// 当前时间
            // The username comes from the temp TextView on the host activity and is read at send
            // time.
            TextView tV1=getActivity().findViewById(R.id.temp);
            String strusername=tV1.getText().toString().trim();
            String strplan1 = Str_Homework;
            String Text_spinner="自定义训练模式";
            String strStatus="已完成";
            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR);
            // Calendar months count from 0, so adding 1 makes January 1 and December 12.
            int Month =now.get(Calendar.MONTH) + 1;
            int Day =now.get(Calendar.DAY_OF_MONTH);
            String reponame = "自主训练";
            String organization =  "家庭";
            String Did =   "自主训练";
            String Spay =   "0";
            String nameSpace = "https://soapns.example/"; // 设置命名空间
            String MethodName = "AddHomeWork";      // 设置方法名称
            String StrURLwebService = "https://soapns.example/AddHomeWork";
            SoapObject soap = new SoapObject(nameSpace, MethodName);

            // A single header element carries the UserName and PassWord child elements, both under
            // the same namespace as the call.
            Element[] header = new Element[1] ;  //设置请求头
            header[0] = new Element().createElement(nameSpace,"MySoapHeader ");
            Element username = new Element().createElement(nameSpace, "UserName");

            username.addChild(Node.TEXT,"https://client.example");
            header[0].addChild(Node.ELEMENT, username);

            Element pwd = new Element().createElement(nameSpace,"PassWord");

            pwd.addChild(Node.TEXT, "YOUR_SOAP_PASSWORD");
            header[0].addChild(Node.ELEMENT, pwd);

            // P_plan1 is the clicked label's text, and the date fields come from the values
            // computed above; the mode, status, doctor, organization, Did and pay fields are fixed
            // strings.
            soap.addProperty("P_username", strusername);
            soap.addProperty("P_date", Str_Date);
            soap.addProperty("P_plan1", strplan1);
            soap.addProperty("P_plan2", Text_spinner);
            soap.addProperty("P_progress", strStatus);
            soap.addProperty("S_year", year);
            soap.addProperty("S_month", Month);
            soap.addProperty("S_day", Day);
            soap.addProperty("R_doctor",reponame);
            soap.addProperty("R_organization",organization);
            soap.addProperty("T_time","自主训练日期:"+Str_Date);
            soap.addProperty("R_Did",Did);
            soap.addProperty("S_pay",Spay);
            // SOAP 1.2 envelope with dotNet set, which makes ksoap2 write the properties in the
            // form .NET asmx services read.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.headerOut = header;

            envelope.dotNet = true;
            envelope.bodyOut = soap;//发送数据
            envelope.setOutputSoapObject(soap);
            HttpTransportSE ht = new HttpTransportSE(StrURL);
            // With debug on, the transport keeps the raw request and response text for inspection.
            ht.debug = true;
            try {
                // The SOAP action is the namespace followed by the method name.
                ht.call(StrURLwebService, envelope);// 调用方法
                // The reply is only logged; any failure, including a reply that is not a
                // SoapObject, is printed and swallowed, so nothing reaches the UI.
                SoapObject object = (SoapObject) envelope.getResponse();//获取返回的数据
                Log.d("WebService", "返回结果：" + object.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null, and there is no onPostExecute, so nothing on screen depends on the
            // task's outcome.
            return null;
        }
    }
}
