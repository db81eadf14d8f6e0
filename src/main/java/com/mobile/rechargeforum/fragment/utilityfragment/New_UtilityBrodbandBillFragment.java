/*
 * Lets a user pay a broadband bill from a form. When the view is created, it loads the service
 * list from a remote endpoint, keeps only the entries whose Category is BroadbandBill, and fills
 * the service spinner with them. The customer-info button fetches the bill for the typed account
 * number and selected service, fills in the customer name and a rounded-up amount, and shows the
 * details in a dialog. The proceed button validates the form, builds a space-separated "BP"
 * command string, asks for confirmation and sends it through Downloader, whose result dialog swaps
 * back to New_UtilityFragment. Network work runs off the main thread and returns through Handlers
 * or AsyncTask callbacks. Spinner positions index into the shared serviceArrayList, so that list
 * must be loaded before either button uses the selection.
 */
package com.mobile.rechargeforum.fragment.utilityfragment;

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

public class New_UtilityBrodbandBillFragment extends Fragment {


private String TAG = "UtilitybillsFragment";
private EditText eleedtmobile, eleedtamount, eleedtunit, eleedtusername, eleedtusermobile, eleedtcycle;
/**
 * Non-cancelable dialog created in onCreateView and shown and dismissed only by Downloader; the
 * two request threads each build their own local dialog instead.
 */
ProgressDialog progressDialog;
View view;
private Spinner elespinoperator;
private List<ContactBean> listc = new ArrayList<>();
private List<String> nameListc = new ArrayList<>();
private String cnumberc = "", fetchednumberc = "";
private ArrayAdapter<String> adapterc;
private String Utility_Urlee;
private String stropp="";
/**
 * Broadband services in spinner order, cleared and refilled by getServiceList; both button
 * handlers read it with the spinner's selected position as the index.
 */
private ArrayList<ModelService> serviceArrayList = new ArrayList<>();
ServiceAdapter adapter;

/**
 * Stores the given text in the arguments bundle under the key "msg".
 */
public static New_UtilityBrodbandBillFragment newInstance(String text) {

    New_UtilityBrodbandBillFragment f = new New_UtilityBrodbandBillFragment();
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
    // The layout is shared with the electricity form, which is why the widget ids and field names
    // refer to electricity rows such as city, cycle and bill unit.
    view = inflater.inflate(R.layout.fragment_electricity, container, false);
    ButterKnife.bind(this, view);
    Log.e(TAG, Apputils.RECHARGE_REQUEST_MOBILENO);


    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setMessage("Please wait.....");
    progressDialog.setCancelable(false);


    // Order matters here: methodELE looks up every widget through the view field assigned above,
    // and getServiceList comes after it because its handler sets the adapter on elespinoperator.
    addComponent();

    methodELE();
    getServiceList();
    return view;
}

/**
 * Fetches the services in use for the stored mobile number and PIN, then fills the spinner on the
 * main thread when the response arrives.
 */
private void getServiceList() {

    // Cleared first so that repeated calls do not append duplicate services behind the old ones.
    serviceArrayList.clear();


    String urloperator = "https://billpay.example/ReCharge/androidapi.asmx/ServiceInUseList?MobileNo=<mob>&PinNo=<pin>"
            .replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO)
            .replace("<pin>", Apputils.RECHARGE_REQUEST_PIN);
    final String parameter22 = urloperator;
    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
    progressDialog.setIcon(R.drawable.smallicon);
    progressDialog.setTitle("Sending Request!!!");
    progressDialog.setMessage("Please Wait...");
    progressDialog.show();
    new Thread() {
        String resp = "";
        Message grpresp = Message.obtain();


        // The Handler is created in a field initializer, which runs while the Thread object is
        // constructed on the calling UI thread, so handleMessage runs on the main thread and may
        // touch views.
        private Handler grpmessageHandler2 = new Handler() {
            @Override
            public void handleMessage(Message grpmsg2) {
                super.handleMessage(grpmsg2);
                switch (grpmsg2.what) {
                    case 2:
                        progressDialog.dismiss();
                        // An empty response means the request failed or returned nothing; the
                        // spinner is then left without an adapter and no message is shown.
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                JSONObject jboj2 = new JSONObject(resp);
                                JSONArray jarr = jboj2.getJSONArray("Data");
                                // keep only the broadband services
                                for (int i = 0; i < jarr.length(); i++) {
                                    JSONObject jobj = jarr.getJSONObject(i);
                                    // Only entries in the BroadbandBill category are kept, so the
                                    // spinner shows broadband services alone.
                                    if(jobj.getString("Category").equalsIgnoreCase("BroadbandBill")) {
                                        ModelService modelService = new ModelService();
                                        modelService.setId(jobj.getString("Id"));
                                        modelService.setServiceName(jobj.getString("ServiceName"));
                                        modelService.setDisplayServiceName(jobj.getString("DisplayServiceName"));
                                        modelService.setCircleImg(jobj.getString("CircleImg"));
                                        modelService.setCategory(jobj.getString("Category"));
                                        serviceArrayList.add(modelService);
                                    }


                                }


                                // The adapter is built after the loop, so a missing key in any
                                // entry jumps to the catch before the spinner receives a list.
                                adapter = new ServiceAdapter(getActivity(), R.layout.spinner, serviceArrayList);

                                elespinoperator.setAdapter(adapter);
                                adapter.notifyDataSetChanged();


                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Service list not available", Toast.LENGTH_LONG).show();
                            }
                        }





                        break;
                }


            }

        };

        public void run() {
            try {
                // The message code is set before the request, so both the success path and the
                // failure path deliver what == 2 to the handler.
                grpresp.what = 2;
                resp = CustomHttpClient.executeHttpGet(parameter22);

                System.out.println("oper==" + resp);
                Bundle b = new Bundle();
                b.putString("text", "");
                grpresp.setData(b);
            } catch (final Exception ex) {
                Bundle b = new Bundle();
                b.putString("text", "");
                grpresp.setData(b);
                ex.printStackTrace();
                // Resetting resp to empty on failure sends the handler into its no-parse branch
                // instead of parsing a partial value.
                resp = "";
            }
            grpmessageHandler2.sendMessage(grpresp);
        }

    }.start();

}

/**
 * Looks up the form widgets and wires the spinner and the three buttons; the city, cycle and
 * bill-unit rows stay local and are captured by the listeners as effectively final variables.
 */
private void methodELE() {
    elespinoperator = (Spinner) view.findViewById(R.id.elespinoperator);
    eleedtmobile = (EditText) view.findViewById(R.id.eleedtmobile);

    LinearLayout linearcity = (LinearLayout) view.findViewById(R.id.linearcity);
    Spinner elespincity = (Spinner) view.findViewById(R.id.elespincity);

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
    elebtncustinfo2.setVisibility(View.GONE);
    eleedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 8)});


    elespinoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id) {

            // Every selection hides the extra rows and unlocks the amount, so an amount locked by
            // an earlier bill fetch can be edited again after switching services.
            linearcity.setVisibility(View.GONE);
            linearcycle.setVisibility(View.GONE);
            linearbillunit.setVisibility(View.GONE);
            eleedtamount.setEnabled(true);

        }


        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }


    });


    elebtnphbook.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Request code 5 is the one matched in onActivityResult, which copies the picked
            // contact's number into the account field.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, 5);
        }
    });


    elebtncustinfo.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {


            // AdapterView reports -1 when nothing is selected, for example when the service list
            // is empty or failed to load.
            int posselection = elespinoperator.getSelectedItemPosition();
            if (posselection < 0) {
                Toast.makeText(getActivity(), "Please select a service.", Toast.LENGTH_LONG).show();
                return;
            }
            String stropp = serviceArrayList.get(posselection).getServiceName();
            if(stropp.equalsIgnoreCase("")){
                Toast.makeText(getActivity(), "Customer Info not available for "+stropp, Toast.LENGTH_LONG).show();
                return;
            }
            String mob3 = eleedtmobile.getText().toString().trim();
            if (mob3.length() <= 0) {
                Toast.makeText(getActivity(), "Invalid Number.", Toast.LENGTH_LONG).show();
                return;
            }


            // Only the account number and service name are URL-encoded; additionalparameter is
            // sent empty. replaceAll treats the placeholder as a regex, but it contains no special
            // characters and so matches literally.
            String urloperator = "https://billpay.example/ReCharge/bbpsapibox.asmx/BillFetch?MobileNo=<mob>&PinNo=<pin>&servicename=<servicename>&accountnumber=<accountnumber>&additionalparameter="
                    .replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO)
                    .replace("<pin>", Apputils.RECHARGE_REQUEST_PIN).replace("<accountnumber>", URLEncoder.encode(mob3))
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


                private Handler grpmessageHandler2 = new Handler() {
                    @Override
                    public void handleMessage(Message grpmsg2) {
                        super.handleMessage(grpmsg2);
                        switch (grpmsg2.what) {
                            case 2:
                                // Runs on the main thread for the same reason as in
                                // getServiceList: the Handler belongs to the thread that
                                // constructed it.
                                progressDialog.dismiss();


                                if (!resp.equalsIgnoreCase("")) {
                                    try {
                                        Log.e(TAG, "resp   " + resp);

                                        JSONObject jboj2 = new JSONObject(resp);
                                        // Expects a "response" object holding CustomerID, due_amt
                                        // and a BillDetail object with CustomerName, DueDate,
                                        // BillDate and Amount; any missing key lands in the catch
                                        // below and shows the not-available toast.
                                        JSONObject jobj22 = jboj2.getJSONObject("response");
                                        String CustomerID = jobj22.getString("CustomerID");
                                        String due_amt = jobj22.getString("due_amt");
                                        JSONObject jobj222= jobj22.getJSONObject("BillDetail");
                                        String CustomerName = jobj222.getString("CustomerName");
                                        String DueDate = jobj222.getString("DueDate");
                                        String BillDate = jobj222.getString("BillDate");
                                        String Amount= jobj222.getString("Amount");




                                        // The fetched values are placed into the text views of the
                                        // fastagcustinfodialog layout, whose ids carry DTH names;
                                        // each view's label is set here, and the status and
                                        // next-recharge views are blanked.
                                        final Dialog dialog = new Dialog(getActivity());
                                        final Window window = dialog.getWindow();
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.fastagcustinfodialog);
                                        dialog.getWindow().setLayout(
                                                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                                        dialog.setCancelable(true);
                                        final TextView textcustinfottl = (TextView) dialog.findViewById(R.id.textcustinfottl);
                                        final TextView textdthoperator = (TextView) dialog.findViewById(R.id.textdthoperator);
                                        final TextView textdthcustname = (TextView) dialog.findViewById(R.id.textdthcustname);
                                        final TextView textdthstatus = (TextView) dialog.findViewById(R.id.textdthstatus);
                                        final TextView textdthmonthrech = (TextView) dialog.findViewById(R.id.textdthmonthrech);
                                        final TextView textdthbalance = (TextView) dialog.findViewById(R.id.textdthbalance);
                                        final TextView textdthplan = (TextView) dialog.findViewById(R.id.textdthplan);
                                        final TextView textdthnextrech = (TextView) dialog.findViewById(R.id.textdthnextrech);

                                        final Button textdthcustclose = (Button) dialog.findViewById(R.id.textdthcustclose);
                                        textcustinfottl.setText("Broadband Customer Info");
                                        textdthoperator.setText(CustomerID+" - "+stropp);
                                        textdthcustname.setText("Name : "+CustomerName);
                                        textdthstatus.setText("");
                                        // Non-breaking spaces (U+00A0) are stripped so the amount
                                        // text does not show stray padding.
                                        textdthmonthrech.setText("Bill Amount : "+due_amt.replace("\u00a0","").trim());
                                        textdthbalance.setText("Bill Date : "+BillDate);
                                        textdthplan.setText("Due Date : "+DueDate);
                                        textdthnextrech.setText("");
                                        // Filling the customer name here lets the proceed
                                        // handler's name check pass without typing.
                                        eleedtusername.setText(""+CustomerName.trim());

                                        // Strips non-breaking spaces, ordinary spaces, commas, the
                                        // "Rs." prefix and horizontal whitespace at either end, so
                                        // "Rs. 1,234.50" becomes "1234.50".
                                        String amtwithdot = ""+Amount.replace("\u00a0","").replace(" ", "")
                                                .replace(",", "").replace("Rs.", "").trim()
                                                .replaceAll("(^\\h*)|(\\h*$)", "");
                                        // round the fetched amount up and lock the field
                                        try{
                                            // Rounds up to a whole number: "1234.50" gives ceil
                                            // 1235.0, the field shows "1235" and is disabled so
                                            // the fetched amount is submitted unchanged.
                                            double mtroun= Math.ceil(Double.parseDouble(amtwithdot));
                                            int xval=(int)mtroun;
                                            eleedtamount.setText(""+xval);
                                            eleedtamount.setEnabled(false);
                                        }catch(Exception ex){
                                            // If the cleaned text does not parse as a number, it
                                            // is shown as is and the field's enabled state is left
                                            // unchanged, so it can still be edited.
                                            eleedtamount.setText(amtwithdot);
                                        }
                                        System.out.println("amttext=="+amtwithdot);

                                        textdthcustclose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();

                                    }catch(Exception ex){
                                        ex.printStackTrace();
                                        Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                    }
                                }else{
                                    Toast.makeText(getActivity(), "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                }


                                break;
                        }


                    }

                };

                public void run() {
                    try {
                        grpresp.what = 2;
                        resp = CustomHttpClient.executeHttpGet(parameter22);

                        System.out.println("oper==" + resp);
                        Bundle b = new Bundle();
                        b.putString("text", "");
                        grpresp.setData(b);
                    } catch (final Exception ex) {
                        Bundle b = new Bundle();
                        b.putString("text", "");
                        grpresp.setData(b);
                        ex.printStackTrace();
                        resp = "";
                    }
                    grpmessageHandler2.sendMessage(grpresp);
                }

            }.start();


        }
    });


    elebtnproceed.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            String showconfirmstr = "";
            // Spaces and hyphens in the name become underscores because the command string uses
            // spaces between fields and hyphens inside the account part; for example, "A B"
            // becomes "A_B".
            String username = eleedtusername.getText().toString().trim().replace(" ", "_").replace("-", "_");
            String usermob = eleedtusermobile.getText().toString().trim();
            String mob = eleedtmobile.getText().toString().trim();
            String amnt = eleedtamount.getText().toString().trim();
            int optselection = elespinoperator.getSelectedItemPosition();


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


            // The selection is checked after the text fields, so a missing number or amount is
            // reported before a missing service.
            if (optselection < 0) {
                Toast.makeText(getActivity(), "Please select a service.", Toast.LENGTH_LONG).show();
                return;
            }
            String opp = serviceArrayList.get(optselection).getServiceName();
            if (opp.equalsIgnoreCase("TorrentPower")) {
                elespincity.getSelectedItemPosition();
                // This reads the same service name as opp, so the second account field of the
                // command is the service name itself.
                String selectedCirclenm= serviceArrayList.get(optselection).getServiceName();

                String mmsg = mob+"-"+selectedCirclenm+"-NA"+"-"+username+"-"+usermob;
                 Log.e(TAG,"mmsg  "+mmsg);

                // With mob "12345", username "A_B", usermob "999" and amount "500", this gives "BP
                // TorrentPower 12345-TorrentPower-NA-A_B-999 500" followed by the PIN.
                showconfirmstr = "BP "+ opp+" "+mmsg+" "+amnt+" "+Apputils.RECHARGE_REQUEST_PIN;
            } else if (opp.equalsIgnoreCase("MSEDCLimited")) {

                String cycleb = eleedtcycle.getText().toString().trim();
                String unitb = eleedtunit.getText().toString().trim();
                if (cycleb.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Cycle.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (unitb.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Billing Unit.", Toast.LENGTH_LONG).show();
                    return;
                }

                // The cycle and billing unit take the second and third account fields, giving for
                // example "12345-C1-U2-A_B-999".
                String mmsg = mob+"-"+cycleb+"-"+unitb+"-"+username+"-"+usermob;
                 Log.e(TAG,"mmsg  "+mmsg);

                showconfirmstr = "BP "+ opp+" "+mmsg+" "+amnt+" "+Apputils.RECHARGE_REQUEST_PIN;

                // The rows are made visible only after the fields were already read, so on this
                // click they reveal the inputs for the next attempt.
                linearcity.setVisibility(View.GONE);
                linearcycle.setVisibility(View.VISIBLE);
                linearbillunit.setVisibility(View.VISIBLE);
            }else if (opp.equalsIgnoreCase("JharkhandBijliVitranNigamLimited")) {

                // For this service the cycle field carries the sub-division number, which is
                // checked and placed in the second account field with "NA" for the third.
                String cycleb = eleedtcycle.getText().toString().trim();

                if (cycleb.length() <= 0) {
                    Toast.makeText(getActivity(), "Invalid Sub Division No.", Toast.LENGTH_LONG).show();
                    return;
                }


                String mmsg = mob+"-"+cycleb+"-NA"+"-"+username+"-"+usermob;
                 Log.e(TAG,"mmsg  "+mmsg);

                showconfirmstr = "BP "+ opp+" "+mmsg+" "+amnt+" "+Apputils.RECHARGE_REQUEST_PIN;

                linearcity.setVisibility(View.GONE);
                linearcycle.setVisibility(View.VISIBLE);
                eleedtcycle.setHint("Sub Division No");
                linearbillunit.setVisibility(View.GONE);
            }else{
                {
                    // Other services send "NA" for both extra fields: mob "12345", name "A_B",
                    // usermob "999" gives "12345-NA-NA-A_B-999".
                    String mmsg = mob+"-NA-NA"+"-"+username+"-"+usermob;
                    Log.e(TAG,"mmsg  "+mmsg);

                    showconfirmstr = "BP "+ opp+" "+mmsg+" "+amnt+" "+Apputils.RECHARGE_REQUEST_PIN;
                }
            }


            // The account and amount fields are cleared and unlocked before confirmation, so
            // cancelling the dialog still leaves an empty form.
            eleedtmobile.setText("");
            eleedtamount.setText("");
            eleedtamount.setEnabled(true);
            // Kept in a field because the OK listener reads it later, after this click handler has
            // returned.
            Utility_Urlee = "https://billpay.example/ReCharge/" +
                    "APIs.aspx?Mob=" + Apputils.RECHARGE_REQUEST_MOBILENO +
                    "&message=" + URLEncoder.encode(showconfirmstr) +
                    "&source=ANDROID";

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Confirm Details");
            builder.setMessage(showconfirmstr)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Downloader paymentTask = new Downloader();

                            // On API 11 and later, execute runs tasks one after another on a
                            // single serial executor, so the thread pool executor is named to run
                            // this task in parallel.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                paymentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Utility_Urlee);
                            else
                                paymentTask.execute(Utility_Urlee);

                        }
                    })
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    });


}


/**
 * Sends the built command URL in the background and shows the server's reply; it uses the outer
 * fragment's progressDialog and getActivity.
 */
class Downloader extends AsyncTask<String, Void, String> {
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {

        // Download.getText performs the request for the single URL passed to execute and returns
        // its response text.
        return Download.getText(params[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        progressDialog.dismiss();
        System.out.println("------>recharge" + s);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Info");
        builder.setMessage(s)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        // Confirming the reply replaces this form in R.id.container with
                        // New_UtilityFragment and adds the change to the back stack.
                        replaceFragment(new New_UtilityFragment(), R.id.container, New_UtilityFragment.class.getName());
                    }
                });

        builder.create().show();
    }
}


/**
 * Handles the contact picked by the phone-book button and writes its number, reduced to ten
 * digits, into the account field.
 */
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // -1 is Activity.RESULT_OK, so cancelled picks and other request codes are ignored.
    if (requestCode == 5 && resultCode == -1) {
        try {

            Uri uri = data.getData();
            // Only the NUMBER column is requested, so column index 0 below is that number.
            Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            try {
            if (cursor != null && cursor.moveToNext()) {
                String phone = cursor.getString(0).trim();

                System.out.println("phone1=" + phone);
                // Removes every non-digit, so brackets, spaces, hyphens and a leading plus sign
                // disappear.
                phone = phone.replaceAll("[\\D]", "").trim();
                System.out.println("phone2=" + phone);

                // keep only the last ten digits of the picked number
                if (phone.length() >= 10) {


                    // A twelve-digit result, such as a two-digit prefix followed by ten digits,
                    // keeps only its last ten digits; an exactly ten-digit result is used as is.
                    if (phone.length() > 10) {
                        phone = phone.substring(phone.length() - 10);

                        eleedtmobile.setText("" + phone);
                    } else {
                        eleedtmobile.setText("" + phone);
                    }


                } else {
                    // Numbers with fewer than ten digits are dropped and the field is left
                    // unchanged.
                    System.out.println("else phone1 length small");
                }

            }
            } finally {
                // Closing in finally releases the cursor even if reading the number throws.
                if (cursor != null) cursor.close();
            }

        } catch (Exception e) {
            // Any failure, such as a null Intent or URI, is only logged, and the field is left as
            // it was.
            e.printStackTrace();
        }
    }


}

/**
 * Looks up a provider code for a service name: it reads the first entry of "Data" and returns
 * CyberPlatCode for flag "cyberplat" or ApiBoxCode for flag "apibox". The request is blocking and
 * runs on the caller's thread, so it must be called off the main thread.
 */
private String checkServiceName(final String servicename, final String flag) throws Exception {

    String code = "";

    try {

        String urloperator = "https://billpay.example/ReCharge/androidapi.asmx/BillFetchServiceCodeByServicename?MobileNo=<mob>&PinNo=<pin>&servicename=<servicename>"
                .replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO)
                .replace("<pin>", Apputils.RECHARGE_REQUEST_PIN)
                .replaceAll("<servicename>", URLEncoder.encode(servicename));

        String res = CustomHttpClient.executeHttpGet(urloperator);


        Log.e(TAG, "==res==" + res);
        // Parse errors and network errors are both caught inside, so the method returns an empty
        // string rather than throwing.
        if (res != null) {
            try {
                JSONObject jboj2 = new JSONObject(res);
                JSONArray jarr = jboj2.getJSONArray("Data");
                // Only the first array element is used; an empty array throws here and ends in the
                // log statement, leaving code empty.
                JSONObject jobj2 = jarr.getJSONObject(0);
                if (flag.equalsIgnoreCase("cyberplat")) {
                    code = jobj2.getString("CyberPlatCode");
                } else if (flag.equalsIgnoreCase("apibox")) {
                    code = jobj2.getString("ApiBoxCode");
                }

            } catch (Exception ex) {
                Log.e(TAG, "code" + "[0]" + " Exception " + ex);

            }
        }
    } catch (Exception e) {

    }

    // Empty when the lookup failed, the flag matched neither name, or the key was missing.
    return code;
}


private void addComponent() {
}


/**
 * Replaces the contents of container id with mFragment, using the fragment's toString as the
 * back-stack entry name, so Back returns to this form.
 */
void replaceFragment(Fragment mFragment, int id, String tag) {
    FragmentTransaction mTransaction = getActivity().getSupportFragmentManager().beginTransaction();
    mTransaction.replace(id, mFragment);

    mTransaction.addToBackStack(mFragment.toString());
    mTransaction.commit();
}

}
