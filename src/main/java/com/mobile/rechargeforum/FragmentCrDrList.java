/*
 * Shows one of three account reports for the logged-in user: recent transactions, credits or
 * debits, chosen by tapping one of three header strips. Each choice builds a GET query from the
 * user id and password that onCreateView copies from default preferences into Apputils static
 * fields. The click handlers therefore depend on onCreateView having run first. doRequest fetches
 * the response on a worker thread, then passes control to a Handler that parses the JSON envelope
 * according to a menu id and installs a new adapter on the one shared ListView. TansAdapter draws
 * transaction rows and opens a detail dialog whose buttons send complaint requests back through
 * doRequest; TansAdaptercrdr draws credit and debit rows.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose views, preferences and dialogs all use the context taken from the container in
 * onCreateView, so the click handlers and request callbacks assume that context is still valid
 * when they fire.
 */
public class FragmentCrDrList extends Fragment  {
    private View rootView;
    /**
     * Context of the container, set in onCreateView; used for toasts, dialogs and preferences, and
     * cast to Activity when a failed recharge is resent.
     */
    Context contfrgcrdr;
    /**
     * Underline markers under the three header strips; each report method makes its own marker
     * visible and hides the other two, so at most one shows after a tap.
     */
    private TextView txtlinelast,txtlinecr,txtlinedr,textnews;
    ListView ListViewcrdr;
    /**
     * Parallel to allProviderArrayImages: both hold 37 entries and are paired by index, so adding,
     * removing or reordering an entry in one requires the same change in the other.
     */
    private final String[] allProviderArray = new String[] { "Vi", "AIRTEL", "IDEA", "BSNL", "UNINOR", "DOCOMO", "RELIANCE", "RELIANCECDMA", "Jio",
                    "TATAINDICOM", "MTS", "MTNL", "VIDEOCON", "AIRCEL", "LOOP", "VIRGIN", "AirtelDTH", "RelianceBigTv", "DishTV", "TataSky",
            "VideoconD2H", "SunDirect","MSEDC","Rajdhani","NorthDelhi","Yamuna","Telangana","Brihan","Rajasthan","AndhraPradesh","Torrent","Kshetra","Mahanagar","Indraprast","Gujarat",
            "NEFT","IMPS" };

   /**
    * Drawable for each name in allProviderArray at the same index; TansAdapter falls back to
    * R.drawable.noop when no name matches.
    */
   private final Integer[] allProviderArrayImages = new Integer[] { R.drawable.vodafon_rgh, R.drawable.airtel_rgh, R.drawable.idea_logo, R.drawable.bsnl_rgh, R.drawable.uninor,
            R.drawable.tatadocomo_rgh, R.drawable.reliancegsm_rgh, R.drawable.reliance_rgh, R.drawable.jiom, R.drawable.tataindicom_logo, R.drawable.mts_india, R.drawable.mtnl_logo, R.drawable.videocon_logo,
           R.drawable.aircel_rgh, R.drawable.loop_logo, R.drawable.virgin, R.drawable.airtel_dth, R.drawable.bigtv_dth, R.drawable.dishtv_dth, R.drawable.tatasky_dth,
           R.drawable.videocon_dth, R.drawable.sun_dth,R.drawable.msedc,R.drawable.bsesrajdhani,R.drawable.ndpl,R.drawable.bsesyamuna,R.drawable.southernpower,R.drawable.bestele,R.drawable.rajele,
            R.drawable.andhraele,R.drawable.torrent,R.drawable.madhyaele,R.drawable.mgas,R.drawable.igl,R.drawable.ggas,R.drawable.neft,R.drawable.imps };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_crdr_list, container, false);
        // Requires a non-null container; the context taken here is reused for the whole life of
        // the fragment's callbacks.
        contfrgcrdr=container.getContext();
        Apputils.pagepos=30;
        if (Build.VERSION.SDK_INT > 9) {
            // Installs a thread policy that permits every operation on the calling thread, on API
            // levels above 9.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        LinearLayout linlayhrzlast=(LinearLayout)rootView.findViewById(R.id.linlayhrzlast);
        LinearLayout linlayhrzcr=(LinearLayout)rootView.findViewById(R.id.linlayhrzcr);
        LinearLayout linlayhrzdr=(LinearLayout)rootView.findViewById(R.id.linlayhrzdr);
        txtlinelast=(TextView)rootView.findViewById(R.id.txtlinelast);
        txtlinecr=(TextView)rootView.findViewById(R.id.txtlinecr);
        txtlinedr=(TextView)rootView.findViewById(R.id.txtlinedr);
        ListViewcrdr=(ListView)rootView.findViewById(R.id.ListViewCrDr);
        textnews=(TextView)rootView.findViewById(R.id.textnews);
        SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
        // Copies the stored credentials into static fields read by every request builder in this
        // class, including the complaint buttons; absent keys give empty strings, which are sent
        // as they are.
        Apputils.RECHARGE_REQUEST_MOBILENO=sharedPrefsdd.getString("userid", "");
        Apputils.RECHARGE_REQUEST_PIN=sharedPrefsdd.getString("password", "");

        textnews.setVisibility(View.VISIBLE);
        // A marquee only scrolls while its TextView is selected, so setSelected(true) together
        // with single-line, MARQUEE ellipsize and horizontal scrolling keeps the news line moving;
        // a repeat limit of -1 means it repeats indefinitely.
        textnews.setSelected(true);
        textnews.setSingleLine(true);
        textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textnews.setMarqueeRepeatLimit(-1);
        textnews.setHorizontallyScrolling(true);
        textnews.setFocusableInTouchMode(true);

        String news=sharedPrefsdd.getString("newsmsg", "");
        // The news text is stored as HTML and rendered with its markup; an absent key shows an
        // empty line.
        textnews.setText(Html.fromHtml(news));


        Toast.makeText(contfrgcrdr, "Click to see report above from any.", Toast.LENGTH_SHORT).show();
        String uttt=sharedPrefsdd.getString("ut_type", "Unknown");
        // Only the ut_type value "FOS" (case-insensitive) hides the last-transaction strip; the
        // credit and debit strips stay visible for every user type, and an absent key yields
        // "Unknown", which keeps the strip shown.
        if(!uttt.equalsIgnoreCase("FOS")){
            linlayhrzlast.setVisibility(View.VISIBLE);
        }else{
            linlayhrzlast.setVisibility(View.GONE);
        }

        // Each strip only starts its report; results arrive later through doRequest's handler.
        linlayhrzlast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodLastlist();
            }
        });
        linlayhrzcr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodCreditlist();
            }
        });
        linlayhrzdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodDebitlist();
            }
        });
        return rootView;
    }
    /**
     * Builds the last-transaction query with a page size of 100 and sends it with menu id 1, which
     * the handler parses into ModelClassLastTransaction rows for TansAdapter.
     */
    private void methodLastlist(){
        txtlinelast.setVisibility(View.VISIBLE);txtlinedr.setVisibility(View.INVISIBLE);txtlinecr.setVisibility(View.INVISIBLE);
        String URL = new String("https://topup-api.example/ReCharge/AndroidApi.asmx/LastTransaction?");
        String parameter = new String("MobileNo=<mob>&PinNo=<pin>&PageSize=100&ApiAuthKey=<ApiAuthKey>");
        // The PIN is URL-encoded before substitution here; the mobile number and the
        // Apputils.getiIMEI value are inserted as they are.
        parameter = parameter.replace("<pin>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
        parameter = parameter.replaceAll("<mob>",Apputils.RECHARGE_REQUEST_MOBILENO);
        parameter=parameter.replaceAll("<ApiAuthKey>", Apputils.getiIMEI(getActivity()));
        String fnlurl = URL+parameter;
        try {
            // A failure thrown before the worker thread starts is reported with a toast; network
            // failures happen later and are reported by the handler.
            doRequest(fnlurl, 1);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds the credit-list query and sends it with menu id 2; the handler parses the response
     * into ModelClassCrDr rows shown by TansAdaptercrdr with the label "DebitUserName".
     */
    private void methodCreditlist(){
        txtlinedr.setVisibility(View.INVISIBLE);txtlinecr.setVisibility(View.VISIBLE);txtlinelast.setVisibility(View.INVISIBLE);
        String URL = new String("https://topup-api.example/ReCharge/AndroidApi.asmx/CreditList?");
        String parameter = new String("MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<ApiAuthKey>");
        parameter = parameter.replace("<pin>", Apputils.RECHARGE_REQUEST_PIN);
        parameter = parameter.replaceAll("<mob>",Apputils.RECHARGE_REQUEST_MOBILENO);
        parameter=parameter.replaceAll("<ApiAuthKey>", Apputils.getiIMEI(getActivity()));
        String fnlurl = URL+parameter;
        try {
            doRequest(fnlurl, 2);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds the debit-list query and sends it with menu id 3; the handler reads DebitTypeName and
     * CreditUserName instead of the credit-side keys.
     */
    private void methodDebitlist(){
        txtlinecr.setVisibility(View.INVISIBLE);txtlinedr.setVisibility(View.VISIBLE);txtlinelast.setVisibility(View.INVISIBLE);
        String URL = new String("https://topup-api.example/ReCharge/AndroidApi.asmx/DebitList?");
        String parameter = new String("MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<ApiAuthKey>");
        parameter = parameter.replace("<pin>", Apputils.RECHARGE_REQUEST_PIN);
        parameter = parameter.replaceAll("<mob>",Apputils.RECHARGE_REQUEST_MOBILENO);
        parameter=parameter.replaceAll("<ApiAuthKey>", Apputils.getiIMEI(getActivity()));
        String fnlurl = URL+parameter;
        try {
            doRequest(fnlurl, 3);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Shows a message in the shared custom dialog layout. Both buttons only dismiss it, and since
     * it is not cancelable they are the only way to close it. The handler uses it for every menu
     * id other than 1 to 3, which covers the complaint requests (4 and 5).
     */
    final void getInfoDialog22(String message) {
        final Dialog dialog2=new Dialog(contfrgcrdr);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        // The width is set after setContentView so the dialog window spans the screen width and
        // wraps its content height.
        dialog2.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title=(TextView)dialog2.findViewById(R.id.textViewtitle1);
        title.setText("Info");
        final TextView textmsg=(TextView)dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
        // Lets long server replies scroll inside the message view instead of being cut off.
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog2.setCancelable(false);
        Button buttonOK=(Button)dialog2.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog2.dismiss();
            }
        });
        Button buttonCancel=(Button)dialog2.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }
    /**
     * Request with GET method
     *
     * @throws Exception
     *             if error occurs
     */
    private void doRequest(final String fnlurl,final int menuid) throws Exception {
        // The progress dialog is shown on the caller's thread and closed only by the handler once
        // the worker's message arrives, so it stays up for the whole request.
        final ProgressDialog progressDialog = ProgressDialog.show(contfrgcrdr,"Sending Request!!!", "Please Wait...");
        Thread grpRequestThread = new Thread() {
            // Field of the anonymous thread, shared by run on the worker thread and the handler on
            // the caller's thread; run writes it before posting the message that the handler
            // reacts to, so the handler reads the final value.
            String res = "";
            @Override
            public void run() {
                try {
                    // Any exception during the fetch resets the result to empty, which the handler
                    // reports as a send error.
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                    System.out.println(res);
                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }
                // what = 2 is the only code the handler acts on; the "done" bundle text is
                // attached but never read.
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }

            // This field is initialised when the anonymous Thread is constructed inside doRequest,
            // so the no-argument Handler binds to the looper of the thread that called doRequest.
            // When the call comes from a click listener that is the UI thread, which lets
            // handleMessage update views and dialogs directly.
            private Handler grpmessageHandler2 = new Handler() {
                @SuppressWarnings("deprecation")
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    switch (grpmsg2.what) {
                        case 2:
                            // An empty result shows a toast but does not return; the menu branches
                            // below then install an empty list, so the previous report is
                            // replaced.
                            if (res == null || res.equals("")) {
                                Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
                            }
                            // The menu id picks the parser and the adapter; ids 1 to 3 fill the
                            // list, and any other id shows the raw reply in a dialog.
                            if (menuid == 1) {
                                List<ModelClassLastTransaction> detaillist = new ArrayList<ModelClassLastTransaction>();
                                detaillist.clear();
                                String Data1="",Status="";
                                if(res != null && ! res.equals("")){
                                    try {
                                        // The reply is one JSON object; wrapping it in brackets
                                        // lets it parse as a one-element array. For example,
                                        // {"Status":"True","Data":"[...]"} becomes [{...}] with
                                        // length 1, and the loop keeps the last object's Status
                                        // and Data.
                                        res="["+res+"]";
                                        JSONArray ja = new JSONArray(res);
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = (JSONObject) ja.getJSONObject(i);
                                            Status = jo.getString("Status").trim();
                                            // The Message value is read and discarded, but
                                            // getString still throws when the key is absent, which
                                            // sends the whole reply to the catch below.
                                            jo.getString("Message").trim();
                                            Data1 = jo.getString("Data").trim();
                                        }
                                        // Data is read as text and parsed again as an array; any
                                        // Status other than "True" (case-insensitive) yields an
                                        // empty list.
                                        if (Status.equalsIgnoreCase("True")) {
                                            JSONArray ja1 = new JSONArray(Data1);
                                            for (int i = 0; i < ja1.length(); i++) {
                                                JSONObject jo1 = (JSONObject) ja1.getJSONObject(i);
                                                ModelClassLastTransaction mcc = new ModelClassLastTransaction();
                                                // Every key is read with getString, so one row
                                                // missing any of these keys throws, and the catch
                                                // below clears every row already added, leaving an
                                                // empty list.
                                                mcc.setRechargeId(jo1.getString("RechargeId").trim());
                                                mcc.setServiceName(jo1.getString("ServiceName").trim());
                                                mcc.setMobileNo(jo1.getString("MobileNo").trim());
                                                mcc.setAmount(jo1.getString("Amount").trim());
                                                mcc.setStatus(jo1.getString("Status").trim());
                                                mcc.setOperatorId(jo1.getString("OperatorId").trim());
                                                mcc.setCreatedDate(jo1.getString("CreatedDate").trim());
                                                mcc.setSurcharge(jo1.getString("PersonalSurcharge").trim());
                                                mcc.setIncentive(jo1.getString("Incentive").trim());
                                                mcc.setRechargeType(jo1.getString("RechargeType").trim());
                                                mcc.setOpeningBal(jo1.getString("OpeningBal").trim());
                                                mcc.setClosingBal(jo1.getString("ClosingBal").trim());
                                                mcc.setCommission(jo1.getString("Commission").trim());
                                                detaillist.add(mcc);
                                            }
                                        } else {
                                            detaillist.clear();
                                        }
                                    } catch (Exception e) {
                                        detaillist.clear();
                                        Toast.makeText(contfrgcrdr, "Error in reading response.", Toast.LENGTH_LONG).show();
                                    }
                                }else {
                                    detaillist.clear();
                                }
                                SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
                                String uttt=sharedPrefsrr.getString("ut_type", "Unknown");
                                // For ut_type user, dealer or distributor the adapter gets true,
                                // which hides incentive, surcharge and commission in rows and in
                                // the detail dialog; every other type, including "Unknown", sees
                                // them.
                                if (uttt.equalsIgnoreCase("user") || uttt.equalsIgnoreCase("dealer") || uttt.equalsIgnoreCase("distributor")) {
                                    TansAdapter adapter = new TansAdapter(contfrgcrdr, detaillist,true);
                                    ListViewcrdr.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    TansAdapter adapter = new TansAdapter(contfrgcrdr, detaillist,false);
                                    ListViewcrdr.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }else if (menuid == 2) {
                                List<ModelClassCrDr> detaillist = new ArrayList<ModelClassCrDr>();
                                detaillist.clear();
                                // Status and Data start empty, so if the envelope fails to parse,
                                // Status is not "True" and the list stays empty after the toast.
                                if (res != null && !res.equalsIgnoreCase("")) {
                                    String Data1 = "", Status = "";
                                    try {
                                        res = "[" + res + "]";
                                        JSONArray ja = new JSONArray(res);
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = (JSONObject) ja.getJSONObject(i);
                                            Status = jo.getString("Status").trim();
                                            Data1 = jo.getString("Data").trim();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(contfrgcrdr, "Error in reading response.", Toast.LENGTH_LONG).show();
                                    }
                                    if (Status.equalsIgnoreCase("True")) {
                                        try {
                                            System.out.println("Data1==" + Data1);
                                            JSONArray ja1 = new JSONArray(Data1);
                                            for (int i = 0; i < ja1.length(); i++) {
                                                JSONObject jo1 = (JSONObject) ja1.getJSONObject(i);
                                                // The user type is re-read from preferences for
                                                // every row; it decides whether commission rows are
                                                // kept.
                                                SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
                                                String uttt = sharedPrefsrr.getString("ut_type", "Unknown");
                                                // Types other than user, dealer and distributor keep
                                                // every row; those three types skip rows whose
                                                // CreditTypeName is "Commission" (case-insensitive).
                                                if (!uttt.equalsIgnoreCase("user") && !uttt.equalsIgnoreCase("dealer") && !uttt.equalsIgnoreCase("distributor")) {
                                                    ModelClassCrDr mcd = new ModelClassCrDr();
                                                    mcd.setAmount(jo1.getString("Amount").trim());
                                                    mcd.setCurrentAmount(jo1.getString("CurrentAmount").trim());
                                                    mcd.setRemark(jo1.getString("Remark").trim());
                                                    mcd.setUserName(jo1.getString("UserName").trim());
                                                    mcd.setRechargeId(jo1.getString("RechargeId").trim());
                                                    mcd.setCreditTypeName(jo1.getString("CreditTypeName").trim());
                                                    // DebitUserName is optional in a credit row; when it
                                                    // is absent the row shows "NA" instead of failing.
                                                    String CreditUserName = "NA";
                                                    try {
                                                        CreditUserName = jo1.getString("DebitUserName").trim();
                                                    } catch (Exception e) {
                                                    }
                                                    mcd.setCreditUserName(CreditUserName);
                                                    mcd.setPaymentTypeName(jo1.getString("PaymentTypeName").trim());
                                                    mcd.setCreatedDate(jo1.getString("CreatedDate").trim());
                                                    detaillist.add(mcd);
                                                } else {
                                                    if (!jo1.getString("CreditTypeName").trim().equalsIgnoreCase("Commission")) {
                                                        ModelClassCrDr mcd = new ModelClassCrDr();
                                                        mcd.setAmount(jo1.getString("Amount").trim());
                                                        mcd.setCurrentAmount(jo1.getString("CurrentAmount").trim());
                                                        mcd.setRemark(jo1.getString("Remark").trim());
                                                        mcd.setUserName(jo1.getString("UserName").trim());
                                                        mcd.setRechargeId(jo1.getString("RechargeId").trim());
                                                        mcd.setCreditTypeName(jo1.getString("CreditTypeName").trim());
                                                        String CreditUserName = "NA";
                                                        try {
                                                            CreditUserName = jo1.getString("DebitUserName").trim();
                                                        } catch (Exception e) {
                                                        }
                                                        mcd.setCreditUserName(CreditUserName);
                                                        mcd.setPaymentTypeName(jo1.getString("PaymentTypeName").trim());
                                                        mcd.setCreatedDate(jo1.getString("CreatedDate").trim());
                                                        detaillist.add(mcd);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The label string is shown before the counterparty name in each
                                // row, so credit rows read "DebitUserName : <name>".
                                TansAdaptercrdr adaptercrdr = new TansAdaptercrdr(contfrgcrdr, detaillist,"DebitUserName");
                                ListViewcrdr.setAdapter(adaptercrdr);
                                adaptercrdr.notifyDataSetChanged();
                            } else if (menuid == 3) {
                                List<ModelClassCrDr> detaillist = new ArrayList<ModelClassCrDr>();
                                // Unlike the credit branch, a failed envelope parse here is
                                // silent; Status stays empty and only an empty list results.
                                if (res != null && !res.equalsIgnoreCase("")) {
                                    String Data1 = "", Status = "";
                                    try {
                                        res = "[" + res + "]";
                                        JSONArray ja = new JSONArray(res);
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = (JSONObject) ja.getJSONObject(i);
                                            Status = jo.getString("Status").trim();
                                            Data1 = jo.getString("Data").trim();
                                        }
                                    } catch (Exception e) {
                                    }
                                    if (Status.equalsIgnoreCase("True")) {
                                        try {
                                            JSONArray ja1 = new JSONArray(Data1);
                                            for (int i = 0; i < ja1.length(); i++) {
                                                JSONObject jo1 = (JSONObject) ja1.getJSONObject(i);
                                                SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
                                                String uttt = sharedPrefsrr.getString("ut_type", "Unknown");
                                                if (!uttt.equalsIgnoreCase("user") && !uttt.equalsIgnoreCase("dealer") && !uttt.equalsIgnoreCase("distributor")) {
                                                    ModelClassCrDr mcd = new ModelClassCrDr();
                                                    mcd.setAmount(jo1.getString("Amount").trim());
                                                    mcd.setCurrentAmount(jo1.getString("CurrentAmount").trim());
                                                    mcd.setRemark(jo1.getString("Remark").trim());
                                                    mcd.setUserName(jo1.getString("UserName").trim());
                                                    mcd.setRechargeId(jo1.getString("RechargeId").trim());
                                                    // Debit rows store DebitTypeName in the credit-type
                                                    // slot, so TansAdaptercrdr and the commission filter
                                                    // handle both reports with one model.
                                                    mcd.setCreditTypeName(jo1.getString("DebitTypeName").trim());
                                                    mcd.setPaymentTypeName(jo1.getString("PaymentTypeName").trim());
                                                    String CreditUserName = "NA";
                                                    try {
                                                        CreditUserName = jo1.getString("CreditUserName").trim();
                                                    } catch (Exception e) {
                                                    }
                                                    mcd.setCreditUserName(CreditUserName);
                                                    mcd.setCreatedDate(jo1.getString("CreatedDate").trim());
                                                    detaillist.add(mcd);
                                                } else {
                                                    // The same commission filter as the credit branch,
                                                    // applied to DebitTypeName.
                                                    if (!jo1.getString("DebitTypeName").trim().equalsIgnoreCase("Commission")) {
                                                        ModelClassCrDr mcd = new ModelClassCrDr();
                                                        mcd.setAmount(jo1.getString("Amount").trim());
                                                        mcd.setCurrentAmount(jo1.getString("CurrentAmount").trim());
                                                        mcd.setRemark(jo1.getString("Remark").trim());
                                                        mcd.setUserName(jo1.getString("UserName").trim());
                                                        mcd.setRechargeId(jo1.getString("RechargeId").trim());
                                                        mcd.setCreditTypeName(jo1.getString("DebitTypeName").trim());
                                                        mcd.setPaymentTypeName(jo1.getString("PaymentTypeName").trim());
                                                        String CreditUserName = "NA";
                                                        try {
                                                            CreditUserName = jo1.getString("CreditUserName").trim();
                                                        } catch (Exception e) {
                                                        }
                                                        mcd.setCreditUserName(CreditUserName);
                                                        mcd.setCreatedDate(jo1.getString("CreatedDate").trim());
                                                        detaillist.add(mcd);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {

                                            // As in the credit branch, rows parsed before the
                                            // failure stay in the list; here a toast is also
                                            // shown.
                                            Toast.makeText(contfrgcrdr, "Error in reading response.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                // Debit rows are labelled "CreditUserName : <name>", with "NA"
                                // when the key was absent.
                                TansAdaptercrdr adaptercrdr = new TansAdaptercrdr(contfrgcrdr, detaillist,"CreditUserName");
                                ListViewcrdr.setAdapter(adaptercrdr);
                                adaptercrdr.notifyDataSetChanged();
                            } else {
                                // Complaint and complaint-status replies (menu ids 4 and 5) are
                                // shown as raw text, even when empty.
                                getInfoDialog22(res);
                            }
                            // Reached after every branch above, so the progress dialog closes
                            // whether parsing succeeded or not.
                            progressDialog.dismiss();
                            break;
                    }
                }




            };
        };
        // The thread is started only after the handler field exists, so the message posted at the
        // end of run always has a receiver.
        grpRequestThread.start();
    }

    /**
     * Adapter over credit or debit rows; the list is kept by reference, not copied, and getItem
     * returns the position rather than the model.
     */
    public class TansAdaptercrdr extends BaseAdapter {

        private List<ModelClassCrDr> detaillist2;
        private Context context;
        private String tofrom;
        private LayoutInflater inflater;

        /**
         * fromto is the label shown before each row's counterparty name; the handler passes
         * "DebitUserName" for credits and "CreditUserName" for debits.
         */
        public TansAdaptercrdr(Context homeScreenActivity,
                               List<ModelClassCrDr> detaillist,String fromto) {
            context = homeScreenActivity;
            tofrom=fromto;
            detaillist2 = detaillist;
            inflater = (LayoutInflater) homeScreenActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled row views carry their ViewHolder as a tag, so findViewById runs only when a
            // row is first inflated; every field is set again below because a recycled view still
            // shows its previous row.
            View vi = convertView;
            ViewHolder holder;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.creditdebitrownew, parent, false);
                holder = new ViewHolder();

                holder.row00 = (TextView) vi.findViewById(R.id.textdatetime);
                holder.row11 = (TextView) vi.findViewById(R.id.textTxnType);
                holder.textCreditUserName = (TextView) vi.findViewById(R.id.textCreditUserName);
                holder.row22 = (TextView) vi.findViewById(R.id.textUserName);
                holder.row33 = (TextView) vi.findViewById(R.id.textPaymentType);
                holder.row44 = (TextView) vi.findViewById(R.id.textCurrentAmt);
                holder.row55 = (TextView) vi.findViewById(R.id.textamount);
                holder.row66 = (TextView) vi.findViewById(R.id.textRemark);
                vi.setTag(holder);

            } else {
                holder = (ViewHolder) vi.getTag();
            }

                final ModelClassCrDr mlt = detaillist2.get(position);
                String str = mlt.getCreatedDate();
                // CreatedDate is expected to hold epoch milliseconds between its last "(" and last
                // ")". For "X(1234)Y" this takes "1234" and parses it as 1234 ms. A value without
                // the parentheses or with non-digits between them throws while the row is drawn.
                String datetime = str.substring((str.lastIndexOf("(") + 1),
                        str.lastIndexOf(")"));
                long millisecond = Long.parseLong(datetime);
                // Formats in the device's default time zone and locale.
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            holder.textCreditUserName.setText(tofrom+" : "+mlt.getCreditUserName());
                String finaldt = df.format(new Date(millisecond)).toString();
                holder.row00.setText(finaldt + "");
                // Shows the type with the payment type in parentheses, for example "Transfer
                // (Cash)" when the two fields hold those values.
                holder.row11.setText(mlt.getCreditTypeName() + " ("
                        + mlt.getPaymentTypeName() + ")");
                holder.row22.setText(mlt.getUserName() + "");
                holder.row33.setText("ID:" + mlt.getRechargeId());
                holder.row44.setText("CurrAmt:" + mlt.getCurrentAmount());
                holder.row55.setText(mlt.getAmount() + "");
                holder.row66.setText(mlt.getRemark() + "");


            return vi;
        }

        /**
         * Caches the row's text views; the row fields follow the layout order from date to remark.
         */
        public class ViewHolder {
            public TextView row00,textCreditUserName;
            public TextView row11;
            public TextView row22;
            public TextView row33;
            public TextView row44;
            public TextView row55;
            public TextView row66;
        }
    }
    /**
     * Inner class to implements ListAdapter
     */
    public class TansAdapter extends BaseAdapter {
        private List<ModelClassLastTransaction> detaillist2;
        private boolean disr;
        private Context context;
        private LayoutInflater inflater;

        public TansAdapter(Context homeScreenActivity,
                           List<ModelClassLastTransaction> detaillist,boolean b) {
            context = homeScreenActivity;
            detaillist2 = detaillist;
            disr=b;
            inflater = (LayoutInflater) homeScreenActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return detaillist2.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Same recycling scheme as TansAdaptercrdr: every view state, including button
            // visibility, colours and listeners, is set again on each bind so recycled rows do not
            // keep the previous row's values.
            View vi = convertView;
            ViewHolder holder;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.lasttransrownew, parent, false);
                holder = new ViewHolder();

                holder.linlaylast5 = (LinearLayout) vi.findViewById(R.id.linlaylast5);
                holder.tableRowsucfail=(TableRow)vi.findViewById(R.id.tableRowsucfail);
                holder.row00 = (TextView) vi.findViewById(R.id.textdatetime);
                holder.row11 = (TextView) vi.findViewById(R.id.textinsentive);
                holder.row22 = (TextView) vi.findViewById(R.id.textmobileno);
                holder.row33 = (TextView) vi.findViewById(R.id.texttransactionid);
                holder.row44 = (TextView) vi.findViewById(R.id.textstatus);
                holder.row55 = (TextView) vi.findViewById(R.id.textbalance);
                holder.row66 = (TextView) vi.findViewById(R.id.textamount);
                holder.img00 = (ImageView) vi.findViewById(R.id.imageoperator);
                holder.BTN_RESEND = (Button) vi.findViewById(R.id.BTN_RESEND);
                vi.setTag(holder);

            } else {
                holder = (ViewHolder) vi.getTag();
            }

                final ModelClassLastTransaction mlt = detaillist2.get(position);
                String str = mlt.getCreatedDate();
                // Same date extraction as TansAdaptercrdr: the digits between the last "(" and
                // last ")" are read as epoch milliseconds.
                String datetime = str.substring((str.lastIndexOf("(") + 1),
                        str.lastIndexOf(")"));
                long millisecond = Long.parseLong(datetime);
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String finaldt = df.format(new Date(millisecond)).toString();
                holder.row00.setText(finaldt + "");

                String st = mlt.getStatus().toUpperCase();
                String optr = mlt.getServiceName().toUpperCase();
                // When details are hidden, the incentive slot is blanked rather than left with a
                // recycled row's text.
                if(disr) {
                    holder.row11.setText("");
                }else{
                    mlt.getIncentive();
                    String sur=mlt.getSurcharge();
                    String com=mlt.getCommission();
                    // Surcharge takes precedence over commission, and a value containing "0.00"
                    // counts as none. For example, surcharge "0.00" with commission "1.25" shows
                    // "Commission 1.25", while surcharge "2.50" shows "Surcharge 2.50" whatever
                    // the commission is.
                    if(!sur.contains("0.00")){
                        holder.row11.setText("Surcharge "+sur);
                    }else if(!com.contains("0.00")){
                        holder.row11.setText("Commission "+com);
                    }else{
                        holder.row11.setText("");
                    }
                }
                holder.row22.setText(mlt.getMobileNo() + "");
                holder.row33.setText(mlt.getRechargeId() + "");
                holder.row55.setText(mlt.getOpeningBal()+"-"+mlt.getClosingBal());
                holder.row66.setText(mlt.getAmount() + "");
                holder.row44.setText(st + "");
            // The upper-cased status is checked for "FAIL" before "SUCCESS", so a status
            // containing both words is shown as a failure. Only failed rows get the resend button,
            // and any other status gets the neutral colours.
            if (st.contains("FAIL")) {
                holder.BTN_RESEND.setVisibility(View.VISIBLE);
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
                holder.row44.setTextColor(Color.parseColor("#ff0000"));
            } else if (st.contains("SUCCESS")) {
                holder.BTN_RESEND.setVisibility(View.GONE);
                holder.row44.setTextColor(Color.parseColor("#00e500"));
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));
            }else{
                holder.BTN_RESEND.setVisibility(View.GONE);
                holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
                holder.row44.setTextColor(Color.parseColor("#000000"));
            }
            // Matches the upper-cased service name against each provider name as a substring, and
            // the last match wins. For example, a name that contains both entry 1 and entry 16
            // gets image 16. No match shows the noop image.
            int poss=-1;
            for(int i=0;i<allProviderArray.length;i++){
                String opaary=allProviderArray[i].toUpperCase();
                if (optr.contains(opaary)) {
                    poss=i;
                }
            }
            if(poss != -1) {
                holder.img00.setImageResource(allProviderArrayImages[poss]);
            }else{
                holder.img00.setImageResource(R.drawable.noop);
            }
                // The listener is reattached on every bind so it captures this row's model rather
                // than the one from a recycled view.
                holder.BTN_RESEND.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Packs service, mobile number, amount and upper-cased recharge type with
                        // "#" separators; commit writes the preference synchronously, so the value
                        // is stored before the activity is finished and MainActivity starts.
                        String optrfgf = mlt.getServiceName() + "#" + mlt.getMobileNo() + "#" + mlt.getAmount()+ "#" + mlt.getRechargeType().toUpperCase();
                        System.out.println("resend=="+optrfgf);
                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("resendrech", optrfgf);
                        editor.commit();

                        ((Activity) contfrgcrdr).finish();
                        Intent inten11 = new Intent(contfrgcrdr,MainActivity.class);
                        startActivity(inten11);
                    }
                });
                // Tapping the row opens a detail dialog built from this row's model, using the
                // same date extraction as the row itself.
                holder.linlaylast5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        String st="Status : "+mlt.getStatus();
                        String optr="Operator : "+mlt.getServiceName();
                        String str = mlt.getCreatedDate();
                        String datetime = str.substring((str.lastIndexOf("(") + 1),
                                str.lastIndexOf(")"));
                        long millisecond = Long.parseLong(datetime);
                        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        String dt = df.format(new Date(millisecond)).toString();
                        String st3="Mobile No : "+mlt.getMobileNo();
                        String st4="Recharge ID : "+mlt.getRechargeId();
                        String st44="Operator ID : "+mlt.getOperatorId();
                        String s6="Amount : "+mlt.getAmount();
                        String s6rr="Rech Type : "+mlt.getRechargeType().toUpperCase();
                        String st5="Opening-Closing : "+mlt.getOpeningBal()+" - "+mlt.getClosingBal();
                        String inc="Incentive : "+mlt.getIncentive();
                        String inc0="Surcharge : "+mlt.getSurcharge();
                        String inc1="Commission : "+mlt.getCommission();
                        String transdetials=st+"\n"+dt+"\n"+optr+"\n"+st3+"\n"+s6+"\n"+s6rr+"\n"+st4+"\n"+st44+"\n"+st5+"\n"+inc+"\n"+inc0+"\n"+inc1;
                        // When details are hidden, the dialog text is rebuilt without the
                        // incentive, surcharge and commission lines.
                        if(disr){ transdetials=st+"\n"+dt+"\n"+optr+"\n"+st3+"\n"+s6+"\n"+s6rr+"\n"+st4+"\n"+st44+"\n"+st5;}
                        final String rechidValue=mlt.getRechargeId();
                        final Dialog dialog2=new Dialog(contfrgcrdr);
                        dialog2.getWindow();
                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog2.setContentView(R.layout.customdialog);
                        dialog2.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                        TextView title=(TextView)dialog2.findViewById(R.id.textViewtitle1);
                        title.setText("Detail Info");
                        TextView textmsg=(TextView)dialog2.findViewById(R.id.textViewmsg1);
                        textmsg.setText(transdetials);
                        Button buttonOK=(Button)dialog2.findViewById(R.id.BTN_OK1);
                        // The shared dialog layout is reused with its two buttons relabelled as
                        // complaint actions instead of OK and Cancel.
                        buttonOK.setText("Complaint");
                        buttonOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty recharge ID is refused with a toast and nothing is
                                // sent.
                                if(rechidValue.length() <= 0){
                                    Toast.makeText(contfrgcrdr, "Invalid Recharge ID.", Toast.LENGTH_SHORT).show();
                                }else{
                                    // The complaint command is the word "com", the recharge ID,
                                    // the PIN and a source tag separated by spaces; it is
                                    // URL-encoded as one message parameter and sent with menu id
                                    // 4, so the reply appears in getInfoDialog22.
                                    String comm="com "+rechidValue+" "+Apputils.RECHARGE_REQUEST_PIN+" SendingFromLastTransaction";

                                    String URL = new String("https://topup-api.example/ReCharge/APIs.aspx?");
                                    String parameter = new String(
                                            "Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
                                    parameter = parameter.replaceAll("<message>",URLEncoder.encode(comm));
                                    parameter = parameter.replaceAll("<mobile_number>",Apputils.RECHARGE_REQUEST_MOBILENO);
                                    parameter=parameter.replaceAll("<ApiAuthKey>", Apputils.getiIMEI(getActivity()));
                                    // The detail dialog is closed before the request so only the
                                    // progress dialog stays up while the request runs.
                                    dialog2.dismiss();
                                    try {
                                        doRequest(URL+parameter, 4);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                        Button buttonCancel=(Button)dialog2.findViewById(R.id.BTN_CANCEL1);
                        buttonCancel.setText("Complaint Status");
                        buttonCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(rechidValue.length() <= 0){
                                    Toast.makeText(contfrgcrdr, "Invalid Recharge ID.", Toast.LENGTH_SHORT).show();
                                }else{
                                    // The status query uses the "comstatus" command with the
                                    // recharge ID and PIN; menu id 5 also falls through to
                                    // getInfoDialog22, so the reply is shown as raw text.
                                    String commst="comstatus "+rechidValue+" "+Apputils.RECHARGE_REQUEST_PIN;
                                    String URL = new String("https://topup-api.example/ReCharge/APIs.aspx?");
                                    String parameter = new String(
                                            "Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
                                    parameter = parameter.replaceAll("<message>",URLEncoder.encode(commst));
                                    parameter = parameter.replaceAll("<mobile_number>",Apputils.RECHARGE_REQUEST_MOBILENO);
                                    parameter=parameter.replaceAll("<ApiAuthKey>", Apputils.getiIMEI(getActivity()));
                                    dialog2.dismiss();
                                    try {
                                        doRequest(URL+parameter, 5);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                        dialog2.show();
                    }});
            return vi;
        }

        /**
         * Caches the row's views, including the resend button and the status row whose background
         * reflects success or failure.
         */
        public class ViewHolder {
            public TextView row00;
            public TextView row11;
            public TextView row22;
            public TextView row33;
            public TextView row44;
            public TextView row55;
            public TextView row66;
            public ImageView img00;
            public Button BTN_RESEND;
            public TableRow tableRowsucfail;
            public LinearLayout linlaylast5;
        }
    }
}
