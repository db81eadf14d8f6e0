/*
 * Runs a gas-bill payment screen where the user picks an operator from a spinner or a searchable
 * dialog and enters a consumer or account number. The user can optionally fetch the bill to
 * prefill name and amount, then confirms a payment request. Three parallel arrays at the bottom
 * hold operator names, service codes and icons, all indexed by spinner position, with index 0 as a
 * placeholder. Network work runs off the UI thread: bill fetch and payment each use a background
 * Thread paired with a Handler built on the UI thread, and the balance uses an AsyncTask. The
 * balance text view doubles as the limit the proceed button checks, and each payment response
 * triggers a fresh balance fetch.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the form views as fields so the listeners created in onCreate and the helper methods below
 * can read and reset them.
 */
public class UtilityGASActivity extends Activity {

	/**
	 * The cycle and bill-unit fields are cleared by clearForm, but the selection listener hides
	 * their rows in every branch.
	 */
	private EditText rechedtmobile,rechedtamount,rechedtname,rechedtcycle,rechedtmobilecust,rechedtbillgroup,rechedtbillunit;
	private ImageView imageViewback;
	private Button rechbtnphbook,rechbtnproceed,rechbtnproceedcancel,utbtncustinfo,rechbtnphbookcust;
	private Spinner rechspinoperator;
	private TextView textuserbalance;
	/**
	 * Rows toggled by the operator selection listener; of the three, only the bill-group row is
	 * ever made visible, and only for the operator at index 1.
	 */
	private TableRow tablerowcycle,tablerowbillunit,tablerowbillgroup;

    /** Called when the activity is first created. */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every view is looked up before any listener is attached, because the listeners below and
        // showBalance, called last, read these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utilitygas_screen);
        PreferenceManager.getDefaultSharedPreferences(this);

        textuserbalance=(TextView)findViewById(R.id.textuserbalance);
        rechedtmobile=(EditText)findViewById(R.id.rechedtmobile);
        rechbtnphbook=(Button)findViewById(R.id.rechbtnphbook);
        rechedtname=(EditText)findViewById(R.id.rechedtname);
        rechedtamount=(EditText)findViewById(R.id.rechedtamount);
        rechspinoperator=(Spinner)findViewById(R.id.rechspinoperator);
        Button rechbtnhghtariff=(Button)findViewById(R.id.rechbtnhghtariff);
        utbtncustinfo=(Button)findViewById(R.id.utbtncustinfo);
        rechbtnproceed=(Button)findViewById(R.id.rechbtnproceed);
        rechbtnproceedcancel=(Button)findViewById(R.id.rechbtnproceedcancel);
        imageViewback=(ImageView)findViewById(R.id.imageViewback);

        tablerowcycle=(TableRow)findViewById(R.id.tablerowcycle);
        rechedtcycle=(EditText)findViewById(R.id.rechedtcycle);

        tablerowbillunit=(TableRow)findViewById(R.id.tablerowbillunit);
        rechedtbillunit=(EditText)findViewById(R.id.rechedtbillunit);

        tablerowbillgroup=(TableRow)findViewById(R.id.tablerowbillgroup);
        rechedtbillgroup=(EditText)findViewById(R.id.rechedtbillgroup);


        rechedtmobilecust=(EditText)findViewById(R.id.rechedtmobilecust);
        rechbtnphbookcust=(Button)findViewById(R.id.rechbtnphbookcust);

        // Position i in each of the three arrays refers to the same operator, and position 0 is
        // the 'Select Operator...' placeholder with an empty code.
        menuItemsoperatorHome=gasProviders1;
        mThumbIdsfinaloperator=gasProvidersImages1;
        menuItemsoperatorInfo=gasProvidershhcode;

        // The names go through Apputils and are split again on commas, so spinner positions stay
        // aligned with the code and icon arrays only while that round trip returns one entry per
        // operator.
        menuItemsoperatorHome=(Apputils.arrayToString(menuItemsoperatorHome)).split(",");
        // CustomAdapter draws each spinner row from a name and the icon resource at the same
        // index.
        CustomAdapter adapter = new CustomAdapter(UtilityGASActivity.this,R.layout.spinner, menuItemsoperatorHome, mThumbIdsfinaloperator);
        rechspinoperator.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Index 0 is the placeholder, which both the proceed and customer-info handlers reject.
        rechspinoperator.setSelection(0);


        // Opens a full-screen searchable list of operator names; tapping a name selects it in the
        // spinner and closes the dialog, so the spinner listener below still drives the field
        // layout.
        rechbtnhghtariff.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
                final Dialog viewDialog1123 = new Dialog(UtilityGASActivity.this);
                // Dims the activity behind the dialog; FEATURE_NO_TITLE has to be requested before
                // setContentView, which is why it comes first.
                viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout1123 = inflater.inflate(R.layout.contactsearchrecharge, null);
                viewDialog1123.setContentView(layout1123);
                viewDialog1123.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                try {
                    // A transparent window background lets the inflated layout's own shape show; a
                    // failure here only loses styling, so it is ignored.
                    viewDialog1123.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                } catch (Exception e) { }
                viewDialog1123.show();
                ListView listView =(ListView)layout1123.findViewById(R.id.ListView01);
                final EditText inputSearch = (EditText)layout1123.findViewById(R.id.EditText01);
                // The names are passed twice: the first list is what the rows show, the second is
                // the master list the filter searches and restores on an empty query.
                final String[] allbanklist=menuItemsoperatorHome;
                final operatorAdapter1 adapterbnk=new operatorAdapter1(
                        UtilityGASActivity.this,menuItemsoperatorHome,allbanklist, viewDialog1123);
                listView.setAdapter(adapterbnk);
                listView.setTextFilterEnabled(true);
                adapterbnk.notifyDataSetChanged();
                // Every keystroke re-filters the list; Filter works asynchronously and
                // publishResults swaps in the new rows.
                inputSearch.addTextChangedListener(new TextWatcher()
                {
                    public void afterTextChanged(Editable paramAnonymousEditable) {}

                    public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {}

                    public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
                    {
                        adapterbnk.getFilter().filter(paramAnonymousCharSequence);
                    }
                });

			}
		});


        // Adjusts the form to the chosen operator. It hides everything for the placeholder and
        // shows the customer-info button only when the operator has a non-empty service code. It
        // also shows the bill-group row only for the operator at index 1.
        rechspinoperator.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Both lookups use the same position, which relies on the name and code arrays
                // having the same length; both have 18 entries.
                String opp=menuItemsoperatorHome[position];
                String oppinfo=menuItemsoperatorInfo[position];
                if(position==0){
                    utbtncustinfo.setVisibility(View.GONE);

                    tablerowcycle.setVisibility(View.GONE);
                    tablerowbillunit.setVisibility(View.GONE);
                    tablerowbillgroup.setVisibility(View.GONE);
                }

                else{
                    if(oppinfo.equalsIgnoreCase("")){
                        utbtncustinfo.setVisibility(View.GONE);
                    }
                    else{
                        utbtncustinfo.setVisibility(View.VISIBLE);
                    }

                    // For this operator the number field holds an account number and a bill group
                    // is also needed. The same exact name is compared in the fetch and proceed
                    // handlers, so changing the string in the array changes all three branches.
                    if(opp.equalsIgnoreCase("MahanagarGasLimited")){
                        rechedtmobile.setHint("Account Number");
                        tablerowcycle.setVisibility(View.GONE);
                        tablerowbillunit.setVisibility(View.GONE);
                        tablerowbillgroup.setVisibility(View.VISIBLE);

                    }
                    else{
                        // Every other operator is identified by a consumer number alone.
                        rechedtmobile.setHint("Consumer Number");

                        tablerowcycle.setVisibility(View.GONE);

                        tablerowbillunit.setVisibility(View.GONE);

                        tablerowbillgroup.setVisibility(View.GONE);

                    }
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });





        // Fetches the pending bill for the entered number; on success it shows the bill in a
        // dialog and copies name and amount into the form.
        utbtncustinfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: empty number, placeholder operator, then missing service
                // code; each failure only shows a toast.
                String mob=rechedtmobile.getText().toString().trim();
                int optselection=rechspinoperator.getSelectedItemPosition();


                String opp=menuItemsoperatorHome[optselection];
                String oppinfo=menuItemsoperatorInfo[optselection];
                if(mob.length()<=0){
                    Toast.makeText(UtilityGASActivity.this, "Invalid Consumer/Acc No.", Toast.LENGTH_LONG).show();
                }
                else if(optselection==0){
                    Toast.makeText(UtilityGASActivity.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
                }
                else{


                    if(oppinfo.equalsIgnoreCase("")){
                        Toast.makeText(UtilityGASActivity.this, "Customer Info not available for "+opp, Toast.LENGTH_LONG).show();
                    }
                    else{

                        String url="";
                        String parameter="";

                        // Only this operator fills Option1, and it needs a non-empty bill group
                        // before any request is sent.
                        if(opp.equalsIgnoreCase("MahanagarGasLimited")){

                            String billgrp="";
                            billgrp=rechedtbillgroup.getText().toString().trim();
                            if(billgrp.length()<=0){
                                Toast.makeText(UtilityGASActivity.this, "Invalid Bill Group.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            else{
                                // The angle-bracket tokens are replaced one by one. The account
                                // number and bill group are URL-encoded, the other values are
                                // inserted as given, and Option2 is always empty.
                                url="https://billing.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?MobileNo=<mobile_number>&PinNo=<pinno>&ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
                                parameter = url.replaceAll("<srtyp>","GB");
                                parameter = parameter.replaceAll("<opnm>",oppinfo);
                                parameter = parameter.replaceAll("<accno>",URLEncoder.encode(mob));
                                parameter = parameter.replaceAll("<mobile_number>",Apputils.RECHARGE_REQUEST_MOBILENO);
                                parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN);
                                parameter = parameter.replaceAll("<op1>",URLEncoder.encode(billgrp));
                                parameter = parameter.replaceAll("<op2>","");

                            }
                        }
                        else{


                            // Same template with both options empty; for account 12345 the query
                            // ends AccountNumber=12345&Option1=&Option2=.
                            url="https://billing.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?MobileNo=<mobile_number>&PinNo=<pinno>&ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
                            parameter = url.replaceAll("<srtyp>","GB");
                            parameter = parameter.replaceAll("<opnm>",oppinfo);
                            parameter = parameter.replaceAll("<accno>",URLEncoder.encode(mob));
                            parameter = parameter.replaceAll("<mobile_number>",Apputils.RECHARGE_REQUEST_MOBILENO);
                            parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN);
                            parameter = parameter.replaceAll("<op1>","");
                            parameter = parameter.replaceAll("<op2>","");

                        }

                        // Copied into a final local so the anonymous Thread can read it.
                        final String parameter22=parameter;
                        // The progress dialog is dismissed in the handler, so it stays up until a
                        // response or failure is delivered.
                        final ProgressDialog progressDialog2 = ProgressDialog.show(UtilityGASActivity.this, "Sending Request!!!", "Please Wait...");
                        // The Thread's field initialisers, including the Handler, run in its
                        // constructor on the UI thread, so the Handler is tied to the main looper
                        // and handleMessage can touch views; only run() executes on the new
                        // thread.
                        Thread thread = new Thread() {
                            public void run() {
                                try {
                                    // what is set before the request so both the success path and
                                    // the exception path deliver message 2 and close the progress
                                    // dialog.
                                    grpresp.what = 2;
                                    String fnlurl=parameter22;
                                    resp = CustomHttpClient.executeHttpGet(fnlurl);
                                    System.out.println("oper=="+resp);
                                    Bundle b = new Bundle();
                                    b.putString("text", grptext);
                                    grpresp.setData(b);
                                } catch (Exception e) {
                                    Bundle b = new Bundle();
                                    b.putString("text", grptext);
                                    grpresp.setData(b);
                                    e.printStackTrace();
                                    // An empty response makes the handler show 'Customer Info Not
                                    // Available'.
                                    resp = "";
                                }
                                grpmessageHandler2.sendMessage(grpresp);

                            }

                            // Message and response live on the Thread object so run() can fill
                            // them and the handler can read resp after delivery.
                            Message grpresp =Message.obtain();
                            String grptext = "";
                            String resp="";
                            private Handler grpmessageHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message grpmsg2) {
                                    super.handleMessage(grpmsg2);
                                    switch (grpmsg2.what) {
                                        case 2:
                                            progressDialog2.dismiss();

                                            if(!resp.equalsIgnoreCase("")){
                                                try {
                                                    // Wrapping the body in brackets turns one JSON
                                                    // object into a one-element array, e.g. {"Name":"A"}
                                                    // becomes [{"Name":"A"}]. A body that is already an
                                                    // array becomes a nested array, so getJSONObject
                                                    // throws and the catch shows the not-available
                                                    // toast.
                                                    resp = '[' + resp + ']';
                                                    JSONArray ja = new JSONArray(resp);
                                                    for (int i = 0; i < ja.length(); i++) {
                                                        JSONObject jo = (JSONObject) ja.getJSONObject(i);
                                                        // Each field is read in its own try, so a missing
                                                        // key blanks only that field instead of abandoning
                                                        // the dialog.
                                                        String Message="",custname="",billamount="",billdate="",billduedate="";
                                                        try{
                                                            Message=jo.getString("Message").trim();
                                                        }catch(Exception e){
                                                            Message="";
                                                        }
                                                        try{
                                                            custname=jo.getString("Name").trim();
                                                        }catch(Exception e){
                                                            custname="";
                                                        }
                                                        try{
                                                            billamount=jo.getString("Amount").trim();
                                                        }catch(Exception e){
                                                            billamount="";
                                                        }
                                                        try{
                                                            billdate=jo.getString("startDate").trim();
                                                        }catch(Exception e){
                                                            billdate="";
                                                        }
                                                        try{
                                                            billduedate=jo.getString("ExpDate").trim();
                                                        }catch(Exception e){
                                                            billduedate="";
                                                        }
                                                        // One dialog is shown per array element; with the
                                                        // single-object wrapping above that means one
                                                        // dialog.
                                                        final  Dialog dialog = new Dialog(UtilityGASActivity.this);
                                                        dialog.getWindow();
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.setContentView(R.layout.dthcustinfodialog);
                                                        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                                                        try {
                                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

                                                        } catch (Exception e) { }
                                                        dialog.setCancelable(true);

                                                        TextView textcustinfottl=(TextView)dialog.findViewById(R.id.textcustinfottl);
                                                        // View ids do not match the labels they receive
                                                        // here: the status view shows the due date, the plan
                                                        // view the bill date, the month view the amount and
                                                        // the next-recharge view the remark.
                                                        TextView textdthoperator=(TextView)dialog.findViewById(R.id.textdthoperator);
                                                        TextView textdthcustname=(TextView)dialog.findViewById(R.id.textdthcustname);
                                                        TextView textdthstatus=(TextView)dialog.findViewById(R.id.textdthstatus);
                                                        TextView textdthmonthrech=(TextView)dialog.findViewById(R.id.textdthmonthrech);
                                                        TextView textdthbalance=(TextView)dialog.findViewById(R.id.textdthbalance);
                                                        TextView textdthplan=(TextView)dialog.findViewById(R.id.textdthplan);
                                                        TextView textdthnextrech=(TextView)dialog.findViewById(R.id.textdthnextrech);
                                                        Button textdthcustclose=(Button)dialog.findViewById(R.id.textdthcustclose);

                                                        textcustinfottl.setText("GAS Customer Info");
                                                        textdthoperator.setText(mob+" - "+ opp);
                                                        textdthcustname.setText("Name : "+custname);
                                                        // Commas and non-breaking spaces are stripped for
                                                        // display, so '1,250' shows as '1250'.
                                                        textdthmonthrech.setText("Bill Amount : "+billamount.replace("\u00a0", "").replace(",",""));
                                                        textdthbalance.setText("");
                                                        textdthplan.setText("Bill Date : "+billdate);
                                                        textdthstatus.setText("Due Date : "+billduedate);
                                                        textdthnextrech.setText("Rmk : "+Message);

                                                        // Prefilling lets the proceed handler's name and
                                                        // amount checks pass without typing. For the amount,
                                                        // 'Rs.' is also removed and the result trimmed, so
                                                        // 'Rs. 1,250' becomes '1250'.
                                                        rechedtname.setText(""+custname.trim());
                                                        rechedtamount.setText(""+billamount.replace("\u00a0", "").replace(",","").replace("Rs.","").trim());

                                                        textdthcustclose.setOnClickListener(new OnClickListener() {

                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        dialog.show();


                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(UtilityGASActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();

                                                }
                                            }
                                            else{
                                                Toast.makeText(UtilityGASActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
                                            }





                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                        };
                        thread.start();
                    }
                }

            }
        });
        // Caps input length at 16 characters for the consumer/account number and 8 for the amount.
        rechedtmobile.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16)
        });

        rechedtamount.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(8)
        });
        rechbtnphbook.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });

        rechbtnphbookcust.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });

        // Validates the payment form and builds the space-separated request text that the confirm
        // dialog shows and sends.
        rechbtnproceed.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String mob=rechedtmobile.getText().toString().trim();
                String amnt=rechedtamount.getText().toString().trim();
                String custmob=rechedtmobilecust.getText().toString().trim();
                String custname=rechedtname.getText().toString().trim();

                int optselection=rechspinoperator.getSelectedItemPosition();

                // Checks stop at the first failure in this order: operator chosen, amount present,
                // customer mobile exactly 10 characters, name present.
                if(optselection==0){
                    Toast.makeText(UtilityGASActivity.this, "Invalid Operator.", Toast.LENGTH_LONG).show();
                }
                else if(amnt.length()<=0){
                    Toast.makeText(UtilityGASActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                }
                else if(custmob.length()!=10){
                    Toast.makeText(UtilityGASActivity.this, "Invalid Whatsapp Mobile Number.", Toast.LENGTH_LONG).show();
                }
                else if(custname.length()<=0){
                    Toast.makeText(UtilityGASActivity.this, "Invalid Consumer Name.", Toast.LENGTH_LONG).show();

                }
                else{

                    // Rejects an amount above the displayed balance, e.g. amount 500 with balance
                    // 300. The comparison applies only when both texts parse as integers;
                    // otherwise the check is skipped and the flow continues.
                    try{
                        int amtt=Integer.parseInt(amnt);
                        String ball=textuserbalance.getText().toString().trim();
                        int amttbal=Integer.parseInt(ball);
                        if(amttbal<amtt){
                            Toast.makeText(UtilityGASActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }catch(Exception e){

                    }
                    // Both branches need more than two characters in the number field; the
                    // bill-group operator also needs a bill group.
                    String opppp=menuItemsoperatorHome[optselection];
                    String showconfirmstr="";
                    if(opppp.equalsIgnoreCase("MahanagarGasLimited")){
                        String billgrp=rechedtbillgroup.getText().toString().trim();
                        if(mob.length()<=2){
                            Toast.makeText(UtilityGASActivity.this, "Invalid Account Number.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        else if(billgrp.length()<=0){
                            Toast.makeText(UtilityGASActivity.this, "Invalid Bill Group.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        else{

                            // The text is BP, the operator name, a dash-joined field, then the
                            // amount and PIN. The dash-joined field holds number, bill group, NA,
                            // name and customer mobile. Spaces and dashes in the name become
                            // underscores so the name cannot split either separator, e.g. 'A B-C'
                            // becomes 'A_B_C'.
                            showconfirmstr="BP "+opppp+" "+mob+"-"+billgrp+"-"+"NA"+"-"+custname.replace(" ", "_").replace("-", "_")+"-"+custmob+" "+amnt+" "+Apputils.RECHARGE_REQUEST_PIN;
                        }

                    }
                    else{
                        if(mob.length()<=2){
                            Toast.makeText(UtilityGASActivity.this, "Invalid Consumer Number.", Toast.LENGTH_LONG).show();
                            return;
                        }
                        else{
                            // Same layout with NA in the bill-group slot. Number 12345, name 'A
                            // B', mobile 9000000000 and amount 500 give 'BP <operator>
                            // 12345-NA-NA-A_B-9000000000 500 <PIN>'.
                            showconfirmstr="BP "+opppp+" "+mob+"-"+"NA"+"-"+"NA"+"-"+custname.replace(" ", "_").replace("-", "_")+"-"+custmob+" "+amnt+" "+Apputils.RECHARGE_REQUEST_PIN;
                        }

                    }

                    createConfirmDialog(showconfirmstr);
                }
            }
        });


        // Cancel only resets the form; the screen stays open.
        rechbtnproceedcancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                clearForm();

            }
        });

        // The back arrow behaves like the system back key: it finishes this screen and starts the
        // utility menu activity.
        imageViewback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Intent homeScreenIntent = new Intent(UtilityGASActivity.this,UtilityMenuActivity.class);

                startActivity(homeScreenIntent);
            }
        });

        // The balance is fetched once on creation and again after each payment response.
        showBalance();
    }
    /**
     * Builds the balance query from the stored mobile number, the PIN and the value from
     * Apputils.getiIMEI, then runs it on DownloadBal; the result lands in textuserbalance, which
     * the proceed check reads.
     */
    private void showBalance() {
        String URL =new String("https://billing.example/ReCharge/AndroidApi.asmx/Balance?");
        String parameter =new String("MobileNo=<mobile_number>&PinNo=<message>&ApiAuthKey=<ApiAuthKey>");
        parameter =parameter .replace("<message>",Apputils.RECHARGE_REQUEST_PIN);
        parameter =parameter .replaceAll("<mobile_number>",Apputils.RECHARGE_REQUEST_MOBILENO);
        parameter=parameter.replaceAll("<ApiAuthKey>", Apputils.getiIMEI(this));

        String fnlurl=URL+parameter;
        System.out.println("url="+fnlurl);
        DownloadBal tasknews = new DownloadBal();
        tasknews.execute(fnlurl);
    }
    /**
     * Does the GET in doInBackground and parses on the UI thread in onPostExecute. With several
     * URLs only the last response is kept, and a failed request yields an empty string, which
     * leaves the balance text unchanged.
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            String response = "";
            for (String url : urls) {
                try {
                    String res=CustomHttpClient.executeHttpGet(url);
                    response=res.toString();
                    System.out.println("bal="+response);

                }
                catch (Exception e) {
                    response="";
                    e.printStackTrace();
                }
            }
            return response;
        }
        @Override
        protected void onPostExecute(String result) {
            if(result!=null && !result.equals("")){
                // Expects an object with Status and Data. Data is read as a string and, when
                // Status is 'True', is parsed again as an object holding Balance. For example,
                // {"Status":"True","Data":{"Balance":"250"}} shows 250.
                result = '[' + result + ']';
                String Status="",Data="",Balance="";
                try{

                    JSONArray ja = new JSONArray(result);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = (JSONObject) ja.getJSONObject(i);
                        Status=jo.getString("Status").trim();
                        Data=jo.getString("Data").trim();
                    }

                    // Any other status, or any parse error caught below, leaves the previous
                    // balance on screen.
                    if(Status.equalsIgnoreCase("True")){
                        Data = '[' + Data + ']';

                        JSONArray ja1 = new JSONArray(Data);
                        for (int i = 0; i < ja1.length(); i++) {
                            JSONObject jo = (JSONObject) ja1.getJSONObject(i);

                            Balance=jo.getString("Balance").trim();
                        }

                        textuserbalance.setText(""+Balance);

                    }
                }catch(Exception e){

                }
            }
        }
    }



    /**
     * Resets every input and returns the spinner to the placeholder, which, when the selection
     * actually changes, lets the selection listener hide the optional rows again.
     */
    private void clearForm() {
        rechedtmobile.setText("");
        rechedtamount.setText("");
        rechedtname.setText("");
        rechedtcycle.setText("");
        rechedtmobilecust.setText("");
        rechedtbillgroup.setText("");
        rechedtbillunit.setText("");
        rechspinoperator.setSelection(0);
    }

    /**
     * Shows the request text for confirmation with the PIN masked, while the unmasked message is
     * the one sent on CONFIRM.
     */
    private void createConfirmDialog(final String message) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) { }

        TextView tv = (TextView) dialog.findViewById(R.id.textViewtitle1);
        tv.setText("Confirm Details");

        // One asterisk per PIN character, so a 4-character PIN shows as ****. Only occurrences
        // preceded by a space are replaced, which matches the trailing ' <PIN>' the proceed
        // handler appends.
        String maskedPw = "";
        for (@SuppressWarnings("unused") int i = 0; i < Apputils.RECHARGE_REQUEST_PIN.length(); i++) {
            maskedPw += "*";
        }
        String msg = message.replace(" "+Apputils.RECHARGE_REQUEST_PIN, " "+maskedPw);
        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(msg);

        // Not cancelable, so the dialog closes only through CONFIRM or cancel.
        dialog.setCancelable(false);

        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setText("CONFIRM");
        buttonOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // doRequest only starts a thread, so the form is cleared and this dialog
                    // closed at once; the server's answer appears later in a separate dialog.
                    doRequest(Apputils.RECHARGE_REQUEST_MOBILENO,message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(UtilityGASActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                clearForm();
                dialog.dismiss();
            }
        });
        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends the payment text on a background thread. Whatever the outcome, it posts message 2 to a
     * UI-thread Handler that closes the progress dialog, shows the server's reply and refreshes
     * the balance.
     */
    private void doRequest(final String mobileNumber, final String message) throws Exception {
        final ProgressDialog progressDialog2 = ProgressDialog.show(this, "Sending Request!!!", "Please Wait...");
        Thread thread = new Thread() {
            public void run() {
                try {
                    String URL =new String("https://billing.example/ReCharge/APIs.aspx?");
                    String parameter =new String("Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
                    // Only the message is URL-encoded; the mobile number and the getiIMEI value
                    // are inserted as they are.
                    parameter =parameter .replaceAll("<message>",URLEncoder.encode(message));
                    parameter =parameter .replaceAll("<mobile_number>",mobileNumber);
                    parameter=parameter.replaceAll("<ApiAuthKey>", Apputils.getiIMEI(UtilityGASActivity.this));

                    String fnlurl=URL+parameter;
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                } catch (Exception e) {
                    // On failure res stays empty, so the reply dialog still opens, with no text.
                    e.printStackTrace();
                }
                Message grpresp =Message.obtain();
                grpresp.what = 2;
                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }
            String res="";
            // Built during the Thread's construction on the UI thread, so handleMessage runs there
            // and may open dialogs.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    switch (grpmsg2.what) {
                        case 2:
                            progressDialog2.dismiss();
                            String s="\n------------------------\n";
                            // Each </br> in the reply is turned into a dashed separator line, so
                            // 'OK</br>Txn 1' shows 'OK', a dashed line, then 'Txn 1'.
                            res=res.replace("</br>", s);
                            getInfoDialog(res);

                            showBalance();
                            break;
                        default:
                            break;
                    }
                }
            };

        };
        thread.start();
    }


    /**
     * Shows a server reply in the customdialog layout, with a scrolling message view for long
     * text; both buttons only close it.
     */
    private void getInfoDialog(final String message) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception e) { }

        TextView tv = (TextView) dialog.findViewById(R.id.textViewtitle1);
        tv.setText("Utility Bill Payment");

        TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
        textmsg.setMovementMethod(new ScrollingMovementMethod());

        dialog.setCancelable(false);

        Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }




    /**
     * List adapter for the operator search dialog. It shows names from translst11 and filters
     * against translst1122. On a row tap it selects the matching spinner index and dismisses the
     * dialog it was given.
     */
    public class operatorAdapter1 extends BaseAdapter {

        private List<String> translst11;
        private List<String> translst1122;
        private Context context;
        private LayoutInflater inflater;
        private Filter fRecords;
        private ViewHolder holder;

        private Dialog viewDialog11;
        public operatorAdapter1(Context homeScreenActivity, String[] menuItemsoperatorHome2, String[] mThumbIdsfinaloperator2, Dialog viewDialog1123) {
            context = homeScreenActivity;
            // Arrays.asList gives fixed-size lists backed by the arrays; the filter only reads
            // them and swaps translst11 for its result, so neither list is resized.
            translst11 =  Arrays.asList (menuItemsoperatorHome2);
            translst1122 =  Arrays.asList (mThumbIdsfinaloperator2);
            viewDialog11=viewDialog1123;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return translst11.size();
        }

        @Override
        public Object getItem(int position12) {
            // Returns the position itself rather than the name.
            return position12;
        }

        @Override
        public long getItemId(int position12) {
            return position12;
        }

        public class ViewHolder {
            public TextView row00;
        }
        /**
         * Reuses recycled rows through the ViewHolder tag, so findViewById runs only when a row is
         * first inflated.
         */
        @Override
        public View getView(final int position12, View convertView, ViewGroup parent) {
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
                holder = new ViewHolder();
                holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            String bb=translst11.get(position12);

            holder.row00.setText(bb);
            // A fresh click listener is attached on each bind so it captures this row's current
            // position.
            holder.row00.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The position is in the filtered list, so the name is matched
                    // case-insensitively against the full menu array to get the spinner index;
                    // names are unique in the table, so one index matches.
                    String varif11=translst11.get(position12);
                    String varif22="";
                    for (int k=0; k<menuItemsoperatorHome.length; k++){
                        varif22=menuItemsoperatorHome[k];
                        if(varif22.equalsIgnoreCase(varif11)){
                            viewDialog11.dismiss();
                            rechspinoperator.setSelection(k);
                        }
                    }


                }
            });

            return convertView;
        }


        /**
         * The filter is created on first use and reused for later queries.
         */
        public Filter getFilter()
        {
            if (this.fRecords == null)
                this.fRecords = new RecordFilter();
            return this.fRecords;
        }
        private class RecordFilter extends Filter
        {
            private RecordFilter()
            {
            }

            /**
             * Runs on a worker thread. A non-empty query keeps the entries of translst1122 that
             * contain it, ignoring case, e.g. 'gas' keeps every name containing 'Gas' or 'GAS'. A
             * null or empty query returns the full list.
             */
            protected Filter.FilterResults performFiltering(CharSequence paramCharSequence)
            {
                FilterResults localFilterResults = new FilterResults();
                List<String> fRecords;
                System.out.println("filter text===="+paramCharSequence);
                if ((paramCharSequence != null) && (paramCharSequence.length() != 0))
                {
                    fRecords = new ArrayList<String>();

                    Iterator<String> localIterator = translst1122.iterator();
                    while (localIterator.hasNext())
                    {
                        String localRecord = (String)localIterator.next();
                        if (localRecord.toUpperCase().contains(paramCharSequence.toString().toUpperCase()))
                        {
                            fRecords.add(localRecord);
                        }
                    }
                    localFilterResults.values = fRecords;
                    localFilterResults.count = fRecords.size();
                }
                else
                {
                    System.out.println("---------No need for filter--------");
                    fRecords = translst1122;
                    localFilterResults.values = fRecords;
                    localFilterResults.count = fRecords.size();
                }
                return localFilterResults;
            }

            /**
             * Runs on the UI thread and installs the result as the shown list in both branches, so
             * a query with no match leaves the dialog empty until the text changes.
             */
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence paramCharSequence, Filter.FilterResults paramFilterResults)
            {
                if (paramFilterResults.count == 0)
                {   System.out.println("if results.count == 0");
                    translst11 = (List<String>)paramFilterResults.values;
                    notifyDataSetChanged();
                }
                else
                {
                    System.out.println("else results.count == 0");
                    translst11 = (List<String>)paramFilterResults.values;

                    notifyDataSetChanged();
                }

            }
        }

    }



    /**
     * Working copies set in onCreate; the listeners read menuItemsoperatorHome and
     * menuItemsoperatorInfo at the spinner's selected position.
     */
    private String[] menuItemsoperatorHome=new String[]{};
    private String[] menuItemsoperatorInfo=new String[]{};
    private Integer[] mThumbIdsfinaloperator= new Integer[]{};



    /**
     * Operator display names with the placeholder at index 0; the string at index 1 is the one
     * compared for the bill-group branches.
     */
    private final String[] gasProviders1 = new String[]{"Select Operator...","MahanagarGasLimited","IGL","GujaratGascompanyLimited","ADANIGAS-Gujarat","HaryanaCitygas","VadodaraGasLimited","UniqueCentralPipedGasesPvtLtd","SabarmatiGasLimited","TripuraNaturalGasCompanyLtd","SitiEnergy","AavantikaGasLtd","CentralUPGas","CharotarGasSahakariMandaliLimited","GAILGasLimited","IndianOilAdaniGasPvtLtd","IRMEnergyPrivateLimited","TorrentGasMoradabadLimitedFormerlySitiEnergyLimited"};
    /**
     * Service codes sent as ServiceName in the bill fetch, in the same order as the names. An
     * empty code hides the customer-info button, and only the placeholder has one.
     */
    private final String[] gasProvidershhcode = new String[]{"","MGL","IGL","GGCL","AG","HCG","VGL","UCPGPL","SGL","TNGCL","SE","AGL","CUG","CGSML","GGL","IOAGPL","IRME","TGML"};
    /**
     * Icon for each operator in the same order; one drawable appears at two positions.
     */
    private final Integer[] gasProvidersImages1 =new Integer[]{R.drawable.selectopt,R.drawable.mgas,R.drawable.igl,R.drawable.ggas,R.drawable.adani,R.drawable.hcg,R.drawable.vadogas,R.drawable.ucpgl,R.drawable.sabarmatigas,R.drawable.tngcl,R.drawable.sitigas,R.drawable.avantikagas,R.drawable.centralupgas,R.drawable.charotargas,R.drawable.gail,R.drawable.adani,R.drawable.irmenergy,R.drawable.torrentgas};




    /**
     * Like the back arrow, this finishes the screen and opens the utility menu activity.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent homeScreenIntent = new Intent(UtilityGASActivity.this,UtilityMenuActivity.class);

        startActivity(homeScreenIntent);
    }

    private ListView ListViewlast;
    private ArrayAdapter<String> adapterc;
    private List<ContactBean> listc=new ArrayList<ContactBean>();
    private List<String> nameListc=new ArrayList<String>();
    private String fetchednumberc="";

    private String cnumberc="";

}
