/*
 * Runs a money-transfer screen with three panels that tab strips switch between: the beneficiary
 * list, an add-beneficiary form and a transaction history. Each server call follows one pattern:
 * build a GET URL from Apputils login values and the "valimob" preference, run
 * CustomHttpClient.executeHttpGet on a worker Thread or AsyncTask, then parse the reply on the UI
 * thread through a Handler made by the caller. Replies are wrapped in brackets, and many carry a
 * second JSON string under Data that is parsed again. Shared state links the flows: benbeanlist
 * and transbeanlist feed the adapters, Apputils.allbanklist backs the bank spinner, intbalance and
 * intremain gate transfers, and splitlist gathers per-part transfer results for one summary.
 */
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
import android.os.Looper;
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
import android.os.AsyncTask;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import com.mobile.rechargeforum.BankBean;
import java.util.Iterator;
import android.widget.RadioButton;
import java.util.Date;
import android.os.Environment;
import android.text.Html;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import java.text.DateFormat;

/**
 * Screen that lists transactions for the validated mobile number. The list is rebuilt from the
 * server on every request.
 * Row actions open dialogs, progress dialogs and toasts on contfrginquiry, so it must be set
 * before any row icon is tapped.
 */
public class EKO_FragmentDMTBenifiListGo extends Activity {

    /**
     * Holds one result line per transfer part. Proceed clears it before a new transfer, the
     * transfer helpers append one line per reply, and the call whose index equals totalsize joins
     * every line after fnlsplitmsg into the summary dialog.
     */
    private List<String> splitlist = new ArrayList<String>();
    /**
     * Beneficiaries from the latest doRequest parse. doRequest clears it before parsing and binds
     * a fresh BenAdapter over it. Filtering swaps a different list into the adapter and leaves
     * this one untouched, so a later reload starts from the full set again.
     */
    private List<BenBean> benbeanlist = new ArrayList<BenBean>();
    /**
     * Rows parsed by doRequestTrans. TransAdapter reads this same list by reference, and the print
     * action scans it to gather rows that share the tapped row's receipt id.
     */
    private List<DMTTransBean> transbeanlist = new ArrayList<DMTTransBean>();

    /**
     * Context for every dialog, toast, inflater and preference lookup in this screen, including
     * those made by the inner adapters and tasks. It is set in onCreate before any of them can
     * run.
     */
    private Context contfrginquiry;
    /**
     * Replaced by a new BenAdapter on every beneficiary reload. The search listener reads this
     * field at each keystroke, so it filters whichever adapter is bound at that moment.
     */
    private BenAdapter adapterbb;
    /**
     * Created afresh when the transaction tab opens and again each time a transaction reply is
     * handled.
     */
    private TransAdapter adaptertrans;

    /**
     * The tabs toggle lvbenilistlinlay, never lvbenilist itself, so the list's own visibility is
     * left as the layout sets it.
     */
    private ListView lvbenilist;
    private LinearLayout lvbenilistlinlay;
    private ListView lvtranslist;
    private EditText edtsearchbene;
    /**
     * remainingtext and balancetext show the server values prefixed by a rupee sign.
     * DownloadRemain and DownloadBal set them; until then they show whatever the layout holds.
     */
    private TextView remainingtext;
    private TextView balancetext;

    // top tab indicators //
    private TextView txtlinerechargebb;
    /**
     * txtlinerechargebb, txtlinestvbb and txtlinetrbb mark the selected tab: list, add and
     * transactions. Each tab handler makes its own marker VISIBLE and the other two INVISIBLE,
     * which keeps their space in the strip.
     */
    private TextView txtlinestvbb;
    private TextView txtlinetrbb;

    // add beneficiary //
    private ScrollView scrollViewaddbene;
    /**
     * The add form opens with the mobile field prefilled from "valimob". The name field, IFSC
     * field and Verify button stay hidden, and Submit disabled, until the selected bank's details
     * come back.
     */
    private EditText dmtedtmobilenoaddbb;
    private EditText dmtedtaccnobb;
    private EditText dmtedtaccnamebb;
    private Spinner dmtspinbankbb;
    private ImageView imagesearchspinnerbb;
    private EditText dmtedtifscbb;
    private Button dmtbtnsubmitaddbb;
    private Button dmtbtnverifybb;

    private Dialog viewDialog112bb;

    /**
     * True when the selected bank's details mark IFSC as needed. It then shows the IFSC field and
     * makes Verify and Submit require more than four characters there. Bank changes, tab switches
     * and failed lookups set it back to false.
     */
    private boolean ifscboolbb=false;

    /**
     * Whole-rupee balance parsed by DownloadBal. Proceed refuses any amount above it, and because
     * it starts at 0, every transfer is refused until a balance reply parses.
     */
    private int intbalance=0;
    /**
     * Whole-rupee remaining limit parsed by DownloadRemain. Like intbalance it starts at 0, so
     * transfers are refused until the limit lookup succeeds.
     */
    private int intremain=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frgmntdmtbenlistgo_eko);

        // StrictMode appeared in API 9. permitAll lifts every thread-policy check, so disk or
        // network work on this thread is not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Assigned before anything below runs, since balanceMethod, doRequest, the adapters and
        // every listener read contfrginquiry.
        contfrginquiry = EKO_FragmentDMTBenifiListGo.this;

        // The back icon and refresh button are used only inside onCreate, so they are kept as
        // locals rather than fields.
        ImageView imageViewback = (ImageView) this.findViewById(R.id.imageViewback);
        lvbenilist = (ListView) findViewById(R.id.lvbenilist);
        lvbenilistlinlay = (LinearLayout) findViewById(R.id.lvbenilistlinlay);
        lvtranslist = (ListView) findViewById(R.id.lvtranslist);
        edtsearchbene = (EditText) findViewById(R.id.edtsearchbene);
        remainingtext = (TextView) findViewById(R.id.remainingtext);
        balancetext = (TextView) findViewById(R.id.balancetext);
        Button btnbalrefreshdmr =  (Button) findViewById(R.id.btnbalrefreshdmr);

        // The three tab strips are locals too. Their click handlers switch the markers and panels
        // that are held in fields.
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


        // The screen opens on the beneficiary tab: its marker and list container are shown, and
        // the transaction list and add form are out of layout.
        txtlinerechargebb.setVisibility(View.VISIBLE);
        txtlinestvbb.setVisibility(View.INVISIBLE);
        txtlinetrbb.setVisibility(View.INVISIBLE);

        lvtranslist.setVisibility(View.GONE);
        lvbenilistlinlay.setVisibility(View.VISIBLE);

        scrollViewaddbene.setVisibility(View.GONE);

        // valdmob is read once here and captured by the add-tab reset and the submit listener.
        // Those keep this value for the life of the activity even if the preference changes later.
        SharedPreferences sharedPrefrncerecharge = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
        final String valdmob = sharedPrefrncerecharge.getString("valimob", "");

        // An empty adapter is bound first so the list and the search filter have a target before
        // doRequest's reply arrives.
        benbeanlist.clear();
        adapterbb = new BenAdapter(contfrginquiry, benbeanlist);
        lvbenilist.setAdapter(adapterbb);
        adapterbb.notifyDataSetChanged();

        // Balance and remaining limit load through separate AsyncTasks in separate try blocks, so
        // a failure starting one still lets the other start.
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

        // Each change in the search text filters the current beneficiary adapter. A fresh adapter
        // bound by a later reload starts unfiltered even though the search text is still in the
        // field.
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

        // Refresh restarts both lookups. Their onPostExecute methods update the labels and also
        // intbalance and intremain, which the transfer checks read.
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


        // Loads the beneficiary list at startup. Only a failure to start the request is toasted
        // here; reply errors are handled inside doRequest.
        try {
            doRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
        }

        // Resets the add form. The add tab handler repeats this reset each time that tab opens.
        dmtedtmobilenoaddbb.setText(valdmob);
        dmtedtaccnobb.setText("");
        dmtedtaccnamebb.setText("");
        dmtedtifscbb.setText("");

        Log.e("TAG","Apputils.allbanklist  "+ Apputils.allbanklist.size());

        // Apputils.allbanklist is shared beyond this screen, so a list that is already filled is
        // reused. Otherwise loadBanks fetches it and sets the spinner adapter when its reply
        // arrives.
        if (Apputils.allbanklist.size() > 0) {
            System.out.println("Apputils.allbanklist.size()==" + Apputils.allbanklist.size());
            // The spinner adapter wraps Apputils.allbanklist itself, so spinner positions equal
            // indexes in that list. The selection, verify and submit handlers all depend on this.
            BankAdapter adapter2 = new BankAdapter(contfrginquiry,R.layout.spinner,Apputils.allbanklist);
            dmtspinbankbb.setAdapter(adapter2);
            adapter2.notifyDataSetChanged();
        } else {
            loadBanks();
        }

        // Same effect as onBackPressed: finish this screen, start MainActivity and play the
        // backward slide.
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent homeScreenIntent = new Intent(EKO_FragmentDMTBenifiListGo.this, MainActivity.class);
                startActivity(homeScreenIntent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });


        // Opens a full-screen searchable bank picker, but only once the bank list has loaded. With
        // an empty list the tap does nothing.
        imagesearchspinnerbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Apputils.allbanklist.size() > 0) {

                    final Dialog viewDialog1123 = new Dialog(contfrginquiry);
                    // The dim flag and the no-title feature go in before setContentView, since a
                    // Dialog accepts requestWindowFeature only before content is added.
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

                    // The dialog is shown first. Its list fills in once the adapter below is set.
                    viewDialog1123.show();

                    ListView ls1123= (ListView)view1123.findViewById(R.id.ListView01);
                    EditText inputSearch1123 =(EditText)view1123.findViewById(R.id.EditText01);

                    // One list is passed as both the shown list and the full source, so clearing
                    // the search shows every bank again. Tapping a row selects the matching
                    // spinner position and closes this dialog.
                    final BankAdapterlstbb adapterbnk = new BankAdapterlstbb(contfrginquiry,Apputils.allbanklist,Apputils.allbanklist,viewDialog1123);
                    ls1123.setAdapter(adapterbnk);
                    ls1123.setTextFilterEnabled(true);
                    adapterbnk.notifyDataSetChanged();

                    // Each keystroke refilters against the full bank list.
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

        // Every selection change, including the first one made when the adapter is set and any
        // setSelection call, resets the form before the bank lookup. This keeps the name, IFSC and
        // Verify controls from showing the previous bank's state while the request runs.
        dmtspinbankbb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                dmtedtaccnamebb.setVisibility(View.GONE);
                dmtedtifscbb.setVisibility(View.GONE);
                dmtbtnverifybb.setVisibility(View.GONE);
                dmtbtnsubmitaddbb.setEnabled(false);
                ifscboolbb = false;

                // position indexes Apputils.allbanklist directly, which holds because the spinner
                // adapter is built on that list.
                String bnkcd = Apputils.allbanklist.get(position).getShortCode().trim();

                // The "Select" placeholder at index 0 has an empty short code, so picking it sends
                // no request.
                if(bnkcd.length()>0)
                {
                    // This dialog is dismissed at the end of the handler's case 2, after the
                    // worker has sent its message.
                    final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                    progressDialog.setMessage("Please Wait...");
                    progressDialog.show();

                    // The Thread's fields, including the Handler, are initialised when the object
                    // is created, which happens here on the UI thread. handleMessage therefore
                    // runs on the UI thread and may change the form.
                    new Thread() {
                        public void run() {
                            try {

                                // Asks the server for the selected bank's details. The short code
                                // is URL-encoded; the login mobile number and PIN go in as they
                                // are.
                                String parameter = new String(
                                        "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/AllBankDetailByEKOAPI?MobileNo=<mobile_number>&PinNo=<pinno>&BankCode=<bnkcd>");
                                parameter = parameter.replaceAll(
                                        "<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                                parameter = parameter.replaceAll("<bnkcd>", URLEncoder.encode(bnkcd));
                                parameter = parameter
                                        .replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);

                                // If the call throws, res keeps its initial "" and the handler
                                // only dismisses the dialog, leaving the form reset.
                                res = CustomHttpClient
                                        .executeHttpGet(parameter);
                                System.out.println("res==" + res);


                            } catch (final Exception ex) {
                                ex.printStackTrace();


                            }

                            // The message goes out whether or not the request succeeded, so the
                            // handler's dismiss at the end of case 2 runs in every case.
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
                                    // run() sends only what 2; any other value would fall to
                                    // default and leave the dialog showing.
                                    case 2:

                                        try {
                                            String result1 = "";
                                            String msg1 = "";
                                            String data1="";
                                            String data2="";

                                            // An empty reply skips all parsing, so the form stays
                                            // in the reset state set at the top of onItemSelected.
                                            if (res!=null && !res.equals(""))
                                            {
                                                try {
                                                    res = "[" + res + "]";
                                                    JSONArray ja = new JSONArray(res);

                                                    // Only the last element's values survive the loop.
                                                    // With the single wrapped object that is the object
                                                    // itself.
                                                    for (int i = 0; i < ja.length(); i++) {
                                                        JSONObject jo = ja.getJSONObject(i);
                                                        result1 = jo.getString("Status").trim();
                                                        msg1 = jo.getString("Message").trim();
                                                        data1 = jo.getString("Data1").trim();
                                                        data2 = jo.getString("Data2").trim();
                                                    }


                                                } catch (Exception ee) {

                                                    // After a parse error the toast shows, and the
                                                    // branch below follows whatever result1 held when
                                                    // parsing stopped.
                                                    Toast.makeText(contfrginquiry, ee.getMessage(), Toast.LENGTH_LONG).show();

                                                }


                                                // Status "True" (any case) means Data1 carries the
                                                // verification flag and Data2 the IFSC flag. Each is
                                                // a JSON object string that is wrapped and parsed
                                                // again.
                                                if (result1.equalsIgnoreCase("True"))
                                                {
                                                    data1="["+data1+"]";
                                                    String isvarify123="";
                                                    try {
                                                        JSONArray ja = new JSONArray(data1);

                                                        for (int i = 0; i < ja.length(); i++) {
                                                            // The last element's IsVarify wins. A missing key
                                                            // throws, is toasted, and leaves isvarify123 as "".
                                                            isvarify123 = ja.getJSONObject(i).getString("IsVarify").trim();

                                                        }


                                                    } catch (Exception ee) {

                                                        Toast.makeText(contfrginquiry, ee.getMessage(), Toast.LENGTH_LONG).show();

                                                    }


                                                    // IsVarify "True" offers the Verify button and keeps
                                                    // Submit disabled until a check succeeds. Any other
                                                    // value, including "" after a parse failure, shows
                                                    // the name field for manual entry and enables
                                                    // Submit.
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

                                                    // Ifsc "True" shows the IFSC field and makes Verify
                                                    // and Submit require it. Otherwise IfscCode is later
                                                    // sent empty.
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
                                                    // Any status other than "True" resets the form and
                                                    // shows the server's Message.
                                                    dmtedtaccnamebb.setVisibility(View.GONE);
                                                    dmtedtifscbb.setVisibility(View.GONE);
                                                    dmtbtnverifybb.setVisibility(View.GONE);
                                                    dmtbtnsubmitaddbb.setEnabled(false);
                                                    ifscboolbb=false;
                                                    Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();
                                                }

                                            }

                                        } catch (Exception e) {


                                            // An unexpected error, for example from a view call,
                                            // also returns the form to its reset state.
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
                    // Keeps the placeholder selected when the chosen entry has no short code.
                    dmtspinbankbb.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Verify checks IFSC (only when ifscboolbb is set), then account number, mobile number and
        // bank. The first failing check toasts and stops.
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
                    // An IFSC of four characters or fewer is refused; for example "ABCD" fails
                    // this length test and "ABCD0" passes.
                    if (ifsc1.length() <= 4) {
                        Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                accno = dmtedtaccnobb.getText().toString().trim();
                // Account numbers need at least six characters after trimming: "12345" is refused
                // and "123456" passes.
                if (accno.length() <= 5) {
                    Toast.makeText(contfrginquiry, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
                    return;
                }

                mobval1 = dmtedtmobilenoaddbb.getText().toString().trim();
                // The mobile number must be exactly ten characters after trimming. Its content is
                // not checked for digits here.
                if (mobval1.length() != 10) {
                    Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Position 0 is the placeholder, and a negative position means nothing is
                // selected; both are refused.
                int pos = dmtspinbankbb.getSelectedItemPosition();
                if (pos <= 0) {
                    Toast.makeText(contfrginquiry, "Please Select Proper Bank.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The bank code comes from the shared list at the spinner's position.
                String bnkcd = Apputils.allbanklist.get(pos).getShortCode().trim();

                // Unlike Submit, Verify sends the number typed into the form's mobile field as
                // MobileNumber.
                parameter = new String(
                        "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>");
                parameter = parameter
                        .replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
                        .replaceAll("<validation_mobileno>", URLEncoder.encode(mobval1)).replaceAll("<bnkcd>", URLEncoder.encode(bnkcd))
                        .replaceAll("<accno>", URLEncoder.encode(accno))
                        .replaceAll("<ifsccd>", URLEncoder.encode(ifsc1));
                // The PIN goes in through replace, which inserts it literally without regex
                // handling.
                parameter = parameter.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                parafinal = parameter;


                final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();

                new Thread() {
                    public void run() {
                        try {
                            // A failure leaves res as "", which the handler treats as no reply and
                            // only dismisses the dialog.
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

                                        // Nothing is parsed, and the form is left as it was, when
                                        // the reply is empty.
                                        if (res!=null && !res.equals(""))
                                        {
                                            try {
                                                res = "[" + res + "]";
                                                JSONArray ja = new JSONArray(res);

                                                for (int i = 0; i < ja.length(); i++) {
                                                    // As in the bank lookup, only the last element's
                                                    // Status, Message and Data are kept.
                                                    JSONObject jo = ja.getJSONObject(i);
                                                    result1 = jo.getString("Status").trim();
                                                    msg1 = jo.getString("Message").trim();
                                                    data1 = jo.getString("Data").trim();
                                                }


                                            } catch (Exception ee) {

                                                Toast.makeText(contfrginquiry, ee.getMessage(), Toast.LENGTH_LONG).show();

                                            }


                                            // Status "True" means Data holds the account check
                                            // result with its own Status and Message, plus
                                            // optional RecipientName and IFSC.
                                            if (result1.equalsIgnoreCase("True"))
                                            {
                                                data1="["+data1+"]";
                                                String Status123="";
                                                String s="";
                                                String RecipientName123 = "";
                                                String IFSC123 = "";
                                                // RecipientName and IFSC are read in their own try
                                                // blocks, so a reply lacking them still yields
                                                // Status and Message.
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

                                                // A successful check fills the name field, shows the
                                                // IFSC field only when the bank needs one, hides
                                                // Verify and enables Submit.
                                                if(Status123.equalsIgnoreCase("True"))
                                                {
                                                    dmtedtaccnamebb.setVisibility(View.VISIBLE);
                                                    dmtedtaccnamebb.setText("" + RecipientName123);

                                                    if(ifscboolbb)
                                                    {
                                                        dmtedtifscbb.setVisibility(View.VISIBLE);

                                                        // org.json's getString turns a JSON null into the
                                                        // text "null", so that value leaves the IFSC field's
                                                        // current text in place.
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
                                                    // A message containing "invalid" (any case) resets
                                                    // the form. Any other failed check still shows
                                                    // whatever name came back, keeps Verify visible for
                                                    // another try and enables Submit.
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

                                                    // The inner Message is toasted on both failure
                                                    // paths.
                                                    Toast.makeText(contfrginquiry, s, Toast.LENGTH_LONG).show();
                                                }

                                            }
                                            else
                                            {
                                                // An outer failure resets the form and shows the
                                                // outer Message.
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


        // Submit checks mobile, account number, name, bank and then IFSC when required, in that
        // order, before building the add request.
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
                // A name of one character or none is refused.
                if (accnm.length() <= 1) {
                    Toast.makeText(contfrginquiry, "Invalid Account Name.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Same bank rule as Verify: the placeholder or no selection stops here.
                int pos = dmtspinbankbb.getSelectedItemPosition();
                if (pos <= 0) {
                    Toast.makeText(contfrginquiry, "Please Select Proper Bank.", Toast.LENGTH_SHORT).show();
                    return;
                }

                bnkcd = Apputils.allbanklist.get(pos).getShortCode().trim();

                // ifsc stays "" when the bank does not need one, and that empty value is still
                // sent as IfscCode.
                ifsc = "";
                if (ifscboolbb) {
                    ifsc = dmtedtifscbb.getText().toString().trim();
                    if (ifsc.length() <= 4) {
                        Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }


                // The add request carries the beneficiary's name, account, IFSC and bank code, and
                // fills both MobileNumber and CustomerMobileNo.
                parameter = new String(
                        "https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&MobileNumber=<validation_mobileno>&Name=<accname>&CustomerMobileNo=<validation_mobileno2>&AccountNo=<accno>&BankCode=<bnkcd>");

                parameter = parameter.replaceAll("<mobile_number>",
                        Apputils.RECHARGE_REQUEST_MOBILENO);
                // Both mobile parameters use valdmob, read in onCreate. The form's mobile field
                // only has to pass the length check above.
                parameter = parameter.replaceAll("<validation_mobileno>", URLEncoder.encode(valdmob));
                parameter = parameter.replaceAll("<validation_mobileno2>", URLEncoder.encode(valdmob));
                parameter = parameter.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);


                parameter = parameter
                        .replaceAll("<accname>", URLEncoder.encode(accnm)).replaceAll("<accno>", URLEncoder.encode(accno))
                        .replaceAll("<ifsccd>", URLEncoder.encode(ifsc)).replaceAll("<bnkcd>", URLEncoder.encode(bnkcd));

                try {

                    // doRequestBB runs the request on a worker thread. When both the outer and
                    // inner status are "True" it switches to the list tab and reloads the
                    // beneficiaries.
                    doRequestBB(parameter);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG)
                            .show();
                }



            }
        });


        // Opening the add tab clears the form and hides the controls that depend on the bank
        // lookup. setSelection(0) also resets the spinner, and if the position changed,
        // onItemSelected runs and finds the placeholder's empty code.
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


        // Returning to the list tab reloads the beneficiaries from the server each time.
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

        // Opening the transaction tab clears old rows and binds an empty adapter before the
        // request, so stale transactions do not show while it loads.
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


	/* REMAINING LIMIT */
	private void remainingMethod() {
		// Building the URL and starting the task share one try, so any exception is only logged
		// and the remaining-limit label keeps its last value.
		try {
			// The number to query comes from the "valimob" preference. If it was never stored, an
			// empty string is sent in its place.
			String valdmob = PreferenceManager.getDefaultSharedPreferences(
					contfrginquiry).getString("valimob", "");


			// DownloadRemain reads the limit fields from the CompanyData part of this endpoint's
			// reply.
			String parameter = new String("https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>");
			// replaceAll treats the replacement as a regex replacement string, so a '$' or '\' in
			// a substituted value is interpreted rather than copied.
			parameter = parameter.replaceAll("<mobile_number>",
					Apputils.RECHARGE_REQUEST_MOBILENO);
			// The stored number is inserted without URL encoding here, unlike in the verify and
			// add requests.
			parameter = parameter.replaceAll("<validation_mobileno>", valdmob);
			parameter = parameter.replace("<pinno>",
					Apputils.RECHARGE_REQUEST_PIN);

			DownloadRemain tasknews = new DownloadRemain();
			// executeOnExecutor exists from API 11. From that level plain execute() runs tasks one
			// at a time, so the thread pool lets this task run alongside the others.
			if (Build.VERSION.SDK_INT >= 11) {
				tasknews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						parameter);

			} else {
				tasknews.execute(parameter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
/* FETCH THE BALANCE */
private void balanceMethod() {
// Builds the balance URL from the login mobile number, PIN and device key, then hands it to
// DownloadBal. Its onPostExecute updates balancetext and intbalance.
try {
	// This endpoint uses <mob> and <pin> as placeholders, not the names the transfer endpoints
	// use.
	String parameter = new String("https://dmt-api.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<ApiAuthKey>");
	parameter = parameter.replace("<pin>",
			Apputils.RECHARGE_REQUEST_PIN);
	parameter = parameter.replaceAll("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO);
	// The value from Apputils.getiIMEI is sent as the ApiAuthKey.
	parameter = parameter.replaceAll("<ApiAuthKey>",
			Apputils.getiIMEI(EKO_FragmentDMTBenifiListGo.this));
	// Same executor choice as remainingMethod, so balance and limit lookups can run at the same
	// time.
	DownloadBal tasknews = new DownloadBal();
	if (Build.VERSION.SDK_INT >= 11) {
		tasknews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				parameter);

	} else {
		tasknews.execute(parameter);
	}
} catch (Exception e) {
	e.printStackTrace();
}
}

	
	@Override
	public void onBackPressed() {
		// Finishing and then starting MainActivity sends the user home rather than to the screen
		// below this one. The transition is set after startActivity so it applies to that switch.
		finish();
		Intent homeScreenIntent = new Intent(EKO_FragmentDMTBenifiListGo.this, MainActivity.class);     
		startActivity(homeScreenIntent);
		 overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
	

	/**
	 * Starts DownloadBanksbb, which builds its own URL and, when the reply arrives, fills
	 * Apputils.allbanklist and binds the bank spinner.
	 */
	private void loadBanks() {
		Log.e("TAG","loadBanks");
		
		DownloadBanksbb taskbanksbb = new DownloadBanksbb();
		if (Build.VERSION.SDK_INT >= 11) {
			taskbanksbb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			taskbanksbb.execute();
		}		
	}

	/**
	 * Call only on a thread with a Looper, normally the UI thread. The Handler below is created
	 * when this Thread object is constructed, so the result is handled on the caller's thread,
	 * where the dialog and ListView may be touched.
	 */
	private void doRequestTrans() throws Exception {
		// The progress dialog is shown before the thread starts and is dismissed first thing in
		// the handler.
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
		progressDialog.setMessage("Please Wait...");

		progressDialog.show();
		Thread thrd = new Thread() {
			String res = "";
			public void run() {

				// The preference is read on the worker thread, just before the URL is built.
				String valdmob = PreferenceManager
						.getDefaultSharedPreferences(contfrginquiry)
						.getString("valimob", "");

				// Requests the transaction list for the stored customer number.
				String parameter = new String("https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>");
				parameter = parameter.replaceAll("<mobile_number>",
						Apputils.RECHARGE_REQUEST_MOBILENO);
				parameter = parameter.replaceAll("<validation_mobileno>",
						valdmob);
				parameter = parameter.replace("<pinno>",
						Apputils.RECHARGE_REQUEST_PIN);

				try {

					// The network call runs on the worker thread. res is written here and read
					// only after sendMessage hands it over through the message queue, so the
					// handler sees the finished value.
					res = CustomHttpClient.executeHttpGet(parameter);

				} catch (Exception e) {
					// On failure res stays empty. After the wrapping below it becomes "[]", which
					// parses to no rows and ends in the "Data Not Available." toast.
					res = "";
					e.printStackTrace();
				}

				System.out.println("res==" + res);
				Message response = Message.obtain();
				response.what = 2;

				String text = "done";

				Bundle bundle = new Bundle();

				// Add a key/value pair
				bundle.putString("text", text);

				// Add the bundle to the Message
				response.setData(bundle);
				messageHandler.sendMessage(response);
			}

			private Handler messageHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {

					case 2:
						progressDialog.dismiss();
					// The response is one JSON object, so it is wrapped into a one-element array.
					// Each element's "Data" value is itself a string holding a JSON array of rows,
					// which is parsed a second time below.
					res = "[" + res + "]";
						// The list is emptied before parsing, so a reply that yields no rows
						// leaves the tab empty.
						transbeanlist.clear();
						try {
							// After the wrapping above, res has at least two characters, so
							// parsing always runs.
							if (res != null && res.length() > 0) {
								JSONArray ja = new JSONArray(res);
								for (int k = 0; k < ja.length(); k++) {
									// A missing Data key throws and reaches the outer catch, which
									// empties the list.
									String data = ja.getJSONObject(k)
											.getString("Data").trim();
									JSONArray jaData = new JSONArray(data);

									JSONObject obj;
									for (int i = 0; i < jaData.length(); i++) {
										obj = jaData.getJSONObject(i);
										// A missing or unreadable field falls back to a default so
										// that one bad field does not drop the row. Id and Amount
										// default to "0", ReceiptId to "", and every other field
										// to "NA".
										DMTTransBean dtb = new DMTTransBean();
										try {
											String Id = obj.getString("Id")
													.trim();
											System.out.println("Id=="+Id);
											dtb.setId(Id);
										} catch (Exception e3) {
 											System.out.println("error to get id-------------");
 											dtb.setId("0");
										}

										try {
											String MobileNo = obj.getString(
													"MobileNo").trim();

											dtb.setMobileNo(MobileNo);
										} catch (Exception e) {
											dtb.setMobileNo("NA");
										}

										try {
											String RecipientId = obj
													.getString("RecipientId")
													.trim();
											dtb.setRecipientId(RecipientId);
										} catch (Exception e) {
											dtb.setRecipientId("NA");
										}

										try {
											String recipient_mobile = obj
													.getString(
															"recipient_mobile")
													.trim();
											dtb.setRecipient_mobile(recipient_mobile);
										} catch (Exception e) {
											dtb.setRecipient_mobile("NA");
										}

										try {
											String recipient_name = obj
													.getString("recipient_name")
													.trim();
											dtb.setRecipient_name(recipient_name);
										} catch (Exception e) {
											dtb.setRecipient_name("NA");
										}

										try {
											String accountno = obj.getString(
													"accountno").trim();
											dtb.setAccountno(accountno);
										} catch (Exception e) {
											dtb.setAccountno("NA");
										}

										try {
											String bankName = obj.getString(
													"bankName").trim();
											dtb.setBankName(bankName);
										} catch (Exception e) {
											dtb.setBankName("NA");
										}

										try {
											String ifsc = obj
													.getString("ifsc")
													.trim();
											dtb.setIfsc(ifsc);
										} catch (Exception e) {
											dtb.setIfsc("NA");
										}

										try {
											String Amount = obj.getString(
													"Amount").trim();
											System.out.println("Amount=="+Amount);
											dtb.setAmount(Amount);
										} catch (Exception e) {
											System.out.println("error to get amount----------");
											dtb.setAmount("0");
										}

										try {
											String ServiceName = obj.getString(
													"ServiceName").trim();
											dtb.setServiceName(ServiceName);

										} catch (Exception e) {
											dtb.setServiceName("NA");
										}
										try {
											String MDSName = obj.getString(
													"MDSName").trim();
											dtb.setMDSName(MDSName);
										} catch (Exception e) {
											dtb.setMDSName("NA");
										}
										try {
											String DistName = obj.getString(
													"DistName").trim();
											dtb.setDistName(DistName);
										} catch (Exception e) {
											dtb.setDistName("NA");
										}
										try {
											String CreateByUserName = obj
													.getString(
															"CreateByUserName")
													.trim();
											dtb.setCreateByUserName(CreateByUserName);
										} catch (Exception e) {
											dtb.setCreateByUserName("NA");
										}
										try {
											String CreatedDate = obj.getString(
													"CreatedDate").trim();
											dtb.setCreatedDate(CreatedDate);
										} catch (Exception e) {
											dtb.setCreatedDate("NA");
										}
										try {
											String RechargeId = obj.getString(
													"RechargeId").trim();
											dtb.setRechargeId(RechargeId);
										} catch (Exception e) {
											dtb.setRechargeId("NA");
										}
										try {
											String TransactionId = obj
													.getString("TransactionId")
													.trim();
											dtb.setTransactionId(TransactionId);
										} catch (Exception e) {
											dtb.setTransactionId("NA");
										}
										try {
											String BankRefrenceNo = obj
													.getString("BankRefrenceNo")
													.trim();
											dtb.setBankRefrenceNo(BankRefrenceNo);

										} catch (Exception e) {
											dtb.setBankRefrenceNo("NA");
										}
										try {
											String TransactionStatus = obj
													.getString(
															"TransactionStatus")
													.trim();
											dtb.setTransactionStatus(TransactionStatus);
										} catch (Exception e) {
											dtb.setTransactionStatus("NA");
										}
										try {
											String ReceiptId = obj.getString(
													"ReceiptId").trim();
											dtb.setReceiptId(ReceiptId);
										} catch (Exception e) {
											dtb.setReceiptId("");
										}

										// Each row is added only once every field, read or
										// defaulted, has been set.
										transbeanlist.add(dtb);

									}

								}
							}

						} catch (Exception e) {
							// An error outside the per-field handlers discards every row,
							// including those already added, so the list is never shown half
							// filled.
							transbeanlist.clear();
						}
						// The toast covers both an empty server list and a parse failure.
						if (transbeanlist.size() <= 0) {
							Toast.makeText(contfrginquiry,
									"Data Not Available.", Toast.LENGTH_LONG)
									.show();
						}

						// A new adapter is bound on each load and wraps transbeanlist itself, so
						// that list must only change on this thread.
						adaptertrans = new TransAdapter(contfrginquiry,
								transbeanlist);

						// Binds the Adapter to the ListView
						lvtranslist.setAdapter(adaptertrans);

						adaptertrans.notifyDataSetChanged();

						break;
					}
				}
			};
		};
		thrd.start();
	}

    /**
     * Builds a receipt from trandata. The first entry supplies the bank, IFSC, account, status,
     * date and recipient, and every entry adds its amount and ids. An empty list makes get(0)
     * throw, the outer catch swallows it, and no dialog appears. The PDF is written only when the
     * share button is pressed.
     */
    private void generatePDFhtml(String filepath, List<DMTTransBean> trandata) {
        try {
            // tb supplies the header fields. Later entries contribute only to the per-transaction
            // columns and the total.
            DMTTransBean tb = trandata.get(0);
            // The user name on the receipt comes from the "un_name" preference, "" when unset.
            String Username = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("un_name", "");
            final Dialog dialog = new Dialog(contfrginquiry);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.resultchart);
            // The receipt dialog fills the screen; its transparent background and animation are
            // applied just below.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            try {
                // Styling failures are ignored, and the dialog still shows with the default look.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            } catch (Exception pe) {
            }
            // Being cancelable, the receipt dialog also closes on Back or an outside tap.
            dialog.setCancelable(true);
            // The receipt template renders in this WebView with JavaScript, overview mode and zoom
            // enabled.
            final WebView webView = (WebView) dialog.findViewById(R.id.webViewresult);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);


            // Share captures the rendered page and writes a PDF to filepath. Cancel only closes
            // the dialog.
            Button BTN_ShareChart = (Button) dialog.findViewById(R.id.BTN_ShareChart);
            Button BTN_ChartCancel = (Button) dialog.findViewById(R.id.BTN_ChartCancel);
            // LoadData returns "" on failure. The replacements then find nothing and the WebView
            // shows an empty page.
            String html = LoadData("index.html");
            // toUpperCase on a null bank name or IFSC throws, and the outer catch swallows it, so
            // no dialog appears.
            String bnkname = tb.getBankName().toUpperCase();
            String createdDate = tb.getCreatedDate();
            String ifsccode = tb.getIfsc().toUpperCase();
            String actnno = tb.getAccountno();
            String chk = tb.getTransactionStatus();
            // A null status throws here and is swallowed by the outer catch. Any code other than
            // the three mapped ones shows as Unknown.
            if (chk.equalsIgnoreCase("5")) {
                chk = "Pending";
            } else if (chk.equalsIgnoreCase("6")) {
                chk = "Fail";
            } else if (chk.equalsIgnoreCase("7")) {
                chk = "Success";
            } else {
                chk = "Unknown";
            }

            // strip the "/Date(...)/" wrapper to get the epoch millis
            String trdate = createdDate.replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", "").replace(" ", "").trim();
            // Only values longer than 8 characters are treated as epoch milliseconds. For example,
            // "/Date(1500000000000)/" strips to 13 digits and is formatted in the device's default
            // time zone. Shorter or non-numeric values are kept as the stripped text.
            int dtlng = trdate.length();
            // This brace-less if governs only the try block that follows.
            if (dtlng > 8)
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    long milliSeconds = Long.parseLong(trdate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(milliSeconds);
                    trdate = simpleDateFormat.format(calendar.getTime());
                } catch (Exception e) {
                }
            // Each label line is built in its own try. custname2 holds the IFSC line and custname3
            // the account line.
            String custname1 = "", custname2 = "", custname3 = "";
            try {
                custname1 = "Bank Name : " + bnkname;
            } catch (Exception e) {
            }
            try {
                custname2 = "IFSC Code : " + ifsccode;
            } catch (Exception e) {
                custname2 = "";
            }
            try {
                custname3 = "Account No : " + actnno;
            } catch (Exception e) {
                try {
                    custname3 = "";
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
            }
            try {
                String optname = "", amnt = "", txnid = "", bnkid = "", rcrid = "";
                // lt becomes the index of the last entry, which the loop uses to leave off the
                // trailing separator.
                int lt = trandata.size();
                lt = lt - 1;
                double totlamt = 0.0;
                try {


                    // An exception partway through, such as a null getter, clears all four
                    // columns. totlamt keeps whatever was summed before the failure.
                    for (int i = 0; i < trandata.size(); i++) {

                        DMTTransBean tronlytb = trandata.get(i);
                        String amnt1 = tronlytb.getAmount().trim();

                        // An unparseable amount is left out of the total but is still listed in
                        // the amount column.
                        try {
                            double m = Double.parseDouble(amnt1);
                            totlamt = totlamt + m;
                        } catch (Exception npe) {
                            npe.printStackTrace();
                        }
                        // lt is the last index, so the last entry gets no trailing separator. For
                        // amounts "100" and "250", amnt becomes "100,</br>250".
                        if (i == lt) {
                            amnt = amnt + TextUtils.htmlEncode(amnt1);
                            rcrid = rcrid + TextUtils.htmlEncode(tronlytb.getRechargeId().trim());
                            bnkid = bnkid + TextUtils.htmlEncode(tronlytb.getBankRefrenceNo().trim());
                            txnid = txnid + TextUtils.htmlEncode(tronlytb.getTransactionId().toUpperCase().trim());
                        } else {
                            amnt = amnt + TextUtils.htmlEncode(amnt1) + ",</br>";
                            rcrid = rcrid + TextUtils.htmlEncode(tronlytb.getRechargeId().trim()) + ",</br>";
                            bnkid = bnkid + TextUtils.htmlEncode(tronlytb.getBankRefrenceNo().trim()) + ",</br>";
                            txnid = txnid + TextUtils.htmlEncode(tronlytb.getTransactionId().toUpperCase().trim()) + ",</br>";
                        }
                    }
                } catch (Exception e) {
                    amnt = "";
                    rcrid = "";
                    bnkid = "";
                    txnid = "";
                }
                // optname receives the first entry's service name for the "optr" placeholder.
                optname = optname + tb.getServiceName();
                // The "accno" placeholder gets the upper-cased recipient name, " - " and the
                // recipient mobile; name "abc" with mobile "9000000000" gives "ABC - 9000000000".
                String accno = "" + tb.getRecipient_name().toUpperCase() + "" + " - " + tb.getRecipient_mobile();
                chk = chk.toUpperCase();
                // The cust2 slot receives the account line and cust3 receives the IFSC line.
                // Replacement is plain substring matching, so every occurrence of a placeholder
                // word in the template is replaced, including inside other markup.
                html = html.replace("cust1", TextUtils.htmlEncode(custname1)).replace("cust2", TextUtils.htmlEncode(custname3)).replace("cust3", TextUtils.htmlEncode(custname2)).replace("optr", TextUtils.htmlEncode(optname)).replace("accno", TextUtils.htmlEncode(accno));
                // Order matters here. Text inserted by an earlier replace that contains a later
                // placeholder word, such as "date" or "mobile", is replaced again. The four column
                // strings were encoded per item in the loop and are not encoded again, so their
                // "</br>" separators stay markup. chk is always one of four fixed words.
                html = html.replace("sucfail", chk).replace("date", TextUtils.htmlEncode(trdate)).replace("refid", rcrid).replace("ttlamnt", "Total Amount = " + totlamt).replace("amnt", amnt).replace("txnid", txnid).replace("bnkid", bnkid);
                // The total is printed with Double's string form, so 100 + 250 shows as "350.0".
                html = html.replace("username", TextUtils.htmlEncode("" + Username)).replace("mobile", TextUtils.htmlEncode("" + Apputils.RECHARGE_REQUEST_MOBILENO));
                // The filled HTML loads as UTF-8 text, and the WebView lays it out before Share
                // can capture it.
                webView.loadDataWithBaseURL("./", html, "text/html", "UTF-8", null);


                // The dialog is dismissed before capture. The picture records the WebView's full
                // laid-out content, not only the visible part. A zero width or height makes
                // createBitmap throw, which the catch below handles. ARGB_8888 takes 4 bytes per
                // pixel, so 1080×3000 needs about 13 MB.
                BTN_ShareChart.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        try {
                            Picture thumbGen = null;
                            int width, height;
                            // capturePicture records whatever the WebView has loaded at the moment
                            // Share is tapped.
                            thumbGen = webView.capturePicture();
                            width = thumbGen.getWidth();
                            height = thumbGen.getHeight();

                            System.out.println("w=" + width + ", h=" + height);

                            Bitmap mBitmap = Bitmap.createBitmap(width, height,
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(mBitmap);
                            thumbGen.draw(canvas);
                            // createPdf takes height before width, matching the argument order
                            // here.
                            createPdf(mBitmap, filepath, dialog, height, width);
                        } catch (Exception e) {
                            System.out.println("error in cpmpress bitmap");
                            e.printStackTrace();
                        }
                    }
                });
                View.OnClickListener cancelListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                };
                BTN_ChartCancel.setOnClickListener(cancelListener);
                // The dialog is shown only after both buttons have their listeners.
                dialog.show();
            } catch (Exception pt) {
                pt.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces a single page sized to the bitmap's width and height, with a white background, and
     * offers the file through a share chooser. Every failure ends in a toast instead of
     * propagating.
     */
    private void createPdf(Bitmap bitmap, String filepath, Dialog dialog, int height, int width) {
        try {
            PdfDocument document = new PdfDocument();
            // Page size is given in PDF points but filled from the bitmap's pixels, so a 1080 by
            // 3000 bitmap gives a 1080 by 3000 point page, numbered 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            // The page is painted white first, so transparent parts of the capture come out white.
            canvas.drawPaint(paint);
            // Scaling to the same width and height yields a bitmap of identical size.
            Bitmap b = Bitmap.createScaledBitmap(bitmap, width, height, true);
            canvas.drawBitmap(b, 0, 0, null);
            document.finishPage(page);
            // write the document content
            File file = new File(filepath);
            try {
                // A write failure is toasted here, and the method goes on to close the document.
                document.writeTo(new FileOutputStream(file));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something wrong: " + e.toString(),
                        Toast.LENGTH_LONG).show();
            }
            // After close, file.exists() below decides between the share chooser and the not-found
            // toast.
            document.close();
            Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();

            dialog.dismiss();

            if (file.exists()) {
                // The authority must match a provider declared for this app, and the file must lie
                // in one of that provider's configured paths. Otherwise getUriForFile throws, and
                // the outer catch shows the error toast.
                Uri photoURI = FileProvider.getUriForFile(this.contfrginquiry,
                        "com.extraincome.mobonline.provider", file);

                // ACTION_SEND carries the content URI in EXTRA_STREAM, and the chooser lets the
                // user pick the receiving app.
                Intent share = new Intent(Intent.ACTION_SEND);
                // FLAG_ACTIVITY_NEW_TASK is set on the send intent, not on the chooser wrapper
                // built from it.
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                {
                    share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    share.setType("text/*");
                    startActivity(Intent.createChooser(share, "Share with..."));
                }
            } else
                Toast.makeText(this, "File not found!!!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The buffer is sized from available() and filled by one read, so the whole asset is expected
     * to arrive in that call. Bytes decode with the platform default charset, and any failure
     * returns "".
     */
    private String LoadData(String inFile) {
        String tContents = "";
        try {
            // The file is read by name from the app's assets folder.
            InputStream stream = getResources().getAssets().open(inFile);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tContents;
    }

    /**
     * Sends msg unchanged to CustomHttpClient.executeHttpGet on a background thread. The reply is
     * handed to the handler below, and its last "Message" field is toasted.
     */
    private void doRequestRefund(final String msg) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,
                "Sending Request!!!", "Please Wait...");
        // msgs is a final copy of msg so the anonymous thread can read it.
        final String msgs = msg;
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            String res = "";

            @Override
            public void run() {

                try {
                    res = CustomHttpClient.executeHttpGet(msgs);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a network failure res is empty, which leads to the empty-array path in
                    // the handler.
                    res = "";
                }
                System.out.println("res==" + res);
                Message m = Message.obtain();
                // 2 is the only what value the handler acts on. Any other value is ignored and
                // leaves the progress dialog showing.
                m.what = 2;
                String donestate = "done";
                Bundle b = new Bundle();
                b.putString("text", donestate);
                m.setData(b);
                messageHandler.sendMessage(m);
            }

            // This Handler is built while the thread object is constructed, which happens on the
            // calling thread, so it binds to that thread's Looper. When this is called from the UI
            // thread, handleMessage runs there and may touch views and show toasts.
            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {

                        case 2: {
                            progressDialog.dismiss();
                            // Wrapping lets a single JSON object reply parse as a one-element
                            // array. A reply that is already an array becomes a nested array,
                            // getJSONObject then throws, and the catch shows the raw bracketed
                            // text. An empty reply becomes "[]", which parses to an empty array,
                            // so msg1 stays "" and an empty toast is shown.
                            res = "[" + res + "]";
                            String msg1 = "";
                            if (res != null && res.length() > 0) {
                                try {
                                    JSONArray object = new JSONArray(res);
                                    // When the array holds several objects, only the last Message
                                    // is kept.
                                    for (int j = 0; j < object.length(); j++) {
                                        JSONObject jObject = object.getJSONObject(j);
                                        msg1 = jObject.getString("Message").trim();
                                    }

                                    // The toast text is the server's Message, trimmed.
                                    Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    Toast.makeText(contfrginquiry, "Error!!! " + res, Toast.LENGTH_LONG).show();
                                }
                            } else
                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }

            };
        }.start();

    }

    /**
     * Same request flow as doRequestRefund. When Status is "True", the nested Data object's
     * Message is shown; otherwise the outer Message is shown, both in the info dialog.
     */
    private void doRequestCheckStatus(final String msg) throws Exception {
        // The progress dialog closes when case 2 is handled, before the reply is parsed.
        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,
                "Sending Request!!!", "Please Wait...");
        final String msgs = msg;
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            String res = "";

            @Override
            public void run() {

                try {
                    res = CustomHttpClient.executeHttpGet(msgs);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = "";
                }
                System.out.println("res==" + res);
                Message m = Message.obtain();
                m.what = 2;
                String donestate = "done";
                Bundle b = new Bundle();
                b.putString("text", donestate);
                m.setData(b);
                messageHandler.sendMessage(m);
            }

            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {

                        case 2: {
                            progressDialog.dismiss();
                            // An empty reply wraps to "[]", the loop leaves sts as "", and the
                            // info dialog opens with msg1's empty text.
                            res = "[" + res + "]";
                            String sts = "";
                            String msg1 = "";
                            String data = "";
                            String datamsg = "";
                            if (res != null && res.length() > 0) {
                                try {
                                    JSONArray object = new JSONArray(res);
                                    for (int j = 0; j < object.length(); j++) {
                                        JSONObject jObject = object.getJSONObject(j);
                                        sts = jObject.getString("Status").trim();
                                        msg1 = jObject.getString("Message").trim();
                                        // Data must be present. Without it getString throws, and
                                        // the catch below shows the raw bracketed reply.
                                        data = jObject.getString("Data").trim();

                                    }
                                    // Status "True" (any case) shows the inner Message; any other
                                    // status shows the outer Message.
                                    if (sts.equalsIgnoreCase("True")) {
                                        try {
                                            // getString returns a nested object as its JSON text,
                                            // so Data is reparsed the same bracketed way.
                                            data = "[" + data + "]";
                                            JSONArray object1 = new JSONArray(data);
                                            for (int j = 0; j < object1.length(); j++) {
                                                JSONObject jObject1 = object1.getJSONObject(j);
                                                datamsg = jObject1.getString("Message").trim();
                                            }
                                            // With several inner elements, only the last Message
                                            // is shown.
                                            getInfoDialog(datamsg);
                                        } catch (Exception e) {
                                            Toast.makeText(contfrginquiry, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                                        }

                                    } else
                                        getInfoDialog(msg1);

                                } catch (Exception e) {
                                    // If parsing fails, the raw bracketed reply is shown as the
                                    // message.
                                    getInfoDialog(res);
                                }
                            } else
                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }
            };
        }.start();
    }

    /**
     * Not cancelable, so only OK or Cancel closes it, and both just dismiss. Long text scrolls
     * inside the message view.
     */
    private void getInfoDialog(final String msg) {
        final Dialog dialog = new Dialog(contfrginquiry);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        // The dialog spans the screen's width, and its height wraps the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception pe) {
        }
        final TextView tvtit = (TextView) dialog.findViewById(R.id.textViewtitle1);
        // The title is always "Info"; only the message text varies between callers.
        tvtit.setText("Info");
        final TextView tvtv = (TextView) dialog.findViewById(R.id.textViewmsg1);
        tvtv.setText(msg);
        tvtv.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);

        final Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        // dialog1 is a final alias so the click listeners can dismiss the dialog.
        final Dialog dialog1 = dialog;

        buttonOK.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        final Button BTN_CANCEL = (Button) dialog.findViewById(R.id.BTN_CANCEL1);


        BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Both the outer Status and the inner Data.Status must be "True" before the views switch and
     * doRequest runs. Otherwise the inner or the outer Message is toasted.
     */
    private void doRequestBB(final String msg) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,
                "Sending Request!!!", "Please Wait...");
        final String msgs = msg;
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            String res = "";

            @Override
            public void run() {

                try {
                    // A network failure leaves res as "", which flows to the failure branch and an
                    // empty toast.
                    res = CustomHttpClient.executeHttpGet(msgs);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = "";
                }
                System.out.println("res==" + res);
                Message m = Message.obtain();
                m.what = 2;
                String donestate = "done";
                Bundle b = new Bundle();
                b.putString("text", donestate);
                m.setData(b);
                messageHandler.sendMessage(m);
            }

            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {

                        case 2: {
                            progressDialog.dismiss();
                            // An empty reply becomes "[]". The loop does not run, sts stays "",
                            // and the final toast shows an empty message.
                            res = "[" + res + "]";
                            String sts = "";
                            String msg1 = "";
                            String data = "";
                            if (res != null && res.length() > 0) {
                                try {
                                    JSONArray object = new JSONArray(res);
                                    for (int j = 0; j < object.length(); j++) {
                                        JSONObject jObject = object.getJSONObject(j);
                                        sts = jObject.getString("Status").trim();
                                        msg1 = jObject.getString("Message").trim();
                                        data = jObject.getString("Data").trim();
                                    }
                                } catch (Exception e) {
                                    // After a parse failure sts is reset, so the code falls
                                    // through to toasting msg1. msg1 is empty, or holds whatever
                                    // was read before the failure, and follows the error toast.
                                    sts = "";
                                    Toast.makeText(contfrginquiry, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();

                                }
                                if (sts.equalsIgnoreCase("True")) {
                                    String status = "";
                                    try {
                                        String message1 = "";
                                        data = "[" + data + "]";
                                        // Data is the inner object's JSON text, wrapped and parsed
                                        // again to reach its Status and Message.
                                        JSONArray object1 = new JSONArray(data);
                                        for (int j = 0; j < object1.length(); j++) {
                                            JSONObject jObject1 = object1.getJSONObject(j);
                                            status = jObject1.getString("Status").trim();
                                            message1 = jObject1.getString("Message").trim();
                                        }
                                        // Only an inner Status of "True" counts as the beneficiary
                                        // being added. Any other value toasts the inner Message.
                                        if (status.equalsIgnoreCase("True")) {
                                            // This switches to the beneficiary list: the recharge
                                            // line and list layout are shown, while the add form
                                            // and transaction list are removed from layout.
                                            txtlinerechargebb.setVisibility(txtlinerechargebb.VISIBLE);
                                            txtlinestvbb.setVisibility(txtlinestvbb.INVISIBLE);
                                            lvbenilistlinlay.setVisibility(lvbenilistlinlay.VISIBLE);
                                            scrollViewaddbene.setVisibility(scrollViewaddbene.GONE);
                                            txtlinetrbb.setVisibility(txtlinetrbb.INVISIBLE);
                                            lvtranslist.setVisibility(lvtranslist.GONE);
                                            try {
                                                doRequest();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                                            }
                                        } else
                                            Toast.makeText(contfrginquiry, message1, Toast.LENGTH_LONG).show();

                                    } catch (Exception e) {
                                        Toast.makeText(contfrginquiry, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();

                                    }
                                } else

                                    Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();

                            } else
                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }
            };
        }.start();
    }


	/**
	 * The HTTP call runs on whatever thread calls this, blocking it until the reply arrives. The
	 * summary, with the balance and remaining refresh, is posted to the UI thread.
	 */
	private void doRequestTransferbb(final String message,final String fnlsplitmsg,final int index,final int totalsize,final int transferamount) throws Exception {
		// The outer catch logs anything unexpected; no line is recorded and no dialog appears in
		// that case.
		try{
			String res = "";
			try{
				// A thrown request leaves res as "", which produces the "No Response" line.
				res = CustomHttpClient.executeHttpGet(message);
			}
			catch(Exception e){
				e.printStackTrace();
			}
	        String msg = "";
	        if(res!=null && res.length()>0)
	        {
	        	String msg1 = "";
	        // Wrapping in brackets lets a single JSON object parse as a one-element array. A reply
	        // that is already an array becomes nested, so getJSONObject throws and the catch shows
	        // the raw text instead.
	        res="["+res+"]";
	        try{
	        JSONArray ja = new JSONArray(res);
        	for(int i=0;i<ja.length();i++)
        	{
        		JSONObject jo = ja.getJSONObject(i);
        		 msg1 = jo.getString("Message").trim();
        		 // Rebuilt on every element, so only the last element's Message reaches the
        		 // summary line.
        		 msg = index+"). Transfer Amount = Rs."+transferamount+" ["+msg1+"]";
        	}
	        }
	        catch(Exception e){
	        	// On a parse failure the raw bracketed reply follows the amount, for example "2).
	        	// Transfer Amount = Rs.2000 [text]".
	        	msg = index+"). Transfer Amount = Rs."+transferamount+" "+res;
	        }
	        }
	        else
	        {
	        	msg = index+"). Transfer Amount = Rs."+transferamount+" No Response";
	        }
	        
        	
	        	// Each part's line is appended in call order. The list is shared by every call and
	        	// is not reset in this class.
	        	splitlist.add(msg);
	        	
	        // The summary is built only on the call whose index equals totalsize. Parts are
	        // therefore numbered 1..totalsize, and the last-numbered part must report last or the
	        // summary lacks the others.
	        if(index==totalsize)
	        {
	        	// Callers run this on a worker thread, so the UI work is posted to the main
	        	// looper. For a 12000 transfer the parts are indexed 0, 1 and 2, and the summary
	        	// fires on part 2.
	        	new Handler(Looper.getMainLooper()).post(new Runnable() {
	        	public void run() {
	        	String fnaldisplays = fnlsplitmsg;
	        	
	        	try{
	        	for(int j=0;j<splitlist.size();j++)
        		{
	        		fnaldisplays = fnaldisplays+"\n----------------------------\n"+splitlist.get(j);
        		
        		}
	        	}
	        	catch(Exception e){
	        	}
	        	// Balance and remaining refresh are each wrapped on their own, so a failure in
	        	// either still lets the summary dialog open.
	        	try{
	        		balanceMethod();
	        	}
	        	catch(Exception e){
	        		e.printStackTrace();
	        	}
	        	try{
	        		remainingMethod();
	        	}
	        	catch(Exception e){
	        		e.printStackTrace();
	        	}
	        	try{
	        		// The dialog text is "Transfer Total Amount = N" followed by each part's line,
	        		// each after a dashed separator line.
	        		getInfoDialog(fnaldisplays);
	        	}
	        	catch(Exception e){
	        	}
	        	}
	        	});
	        	
	        	
	        }
		}
		catch(Exception e)
        {
        	e.printStackTrace();
        }
		
		
	}
	
	/**
	 * Same formatting and summary rules as doRequestTransferbb, but the request runs on a worker
	 * thread behind a modal progress dialog.
	 */
	private void doRequestTransferbbsingletxn(final String message,final String fnlsplitmsg,final int index,final int totalsize,final int transferamount) throws Exception {
		// A borderless custom dialog stands in for ProgressDialog here; its view comes from
		// remove_border_pdialog.
		final Dialog progressDialog1 = new Dialog(contfrginquiry,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater li = LayoutInflater.from(contfrginquiry);
		final View promptsView = li.inflate(R.layout.remove_border_pdialog, null);
		Window window = progressDialog1.getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(promptsView);
		final WindowManager.LayoutParams wmlp = progressDialog1.getWindow()
                .getAttributes();
        int hhhh = getResources().getDisplayMetrics().heightPixels;
        // Shifts the dialog down by a quarter of the screen height; for example, a 1920 px tall
        // display gives y = 480.
        wmlp.y = hhhh / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        // The only dismissal is in the handler, so the user cannot close the dialog while the
        // request is in flight.
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        new Thread() {
			String res = "";

			@Override
			public void run() {
				try {
					System.out.println(message);
					res = CustomHttpClient.executeHttpGet(message);
					System.out.println(res);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Posted even when the request threw. res then keeps its initial "" and the
				// handler reports "No Response".
				Message grpresp = Message.obtain();
				grpresp.what = 2;

				String grptext = "done";
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}

			// Field initializers of this anonymous Thread run while it is constructed, which
			// happens on the calling thread. So this Handler binds to the caller's Looper, not the
			// worker's, and handleMessage runs there. The caller must therefore be a thread with a
			// Looper, such as the UI thread.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(final Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						
						// The overlay closes before the reply is parsed.
						progressDialog1.dismiss();

						try{
					        String msg = "";
					        // res is written by the worker before sendMessage and read here after
					        // the message is delivered, so this sees the worker's final value.
					        if(res!=null && res.length()>0)
					        {
					        	String msg1 = "";
					        res="["+res+"]";
					        try{
					        JSONArray ja = new JSONArray(res);
				        	for(int i=0;i<ja.length();i++)
				        	{
				        		JSONObject jo = ja.getJSONObject(i);
				        		 msg1 = jo.getString("Message").trim();
				        		 // Same line format as doRequestTransferbb, for example "0).
				        		 // Transfer Amount = Rs.3000 [message]".
				        		 msg = index+"). Transfer Amount = Rs."+transferamount+" ["+msg1+"]";
				        	}
					        }
					        catch(Exception e){
					        	msg = index+"). Transfer Amount = Rs."+transferamount+" "+res;
					        }
					        }
					        else
					        {
					        	msg = index+"). Transfer Amount = Rs."+transferamount+" No Response";
					        }
					        
				        	
					        	splitlist.add(msg);
					        	
				        // The single-transfer caller passes 0 for both index and totalsize, so the
				        // summary and the balance refresh follow every reply on that path.
				        if(index==totalsize)
				        {
				        	
				        	String fnaldisplays = fnlsplitmsg;
				        	try{
				        	for(int j=0;j<splitlist.size();j++)
			        		{
				        		fnaldisplays = fnaldisplays+"\n----------------------------\n"+splitlist.get(j);
				        	}}
				        	catch(Exception e){
				        	}
				        	try{
				        		balanceMethod();
				        	}
				        	catch(Exception e){
				        		e.printStackTrace();
				        	}
				        	try{
				        		remainingMethod();
				        	}
				        	catch(Exception e){
				        		e.printStackTrace();
				        	}
				        	// Unlike doRequestTransferbb, a failure here reaches the surrounding
				        	// catch and is only logged.
				        	getInfoDialog(fnaldisplays);
				        	
				        	
				        }
					       } catch(Exception e)
					        {
					        	e.printStackTrace();
					        }
						
						break;
					}
				}
			};
        }.start();
	}

	/**
	 * Sends the delete request, toasts the last Message in the reply, then returns to the list tab
	 * and reloads the beneficiaries whatever the result.
	 */
	private void doRequestDeletebb(final String message) throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() { 
			String res = "";

			@Override
			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(message);
				} catch (Exception e1) {
					res = "";
					e1.printStackTrace();
				}
				System.out.println("res=="+res);
				Message grpresp = Message.obtain();
				grpresp.what = 2;

				String grptext = "done";
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}

			// Created during construction on the calling thread, like the transfer handler, so the
			// Toast and view changes below run on the caller's Looper thread.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(final Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						progressDialog.dismiss();
						
						// An empty reply becomes "[]", so result stays "" and an empty toast is
						// shown.
						res="["+res+"]";
						String result = "";
						if(res!=null && res.length()>0)
						{						
							try{
							JSONArray ja = new JSONArray(res);
		                	for(int i=0;i<ja.length();i++)
		                	{
		                		JSONObject jo = ja.getJSONObject(i);
		                		result = jo.getString("Message").trim();                		
		                	}
							}
							catch(Exception e)
							{
								// A parse failure shows the exception's message as the toast text.
								result = e.getMessage();
							}
						}
						else
						{
							result = "Error to get response.";
						}
					
						// The list reload below runs after this toast in every case.
						Toast.makeText(contfrginquiry, result, Toast.LENGTH_LONG).show();
					
				// After a delete, switch back to the beneficiary list panel and reload it from the
				// server.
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
					Toast.makeText(contfrginquiry, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}
						break;
					}
				}
			};
        }.start();
		
	}

	/**
	 * Loads the beneficiary list. It runs at startup, when the list tab opens, after a fully
	 * successful add and after any delete.
	 */
	private void doRequest() throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() { 
			String res = "";

			@Override
			public void run() {
				// The preference is read on the worker thread each time, so a number changed
				// elsewhere is picked up here.
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
				String valdmob = pref.getString("valimob", "");
				// Placeholders are filled from the app's login values and the mobile number saved
				// under "valimob" (empty if unset).
				String message = new String("https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/AllBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>");
				// replaceAll treats $ and \ in the replacement text specially, so these values
				// must not contain them.
				message = message.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", valdmob);
				message = message.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
				try {
					res = CustomHttpClient.executeHttpGet(message);
				} catch (Exception e1) {
					res = "";
					e1.printStackTrace();
				}
				System.out.println("res=="+res);
				Message grpresp = Message.obtain();
				grpresp.what = 2;

				String grptext = "done";
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}

			// Bound to the calling thread's Looper for the same reason, so the list and adapter
			// are only touched on that thread.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(final Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						progressDialog.dismiss();
						
						res="["+res+"]";
						
						// Cleared before parsing, so any failure below leaves the list empty
						// rather than showing the previous beneficiaries.
						benbeanlist.clear();
						// An empty body wraps to "[]", leaving result as "" and toasting an empty
						// msg.
						if(res!=null && res.length()>0)
						{						
							
							String result = "";
							String msg = "";
							String data = "";
							try{
							JSONArray ja = new JSONArray(res);
		                	for(int i=0;i<ja.length();i++)
		                	{
		                		JSONObject jo = ja.getJSONObject(i);
		                		result = jo.getString("Status").trim();
		                		msg = jo.getString("Message").trim();
		                		data = jo.getString("Data").trim();
		                		
		                	}
							}
							catch(Exception e)
							{
								// After an outer parse error, result keeps what was read before
								// it, usually "", and control falls through to toasting msg.
								Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
							}
							// The reply is a three-level envelope. The outer Status must be "True"
							// (any case), and its Data is itself a JSON string holding another
							// Status/Message/Data. That inner Data is the beneficiary array.
							if(result.equalsIgnoreCase("True"))
							{
								// data is the outer Data text, wrapped and parsed to reach the
								// inner Status, Message and Data.
								String data1 = "["+data+"]";
								String result1 = "";
								String msg1 = "";
								String data1r = "";
								try{
									JSONArray ja = new JSONArray(data1);
				                	for(int i=0;i<ja.length();i++)
				                	{
				                		JSONObject jo = ja.getJSONObject(i);
				                		result1 = jo.getString("Status").trim();
				                		msg1 = jo.getString("Message").trim();
				                		data1r = jo.getString("Data").trim();
				                		
				                	}
									}
									catch(Exception e)
									{
										Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								// An inner Status other than "True" toasts the inner Message and
								// leaves the list empty.
								if(result1.equalsIgnoreCase("True"))
								{
									try{
										// Every one of the sixteen keys must be present, or
										// getString throws and the rest of the array is skipped.
										// Beneficiaries added before the failing entry stay in the
										// list.
										JSONArray ja = new JSONArray(data1r);
					                	for(int i=0;i<ja.length();i++)
					                	{
					                		JSONObject jo = ja.getJSONObject(i);
					                		String is_verified = jo.getString("is_verified").trim();
					                		String is_otp_required = jo.getString("is_otp_required").trim();
					                		String recipient_id = jo.getString("recipient_id").trim();
					                		String recipient_mobile = jo.getString("recipient_mobile").trim();
					                		String recipient_name = jo.getString("recipient_name").trim();
					                		String recipient_id_type = jo.getString("recipient_id_type").trim();
					                		String is_self_account = jo.getString("is_self_account").trim();
					                		String allowed_channel = jo.getString("allowed_channel").trim();
					                		String is_rblbc_recipient = jo.getString("is_rblbc_recipient").trim();
					                		String account = jo.getString("account").trim();
					                		String ifsc_status = jo.getString("ifsc_status").trim();
					                		String bank = jo.getString("bank").trim();
					                		String channel = jo.getString("channel").trim();
					                		String available_channel = jo.getString("available_channel").trim();
					                		String ifsc = jo.getString("ifsc").trim();
					                		String account_type = jo.getString("account_type").trim();
					                		
					                		BenBean bb = new BenBean();
					                		bb.setIs_verified(is_verified);
					                		bb.setIs_otp_required(is_otp_required);
					                		bb.setRecipient_id(recipient_id);
					                		bb.setRecipient_mobile(recipient_mobile);
					                		bb.setRecipient_name(recipient_name);
					                		bb.setRecipient_id_type(recipient_id_type);
					                		bb.setIs_self_account(is_self_account);
					                		bb.setAllowed_channel(allowed_channel);
					                		bb.setIs_rblbc_recipient(is_rblbc_recipient);
					                		bb.setAccount(account);
					                		bb.setIfsc_status(ifsc_status);
					                		bb.setBank(bank);
					                		bb.setChannel(channel);
					                		bb.setAvailable_channel(available_channel);
					                		bb.setIfsc(ifsc);
					                		bb.setAccount_type(account_type);
					                		// Beneficiaries are appended in the order the reply
					                		// lists them.
					                		benbeanlist.add(bb);
					                		
					                	}
										}
										catch(Exception e)
										{
											Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
										}
								}
								else
								{
									Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();
								}								
							}
							else
							{
								// An outer status other than "True" toasts the outer Message, and
								// the list stays empty.
								Toast.makeText(contfrginquiry, msg, Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							
							Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
						}
				
				// A new adapter wraps the same benbeanlist each time, so the ListView always
				// reflects the latest parse, including an empty one.
				adapterbb = new BenAdapter(contfrginquiry,benbeanlist);
				lvbenilist.setAdapter(adapterbb);
				adapterbb.notifyDataSetChanged();

						break;
					}
				}
			};
        }.start();
		
	}
	
	/**
	 * Spinner adapter over Apputils.allbanklist. The closed spinner shows the base ArrayAdapter
	 * TextView in black, and the drop-down uses spinnertitle rows.
	 */
	public class BankAdapter extends ArrayAdapter<BankBean> {
		  private List<BankBean> data;
		  private Context activity;
		  LayoutInflater inflater; 

		  public BankAdapter(Context context, int textViewResourceId,
		    List<BankBean> values) {
		   // ArrayAdapter keeps the given list by reference, so later changes to
		   // Apputils.allbanklist appear after notifyDataSetChanged.
		   super(context, textViewResourceId, values);
		   this.activity = context;
		   this.data = values;
		   inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  }

		  @Override
		  public View getDropDownView(int position, View convertView,
		    ViewGroup parent) {
		   // getDropDownView delegates to getCustomView so drop-down rows use their own layout.
		   return getCustomView(position, convertView, parent);
		  }

		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		   // The base ArrayAdapter view is cast to TextView, so the layout passed as
		   // textViewResourceId must have a TextView root.
		   TextView v = (TextView) super.getView(position, convertView, parent); 
		   v.setTextColor(Color.parseColor("#000000"));
		   // The bank name comes from data, the same list the superclass holds.
		   String tempValues = data.get(position).getBankName();
		   
		   if(tempValues!=null && tempValues.length()>0)
		   {
		   v.setText(tempValues);
		   }
		   else
		   {
			   v.setText(tempValues);
		   }
		   return v;
		  }

		  public View getCustomView(int position, View convertView,
		    ViewGroup parent) {

		   // inflate the layout for the spinner
		View row = inflater.inflate(R.layout.spinnertitle, parent, false);
		  String tempValues = data.get(position).getBankName();
		   
		TextView label = (TextView) row.findViewById(R.id.spinnerTargetttl);
		if(tempValues!=null && tempValues.length()>0)
		{
		   label.setText(tempValues); 
		}
		else
		{
			label.setText(tempValues);
		}  
		return row;
		  }
	 }

	/**
	 * Beneficiary list adapter. translst11 is the list on screen and RecordFilter swaps it;
	 * items22 stays the full list that filtering starts from. Each row carries verify, transfer
	 * and delete actions.
	 */
	public class BenAdapter extends BaseAdapter{
		/**
		 * One holder field is overwritten on each getView call and points only at the row being
		 * bound.
		 */
		private ViewHolder holder;
		private List<BenBean> translst11;
		private List<BenBean> items22;
		private Context context;
		private LayoutInflater inflater;
		private Filter fRecords;
		
		public BenAdapter(Context homeScreenActivity, List<BenBean> translst) {
			context = homeScreenActivity;
			translst11 = translst;
			// Both fields refer to the same list object, not copies.
			items22 = translst;
			inflater = (LayoutInflater)homeScreenActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			// Counts the shown list, so search results change the row count.
			return translst11.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the BenBean; callers must index the list themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public class ViewHolder
		{

			public ImageView imagedeletebene;
			public Button btnverify, btntransfer;
			public TextView row00;

		}


		/**
		 * The filter is created on first use and reused after that.
		 */
		public Filter getFilter() {
			if(fRecords == null){
				fRecords = new RecordFilter();

			}
			return fRecords;
		}
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Rows are inflated once and their views cached in the tag. Recycled rows reuse them,
            // and all text and listeners are set again below.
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

            // position indexes the shown list, which is the filtered list after a search.
            BenBean bb = translst11.get(position);

            String varstr = "No";
            // is_verified "0" shows "No" with a VERIFY button; every other value shows "Yes" with
            // RE-VERIFY.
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

            // The row text is five plain lines: verified flag, name, bank, account and IFSC.
            String youroffer = "Verified: "+varstr+"\n" + "Name: "+accname+"\n" + "Bank: "+bankname+"\n" + "Acc No: "+accno+"\n" + "IFSC Code: "+ifsccd;
            holder.row00.setText(youroffer);

            // Verify looks up the bank's short code by name, checks the stored customer number and
            // sends the account check. The result is only toasted; the row does not change.
            holder.btnverify.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // The bean is read again at click time from the shown list.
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
                        // The first bank whose name matches the beneficiary's bank, ignoring case,
                        // supplies the code.
                        for (int k = 0; k<Apputils.allbanklist.size(); k++)
                        {
                            String bnknm = Apputils.allbanklist.get(k).getBankName().trim();
                            if (bnknm.equalsIgnoreCase(bbstr22))
                            {
                                // Any "null" text inside the short code is removed before use.
                                String bnkcd = Apputils.allbanklist.get(k).getShortCode().replace("null", "").trim();
                                bkcd = bkcd+bnkcd;
                                break;
                            }
                        }
                    }

                    // A code of one character or none stops the request, covering both no match
                    // and the placeholder's "".
                    if (bkcd.length()<=1)
                    {
                        Toast.makeText(contfrginquiry, "Invalid Bank to Verify Account.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    String valdmob = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("valimob", "");
                    // The stored customer number must be exactly ten characters.
                    if (valdmob.length()!=10)
                    {
                        Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The IFSC comes from the beneficiary record and is URL-encoded with the other
                    // row values.
                    String parameter = new String("https://api.example/service/EKO2DMRTansfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>");
                    parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", URLEncoder.encode(valdmob)).replaceAll("<bnkcd>", URLEncoder.encode(bkcd)).replaceAll("<accno>", URLEncoder.encode(bbstr32)).replaceAll("<ifsccd>", URLEncoder.encode(bbstr42));
                    parameter = parameter.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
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

                                        // An empty reply only closes the progress dialog; nothing
                                        // is toasted.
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
                                                // On a parse error the exception text replaces
                                                // Message1, and it is toasted unless Status1 had
                                                // already been read as "True".
                                                Message1 = e12.getMessage();
                                            }

                                            // Status1 "True" means Data1 holds the check's inner
                                            // result.
                                            if (Status1.equalsIgnoreCase("True")) {
                                                String jsonText1 = "[" + Data1 + "]";
                                                String Message123 = "";
                                                String Status123 = "";
                                                try {
                                                    JSONArray jsonarray = new JSONArray(jsonText1);
                                                    for (int i = 0; i < jsonarray.length(); i++) {
                                                        JSONObject jsonObject = jsonarray.getJSONObject(i);
                                                        Message123 = jsonObject.getString("Message").trim();
                                                        // Status123 starts as a fixed notice and is replaced
                                                        // by RecipientName when the inner object has one.
                                                        // The toast shows it above the inner Message.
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
                    // Transfer opens a full-screen, non-cancelable dialog with the beneficiary's
                    // details, channel choice, amount field, charge lookup and Proceed.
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
                    // The IFSC entry starts hidden; the channel rules below may show it.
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

                    // tempifsc is the stored IFSC used for the transfer unless a typed one
                    // replaces it.
                    final String  tempifsc   = bb1.getIfsc();

                    // available_channel "1" offers only NEFT, "2" only IMPS, and any other value
                    // both, with IMPS preselected.
                    if (channl.equalsIgnoreCase("1"))
                    {
                        radioButtonneft1.setVisibility(View.VISIBLE);
                        radioButtonimps1.setVisibility(View.GONE);
                        radioButtonneft1.setChecked(true);

                        // IFSC status "1" or "3" never asks for an IFSC. Otherwise the entry field
                        // appears only when the stored IFSC has one character or none.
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

                    // Choosing NEFT applies the same IFSC-field rule as the NEFT-only case.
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

                    // The details line shows the stored IFSC, even when a typed one will be sent
                    // instead.
                    textbankdet.setText("Name: "+bbstr12+"\nBank: "+bbstr22+"\nAcc No: "+bbstr32+"\nIFSC Code: "+bbstr42);

                    // Charges: the amount must parse as a positive whole number, so "abc", "0" and
                    // "12.5" are all refused.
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
                            parameter = parameter.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                            // The amount text goes in as typed after trimming, without URL
                            // encoding.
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
                                                            // This reply is parsed as one JSON object, without
                                                            // the bracket wrapping used elsewhere.
                                                            JSONObject jsonObject = new JSONObject(res);
                                                            Status = jsonObject.getString("Status").trim();
                                                            Message = jsonObject.getString("Message").trim();
                                                            if (Status.equalsIgnoreCase("True"))
                                                            {
                                                                // DMRCharge is read only when Status is "True";
                                                                // otherwise the Message is shown in its place.
                                                                DMRCharge = jsonObject.getString("DMRCharge").trim();
                                                            }
                                                            else
                                                            {
                                                                DMRCharge = Message;
                                                            }
                                                        } catch (Exception jsone) {
                                                            jsone.printStackTrace();
                                                            // On a parse failure DMRCharge becomes Message,
                                                            // which is "" unless it was read before the failure.
                                                            DMRCharge = Message;
                                                        }
                                                    }
                                                    // The info dialog opens even for an empty reply,
                                                    // with empty text.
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
                            // Result lines from an earlier transfer are cleared before a new one
                            // starts.
                            splitlist.clear();
                            String tempifsc1 = tempifsc;
                            String imnft = "0";
                            // imnft holds the code sent as Channel: "1" for NEFT and "2" for IMPS.
                            if (channl.equalsIgnoreCase("1"))
                            {
                                imnft = "1";
                                if (!ifst.equalsIgnoreCase("1") && !ifst.equalsIgnoreCase("3")) {
                                    if (bbstr42.length()<=1)
                                    {
                                        // The typed IFSC replaces the stored one only when the
                                        // stored value is too short, and it must have at least two
                                        // characters.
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

                            // intbalance and intremain are 0 until their lookups succeed, so any
                            // positive amount is refused before then.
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
                            // countforloop counts the full 5000 parts and amntttttt is the last
                            // part. For 12000: 7000 with count 1, then 2000 with count 2, so 5000,
                            // 5000 and 2000. For 10000: 5000 with count 1, so 5000 and 5000. At or
                            // under 5000, count stays 0 and the amount is unchanged.
                            final int countforloopppppp = countforloop;
                            final int amntttttt1 = amntttttt;
                            System.out.println(amntttttt1 + "*==*" + countforloopppppp);

                            SharedPreferences preffs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);

                            // The transfer dialog closes before the PIN dialog opens, so Cancel in
                            // the PIN dialog returns to the list, not the transfer form.
                            viewDialog.dismiss();
                            // fnlsplitmsg heads both the PIN dialog and the final summary, for
                            // example "Transfer Total Amount = 12000".
                            final String fnlsplitmsg = "Transfer Total Amount = "+amtint;

                            try
                            {
                                final Dialog viewDialog11 = new Dialog(contfrginquiry);
                                viewDialog11.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                viewDialog11.requestWindowFeature(viewDialog11.getWindow().FEATURE_NO_TITLE);
                                LayoutInflater lin1 = (LayoutInflater) contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View dialogView11 = lin1.inflate(R.layout.pindialog, null);
                                viewDialog11.setContentView(dialogView11);
                                // The PIN dialog is not cancelable; only a matching PIN or Cancel
                                // closes it.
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
                                        // The typed value must equal
                                        // Apputils.RECHARGE_REQUEST_PIN, compared ignoring case. A
                                        // mismatch toasts and keeps the dialog open.
                                        if (strotp.equalsIgnoreCase(Apputils.RECHARGE_REQUEST_PIN))
                                        {
                                            viewDialog11.dismiss();

                                            // finaldt is "A" plus a yyddMMHHmmss stamp, 13
                                            // characters. It is computed once and sent as
                                            // ReceiptId by every part of this transfer.
                                            final SimpleDateFormat df = new SimpleDateFormat("yyddMMHHmmss"); // HH for 0-23
                                            String finaldt = "A"+df.format(new Date()).toString();

                                            // Amounts over 5000 are split and sent on one worker
                                            // thread. doRequestTransferbb blocks on each HTTP
                                            // call, so the parts go out one after another in index
                                            // order.
                                            if (amntmmmmm>5000)
                                            {
                                                final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
                                                progressDialog.setMessage("Please Wait...");
                                                progressDialog.show();

                                                // the parts go one after another on a worker thread, not on the UI thread
                                                new Thread() {
                                                    public void run() {
                                                // The loop runs countforloop + 1 times; for 12000
                                                // that is three requests.
                                                for (int i=0;i<=countforloopppppp;i++)
                                                {
                                                    // The last index carries the remainder; every
                                                    // earlier index sends exactly 5000.
                                                    if (i==countforloopppppp)
                                                    {
                                                        String parameter = new String("https://api.example/service/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=<pncd>&ReceiptId=<rcid>");
                                                        parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                                                        parameter = parameter.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                                                        parameter = parameter.replace("<pinno2>", Apputils.RECHARGE_REQUEST_PIN);
                                                        parameter = parameter.replaceAll("<chnl>", imnftttt);
                                                        parameter = parameter.replaceAll("<amt>", amntttttt1+"");
                                                        parameter = parameter.replaceAll("<rname>", URLEncoder.encode(bbstr12));
                                                        parameter = parameter.replaceAll("<bnknm>",URLEncoder.encode(bbstr22));
                                                        parameter = parameter.replaceAll("<raccno>", URLEncoder.encode(bbstr32));
                                                        parameter = parameter.replaceAll("<rid>", URLEncoder.encode(rid));
                                                        parameter = parameter.replaceAll("<rtyp>", URLEncoder.encode(rtyp));
                                                        parameter = parameter.replaceAll("<ifsccd>", URLEncoder.encode(bbstr4222));
                                                        parameter = parameter.replaceAll("<rmob>", URLEncoder.encode(rmob));
                                                        // Pincode is sent empty, as are the merchant
                                                        // document fields written into the template.
                                                        parameter = parameter.replaceAll("<pncd>", "");
                                                        parameter = parameter.replaceAll("<rcid>",finaldt);

                                                        try {
                                                            // Index i and totalsize countforloop mean only the
                                                            // last part builds the summary.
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
                                                        parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN);
                                                        parameter = parameter.replace("<pinno2>",Apputils.RECHARGE_REQUEST_PIN);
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
                                                // Dismissed once every part's request has returned.
                                                progressDialog.dismiss();
                                                    }
                                                }.start();
                                                return;
                                            }
                                            else
                                            {
                                                String parameter = new String("https://api.example/service/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=<pncd>&ReceiptId=<rcid>");
                                                parameter = parameter.replaceAll("<mobile_number>",Apputils.RECHARGE_REQUEST_MOBILENO);
                                                parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN);
                                                parameter = parameter.replace("<pinno2>",Apputils.RECHARGE_REQUEST_PIN);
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
                                                    // At or under 5000 one request goes out with index 0
                                                    // and totalsize 0, and amntttttt1 equals the full
                                                    // amount because nothing was taken off.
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
                    // Delete asks for confirmation in the shared custom dialog, whose buttons are
                    // relabelled Delete and Cancel.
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
                    // Not cancelable, so only Delete or Cancel closes the confirmation.
                    viewDialog1.setCancelable(false);

                    Button buttonOK = (Button) viewDialog1.findViewById(R.id.BTN_OK1);
                    buttonOK.setText("Delete");
                    buttonOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The bean is read at click time from the shown list.
                            BenBean bb1 = translst11.get(position);

                            String bbstr11 = bb1.getRecipient_id();
                            String bbstr21 = bb1.getRecipient_id_type();

                            String valdmob = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("valimob", "");
                            // The stored customer number, recipient id and id type are checked
                            // before the request is built.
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
                            parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN).replaceAll("<rid>",URLEncoder.encode(bbstr11)).replaceAll("<rtyp>",URLEncoder.encode(bbstr21));

                            try
                            {
                                // doRequestDeletebb toasts the reply and then reloads the list.
                                doRequestDeletebb(parameter);
                            }
                            catch (Exception ee)
                            {
                                ee.printStackTrace();
                            }

                            // Reached only after the request has started; a failed check returns
                            // earlier and leaves the confirmation open.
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
	    /**
	     * Per the Filter contract, performFiltering runs on a worker thread and publishResults on
	     * the UI thread, so translst11 is only replaced on the UI thread.
	     */
	    private class RecordFilter extends Filter {
	            @Override
	            protected FilterResults performFiltering(CharSequence constraint) { 
	            	FilterResults results = new FilterResults();
	            	
	    			System.out.println("filter text===="+constraint);
	    			
	            	if (constraint != null && constraint.length() != 0) {
	            		List<BenBean> fRecords = new ArrayList<BenBean>( );
	            		// Each search scans items22, the full list, so both narrowing and widening
	            		// the text work from all beneficiaries.
	            		for(BenBean s : items22){

	            			// Case-insensitive substring match on name, bank, mobile or account. A
	            			// row matching several fields is still added once.
	            			if((s.getRecipient_name().toUpperCase().contains(constraint.toString().toUpperCase()))||
	            					(s.getBank().toUpperCase().contains(constraint.toString().toUpperCase()))||
	            					(s.getRecipient_mobile().toUpperCase().contains(constraint.toString().toUpperCase()))||
	            					(s.getAccount().toUpperCase().contains(constraint.toString().toUpperCase()))){
	    			
	            				fRecords.add(s);  

	            			}

	            		}
	    		
	    				 	results.values = fRecords;
	    				 	results.count = fRecords.size();
	    				 	
	            	}
	            	else{

	            		System.out.println("---------No need for filter--------");
	            		
	            		// A null or empty constraint returns items22 itself, not a copy, so the
	            		// full source list is shown again.
	            		results.values = items22;
	    				results.count = items22.size();
	            		
	            	}

	                  return results;
	            }
	            @SuppressWarnings("unchecked")
				@Override
	            protected void publishResults(CharSequence contraint,
	                        FilterResults results) {

	                  // Zero matches still replaces translst11, so the view then shows no rows.
	                  if (results.count == 0) {

	                        System.out.println("if results.count == 0");
	                        

	                       translst11 = (List<BenBean>) results.values;
	                        notifyDataSetChanged(); 

	                  } else {

	                        System.out.println("else results.count == 0");
	                        
	                       translst11 = (List<BenBean>) results.values;
	                        notifyDataSetChanged();
	                  }

	                 

	            }
	    }
	}

	/**
	 * Bank list for the search dialog. Tapping a row's label selects that bank in the spinner and
	 * closes the dialog.
	 */
	public class BankAdapterlstbb extends BaseAdapter{
		private ViewHolder holder;
		private List<BankBean> translst11;
		private List<BankBean> translst1122;
		private Context context;
		private LayoutInflater inflater;
		private Filter fRecords;
		private Dialog viewDialog11;


		public BankAdapterlstbb(Context homeScreenActivity,
				List<BankBean> translst,List<BankBean> allbanklist, Dialog viewDialog1123) {
			context = homeScreenActivity;
			// translst11 is the list currently shown and is replaced by filtering. translst1122 is
			// the full list that filtering always starts from.
			translst11 = translst;
			// Both lists are Apputils.allbanklist when built by the picker, so filtering never
			// changes the shared list itself.
			translst1122 = allbanklist;
			viewDialog11 = viewDialog1123;
			inflater = (LayoutInflater)homeScreenActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return translst11.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder
		{

			public TextView row00;

		}


		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// Rows are reused through the holder tag; the label text and click listener are set
			// again on every bind.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The bean comes from the shown, possibly filtered, list, while the spinner index is
			// looked up in the full list below.
			final BankBean bb = translst11.get(position);

			String varif = bb.getBankName();

			holder.row00.setText(varif);
			
			holder.row00.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String varif11 = bb.getBankName();
					// The spinner is selected by the index found in Apputils.allbanklist. The
					// spinner's adapter must list banks in that same order. Without a break, the
					// last matching name wins if names repeat.
					for(int i=0;i<Apputils.allbanklist.size();i++)
					{
						BankBean bbb = Apputils.allbanklist.get(i);
						String varif22 = bbb.getBankName();
						if(varif22.equalsIgnoreCase(varif11))
						{
							// Each matching index dismisses the dialog and selects that position,
							// which runs the bank-detail lookup through onItemSelected if the
							// position changed.
							viewDialog11.dismiss();
							dmtspinbankbb.setSelection(i);
						}								
					}
				}
			});
			

			return convertView;
		}



		/**
		 * Created on first use and reused after that.
		 */
		public Filter getFilter() {
			if(fRecords == null){
				fRecords = new RecordFilter();

			}
			return fRecords;
		}

		private class RecordFilter extends Filter{
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				System.out.println("filter text===="+constraint);

				// Matching is a case-insensitive substring test on the bank name against the full
				// list. A null or empty constraint restores the full list.
				if (constraint != null && constraint.length() != 0) {
					List<BankBean> fRecords = new ArrayList<BankBean>();
					Iterator<BankBean> iter = translst1122.iterator();
					while (iter.hasNext()) {
						BankBean mRecords = iter.next();
						if(mRecords.getBankName().toUpperCase().contains(constraint.toString().toUpperCase())){
							fRecords.add(mRecords);
						}



					}
					results.values = fRecords;
					results.count = fRecords.size();

				}else{
					System.out.println("---------No need for filter--------");
					// The full list itself is returned, not a copy.
					List<BankBean> fRecords = translst1122;
					results.values = fRecords;
					results.count = fRecords.size();
				}

				return results;

			}
			@Override
			protected void publishResults(CharSequence constraint,FilterResults results) {
				if (results.count == 0)
				{
					System.out.println("if results.count == 0");
					// Both branches install the filtered list, so an empty result shows an empty
					// list rather than keeping the previous rows.
					translst11 = (List<BankBean>)results.values;
					notifyDataSetChanged();
				}
				else
				{
					System.out.println("else results.count == 0");
					translst11 = (List<BankBean>)results.values;
					notifyDataSetChanged();
				}
			}
		}


	}

	
	/**
	 * Lists money-transfer transactions; each row carries print, status check, complaint and
	 * refund actions.
	 */
	public class TransAdapter extends BaseAdapter {

		private Context context;
		private List<DMTTransBean> translst11;
        /**
         * One holder field is reused across getView calls and only points at the row currently
         * being bound.
         */
        private ViewHolder holder;
        private LayoutInflater inflater;
      
		public TransAdapter(Context homeScreenActivity, List<DMTTransBean> translst) {
			this.context = homeScreenActivity;
			// The list is kept by reference, not copied; it must not be null since getCount reads
			// its size.
			this.translst11 = translst;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		}
       
		public class ViewHolder {
            
			public TextView row00;
			public ImageView imageprint,imagechkst,imagecomplaint,imagerefund;

			 
		}

		@Override
		public int getCount() {
			// Counts the list given at construction, which doRequestTrans fills before binding.
			return translst11.size();
		}

		/**
		 * Returns the position, not the bean; callers must index translst11 themselves.
		 */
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
			

			if (convertView == null) {
				// attachToRoot is false because the list view adds the row itself.
				convertView = inflater.inflate(R.layout.transrowdmt_eko,
						parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.transTarget1);
				holder.imagechkst = (ImageView)convertView.findViewById(R.id.imagechkst);
				holder.imagerefund = (ImageView)convertView.findViewById(R.id.imagerefund);
				holder.imagecomplaint = (ImageView)convertView.findViewById(R.id.imagecomplaint);
				holder.imageprint = (ImageView)convertView.findViewById(R.id.imageprint);
				convertView.setTag(holder);				

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			// position indexes translst11, the same list doRequestTrans filled.
			DMTTransBean bb = translst11.get(position);
			
			
		    String bbstr1=bb.getRecipient_name().toUpperCase();
			
		    String bbstr2=bb.getRecipient_mobile();
		    String bbstr3=bb.getBankName().toUpperCase();
		    String bbstr30=bb.getCreatedDate();
		    String bbstr4=bb.getIfsc().toUpperCase();
		    String bbstr5=bb.getAccountno();
		    String bbstr6=bb.getServiceName().toUpperCase();
		  
		    // Amount and ids are shown as received, without formatting.
		    String bbstr7=bb.getAmount();
		    String bbstr8=bb.getRechargeId();
		    String bbstr9=bb.getTransactionId();
		    String bnkref=bb.getBankRefrenceNo();
		    
		  
		  
			final String stid=bb.getTransactionStatus();
			
			final String s;
			// Status codes are compared as strings. Only 5, 6 and 7 get names; any other value
			// shows "Unknown".
			if(stid.equalsIgnoreCase("5")){
				s="Pending";
			}else if(stid.equalsIgnoreCase("6")){
				s="Fail";
			}else if(stid.equalsIgnoreCase("7")){
				s="Success";
			}else{
				s="Unknown";
			}
			
			// The refund icon shows only for status "3", which the mapping above labels "Unknown".
			if(stid.equalsIgnoreCase("3"))
			{
				holder.imagerefund.setVisibility(View.VISIBLE);
			}
			else
				{
				holder.imagerefund.setVisibility(View.GONE);
				}
			
			if(s.equalsIgnoreCase("Request Rejected"))
			{
				holder.imagechkst.setVisibility(View.GONE);
			}
			else
				{
				holder.imagechkst.setVisibility(View.VISIBLE);
				}
			
			// The created date comes as "/Date(millis)/"; strip it down to the millis
			String ndt = bbstr30.replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")","").replace(" ", "").trim();
			// Only values longer than eight characters are read as epoch millis, e.g.
			// "/Date(1500000000000)/" strips to "1500000000000". Shorter text, or text
			// Long.parseLong rejects, is shown as stripped.
			if(ndt.length()>8){
				try{
				DateFormat formatter ; 
				Date date ; 
				// No time zone or locale is set, so the time follows the device's default zone and
				// locale.
				formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

				long dtlng = Long.parseLong(ndt);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(dtlng);
				date=calendar.getTime();
				ndt = formatter.format(date);
				}catch(Exception e1){}

			}	
			// Field values go into the HTML unescaped, so a < or & inside any of them is read as
			// markup.
			holder.row00.setText(Html.fromHtml(
					ndt+""+
							
					"<br><font color=#0000ff>Status: </font>"+s+
					"<br><font color=#0000ff>Amount: </font>" + bbstr7+
					"<br><font color=#0000ff>Name: </font>"+bbstr1+
					"<br><font color=#0000ff>Mobile: </font>" + bbstr2+
					"<br><font color=#0000ff>Bank: </font>" + bbstr3+" ("+bbstr4+")"+
					"<br><font color=#0000ff>Acc: </font>" + bbstr5+" ("+bbstr6+")"+
					"<br><font color=#0000ff>RechargeId: </font>" + bbstr8+
					"<br><font color=#0000ff>TransactionId: </font>" + bbstr9+
					"<br><font color=#0000ff>BankRefrenceNo: </font>" + bnkref
					
					));
			
		
			// Listeners are set again on every bind because a recycled convertView may have shown
			// another row.
			holder.imageprint.setOnClickListener(new OnClickListener(){

				public void onClick(View arg0) {
					
					try{
						
						// The bean is read again at click time by the row's position.
						DMTTransBean modelpdf = translst11.get(position);
						// A missing ReceiptId was stored as "", which takes the single-row branch
						// below.
						String rcid = modelpdf.getReceiptId();
						 // hh is the 12-hour field and the pattern has no AM/PM marker, so the
						 // name does not tell morning from evening.
						 SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy_hhmmss");
						    String finaldt = df.format(new Date()).toString();
						    
							// The name is the service name, lowercased with spaces turned into
							// "_", then the mobile number, "_", the timestamp and ".pdf". For
							// example, "Money Transfer" gives a name starting "money_transfer"
							// directly followed by the number.
							final String filenm = modelpdf.getServiceName().toLowerCase().replace(" ", "_") + modelpdf.getMobileNo() + "_"+finaldt+".pdf";

							// Receipts go under external storage in
							// Apputils.FOLDER_NAME/ReceiptFolder.
							String mainFolder = "/" + Apputils.FOLDER_NAME;
					    	String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();

							File bonrixNewFolder = new File(extStorageDirectoryMain + mainFolder);
							// mkdir makes one level only, so the app folder is created before
							// ReceiptFolder. A folder that already exists is left as is.
							bonrixNewFolder.mkdir();
							final String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + mainFolder;

							File myNewFolder = new File(extStorageDirectory +
							"/ReceiptFolder");
							myNewFolder.mkdir();
						
							// Rows sharing a receipt id go into one receipt
							List<DMTTransBean> lsttxnpdf = new ArrayList<DMTTransBean>();
							// Only receipt ids longer than five characters group rows; shorter or
							// empty ids print the tapped row alone. The tapped row always matches
							// its own id, so the list is never empty.
							if(rcid.length()>5){
								// Every row whose receipt id matches the tapped row's, ignoring
								// case, is collected in list order.
								for(int i = 0; i < translst11.size(); i++){
									DMTTransBean modelpdf66 = translst11.get(i);
									String rcid66 = modelpdf66.getReceiptId();
									if(rcid.equalsIgnoreCase(rcid66)){
										lsttxnpdf.add(modelpdf66);
									}
								}
							}else{
								lsttxnpdf.add(modelpdf);
							}

							if(lsttxnpdf.size()>0){

								try{
									// generatePDFhtml shows the receipt; the file is written only
									// if Share is pressed there.
									generatePDFhtml(extStorageDirectory + "/ReceiptFolder/" + filenm, lsttxnpdf);
								}catch(Exception e){
									e.printStackTrace();
								}
							}
					
				}catch(Exception e){
					e.printStackTrace();
				}
				}
			});
			
			
			// Listeners capture this row's bean and position, not the shared holder, so each tap
			// acts on the row the view was last bound to.
			final DMTTransBean bb1 = bb;
			holder.imagecomplaint.setOnClickListener(new OnClickListener(){
				public void onClick(View arg0) {

					String bbstr823=bb1.getRechargeId();
					
					// A row with an empty recharge id cannot raise a complaint, and no request is
					// built.
					if(bbstr823.length()<=0){
						Toast.makeText(contfrginquiry, "Invalid Recharge Id. You can not Complaint.", Toast.LENGTH_LONG).show();
						return;
					}
					
					// The complaint text names the row's recharge id.
					final String rmk = "Complaint for Recharge Id "+bbstr823;
					// The whole command, "com <id> <pin> Complaint for Recharge Id <id>", is
					// URL-encoded as the message value.
					final String comm="com "+bbstr823+ " " +Apputils.RECHARGE_REQUEST_PIN+" "+rmk;
					
					// The complaint goes to a separate API page as a text command, with the device
					// key as ApiAuthKey.
					String URL = new String("https://portal.example/ReCharge/APIs.aspx?");
					String parameter = new String("Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
					// replaceAll reads $ and \ in a replacement as group syntax. Encoded values
					// turn them into %24 and %5C, but the mobile number and PIN go in unencoded
					// and must not contain them.
					parameter = parameter.replaceAll("<message>", URLEncoder.encode(comm));
					parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
					parameter = parameter.replace("<ApiAuthKey>", Apputils.getiIMEI(contfrginquiry));
					
		        	
					final String fnlurl = URL+parameter;
					
		        	final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,"Sending Request!!!","Please Wait...");
		        	progressDialog.setMessage("Please Wait...");
		        	progressDialog.show();
		        
		        	Thread getrespthrd = new Thread() {
		            	String res11 = "";
		            	
		            	// Handler on the UI thread; it shows the reply once the thread has it
		            	private Handler grpmessageHandler2 = new Handler(){
		                	@Override
		                    public void handleMessage(Message grpmsg2) {
		                    	super.handleMessage(grpmsg2);
		                    	switch (grpmsg2.what) {
		                    	case 2:
		                    		
		                    		
			                    		
			                    	System.out.println("res=="+res11);
		                    		
			                    	// A failed GET leaves res11 empty. The progress dialog still
			                    	// closes, and the empty text goes to getInfoDialog.
			                    	progressDialog.dismiss();	
		                    		
			                    	// The raw reply text is shown unparsed in the info dialog.
			                    	getInfoDialog(res11);
			                    		
			                    		
		                    		break;
		                    	}
		                    }
		            	};
		                	
		            	// Waits briefly, sends the request, then signals the handler
		            	public void run()
		                {
		                	int wait = 0;
		                	
		                	// Three 100 ms steps give a 300 ms delay. An interrupt ends the wait
		                	// early, but the message is still sent.
		                	while (wait < 3*100)
		                	{
		                		try 
		                		{
		                			sleep(100);
		                			wait += 100;
		                		} 
		                		catch (InterruptedException e) 
		                		{
		                			e.printStackTrace();
		
		                			break;
		                		}
		                	}
		                	
		                    try{
		                    	res11 = CustomHttpClient.executeHttpGet(fnlurl);
		                    }catch(Exception e){
		                    	res11 = "";
		                    	e.printStackTrace();
		                    }
		                	//Create the message that will be sent to the handler using the sendMessage method 
		                    Message grpresp = Message.obtain();
		                    // The handler acts only on what == 2; it does not read the "text"
		                    // entry of the bundle.
		                    grpresp.what = 2;
		                    
		                    String grptext = "done";
		                    
		                    Bundle b = new Bundle();
		                    b.putString("text", grptext);
		                   
		                    grpresp.setData(b);
		                    grpmessageHandler2.sendMessage(grpresp);
		                    
		                }    
		            };
		             
		            getrespthrd.start();
						
						
				}
				
				});
			
			
			// Refund asks for confirmation first, then requests an OTP and collects it in a second
			// dialog.
			holder.imagerefund.setOnClickListener(new OnClickListener(){
				public void onClick(View arg0) {
					// Both ids are taken from this row's bean when the icon is tapped.
					final String bbstr82=bb1.getRechargeId();
					final String bbstr92=bb1.getTransactionId();
					
					final Dialog dialog2=new Dialog(contfrginquiry);
					
					dialog2.getWindow();
					dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog2.setContentView(R.layout.customdialog);
					dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				
					try{
		        		dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		        		dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		        	}catch(Exception e){}
		                
		        	
		        	
		        	TextView txtTitle= (TextView) dialog2.findViewById(R.id.textViewtitle1);
		        	txtTitle.setText("Refund ?");
		        	
		        	final TextView txtmsg= (TextView) dialog2.findViewById(R.id.textViewmsg1);
		        	txtmsg.setText("Are you sure want to refund?");
		        	txtmsg.setMovementMethod(new ScrollingMovementMethod());
		        	
		        	
		        	
		        	// Not cancelable, so only Proceed or Cancel closes the confirmation.
		        	dialog2.setCancelable(false);
		        	
		        	Button buttonOK= (Button) dialog2.findViewById(R.id.BTN_OK1);
		        	buttonOK.setText("Proceed");
		        	buttonOK.setOnClickListener(new OnClickListener(){
		            
		        		public void onClick(View v){
		                
		        			// Proceed closes the confirmation, requests a refund OTP and opens the
		        			// OTP dialog at once. It does not wait for that response, which is
		        			// only logged.
		        			dialog2.dismiss();
		                
		                
		        			
		                		                	
							SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
		                	// Asks the server to send a refund OTP for this transaction.
		                	String URL = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/RefundResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>");
		                	String parameter = new String(URL);
		                	parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
		                	// The transaction id is encoded, but the mobile number and PIN are
		                	// inserted unencoded, under the same replaceAll rule as the complaint
		                	// URL.
		                	parameter = parameter.replaceAll("<tid>", URLEncoder.encode(bbstr92));
		                    parameter = parameter.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
		                	
		                	final String parameter1 = parameter;
		                	
		                	final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,"Sending Request!!!","Please Wait...");
		                	progressDialog.setMessage("Please Wait...");
		                	progressDialog.show();
		                
		                	Thread getrespthrd = new Thread() {
		                    	String res1 = "";
		                    	
		                    	// Handler on the UI thread; it shows the reply once the thread has it
		                    	private Handler grpmessageHandler2 = new Handler(){
		                        	@Override
		                            public void handleMessage(Message grpmsg2) {
		                            	super.handleMessage(grpmsg2);
		                            	switch (grpmsg2.what) {
		                            	case 2:
		                            		
				                        		
				                        	System.out.println("res=="+res1);
		                            		
				                        	// Only the progress dialog closes; the OTP reply is
				                        	// printed, not shown.
				                        	progressDialog.dismiss();	
				                        		
		                            		break;
		                            	}
		                            }
		                    	};
		                        	
		                    	// Waits briefly, sends the request, then signals the handler
		                    	public void run()
		                        {
		                        	int wait = 0;
		                        	
		                        	while (wait < 3*100)
		                        	{
		                        		try 
		                        		{
		                        			sleep(100);
		                        			wait += 100;
		                        		} 
		                        		catch (InterruptedException e) 
		                        		{
		                        			e.printStackTrace();
		
		                        			break;
		                        		}
		                        	}
		                        	
		                            try{
		                            	res1 = CustomHttpClient.executeHttpGet(parameter1);
		                            }catch(Exception e){
		                            	res1 = "";
		                            	e.printStackTrace();
		                            }
		                        	//Create the message that will be sent to the handler using the sendMessage method 
		                            Message grpresp = Message.obtain();
		                            grpresp.what = 2;
		                            
		                            String grptext = "done";
		                            
		                            Bundle b = new Bundle();
		                            b.putString("text", grptext);
		                           
		                            grpresp.setData(b);
		                            grpmessageHandler2.sendMessage(grpresp);
		                            
		                        }    
		                    };
		                     
		                    getrespthrd.start();
		                	
		                	
		                	// The OTP dialog opens right after the request thread starts, while
		                	// the progress dialog may still be up.
		                	final Dialog viewDialog112 = new Dialog(contfrginquiry);
		                	
		                	viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		                	
				        	viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
				        	
				        	LayoutInflater layoutInflater = (LayoutInflater) contfrginquiry.getSystemService(LAYOUT_INFLATER_SERVICE);
				        	final View dialogView112 = layoutInflater.inflate(R.layout.otp, null);
				        	viewDialog112.setContentView(dialogView112);
                    		    	        	
				        	// Not cancelable: only a successful Send or Cancel closes the OTP
				        	// dialog.
				        	viewDialog112.setCancelable(false);
				        	
				        	// Full width, with height wrapping the OTP layout.
				        	viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							
							try{
				        		viewDialog112.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				        		viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
				        	}catch(Exception e){}
				        	
                    		viewDialog112.show();
				        	
		            	final EditText edtotp=(EditText)dialogView112.findViewById(R.id.edtotp);
		            	Button btnotpsendresend = (Button) dialogView112.findViewById(R.id.btnotpsendresend);
		            	Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
		            	Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);
		                	
				        	
			        	// Resend repeats the same RefundResendOTP call that Proceed made, with the
			        	// same transaction id.
			        	btnotpsendresend.setOnClickListener(new OnClickListener(){
			                
			        		public void onClick(View v){
			        			
			        			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
			                	// Same URL and encoding as the request sent by Proceed.
			                	String URL = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/RefundResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>");
			                	String parameter = new String(URL);
			                	parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
			                	parameter = parameter.replaceAll("<tid>", URLEncoder.encode(bbstr92));
			                    parameter = parameter.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
			                	
			                	final String parameter1 = parameter;
			                	
			                	final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,"Sending Request!!!","Please Wait...");
			                	progressDialog.setMessage("Please Wait...");
			                	progressDialog.show();
			                
			                	Thread getrespthrd = new Thread() {
			                    	String res1 = "";
			                    	
			                    	// Handler on the UI thread; it shows the reply once the thread has it
			                    	private Handler grpmessageHandler2 = new Handler(){
			                        	@Override
			                            public void handleMessage(Message grpmsg2) {
			                            	super.handleMessage(grpmsg2);
			                            	switch (grpmsg2.what) {
			                            	case 2:
			                            		
					                        		
					                        	System.out.println("res=="+res1);
			                            		
					                        	progressDialog.dismiss();	
					                        		
			                            		break;
			                            	}
			                            }
			                    	};
			                        	
			                    	// Waits briefly, sends the request, then signals the handler
			                    	public void run()
			                        {
			                        	int wait = 0;
			                        	
			                        	while (wait < 3*100)
			                        	{
			                        		try 
			                        		{
			                        			sleep(100);
			                        			wait += 100;
			                        		} 
			                        		catch (InterruptedException e) 
			                        		{
			                        			e.printStackTrace();

			                        			break;
			                        		}
			                        	}
			                        	
			                            try{
			                            	res1 = CustomHttpClient.executeHttpGet(parameter1);
			                            }catch(Exception e){
			                            	res1 = "";
			                            	e.printStackTrace();
			                            }
			                        	//Create the message that will be sent to the handler using the sendMessage method 
			                            Message grpresp = Message.obtain();
			                            grpresp.what = 2;
			                            
			                            String grptext = "done";
			                            
			                            Bundle b = new Bundle();
			                            b.putString("text", grptext);
			                           
			                            grpresp.setData(b);
			                            grpmessageHandler2.sendMessage(grpresp);
			                            
			                        }    
			                    };
			                     
			                    getrespthrd.start();
			                    
			                    
			                }});
                        
			        	
			        	
			        	
			        	btnotpsend.setOnClickListener(new OnClickListener(){
			                
			        		public void onClick(View v){
			        			
			        			String strotp = edtotp.getText().toString().trim();
			                	
			                	// The OTP is trimmed first, so whitespace-only input counts as
			                	// empty and the dialog stays open.
			                	if(strotp.length()<=0){
			                		Toast.makeText(contfrginquiry, "Incorrect OTP.", Toast.LENGTH_LONG).show();
			                		return;
			                	}
			                	
			                	// The refund request sends the transaction id, the recharge id,
			                	// the OTP and the login values.
			                	String URL = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/Refund?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&ClientRefferenceId=<rid>&OTP=<otp>");
			                	String parameter = new String(URL);
			                	parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
			                	parameter = parameter.replaceAll("<tid>", URLEncoder.encode(bbstr92));
			                	// The recharge id is sent as ClientRefferenceId alongside the
			                	// transaction id and the OTP.
			                	parameter = parameter.replaceAll("<rid>", URLEncoder.encode(bbstr82));
			                    // The PIN goes in literally, then the URL-encoded OTP fills its
			                    // placeholder.
			                    parameter = parameter.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN).replaceAll("<otp>", URLEncoder.encode(strotp));
			                	
			                	final String parameter1 = parameter;
			                	
			                	try {
									// doRequestRefund shows the server's Message as a toast.
									doRequestRefund(parameter1);
								} catch (Exception e) {
									e.printStackTrace();
								}
				            	// The OTP dialog closes even when doRequestRefund throws.
				            	viewDialog112.dismiss();
			                	
			                
			                }
			        	});
			        	
			        	btnotpcancel.setOnClickListener(new OnClickListener(){
			                
			        		public void onClick(View v){
			        			
			        			viewDialog112.dismiss();
			                
			                }
			        	});
								
		          }
		        	
		        	});
		                
		        	
		        	Button buttonCancel= (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		        	buttonCancel.setOnClickListener(new OnClickListener(){
		                
		           public void onClick(View v){
		                dialog2.dismiss();
		                
		            }
		        	});
		                
		        	
		        	dialog2.show();
					
			}
				
				});
			
			
			// Status check reads both ids from this row's bean and passes the URL to
			// doRequestCheckStatus, which shows the reply in the info dialog.
			holder.imagechkst.setOnClickListener(new OnClickListener(){
				public void onClick(View arg0) {
					
					final String bbstr81=bb1.getRechargeId();
					final String bbstr91=bb1.getTransactionId();
		                	
		                	// Status check sends both the transaction id and the recharge id. If
		                	// the call throws, a toast is shown instead.
		                	String URL = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&RechargeId=<rid>");
		                	String parameter = new String(URL);
		                	parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).replaceAll("<tid>", URLEncoder.encode(bbstr91));
		                    parameter = parameter.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN).replaceAll("<rid>", URLEncoder.encode(bbstr81));
		                	
		                	try {
		                			doRequestCheckStatus(parameter);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
							}
					
				}
				
				});
			
			
			
			
			return convertView;
		}
		
	}

    /**
     * Fetches the bank list for the stored mobile number and PIN and fills the bank spinner; an
     * HTTP failure yields an empty string.
     */
    public class DownloadBanksbb extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            String str_geteway = "";
            try
            {
                // The URL is built inside doInBackground from the login values, since loadBanks
                // passes no arguments.
                String mscratchurl2="https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>";

                // replaceAll treats "$" and "\" in the replacement as special, so the PIN and
                // mobile number must not contain them.
                mscratchurl2=mscratchurl2.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                mscratchurl2=mscratchurl2.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                String res = CustomHttpClient.executeHttpGet(mscratchurl2);
                // If the call throws, including on a null reply's toString, the catch returns "".
                str_geteway = res.toString();
            }
            catch (Exception e) {
                str_geteway="";
                e.printStackTrace();
            }

            return str_geteway;

        }

        @Override
        protected void onPostExecute(String result) {

            // Wrapping the body in brackets lets a single JSON object parse as a one-element
            // array. An empty body becomes "[]", the loop never runs, Status stays empty and the
            // final "Error to get response." toast shows.
            String mscratchparticular1="[" + result + "]";

            String res1="";
            String msg1="";
            String data1="";
            // The wrapped string has at least two characters, so this test passes for any reply.
            if(mscratchparticular1!=null && mscratchparticular1.length()>0)
            {
                try {

                    JSONArray ja = new JSONArray(mscratchparticular1);
                    // Only the last element's Status, Message and Data are kept.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        res1=jo.getString("Status").trim();
                        msg1=jo.getString("Message").trim();
                        data1=jo.getString("Data").trim();
                    }
                }
                catch(Exception e)
                {
                    res1="";
                    // A parse failure shows the bracketed reply and leaves res1 as "", so the
                    // final else adds a second toast.
                    Toast.makeText(contfrginquiry,"Error!!! "+mscratchparticular1, Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                res1="";
                Toast.makeText(contfrginquiry,"Error to get response.", Toast.LENGTH_LONG).show();
            }

            // Only "True" rebuilds the list; otherwise the spinner keeps its current adapter.
            if(res1.equalsIgnoreCase("True"))
            {
                try {
                    // Index 0 is always the "Select" placeholder with an empty short code; real
                    // banks start at index 1.
                    Apputils.allbanklist.clear();
                    BankBean bb1 = new BankBean();
                    bb1.setBankName("Select");
                    bb1.setShortCode("");
                    Apputils.allbanklist.add(bb1);
                    // Data holds the bank array as JSON text, parsed a second time here.
                    JSONArray ja = new JSONArray(data1);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        BankBean bb = new BankBean();
                        // Both BankName and ShortCode are required. A missing one ends the loop
                        // and keeps the banks added so far.
                        String name123=jo.getString("BankName").trim();
                        String short123=jo.getString("ShortCode").trim();

                        bb.setBankName(name123);
                        bb.setShortCode(short123);
                        Apputils.allbanklist.add(bb);
                    }

                }
                catch(Exception e)
                {
                    Toast.makeText(contfrginquiry,e.getMessage(), Toast.LENGTH_LONG).show();
                }

                // The adapter is set even if parsing Data failed partway, so the spinner then
                // shows the placeholder plus any banks added before the failure.
                BankAdapter adapter = new BankAdapter(contfrginquiry,
                        R.layout.spinner, Apputils.allbanklist);
                dmtspinbankbb.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            else if(res1.equalsIgnoreCase("False"))
            {
                // Status "False" shows the server's Message instead of the generic error.
                Toast.makeText(contfrginquiry,""+msg1, Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(contfrginquiry,"Error to get response.", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Fetches the balance from the given URL and shows it. Each URL overwrites the previous
     * result, so only the last one counts, and a failure on it yields "".
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            String str_geteway = "";
            // balanceMethod passes one URL, so the loop makes one request.
            for (String url1 : urls) {
                try
                {
                    String res = CustomHttpClient.executeHttpGet(url1);
                    str_geteway = res.toString();
                    System.out.println("bal="+str_geteway);
                }
                catch (Exception e) {
                    str_geteway="";
                    e.printStackTrace();
                }
            }

            return str_geteway;

        }

        @Override
        protected void onPostExecute(String result) {

            // An empty reply leaves balancetext and intbalance unchanged.
            if(result!=null && !result.equals("")) {
                String mscratchparticular1="[" + result + "]";
                String Status="";
                String Data1="";
                String Balance="";
                try {

                    // If any parse step throws, the balance text and intbalance keep their
                    // previous values.
                    JSONArray ja= new JSONArray(mscratchparticular1);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        Status = jo.getString("Status").trim();
                        Data1 = jo.getString("Data").trim();
                    }
                    if(Status.equalsIgnoreCase("True")) {

                        // Data is the inner object text. Wrapping gives a one-element array, and
                        // the last Balance read wins.
                        Data1 = "[" + Data1 + "]";
                        JSONArray ja1 = new JSONArray(Data1);
                        for (int i = 0; i < ja1.length(); i++) {
                            JSONObject jo1 = ja1.getJSONObject(i);
                            Balance = jo1.getString("Balance").trim();
                        }
                        // The label shows the balance exactly as received, before the whole-rupee
                        // cut below.
                        balancetext.setText("Balance\n\u20b9 "+Balance);

                        try
                        {
                            // Keep only the whole-rupee part of the balance
                            if (Balance.contains("."))
                            {
                                // For example "1234.56" becomes "1234" and intbalance becomes
                                // 1234; a value such as "1,234" fails to parse and sets intbalance
                                // to 0.
                                Balance = Balance.substring(0, Balance.lastIndexOf(".")).trim();
                            }
                            intbalance=Integer.parseInt(Balance);
                        }
                        catch (Exception y)
                        {
                            y.printStackTrace();
                            intbalance=0;
                        }
                    }

                }
                catch(Exception e)
                {
                }
            }
        }
    }

    /**
     * Fetches the transfer limits from the given URL, saves them to shared preferences and shows
     * the remaining limit.
     */
    public class DownloadRemain extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            String str_geteway = "";
            // remainingMethod passes one URL, so the loop makes one request.
            for (String url1 : urls) {
                try
                {
                    String res = CustomHttpClient.executeHttpGet(url1);
                    str_geteway = res.toString();
                    System.out.println("bal="+str_geteway);
                }
                catch (Exception e) {
                    str_geteway="";
                    e.printStackTrace();
                }
            }

            return str_geteway;

        }

        @Override
        protected void onPostExecute(String res) {

            // An empty reply changes nothing: no preferences are saved and the label keeps its
            // text.
            if(res!=null && !res.equals(""))
            {
                String res1 = "[" + res + "]";
                try {

                    JSONArray ja = new JSONArray(res1);
                    for (int i = 0; i < ja.length(); i++) {

                        JSONObject jo = ja.getJSONObject(i);
                        // Each element must have CompanyData with all three limit keys, or the
                        // outer catch ends the update.
                        String ccdata1=jo.getString("CompanyData").trim();

                        // CompanyData arrives as a JSON string, so it is parsed a second time to
                        // reach the limit fields.
                        JSONObject jocd1 = new JSONObject(ccdata1);
                        // A missing limit key throws before anything is saved, so preferences and
                        // the label stay as they were.
                        String used_limit=jocd1.getString("used_limit").trim();
                        String total_limit=jocd1.getString("total_limit").trim();
                        String available_limit=jocd1.getString("available_limit").trim();

                        // Store the limits for use on other screens
                        SharedPreferences sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(EKO_FragmentDMTBenifiListGo.this);
                        SharedPreferences.Editor editor2 = sharedPrefs2.edit();
                        editor2.putString("used_limit", ""+used_limit);
                        editor2.putString("total_limit", ""+total_limit);
                        // The available limit is saved under the key "remain_limit", not
                        // "available_limit".
                        editor2.putString("remain_limit", ""+available_limit);

                        // apply() writes asynchronously; readers in this process see the new
                        // values at once through the same preferences.
                        editor2.apply();

                        // The label shows available_limit as received, before it is cut for
                        // intremain.
                        remainingtext.setText("Remaining Limit\n\u20b9 "+available_limit);

                        try
                        {
                            if (available_limit.contains("."))
                            {
                                // For example "5000.00" becomes "5000" and intremain becomes 5000;
                                // anything that still fails to parse sets intremain to 0.
                                available_limit = available_limit.substring(0, available_limit.lastIndexOf(".")).trim();
                            }
                            intremain=Integer.parseInt(available_limit);
                        }
                        catch (Exception y)
                        {
                            y.printStackTrace();
                            intremain=0;
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
