/*
 * Drives a form for adding a money-transfer beneficiary. It fills a bank spinner, then asks the
 * server for each chosen bank whether accounts must be verified and whether an IFSC code is
 * needed. It can verify the account to fetch the holder's name, and finally submits the add
 * request. Each network call runs off the main thread and passes its reply to a Handler or
 * onPostExecute, which shows or hides the name and IFSC rows and toggles the verify and submit
 * buttons. The bank reply sets ifscbool, which the verify and submit handlers read. Credentials
 * loaded into Apputils in onCreateView go into every request URL.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen fragment whose UI and listeners are all wired in onCreateView. The inner adapter, task
 * and request threads update the view fields declared below, so they only work after the view has
 * been inflated.
 */
public class FragmentDMTAddBenificery extends Fragment {

    /**
     * Customer mobile number, prefilled from preferences, and the beneficiary account number. Both
     * are read again and length-checked at verify time and at submit time.
     */
    private EditText dmtedtmobilenoadd,dmtedtaccno;
    /**
     * Bank picker backed by Apputils.allbanklist. Index 0 of that list is a placeholder, so a
     * selected position maps straight to a list index.
     */
    private Spinner dmtspinbank;
    /**
     * Opens the searchable bank dialog, but only when the bank list already has entries.
     */
    private ImageView imagesearchspinner;
    /**
     * Context taken from MainActivity.contMain rather than from the fragment's host. It is used
     * for toasts, dialogs, preferences and the fragment transaction in doRequest.
     */
    private Context contfrginquiry;
    private View rootView;
    /**
     * Each of these views is paired with the name field or the IFSC field. Every visibility change
     * in this class shows or hides a pair together.
     */
    private View viewdmtedtaccname,viewdmtedtifsc;
    /**
     * Recipient name, which is filled from the verify reply or typed by the user. IFSC code, which
     * is only shown and checked while ifscbool is true.
     */
    private EditText dmtedtaccname,dmtedtifsc;
    /**
     * Verify becomes visible when the bank reply asks for verification, or when a verify attempt
     * fails for a reason other than an invalid account. Submit is enabled only by the bank reply
     * or the verify reply.
     */
    private Button dmtbtnverify,dmtbtnsubmitadd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching; the fragment manager attaches the returned rootView.
        rootView = inflater.inflate(R.layout.frgmntdmtaddbenif, container, false);
        contfrginquiry = MainActivity.contMain;
        // Records this screen's page position in the shared Apputils state.
        Apputils.pagepos = 81;

        // Relaxes the thread policy so that disk or network access on the calling thread does not
        // trip StrictMode. The listeners below still move their HTTP calls to worker threads.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        dmtedtmobilenoadd = (EditText) rootView.findViewById(R.id.dmtedtmobilenoadd);
        dmtedtaccno = (EditText) rootView.findViewById(R.id.dmtedtaccno);
        dmtedtaccname = (EditText) rootView.findViewById(R.id.dmtedtaccname);
        viewdmtedtaccname = (View) rootView.findViewById(R.id.viewdmtedtaccname);
        dmtspinbank = (Spinner) rootView.findViewById(R.id.dmtspinbank);
        imagesearchspinner = (ImageView) rootView.findViewById(R.id.imagesearchspinner);
        dmtedtifsc = (EditText) rootView.findViewById(R.id.dmtedtifsc);
        viewdmtedtifsc = (View) rootView.findViewById(R.id.viewdmtedtifsc);
        dmtbtnsubmitadd = (Button) rootView.findViewById(R.id.dmtbtnsubmitadd);
        dmtbtnverify = (Button) rootView.findViewById(R.id.dmtbtnverify);
        // The saved customer mobile number prefills the form. The saved user id and password
        // become the MobileNo and PinNo values of every request built below. Missing keys fall
        // back to empty strings.
        SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
        String valdmob = sharedPrefsdd.getString("valimob", "");
        Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid", "");
        Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password", "");
        dmtedtmobilenoadd.setText(valdmob);
        dmtedtaccno.setText("");
        dmtedtaccname.setText("");
        dmtedtifsc.setText("");
        // Starts in the no-bank state: name and IFSC rows hidden, verify hidden, submit disabled,
        // IFSC not required. The same reset recurs in every failure branch below.
        dmtedtaccname.setVisibility(View.GONE);
        viewdmtedtaccname.setVisibility(View.GONE);
        dmtedtifsc.setVisibility(View.GONE);
        viewdmtedtifsc.setVisibility(View.GONE);
        dmtbtnverify.setVisibility(View.GONE);
        dmtbtnsubmitadd.setEnabled(false);
        // The field belongs to the fragment object, not to the view, so a newly created view would
        // otherwise keep the previous bank's IFSC rule.
        ifscbool = false;

        // Reuses the shared bank list if an earlier download filled it. Otherwise the spinner
        // stays empty until DownloadBanks binds an adapter in onPostExecute.
        if (Apputils.allbanklist.size() > 0) {
            System.out.println("Apputils.allbanklist.size()==" + Apputils.allbanklist.size());
            BankAdapter adapter121 = new BankAdapter(contfrginquiry, R.layout.spinner, Apputils.allbanklist);
            dmtspinbank.setAdapter(adapter121);
            adapter121.notifyDataSetChanged();
        } else {
            // Starts the asynchronous download; the rest of onCreateView continues without waiting
            // for it.
            loadBanks();
        }

        // Opens a full-screen search dialog over the same bank list. Picking a row there sets the
        // spinner selection, which in turn fires the spinner listener's bank-details request.
        imagesearchspinner.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Apputils.allbanklist.size() > 0) {
                    final Dialog viewDialog1123 = new Dialog(contfrginquiry);
                    viewDialog1123.getWindow().setFlags(2, 2);
                    viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    // Inflates the dialog content without a parent, then sets it as the dialog's
                    // content view.
                    LayoutInflater inflater = (LayoutInflater) contfrginquiry.getSystemService("layout_inflater");
                    View dialogView1123 = inflater.inflate(R.layout.contactsearch, null);

                    viewDialog1123.setContentView(dialogView1123);
                    viewDialog1123.getWindow().setLayout(-1, -1);
                    viewDialog1123.show();

                    final ListView listView = (ListView) dialogView1123.findViewById(R.id.ListView01);
                    final EditText inputSearch = (EditText) dialogView1123.findViewById(R.id.EditText01);
                    // The same list is passed as both the shown list and the source list. The
                    // filter later swaps only the shown reference, so Apputils.allbanklist itself
                    // is never changed by searching.
                    final BankAdapterlst adapterbnk = new BankAdapterlst(contfrginquiry, Apputils.allbanklist, Apputils.allbanklist, viewDialog1123);

                    listView.setAdapter(adapterbnk);
                    listView.setTextFilterEnabled(true);
                    adapterbnk.notifyDataSetChanged();
                    inputSearch.addTextChangedListener(new TextWatcher() {
                        public void afterTextChanged(Editable paramAnonymousEditable) {
                        }

                        public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                        }

                        // Refilters on every keystroke. Filter runs the match on its own worker
                        // thread and publishes the result back on the main thread.
                        public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
                            adapterbnk.getFilter().filter(paramAnonymousCharSequence);
                        }
                    });
                }
            }
        });

        // Checks the inputs in the order IFSC, account, mobile, bank, and stops with a toast at
        // the first failure. It then sends the verify request and rewrites the form from the
        // reply.
        dmtbtnverify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String ifsc1 = "";
                // ifsc1 stays empty unless the bank reply set ifscbool, so for a bank with no IFSC
                // rule an empty IfscCode is sent. When the code is required it needs at least five
                // characters; a four-character entry is rejected.
                if (ifscbool == true) {
                    ifsc1 = dmtedtifsc.getText().toString().trim();
                    if (ifsc1.length() <= 4) {
                        Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                final String accno = dmtedtaccno.getText().toString().trim();
                // An account number needs at least six characters after trimming. For example,
                // 12345 is rejected and 123456 passes.
                if (accno.length() <= 5) {
                    Toast.makeText(contfrginquiry, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String mobval1 = dmtedtmobilenoadd.getText().toString().trim();
                // The mobile number must be exactly ten characters long after trimming; its
                // characters are not checked.
                if (mobval1.length() != 10) {
                    Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Position 0 is the Select placeholder and -1 means nothing is selected, so both
                // are rejected. Any higher position indexes Apputils.allbanklist directly, because
                // the spinner adapter was built from that list.
                int pos = dmtspinbank.getSelectedItemPosition();
                if (pos <= 0) {
                    Toast.makeText(contfrginquiry, "Please Select Proper Bank.", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String bnkcd = Apputils.allbanklist.get(pos).getShortCode().trim();

                // Each angle-bracket placeholder is replaced with its current value. The pin uses
                // replace and the rest use replaceAll; these patterns contain no regex
                // metacharacters, so they match literally.
                String parameter = new String("https://payments.example/ReCharge/EKO2DMRTansfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>");
                parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                parameter = parameter.replaceAll("<validation_mobileno>", mobval1);
                parameter = parameter.replaceAll("<bnkcd>", bnkcd);
                parameter = parameter.replaceAll("<accno>", accno);
                parameter = parameter.replaceAll("<ifsccd>", ifsc1);
                parameter = parameter.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                // parameter is reassigned above, so it is not effectively final. This copy is
                // never reassigned, so the anonymous thread below can capture it.
                String parafinal = parameter;

                // The dialog stays up until the handler dismisses it, after the reply has been
                // handled by whichever branch it takes.
                final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
                // The thread's fields carry the raw reply or the failure from run() to the
                // handler. The handler is built in a field initializer while the thread object is
                // constructed on the main thread, so it binds to the main looper and handleMessage
                // may touch views.
                Thread t = new Thread() {
                    private String grphttp = "";
                    private Exception grperr = null;

                    public void run() {
                        try {
                            // A failure is stored rather than shown, because this worker thread
                            // must not touch views. The handler rethrows it on the main thread.
                            grphttp = CustomHttpClient.executeHttpGet(parafinal);
                        } catch (Exception e) {
                            grperr = e;
                        }
                        // Waits another 300 ms after the reply before posting: resource goes 0,
                        // 100, 200, 300 over three 100 ms sleeps. An interrupt ends the wait
                        // early, and the message is still sent.
                        int resource = 0;
                        while (resource < 300) {
                            try {
                                sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                            resource += 100;

                        }
                        // what = 2 is the only code the handler acts on. The bundled text is never
                        // read.
                        Message grpresp = Message.obtain();
                        grpresp.what = 2;
                        String grptext = "done";
                        Bundle b = new Bundle();
                        b.putString("text", grptext);
                        grpresp.setData(b);
                        grpmessageHandler2.sendMessage(grpresp);
                    }

                    private Handler grpmessageHandler2 = new Handler() {
                        @Override
                        public void handleMessage(Message grpmsg2) {
                            super.handleMessage(grpmsg2);
                            switch (grpmsg2.what) {
                                case 2:

                                    try {
                                        String result1 = "";
                                        String msg1 = "";
                                        String data1 = "";
                                        // Rethrowing sends a network failure into the outer catch,
                                        // which resets the form and shows the exception message.
                                        if (grperr != null) {
                                            throw grperr;
                                        }
                                        String res = grphttp;

                                        System.out.println("res==" + res);
                                        // An empty reply leaves the form as it was; only the
                                        // progress dialog is dismissed.
                                        if ((res == null) || (res.equals(""))) {

                                        } else {
                                            try {
                                                // Wrapping the reply in brackets lets a single JSON
                                                // object parse as a one-element array. If there were
                                                // several elements, the loop would keep the last
                                                // one's values. Data is itself a JSON string, parsed
                                                // in a second pass below.
                                                res = "[" + res + "]";
                                                JSONArray ja = new JSONArray(res);
                                                for (int i = 0; i < ja.length(); i++) {
                                                    JSONObject jo = ja.getJSONObject(i);
                                                    result1 = jo.getString("Status").trim();
                                                    msg1 = jo.getString("Message").trim();
                                                    data1 = jo.getString("Data").trim();
                                                }
                                            } catch (Exception e) {
                                                // The fields are read in the order Status, Message,
                                                // Data. If parsing fails before Status is read,
                                                // result1 stays empty and the failure branch below
                                                // runs.
                                                Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                            // The outer Status says whether the call itself
                                            // succeeded. The Data payload carries its own Status,
                                            // Message, RecipientName and IFSC for the account
                                            // check.
                                            if (result1.equalsIgnoreCase("True")) {
                                                // The inner object is wrapped the same way. A
                                                // missing RecipientName or IFSC key falls back to an
                                                // empty string instead of failing the whole parse.
                                                data1 = "[" + data1 + "]";
                                                String Status123 = "";
                                                String Message123 = "";
                                                String RecipientName123 = "";
                                                String IFSC123 = "";
                                                try {
                                                    JSONArray ja = new JSONArray(data1);
                                                    for (int i = 0; i < ja.length(); i++) {
                                                        JSONObject jo = ja.getJSONObject(i);
                                                        // A missing Status or Message here throws out of the
                                                        // loop, leaving Status123 empty, so the
                                                        // inner-failure branch runs.
                                                        Status123 = jo.getString("Status").trim();
                                                        Message123 = jo.getString("Message").trim();
                                                        try {
                                                            RecipientName123 = jo.getString("RecipientName").trim();
                                                        } catch (Exception e) {
                                                            RecipientName123 = "";
                                                        }
                                                        try {
                                                            IFSC123 = jo.getString("IFSC").trim();
                                                        } catch (Exception e) {
                                                            IFSC123 = "";
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
                                                }
                                                // Account confirmed: show the returned name, and the
                                                // returned IFSC when the bank needs one, hide
                                                // verify, and allow submit.
                                                if (Status123.equalsIgnoreCase("True")) {
                                                    dmtedtaccname.setVisibility(View.VISIBLE);
                                                    viewdmtedtaccname.setVisibility(View.VISIBLE);
                                                    dmtedtaccname.setText("" + RecipientName123);
                                                    if (ifscbool == true) {
                                                        dmtedtifsc.setVisibility(View.VISIBLE);
                                                        viewdmtedtifsc.setVisibility(View.VISIBLE);
                                                        dmtedtifsc.setText("" + IFSC123);
                                                    } else {
                                                        dmtedtifsc.setVisibility(View.GONE);
                                                        viewdmtedtifsc.setVisibility(View.GONE);
                                                    }
                                                    dmtbtnverify.setVisibility(View.GONE);
                                                    dmtbtnsubmitadd.setEnabled(true);
                                                } else {
                                                    // A message containing invalid, in any letter case,
                                                    // rejects the account and resets the form. Any other
                                                    // failure still fills in whatever name came back,
                                                    // keeps verify visible for another attempt, and
                                                    // allows submit.
                                                    if (Message123.toLowerCase().contains("invalid")) {
                                                        dmtedtaccname.setVisibility(View.GONE);
                                                        viewdmtedtaccname.setVisibility(View.GONE);
                                                        dmtedtifsc.setVisibility(View.GONE);
                                                        viewdmtedtifsc.setVisibility(View.GONE);
                                                        dmtbtnverify.setVisibility(View.GONE);
                                                        dmtbtnsubmitadd.setEnabled(false);
                                                        ifscbool = false;
                                                    } else {
                                                        dmtedtaccname.setVisibility(View.VISIBLE);
                                                        viewdmtedtaccname.setVisibility(View.VISIBLE);
                                                        dmtedtaccname.setText("" + RecipientName123);
                                                        if (ifscbool == true) {
                                                            dmtedtifsc.setVisibility(View.VISIBLE);
                                                            viewdmtedtifsc.setVisibility(View.VISIBLE);
                                                            dmtedtifsc.setText("" + IFSC123);
                                                        } else {
                                                            dmtedtifsc.setVisibility(View.GONE);
                                                            viewdmtedtifsc.setVisibility(View.GONE);
                                                        }
                                                        dmtbtnverify.setVisibility(View.VISIBLE);
                                                        dmtbtnsubmitadd.setEnabled(true);
                                                    }
                                                    // Both inner-failure cases show the server's inner
                                                    // message.
                                                    Toast.makeText(contfrginquiry, Message123, Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                // The call itself failed: reset to the no-bank state
                                                // and show the outer message. ifscbool is cleared
                                                // even though the spinner keeps its bank, so a later
                                                // verify skips the IFSC check until a bank is chosen
                                                // again.
                                                dmtedtaccname.setVisibility(View.GONE);
                                                viewdmtedtaccname.setVisibility(View.GONE);
                                                dmtedtifsc.setVisibility(View.GONE);
                                                viewdmtedtifsc.setVisibility(View.GONE);
                                                dmtbtnverify.setVisibility(View.GONE);
                                                dmtbtnsubmitadd.setEnabled(false);
                                                ifscbool = false;
                                                Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Handles network failures rethrown above and any other
                                        // error in this handler. It applies the same reset as a
                                        // failed call and shows the exception message.
                                        dmtedtaccname.setVisibility(View.GONE);
                                        viewdmtedtaccname.setVisibility(View.GONE);
                                        dmtedtifsc.setVisibility(View.GONE);
                                        viewdmtedtifsc.setVisibility(View.GONE);
                                        dmtbtnverify.setVisibility(View.GONE);
                                        dmtbtnsubmitadd.setEnabled(false);
                                        ifscbool = false;
                                        e.printStackTrace();
                                        Toast.makeText(contfrginquiry, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();

                                    }
                                    // Reached on every path through case 2, including the error
                                    // path.
                                    progressDialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                };

                t.start();
            }
        });

        // Each bank change asks the server how that bank's beneficiaries are handled and rebuilds
        // the form. Choosing the placeholder just resets the form.
        dmtspinbank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position <= 0) {
                    dmtedtaccname.setVisibility(View.GONE);
                    viewdmtedtaccname.setVisibility(View.GONE);
                    dmtedtifsc.setVisibility(View.GONE);
                    viewdmtedtifsc.setVisibility(View.GONE);
                    dmtbtnverify.setVisibility(View.GONE);
                    dmtbtnsubmitadd.setEnabled(false);
                    ifscbool = false;
                } else {
                    // This index matches the spinner position because the adapter wraps this same
                    // list.
                    final String bnkcd = Apputils.allbanklist.get(position).getShortCode().trim();
                    // The placeholder has an empty short code. Any entry with an empty code is
                    // sent back to position 0, whose selection takes the reset branch above.
                    if (bnkcd.length() > 0) {
                        final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();
                        // Same worker-plus-handler pattern as the verify request. The URL is built
                        // inside run(), the reply or failure is kept in fields, and the
                        // main-thread handler reads them after the 300 ms wait.
                        Thread t = new Thread() {
                            private String grphttp = "";
                            private Exception grperr = null;

                            public void run() {
                                try {
                                    // Only the bank code varies here. The reply describes the
                                    // verification and IFSC rules for that bank.
                                    String parameter = new String("https://payments.example/ReCharge/EKO2DMRTansfer.asmx/AllBankDetailByEKOAPI?MobileNo=<mobile_number>&PinNo=<pinno>&BankCode=<bnkcd>");
                                    parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                                    parameter = parameter.replaceAll("<bnkcd>", bnkcd);
                                    parameter = parameter.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                                    grphttp = CustomHttpClient.executeHttpGet(parameter);
                                } catch (Exception e) {
                                    grperr = e;
                                }
                                int resource = 0;
                                while (resource < 300) {
                                    try {
                                        sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                    resource += 100;

                                }
                                Message grpresp = Message.obtain();
                                grpresp.what = 2;
                                String grptext = "done";
                                Bundle b = new Bundle();
                                b.putString("text", grptext);
                                grpresp.setData(b);
                                grpmessageHandler2.sendMessage(grpresp);
                            }

                            private Handler grpmessageHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message grpmsg2) {
                                    super.handleMessage(grpmsg2);
                                    switch (grpmsg2.what) {
                                        case 2:
                                            try {
                                                String result1 = "";
                                                String msg1 = "";
                                                String data1 = "";
                                                String data2 = "";
                                                // A stored failure is rethrown into the outer catch,
                                                // which resets the form.
                                                if (grperr != null) {
                                                    throw grperr;
                                                }
                                                String res = grphttp;
                                                System.out.println("res==" + res);
                                                if ((res == null) || (res.equals(""))) {

                                                } else {
                                                    try {
                                                        // As in the verify handler, the brackets turn one
                                                        // object into a one-element array. Status and
                                                        // Message are read before Data1 and Data2. If a data
                                                        // key is missing, its string stays empty, later
                                                        // parses as [] and takes the else branches below.
                                                        res = "[" + res + "]";
                                                        JSONArray ja = new JSONArray(res);
                                                        for (int i = 0; i < ja.length(); i++) {
                                                            JSONObject jo = ja.getJSONObject(i);
                                                            result1 = jo.getString("Status").trim();
                                                            msg1 = jo.getString("Message").trim();
                                                            data1 = jo.getString("Data1").trim();
                                                            data2 = jo.getString("Data2").trim();
                                                        }
                                                    } catch (Exception e) {
                                                        Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
                                                    }
                                                    if (result1.equalsIgnoreCase("True")) {
                                                        data1 = "[" + data1 + "]";
                                                        String isvarify123 = "";
                                                        try {
                                                            JSONArray ja = new JSONArray(data1);
                                                            for (int i = 0; i < ja.length(); i++) {
                                                                JSONObject jo = ja.getJSONObject(i);
                                                                isvarify123 = jo.getString("IsVarify").trim();
                                                            }
                                                        } catch (Exception e) {
                                                            Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
                                                        }
                                                        // IsVarify True means the account must be verified
                                                        // first: the name row stays hidden, verify is shown,
                                                        // and submit stays disabled until the verify reply
                                                        // enables it. Otherwise the name row is shown for
                                                        // typing and submit is enabled at once.
                                                        if (isvarify123.equalsIgnoreCase("True")) {
                                                            dmtedtaccname.setVisibility(View.GONE);
                                                            viewdmtedtaccname.setVisibility(View.GONE);
                                                            dmtedtifsc.setVisibility(View.GONE);
                                                            viewdmtedtifsc.setVisibility(View.GONE);
                                                            dmtbtnverify.setVisibility(View.VISIBLE);
                                                            dmtbtnsubmitadd.setEnabled(false);
                                                        } else {
                                                            dmtedtaccname.setVisibility(View.VISIBLE);
                                                            viewdmtedtaccname.setVisibility(View.VISIBLE);
                                                            dmtedtifsc.setVisibility(View.GONE);
                                                            viewdmtedtifsc.setVisibility(View.GONE);
                                                            dmtbtnverify.setVisibility(View.GONE);
                                                            dmtbtnsubmitadd.setEnabled(true);
                                                        }

                                                        // Data2 carries the IFSC rule for the chosen bank.
                                                        // Ifsc True shows the IFSC row and sets ifscbool,
                                                        // which the verify and submit handlers read to
                                                        // require and send the code.
                                                        data2 = "[" + data2 + "]";
                                                        String Ifsc123 = "";
                                                        try {
                                                            JSONArray ja = new JSONArray(data2);
                                                            for (int i = 0; i < ja.length(); i++) {
                                                                JSONObject jo = ja.getJSONObject(i);
                                                                Ifsc123 = jo.getString("Ifsc").trim();
                                                            }
                                                        } catch (Exception e) {
                                                            Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
                                                        }
                                                        // Runs after both IsVarify branches have hidden the
                                                        // IFSC row, so this decides its final visibility.
                                                        if (Ifsc123.equalsIgnoreCase("True")) {
                                                            dmtedtifsc.setVisibility(View.VISIBLE);
                                                            viewdmtedtifsc.setVisibility(View.VISIBLE);
                                                            ifscbool = true;
                                                        } else {
                                                            ifscbool = false;
                                                            dmtedtifsc.setVisibility(View.GONE);
                                                            viewdmtedtifsc.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        // Bank lookup failed: reset the form and show the
                                                        // server message. The spinner keeps the chosen bank.
                                                        dmtedtaccname.setVisibility(View.GONE);
                                                        viewdmtedtaccname.setVisibility(View.GONE);
                                                        dmtedtifsc.setVisibility(View.GONE);
                                                        viewdmtedtifsc.setVisibility(View.GONE);
                                                        dmtbtnverify.setVisibility(View.GONE);
                                                        dmtbtnsubmitadd.setEnabled(false);
                                                        ifscbool = false;
                                                        Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                dmtedtaccname.setVisibility(View.GONE);
                                                viewdmtedtaccname.setVisibility(View.GONE);
                                                dmtedtifsc.setVisibility(View.GONE);
                                                viewdmtedtifsc.setVisibility(View.GONE);
                                                dmtbtnverify.setVisibility(View.GONE);
                                                dmtbtnsubmitadd.setEnabled(false);
                                                ifscbool = false;
                                                e.printStackTrace();
                                                Toast.makeText(contfrginquiry, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();

                                            }
                                            // Dismissed on every path through case 2.
                                            progressDialog.dismiss();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                        };

                        t.start();
                    } else {
                        dmtspinbank.setSelection(0);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Validates mobile, account, name and bank in that order, then the IFSC code only when
        // ifscbool is set. It passes the built URL to doRequest; the first failing check shows a
        // toast and stops.
        dmtbtnsubmitadd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String mobval1 = dmtedtmobilenoadd.getText().toString().trim();
                if (mobval1.length() != 10) {
                    Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                    return;
                }

                final String accno = dmtedtaccno.getText().toString().trim();
                if (accno.length() <= 5) {
                    Toast.makeText(contfrginquiry, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String accnm = dmtedtaccname.getText().toString().trim();
                // A name needs at least two characters. When a bank requires verification, the
                // name row is hidden and submit stays disabled until a verify reply fills the name
                // and enables it.
                if (accnm.length() <= 1) {
                    Toast.makeText(contfrginquiry, "Invalid Account Name.", Toast.LENGTH_SHORT).show();
                    return;
                }

                int pos = dmtspinbank.getSelectedItemPosition();
                if (pos <= 0) {
                    Toast.makeText(contfrginquiry, "Please Select Proper Bank.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bank is looked up by spinner position again, so a bank change after
                // verification is picked up here.
                String bnkcd = Apputils.allbanklist.get(pos).getShortCode().trim();
                String ifsc = "";
                if (ifscbool == true) {
                    ifsc = dmtedtifsc.getText().toString().trim();
                    if (ifsc.length() <= 4) {
                        Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // MobileNumber and CustomerMobileNo both receive the same customer number.
                String parameter = new String("https://payments.example/ReCharge/EKO2DMRTansfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&MobileNumber=<validation_mobileno>&Name=<accname>&CustomerMobileNo=<validation_mobileno2>&AccountNo=<accno>&BankCode=<bnkcd>");

                parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                // The two mobile placeholders do not clash. The pattern <validation_mobileno>
                // needs > right after mobileno, so it cannot match inside <validation_mobileno2>,
                // which is replaced on the next line.
                parameter = parameter.replaceAll("<validation_mobileno>", mobval1);
                parameter = parameter.replaceAll("<validation_mobileno2>", mobval1);

                parameter = parameter.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                // Only the name is URL-encoded, since it may contain spaces or punctuation; for
                // example, A Kumar becomes A+Kumar. The one-argument encode uses the platform
                // default charset.
                parameter = parameter.replaceAll("<accname>", URLEncoder.encode(accnm));
                parameter = parameter.replaceAll("<accno>", accno);
                // For a bank without an IFSC rule, ifsc is still empty and IfscCode is sent blank.
                parameter = parameter.replaceAll("<ifsccd>", ifsc);
                parameter = parameter.replaceAll("<bnkcd>", bnkcd);
                // doRequest only starts the request; failures during the HTTP call are handled
                // inside its thread and handler. This catch covers only errors raised while
                // setting it up.
                try {
                    doRequest(parameter);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }

    /**
     * Whether the selected bank needs an IFSC code. It is written by the bank-details handler and
     * by every reset, and read by the verify and submit handlers. All of these run on the main
     * thread.
     */
    private boolean ifscbool = false;

    /**
     * Adapter for the search dialog's list. It shows translst11, which the filter swaps for a
     * subset of translst1122, and each row click maps the chosen bank back to its spinner index.
     */
    public class BankAdapterlst extends BaseAdapter {
        private Context context;
        /**
         * What the list currently shows. translst1122 below is the unfiltered source that every
         * filter pass starts from.
         */
        private List<BankBean> translst11;
        private List<BankBean> translst1122;
        /**
         * The dialog this adapter belongs to, dismissed once a row is picked.
         */
        private Dialog viewDialog11;
        private Filter fRecords;
        private ViewHolder holder;
        private LayoutInflater inflater;

        public BankAdapterlst(Context homeScreenActivity, List<BankBean> translst, List<BankBean> allbanklist, Dialog viewdialog) {

            this.context = homeScreenActivity;
            this.translst11 = translst;
            this.translst1122 = allbanklist;
            this.viewDialog11 = viewdialog;
            this.inflater = ((LayoutInflater) this.context.getSystemService("layout_inflater"));
        }

        public class ViewHolder {
            public TextView row00;
        }

        public int getCount() {
            // The count follows whichever list the last filter published.
            return this.translst11.size();
        }

        /**
         * Returns the position boxed, not the bank. Code that needs the bank reads translst11
         * directly, as getView does.
         */
        public Object getItem(int paramInt) {
            return Integer.valueOf(paramInt);
        }

        public long getItemId(int paramInt) {
            return paramInt;
        }

        /**
         * Recycles row views through the holder stored in the tag. The holder field is overwritten
         * on every call, so it is only valid within a single getView.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
                this.holder = new ViewHolder();
                this.holder.row00 = ((TextView) convertView.findViewById(R.id.spinnerTargetttl));
                convertView.setTag(holder);
            } else {
                this.holder = ((ViewHolder) convertView.getTag());
            }

            final BankBean bb = this.translst11.get(position);
            String varif = bb.getBankName();
            this.holder.row00.setText(varif);
            // Each bind attaches a new listener that captures this row's bank, so a recycled view
            // always acts on the bank it currently shows.
            this.holder.row00.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String varif11 = bb.getBankName();
                    // Filtered positions differ from spinner positions, so the bank is found again
                    // in the full list by case-insensitive name. For example, after filtering, a
                    // bank at row 0 here may sit at index 30 in Apputils.allbanklist. If several
                    // banks share a name, each match sets the selection and the last one wins.
                    for (int i = 0; i < Apputils.allbanklist.size(); i++) {
                        BankBean bbb = Apputils.allbanklist.get(i);
                        String varif22 = bbb.getBankName();
                        if (varif22.equalsIgnoreCase(varif11)) {
                            viewDialog11.dismiss();
                            dmtspinbank.setSelection(i);
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Creates the filter on first use and keeps it, so every keystroke goes through one Filter
         * instance.
         */
        public Filter getFilter() {
            if (this.fRecords == null) {
                this.fRecords = new RecordFilter();
            }
            return this.fRecords;
        }

        private class RecordFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();

                System.out.println("filter text====" + charSequence);
                if (charSequence == null || charSequence.length() == 0) {
                    System.out.println("---------No need for filter--------");
                    List<BankBean> fRecords = translst1122;
                    results.values = fRecords;
                    results.count = fRecords.size();
                } else {
                    List<BankBean> fRecords = new ArrayList<BankBean>();
                    for (BankBean s : translst1122) {
                        if (s.getBankName().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            fRecords.add(s);
                        }
                    }
                    results.values = fRecords;
                    results.count = fRecords.size();

                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    translst11 = (List<BankBean>) results.values;
                    notifyDataSetChanged();
                } else {
                    System.out.println("else results.count == 0");
                    translst11 = (List<BankBean>) results.values;
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Downloads the bank list. doInBackground makes the HTTP call and returns the raw reply, or an
     * empty string on failure. onPostExecute parses it on the main thread, refills
     * Apputils.allbanklist and binds a new spinner adapter.
     */
    public class DownloadBanks extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... urls) {

            String response = "";
            try {
                String parameter = new String("https://payments.example/ReCharge/EKO2DMRTansfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>");
                parameter = parameter.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);

                String res = CustomHttpClient.executeHttpGet(parameter);
                response = res.toString();
            } catch (Exception e) {
                response = "";
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Bracket wrapping makes a single object parse as an array. An empty reply becomes [],
            // which has no elements, leaves result1 empty and ends in the final error toast.
            result = "[" + result + "]";
            String result1 = "";
            String msg1 = "";
            String data1 = "";
            if ((result == null) || (result.length() <= 0)) {
                result1 = "";
                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONArray ja = new JSONArray(result);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        result1 = jo.getString("Status").trim();
                        msg1 = jo.getString("Message").trim();
                        data1 = jo.getString("Data").trim();
                    }
                } catch (Exception e) {
                    result1 = "";
                    Toast.makeText(contfrginquiry, "Error!!! " + result, Toast.LENGTH_LONG).show();
                }
            }

            // Rebuilding begins with clear and the Select placeholder at index 0, which is what
            // lets spinner position 0 mean no bank. If one entry fails to parse, the entries added
            // before it remain and the adapter is still bound.
            if (result1.equalsIgnoreCase("True")) {
                try {
                    Apputils.allbanklist.clear();
                    BankBean bb1 = new BankBean();
                    bb1.setBankName("Select");
                    bb1.setShortCode("");
                    Apputils.allbanklist.add(bb1);

                    // Data is itself a JSON array string whose objects each carry BankName and
                    // ShortCode.
                    JSONArray ja = new JSONArray(data1);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        BankBean bb = new BankBean();
                        String name123 = jo.getString("BankName").trim();
                        String short123 = jo.getString("ShortCode").trim();
                        bb.setBankName(name123);
                        bb.setShortCode(short123);
                        Apputils.allbanklist.add(bb);
                    }
                } catch (Exception e) {
                    Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                BankAdapter adapter121 = new BankAdapter(contfrginquiry, R.layout.spinner, Apputils.allbanklist);
                dmtspinbank.setAdapter(adapter121);
                adapter121.notifyDataSetChanged();
            } else if (result1.equalsIgnoreCase("False")) {
                Toast.makeText(contfrginquiry, "" + msg1, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * From API 11 on, the task runs on the thread-pool executor, so it is not queued behind other
     * AsyncTasks on the serial default executor. Older platforms use plain execute.
     */
    private void loadBanks() {
        DownloadBanks task2 = new DownloadBanks();
        if (Build.VERSION.SDK_INT >= 11) {
            task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task2.execute();
        }
    }

    /**
     * Sends the add-beneficiary request on a worker thread. Back on the main thread, it either
     * switches to MainActivity's beneficiary list fragment on success or shows the server message.
     */
    private void doRequest(final String message) throws Exception {

        // ProgressDialog.show already displays the dialog. The handler dismisses it before
        // parsing, so it closes even when parsing fails.
        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Thread t = new Thread() {
            private String grphttp = "";

            public void run() {
                try {
                    // Unlike the other two requests, a failure here becomes an empty reply instead
                    // of a stored exception.
                    grphttp = CustomHttpClient.executeHttpGet(message);
                } catch (Exception e) {
                    grphttp = "";
                    e.printStackTrace();
                }
                // Same 300 ms pause before posting as the other requests.
                int resource = 0;
                while (resource < 300) {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    resource += 100;
                }
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }

            // Created while the thread object is constructed on the calling main thread, so its
            // messages are handled there.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    switch (grpmsg2.what) {
                        case 2:

                            String res = grphttp;
                            System.out.println("res==" + res);
                            progressDialog.dismiss();
                            // An empty reply becomes [], which leaves result1 empty and reaches
                            // the final else.
                            res = "[" + res + "]";

                            String result1 = "";
                            String msg1 = "";
                            String data1 = "";
                            if ((res == null) || (res.length() <= 0)) {
                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                            } else {

                                try {
                                    JSONArray ja = new JSONArray(res);
                                    // With one wrapped object, the loop runs once and keeps that
                                    // object's Status, Message and Data.
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        result1 = jo.getString("Status").trim();
                                        msg1 = jo.getString("Message").trim();
                                        data1 = jo.getString("Data").trim();
                                    }
                                } catch (Exception e) {
                                    result1 = "";
                                    Toast.makeText(contfrginquiry, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                                }

                                // Success needs both the outer Status and the Status inside Data
                                // to be True. Otherwise the inner or outer Message is shown.
                                if (result1.equalsIgnoreCase("True")) {
                                    String Status1 = "";
                                    String Message1 = "";
                                    try {
                                        // Data is a JSON string holding its own Status and
                                        // Message, wrapped so that one object parses as an array.
                                        data1 = "[" + data1 + "]";
                                        JSONArray ja = new JSONArray(data1);
                                        for (int i = 0; i < ja.length(); i++) {
                                            JSONObject jo = ja.getJSONObject(i);
                                            Status1 = jo.getString("Status").trim();
                                            Message1 = jo.getString("Message").trim();
                                        }
                                        if (Status1.equalsIgnoreCase("True")) {
                                            // Relies on contfrginquiry being a FragmentActivity.
                                            // It swaps the shared fragmentdmtbenflist instance
                                            // held by MainActivity into content_frame. A cast or
                                            // transaction failure lands in the catch below as a
                                            // toast.
                                            FragmentTransaction ft = ((FragmentActivity) contfrginquiry).getSupportFragmentManager().beginTransaction();
                                            ft.replace(R.id.content_frame, MainActivity.fragmentdmtbenflist);
                                            ft.commit();
                                        } else {
                                            Toast.makeText(contfrginquiry, Message1, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(contfrginquiry, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();
                                }
                            }

                            break;
                        default:
                            break;
                    }
                }
            };
        };

        t.start();

    }
}
