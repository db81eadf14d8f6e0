/*
 * Lets the user pay FASTag bills. It loads the user's in-use services from the recharge portal,
 * keeps those whose Category is FastagBill in serviceArrayList, and lists them in the operator
 * spinner. Two customer-info buttons first resolve the selected service's Mplan code through
 * checkServiceName on a worker thread, then query a plans endpoint and show name and balance in a
 * dialog, also filling the customer-name field. The proceed button validates the form, builds a
 * space-separated BP message, asks for confirmation and sends it through Downloader, whose reply
 * dialog then swaps in New_UtilityFragment. Network work runs off the UI thread and reports back
 * through Handlers created on the UI thread.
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
import com.mobile.rechargeforum.CustomHttpClient;
import com.mobile.rechargeforum.ModelService;
import com.mobile.rechargeforum.R;
import com.mobile.rechargeforum.CustomAdapter;
import com.mobile.rechargeforum.adapter.ServiceAdapter;
import com.mobile.rechargeforum.webservices.Download;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the form widgets, the fetched service list and the operator code that both worker threads
 * and UI callbacks read and write.
 */
public class New_UtilityFastagBillFragment extends Fragment {

    private String TAG = "UtilityFastagBillFragment";
    /**
     * Root of the inflated layout; methodELE finds every form widget through it, so it must be
     * assigned before methodELE runs.
     */
    View view;
    private Spinner elespinoperator;
    private EditText eleedtamount, eleedtmobile, eleedtusername, eleedtusermobile, eleedtcycle, eleedtunit;

    /**
     * Shared dialog built in onCreateView and shown and dismissed only by Downloader; the
     * service-list and customer-info requests create their own local dialogs instead.
     */
    ProgressDialog progressDialog;

    /**
     * URL of the most recent proceed click; the confirmation dialog's OK listener reads this field
     * when pressed rather than a captured copy.
     */
    private String Utility_Urlee;

    // Operator code resolved for the currently selected service
    private String stropp = "";

    /**
     * Recreated on each successful service-list response and attached to elespinoperator, so
     * spinner positions line up with serviceArrayList indexes.
     */
    ServiceAdapter adapter;
    /**
     * City names for the TorrentPower case, paired by index with cityarrayImages; the city
     * spinner's position indexes straight into this array, so the two arrays must keep the same
     * four entries in the same order.
     */
    static final String cityarray[] = {"Agra", "Ahmedabad", "Bhiwandi", "Surat",};
    static final Integer[] cityarrayImages = {R.drawable.aaa, R.drawable.aaa, R.drawable.bbb, R.drawable.sss};

    /**
     * Packs the given text into the arguments bundle under the key "msg" before the fragment is
     * attached.
     */
    public static New_UtilityFastagBillFragment newInstance(String text) {

        New_UtilityFastagBillFragment f = new New_UtilityFastagBillFragment();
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
        // The layout inflated here must contain every id that methodELE looks up, or those lookups
        // return null and the later listener setup fails.
        view = inflater.inflate(R.layout.fragment_fasttag, container, false);
        ButterKnife.bind(this, view);

        Log.e(TAG, Apputils.RECHARGE_REQUEST_MOBILENO);
        // Built before methodELE so Downloader always finds a non-null dialog when a payment is
        // confirmed.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // methodELE must run before getServiceList, because the service-list handler sets the
        // adapter on elespinoperator, which methodELE assigns.
        addComponent();
        methodELE();
        getServiceList();
        return view;
    }

    private void addComponent() {
    }

    private void getServiceList() {
        // Cleared first so a repeated load does not append duplicates behind the old entries.
        serviceArrayList.clear();

        // Fills the mobile number and PIN from Apputils into the query-string tokens before the
        // request starts.
        final String string = "https://portal.example/ReCharge/androidapi.asmx/ServiceInUseList?MobileNo=<mob>&PinNo=<pin>".replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pin>", Apputils.RECHARGE_REQUEST_PIN);

        final String parameter22 = string;

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Thread subclass that carries its result in the resp field and hands it to
        // grpmessageHandler2. The handler is a field initializer, so it is created when this
        // object is constructed on the UI thread, and the no-argument Handler binds to that
        // thread's looper.
        Thread th = new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();

            public void run() {
                try {
                    // Set before the request, so even when the call throws the handler still
                    // receives case 2, with an empty resp signalling failure.
                    grpresp.what = 2;
                    resp = CustomHttpClient.executeHttpGet(parameter22);
                    System.out.println("oper==" + resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception ex) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    ex.printStackTrace();
                    resp = "";
                }
                // Handing the message over moves the rest of the work to the UI thread, where resp
                // is read after the worker has finished writing it.
                grpmessageHandler2.sendMessage(grpresp);
            }


            // Runs on the UI thread, so it can dismiss the dialog and touch the spinner directly.
            private Handler grpmessageHandler2 = new Handler() {

                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    switch (grpmsg2.what) {

                        case 2:
                            progressDialog.dismiss();

                            // An empty response, whether from a failed request or an empty body,
                            // skips parsing and leaves the spinner as it was.
                            if (!resp.equalsIgnoreCase("")) {

                                try {

                                    JSONObject jo = new JSONObject(resp);
                                    // Expects a top-level object with a "Data" array. A missing
                                    // key or malformed JSON falls to the empty catch, keeping any
                                    // entries already added.
                                    JSONArray jsonArray = jo.getJSONArray("Data");

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        String categoryy = jsonObject1.getString("Category");

                                        // Only FastagBill entries are kept; each kept entry needs
                                        // all five string keys, or getString throws and the loop
                                        // stops at that entry.
                                        if (categoryy.equalsIgnoreCase("FastagBill")) {

                                            ModelService modelService = new ModelService();

                                            String id = jsonObject1.getString("Id");
                                            String servicename = jsonObject1.getString("ServiceName");
                                            String displayservicename = jsonObject1.getString("DisplayServiceName");
                                            String circleimg = jsonObject1.getString("CircleImg");
                                            String category = jsonObject1.getString("Category");

                                            modelService.setId(id);
                                            modelService.setServiceName(servicename);
                                            modelService.setDisplayServiceName(displayservicename);
                                            modelService.setCircleImg(circleimg);
                                            modelService.setCategory(category);

                                            serviceArrayList.add(modelService);

                                        }


                                    }

                                    // Adapter built from serviceArrayList after the loop, so
                                    // spinner position i shows serviceArrayList.get(i), which the
                                    // button handlers rely on.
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
        };
        th.start();

    }

    /**
     * Filled only by getServiceList on the UI thread; the button handlers index it with the
     * spinner's selected position.
     */
    private ArrayList<ModelService> serviceArrayList = new ArrayList<>();

    private void methodELE() {
        // Assigns the fields that the other handlers and onActivityResult read later; this method
        // must run once per inflated view.
        elespinoperator = (Spinner) view.findViewById(R.id.elespinoperator);
        eleedtmobile = (EditText) view.findViewById(R.id.eleedtmobile);
        final LinearLayout linearcity = (LinearLayout) view.findViewById(R.id.linearcity);

        final Spinner elespincity = (Spinner) view.findViewById(R.id.elespincity);
        // Static city list shown with its images; only the TorrentPower branch of the proceed
        // handler reads its selection.
        final CustomAdapter adaptercc = new CustomAdapter(getActivity(), R.layout.spinner, cityarray, cityarrayImages);
        elespincity.setAdapter(adaptercc);

        final LinearLayout linearcycle = (LinearLayout) view.findViewById(R.id.linearcycle);
        eleedtcycle = (EditText) view.findViewById(R.id.eleedtcycle);

        final LinearLayout linearbillunit = (LinearLayout) view.findViewById(R.id.linearbillunit);
        eleedtunit = (EditText) view.findViewById(R.id.eleedtunit);

        eleedtamount = (EditText) view.findViewById(R.id.eleedtamount);
        eleedtusername = (EditText) view.findViewById(R.id.eleedtusername);
        eleedtusermobile = (EditText) view.findViewById(R.id.eleedtusermobile);

        final Button elebtnphbook = (Button) view.findViewById(R.id.elebtnphbook);
        final Button elebtnproceed = (Button) view.findViewById(R.id.elebtnproceed);
        final Button elebtncustinfo = (Button) view.findViewById(R.id.elebtncustinfo);
        final Button elebtncustinfo2 = (Button) view.findViewById(R.id.elebtncustinfo2);

        eleedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 8)});

        // Every selection, including the automatic one after an adapter is attached, hides the
        // city, cycle and billing-unit panels; only the proceed handler shows some of them again.
        elespinoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                linearcity.setVisibility(View.GONE);
                linearcycle.setVisibility(View.GONE);
                linearbillunit.setVisibility(View.GONE);

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        elebtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Contact picker limited to phone-number rows; request code 5 ties the result to
                // the branch in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 5);

            }
        });

        elebtncustinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read on the UI thread before the worker starts, since the spinner must not be
                // queried off the main thread.
                int posselection = elespinoperator.getSelectedItemPosition();

                // the service code is looked up on a worker thread; the rest runs on the UI thread
                new Thread() {
                    public void run() {
                try {
                    // With no services loaded, or no selection (position -1), get throws. The
                    // catch only prints it, so stropp keeps whatever value it had before.
                    String servicename = serviceArrayList.get(posselection).getServiceName();
                    // Blocking network lookup, which is why it runs on this worker thread; it
                    // returns "" when the lookup or parsing fails.
                    stropp = checkServiceName(servicename, "mplan");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posting to the main looper moves the checks and UI work back to the UI thread,
                // where stropp is read after the worker has set it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {

                // An empty operator code means no Mplan code is known for this service, so no
                // customer lookup is attempted.
                if (stropp.equalsIgnoreCase("")) {

                    Toast.makeText(getActivity(), "Customer Info not available for " + stropp, Toast.LENGTH_LONG).show();

                } else {

                    // The FASTag account or vehicle number typed by the user. It goes into the
                    // query as typed, while the operator code is URL-encoded.
                    final String mob3 = eleedtmobile.getText().toString().trim();

                    if (mob3.length() <= 0) {

                        Toast.makeText(getActivity(), "Invalid Number.", Toast.LENGTH_LONG).show();

                    } else {

                        // Fills the <mobi> and <optr> tokens in the plans-service query.
                        final String string = "http://plans.portal.example/MPLAN/Services/API.asmx/FasTag?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pin>", Apputils.RECHARGE_REQUEST_PIN).replaceAll("<mobi>", mob3).replaceAll("<optr>", URLEncoder.encode(stropp));

                        final String parameter22 = string;

                        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setIcon(R.drawable.smallicon);
                        progressDialog.setTitle("Sending Request!!!");
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();

                        // Constructed inside the main-looper Runnable, so its handler field is
                        // created on, and delivers to, the UI thread, as in getServiceList.
                        Thread th = new Thread() {
                            String resp = "";
                            Message grpresp = Message.obtain();

                            public void run() {
                                try {
                                    grpresp.what = 2;
                                    resp = CustomHttpClient.executeHttpGet(parameter22);
                                    System.out.println("oper==" + resp);
                                    Bundle b = new Bundle();
                                    b.putString("text", "");
                                    grpresp.setData(b);
                                } catch (Exception ex) {
                                    Bundle b = new Bundle();
                                    b.putString("text", "");
                                    grpresp.setData(b);
                                    ex.printStackTrace();
                                    resp = "";
                                }
                                grpmessageHandler2.sendMessage(grpresp);
                            }


                            private Handler grpmessageHandler2 = new Handler() {

                                public void handleMessage(Message grpmsg2) {
                                    super.handleMessage(grpmsg2);
                                    switch (grpmsg2.what) {

                                        case 2:
                                            progressDialog.dismiss();

                                            // Stays null when the response has no "Additional"
                                            // object. Any branch below that reads from it then
                                            // throws, which the inner catch turns into the
                                            // not-available toast.
                                            JSONObject jRes = null;
                                            if (!resp.equalsIgnoreCase("")) {

                                                try {

                                                    Log.e(TAG, "resp   " + resp);


                                                    JSONObject jo = new JSONObject(resp);
                                                    // Both keys are required; if either is missing the
                                                    // outer catch shows the not-available toast and no
                                                    // dialog opens.
                                                    String customserid = jo.getString("ref_id");
                                                    String customername = jo.getString("customer_name");
                                                    try {
                                                        jRes = jo.getJSONObject("Additional");
                                                    } catch (Exception e) {
                                                    }


                                                    String text = "";

                                                    try {
                                                        // The balance key depends on the operator code. For
                                                        // example, "Paytm-Fastag" reads "FASTAG Balance"
                                                        // from Additional, and any unlisted code falls back
                                                        // to "Wallet Balance".
                                                        if (stropp.equalsIgnoreCase("HDFCBank-Fastag")) {
                                                            text = jRes.getString("Wallet Balance");

                                                        } else if (stropp.equalsIgnoreCase("Paytm-Fastag")) {
                                                            text = jRes.getString("FASTAG Balance");

                                                        } else if (stropp.equalsIgnoreCase("ICICIBank-Fastag")) {
                                                            text = jRes.getString("Fast Tag Balance");

                                                        } else if (stropp.equalsIgnoreCase("IndianHighwaysMgmtCoLtd-Fastag")) {
                                                            // The only branch that reads from the top-level
                                                            // object, so it still works when "Additional" is
                                                            // absent.
                                                            text = jo.getString("due_amount");

                                                        } else {
                                                            text = jRes.getString("Wallet Balance");

                                                        }

                                                        // Full-screen, title-less dialog;
                                                        // requestWindowFeature must come before
                                                        // setContentView or Android throws.
                                                        Dialog dialog = new Dialog(getActivity());
                                                        Window windialog = dialog.getWindow();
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

                                                        textcustinfottl.setText("Fastag Customer Info");
                                                        // Shows the reference id with the operator code,
                                                        // e.g. "12345 - HDFCBank-Fastag".
                                                        textdthoperator.setText(customserid + " - " + stropp);
                                                        textdthcustname.setText("Name : " + customername);
                                                        textdthbalance.setText("Balance : " + text);
                                                        textdthstatus.setText("");
                                                        textdthnextrech.setText("");

                                                        // Copies the fetched name into the customer-name
                                                        // field so the proceed step's name check can pass
                                                        // without typing.
                                                        eleedtusername.setText("" + customername.trim());
                                                        // Strips non-breaking spaces, spaces, commas and the
                                                        // "Rs." prefix. For example, "Rs. 1,250.00" becomes
                                                        // "Rs.1,250.00", then "Rs.1250.00", then "1250.00".
                                                        String amttext = "" + text.replace("\u00a0", "").replace(" ", "").replace(",", "").replace("Rs.", "").trim();
                                                        // \h matches horizontal whitespace at either end, so
                                                        // any leftover leading or trailing blanks, including
                                                        // Unicode ones, are removed.
                                                        amttext = amttext.replaceAll("(^\\h*)|(\\h*$)", "");
                                                        System.out.println("amttext==" + amttext);

                                                        textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                            }
                                                        });

                                                        dialog.show();
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                        Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();

                                                    }


                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();

                                                }


                                            } else {

                                                // Reached when the request failed or the body was
                                                // empty; the progress dialog is already dismissed
                                                // above.
                                                Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();

                                            }


                                            break;

                                        default:
                                            break;
                                    }
                                }
                            };
                        };
                        th.start();


                    }
                }
                    }
                });
                    }
                }.start();
            }
        });

        elebtncustinfo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same two-step flow as the first info button, with the same URL, but it reads a
                // different response shape: tel, operator, status and a records array.
                int posselection = elespinoperator.getSelectedItemPosition();

                // the service code is looked up on a worker thread; the rest runs on the UI thread
                new Thread() {
                    public void run() {
                try {
                    // Same lookup as the first button; a failed lookup leaves stropp unchanged.
                    String servicename = serviceArrayList.get(posselection).getServiceName();
                    stropp = checkServiceName(servicename, "mplan");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {

                if (stropp.equalsIgnoreCase("")) {

                    Toast.makeText(getActivity(), "Customer Info not available for " + stropp, Toast.LENGTH_LONG).show();

                } else {

                    final String mob3 = eleedtmobile.getText().toString().trim();

                    if (mob3.length() <= 0) {

                        Toast.makeText(getActivity(), "Invalid Number.", Toast.LENGTH_LONG).show();

                    } else {

                        // Same plans query as the first button; only the parsing of the reply
                        // differs.
                        final String string = "http://plans.portal.example/MPLAN/Services/API.asmx/FasTag?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>".replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pin>", Apputils.RECHARGE_REQUEST_PIN).replaceAll("<mobi>", mob3).replaceAll("<optr>", URLEncoder.encode(stropp));

                        final String parameter22 = string;

                        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setIcon(R.drawable.smallicon);
                        progressDialog.setTitle("Sending Request!!!");
                        progressDialog.setMessage("Please Wait...");
                        progressDialog.show();

                        Thread th = new Thread() {
                            String resp = "";
                            Message grpresp = Message.obtain();

                            public void run() {
                                try {
                                    grpresp.what = 2;
                                    resp = CustomHttpClient.executeHttpGet(parameter22);
                                    System.out.println("oper==" + resp);
                                    Bundle b = new Bundle();
                                    b.putString("text", "");
                                    grpresp.setData(b);
                                } catch (Exception ex) {
                                    Bundle b = new Bundle();
                                    b.putString("text", "");
                                    grpresp.setData(b);
                                    ex.printStackTrace();
                                    resp = "";
                                }
                                grpmessageHandler2.sendMessage(grpresp);
                            }


                            private Handler grpmessageHandler2 = new Handler() {

                                public void handleMessage(Message grpmsg2) {
                                    super.handleMessage(grpmsg2);
                                    switch (grpmsg2.what) {

                                        case 2:
                                            progressDialog.dismiss();

                                            if (!resp.equalsIgnoreCase("")) {

                                                try {

                                                    JSONObject jo = new JSONObject(resp);
                                                    String tel = jo.getString("tel").trim();
                                                    String operator = jo.getString("operator").trim();
                                                    // A missing or empty records array throws at
                                                    // getJSONObject(0), and the catch turns that into
                                                    // the not-available toast before status is checked.
                                                    JSONArray jsonArray = jo.getJSONArray("records");

                                                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                                                    String status = jo.getString("status").trim();

                                                    // Only the string "1" counts as success; any other
                                                    // status shows the toast, even if records held data.
                                                    if (status.equalsIgnoreCase("1")) {

                                                        String Balance1 = jsonObject.getString("Balance").trim();
                                                        String customerName = jsonObject.getString("CustomerName").trim();

                                                        Dialog dialog = new Dialog(getActivity());
                                                        Window windialog = dialog.getWindow();
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        // Uses the DTH dialog layout and puts the balance in
                                                        // the month-recharge text view rather than the
                                                        // balance view.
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

                                                        textcustinfottl.setText("Fastag Customer Info");
                                                        // Shows the number and operator as echoed by the
                                                        // service, not the values typed locally.
                                                        textdthoperator.setText(tel + " - " + operator);
                                                        textdthcustname.setText("Name : " + customerName);
                                                        textdthstatus.setText("");
                                                        textdthmonthrech.setText("Balance : " + Balance1.replace("\u00a0", "").trim());

                                                        System.out.println("text==" + Balance1.replace("\u00a0", "").trim());

                                                        eleedtusername.setText("" + customerName.trim());
                                                        // Same cleanup as the first button, e.g. "Rs. 300"
                                                        // becomes "300".
                                                        String amttext = "" + Balance1.replace("\u00a0", "").replace(" ", "").replace(",", "").replace("Rs.", "").trim();
                                                        amttext = amttext.replaceAll("(^\\h*)|(\\h*$)", "");
                                                        System.out.println("amttext==" + amttext);

                                                        textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {

                                                                dialog.dismiss();
                                                            }
                                                        });

                                                        dialog.show();

                                                    } else {

                                                        Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();

                                                    }


                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();

                                                }


                                            } else {

                                                Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();

                                            }


                                            break;

                                        default:
                                            break;
                                    }
                                }
                            };
                        };
                        th.start();

                    }
                }


                    }
                });
                    }
                }.start();
            }
        });


        elebtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Spaces and hyphens become underscores, e.g. "ram-lal singh" becomes
                // "ram_lal_singh", so the name adds no extra separators to the hyphen-joined field
                // or the space-separated message.
                String username = eleedtusername.getText().toString().trim().replace(" ", "_").replace("-", "_");
                String usermob = eleedtusermobile.getText().toString().trim();
                String mob = eleedtmobile.getText().toString().trim();
                String amnt = eleedtamount.getText().toString().trim();

                int optselection = elespinoperator.getSelectedItemPosition();
                // Guards the later serviceArrayList.get, which would throw when nothing is loaded
                // or nothing is selected.
                if (optselection < 0 || optselection >= serviceArrayList.size()) {
                    Toast.makeText(getActivity(), "Please select a service.", Toast.LENGTH_LONG).show();
                    return;
                }

                // Fields are checked in a fixed order and only the first empty one is reported.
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

                    // The branches below compare the service's ServiceName case-insensitively, not
                    // its display name.
                    String opp = serviceArrayList.get(optselection).getServiceName();

                    // TorrentPower sends the chosen city in the second hyphen-separated slot and
                    // "NA" in the third.
                    if (opp.equalsIgnoreCase("TorrentPower")) {

                        int ctyselection = elespincity.getSelectedItemPosition();

                        // The city spinner's position indexes cityarray directly; position -1
                        // would throw here.
                        String selectedCirclenm = cityarray[ctyselection];

                        // For example, mob 123456, city Surat, name A_B and mobile 999 give
                        // "123456-Surat-NA-A_B-999".
                        String mmsg = mob + "-" + selectedCirclenm + "-" + "NA" + "-" + username + "-" + usermob;

                        Log.e(TAG, "mmsg  " + mmsg);

                        showconfirmstr = "BP " + opp + " " + mmsg + " " + amnt + " " + Apputils.RECHARGE_REQUEST_PIN;

                    } else if (opp.equalsIgnoreCase("MSEDCLimited")) {

                        // MSEDCLimited needs both the cycle and the billing unit in the second and
                        // third slots; either one empty stops the submit with a toast.
                        String cycleb = eleedtcycle.getText().toString().trim();
                        String unitb = eleedtunit.getText().toString().trim();

                        if (cycleb.length() <= 0) {

                            Toast.makeText(getActivity(), "Invalid Cycle.", Toast.LENGTH_LONG).show();
                            return;

                        } else if (unitb.length() <= 0) {

                            Toast.makeText(getActivity(), "Invalid Billing Unit.", Toast.LENGTH_LONG).show();
                            return;

                        } else {

                            String mmsg = mob + "-" + cycleb + "-" + unitb + "-" + username + "-" + usermob;

                            Log.e(TAG, "mmsg  " + mmsg);

                            showconfirmstr = "BP " + opp + " " + mmsg + " " + amnt + " " + Apputils.RECHARGE_REQUEST_PIN;

                            // Shows the cycle and billing-unit panels only after a successful
                            // build for this service.
                            linearcity.setVisibility(View.GONE);
                            linearcycle.setVisibility(View.VISIBLE);
                            linearbillunit.setVisibility(View.VISIBLE);

                        }

                    } else if (opp.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {

                        // This service reuses the cycle field as a sub-division number in the
                        // second slot, with "NA" in the third.
                        String cycleb = eleedtcycle.getText().toString().trim();

                        if (cycleb.length() <= 0) {

                            Toast.makeText(getActivity(), "Invalid Sub Division No.", Toast.LENGTH_LONG).show();
                            return;

                        } else {

                            String mmsg = mob + "-" + cycleb + "-" + "NA" + "-" + username + "-" + usermob;

                            Log.e(TAG, "mmsg  " + mmsg);

                            showconfirmstr = "BP " + opp + " " + mmsg + " " + amnt + " " + Apputils.RECHARGE_REQUEST_PIN;

                            linearcity.setVisibility(View.GONE);
                            linearcycle.setVisibility(View.VISIBLE);
                            // Relabels the shared cycle field so the reused input matches this
                            // service.
                            eleedtcycle.setHint("Sub Division No");
                            linearbillunit.setVisibility(View.GONE);

                        }

                    } else {

                        // Every other service fills both middle slots with "NA", e.g.
                        // "123456-NA-NA-A_B-999".
                        String mmsg = mob + "-" + "NA" + "-" + "NA" + "-" + username + "-" + usermob;

                        Log.e(TAG, "mmsg  " + mmsg);

                        // Final form: "BP <service> <five-part field> <amount> <pin>", with single
                        // spaces between parts.
                        showconfirmstr = "BP " + opp + " " + mmsg + " " + amnt + " " + Apputils.RECHARGE_REQUEST_PIN;

                    }

                    // Cleared as soon as the message is built, before the user confirms, so
                    // cancelling also leaves these two inputs empty.
                    eleedtmobile.setText("");
                    eleedtamount.setText("");

                    // The whole message is URL-encoded into one query parameter, so its spaces and
                    // hyphens reach the portal intact.
                    Utility_Urlee = "https://portal.example/ReCharge/APIs.aspx?Mob=" + Apputils.RECHARGE_REQUEST_MOBILENO + "&message=" + URLEncoder.encode(showconfirmstr) + "&source=ANDROID";

                    final String finalShowconfirmstr = showconfirmstr;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Confirm Details");
                    builder.setMessage(finalShowconfirmstr).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            Downloader paymentTask = new Downloader();
                            // From API 11 on, AsyncTask defaults to a serial executor, so the
                            // thread pool is requested explicitly to run this request in parallel.
                            if (android.os.Build.VERSION.SDK_INT >= 11) {
                                paymentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Utility_Urlee);
                            } else {
                                paymentTask.execute(Utility_Urlee);
                            }
                        }
                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();


                }

            }
        });


    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {

        // Matches the request code used by the phone-book button; other codes are ignored.
        if (reqCode == 5) {

            if (resultCode == Activity.RESULT_OK) {

                try {

                    // The picked contact's row URI; a null data intent throws and is only printed
                    // by the catch.
                    Uri result = data.getData();

                    // Only the NUMBER column is requested, so getString(0) reads the phone number.
                    Cursor c = getActivity().getContentResolver().query(result, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                    if (c != null) {
                        if (c.moveToNext()) {

                            String phone = c.getString(0).trim();
                            System.out.println("phone1=" + phone);
                            // Keeps digits only, e.g. "+1 (555) 010-2345" becomes "15550102345".
                            phone = phone.replaceAll("[\\D]", "").trim();
                            System.out.println("phone2=" + phone);

                            // Numbers with fewer than 10 digits are ignored. Longer ones keep
                            // their last 10 digits, so "15550102345" becomes "5550102345".
                            if (phone.length() >= 10) {

                                if (phone.length() > 10) {
                                    phone = phone.substring(phone.length() - 10);
                                }

                                eleedtmobile.setText("" + phone);

                            } else {

                                System.out.println("else phone1 length small");

                            }

                        }
                        // Closed only after a successful read; if getString throws, the catch
                        // skips this close.
                        c.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Sends the confirmed payment URL off the UI thread and reports the portal's raw reply in a
     * dialog.
     */
    class Downloader extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the fragment-wide dialog created in onCreateView, not the local ones used by
            // the other requests.
            progressDialog.show();
        }

        protected String doInBackground(String... item) {

            // Fetches the response body for the single URL passed to execute.
            return Download.getText(item[0]);
        }

        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            System.out.println("------>recharge" + s);

            final String finalShowconfirmstr = s;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            builder.setMessage(finalShowconfirmstr).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();

                    // After the reply is acknowledged, the screen goes back to the utility list;
                    // the transaction is on the back stack, so Back returns here.
                    replaceFragment(new New_UtilityFragment(), R.id.container, New_UtilityFragment.class.getName());

                }
            });
            AlertDialog alert = builder.create();
            alert.show();


        }
    }

    /**
     * Looks up the service's code for a provider flag: "cyberplat", "apibox" or "mplan" pick
     * CyberPlatCode, ApiBoxCode or MplanCode from the first Data entry. Any other flag, a null
     * response, a network error or a parse error returns "". It blocks on the network, so callers
     * must run it off the UI thread.
     */
    private String checkServiceName(String servicename, String flag) throws Exception {

        String code = "";


        try {

            // The service name is URL-encoded before substitution, so names with spaces or symbols
            // stay within one parameter.
            String urloperator = "https://portal.example/ReCharge/androidapi.asmx/BillFetchServiceCodeByServicename?MobileNo=<mob>&PinNo=<pin>&servicename=<servicename>".replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pin>", Apputils.RECHARGE_REQUEST_PIN).replaceAll("<servicename>", URLEncoder.encode(servicename));


            String res = CustomHttpClient.executeHttpGet(urloperator);
            Log.e(TAG, "==res==" + res);
            // A null response skips parsing and returns the initial empty code.
            if (res != null) {
                try {

                    JSONObject jo = new JSONObject(res);
                    JSONArray jsonArray = jo.getJSONArray("Data");
                    // Only the first Data element is used; an empty array throws and is logged,
                    // leaving code as "".
                    JSONObject jsonObject2 = jsonArray.getJSONObject(0);

                    if (flag.equalsIgnoreCase("cyberplat")) {
                        code = jsonObject2.getString("CyberPlatCode");

                    } else if (flag.equalsIgnoreCase("apibox")) {

                        code = jsonObject2.getString("ApiBoxCode");

                    } else if (flag.equalsIgnoreCase("mplan")) {

                        code = jsonObject2.getString("MplanCode");

                    }


                } catch (Exception e) {
                    Log.e(TAG, "code[0] Exception " + e);
                }
            }

        } catch (Exception e) {

        }

        // Reaching this line with an empty string means no code was found, which the info buttons
        // treat as "not available".
        return code;
    }

    /**
     * Swaps mFragment into the container id and records the swap on the back stack under
     * mFragment.toString(). It needs an attached FragmentActivity host, since it uses
     * getSupportFragmentManager.
     */
    void replaceFragment(Fragment mFragment, int id, String tag) {
        FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        mTransaction.replace(id, mFragment);
        mTransaction.addToBackStack(mFragment.toString());
        mTransaction.commit();

    }
}
