/*
 * Lets the user pay a water utility bill: pick an operator from a spinner or a searchable dialog,
 * optionally fetch the customer's bill details to prefill name and amount, then confirm and send a
 * text command to the billing server. Three parallel arrays give each operator's display name,
 * service code and logo, and the spinner position is the key every handler uses to read them.
 * Network calls run on background threads and report back through Handlers created on the UI
 * thread, which dismiss the progress dialog and show results in dialogs. The proceed path
 * validates the form and builds a space-separated command string. createConfirmDialog shows it
 * with the PIN masked, doRequest sends the unmasked string on confirmation, and getInfoDialog
 * shows the reply.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each operator-dependent handler reads the spinner's selected position and uses it to index
 * menuItemsoperatorHome and menuItemsoperatorInfo together, so those arrays must keep the same
 * length and order as the spinner.
 */
public class UtilityWaterActivity extends Activity  {
	
	 private ListView ListViewlast;
		private ArrayAdapter<String> adapterc;

    private TextView textuserbalance;
    private ImageView imageViewback;
    private EditText rechedtmobile;
    private EditText rechedtcycle;
    private EditText rechedtbillunit;
    private EditText rechedtbillgroup;
    private EditText rechedtname;
    private EditText rechedtamount;
    private Button rechbtnproceed;
    private Button rechbtnproceedcancel;
    private Button rechbtnphbook;
    
	private Spinner rechspinoperator;
	
	
    /**
     * These rows are shown or hidden only by the spinner's onItemSelected listener; their
     * EditTexts are still cleared by clearForm even while hidden.
     */
    private TableRow tablerowcycle;
    private TableRow tablerowbillunit;
    private TableRow tablerowbillgroup;
    private Button utbtncustinfo;
    
    private EditText rechedtmobilecust;
    private Button rechbtnphbookcust;
    
    /**
     * Display names in spinner order; index 0 is a placeholder that every handler treats as "no
     * operator chosen". The 25 entries line up by index with gasProvidershhcode and
     * gasProvidersImages1.
     */
    private final String[] gasProviders1 = { "Select Operator...",
    		"DelhiJalBoard-Online",
    		"UttarakhandJalSansthan-Online",
    		"DelhiJalBoard-Retail",
    		"UttarakhandJalSansthan-Retail",
    		"UITBhiwadi-Retail",
    		"BangaloreWaterSupplyandSewerageBoard",
    		"BhopalMunicipalCorporation-Water",
    		"DelhiDevelopmentAuthority",
    		"DepartmentofPublicHealthEnginee",
    		"GreaterWarangalMunicipalCorporation-Water",
    		"GwaliorMunicipalCorporation-Water",
    		"HyderabadMetropolitanWaterSupplyandSewerageBoard",
    		"IndoreMunicipalCorporation-Water",
    		"JabalpurMunicipalCorporation-Water",
    		"MunicipalCorporationofAmritsar",
    		"MunicipalCorporationofJalandha-water",
    		"NewDelhiMunicipalCouncil-Water",
    		"RanchiMunicipalCorporation",
    		"SilvassaMunicipalCouncil",
    		"SuratMuncipalCorporation-Water",
    		"UjjainNagarNigam-PHED",
    		"LudhianaMuncipalCorpoartionwaterTax",
    		"MunicipalCorporationofGurugram-Online",
    		"MunicipalCorporationofGurugram-Retail"};
    
    /**
     * Service codes sent as ServiceName in the bill-fetch URL, aligned by index with
     * gasProviders1. An empty code hides the customer-info button and blocks fetching; only index
     * 0 is empty here. Codes can repeat, e.g. DJB at 1 and 3, when two entries share one code.
     */
    private final String[] gasProvidershhcode = { "",
    		"DJB",
    		"UJS",
    		"DJB",
    		"UJS",
    		"UITB",
    		"BWS",
    		"BMC",
    		"DDA",
    		"DPHE",
    		"GWMC",
    		"GMC",
    		"HMWS",
    		"IMC",
    		"JMC",
    		"MCA",
    		"MCJ",
    		"NDMC",
    		"RMC",
    		"SMC",
    		"SMC",
    		"UNN",
    		"LMC",
    		"MCG",
    		"MCGR"};
    
    /**
     * Spinner logos aligned by index with gasProviders1; the trailing index comments mark that
     * pairing, and a drawable can repeat when two entries share a logo.
     */
    private final Integer[] gasProvidersImages1 = { 
    		R.drawable.selectopt,//0
    		R.drawable.djb,//1
    		R.drawable.uttjal,//2
    		R.drawable.djb,//3
    		R.drawable.uttjal,//4
            R.drawable.uitbhiwandi,//5
            R.drawable.bwssb,//6
            R.drawable.bhopal,//7
            R.drawable.delhi,//8
            R.drawable.mizoramwater,//9
            R.drawable.gwmclogo,//10
            R.drawable.gwaliar,//11
            R.drawable.hmwssb,//12
            R.drawable.indore,//13
            R.drawable.jabalpur,//14
            R.drawable.amritsar,//15
            R.drawable.jalandhar,//16
            R.drawable.ndmc,//17
            R.drawable.ranchi,//18
            R.drawable.silvassa,//19
            R.drawable.surat,//20
            R.drawable.ujjain,//21
            R.drawable.ludhiyana,//22
            R.drawable.mcg,//23
            R.drawable.mcg//24
            };
	
    /**
     * Filled in onCreate; menuItemsoperatorHome is rebuilt by splitting a joined string, so its
     * positions match gasProviders1 only while no name contains a comma.
     */
    private String[] menuItemsoperatorHome = {};
	private Integer[] mThumbIdsfinaloperator = {};
	/**
	 * Holds the service codes, read by position alongside menuItemsoperatorHome in the selection
	 * and fetch handlers.
	 */
	private String[] menuItemsoperatorInfo = {};
	
    /**
     * Binds the views, fills the operator spinner and wires every button; all listeners read form
     * state at click time, so nothing entered here is validated yet.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.utilitywater_screen);
        
        PreferenceManager.getDefaultSharedPreferences(this);
        
        textuserbalance=(TextView)findViewById(R.id.textuserbalance);

        rechedtmobile=(EditText)findViewById(R.id.rechedtmobile);
        rechbtnphbook=(Button)findViewById(R.id.rechbtnphbook);
        
        rechedtname=(EditText)findViewById(R.id.rechedtname);
        
        rechedtamount=(EditText)findViewById(R.id.rechedtamount);
        
        
        rechspinoperator=(Spinner)findViewById(R.id.rechspinoperator);
        // Its click handler opens the searchable operator picker dialog built below.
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
        
		final String[] gasProviders=gasProviders1;
		final Integer[] mThumbIds=gasProvidersImages1;
		final String[] gasProvidersinfo=gasProvidershhcode;
		// The joined string is split back on commas; the split must give the 25 names in the same
		// order or positions stop matching the code and image arrays.
		menuItemsoperatorHome=Apputils.arrayToString(gasProviders).split(",");
		// Names and logo ids are passed side by side to the adapter, which pairs them by position.
		final CustomAdapter adapter=new CustomAdapter(this,R.layout.spinner,menuItemsoperatorHome,mThumbIds);
		mThumbIdsfinaloperator=mThumbIds;
		menuItemsoperatorInfo=gasProvidersinfo;
		rechspinoperator.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// With the listener set below, the spinner's first layout at position 0 runs the
		// placeholder branch, hiding the customer-info button and the optional rows.
		rechspinoperator.setSelection(0);
        
		rechbtnhghtariff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds a full-screen, dim-behind, title-less dialog; the try around
				// setBackgroundDrawable swallows any failure so the dialog is still shown.
				final Dialog viewDialog=new Dialog(UtilityWaterActivity.this);
				viewDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
				final View view = li.inflate(R.layout.contactsearchrecharge, null);
				viewDialog.setContentView(view);
				final Window window = viewDialog.getWindow();
				viewDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				try
				{
					window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				}
				catch(Exception e)
				{

				}
				viewDialog.show();

				ListView listView=(ListView) view.findViewById(R.id.ListView01);
				EditText inputSearch=(EditText) view.findViewById(R.id.EditText01);

				// Both the shown list and the full list start as the same array: the adapter
				// narrows the shown one while filtering and always searches the full one.
				String[] items=menuItemsoperatorHome;
				String[] allbanklist=menuItemsoperatorHome;

				// The dialog is handed to the adapter so a row click can close it after changing
				// the spinner selection.
				final operatorAdapter1 adapterbnk=new operatorAdapter1(UtilityWaterActivity.this,items,allbanklist,viewDialog);
				listView.setAdapter(adapterbnk);
				listView.setTextFilterEnabled(true);
				adapterbnk.notifyDataSetChanged();

				inputSearch.addTextChangedListener(new TextWatcher()
				{
					public void afterTextChanged(Editable paramAnonymousEditable)
					{
					}

					public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
					{
					}

					public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
					{
						// Every keystroke re-filters; typing "jal" keeps every name containing JAL
						// in any case, such as the DelhiJalBoard and UttarakhandJalSansthan
						// entries.
						adapterbnk.getFilter().filter(paramAnonymousCharSequence);
					}

				});
			}
		});
		
		
		rechspinoperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                String opp=menuItemsoperatorHome[position];
                String oppinfo=menuItemsoperatorInfo[position];
                
                // The placeholder hides the fetch button and all three optional rows.
                if(position==0)
                {
                	utbtncustinfo.setVisibility(View.GONE);
                	
                	tablerowcycle.setVisibility(View.GONE);
                	tablerowbillunit.setVisibility(View.GONE);
                    tablerowbillgroup.setVisibility(View.GONE);
                }
                else
                {
                	// The button appears only for a non-empty service code, which the fetch
                	// handler requires; in the shown array every entry past 0 has one.
                	if(oppinfo.equalsIgnoreCase(""))
                    {
                    	utbtncustinfo.setVisibility(View.GONE);
                    }
                    else
                    {
                    	utbtncustinfo.setVisibility(View.VISIBLE);
                    }
                	
                	// Only this exact name, ignoring case, reveals the bill-group row; every other
                	// operator hides the cycle, bill-unit and bill-group rows alike.
                	if(opp.equalsIgnoreCase("MahanagarGasLimited"))
                    {
                    	tablerowcycle.setVisibility(View.GONE);
                    	tablerowbillunit.setVisibility(View.GONE);
                        tablerowbillgroup.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                    	tablerowcycle.setVisibility(View.GONE);
                    	tablerowbillunit.setVisibility(View.GONE);
                        tablerowbillgroup.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        

		utbtncustinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String accno=rechedtmobile.getText().toString().trim();
				
				final int optselection=rechspinoperator.getSelectedItemPosition();
                final String opp=menuItemsoperatorHome[optselection];
                final String oppinfo=menuItemsoperatorInfo[optselection];
                String cycl="";
                
                if(accno.length()<=0)
				{
					Toast.makeText(UtilityWaterActivity.this, "Invalid Consumer/Acc No.", Toast.LENGTH_LONG).show();
				}
                else if(optselection==0)
				{
					Toast.makeText(UtilityWaterActivity.this, "Please Select Operator.", Toast.LENGTH_LONG).show();
				}
				else if(oppinfo.equalsIgnoreCase(""))
				{
					Toast.makeText(UtilityWaterActivity.this, "Customer Info not available for "+opp, Toast.LENGTH_LONG).show();
				}
				else
				{
					String billfetchurl="";
					
					if(opp.equalsIgnoreCase("MahanagarGasLimited"))
					{
						cycl=rechedtbillgroup.getText().toString().trim();
						
						if(cycl.length()<=0)
						{
							Toast.makeText(UtilityWaterActivity.this, "Invalid Bill Group.", Toast.LENGTH_LONG).show();
							return;
						}
						else
						{
							// Placeholders in the template are filled one by one. The account
							// number and bill group are URL-encoded, which also turns any $ or \
							// into percent escapes so replaceAll cannot read them as group
							// references; the PIN goes in through replace, which inserts it
							// literally.
							billfetchurl="https://billing.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?MobileNo=<mobile_number>&PinNo=<pinno>&ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
							billfetchurl=billfetchurl.replaceAll("<srtyp>", "WB");
							billfetchurl=billfetchurl.replaceAll("<opnm>", oppinfo);
							billfetchurl=billfetchurl.replaceAll("<accno>", URLEncoder.encode(accno));
							billfetchurl=billfetchurl.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
							billfetchurl=billfetchurl.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
							billfetchurl=billfetchurl.replaceAll("<op1>", URLEncoder.encode(cycl));
							billfetchurl=billfetchurl.replaceAll("<op2>", "");
						}
					}
					else
					{
						// Same template as the bill-group branch, with both option parameters left
						// empty.
						billfetchurl="https://billing.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?MobileNo=<mobile_number>&PinNo=<pinno>&ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
						billfetchurl=billfetchurl.replaceAll("<srtyp>", "WB");
						billfetchurl=billfetchurl.replaceAll("<opnm>", oppinfo);
						billfetchurl=billfetchurl.replaceAll("<accno>", URLEncoder.encode(accno));
						billfetchurl=billfetchurl.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
						billfetchurl=billfetchurl.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
						billfetchurl=billfetchurl.replaceAll("<op1>", "");
						billfetchurl=billfetchurl.replaceAll("<op2>", "");
					}
					
					// Copied into a final local so the anonymous thread below can capture it.
					final String fetchUrl=billfetchurl;

					// Shown on the UI thread before the worker starts; only the handler's case 2
					// dismisses it.
					final ProgressDialog progressDialog=ProgressDialog.show(UtilityWaterActivity.this, "Sending Request!!!", "Please Wait...");
					// The thread's fields are initialised when it is constructed here on the UI
					// thread, so the Handler binds to the main looper and handleMessage may touch
					// views while run() does the blocking GET. resp is written in run() before
					// sendMessage and read by the handler afterwards.
					new Thread(){
						String resp="";
						Message grpresp=Message.obtain();
						public void run() {
							try
							{
								// Set first so the success and failure paths both deliver a
								// message the handler's case 2 accepts.
								grpresp.what=2;

								String fnlurl=fetchUrl;

								resp=CustomHttpClient.executeHttpGet(fnlurl);
								System.out.println("oper=="+resp);
                               
								String grptext="";
								Bundle b = new Bundle();
								b.putString("text", grptext);
								grpresp.setData(b);
							}
							catch(Exception e){

								// On any failure resp is reset to empty, which the handler reports
								// as "Customer Info Not Available".
								String grptext="";
								Bundle b = new Bundle();
								b.putString("text", grptext);
								grpresp.setData(b);
								e.printStackTrace();
								resp="";

							}

							// Sent in both outcomes, so the progress dialog is always dismissed.
							grpmessageHandler2.sendMessage(grpresp);
						
						}
						private Handler grpmessageHandler2 = new Handler() {
							@Override
							public void handleMessage(Message grpmsg2)
							{
								super.handleMessage(grpmsg2);
								switch (grpmsg2.what)
								{
								case 2:

									progressDialog.dismiss();
									
									
									
									if(resp.equalsIgnoreCase(""))
									{
										Toast.makeText(UtilityWaterActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
									}
									else
									{
										
										try
										{
										
										// the response is a single JSON object; wrap it so it can be read as an array
										resp="["+resp+"]";
                                        // A single well-formed object gives a one-element array,
                                        // so the loop normally builds one dialog; text that fails
                                        // to parse falls to the catch and shows the same
                                        // not-available toast.
                                        JSONArray array = new JSONArray(resp);
										
										for(int i=0;i<array.length();i++)
										{ 
											
											JSONObject jo = array.getJSONObject(i);

											String remark="";
											// Each field is read on its own with an empty-string
											// fallback, so a missing key blanks that line instead
											// of abandoning the whole dialog.
											try {
												remark = jo.getString("Message").trim();
											} catch (Exception exxxxx) {
												remark = "";
											}
											
											String custname="";
											try {
												custname = jo.getString("Name").trim();
											} catch (Exception exxxxx) {
												custname = "";
											}
											
											String billamount="";
											try {
												billamount = jo.getString("Amount").trim();
											} catch (Exception exxxxx) {
												billamount = "";
											}
											
											String billdate="";
											try {
												billdate = jo.getString("startDate").trim();
											} catch (Exception exxxxx) {
												billdate = "";
											}
											
											String billduedate="";
											try {
												billduedate = jo.getString("ExpDate").trim();
											} catch (Exception exxxxx) {
												billduedate = "";
											}
										
											// The -1, -1 layout is MATCH_PARENT for width and
											// height, so the info dialog fills the screen over a
											// transparent background.
											final Dialog dialog=new Dialog(UtilityWaterActivity.this);
											Window window=dialog.getWindow();
											dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
											dialog.setContentView(R.layout.dthcustinfodialog);
											dialog.getWindow().setLayout(-1, -1);
											try
											{
												dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
												dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation_2;
											}
											catch(Exception er)
											{

											}
											dialog.setCancelable(true);

											TextView textcustinfottl=(TextView)dialog.findViewById(R.id.textcustinfottl);
											TextView textdthoperator=(TextView)dialog.findViewById(R.id.textdthoperator);
											TextView textdthcustname=(TextView)dialog.findViewById(R.id.textdthcustname);
											TextView textdthstatus=(TextView)dialog.findViewById(R.id.textdthstatus);
											TextView textdthmonthrech=(TextView)dialog.findViewById(R.id.textdthmonthrech);
											TextView textdthbalance=(TextView)dialog.findViewById(R.id.textdthbalance);
											TextView textdthplan=(TextView)dialog.findViewById(R.id.textdthplan);
											TextView textdthnextrech=(TextView)dialog.findViewById(R.id.textdthnextrech);

											Button textdthcustclose=(Button)dialog.findViewById(R.id.textdthcustclose);

											textcustinfottl.setText("Water Customer Info");

											// Labels come from this code, not the view ids:
											// textdthstatus shows the due date, textdthplan the
											// bill date, and textdthbalance is left blank.
											textdthoperator.setText(accno+" - "+opp);
											textdthcustname.setText("Name : "+custname+"");
											// Strips non-breaking spaces and commas for display,
											// e.g. "1,250.00" shows as "1250.00".
											textdthmonthrech.setText("Bill Amount : "+billamount.replace("\u00a0", "").replace(",", "")+"");
											textdthbalance.setText("");
											textdthplan.setText("Bill Date : "+billdate+"");
											textdthstatus.setText("Due Date : "+billduedate+"");
											textdthnextrech.setText("Rmk : "+remark+"");


											rechedtname.setText(""+custname.trim()+"");
											// Prefills the form; the amount also drops a "Rs."
											// prefix, e.g. "Rs. 1,250" loses the comma, then the
											// prefix, and trims to "1250".
											rechedtamount.setText(""+billamount.replace("\u00a0", "").replace(",", "").replace("Rs.", "").trim()+"");


											OnClickListener o=new OnClickListener()
											{
												public void onClick(View v)
												{

													dialog.dismiss();

												}
											};

											textdthcustclose.setOnClickListener(o);

											dialog.show();
										
									} 
										}
										catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(UtilityWaterActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG).show();
											
										}
									}

								
								}
							}
						};

					}.start();
					
					
					
				}
			}
		});
		
		
        // Caps the account number at 16 characters and the amount at 8; longer typing or pasting
        // is cut by the filter.
        rechedtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16)});
        rechedtamount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8)});

        rechbtnphbook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        rechbtnphbookcust.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        
        rechbtnproceed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String mob=rechedtmobile.getText().toString().trim();
                final String amnt=rechedtamount.getText().toString().trim();
                final String ball=textuserbalance.getText().toString().trim();
                final String custmob=rechedtmobilecust.getText().toString().trim();
                final String custname=rechedtname.getText().toString().trim();
                
                final int optselection=rechspinoperator.getSelectedItemPosition();
                
                if(optselection==0)
                {
                    Toast.makeText(UtilityWaterActivity.this, "Invalid Operator.", Toast.LENGTH_LONG).show();
                }
                else if(amnt.length()<=0)
                {
                    Toast.makeText(UtilityWaterActivity.this, "Invalid Amount.", Toast.LENGTH_LONG).show();
                }
                else if(custmob.length()!=10)
                {
                    Toast.makeText(UtilityWaterActivity.this, "Invalid Whatsapp Mobile Number.", Toast.LENGTH_LONG).show();
                }
                else if(custname.length()<=0)
                {
                    Toast.makeText(UtilityWaterActivity.this, "Invalid Consumer Name.", Toast.LENGTH_LONG).show();
                }
               
                else
                {
                	
                	try
                	{
                	// Both must parse as int. A decimal amount such as "1250.50" or a non-numeric
                	// balance throws NumberFormatException, and the catch below builds the same
                	// command without the balance comparison.
                	final int amtt=Integer.parseInt(amnt);
                	final int amttbal=Integer.parseInt(ball);
                	// Only a strictly larger amount is rejected, e.g. balance 500 and amount 500
                	// proceeds.
                	if(amttbal<amtt)
                	{
                		Toast.makeText(UtilityWaterActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG).show();
                	}
                	else
                	{
                		 final String opppp=menuItemsoperatorHome[optselection];
                		 
                		 
                         String showconfirmstr="";

        				if(opppp.equalsIgnoreCase("MahanagarGasLimited"))
            			{
        					final String billgrp=rechedtbillgroup.getText().toString().trim();
        					
        					// More than two characters are required, e.g. "123" passes and "12"
        					// fails.
        					if(mob.length()<=2)
                            {
                                Toast.makeText(UtilityWaterActivity.this, "Invalid Account Number.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            else if(billgrp.length()<=0)
                            {
                                Toast.makeText(UtilityWaterActivity.this, "Invalid Bill Group.", Toast.LENGTH_LONG).show();
                                return;
                            }
        					else
        					{
        						// Command layout: BP, operator name, one token of
        						// account-billgroup-NA-name-customer mobile, then amount and PIN,
        						// joined by spaces. Spaces and hyphens in the name become
        						// underscores so they cannot split the token or its fields, e.g.
        						// "ab cd-ef" becomes "ab_cd_ef".
        						showconfirmstr="BP "+opppp+" "+mob+"-"+billgrp+"-NA-"+custname.replace(" ", "_").replace("-", "_")+"-"+custmob+" "+amnt+" "+Apputils.RECHARGE_REQUEST_PIN;
        					}
            			}
        				else
        				{
        					if(mob.length()<=2)
                            {
                                Toast.makeText(UtilityWaterActivity.this, "Invalid Consumer Number.", Toast.LENGTH_LONG).show();
                                return;
                            }
        					else
        					{
        						// Same layout with NA in both optional slots, e.g. BP, the
        						// operator, 4567-NA-NA-ab_cd-0123456789, 500, then the PIN.
        						showconfirmstr="BP "+opppp+" "+mob+"-NA-NA-"+custname.replace(" ", "_").replace("-", "_")+"-"+custmob+" "+amnt+" "+Apputils.RECHARGE_REQUEST_PIN;	
        					}
        				}
                         
        		            // Passes the unmasked command; masking affects only the text shown in
        		            // the dialog.
        		            createConfirmDialog(showconfirmstr);
                		
                		    
                	}
                	}
                	catch(Exception eeeeee)
                	{
                		
                		 // Reached when either number fails to parse; repeats the branch above
                		 // without the balance check.
                		 final String opppp=menuItemsoperatorHome[optselection];
                		 
                		 String showconfirmstr="";

        				if(opppp.equalsIgnoreCase("MahanagarGasLimited"))
            			{
        					final String billgrp=rechedtbillgroup.getText().toString().trim();
        					
        					if(mob.length()<=2)
                            {
                                Toast.makeText(UtilityWaterActivity.this, "Invalid Account Number.", Toast.LENGTH_LONG).show();
                                return;
                            }
                            else if(billgrp.length()<=0)
                            {
                                Toast.makeText(UtilityWaterActivity.this, "Invalid Bill Group.", Toast.LENGTH_LONG).show();
                                return;
                            }
        					else
        					{
        						showconfirmstr="BP "+opppp+" "+mob+"-"+billgrp+"-NA-"+custname.replace(" ", "_").replace("-", "_")+"-"+custmob+" "+amnt+" "+Apputils.RECHARGE_REQUEST_PIN;
        					}
            			}
        				else
        				{
        					if(mob.length()<=2)
                            {
                                Toast.makeText(UtilityWaterActivity.this, "Invalid Consumer Number.", Toast.LENGTH_LONG).show();
                                return;
                            }
        					else
        					{
        						showconfirmstr="BP "+opppp+" "+mob+"-NA-NA-"+custname.replace(" ", "_").replace("-", "_")+"-"+custmob+" "+amnt+" "+Apputils.RECHARGE_REQUEST_PIN;	
        					}
        				}
                         
        		            createConfirmDialog(showconfirmstr);
                	}
                	
                	
                }
			}
		});
        
        rechbtnproceedcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets every field and returns the spinner to the placeholder.
                clearForm();
            }
        });
        
        imageViewback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes this screen and starts the utility menu explicitly, the same sequence
                // onBackPressed uses.
                finish();
                Intent i=new Intent(UtilityWaterActivity.this, UtilityMenuActivity.class);
                startActivity(i);
            }
        });
     
     
    }

    /**
     * Empties every input, hidden rows included, and returns the spinner to the placeholder; if
     * the selection changes, onItemSelected hides the optional rows again.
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
     * Shows the command for approval with the PIN masked; only CONFIRM sends, handing the unmasked
     * message to doRequest. Not cancelable, so it closes only through its buttons.
     */
    private void createConfirmDialog(final String message)
    {
        final Dialog dialog=new Dialog(UtilityWaterActivity.this);
        Window window=dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT.
        dialog.getWindow().setLayout(-1, -2);
        try
        {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation_2;
        }
        catch(Exception er)
        {

        }
        final TextView textViewtitle1=(TextView)dialog.findViewById(R.id.textViewtitle1);
        textViewtitle1.setText("Confirm Details");

        // hide the PIN in the text shown to the user
        String maskedPw="";
        // One star per PIN character, e.g. a 4-character PIN shows as ****.
        for(int j=0;j<Apputils.RECHARGE_REQUEST_PIN.length();j++)
        {
            maskedPw=maskedPw+"*";
        }
        // Only occurrences preceded by a space are replaced, matching how the command appends the
        // PIN after the amount.
        String msg=message.replace(" "+Apputils.RECHARGE_REQUEST_PIN, " "+maskedPw);

        final TextView textmsg=(TextView)dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(msg+"");
        dialog.setCancelable(false);



        final Button buttonOK=(Button)dialog.findViewById(R.id.BTN_OK1);
        buttonOK.setText("CONFIRM");
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // doRequest only starts a thread and returns, so the form is cleared and this
                    // dialog dismissed at once, before any reply arrives.
                    doRequest(Apputils.RECHARGE_REQUEST_MOBILENO,message);
                }
                catch(Exception e1)
                {
                    e1.printStackTrace();
                    Toast.makeText(UtilityWaterActivity.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                }
                clearForm();
                dialog.dismiss();
            }
        });

        final Button buttonCancel=(Button)dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Sends the command as a GET on a background thread and shows the reply through getInfoDialog.
     * The message is URL-encoded; the mobile number and the key from Apputils.getiIMEI are
     * inserted as they are.
     */
    private void doRequest(final String mobileNumber,final String message) throws Exception
    {
        final ProgressDialog progressDialog=ProgressDialog.show(UtilityWaterActivity.this, "Sending Request!!!", "Please Wait...");
        new Thread(){
            // Stays empty if the GET throws, so the result dialog then shows an empty body.
            String res="";
            public void run() {
                try
                {
                    String URL=new String("https://billing.example/ReCharge/APIs.aspx?");
                    String parameter=new String("Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
                    parameter=parameter.replaceAll("<message>",URLEncoder.encode(message));
                    parameter=parameter.replaceAll("<mobile_number>",mobileNumber);
                    parameter=parameter.replaceAll("<ApiAuthKey>", Apputils.getiIMEI(UtilityWaterActivity.this));
                    String fnlurl=URL+parameter;

                    res=CustomHttpClient.executeHttpGet(fnlurl);

                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                // Built after the try/catch so the handler runs, and the progress dialog closes,
                // whether the request succeeded or not.
                Message grpresp=Message.obtain();
                grpresp.what=2;
                String grptext="done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }
            // Created with the thread object on the UI thread, so handleMessage runs on the main
            // looper and may show dialogs.
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message grpmsg2)
                {
                    super.handleMessage(grpmsg2);
                    switch (grpmsg2.what)
                    {
                        case 2:
                        {
                            progressDialog.dismiss();
                            String spli="\n------------------------\n";
                            // Each "</br>" becomes a dashed separator line, e.g. "A</br>B" shows
                            // A, a dashed line, then B.
                            res=res.replace("</br>",spli);
                            getInfoDialog(res);

                            break;
                        }
                }
            }
        };
    }.start();
    }

    /**
     * Displays the server reply in the shared custom dialog layout; both buttons only dismiss it.
     */
    private void getInfoDialog(final String message)
    {
        final Dialog dialog=new Dialog(UtilityWaterActivity.this);
        Window window=dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(-1, -2);
        try
        {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation_2;
        }
        catch(Exception er)
        {

        }
        final TextView textViewtitle1=(TextView)dialog.findViewById(R.id.textViewtitle1);
        textViewtitle1.setText("Utility Bill Payment");


        final TextView textmsg=(TextView)dialog.findViewById(R.id.textViewmsg1);
        textmsg.setText(message+"");
        // Lets a long reply scroll inside the TextView instead of being cut off.
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);



        final Button buttonOK=(Button)dialog.findViewById(R.id.BTN_OK1);

        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        final Button buttonCancel=(Button)dialog.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

	@Override
	public void onBackPressed() 
	{
		// Same as the back image: finish this screen, then start the utility menu.
		finish();
		Intent i=new Intent(UtilityWaterActivity.this, UtilityMenuActivity.class);
		startActivity(i);
	}
	
	
	/**
	 * Backs the searchable operator list. translst11 is the list currently shown and is swapped by
	 * the filter; translst1122 is the full list the filter always searches. Row clicks are matched
	 * to the spinner by name, since positions shift while filtered.
	 */
	public class operatorAdapter1 extends BaseAdapter {
		private Context context;
		private List<String> translst11;
		private List<String> translst1122;
		private Dialog viewDialog11;
		/**
		 * Shared across getView calls and reassigned on each one.
		 */
		ViewHolder holder;
		private Filter fRecords;

		public operatorAdapter1(Context homeScreenActivity,String[] translst,String[] allbanklist,Dialog viewDialog1123) {
			context=homeScreenActivity;
			// Arrays.asList gives fixed-size lists backed by the arrays; the filter only replaces
			// translst11 with new lists and never changes these.
			translst11=Arrays.asList(translst);
			translst1122=Arrays.asList(allbanklist);
			viewDialog11=viewDialog1123;
			inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		}
		@Override
		public int getCount() {
			// The count follows the current, possibly filtered, list, so the ListView shows only
			// matching rows.
			return translst11.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the name; row clicks read translst11 directly
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Assigned in the constructor, so it is set before any getView call.
		 */
		LayoutInflater inflater=null;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) 
			{
				convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
				holder = new ViewHolder();

				holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);


				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			String bb=translst11.get(position);
			holder.row00.setText(bb);

			// A listener is attached on each bind so it captures this call's position, which
			// indexes the filtered list when clicked.
			holder.row00.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String varif11=translst11.get(position);
					// Finds the name's index in the full spinner array, e.g. with "jal" typed, row
					// 0 is DelhiJalBoard-Online, found at spinner position 1; setSelection then
					// runs onItemSelected.
					for(int i=0;i<menuItemsoperatorHome.length;i++)
					{
						String varif22=menuItemsoperatorHome[i];
						if(varif22.equalsIgnoreCase(varif11))
						{
							viewDialog11.dismiss();
							rechspinoperator.setSelection(i);
						}
					}

				}
			});
			return convertView;
		}

		public class ViewHolder 
		{
			public TextView row00;
		}

		/**
		 * Created on first use and reused for every later keystroke.
		 */
		public Filter getFilter() 
		{
			if (fRecords == null) 
			{
				fRecords = new RecordFilter();
			}
			return fRecords;
		}

		private class RecordFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				FilterResults results = new FilterResults();
				System.out.println("filter text===="+constraint);
				if (constraint != null && constraint.length() != 0) 
				{
					List<String> fRecords = new ArrayList<String>();
					for (String s : translst1122) 
					{
						if (s.toUpperCase().contains(constraint.toString().toUpperCase()))
						{

							fRecords.add(s);
						}
					}
					results.values = fRecords;
					results.count = fRecords.size();
				} 
				else
				{
					System.out.println("---------No need for filter--------");
					List<String> fRecords = translst1122;
					results.values = translst1122;
					results.count =translst1122.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				if (results.count == 0)
				{
					System.out.println("if results.count == 0");
					translst11 = (List<String>) results.values;
					operatorAdapter1.this.notifyDataSetChanged();
				} else 
				{
					System.out.println("else results.count == 0");
					translst11 = (List<String>) results.values;
					operatorAdapter1.this.notifyDataSetChanged();
				}
			}
		}

	}
}
