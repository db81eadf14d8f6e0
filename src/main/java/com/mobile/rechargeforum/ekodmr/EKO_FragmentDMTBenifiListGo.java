package com.mobile.rechargeforum.ekodmr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.BenBean;
import com.mobile.rechargeforum.CustomHttpClient;
import com.mobile.rechargeforum.DMTTransBean;
import com.mobile.rechargeforum.MainActivity;
import com.mobile.rechargeforum.R;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EKO_FragmentDMTBenifiListGo extends Activity {

    private List<String> splitlist = new ArrayList<String>();
    private List<BenBean> benbeanlist = new ArrayList<BenBean>();
    private List<DMTTransBean> transbeanlist = new ArrayList<DMTTransBean>();

    private Context contfrginquiry;
    private BenAdapter adapterbb;
    private TransAdapter adaptertrans;

    private ListView lvbenilist;
    private LinearLayout lvbenilistlinlay;
    private ListView lvtranslist;
    private EditText edtsearchbene;
    private TextView remainingtext;
    private TextView balancetext;

    // top tab indicators //
    private TextView txtlinerechargebb;
    private TextView txtlinestvbb;
    private TextView txtlinetrbb;

    // add beneficiary //
    private ScrollView scrollViewaddbene;
    private EditText dmtedtmobilenoaddbb;
    private EditText dmtedtaccnobb;
    private EditText dmtedtaccnamebb;
    private Spinner dmtspinbankbb;
    private ImageView imagesearchspinnerbb;
    private EditText dmtedtifscbb;
    private Button dmtbtnsubmitaddbb;
    private Button dmtbtnverifybb;

    private Dialog viewDialog112bb;

    private boolean ifscboolbb=false;

    private int intbalance=0;
    private int intremain=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frgmntdmtbenlistgo_eko);

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        contfrginquiry = EKO_FragmentDMTBenifiListGo.this;

        ImageView imageViewback = (ImageView) this.findViewById(R.id.imageViewback);
        lvbenilist = (ListView) findViewById(R.id.lvbenilist);
        lvbenilistlinlay = (LinearLayout) findViewById(R.id.lvbenilistlinlay);
        lvtranslist = (ListView) findViewById(R.id.lvtranslist);
        edtsearchbene = (EditText) findViewById(R.id.edtsearchbene);
        remainingtext = (TextView) findViewById(R.id.remainingtext);
        balancetext = (TextView) findViewById(R.id.balancetext);
        Button btnbalrefreshdmr =  (Button) findViewById(R.id.btnbalrefreshdmr);

        LinearLayout linlayhrzrechargebb = (LinearLayout) findViewById(R.id.linlayhrzrechargebb);
        LinearLayout linlayhrzstvbb = (LinearLayout) findViewById(R.id.linlayhrzstvbb);
        LinearLayout linlayhrztrbb = (LinearLayout) findViewById(R.id.linlayhrztrbb);

        txtlinerechargebb = (TextView) findViewById(R.id.txtlinerechargebb);
        txtlinestvbb = (TextView) findViewById(R.id.txtlinestvbb);
        txtlinetrbb = (TextView) findViewById(R.id.txtlinetrbb);

        // add beneficiary //
        scrollViewaddbene = (ScrollView) findViewById(R.id.scrollViewaddbene);
        dmtedtmobilenoaddbb = (EditText) findViewById(R.id.dmtedtmobilenoaddbb);
        dmtedtaccnobb = (EditText) findViewById(R.id.dmtedtaccnobb);
        dmtedtaccnamebb = (EditText) findViewById(R.id.dmtedtaccnamebb);
        dmtspinbankbb = (Spinner) findViewById(R.id.dmtspinbankbb);
        imagesearchspinnerbb = (ImageView) findViewById(R.id.imagesearchspinnerbb);
        dmtedtifscbb = (EditText) findViewById(R.id.dmtedtifscbb);
        dmtbtnsubmitaddbb = (Button) findViewById(R.id.dmtbtnsubmitaddbb);
        dmtbtnverifybb = (Button) findViewById(R.id.dmtbtnverifybb);


        txtlinerechargebb.setVisibility(View.VISIBLE);
        txtlinestvbb.setVisibility(View.INVISIBLE);
        txtlinetrbb.setVisibility(View.INVISIBLE);

        lvtranslist.setVisibility(View.GONE);
        lvbenilistlinlay.setVisibility(View.VISIBLE);

        scrollViewaddbene.setVisibility(View.GONE);

        SharedPreferences sharedPrefrncerecharge = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
        final String valdmob = sharedPrefrncerecharge.getString("valimob", "");

        benbeanlist.clear();
        adapterbb = new BenAdapter(contfrginquiry, benbeanlist);
        lvbenilist.setAdapter(adapterbb);
        adapterbb.notifyDataSetChanged();

        try
        {
            balanceMethod();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            remainingMethod();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        edtsearchbene.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                try {
                    adapterbb.getFilter().filter(s);
                }catch (Exception u){u.printStackTrace();}
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnbalrefreshdmr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try
                {
                    balanceMethod();
                    remainingMethod();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        });


        try {
            doRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
        }

        dmtedtmobilenoaddbb.setText(valdmob);
        dmtedtaccnobb.setText("");
        dmtedtaccnamebb.setText("");
        dmtedtifscbb.setText("");

        Log.e("TAG","Apputils.allbanklist  "+ Apputils.allbanklist.size());

        if (Apputils.allbanklist.size() > 0) {
            System.out.println("Apputils.allbanklist.size()==" + Apputils.allbanklist.size());
            BankAdapter adapter2 = new BankAdapter(contfrginquiry,R.layout.spinner,Apputils.allbanklist);
            dmtspinbankbb.setAdapter(adapter2);
            adapter2.notifyDataSetChanged();
        } else {
            loadBanks();
        }

        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent homeScreenIntent = new Intent(EKO_FragmentDMTBenifiListGo.this, MainActivity.class);
                startActivity(homeScreenIntent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });


        imagesearchspinnerbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Apputils.allbanklist.size() > 0) {

                    final Dialog viewDialog1123 = new Dialog(contfrginquiry);
                    viewDialog1123.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                    viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater li1123 = (LayoutInflater) contfrginquiry
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view1123 = li1123.inflate(
                            R.layout.contactsearchh, null, false);
                    viewDialog1123.setContentView(view1123);
                    viewDialog1123.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT);
                    try {
                        viewDialog1123.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        viewDialog1123.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                    } catch (Exception ff) {
                    }

                    viewDialog1123.show();

                    ListView ls1123= (ListView)view1123.findViewById(R.id.ListView01);
                    EditText inputSearch1123 =(EditText)view1123.findViewById(R.id.EditText01);

                    final BankAdapterlstbb adapterbnk = new BankAdapterlstbb(contfrginquiry,Apputils.allbanklist,Apputils.allbanklist,viewDialog1123);
                    ls1123.setAdapter(adapterbnk);
                    ls1123.setTextFilterEnabled(true);
                    adapterbnk.notifyDataSetChanged();

                    inputSearch1123.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            adapterbnk.getFilter().filter(s);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {


                        }
                    });

                }
            }
        });

        dmtspinbankbb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                dmtedtaccnamebb.setVisibility(View.GONE);
                dmtedtifscbb.setVisibility(View.GONE);
                dmtbtnverifybb.setVisibility(View.GONE);
                dmtbtnsubmitaddbb.setEnabled(false);
                ifscboolbb = false;

                String bnkcd = Apputils.allbanklist.get(position).getShortCode().trim();

                if(bnkcd.length()>0)
                {
                    final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();

                    new Thread() {
                        public void run() {
                            try {

                                String parameter = new String(
                                        "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/AllBankDetailByEKOAPI?MobileNo=<mobile_number>&PinNo=<pinno>&BankCode=<bnkcd>");
                                parameter = parameter.replaceAll(
                                        "<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                                parameter = parameter.replaceAll("<bnkcd>", URLEncoder.encode(bnkcd));
                                parameter = parameter
                                        .replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);

                                res = CustomHttpClient
                                        .executeHttpGet(parameter);
                                System.out.println("res==" + res);


                            } catch (final Exception ex) {
                                ex.printStackTrace();


                            }

                            Message grpresp = Message.obtain();
                            grpresp.what = 2;
                            String grptext = "done";
                            Bundle b = new Bundle();
                            b.putString("text", grptext);
                            grpresp.setData(b);
                            grpmessageHandler2.sendMessage(grpresp);
                        }

                        String res = "";

                        private Handler grpmessageHandler2 = new Handler() {

                            public void handleMessage(Message grpmsg2) {
                                super.handleMessage(grpmsg2);
                                switch (grpmsg2.what) {
                                    case 2:

                                        try {
                                            String result1 = "";
                                            String msg1 = "";
                                            String data1="";
                                            String data2="";

                                            if (res!=null && !res.equals(""))
                                            {
                                                try {
                                                    res = "[" + res + "]";
                                                    JSONArray ja = new JSONArray(res);

                                                    for (int i = 0; i < ja.length(); i++) {
                                                        JSONObject jo = ja.getJSONObject(i);
                                                        result1 = jo.getString("Status").trim();
                                                        msg1 = jo.getString("Message").trim();
                                                        data1 = jo.getString("Data1").trim();
                                                        data2 = jo.getString("Data2").trim();
                                                    }


                                                } catch (Exception ee) {

                                                    Toast.makeText(contfrginquiry, ee.getMessage(), Toast.LENGTH_LONG).show();

                                                }


                                                if (result1.equalsIgnoreCase("True"))
                                                {
                                                    data1="["+data1+"]";
                                                    String isvarify123="";
                                                    try {
                                                        JSONArray ja = new JSONArray(data1);

                                                        for (int i = 0; i < ja.length(); i++) {
                                                            isvarify123 = ja.getJSONObject(i).getString("IsVarify").trim();

                                                        }


                                                    } catch (Exception ee) {

                                                        Toast.makeText(contfrginquiry, ee.getMessage(), Toast.LENGTH_LONG).show();

                                                    }


                                                    if(isvarify123.equalsIgnoreCase("True"))
                                                    {
                                                        dmtedtaccnamebb.setVisibility(View.GONE);
                                                        dmtedtifscbb.setVisibility(View.GONE);
                                                        dmtbtnverifybb.setVisibility(View.VISIBLE);
                                                        dmtbtnsubmitaddbb.setEnabled(false);
                                                    }
                                                    else
                                                    {
                                                        dmtedtaccnamebb.setVisibility(View.VISIBLE);
                                                        dmtedtifscbb.setVisibility(View.GONE);
                                                        dmtbtnverifybb.setVisibility(View.GONE);
                                                        dmtbtnsubmitaddbb.setEnabled(true);
                                                    }

                                                    data2="["+data2+"]";
                                                    String Ifsc123="";
                                                    try {
                                                        JSONArray ja = new JSONArray(data2);

                                                        for (int i = 0; i < ja.length(); i++) {
                                                            Ifsc123 = ja.getJSONObject(i).getString("Ifsc").trim();

                                                        }


                                                    } catch (Exception ee) {

                                                        Toast.makeText(contfrginquiry, ee.getMessage(), Toast.LENGTH_LONG).show();

                                                    }

                                                    if(Ifsc123.equalsIgnoreCase("True"))
                                                    {
                                                        dmtedtifscbb.setVisibility(View.VISIBLE);
                                                        ifscboolbb=true;
                                                    }
                                                    else
                                                    {
                                                        ifscboolbb=false;
                                                        dmtedtifscbb.setVisibility(View.GONE);
                                                    }

                                                }
                                                else
                                                {
                                                    dmtedtaccnamebb.setVisibility(View.GONE);
                                                    dmtedtifscbb.setVisibility(View.GONE);
                                                    dmtbtnverifybb.setVisibility(View.GONE);
                                                    dmtbtnsubmitaddbb.setEnabled(false);
                                                    ifscboolbb=false;
                                                    Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();
                                                }

                                            }

                                        } catch (Exception e) {


                                            dmtedtaccnamebb.setVisibility(View.GONE);
                                            dmtedtifscbb.setVisibility(View.GONE);
                                            dmtbtnverifybb.setVisibility(View.GONE);
                                            dmtbtnsubmitaddbb.setEnabled(false);
                                            ifscboolbb=false;
                                            e.printStackTrace();
                                            Toast.makeText(contfrginquiry, "Error!!! "+ e.getMessage(), Toast.LENGTH_LONG).show();

                                        }

                                        progressDialog.dismiss();

                                        break;
                                    default:
                                        break;
                                }
                            }
                        };

                    }.start();
                }
                else
                {
                    dmtspinbankbb.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        dmtbtnverifybb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ifsc1;
                String mobval1;
                final String accno;
                String parameter;
                final String parafinal;

                ifsc1 = "";
                if (ifscboolbb) {
                    ifsc1 = dmtedtifscbb.getText().toString().trim();
                    if (ifsc1.length() <= 4) {
                        Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                accno = dmtedtaccnobb.getText().toString().trim();
                if (accno.length() <= 5) {
                    Toast.makeText(contfrginquiry, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
                    return;
                }

                mobval1 = dmtedtmobilenoaddbb.getText().toString().trim();
                if (mobval1.length() != 10) {
                    Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                    return;
                }

                int pos = dmtspinbankbb.getSelectedItemPosition();
                if (pos <= 0) {
                    Toast.makeText(contfrginquiry, "Please Select Proper Bank.", Toast.LENGTH_SHORT).show();
                    return;
                }

                String bnkcd = Apputils.allbanklist.get(pos).getShortCode().trim();

                parameter = new String(
                        "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>");
                parameter = parameter
                        .replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
                        .replaceAll("<validation_mobileno>", URLEncoder.encode(mobval1)).replaceAll("<bnkcd>", URLEncoder.encode(bnkcd))
                        .replaceAll("<accno>", URLEncoder.encode(accno))
                        .replaceAll("<ifsccd>", URLEncoder.encode(ifsc1));
                parameter = parameter.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                parafinal = parameter;


                final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();

                new Thread() {
                    public void run() {
                        try {
                            res = CustomHttpClient.executeHttpGet(parafinal);
                            System.out.println("res==" + res);
                        } catch (final Exception ex) {
                            ex.printStackTrace();
                        }

                        Message grpresp = Message.obtain();
                        grpresp.what = 2;
                        String grptext = "done";
                        Bundle b = new Bundle();
                        b.putString("text", grptext);
                        grpresp.setData(b);
                        grpmessageHandler2.sendMessage(grpresp);
                    }

                    String res = "";

                    private Handler grpmessageHandler2 = new Handler() {

                        public void handleMessage(Message grpmsg2) {
                            super.handleMessage(grpmsg2);
                            switch (grpmsg2.what) {
                                case 2:

                                    try {
                                        String result1 = "";
                                        String msg1 = "";
                                        String data1="";

                                        if (res!=null && !res.equals(""))
                                        {
                                            try {
                                                res = "[" + res + "]";
                                                JSONArray ja = new JSONArray(res);

                                                for (int i = 0; i < ja.length(); i++) {
                                                    JSONObject jo = ja.getJSONObject(i);
                                                    result1 = jo.getString("Status").trim();
                                                    msg1 = jo.getString("Message").trim();
                                                    data1 = jo.getString("Data").trim();
                                                }


                                            } catch (Exception ee) {

                                                Toast.makeText(contfrginquiry, ee.getMessage(), Toast.LENGTH_LONG).show();

                                            }


                                            if (result1.equalsIgnoreCase("True"))
                                            {
                                                data1="["+data1+"]";
                                                String Status123="";
                                                String s="";
                                                String RecipientName123 = "";
                                                String IFSC123 = "";
                                                try {
                                                    JSONArray ja = new JSONArray(data1);

                                                    for (int i = 0; i < ja.length(); i++) {
                                                        JSONObject jo = ja.getJSONObject(i);
                                                        Status123 = jo.getString("Status").trim();
                                                        s = jo.getString("Message").trim();
                                                        try {
                                                            RecipientName123 = jo.getString("RecipientName").trim();
                                                        }
                                                        catch (Exception ert)
                                                        {
                                                            RecipientName123="";
                                                        }
                                                        try {
                                                            IFSC123 = jo.getString("IFSC").trim();
                                                        }
                                                        catch (Exception ert)
                                                        {
                                                            IFSC123="";
                                                        }

                                                    }


                                                } catch (Exception ee) {

                                                    Toast.makeText(contfrginquiry, ee.getMessage(), Toast.LENGTH_LONG).show();

                                                }

                                                if(Status123.equalsIgnoreCase("True"))
                                                {
                                                    dmtedtaccnamebb.setVisibility(View.VISIBLE);
                                                    dmtedtaccnamebb.setText("" + RecipientName123);

                                                    if(ifscboolbb)
                                                    {
                                                        dmtedtifscbb.setVisibility(View.VISIBLE);

                                                        if(!IFSC123.equalsIgnoreCase("null"))
                                                        {
                                                            dmtedtifscbb.setText("" + IFSC123);
                                                        }
                                                    }
                                                    else
                                                    {
                                                        dmtedtifscbb.setVisibility(View.GONE);
                                                    }
                                                    dmtbtnverifybb.setVisibility(View.GONE);
                                                    dmtbtnsubmitaddbb.setEnabled(true);

                                                }
                                                else
                                                {
                                                    if(s.toLowerCase().contains("invalid"))
                                                    {
                                                        dmtedtaccnamebb.setVisibility(View.GONE);
                                                        dmtedtifscbb.setVisibility(View.GONE);
                                                        dmtbtnverifybb.setVisibility(View.GONE);
                                                        dmtbtnsubmitaddbb.setEnabled(false);
                                                        ifscboolbb=false;
                                                    }
                                                    else
                                                    {
                                                        dmtedtaccnamebb.setVisibility(View.VISIBLE);
                                                        dmtedtaccnamebb.setText("" + RecipientName123);

                                                        if(ifscboolbb)
                                                        {
                                                            dmtedtifscbb.setVisibility(View.VISIBLE);

                                                            if(!IFSC123.equalsIgnoreCase("null"))
                                                            {
                                                                dmtedtifscbb.setText("" + IFSC123);
                                                            }
                                                        }
                                                        else
                                                        {
                                                            dmtedtifscbb.setVisibility(View.GONE);
                                                        }
                                                        dmtbtnverifybb.setVisibility(View.VISIBLE);
                                                        dmtbtnsubmitaddbb.setEnabled(true);
                                                    }

                                                    Toast.makeText(contfrginquiry, s, Toast.LENGTH_LONG).show();
                                                }

                                            }
                                            else
                                            {
                                                dmtedtaccnamebb.setVisibility(View.GONE);
                                                dmtedtifscbb.setVisibility(View.GONE);
                                                dmtbtnverifybb.setVisibility(View.GONE);
                                                dmtbtnsubmitaddbb.setEnabled(false);
                                                ifscboolbb=false;
                                                Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();
                                            }

                                        }

                                    } catch (Exception e) {


                                        dmtedtaccnamebb.setVisibility(View.GONE);
                                        dmtedtifscbb.setVisibility(View.GONE);
                                        dmtbtnverifybb.setVisibility(View.GONE);
                                        dmtbtnsubmitaddbb.setEnabled(false);
                                        ifscboolbb=false;
                                        e.printStackTrace();
                                        Toast.makeText(contfrginquiry, "Error!!! "+ e.getMessage(), Toast.LENGTH_LONG).show();

                                    }

                                    progressDialog.dismiss();

                                    break;
                                default:
                                    break;
                            }
                        }
                    };

                }.start();


            }
        });


        dmtbtnsubmitaddbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobval1;
                String bnkcd;
                final String accno;
                String ifsc;
                final String accnm;
                String parameter;

                mobval1 = dmtedtmobilenoaddbb.getText().toString().trim();
                if (mobval1.length() != 10) {
                    Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                    return;
                }

                accno = dmtedtaccnobb.getText().toString().trim();
                if (accno.length() <= 5) {
                    Toast.makeText(contfrginquiry, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
                    return;
                }


                accnm = dmtedtaccnamebb.getText().toString().trim();
                if (accnm.length() <= 1) {
                    Toast.makeText(contfrginquiry, "Invalid Account Name.", Toast.LENGTH_SHORT).show();
                    return;
                }

                int pos = dmtspinbankbb.getSelectedItemPosition();
                if (pos <= 0) {
                    Toast.makeText(contfrginquiry, "Please Select Proper Bank.", Toast.LENGTH_SHORT).show();
                    return;
                }

                bnkcd = Apputils.allbanklist.get(pos).getShortCode().trim();

                ifsc = "";
                if (ifscboolbb) {
                    ifsc = dmtedtifscbb.getText().toString().trim();
                    if (ifsc.length() <= 4) {
                        Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                parameter = new String(
                        "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&MobileNumber=<validation_mobileno>&Name=<accname>&CustomerMobileNo=<validation_mobileno2>&AccountNo=<accno>&BankCode=<bnkcd>");

                parameter = parameter.replaceAll("<mobile_number>",
                        Apputils.RECHARGE_REQUEST_MOBILENO);
                parameter = parameter.replaceAll("<validation_mobileno>", URLEncoder.encode(valdmob));
                parameter = parameter.replaceAll("<validation_mobileno2>", URLEncoder.encode(valdmob));
                parameter = parameter.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);


                parameter = parameter
                        .replaceAll("<accname>", URLEncoder.encode(accnm)).replaceAll("<accno>", URLEncoder.encode(accno))
                        .replaceAll("<ifsccd>", URLEncoder.encode(ifsc)).replaceAll("<bnkcd>", URLEncoder.encode(bnkcd));

                try {

                    doRequestBB(parameter);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG)
                            .show();
                }



            }
        });


        linlayhrzstvbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(View.VISIBLE);
                lvbenilistlinlay.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.VISIBLE);


                txtlinetrbb.setVisibility(View.INVISIBLE);
                lvtranslist.setVisibility(View.GONE);


                dmtspinbankbb.setSelection(0);
                dmtedtmobilenoaddbb.setText(valdmob);
                dmtedtaccnobb.setText("");
                dmtedtaccnamebb.setText("");
                dmtedtifscbb.setText("");
                dmtedtaccnamebb.setVisibility(View.GONE);
                dmtedtifscbb.setVisibility(View.GONE);
                dmtbtnverifybb.setVisibility(View.GONE);
                dmtbtnsubmitaddbb.setEnabled(false);
                ifscboolbb=false;
            }
        });


        linlayhrzrechargebb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtlinerechargebb.setVisibility(View.VISIBLE);
                txtlinestvbb.setVisibility(View.INVISIBLE);
                lvbenilistlinlay.setVisibility(View.VISIBLE);
                scrollViewaddbene.setVisibility(View.GONE);


                txtlinetrbb.setVisibility(View.INVISIBLE);
                lvtranslist.setVisibility(View.GONE);

                try {
                    doRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }
        });

        linlayhrztrbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtlinerechargebb.setVisibility(View.INVISIBLE);
                txtlinestvbb.setVisibility(View.INVISIBLE);
                lvbenilistlinlay.setVisibility(View.GONE);
                scrollViewaddbene.setVisibility(View.GONE);

                txtlinetrbb.setVisibility(View.VISIBLE);
                lvtranslist.setVisibility(View.VISIBLE);

                transbeanlist.clear();
                adaptertrans = new TransAdapter(contfrginquiry, transbeanlist);
                lvtranslist.setAdapter(adaptertrans);
                adaptertrans.notifyDataSetChanged();

                try {
                    doRequestTrans();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


}
