/*
 * Lets the user pay an electricity bill. On view creation it fetches the account's services on a
 * worker thread, keeps only the electricity category, and shows them in the operator spinner,
 * whose positions index serviceArrayList directly. The selected service name decides which extra
 * input rows appear and how the payment command is built. Two lookup buttons fetch bill details
 * from two endpoints and prefill the name and amount. Proceed validates the inputs, builds a
 * delimited command, asks for confirmation and sends it with Downloader, then returns to the
 * utility menu once the reply is acknowledged.
 */
package com.mobile.rechargeforum.fragment.utilityfragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.ContactBean;
import com.mobile.rechargeforum.CustomAdapter;
import com.mobile.rechargeforum.CustomHttpClient;
import com.mobile.rechargeforum.ModelService;
import com.mobile.rechargeforum.R;
import com.mobile.rechargeforum.adapter.ServiceAdapter;
import com.mobile.rechargeforum.webservices.Download;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class New_UtilityElectricityBillFragment extends Fragment {
    View view;
    private String TAG = "UtilitybillsFragment";
    /**
     * Progress dialog created in onCreateView and shown and dismissed only by Downloader; each
     * lookup request creates its own local dialog instead.
     */
    ProgressDialog progressDialog;
    private EditText eleedtmobile, eleedtcycle, eleedtunit, eleedtamount, eleedtusername, eleedtusermobile;
    private Spinner elespinoperator;
    private ArrayAdapter<String> adapterc;
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    private List<String> nameListc = new ArrayList<String>();
    private String cnumberc = "";
    private String fetchednumberc = "";
    private String Utility_Urlee;
    /**
     * Service code for the second lookup button: it is written on a worker thread and read inside
     * a Runnable posted to the main looper. The first lookup button declares a local variable with
     * the same name that shadows this field.
     */
    private String stropp = "";
    /**
     * Backing list for the operator spinner. Spinner position i maps to element i because
     * ServiceAdapter is built from this same list. getServiceList clears and refills it.
     */
    private ArrayList<ModelService> serviceArrayList = new ArrayList<>();
    ServiceAdapter adapter;

    /**
     * Factory that stores the given text in the fragment arguments under the key "msg" before the
     * fragment is attached.
     */
    public static New_UtilityElectricityBillFragment newInstance(String text) {
        New_UtilityElectricityBillFragment f = new New_UtilityElectricityBillFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_electricity, container, false);
        ButterKnife.bind(this, view);
        Log.e(TAG, Apputils.RECHARGE_REQUEST_MOBILENO);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);
        // methodELE binds the views and listeners first. getServiceList then fills the spinner
        // asynchronously, and setting the adapter normally fires onItemSelected for position 0,
        // which applies the first service's field layout.
        methodELE();
        getServiceList();
        return view;
    }

    private void getServiceList() {
        // Clearing first keeps a recreated view from appending a second copy of every service to
        // the list.
        serviceArrayList.clear();
        // The account mobile number and PIN from Apputils are put into the query string as they
        // are, without URL encoding.
        final String urloperator = "https://billpay.example/ReCharge/androidapi.asmx/ServiceInUseList?MobileNo=<mob>&PinNo=<pin>"
                .replace("<mob>", "" + Apputils.RECHARGE_REQUEST_MOBILENO)
                .replace("<pin>", "" + Apputils.RECHARGE_REQUEST_PIN);
        final String parameter22 = urloperator;
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // The Handler is a field initializer of this anonymous Thread, so it is created when the
        // Thread object is constructed on the calling main thread and binds to that Looper. run()
        // then executes on the worker and sends to it, so handleMessage runs where views may be
        // touched.
        Thread t = new Thread() {
            // Written by the worker before sendMessage and read by the handler afterwards; the
            // message queue hand-off orders the write before the read.
            String resp = "";
            Message grpresp = Message.obtain();

            private Handler grpmessageHandler2 = new Handler() {
                public void handleMessage(android.os.Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    switch (grpmsg2.what) {
                        // what is set to 2 at the start of run, so this branch handles both
                        // success and failure; a failure arrives as an empty resp.
                        case 2:
                            progressDialog.dismiss();
                            // An empty reply, including one after a caught network exception, only
                            // dismisses the dialog and leaves the spinner without an adapter.
                            if (!resp.equalsIgnoreCase("")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(resp);
                                    // Expected shape:
                                    // {"Data":[{"Category","Id","ServiceName","DisplayServiceName","CircleImg"},...]}.
                                    // Entries of any other category are skipped, and the
                                    // comparison ignores case. For example, three entries of which
                                    // one has the category "electricitybill" give a one-item
                                    // spinner.
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        String Category = jsonObject1.getString("Category");
                                        if (Category.equalsIgnoreCase("ElectricityBill")) {
                                            ModelService modelService = new ModelService();
                                            modelService.setId(jsonObject1.getString("Id"));
                                            modelService.setServiceName(jsonObject1.getString("ServiceName"));
                                            modelService.setDisplayServiceName(jsonObject1.getString("DisplayServiceName"));
                                            modelService.setCircleImg(jsonObject1.getString("CircleImg"));
                                            modelService.setCategory(jsonObject1.getString("Category"));
                                            serviceArrayList.add(modelService);
                                        }
                                    }
                                    // The adapter is built only after the loop, so a parse
                                    // exception part way through leaves no adapter set, even if
                                    // some services were already added to the list.
                                    adapter = new ServiceAdapter(getActivity(), R.layout.spinner, serviceArrayList);
                                    elespinoperator.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                } catch (Exception e) {

                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

            public void run() {
                String message = "";
                try {
                    // Set before the request so both the success path and the exception path
                    // deliver code 2.
                    grpresp.what = 2;
                    // Blocking GET, which runs here on the worker thread.
                    resp = CustomHttpClient.executeHttpGet(parameter22);
                    System.out.println("oper==" + resp);

                    // The bundle always carries an empty "text"; the handler reads only what and
                    // the resp field.
                    Bundle b = new Bundle();
                    b.putString("text", message);
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", message);
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        t.start();
    }

    /**
     * Looks up the form views, fills the city spinner and wires the five listeners. The row
     * layouts and the city spinner are held in locals that the anonymous listeners capture, so
     * later visibility changes and city reads go through those captures.
     */
    private void methodELE() {

        elespinoperator = (Spinner) view.findViewById(R.id.elespinoperator);
        eleedtmobile = (EditText) view.findViewById(R.id.eleedtmobile);
        LinearLayout linearcity = (LinearLayout) view.findViewById(R.id.linearcity);
        Spinner elespincity = (Spinner) view.findViewById(R.id.elespincity);
        // The city spinner is built from name and image arrays held statically by another
        // fragment. Proceed later indexes the same name array by this spinner's position, so its
        // entries must stay in the adapter's order.
        elespincity.setAdapter(new CustomAdapter(getActivity(), R.layout.spinner, New_UtilityFastagBillFragment.cityarray, New_UtilityFastagBillFragment.cityarrayImages));
        LinearLayout linearcycle = (LinearLayout) view.findViewById(R.id.linearcycle);
        eleedtcycle = (EditText) view.findViewById(R.id.eleedtcycle);
        LinearLayout linearbillunit = (LinearLayout) view.findViewById(R.id.linearbillunit);
        eleedtunit = (EditText) view.findViewById(R.id.eleedtunit);
        eleedtamount = (EditText) view.findViewById(R.id.eleedtamount);
        eleedtusername = (EditText) view.findViewById(R.id.eleedtusername);
        eleedtusermobile = (EditText) view.findViewById(R.id.eleedtusermobile);
        Button elebtnphbook = (Button) view.findViewById(R.id.elebtnphbook);
        Button elebtnproceed = (Button) view.findViewById(R.id.elebtnproceed);
        Button elebtncustinfo = (Button) view.findViewById(R.id.elebtncustinfo);
        Button elebtncustinfo2 = (Button) view.findViewById(R.id.elebtncustinfo2);
        eleedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 8)});

        // Runs on each selection, including the one fired when the adapter is first set. Three
        // exact service names, compared without regard to case, choose the layout. The first shows
        // the city row and hints the number as a service number. The second shows the cycle and
        // billing-unit rows. The third shows the cycle row hinted as a sub-division number. Any
        // other name hides all three rows.
        elespinoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String opp = "";
                // With an empty list nothing changes. If getServiceName fails, opp stays empty and
                // the default layout hides every extra row.
                if (serviceArrayList.size() > 0) {
                    try {
                        opp = serviceArrayList.get(i).getServiceName();
                    } catch (Exception e) {

                    }

                    if (opp.equalsIgnoreCase("TorrentPower")) {
                        eleedtmobile.setHint("Service No");
                    } else {
                        eleedtmobile.setHint("Consumer No");
                    }

                    if (opp.equalsIgnoreCase("TorrentPower")) {
                        linearcity.setVisibility(View.VISIBLE);
                        linearcycle.setVisibility(View.GONE);
                        linearbillunit.setVisibility(View.GONE);
                    } else if (opp.equalsIgnoreCase("MSEDCLimited")) {
                        linearcity.setVisibility(View.GONE);
                        linearcycle.setVisibility(View.VISIBLE);
                        linearbillunit.setVisibility(View.VISIBLE);
                    } else if (opp.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {
                        linearcity.setVisibility(View.GONE);
                        linearcycle.setVisibility(View.VISIBLE);
                        eleedtcycle.setHint("Sub Division No");
                        linearbillunit.setVisibility(View.GONE);
                    } else {
                        linearcity.setVisibility(View.GONE);
                        linearcycle.setVisibility(View.GONE);
                        linearbillunit.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Opens the system contact picker restricted to phone-number entries. The choice comes
        // back in onActivityResult under request code 5.
        elebtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 5);
            }
        });

        // First lookup: calls the bill-fetch endpoint with the selected service name and the typed
        // consumer number. The range check rejects position -1, meaning no selection, and any
        // position past the loaded list before it is used as an index.
        elebtncustinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int posselection = elespinoperator.getSelectedItemPosition();
                if (posselection < 0 || posselection >= serviceArrayList.size()) {
                    Toast.makeText(getActivity(), "Please select a service.", Toast.LENGTH_LONG).show();
                    return;
                }
                // This local shadows the field of the same name; this button never reads or writes
                // the field.
                final String stropp = serviceArrayList.get(posselection).getServiceName();
                Log.e(TAG, "stropp==" + stropp);
                // Only an empty service name stops the lookup here, so the toast text ends with
                // nothing after "for".
                if (stropp.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Customer Info not available for " + stropp, Toast.LENGTH_LONG).show();
                } else {
                    String mob3 = eleedtmobile.getText().toString().trim();
                    // An empty consumer number is rejected before any request or dialog is
                    // created.
                    if (mob3.length() <= 0) {
                        Toast.makeText(getActivity(), "Invalid Number.", Toast.LENGTH_LONG).show();
                    } else {
                        // Only the consumer number and the service name are URL-encoded;
                        // additionalparameter is sent empty.
                        String urloperator = "https://billpay.example/ReCharge/bbpsapibox.asmx/BillFetch?MobileNo=<mob>&PinNo=<pin>&servicename=<servicename>&accountnumber=<accountnumber>&additionalparameter="
                                .replace("<mob>", "" + Apputils.RECHARGE_REQUEST_MOBILENO)
                                .replace("<pin>", "" + Apputils.RECHARGE_REQUEST_PIN)
                                .replaceAll("<accountnumber>", "" + URLEncoder.encode(mob3))
                                .replaceAll("<servicename>", "" + URLEncoder.encode(stropp));
                        final String parameter22 = urloperator;
                        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setIcon(R.drawable.smallicon);
                        progressDialog.setTitle("Sending Request!!!");
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();

                        // Same worker and Handler pattern as getServiceList. The handler binds to
                        // the main looper when the Thread is constructed in this click handler,
                        // and the worker always sends what 2 with resp filled, or set empty on
                        // failure.
                        Thread t = new Thread() {
                            String resp = "";
                            Message grpresp = Message.obtain();

                            private Handler grpmessageHandler2 = new Handler() {
                                public void handleMessage(android.os.Message grpmsg2) {
                                    super.handleMessage(grpmsg2);
                                    switch (grpmsg2.what) {
                                        case 2:
                                            progressDialog.dismiss();
                                            if (!resp.equalsIgnoreCase("")) {
                                                try {

                                                    Log.e(TAG, "resp   " + resp);
                                                    // Expected:
                                                    // {"response":{"CustomerID","due_amt","BillDetail":{"CustomerName","DueDate","BillDate","Amount"}}}.
                                                    // Any missing key throws, which skips the dialog and
                                                    // ends in the "Customer Info Not Available" toast.
                                                    JSONObject jo1 = new JSONObject(resp);
                                                    JSONObject jarr1 = jo1.getJSONObject("response");
                                                    String CustomerID = jarr1.getString("CustomerID");
                                                    String due_amt = jarr1.getString("due_amt");
                                                    JSONObject jorr1 = jarr1.getJSONObject("BillDetail");
                                                    String CustomerName = jorr1.getString("CustomerName");
                                                    String DueDate = jorr1.getString("DueDate");
                                                    String BillDate = jorr1.getString("BillDate");
                                                    String Amount = jorr1.getString("Amount");

                                                    final Dialog dialog = new Dialog(getActivity());
                                                    dialog.getWindow();
                                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    dialog.setContentView(R.layout.fastagcustinfodialog);
                                                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                                    dialog.setCancelable(true);
                                                    TextView textcustinfottl = (TextView) dialog.findViewById(R.id.textcustinfottl);
                                                    TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
                                                    TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
                                                    TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
                                                    TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                                                    TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
                                                    TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
                                                    TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
                                                    Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);

                                                    textcustinfottl.setText("Electricity Customer Info");
                                                    textdthoperator.setText(CustomerID + " - " + stropp);
                                                    textdthcustname.setText("Name : " + CustomerName);
                                                    textdthstatus.setText("");
                                                    // The dialog shows due_amt with non-breaking spaces
                                                    // removed, while the amount field further down is
                                                    // filled from BillDetail.Amount.
                                                    textdthmonthrech.setText("Bill Amount : " + due_amt.replace("\u00a0", "").trim());
                                                    textdthbalance.setText("Bill Date : " + BillDate);
                                                    textdthplan.setText("Due Date : " + DueDate);
                                                    textdthnextrech.setText("");
                                                    // Prefills the customer name, which proceed requires
                                                    // to be non-empty.
                                                    eleedtusername.setText("" + CustomerName.trim());
                                                    // Normalises the amount. For example, "Rs." followed
                                                    // by a non-breaking space and "1,234.50" loses the
                                                    // non-breaking space, then spaces, commas and "Rs."
                                                    // are removed, leaving "1234.50". The regex then
                                                    // strips Unicode horizontal whitespace at both ends,
                                                    // which trim() does not remove.
                                                    String amttext = Amount.replace("\u00a0", "");
                                                    amttext = "" + amttext.replace(" ", "").replace(",", "").replace("Rs.", "").trim();
                                                    amttext = "" + amttext.replaceAll("(^\\h*)|(\\h*$)", "");
                                                    try {
                                                        // Rounds up to a whole number: "1234.50" becomes
                                                        // 1235 and "1234" stays 1234. On success the field
                                                        // is locked so the fetched amount can't be edited,
                                                        // and proceed re-enables it. Non-numeric text is
                                                        // copied as it is and the field stays editable.
                                                        int xval = (int) Math.ceil(Double.parseDouble(amttext));
                                                        eleedtamount.setText("" + xval);
                                                        eleedtamount.setEnabled(false);
                                                    } catch (Exception e) {
                                                        eleedtamount.setText(amttext);
                                                    }

                                                    System.out.println("amttext==" + amttext);

                                                    textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                        }
                                                    });

                                                    dialog.show();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // A parse failure shows the same toast as an empty
                                                    // reply, so the user sees one message for both
                                                    // cases.
                                                    Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                            }

                                            break;
                                    }
                                }
                            };

                            public void run() {
                                String message = "";
                                try {
                                    grpresp.what = 2;
                                    resp = CustomHttpClient.executeHttpGet(parameter22);
                                    System.out.println("oper==" + resp);

                                    Bundle b = new Bundle();
                                    b.putString("text", message);
                                    grpresp.setData(b);
                                } catch (Exception e) {
                                    Bundle b = new Bundle();
                                    b.putString("text", message);
                                    grpresp.setData(b);
                                    e.printStackTrace();
                                    resp = "";
                                }
                                grpmessageHandler2.sendMessage(grpresp);
                            }
                        };
                        t.start();

                    }
                }


            }
        });

        // Second lookup, through a plan-info endpoint that takes a provider-specific service code
        // instead of the service name. Fetching that code is a blocking network call, so it runs
        // on a plain worker thread. The remaining steps are posted to the main looper because they
        // read the EditText and show dialogs.
        elebtncustinfo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int posselection = elespinoperator.getSelectedItemPosition();
                // the service code is looked up on a worker thread; the rest runs on the UI thread
                new Thread() {
                    public void run() {
                try {
                    // checkServiceName returns "" on any failure. An out-of-range position throws
                    // here and is caught, which leaves stropp with the value it held before.
                    stropp = checkServiceName(serviceArrayList.get(posselection).getServiceName(), "mplan");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The Handler is given the main looper explicitly because this code runs on the
                // worker thread, which has no looper of its own.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                Log.e(TAG, "stropp  " + stropp);
                // An empty code, whether from a failed lookup or a service without one, ends here
                // with a toast and no request.
                if (stropp.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Customer Info not available for " + stropp, Toast.LENGTH_LONG).show();
                } else {
                    String mob3 = eleedtmobile.getText().toString().trim();
                    if (mob3.length() <= 0) {
                        Toast.makeText(getActivity(), "Invalid Number.", Toast.LENGTH_LONG).show();
                    } else {
                        // The consumer number and the service code are URL-encoded into the nested
                        // Url query value.
                        String urloperator = "https://plans.billpay.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>"
                                .replace("<mob>", "" + Apputils.RECHARGE_REQUEST_MOBILENO)
                                .replace("<pin>", "" + Apputils.RECHARGE_REQUEST_PIN)
                                .replaceAll("<mobi>", URLEncoder.encode(mob3))
                                .replaceAll("<optr>", URLEncoder.encode(stropp));
                        final String parameter22 = urloperator;
                        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setIcon(R.drawable.smallicon);
                        progressDialog.setTitle("Sending Request!!!");
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();

                        // This Thread is constructed inside the main-looper Runnable, so its
                        // field-initialized handler also binds to the main thread.
                        Thread t = new Thread() {
                            String resp = "";
                            Message grpresp = Message.obtain();

                            private Handler grpmessageHandler2 = new Handler() {
                                public void handleMessage(android.os.Message grpmsg2) {
                                    super.handleMessage(grpmsg2);
                                    switch (grpmsg2.what) {
                                        case 2:
                                            progressDialog.dismiss();
                                            if (!resp.equalsIgnoreCase("")) {
                                                try {
                                                    // Wrapping the reply in brackets lets a single JSON
                                                    // object parse as a one-element array, so the loop
                                                    // below handles it like a list.
                                                    resp = "[" + resp + "]";
                                                    JSONArray ja = new JSONArray(resp);
                                                    for (int i = 0; i < ja.length(); i++) {
                                                        JSONObject jo = ja.getJSONObject(i);
                                                        String tel1 = jo.getString("tel").trim();
                                                        String operator1 = jo.getString("operator").trim();
                                                        // records is read as a string and parsed again as an
                                                        // array. A status of "1" marks a usable result; any
                                                        // other status shows the toast.
                                                        String records1 = jo.getString("records").trim();
                                                        String status1 = jo.getString("status").trim();
                                                        if (status1.equalsIgnoreCase("1")) {
                                                            JSONArray jarr = new JSONArray(records1);
                                                            // Each record opens its own dialog and overwrites
                                                            // the name and amount fields, so with several
                                                            // records the last record's values stay in the form.
                                                            for (int i5 = 0; i5 < jarr.length(); i5++) {
                                                                JSONObject jorr = jarr.getJSONObject(i5);
                                                                String Balance1 = jorr.getString("Billamount").trim();
                                                                System.out.println("Balance1==" + Balance1);
                                                                String customerName1 = jorr.getString("CustomerName").trim();
                                                                String NextRechargeDate1 = jorr.getString("Duedate").trim();
                                                                String planname1 = jorr.getString("Billdate").trim();
                                                                final Dialog dialog = new Dialog(getActivity());
                                                                dialog.getWindow();
                                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                // Uses a different dialog layout from the first
                                                                // lookup, but looks up the same view ids in it.
                                                                dialog.setContentView(R.layout.dthcustinfodialog);
                                                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                                                dialog.setCancelable(true);
                                                                TextView textcustinfottl = (TextView) dialog.findViewById(R.id.textcustinfottl);
                                                                TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
                                                                TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
                                                                TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
                                                                TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                                                                TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
                                                                TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
                                                                TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);
                                                                Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);

                                                                textcustinfottl.setText("Electricity Customer Info");
                                                                textdthoperator.setText(tel1 + " - " + operator1);
                                                                textdthcustname.setText("Name : " + customerName1);
                                                                textdthstatus.setText("");
                                                                textdthmonthrech.setText("Bill Amount : " + Balance1.replace("\u00a0", "").trim());
                                                                System.out.println("text==" + Balance1.replace("\u00a0", "").trim());
                                                                textdthbalance.setText("Bill Date : " + planname1);
                                                                textdthplan.setText("Due Date : " + NextRechargeDate1);
                                                                textdthnextrech.setText("");
                                                                eleedtusername.setText("" + customerName1.trim());
                                                                // Same normalisation and round-up as the first
                                                                // lookup, but here the amount field is never
                                                                // disabled, so the user can still edit it.
                                                                String amttext = Balance1.replace("\u00a0", "");
                                                                amttext = "" + amttext.replace(" ", "").replace(",", "").replace("Rs.", "").trim();
                                                                amttext = "" + amttext.replaceAll("(^\\h*)|(\\h*$)", "");

                                                                try {
                                                                    int xval = (int) Math.ceil(Double.parseDouble(amttext));
                                                                    try {
                                                                        eleedtamount.setText("" + xval);
                                                                    } catch (Exception e) {
                                                                        eleedtamount.setText(amttext);
                                                                    }

                                                                } catch (Exception e) {
                                                                    eleedtamount.setText(amttext);
                                                                }

                                                                System.out.println("amttext==" + amttext);
                                                                textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        dialog.dismiss();
                                                                    }
                                                                });

                                                                dialog.show();

                                                            }
                                                        } else {
                                                            Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                                        }

                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                            }

                                            break;
                                    }
                                }
                            };

                            public void run() {
                                String message = "";
                                try {
                                    grpresp.what = 2;
                                    resp = CustomHttpClient.executeHttpGet(parameter22);
                                    System.out.println("oper==" + resp);

                                    Bundle b = new Bundle();
                                    b.putString("text", message);
                                    grpresp.setData(b);
                                } catch (Exception e) {
                                    Bundle b = new Bundle();
                                    b.putString("text", message);
                                    grpresp.setData(b);
                                    e.printStackTrace();
                                    resp = "";
                                }
                                grpmessageHandler2.sendMessage(grpresp);
                            }
                        };
                        t.start();

                    }
                }


                    }
                });
                    }
                }.start();
            }
        });

        // Validates the form, builds the payment command for the selected service and asks for
        // confirmation before sending anything.
        elebtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces and hyphens in the name become underscores because the command separates
                // tokens with spaces and detail fields with hyphens. For example, "A K-B" becomes
                // "A_K_B".
                String username = eleedtusername.getText().toString().trim().replace(" ", "_").replace("-", "_");
                String usermob = eleedtusermobile.getText().toString().trim();
                String mob = eleedtmobile.getText().toString().trim();
                String amnt = eleedtamount.getText().toString().trim();
                int optselection = elespinoperator.getSelectedItemPosition();
                // Same range check as the lookup buttons; without a loaded service there is
                // nothing to pay.
                if (optselection < 0 || optselection >= serviceArrayList.size()) {
                    Toast.makeText(getActivity(), "Please select a service.", Toast.LENGTH_LONG).show();
                    return;
                }

                // Checks run in a fixed order and stop at the first empty field: consumer number,
                // customer name, customer mobile, then amount.
                if (mob.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Number.", Toast.LENGTH_LONG).show();
                } else if (username.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Customer Name.", Toast.LENGTH_LONG).show();
                } else if (usermob.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Customer Mobile.", Toast.LENGTH_LONG).show();
                } else if (amnt.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                } else {
                    String showconfirmstr = "";
                    String opp = serviceArrayList.get(optselection).getServiceName();
                    // The detail segment always has five hyphen-joined fields, with NA in unused
                    // slots: number-city-NA-name-mobile, number-cycle-unit-name-mobile,
                    // number-subdivision-NA-name-mobile, or number-NA-NA-name-mobile. Example for
                    // an unlisted service: number 12345, name A_K, mobile 9000000000 and amount
                    // 250 give "BP <service> 12345-NA-NA-A_K-9000000000 250 <PIN>".
                    if (opp.equalsIgnoreCase("TorrentPower")) {
                        int ctyselection = elespincity.getSelectedItemPosition();
                        // The city name is read from the shared array at the city spinner's
                        // position, which matches because that spinner's adapter was built from
                        // the same array.
                        String selectedCirclenm = New_UtilityFastagBillFragment.cityarray[ctyselection];
                        String mmsg = mob + "-" + selectedCirclenm + "-NA-" + username + "-" + usermob;
                        Log.e(TAG, "mmsg  " + mmsg);
                        showconfirmstr = "BP" + " " + opp + " " + mmsg + " " + amnt + " " + Apputils.RECHARGE_REQUEST_PIN;
                    } else if (opp.equalsIgnoreCase("MSEDCLimited")) {
                        String cycleb = eleedtcycle.getText().toString().trim();
                        String unitb = eleedtunit.getText().toString().trim();
                        // A missing extra field returns early, leaving every input in place so the
                        // user can correct it.
                        if (cycleb.length() <= 0) {
                            Toast.makeText(getActivity(), "Invalid Cycle.", Toast.LENGTH_LONG).show();
                            return;
                        } else if (unitb.length() <= 0) {
                            Toast.makeText(getActivity(), "Invalid Billing Unit.", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            String mmsg = mob + "-" + cycleb + "-" + unitb + "-" + username + "-" + usermob;
                            Log.e(TAG, "mmsg  " + mmsg);
                            showconfirmstr = "BP" + " " + opp + " " + mmsg + " " + amnt + " " + Apputils.RECHARGE_REQUEST_PIN;
                        }
                        // Re-applies the visible rows for this service after the command is built,
                        // matching what the selection listener set.
                        linearcity.setVisibility(View.GONE);
                        linearcycle.setVisibility(View.VISIBLE);
                        linearbillunit.setVisibility(View.VISIBLE);

                    } else if (opp.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {
                        String cycleb = eleedtcycle.getText().toString().trim();
                        if (cycleb.length() <= 0) {
                            Toast.makeText(getActivity(), "Invalid Sub Division No.", Toast.LENGTH_LONG).show();
                            return;
                        } else {
                            String mmsg = mob + "-" + cycleb + "-NA-" + username + "-" + usermob;
                            Log.e(TAG, "mmsg  " + mmsg);
                            showconfirmstr = "BP" + " " + opp + " " + mmsg + " " + amnt + " " + Apputils.RECHARGE_REQUEST_PIN;
                        }
                        linearcity.setVisibility(View.GONE);
                        linearcycle.setVisibility(View.VISIBLE);
                        eleedtcycle.setHint("Sub Division No");
                        linearbillunit.setVisibility(View.GONE);
                    } else {
                        String mmsg = mob + "-NA-NA-" + username + "-" + usermob;
                        Log.e(TAG, "mmsg  " + mmsg);
                        showconfirmstr = "BP" + " " + opp + " " + mmsg + " " + amnt + " " + Apputils.RECHARGE_REQUEST_PIN;
                    }

                    // Cleared before the confirmation dialog, so cancelling also discards the
                    // number and the amount. The amount is re-enabled in case the first lookup
                    // locked it.
                    eleedtmobile.setText("");
                    eleedtamount.setText("");
                    eleedtamount.setEnabled(true);

                    // The whole command is URL-encoded into a single message parameter. It is
                    // stored in a field so the dialog's OK listener can read it later.
                    Utility_Urlee = "https://billpay.example/ReCharge/APIs.aspx?Mob=" + Apputils.RECHARGE_REQUEST_MOBILENO + "&message=" + URLEncoder.encode(showconfirmstr) + "&source=ANDROID";

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Confirm Details");
                    builder.setMessage(showconfirmstr).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Downloader paymentTask = new Downloader();
                            // On API 11 and later the task runs on the thread-pool executor, so it
                            // does not queue behind other AsyncTasks on the default serial
                            // executor.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                paymentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Utility_Urlee);
                            else
                                paymentTask.execute(Utility_Urlee);
                        }
                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // 5 is the request code used when the contact picker was started.
        if (reqCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri contactUri = data.getData();
                    // Because the picker was limited to phone entries, the returned URI points to
                    // a phone row with a NUMBER column. Only the first row is read.
                    Cursor cursor = getActivity().getContentResolver().query(contactUri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                    if (cursor != null && cursor.moveToNext()) {
                        String phone = cursor.getString(0).trim();
                        System.out.println("phone1=" + phone);

                        // Non-digits are removed and only the last 10 digits are kept. For
                        // example, "+00 12345-67890" becomes "001234567890" and then "1234567890".
                        // Fewer than 10 digits leaves the field unchanged.
                        phone = phone.replaceAll("[\\D]", "").trim();
                        System.out.println("phone2=" + phone);
                        if (phone.length() >= 10) {
                            if (phone.length() > 10) {
                                phone = phone.substring(phone.length() - 10);
                            }
                            eleedtmobile.setText("" + phone);
                        } else {
                            System.out.println("else phone1 length small");
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Runs a blocking GET, so its only caller here invokes it from a worker thread. It reads
     * Data[0] of the reply and returns the field chosen by flag: "cyberplat" gives CyberPlatCode,
     * "apibox" gives ApiBoxCode and "mplan" gives MplanCode. An unknown flag, a null reply, an
     * empty array, a missing key or a network error all yield "". Every exception is caught
     * inside, despite the throws clause.
     */
    private String checkServiceName(String servicename, String flag) throws Exception {
        String code = "";
        try {
            final String urloperator = "https://billpay.example/ReCharge/androidapi.asmx/BillFetchServiceCodeByServicename?MobileNo=<mob>&PinNo=<pin>&servicename=<servicename>"
                    .replace("<mob>", "" + Apputils.RECHARGE_REQUEST_MOBILENO)
                    .replace("<pin>", "" + Apputils.RECHARGE_REQUEST_PIN)
                    .replaceAll("<servicename>", "" + URLEncoder.encode(servicename));

            String res = CustomHttpClient.executeHttpGet(urloperator);
            Log.e(TAG, "==res==" + res);

            if (res != null) {
                try {
                    JSONObject jsonObject2 = new JSONObject(res);
                    JSONArray jsonArray2 = jsonObject2.getJSONArray("Data");
                    JSONObject jsonObject3 = jsonArray2.getJSONObject(0);
                    if (flag.equalsIgnoreCase("cyberplat")) {
                        code = jsonObject3.getString("CyberPlatCode");
                    } else if (flag.equalsIgnoreCase("apibox")) {
                        code = jsonObject3.getString("ApiBoxCode");
                    } else if (flag.equalsIgnoreCase("mplan")) {
                        code = jsonObject3.getString("MplanCode");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "code[0] Exception " + e);
                }
            }
        } catch (Exception e) {

        }

        return code;
    }

    /**
     * Replaces whatever is shown in the container id with the given fragment. The transaction is
     * added to the back stack under that fragment's toString(), so Back returns to this screen.
     */
    void replaceFragment(Fragment mFragment, int id, String fragTag) {
        FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        mTransaction.replace(id, mFragment);
        mTransaction.addToBackStack(mFragment.toString());
        mTransaction.commit();
    }

    class GetServiceCode extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            return Download.getText(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the confirmed payment URL on a background thread and shows the raw reply text in an
     * Info dialog. It uses the fragment's shared progress dialog, and OK on the result switches to
     * the utility menu fragment.
     */
    class Downloader extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // The reply text is returned as it is and becomes the dialog message in onPostExecute.
            return Download.getText(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            System.out.println("------>recharge" + result);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            builder.setMessage(result).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Leaves the payment screen once the user has seen the result, putting the
                    // utility menu in the same container.
                    replaceFragment(new New_UtilityFragment(), R.id.container, New_UtilityFragment.class.getName());
                }
            });
            builder.create().show();

        }
    }
}
