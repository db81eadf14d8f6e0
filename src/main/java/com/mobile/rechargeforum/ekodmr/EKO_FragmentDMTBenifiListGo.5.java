package com.mobile.rechargeforum.ekodmr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.BenBean;
import com.mobile.rechargeforum.CustomHttpClient;
import com.mobile.rechargeforum.R;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EKO_FragmentDMTBenifiListGo extends Activity
{

    private Context contfrginquiry;
    private List<String> splitlist = new ArrayList<String>();
    private int intbalance = 0;
    private int intremain = 0;

    public class BenAdapter extends BaseAdapter
    {

        private List<BenBean> translst11;
        private LayoutInflater inflater;
        private ViewHolder holder;

        public class ViewHolder
        {
            public TextView row00;
            public Button btnverify;
            public Button btntransfer;
            public ImageView imagedeletebene;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.benelistrow_eko, parent, false);
                holder = new ViewHolder() ;

                holder.row00=(TextView)convertView.findViewById(R.id.spinnerTarget1);
                holder.btntransfer=(Button)convertView.findViewById(R.id.btntransfer);
                holder.imagedeletebene=(ImageView)convertView.findViewById(R.id.imagedeletebene);
                holder.btnverify=(Button)convertView.findViewById(R.id.btnverify);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            BenBean bb = translst11.get(position);

            String varstr = "No";
            if (bb.getIs_verified().equalsIgnoreCase("0"))
            {
                varstr = "No";
                holder.btnverify.setText("VERIFY");
            }
            else
            {
                varstr = "Yes";
                holder.btnverify.setText("RE-VERIFY");
            }
            String accname = bb.getRecipient_name();
            String bankname = bb.getBank();
            String accno = bb.getAccount();
            String ifsccd = bb.getIfsc();

            String youroffer = "Verified: "+varstr+"\n" + "Name: "+accname+"\n" + "Bank: "+bankname+"\n" + "Acc No: "+accno+"\n" + "IFSC Code: "+ifsccd;
            holder.row00.setText(youroffer);

            holder.btnverify.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    BenBean bb1 = translst11.get(position);

                    String bbstr12 = bb1.getRecipient_name();
                    String bbstr22 = bb1.getBank();
                    String bbstr32 = bb1.getAccount();
                    String bbstr42 = bb1.getIfsc();
                    String rmob = bb1.getRecipient_mobile();
                    String rid = bb1.getRecipient_id();
                    String rtyp = bb1.getRecipient_id_type();
                    String channl = bb1.getAvailable_channel();
                    String ifst = bb1.getIfsc_status();

                    String bkcd = "";

                    // Look up the short bank code for the beneficiary's bank name
                    if (Apputils.allbanklist.size()>0)
                    {
                        for (int k = 0; k<Apputils.allbanklist.size(); k++)
                        {
                            String bnknm = Apputils.allbanklist.get(k).getBankName().trim();
                            if (bnknm.equalsIgnoreCase(bbstr22))
                            {
                                String bnkcd = Apputils.allbanklist.get(k).getShortCode().replace("null", "").trim();
                                bkcd = bkcd+bnkcd;
                                break;
                            }
                        }
                    }

                    if (bkcd.length()<=1)
                    {
                        Toast.makeText(contfrginquiry, "Invalid Bank to Verify Account.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    String valdmob = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("valimob", "");
                    if (valdmob.length()!=10)
                    {
                        Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    String parameter = new String("https://api.example/service/EKO2DMRTansfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>");
                    parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", URLEncoder.encode(valdmob)).replaceAll("<bnkcd>", URLEncoder.encode(bkcd)).replaceAll("<accno>", URLEncoder.encode(bbstr32)).replaceAll("<ifsccd>", URLEncoder.encode(bbstr42));
                    parameter = parameter.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                    final String parafinal = parameter;

                    final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();
                    new Thread()
                    {
                        public void run()
                        {
                            try {
                                res = CustomHttpClient.executeHttpGet(parafinal);
                                System.out.println("res==" + res);
                            } catch (Exception e) {
                                e.printStackTrace();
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

                            @Override
                            public void handleMessage(Message grpmsg2) {
                                super.handleMessage(grpmsg2);

                                switch (grpmsg2.what) {
                                    case 2:
                                        progressDialog.dismiss();
                                        String Status1 = "";
                                        String Message1 = "";
                                        String Data1 = "";

                                        if (res != null && !res.equals("")) {
                                            try {
                                                res = "[" + res + "]";
                                                JSONArray jsonarray = new JSONArray(res);
                                                for (int i = 0; i < jsonarray.length(); i++) {
                                                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                                                    String Statustemp = "";
                                                    String Messagetemp = "";
                                                    String Datatemp = "";
                                                    Statustemp = Statustemp + jsonObject.getString("Status").trim();
                                                    Messagetemp = Messagetemp + jsonObject.getString("Message").trim();
                                                    Datatemp = Datatemp + jsonObject.getString("Data").trim();
                                                    Status1 = Statustemp;
                                                    Message1 = Messagetemp;
                                                    Data1 = Datatemp;
                                                }
                                            } catch (Exception e12) {
                                                Message1 = e12.getMessage();
                                            }

                                            if (Status1.equalsIgnoreCase("True")) {
                                                String jsonText1 = "[" + Data1 + "]";
                                                String Message123 = "";
                                                String Status123 = "";
                                                try {
                                                    JSONArray jsonarray = new JSONArray(jsonText1);
                                                    for (int i = 0; i < jsonarray.length(); i++) {
                                                        JSONObject jsonObject = jsonarray.getJSONObject(i);
                                                        Message123 = jsonObject.getString("Message").trim();
                                                        Status123 = "Verify Not Success. Please Contact to ADMIN.";
                                                        try {
                                                            Status123 = jsonObject.getString("RecipientName").trim();
                                                        } catch (Exception ex) {
                                                        }
                                                    }
                                                } catch (Exception m5) {
                                                    Status123 = m5.getMessage();
                                                }
                                                Toast.makeText(contfrginquiry, Status123 + "\n" + Message123, Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(contfrginquiry, Message1, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        break;
                                }
                            }
                        };
                    }
                            .start();

                }
            });

            holder.btntransfer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    final Dialog viewDialog = new Dialog(contfrginquiry);
                    viewDialog.getWindow();
                    viewDialog.requestWindowFeature(viewDialog.getWindow().FEATURE_NO_TITLE);
                    viewDialog.setContentView(R.layout.frgmntdmttransfer_eko);
                    viewDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    try {
                        viewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        viewDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

                    } catch (Exception e12) {
                    }
                    viewDialog.setCancelable(false);

                    final RadioButton radioButtonimps1 = (RadioButton) viewDialog.findViewById(R.id.radioButtonimps1);
                    final RadioButton radioButtonneft1 = (RadioButton) viewDialog.findViewById(R.id.radioButtonneft1);

                    final TextView textbankdet = (TextView) viewDialog.findViewById(R.id.textbankdet);
                    final EditText dmtedtamnt = (EditText) viewDialog.findViewById(R.id.dmtedtamnt);
                    final Button dmtbtntfrproceed = (Button) viewDialog.findViewById(R.id.dmtbtntfrproceed);
                    final Button dmtbtntfrcancel = (Button) viewDialog.findViewById(R.id.dmtbtntfrcancel);
                    final Button dmtbtntdmrcharge = (Button) viewDialog.findViewById(R.id.dmtbtntdmrcharge);

                    final LinearLayout linlaydmtedtifsc = (LinearLayout) viewDialog.findViewById(R.id.linlaydmtedtifsc);
                    final EditText dmtedtifsc= (EditText) viewDialog.findViewById(R.id.dmtedtifsc);
                    linlaydmtedtifsc.setVisibility(View.GONE);

                    BenBean bb1 = translst11.get(position);

                    final String bbstr12 = bb1.getRecipient_name();
                    final String  bbstr22= bb1.getBank();
                    final String  bbstr32= bb1.getAccount();
                    final String  bbstr42= bb1.getIfsc();
                    final String  rmob   = bb1.getRecipient_mobile();
                    final String  rid    = bb1.getRecipient_id();
                    final String  rtyp   = bb1.getRecipient_id_type();
                    final String  channl = bb1.getAvailable_channel();
                    final String  ifst   = bb1.getIfsc_status();

                    final String  tempifsc   = bb1.getIfsc();

                    if (channl.equalsIgnoreCase("1"))
                    {
                        radioButtonneft1.setVisibility(View.VISIBLE);
                        radioButtonimps1.setVisibility(View.GONE);
                        radioButtonneft1.setChecked(true);

                        if (ifst.equalsIgnoreCase("1")||ifst.equalsIgnoreCase("3"))
                        {
                            linlaydmtedtifsc.setVisibility(View.GONE);
                        }
                        else
                        {
                            if (bbstr42.length()<=1)
                            {
                                linlaydmtedtifsc.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    else if (channl.equalsIgnoreCase("2"))
                    {
                        radioButtonimps1.setVisibility(View.VISIBLE);
                        radioButtonneft1.setVisibility(View.GONE);
                        radioButtonimps1.setChecked(true);
                        linlaydmtedtifsc.setVisibility(View.GONE);
                    }
                    else
                    {
                        radioButtonneft1.setVisibility(View.VISIBLE);
                        radioButtonimps1.setVisibility(View.VISIBLE);
                        radioButtonimps1.setChecked(true);
                    }

                    radioButtonneft1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (radioButtonneft1.isChecked())
                            {
                                if (ifst.equalsIgnoreCase("1")||ifst.equalsIgnoreCase("3"))
                                {
                                    linlaydmtedtifsc.setVisibility(View.GONE);
                                }
                                else
                                {
                                    if (bbstr42.length()<=1)
                                    {
                                        linlaydmtedtifsc.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });

                    radioButtonimps1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (radioButtonimps1.isChecked())
                            {
                                linlaydmtedtifsc.setVisibility(View.GONE);
                            }
                        }
                    });

                    textbankdet.setText("Name: "+bbstr12+"\nBank: "+bbstr22+"\nAcc No: "+bbstr32+"\nIFSC Code: "+bbstr42);

                    dmtbtntdmrcharge.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            String amntdmt = dmtedtamnt.getText().toString().trim();
                            int amtint = 0;
                            try
                            {
                                amtint = Integer.parseInt(amntdmt);
                            }
                            catch (Exception et)
                            {

                            }
                            if (amtint<=0)
                            {
                                Toast.makeText(contfrginquiry, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            String parameter = new String("https://api.example/service/EKO2DMRTansfer.asmx/DMRCharges?MobileNo=<mobile_number>&PinNo=<pinno>&Amount=<amt>");
                            parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                            parameter = parameter.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                            parameter = parameter.replaceAll("<amt>", amntdmt+"");
                            final String fnlurl=parameter;

                            try
                            {
                                final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                                progressDialog.setMessage("Please Wait...");
                                progressDialog.show();
                                new Thread()
                                {
                                    public void run()
                                    {
                                        try {
                                            res = CustomHttpClient.executeHttpGet(fnlurl);
                                            System.out.println("res==" + res);
                                        } catch (Exception e) {
                                            res = "";
                                            e.printStackTrace();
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
                                        @Override
                                        public void handleMessage(Message grpmsg2) {
                                            super.handleMessage(grpmsg2);

                                            switch (grpmsg2.what) {
                                                case 2:
                                                    progressDialog.dismiss();
                                                    String Status = "";
                                                    String Message = "";
                                                    String DMRCharge = "";

                                                    if (res != null && res.length() > 0) {
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(res);
                                                            Status = jsonObject.getString("Status").trim();
                                                            Message = jsonObject.getString("Message").trim();
                                                            if (Status.equalsIgnoreCase("True"))
                                                            {
                                                                DMRCharge = jsonObject.getString("DMRCharge").trim();
                                                            }
                                                            else
                                                            {
                                                                DMRCharge = Message;
                                                            }
                                                        } catch (Exception jsone) {
                                                            jsone.printStackTrace();
                                                            DMRCharge = Message;
                                                        }
                                                    }
                                                    getInfoDialog(DMRCharge);
                                                    break;
                                            }
                                        }
                                    };
                                }.start();
                            }
                            catch (Exception ed)
                            {
                                ed.printStackTrace();
                                Toast.makeText(contfrginquiry, "Error to get DMR Charge.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    dmtbtntfrproceed.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            splitlist.clear();
                            String tempifsc1 = tempifsc;
                            String imnft = "0";
                            if (channl.equalsIgnoreCase("1"))
                            {
                                imnft = "1";
                                if (!ifst.equalsIgnoreCase("1") && !ifst.equalsIgnoreCase("3")) {
                                    if (bbstr42.length()<=1)
                                    {
                                        tempifsc1 = dmtedtifsc.getText().toString().trim();
                                        if (tempifsc1.length()<=1)
                                        {
                                            Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                }
                            }
                            else if (channl.equalsIgnoreCase("2"))
                            {
                                imnft = "2";
                            }
                            else
                            {
                                if (radioButtonimps1.isChecked())
                                {
                                    imnft = "2";
                                }
                                else
                                {
                                    imnft = "1";
                                    if (!ifst.equalsIgnoreCase("1") && !ifst.equalsIgnoreCase("3")) {
                                        if (bbstr42.length()<=1)
                                        {
                                            tempifsc1 = dmtedtifsc.getText().toString().trim();
                                            if (tempifsc1.length()<=1)
                                            {
                                                Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                        }
                                    }
                                }
                            }

                            if (imnft.equalsIgnoreCase("0"))
                            {
                                Toast.makeText(contfrginquiry, "Invalid Transfer Type.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            final String imnftttt = imnft;
                            final String bbstr4222 = tempifsc1;

                            String amntdmt = dmtedtamnt.getText().toString().trim();
                            int amtint = 0;
                            try
                            {
                                amtint = Integer.parseInt(amntdmt);
                            }
                            catch (Exception et)
                            {

                            }

                            if (amtint<=0)
                            {
                                Toast.makeText(contfrginquiry, "Invalid Amount.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            if (intbalance<amtint)
                            {
                                Toast.makeText(contfrginquiry, "Balance is lower than transfer amount.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            if (intremain<amtint)
                            {
                                Toast.makeText(contfrginquiry, "Remaining amount is lower than transfer amount.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // Amounts above 5000 are sent as several transfers of 5000 plus a final remainder
                            final int amntmmmmm = amtint;
                            int amntttttt = amtint;
                            int countforloop = 0;
                            try
                            {
                                System.out.println(amntttttt + "==" + countforloop);
                                if (amntttttt > 5000) {
                                    amntttttt = amntttttt - 5000;
                                    countforloop = countforloop + 1;
                                    System.out.println(amntttttt + "==" + countforloop);

                                    while (amntttttt > 5000) {
                                        amntttttt = amntttttt - 5000;
                                        countforloop = countforloop + 1;
                                        System.out.println(amntttttt + "==" + countforloop);
                                    }
                                }
                            }
                            catch (Exception er12)
                            {
                            }
                            final int countforloopppppp = countforloop;
                            final int amntttttt1 = amntttttt;
                            System.out.println(amntttttt1 + "*==*" + countforloopppppp);

                            SharedPreferences preffs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);

                            viewDialog.dismiss();
                            final String fnlsplitmsg = "Transfer Total Amount = "+amtint;

                            try
                            {
                                final Dialog viewDialog11 = new Dialog(contfrginquiry);
                                viewDialog11.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                viewDialog11.requestWindowFeature(viewDialog11.getWindow().FEATURE_NO_TITLE);
                                LayoutInflater lin1 = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View dialogView11 = lin1.inflate(R.layout.pindialog, null);
                                viewDialog11.setContentView(dialogView11);
                                viewDialog11.setCancelable(false);
                                viewDialog11.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                try {
                                    viewDialog11.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    viewDialog11.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

                                } catch (Exception e12) {
                                }
                                viewDialog11.show();

                                final EditText edtotp = (EditText) dialogView11.findViewById(R.id.edtotp);
                                final Button btnotpsend = (Button) dialogView11.findViewById(R.id.btnotpsend);
                                final Button btnotpcancel = (Button) dialogView11.findViewById(R.id.btnotpcancel);

                                final TextView txtttlamount = (TextView) dialogView11.findViewById(R.id.txtttlamount);
                                txtttlamount.setText(fnlsplitmsg+"");

                                btnotpsend.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v)
                                    {
                                        SharedPreferences preffs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                                        String strotp = edtotp.getText().toString().trim();
                                        if (strotp.equalsIgnoreCase(Apputils.RECHARGE_REQUEST_PIN))
                                        {
                                            viewDialog11.dismiss();

                                            final SimpleDateFormat df = new SimpleDateFormat("yyddMMHHmmss"); // HH for 0-23
                                            String finaldt = "A"+df.format(new Date()).toString();

                                            if (amntmmmmm>5000)
                                            {
                                                final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                                                progressDialog.setMessage("Please Wait...");
                                                progressDialog.show();

                                                for (int i=0;i<=countforloopppppp;i++)
                                                {
                                                    if (i==countforloopppppp)
                                                    {
                                                        String parameter = new String("https://api.example/service/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=<pncd>&ReceiptId=<rcid>");
                                                        parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                                                        parameter = parameter.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                                                        parameter = parameter.replaceAll("<pinno2>", Apputils.RECHARGE_REQUEST_PIN);
                                                        parameter = parameter.replaceAll("<chnl>", imnftttt);
                                                        parameter = parameter.replaceAll("<amt>", amntttttt1+"");
                                                        parameter = parameter.replaceAll("<rname>", URLEncoder.encode(bbstr12));
                                                        parameter = parameter.replaceAll("<bnknm>",URLEncoder.encode(bbstr22));
                                                        parameter = parameter.replaceAll("<raccno>", URLEncoder.encode(bbstr32));
                                                        parameter = parameter.replaceAll("<rid>", URLEncoder.encode(rid));
                                                        parameter = parameter.replaceAll("<rtyp>", URLEncoder.encode(rtyp));
                                                        parameter = parameter.replaceAll("<ifsccd>", URLEncoder.encode(bbstr4222));
                                                        parameter = parameter.replaceAll("<rmob>", URLEncoder.encode(rmob));
                                                        parameter = parameter.replaceAll("<pncd>", "");
                                                        parameter = parameter.replaceAll("<rcid>",finaldt);

                                                        try {
                                                            doRequestTransferbb(parameter,fnlsplitmsg,i,countforloopppppp,amntttttt1);
                                                        }
                                                        catch (Exception e)
                                                        {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    else
                                                    {
                                                        String parameter = new String("https://api.example/service/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=<pncd>&ReceiptId=<rcid>");
                                                        parameter = parameter.replaceAll("<mobile_number>",Apputils.RECHARGE_REQUEST_MOBILENO);
                                                        parameter = parameter.replaceAll("<pinno>",Apputils.RECHARGE_REQUEST_PIN);
                                                        parameter = parameter.replaceAll("<pinno2>",Apputils.RECHARGE_REQUEST_PIN);
                                                        parameter = parameter.replaceAll("<chnl>",imnftttt);
                                                        parameter = parameter.replaceAll("<amt>",5000+"");
                                                        parameter = parameter.replaceAll("<rname>",URLEncoder.encode(bbstr12));
                                                        parameter = parameter.replaceAll("<bnknm>",URLEncoder.encode(bbstr22));
                                                        parameter = parameter.replaceAll("<raccno>",URLEncoder.encode(bbstr32));
                                                        parameter = parameter.replaceAll("<rid>",URLEncoder.encode(rid));
                                                        parameter = parameter.replaceAll("<rtyp>",URLEncoder.encode(rtyp));
                                                        parameter = parameter.replaceAll("<ifsccd>",URLEncoder.encode(bbstr4222));
                                                        parameter = parameter.replaceAll("<rmob>",URLEncoder.encode(rmob));
                                                        parameter = parameter.replaceAll("<pncd>","");
                                                        parameter = parameter.replaceAll("<rcid>",finaldt);

                                                        try {
                                                            doRequestTransferbb(parameter,fnlsplitmsg,i,countforloopppppp,5000);
                                                        }
                                                        catch (Exception e)
                                                        {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                                progressDialog.dismiss();
                                                return;
                                            }
                                            else
                                            {
                                                String parameter = new String("https://api.example/service/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=<pncd>&ReceiptId=<rcid>");
                                                parameter = parameter.replaceAll("<mobile_number>",Apputils.RECHARGE_REQUEST_MOBILENO);
                                                parameter = parameter.replaceAll("<pinno>",Apputils.RECHARGE_REQUEST_PIN);
                                                parameter = parameter.replaceAll("<pinno2>",Apputils.RECHARGE_REQUEST_PIN);
                                                parameter = parameter.replaceAll("<chnl>",imnftttt);
                                                parameter = parameter.replaceAll("<amt>",amntmmmmm+"");
                                                parameter = parameter.replaceAll("<rname>",URLEncoder.encode(bbstr12));
                                                parameter = parameter.replaceAll("<bnknm>",URLEncoder.encode(bbstr22));
                                                parameter = parameter.replaceAll("<raccno>",URLEncoder.encode(bbstr32));
                                                parameter = parameter.replaceAll("<rid>",URLEncoder.encode(rid));
                                                parameter = parameter.replaceAll("<rtyp>",URLEncoder.encode(rtyp));
                                                parameter = parameter.replaceAll("<ifsccd>",URLEncoder.encode(bbstr4222));
                                                parameter = parameter.replaceAll("<rmob>",URLEncoder.encode(rmob));
                                                parameter = parameter.replaceAll("<pncd>","");
                                                parameter = parameter.replaceAll("<rcid>",finaldt);

                                                try {
                                                    doRequestTransferbbsingletxn(parameter,fnlsplitmsg,0,countforloopppppp,amntttttt1);
                                                }
                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        else
                                        {
                                            Toast.makeText(contfrginquiry, "Incorrect PIN.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                                btnotpcancel.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        viewDialog11.dismiss();
                                    }
                                });
                            }
                            catch (Exception u)
                            {
                                u.printStackTrace();
                            }

                        }
                    });

                    dmtbtntfrcancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            viewDialog.dismiss();
                        }
                    });
                    viewDialog.show();
                }
            });

            holder.imagedeletebene.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    final Dialog viewDialog1 = new Dialog(contfrginquiry);
                    viewDialog1.getWindow();
                    viewDialog1.requestWindowFeature(viewDialog1.getWindow().FEATURE_NO_TITLE);

                    viewDialog1.setContentView(R.layout.customdialog);
                    viewDialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    try {
                        viewDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        viewDialog1.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

                    } catch (Exception e12) {
                    }
                    TextView textViewtitle = (TextView) viewDialog1.findViewById(R.id.textViewtitle1);
                    textViewtitle.setText("Delete!!!");

                    TextView textViewmsg = (TextView) viewDialog1.findViewById(R.id.textViewmsg1);
                    textViewmsg.setText("Are you sure want to delete?");
                    textViewmsg.setMovementMethod(new ScrollingMovementMethod());
                    viewDialog1.setCancelable(false);

                    Button buttonOK = (Button) viewDialog1.findViewById(R.id.BTN_OK1);
                    buttonOK.setText("Delete");
                    buttonOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            BenBean bb1 = translst11.get(position);

                            String bbstr11 = bb1.getRecipient_id();
                            String bbstr21 = bb1.getRecipient_id_type();

                            String valdmob = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("valimob", "");
                            if (valdmob.length()!=10)
                            {
                                Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            if (bbstr11.length()<=0)
                            {
                                Toast.makeText(contfrginquiry, "Invalid Recipient Id.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            if (bbstr21.length()<=0)
                            {
                                Toast.makeText(contfrginquiry, "Invalid Recipient Id Type.", Toast.LENGTH_LONG).show();
                                return;
                            }

                            String parameter = new String("https://api.example/service/EKO2DMRTansfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&recipientid=<rid>&recipientidtype=<rtyp>");
                            parameter = parameter.replaceAll("<mobile_number>",Apputils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>",URLEncoder.encode(valdmob));
                            parameter = parameter.replaceAll("<pinno>",Apputils.RECHARGE_REQUEST_PIN).replaceAll("<rid>",URLEncoder.encode(bbstr11)).replaceAll("<rtyp>",URLEncoder.encode(bbstr21));

                            try
                            {
                                doRequestDeletebb(parameter);
                            }
                            catch (Exception ee)
                            {
                                ee.printStackTrace();
                            }

                            viewDialog1.dismiss();
                        }
                    });

                    Button buttonCancel = (Button) viewDialog1.findViewById(R.id.BTN_CANCEL1);
                    buttonCancel.setText("Cancel");
                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDialog1.dismiss();
                        }
                    });
                    viewDialog1.show();
                }
            });

            return convertView;
        }
    }

}
