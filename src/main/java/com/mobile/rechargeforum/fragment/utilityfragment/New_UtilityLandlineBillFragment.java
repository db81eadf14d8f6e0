/*
 * Shows a landline bill-payment screen: it loads the account's landline services into a spinner,
 * can fetch a customer's bill to prefill name and amount, and sends a payment command once the
 * user confirms. onCreateView inflates the layout, methodELE binds views and listeners, and
 * getServiceList fills serviceArrayList on a worker thread and posts back to a main-thread Handler
 * that attaches the adapter. The bill fetch uses the same thread-plus-Handler pattern, while the
 * payment runs in the Downloader AsyncTask with the shared progressDialog. Spinner positions index
 * straight into serviceArrayList, so the list and its adapter must keep the same order.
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
import android.os.Message;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.ContactBean;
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

public class New_UtilityLandlineBillFragment extends Fragment{
    /**
     * Log tag used by the bill-fetch, proceed and service-code lookups.
     */
    private String TAG = "BBPS_UtilityLandlineBillFragment";
    /**
     * Root view inflated in onCreateView; methodELE finds every widget through it, so it must be
     * assigned before methodELE runs.
     */
    View view;

    private Spinner elespinoperator;
    private EditText eleedtmobile, eleedtcycle, eleedtunit, eleedtamount, eleedtusername, eleedtusermobile;

    /**
     * Shared non-cancelable wait dialog that Downloader shows and dismisses around the payment
     * request; the service-list and bill-fetch calls build their own local dialogs instead.
     */
    ProgressDialog progressDialog;

    private List<ContactBean> listc = new ArrayList<>();
    private List<String> nameListc = new ArrayList<>();
    /**
     * Payment URL built in the proceed handler and read later, when the confirm dialog's OK button
     * starts Downloader.
     */
    private String Utility_Urlee;
    private String cnumberc = "", fetchednumberc = "", stropp = "";
    private ArrayAdapter<String> adapterc;

    /**
     * Landline services in the order received; spinner position i maps to element i, so the list
     * is refilled only together with a fresh adapter.
     */
    private ArrayList<ModelService> serviceArrayList = new ArrayList<>();
    ServiceAdapter adapter;

    public New_UtilityLandlineBillFragment() {
        //blank constructor
    }

    /**
     * Factory that stores the given text in the arguments bundle under the key msg.
     */
    public static New_UtilityLandlineBillFragment newInstance(String text) {
        New_UtilityLandlineBillFragment f = new New_UtilityLandlineBillFragment();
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
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_electricity, container,
                false);
        ButterKnife.bind(this, view);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        // methodELE binds the spinner and edit fields that the network replies later write to, so
        // the view lookup runs before getServiceList starts its request.
        addComponent();
        methodELE();
        getServiceList();
        return view;
    }

    /**
     * Requests the account's in-use services, keeps entries whose Category equals LandLineBill
     * ignoring case, and installs them as the spinner adapter. The anonymous Thread's field
     * initialisers run on the calling main thread, so the Handler is bound to the main looper and
     * handleMessage can update views while run does the blocking GET on the worker thread.
     */
    private void getServiceList() {
        // Cleared first so a repeat call does not append duplicates behind the old entries.
        serviceArrayList.clear();
        final String urloperator = "https://service-host.example/ReCharge/androidapi.asmx/ServiceInUseList?MobileNo=<mob>&PinNo=<pin>"
                .replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO)
                .replace("<pin>", Apputils.RECHARGE_REQUEST_PIN);
        final String parameter22 = urloperator;

        // Local dialog that shadows the field; the handler dismisses it whatever the outcome of
        // the request.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();

            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    switch (grpmsg2.what) {
                        case 2:
                            progressDialog.dismiss();

                            // An empty resp means the request threw or returned nothing; the list
                            // then stays empty and the spinner gets no adapter.
                            if (!resp.equalsIgnoreCase("")) {
                                try {
                                    JSONObject jsonObject = new JSONObject(resp);
                                    // Expected shape is an object holding a Data array of service
                                    // objects. A missing key or bad JSON lands in the empty catch
                                    // before the adapter is set, keeping any entries already
                                    // added.
                                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        if (jsonObject1.getString("Category").equalsIgnoreCase("LandLineBill")) {
                                            ModelService modelService = new ModelService();
                                            modelService.setId(jsonObject1.getString("Id"));
                                            modelService.setServiceName(jsonObject1.getString("ServiceName"));
                                            modelService.setDisplayServiceName(jsonObject1.getString("DisplayServiceName"));
                                            modelService.setCircleImg(jsonObject1.getString("CircleImg"));
                                            modelService.setCategory(jsonObject1.getString("Category"));
                                            serviceArrayList.add(modelService);
                                        }
                                    }

                                    // The adapter wraps the same list instance, so spinner
                                    // position i is always serviceArrayList.get(i) for the click
                                    // handlers below.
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

            // grpresp.what is set before the GET, so exactly one message with what 2 is sent even
            // when the request throws, and the dialog is always dismissed.
            public void run() {
                try {
                    grpresp.what = 2;
                    // Blocking GET; it belongs here because run executes on the worker thread
                    // rather than the main thread.
                    resp = CustomHttpClient.executeHttpGet(parameter22);
                    System.out.println("oper==" + resp);
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", "");
                    grpresp.setData(b);
                    e.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }
        }.start();
    }

    /**
     * Looks up the form widgets and wires the operator spinner, contact picker, bill-fetch and
     * proceed buttons. The city, cycle and billing-unit rows are local views captured by the
     * listeners, which toggle their visibility.
     */
    private void methodELE() {
        elespinoperator = view.findViewById(R.id.elespinoperator);
        eleedtmobile = view.findViewById(R.id.eleedtmobile);

        LinearLayout linearcity = view.findViewById(R.id.linearcity);
        Spinner elespincity = view.findViewById(R.id.elespincity);
        LinearLayout linearcycle = view.findViewById(R.id.linearcycle);
        eleedtcycle = view.findViewById(R.id.eleedtcycle);
        LinearLayout linearbillunit = view.findViewById(R.id.linearbillunit);
        eleedtunit = view.findViewById(R.id.eleedtunit);
        eleedtamount = view.findViewById(R.id.eleedtamount);
        eleedtusername = view.findViewById(R.id.eleedtusername);
        eleedtusermobile = view.findViewById(R.id.eleedtusermobile);

        Button elebtnphbook = view.findViewById(R.id.elebtnphbook);
        Button elebtnproceed = view.findViewById(R.id.elebtnproceed);
        Button elebtncustinfo = view.findViewById(R.id.elebtncustinfo);
        Button elebtncustinfo2 = view.findViewById(R.id.elebtncustinfo2);
        // Only the single customer-info button is active on this screen.
        elebtncustinfo2.setVisibility(View.GONE);

        eleedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 8)});

        // Any selection hides the city, cycle and billing-unit rows; the proceed handler shows the
        // rows for the services that need them.
        elespinoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                linearcity.setVisibility(View.GONE);
                linearcycle.setVisibility(View.GONE);
                linearbillunit.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        elebtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 5 is matched in onActivityResult; the phone content type makes the
                // picker return a phone data row whose NUMBER column can be queried.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 5);
            }
        });

        elebtncustinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bounds check covers no selection (-1) and a spinner whose service list has
                // not loaded yet.
                int posselection = elespinoperator.getSelectedItemPosition();
                if (posselection < 0 || posselection >= serviceArrayList.size()) {
                    Toast.makeText(getActivity(), "Please select a service.", Toast.LENGTH_LONG).show();
                    return;
                }
                // This local stropp shadows the field of the same name and is captured by the
                // handler below for the dialog heading.
                String stropp = serviceArrayList.get(posselection).getServiceName();

                if (stropp.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Customer Info not available for " + stropp, Toast.LENGTH_LONG).show();
                    return;
                }

                final String mob3 = eleedtmobile.getText().toString().trim();
                if (mob3.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Number.", Toast.LENGTH_LONG).show();
                    return;
                }

                // Bill-fetch URL: the account number typed in eleedtmobile and the service name
                // are URL-encoded, and additionalparameter is sent empty.
                String urloperator = "https://service-host.example/ReCharge/bbpsapibox.asmx/BillFetch?MobileNo=<mob>&PinNo=<pin>&servicename=<servicename>&accountnumber=<accountnumber>&additionalparameter="
                        .replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO)
                        .replace("<pin>", Apputils.RECHARGE_REQUEST_PIN)
                        .replace("<accountnumber>", URLEncoder.encode(mob3))
                        .replaceAll("<servicename>", URLEncoder.encode(stropp));
                final String parameter22 = urloperator;

                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setIcon(R.drawable.smallicon);
                progressDialog.setTitle("Sending Request!!!");
                progressDialog.setMessage("Please Wait...");
                progressDialog.show();
                new Thread() {
                    String resp = "";
                    Message grpresp = Message.obtain();

                    // Built during Thread construction on the main thread, so the reply is parsed
                    // and displayed on the main looper.
                    private Handler grpmessageHandler2 = new Handler() {
                        @Override
                        public void handleMessage(Message grpmsg2) {
                            super.handleMessage(grpmsg2);
                            switch (grpmsg2.what) {
                                case 2:
                                    progressDialog.dismiss();

                                    if (!resp.equalsIgnoreCase("")) {
                                        try {
                                            Log.e(TAG, "resp   " + resp);
                                            // Expected shape: response holds CustomerID and
                                            // due_amt plus a BillDetail object with CustomerName,
                                            // DueDate, BillDate and Amount; any missing key falls
                                            // to the catch and shows the unavailable toast without
                                            // opening the dialog.
                                            JSONObject jsonObject1 = new JSONObject(resp).getJSONObject("response");
                                            String CustomerID = jsonObject1.getString("CustomerID");
                                            String due_amt = jsonObject1.getString("due_amt");

                                            JSONObject jsonObject2 = jsonObject1.getJSONObject("BillDetail");
                                            String CustomerName = jsonObject2.getString("CustomerName");
                                            String DueDate = jsonObject2.getString("DueDate");
                                            String BillDate = jsonObject2.getString("BillDate");
                                            String Amount = jsonObject2.getString("Amount");

                                            // Reuses a customer-info layout whose TextView ids
                                            // carry other names; each one is given a landline
                                            // meaning through the labels set below.
                                            final Dialog dialog = new Dialog(getActivity());
                                            dialog.getWindow();
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.fastagcustinfodialog);
                                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                            dialog.setCancelable(true);

                                            TextView textcustinfottl = dialog.findViewById(R.id.textcustinfottl);
                                            TextView textdthoperator = dialog.findViewById(R.id.textdthoperator);
                                            TextView textdthcustname = dialog.findViewById(R.id.textdthcustname);
                                            TextView textdthstatus = dialog.findViewById(R.id.textdthstatus);
                                            TextView textdthmonthrech = dialog.findViewById(R.id.textdthmonthrech);
                                            TextView textdthbalance = dialog.findViewById(R.id.textdthbalance);
                                            TextView textdthplan = dialog.findViewById(R.id.textdthplan);
                                            TextView textdthnextrech = dialog.findViewById(R.id.textdthnextrech);
                                            Button textdthcustclose = dialog.findViewById(R.id.textdthcustclose);

                                            textcustinfottl.setText("Landline Customer Info");
                                            textdthoperator.setText(CustomerID + " - " + stropp);
                                            textdthcustname.setText("Name : " + CustomerName);
                                            textdthstatus.setText("");
                                            // Non-breaking spaces are removed explicitly because
                                            // String.trim only strips characters up to U+0020.
                                            textdthmonthrech.setText("Bill Amount : " + due_amt.replace("\u00a0", "").trim());
                                            textdthbalance.setText("Bill Date : " + BillDate);
                                            textdthplan.setText("Due Date : " + DueDate);
                                            textdthnextrech.setText("");

                                            // Prefills the customer name so the proceed step's
                                            // name check passes without typing.
                                            eleedtusername.setText("" + CustomerName.trim());

                                            // Strips formatting so the text can be parsed: for
                                            // example Rs. 1,234.50 becomes 1234.50.
                                            String amtwithdot = "" + Amount
                                                    .replace("\u00a0", "")
                                                    .replace(" ", "")
                                                    .replace(",", "")
                                                    .replace("Rs.", "")
                                                    .trim();
                                            // \h matches horizontal whitespace, including
                                            // characters trim leaves behind, and removes any
                                            // leading or trailing run of it.
                                            amtwithdot = amtwithdot.replaceAll("(^\\h*)|(\\h*$)", "");

                                            try {
                                                // Rounds up to a whole number and locks the field:
                                                // 1234.50 becomes 1235, while 1234.00 stays 1234. If
                                                // parsing fails, for example on text containing
                                                // letters, the catch shows the raw string and leaves
                                                // the field editable.
                                                double mtroun = Math.ceil(Double.parseDouble(amtwithdot));
                                                int xval = (int) mtroun;
                                                eleedtamount.setText("" + xval);
                                                eleedtamount.setEnabled(false);
                                            } catch (Exception e) {
                                                eleedtamount.setText("" + amtwithdot);
                                                eleedtamount.setEnabled(true);
                                            }

                                            System.out.println("amttext==" + amtwithdot);

                                            textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.show();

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

                    // Same contract as the service-list thread: one what 2 message, with resp
                    // empty after any exception.
                    public void run() {
                        try {
                            grpresp.what = 2;
                            resp = CustomHttpClient.executeHttpGet(parameter22);
                            System.out.println("oper==" + resp);
                            Bundle b = new Bundle();
                            b.putString("text", "");
                            grpresp.setData(b);
                        } catch (Exception e) {
                            Bundle b = new Bundle();
                            b.putString("text", "");
                            grpresp.setData(b);
                            e.printStackTrace();
                            resp = "";
                        }
                        grpmessageHandler2.sendMessage(grpresp);
                    }
                }.start();

            }
        });

        // Validates the form, builds a BP command string and asks for confirmation before the
        // payment request is sent.
        elebtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Spaces and hyphens in the name become underscores because the command fields
                // built below are joined with hyphens.
                String username = eleedtusername.getText().toString().trim().replace(" ", "_").replace("-", "_");
                String usermob = eleedtusermobile.getText().toString().trim();
                String mob = eleedtmobile.getText().toString().trim();
                String amnt = eleedtamount.getText().toString().trim();



                int optselection = elespinoperator.getSelectedItemPosition();


                // Checks stop at the first empty field; the amount's value is not range-checked
                // here.
                if (mob.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Number.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (username.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Customer Name.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (usermob.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Customer Mobile.", Toast.LENGTH_LONG).show();
                    return;
                }

                if (amnt.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Amount.", Toast.LENGTH_LONG).show();
                    return;
                }

                String mmsg, showconfirmstr, cycleb, unitb;

                // The service check runs after the field checks, so a missing service is reported
                // only once the fields are filled.
                if (optselection < 0 || optselection >= serviceArrayList.size()) {
                    Toast.makeText(getActivity(), "Please select a service.", Toast.LENGTH_LONG).show();
                    return;
                }
                String opp = serviceArrayList.get(optselection).getServiceName();

                // Names are compared ignoring case; only the three services below get extra
                // fields, and every other service uses NA placeholders.
                if (opp.equalsIgnoreCase("TorrentPower")) {
                    elespincity.getSelectedItemPosition();
                    String selectedCirclenm = serviceArrayList.get(optselection).getServiceName();

                    // Fields are account, service name, NA, name and mobile, joined with hyphens.
                    mmsg = mob + "-" + selectedCirclenm + "-NA-" + username + "-" + usermob;
                    Log.e(TAG, "mmsg  " + mmsg);
                    showconfirmstr = "BP " + opp + " " + mmsg + " " + amnt + " " + Apputils.RECHARGE_REQUEST_PIN;

                } else if (opp.equalsIgnoreCase("MSEDCLimited")) {
                    cycleb = eleedtcycle.getText().toString().trim();
                    unitb = eleedtunit.getText().toString().trim();

                    if (cycleb.length() <= 0) {
                        Toast.makeText(getActivity(), "Invalid Cycle.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (unitb.length() <= 0) {
                        Toast.makeText(getActivity(), "Invalid Billing Unit.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Example: account 12345, cycle 07, unit 4521, name A_B and mobile 999 give
                    // 12345-07-4521-A_B-999.
                    mmsg = mob + "-" + cycleb + "-" + unitb + "-" + username + "-" + usermob;
                    Log.e(TAG, "mmsg  " + mmsg);
                    showconfirmstr = "BP " + opp + " " + mmsg + " " + amnt + " " + Apputils.RECHARGE_REQUEST_PIN;

                    // Shows the cycle and billing-unit rows for this service; the next spinner
                    // selection hides them again.
                    linearcity.setVisibility(View.GONE);
                    linearcycle.setVisibility(View.VISIBLE);
                    linearbillunit.setVisibility(View.VISIBLE);

                } else if (opp.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {
                    cycleb = eleedtcycle.getText().toString().trim();

                    if (cycleb.length() <= 0) {
                        Toast.makeText(getActivity(), "Invalid Sub Division No.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    mmsg = mob + "-" + cycleb + "-NA-" + username + "-" + usermob;
                    Log.e(TAG, "mmsg  " + mmsg);
                    showconfirmstr = "BP " + opp + " " + mmsg + " " + amnt + " " + Apputils.RECHARGE_REQUEST_PIN;

                    linearcity.setVisibility(View.GONE);
                    linearcycle.setVisibility(View.VISIBLE);
                    // The cycle field is relabelled to take the sub-division number for this
                    // service.
                    eleedtcycle.setHint("Sub Division No");
                    linearbillunit.setVisibility(View.GONE);

                } else {
                    // Example: account 12345, name A_B, mobile 999, service X and amount 100 give
                    // mmsg 12345-NA-NA-A_B-999 and the command BP X 12345-NA-NA-A_B-999 100
                    // followed by the PIN.
                    mmsg = mob + "-NA-NA-" + username + "-" + usermob;
                    Log.e(TAG, "mmsg  " + mmsg);
                    showconfirmstr = "BP " + opp + " " + mmsg + " " + amnt + " " + Apputils.RECHARGE_REQUEST_PIN;
                }

                // Inputs are cleared and the amount unlocked before the dialog appears, so they
                // end up empty whether the user confirms or cancels; the command is already built.
                eleedtmobile.setText("");
                eleedtamount.setText("");
                eleedtamount.setEnabled(true);

                // Only the command text is URL-encoded; the mobile number is appended as stored.
                Utility_Urlee = "https://service-host.example/ReCharge/APIs.aspx?Mob=" + Apputils.RECHARGE_REQUEST_MOBILENO + "&message=" + URLEncoder.encode(showconfirmstr) + "&source=ANDROID";
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm Details");
                builder.setMessage(showconfirmstr).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        Downloader paymentTask = new Downloader();
                        // On HONEYCOMB and later AsyncTask.execute runs tasks one after another,
                        // so the thread pool executor lets this task start without waiting behind
                        // other AsyncTasks.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            paymentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{Utility_Urlee});
                        } else {
                            paymentTask.execute(new String[]{Utility_Urlee});
                        }
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert1 = builder.create();
                alert1.show();
            }
        });
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Handles only the contact-picker result requested with code 5; cancelled picks and other
        // request codes are ignored.
        if (reqCode == 5 && resultCode == Activity.RESULT_OK) {
            try {
                Cursor cursor = null;
                String phone = "";
                Uri uri = data.getData();
                // Only the first row is read, and index 0 is NUMBER because it is the sole
                // projected column.
                cursor = getActivity().getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    phone = cursor.getString(0).trim();
                    System.out.println("phone1=" + phone);
                    // Keeps digits only, then the last ten: +1 (555) 010-2345 becomes 15550102345,
                    // then 5550102345. Fewer than ten digits leaves the field unchanged.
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
            } catch (Exception ep) {
                // Any failure, such as null result data, is printed and the field keeps its
                // previous text.
                ep.printStackTrace();
            }
        }
    }

    /**
     * Looks up a service's code by name with a blocking GET, so it must run off the main thread.
     * The flag picks the column from the first Data entry: cyberplat reads CyberPlatCode, apibox
     * reads ApiBoxCode, and any other flag yields an empty string. Exceptions are caught inside,
     * so failures also return an empty string.
     */
    private String checkServiceName(String servicename, String flag) throws Exception {
        String code = "";
        try {
            String urloperator = "https://service-host.example/ReCharge/androidapi.asmx/BillFetchServiceCodeByServicename?MobileNo=<mob>&PinNo=<pin>&servicename=<servicename>";

            urloperator = urloperator
                    .replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO)
                    .replace("<pin>", Apputils.RECHARGE_REQUEST_PIN)
                    .replaceAll("<servicename>", URLEncoder.encode(servicename));

            String res = CustomHttpClient.executeHttpGet(urloperator);

            Log.e(TAG, "==res==" + res);

            if (res != null) {

                try {
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray jsonArray2 = jsonObject.getJSONArray("Data");
                    // Only the first entry is read; an empty Data array throws here, is logged,
                    // and leaves the code empty.
                    JSONObject jsonObject2 = jsonArray2.getJSONObject(0);

                    if (flag.equalsIgnoreCase("cyberplat")) {
                        code = jsonObject2.getString("CyberPlatCode");
                    } else if (flag.equalsIgnoreCase("apibox")) {
                        code = jsonObject2.getString("ApiBoxCode");
                    }

                } catch (Exception e) {
                    Log.e(TAG, "code[0] Exception " + e);
                }
            }
        } catch (Exception ep) {
        }
        return code;
    }

    private void addComponent() {
    }

    /**
     * Swaps the given fragment into the container id and adds the transaction to the back stack
     * under the fragment's toString. getActivity supplies the fragment manager, so the fragment
     * must still be attached when this runs.
     */
    void replaceFragment(Fragment mFragment, int id, String tag) {
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();

        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        mTransaction.replace(id, mFragment);
        mTransaction.addToBackStack(mFragment.toString()); // Name this Fragment.
        mTransaction.commit();
    }


    /**
     * Sends the payment command URL passed as its first argument and shows the server's text reply
     * in an Info dialog, wrapping the request in the shared progressDialog field.
     */
    class Downloader extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on a background thread; only strings[0] is read.
            return Download.getText(strings[0]);
        }


        @Override
        protected void onPostExecute(String s) {
            // Back on the main thread; the reply is shown as returned, and OK replaces this screen
            // with New_UtilityFragment in R.id.container.
            progressDialog.dismiss();
            System.out.println("------>recharge" + s);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Info");
            builder.setMessage(s).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    replaceFragment(new New_UtilityFragment(), R.id.container,
                            New_UtilityFragment.class.getName());
                }
            });
            AlertDialog alert1 = builder.create();
            alert1.show();
        }

    }

}
