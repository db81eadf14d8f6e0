/*
 * Shows a FASTag bill-payment form: the user picks an operator from a spinner, enters an account
 * number, amount, customer name and a 10-digit mobile, and submits a space-separated command
 * string to a recharge HTTP API. A searchable operator dialog sets the spinner selection, and each
 * selection change decides which optional rows and the customer-info button are shown. The
 * customer-info button fetches bill details on a background thread and pre-fills the name and
 * amount fields. Proceed validates the form, checks the amount against the displayed balance and
 * asks for confirmation before doRequest sends the command. The balance label is filled by
 * DownloadBal when the screen opens and again after each request.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilityFastagActivity extends Activity{
	private EditText rechedtmobile,rechedtamount;

	private Spinner rechspinoperator;
	private Button rechbtnphbook,rechbtnproceed,rechbtnproceedcancel;
	private TextView textuserbalance;
	private ImageView imageViewback;
	private EditText rechedtname;
	private TableRow tablerowcycle,tablerowbillunit,tablerowbillgroup;
	private EditText rechedtcycle,rechedtmobilecust,rechedtbillunit,rechedtbillgroup;
	private Button rechbtnphbookcust;
	private Button utbtncustinfo;
	private ListView ListViewlast;
	
	/**
	 * Display names for the spinner and search dialog; position 0 is the placeholder that
	 * onItemSelected and both button handlers treat as no operator chosen.
	 */
	private final String[] gasProviders1={"Select Operator",
			 "IDBIBank-Fastag",
			 "CanaraBank-Fastag",
			 "EquitasBank-Fastag",
			 "SBI-Fastag",
			 "SouthIndianBank-Fastag",
			 "PunjabNationalBank-Fastag",
			 "KVBBank-Fastag",
			 "CityUnionBank-Fastag",
			 "AirtelPaymentBank-Fastag",
			 "FedralBank-Fastag",
			 "Paytm-Fastag",
			 "AxisBank-Fastag",
			 "BankOfBaroda-Fastag",
			 "HDFCBank-Fastag",
			 "ICICIBank-Fastag",
			 "IDFCFIRSTBank-Fastag",
			 "IndianHighwaysManagementCompanyLtd-Fastag",
			 "IndusladBank-Fastag",
			 "KotakMahindraBank-Fastag",
			 "JammuandKashmirBank-Fastag",
			 "PaulMerchants-Fastag"
		};
	/**
	 * Indexed by the same spinner position as gasProviders1; the entry at a position is sent as
	 * ServiceName in the bill fetch, and an empty entry hides the customer-info button.
	 */
	private final String[] gasProvidershhcode={"Select Operator",
		 "IDBIBank-Fastag",
		 "CanaraBank-Fastag",
		 "EquitasBank-Fastag",
		 "SBI-Fastag",
		 "SouthIndianBank-Fastag",
		 "PunjabNationalBank-Fastag",
		 "KVBBank-Fastag",
		 "CityUnionBank-Fastag",
		 "AirtelPaymentBank-Fastag",
		 "FedralBank-Fastag",
		 "Paytm-Fastag",
		 "AxisBank-Fastag",
		 "BankOfBaroda-Fastag",
		 "HDFCBank-Fastag",
		 "ICICIBank-Fastag",
		 "IDFCFIRSTBank-Fastag",
		 "IndianHighwaysManagementCompanyLtd-Fastag",
		 "IndusladBank-Fastag",
		 "KotakMahindraBank-Fastag",
		 "JammuandKashmirBank-Fastag",
		 "PaulMerchants-Fastag"
	};
	// one (empty) image id per operator entry
	private final Integer[] gasProvidersImages1={0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	
    private ArrayAdapter<String> adapterc;
	private List<ContactBean> listc =  new ArrayList<ContactBean>();
	private List<String> nameListc =  new ArrayList<String>();
	private String fetchednumberc="";
	private String cnumberc="";
	/**
	 * Working copies of the three operator arrays, read by spinner position in every listener, so
	 * all three must keep the same length and order.
	 */
	private String[] menuItemsoperatorHome=new String[0];
	private Integer[] mThumbIdsfinaloperator=new Integer[0];
	private String[] menuItemsoperatorInfo=new String[0];
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utilitybbft_screen);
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
		menuItemsoperatorHome=gasProviders1;
		mThumbIdsfinaloperator=gasProvidersImages1;
		menuItemsoperatorInfo=gasProvidershhcode;
		
		// The names are rebuilt from the string Apputils.arrayToString returns; the result is
		// still indexed alongside menuItemsoperatorInfo, so the split must yield one entry per
		// operator in the original order.
		menuItemsoperatorHome=Apputils.arrayToString(menuItemsoperatorHome).split(",");
		
		CustomAdapter adapter = new CustomAdapter(UtilityFastagActivity.this, R.layout.spinner, menuItemsoperatorHome, mThumbIdsfinaloperator);
		rechspinoperator.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		rechspinoperator.setSelection(0);
		
		// Opens a full-screen dialog with a text-filtered operator list; choosing a row moves the
		// spinner rather than storing a value here.
		rechbtnhghtariff.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog viewDialog1123 = new Dialog(UtilityFastagActivity.this);
				viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);

				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = mInflater.inflate(R.layout.contactsearchrecharge, null);
				viewDialog1123.setContentView(dialogView);
				viewDialog1123.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				try {viewDialog1123.getWindow().setBackgroundDrawable(new ColorDrawable(0));} catch (Exception e) {}
				viewDialog1123.show();
				final ListView listView=(ListView)dialogView.findViewById(R.id.ListView01);
				EditText inputSearch=(EditText)dialogView.findViewById(R.id.EditText01);
				// The same array is passed twice: the first becomes the displayed list that
				// filtering replaces, the second stays the full list that every filter pass
				// searches.
				final operatorAdapter1 adapterbnk= new operatorAdapter1(UtilityFastagActivity.this,menuItemsoperatorHome,menuItemsoperatorHome,viewDialog1123);
				listView.setAdapter(adapterbnk);
				listView.setTextFilterEnabled(true);
				adapterbnk.notifyDataSetChanged();
				inputSearch.addTextChangedListener(new TextWatcher()
				{
					public void afterTextChanged(Editable paramAnonymousEditable){}
					public void beforeTextChanged(CharSequence paramAnonymousCharSequence,int paramAnonymousInt1,int paramAnonymousInt2,int paramAnonymousInt3){}
					public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
					{
						// Each keystroke re-runs RecordFilter on the whole list, so deleting
						// characters widens the results again.
						adapterbnk.getFilter().filter(paramAnonymousCharSequence);
					}
				});
			}
		});
		rechspinoperator.setOnItemSelectedListener(new Spinner
				.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						String opp=menuItemsoperatorHome[position];
						String oppinfo=menuItemsoperatorInfo[position];
						if (position==0) {
							utbtncustinfo.setVisibility(View.GONE);
							tablerowcycle.setVisibility(View.GONE);
							tablerowbillunit.setVisibility(View.GONE);
							tablerowbillgroup.setVisibility(View.GONE);
						}
						else {
							if (oppinfo.equalsIgnoreCase("")) {
								utbtncustinfo.setVisibility(View.GONE);
							}
							else {
								utbtncustinfo.setVisibility(View.VISIBLE);
							}

							if (opp.equalsIgnoreCase("MahanagarGasLimited")) {
								tablerowcycle.setVisibility(View.GONE);
								tablerowbillunit.setVisibility(View.GONE);
								tablerowbillgroup.setVisibility(View.VISIBLE);
							}
							else {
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
		utbtncustinfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order (account number, operator, operator info), and the first
				// failure shows a toast and sends nothing.
				final String accno=rechedtmobile.getText().toString().trim();
				

				final int optselection=rechspinoperator.getSelectedItemPosition();
				final String opp=menuItemsoperatorHome[optselection];	
				final String oppinfo=menuItemsoperatorInfo[optselection];

				if (!(accno.length()>0)) {
					Toast toast = Toast.makeText(UtilityFastagActivity.this, "Invalid Consumer/Acc No.", Toast.LENGTH_LONG);toast.show();
				}


				else if (optselection==0) {
					Toast toast = Toast.makeText(UtilityFastagActivity.this, "Please Select Operator.", Toast.LENGTH_LONG);toast.show();	
				}
				else if (oppinfo.equalsIgnoreCase("")) {
					Toast toast = Toast.makeText(UtilityFastagActivity.this, "Customer Info not available for "+opp, Toast.LENGTH_LONG);toast.show();	
				}
				else {

					String billfetchurl="";
					// For the one named operator the bill group must be non-empty and goes into
					// Option1; every other operator sends Option1 and Option2 empty.
					if (opp.equalsIgnoreCase("MahanagarGasLimited")) {

						final String cycl=rechedtbillgroup.getText().toString().trim();

						if (!(cycl.length()>0)) {
							Toast toast = Toast.makeText(UtilityFastagActivity.this, "Invalid Bill Group.", Toast.LENGTH_LONG);toast.show();
							return;
						}

						else {

							// Placeholders are filled one at a time; the account number and bill
							// group are URL-encoded, and the PIN uses plain replace so it is
							// inserted literally, whereas replaceAll would treat a $ or backslash
							// in it as a group reference.
							billfetchurl ="https://portal.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?MobileNo=<mobile_number>&PinNo=<pinno>&ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
							billfetchurl=billfetchurl.replaceAll("<srtyp>", "BB");
							billfetchurl=billfetchurl.replaceAll("<opnm>", oppinfo);
							billfetchurl=billfetchurl.replaceAll("<accno>", URLEncoder.encode(accno));
							billfetchurl=billfetchurl.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
							billfetchurl=billfetchurl.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
							billfetchurl=billfetchurl.replaceAll("<op1>", URLEncoder.encode(cycl));
							billfetchurl=billfetchurl.replaceAll("<op2>", "");
						}
					}
					else {
						billfetchurl="https://portal.example/ReCharge/CyberPlatBBPS.asmx/BillFatch?MobileNo=<mobile_number>&PinNo=<pinno>&ServiceType=<srtyp>&ServiceName=<opnm>&AccountNumber=<accno>&Option1=<op1>&Option2=<op2>";
						billfetchurl=billfetchurl.replaceAll("<srtyp>", "BB");
						billfetchurl=billfetchurl.replaceAll("<opnm>", oppinfo);
						billfetchurl=billfetchurl.replaceAll("<accno>", URLEncoder.encode(accno));
						billfetchurl=billfetchurl.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
						billfetchurl=billfetchurl.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
						billfetchurl=billfetchurl.replaceAll("<op1>", "");
						billfetchurl=billfetchurl.replaceAll("<op2>", "");
					}

					final String requestUrl=billfetchurl;

					final ProgressDialog progressDialog2 = ProgressDialog.show(UtilityFastagActivity.this, "Sending Request!!!", "Please Wait...");

					// The fetch runs off the UI thread; run stores the body in resp and then posts
					// a message so the handler below can build dialogs.
					new Thread() {
						String resp = "";
						Message grpresp = Message.obtain();
						/*
						 * Need handler for callbacks to the UI thread
						 */
						private Handler grpmessageHandler2 = new Handler() {
							// Runs on the UI thread because the Handler field is initialised while
							// this Thread object is constructed inside onClick, before start() is
							// called.
							public void handleMessage(Message grpmsg2) {
								super.handleMessage(grpmsg2);

								switch (grpmsg2.what) {
								case 2: {
									progressDialog2.dismiss();

									if (!resp.equalsIgnoreCase("")) {

										try {
											// Wrapping in brackets lets a single JSON object parse
											// as a one-element array; for example {"Name":"A"}
											// becomes [{"Name":"A"}] and produces exactly one
											// dialog.
											resp="["+resp+"]";

											JSONArray array = new JSONArray(resp);
											for (int i = 0; i < array.length(); i++) {
												JSONObject jo = array.getJSONObject(i);
												String msg="";
												String custname="";
												String billamount="";
												String billdate="";
												String billduedate="";
												// Each field is read in its own try, so a missing
												// key leaves only that value empty instead of
												// abandoning the whole dialog.
												try {msg=jo.getString("Message").trim();} catch (Exception e) {}
												try {custname=jo.getString("Name").trim();} catch (Exception e) {}
												try {billamount=jo.getString("Amount").trim();} catch (Exception e) {}
												try {billdate=jo.getString("startDate").trim();} catch (Exception e) {}
												try {billduedate=jo.getString("ExpDate").trim();} catch (Exception e) {}
												final Dialog dialog = new Dialog(UtilityFastagActivity.this);
												dialog.getWindow();
												dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
												dialog.setContentView(R.layout.dthcustinfodialog);
												dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
												try {
													dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
													dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
												} catch (Exception e1) {}
												dialog.setCancelable(true);
												TextView textcustinfottl=(TextView)dialog.findViewById(R.id.textcustinfottl);
												TextView textdthoperator=(TextView)dialog.findViewById(R.id.textdthoperator);
												TextView textdthcustname=(TextView)dialog.findViewById(R.id.textdthcustname);
												TextView textdthstatus=(TextView)dialog.findViewById(R.id.textdthstatus);
												TextView textdthmonthrech=(TextView)dialog.findViewById(R.id.textdthmonthrech);
												TextView textdthbalance=(TextView)dialog.findViewById(R.id.textdthbalance);
												TextView textdthplan=(TextView)dialog.findViewById(R.id.textdthplan);
												TextView textdthnextrech=(TextView)dialog.findViewById(R.id.textdthnextrech);
												final Button textdthcustclose=(Button)dialog.findViewById(R.id.textdthcustclose);
												
												textcustinfottl.setText("Fastag Customer Info");
												textdthoperator.setText(accno +" - "+opp);
												textdthcustname.setText("Name : "+custname);
												// Display removes non-breaking spaces and commas, so
												// "1,250" is shown as 1250.
												textdthmonthrech.setText("Bill Amount : "+billamount.replace("\u00a0", "").replace(",", ""));
												textdthbalance.setText("");
												textdthplan.setText("Bill Date : "+billdate);
												textdthstatus.setText("Due Date : "+billduedate);
												textdthnextrech.setText("Rmk : "+msg);
												
												rechedtname.setText(""+custname.trim());
												// The prefilled amount also drops "Rs." and trims;
												// for example "Rs. 1,250" becomes "Rs. 1250", then "
												// 1250", then "1250".
												rechedtamount.setText(""+billamount.replace("\u00a0", "").replace(",", "").replace("Rs.", "").trim());
												View.OnClickListener o = new View.OnClickListener() {
													public void onClick(View v) {dialog.dismiss();}
												};
												textdthcustclose.setOnClickListener(o);
												dialog.show();
											}

										} catch (Exception ex) {
											ex.printStackTrace();
											Toast toast = Toast.makeText(UtilityFastagActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG);
											toast.show();
										}
									} else {

										Toast toast = Toast.makeText(UtilityFastagActivity.this, "Customer Info Not Available", Toast.LENGTH_LONG);
										toast.show();
									}

									break;
								}

								default:
									break;
								}
							}
						};

						@Override
						public void run() {

							try {
								grpresp.what = 2;

								String fnlurl=requestUrl;
								resp = CustomHttpClient.executeHttpGet(fnlurl);
								System.out.println("oper=="+resp);

								final Bundle b = new Bundle();
								b.putString("text", "");
								grpresp.setData(b);

							} catch (final Exception e) {
								final Bundle b = new Bundle();
								b.putString("text", "");
								grpresp.setData(b);
								e.printStackTrace();
								resp="";
							}
							grpmessageHandler2.sendMessage(grpresp);
						}

					}.start();
				}
			}
		});
		
		
		// Limits the account number to 16 characters and the amount to 8.
		rechedtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) }); 
		rechedtamount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) }); 
		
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
		
		rechbtnproceed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation order is operator, amount, a customer mobile of exactly 10
				// characters, then name; the first failure shows a toast and stops.
				final String mob=rechedtmobile.getText().toString().trim();
				final String amnt=rechedtamount.getText().toString().trim();
				
				final String custmob=rechedtmobilecust.getText().toString().trim();
				final String custname=rechedtname.getText().toString().trim();

				final int optselection=rechspinoperator.getSelectedItemPosition();
				
				if (optselection==0) {
					Toast toast = Toast.makeText(UtilityFastagActivity.this, "Invalid Operator.", Toast.LENGTH_LONG);toast.show();	
				}
				else if (!(amnt.length()>0)) {
					Toast toast = Toast.makeText(UtilityFastagActivity.this, "Invalid Amount.", Toast.LENGTH_LONG);toast.show();
				}
				
				else if (!(custmob.length()==10)) {
					Toast toast = Toast.makeText(UtilityFastagActivity.this, "Invalid Whatsapp Mobile Number.", Toast.LENGTH_LONG);toast.show();
				}
				else if (!(custname.length()>0)) {
					Toast toast = Toast.makeText(UtilityFastagActivity.this, "Invalid Consumer Name.", Toast.LENGTH_LONG);toast.show();
				}
				else {


					try {
						// Blocks the request when the amount exceeds the balance label, for
						// example 500 against 300; if either text is not an integer, parseInt
						// throws and the catch lets the flow continue without this comparison.
						int amtt=Integer.parseInt(amnt);

						String ball=textuserbalance.getText().toString().trim();

						int amttbal=Integer.parseInt(ball);


						if (amttbal<amtt) {
							Toast toast = Toast.makeText(UtilityFastagActivity.this, "Insufficient Balance. Recharge Amount is more than Balance.", Toast.LENGTH_LONG);toast.show();	
							return;
						}
					} catch (Exception e) {}
					String showconfirmstr="";



					String opppp=menuItemsoperatorHome[optselection];

					// The operator branch decides the command prefix and whether the bill group is
					// included; both branches require an account number longer than 2 characters.
					if (opppp.equalsIgnoreCase("MahanagarGasLimited")) {

						final String billgrp=rechedtbillgroup.getText().toString().trim();


						if (!(mob.length()>2)) {
							Toast toast = Toast.makeText(UtilityFastagActivity.this, "Invalid Account Number.", Toast.LENGTH_LONG);toast.show();
							return;
						}

						else if (!(billgrp.length()>0)) {
							Toast toast = Toast.makeText(UtilityFastagActivity.this, "Invalid Bill Group.", Toast.LENGTH_LONG);toast.show();
							return;
						}
						else {
							// The command uses spaces and hyphens as separators, which is why
							// spaces and hyphens in the name become underscores; "A B-C" is sent
							// as A_B_C, and absent fields are filled with NA.
							showconfirmstr="BP "
									+opppp
									+" "+mob
									+"-"+billgrp
									+"-NA"
									+"-"+custname.replace(" ", "_").replace("-", "_")
									+"-"+custmob
									+" "+amnt
									+" "+Apputils.RECHARGE_REQUEST_PIN;
						}
					}
					else {
						if (!(mob.length()>2)) {
							Toast toast = Toast.makeText(UtilityFastagActivity.this, "Invalid Consumer Number.", Toast.LENGTH_LONG);toast.show();
							return;
						}
						else {
							// Produces FAST <operator> <account>-NA-NA-<name>-<mobile> <amount>
							// <PIN>, the same layout as the BP form but without a bill group.
							showconfirmstr="FAST "
									+opppp
									+" "+mob
									+"-NA"
									+"-NA"
									+"-"+custname.replace(" ", "_").replace("-", "_")
									+"-"+custmob
									+" "+amnt.trim()
									+" "+Apputils.RECHARGE_REQUEST_PIN;
						}
					}


					// Nothing is sent until the user confirms in this dialog.
					createConfirmDialog(showconfirmstr);

				}
			}
		});
		
		rechbtnproceedcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearForm();
			}
		});

		
		imageViewback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilityFastagActivity.this.finish();
				Intent homeScreenIntent=new Intent(UtilityFastagActivity.this, UtilityMenuActivity.class);
				startActivity(homeScreenIntent);
			}
		});
		
		showBalance();
	}
	/**
	 * Asks the balance endpoint on a background AsyncTask; DownloadBal writes the result into
	 * textuserbalance, which the Proceed handler later parses as the limit.
	 */
	private void showBalance() {
		String parameter;
		String balll=Apputils.RECHARGE_REQUEST_PIN;
		final String URL = new String(
				"https://portal.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<ApiAuthKey>");

		// The PIN is URL-encoded, the mobile number is inserted as is, and the auth key comes from
		// Apputils.getiIMEI.
		parameter = URL.replaceAll("<pin>", URLEncoder.encode(balll));
		parameter = parameter.replaceAll("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO);
		parameter = parameter.replaceAll("<ApiAuthKey>",Apputils.getiIMEI(this));
		DownloadBal tasknews = new DownloadBal();
		tasknews.execute(parameter);
	}

	/**
	 * Empties every input and returns the spinner to position 0, which hides the optional rows and
	 * the customer-info button through onItemSelected.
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
	 * Shows the command for confirmation; the text shown has the PIN masked, while the unmasked
	 * message is what gets sent.
	 */
	private void createConfirmDialog(final String message) {
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e1) {}

		TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
		title.setText("Confirm Details");


		// show the request with the PIN masked
		String msg="";
		String maskedPw="";
		// One asterisk per PIN character, so a 4-character PIN is shown as ****.
		for (int j=0;j<Apputils.RECHARGE_REQUEST_PIN.length();j++) {
			maskedPw+="*";
		}
		// Only the PIN is replaced, and only where it follows a space, which is how both command
		// layouts end.
		msg=message.replace(" "+Apputils.RECHARGE_REQUEST_PIN, " "+maskedPw);
		TextView textmsg=(TextView)dialog.findViewById(R.id.textViewmsg1);
		textmsg.setText(msg);

		// Not cancelable, so the user must press CONFIRM or Cancel.
		dialog.setCancelable(false);

		Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setText("CONFIRM");
		buttonOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// doRequest only starts a thread, so the form can be cleared right after; the
					// command string was already captured in message.
					doRequest(Apputils.RECHARGE_REQUEST_MOBILENO,message);
				} catch (Exception e) {
					e.printStackTrace();

					Toast toast = Toast.makeText(UtilityFastagActivity.this, "Error in sending request.", Toast.LENGTH_LONG);toast.show();
				}

				clearForm();
				dialog.dismiss();
			}
		});

		Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Sends the confirmed command on a background thread and shows the server reply in an info
	 * dialog on the UI thread, then refreshes the balance.
	 */
	private void doRequest(final String mobileNumber, final String message) throws Exception{

		final ProgressDialog progressDialog2 = ProgressDialog.show(UtilityFastagActivity.this, "Sending Request!!!", "Please Wait...");

		new Thread() {
			String res="";
			/*
			 * Need handler for callbacks to the UI thread
			 */
			private Handler grpmessageHandler2 = new Handler() {
				// Always reached after run, so the progress dialog is dismissed even when the
				// request failed; in that case res is still empty and the info dialog is shown
				// blank.
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);

					switch (grpmsg2.what) {
					case 2: {
						progressDialog2.dismiss();
						String spli="\n------------------------\n";
						// Turns each </br> in the reply into a line of dashes so multi-part
						// replies read as separate blocks in the TextView.
						res=res.replace("</br>", spli);

						getInfoDialog(res);
						// Refreshes the balance label, since a payment is expected to change it.
						showBalance();
						
						break;
					}

					default:
						break;
					}
				}
			};

			@Override
			public void run() {

				try {

					final String URL = new String("https://portal.example/ReCharge/APIs.aspx?");

					String parameter = new String(
							"Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");


					// The whole command is URL-encoded as one query value because it contains
					// spaces; the mobile number and auth key are inserted unencoded.
					parameter = parameter.replaceAll("<message>",URLEncoder.encode(message));
					parameter = parameter.replaceAll("<mobile_number>",mobileNumber);
					parameter = parameter.replaceAll("<ApiAuthKey>",Apputils.getiIMEI(UtilityFastagActivity.this));
					String fnlurl=URL+parameter;


					res=CustomHttpClient.executeHttpGet(fnlurl);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				

				// Built outside the try so the UI thread is notified whether or not the HTTP call
				// threw.
				final Message grpresp = Message.obtain();
				grpresp.what = 2;
				String grptext = "done";

				final Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);

			}

		}.start();


	}

	/**
	 * Shows the server reply in a non-cancelable dialog that either button closes.
	 */
	private void getInfoDialog(final String message) {
		final Dialog dialog = new Dialog(UtilityFastagActivity.this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		try {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e1) {}

		TextView title = (TextView) dialog.findViewById(R.id.textViewtitle1);
		title.setText("Utility Bill Payment");

		TextView textmsg=(TextView)dialog.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		// Long replies scroll inside the message view instead of growing the dialog past the
		// screen.
		textmsg.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);

		Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Back goes to the utility menu screen by finishing this activity and starting the menu, the
	 * same as the back image.
	 */
	@Override
	public void onBackPressed() {
		UtilityFastagActivity.this.finish();
		Intent homeScreenIntent=new Intent(UtilityFastagActivity.this, UtilityMenuActivity.class);
		startActivity(homeScreenIntent);
	}
	
	/**
	 * Fetches the balance off the UI thread and updates textuserbalance in onPostExecute, which
	 * runs on the UI thread.
	 */
	public class DownloadBal extends AsyncTask<String, Void, String> {
	
		@Override
		protected String doInBackground(String... urls) {
	
			String response="";
			// Only the last URL's response is kept; a failed call yields an empty string, which
			// onPostExecute ignores.
			for (String url : urls) {
				try {
					final String res = CustomHttpClient.executeHttpGet(url);
					response = res.toString();
					System.out.println("bal="+response);

				} catch (Exception e) {
					response="";
					e.printStackTrace();
				}
			}
			return response;
		}
	
		@Override
		protected void onPostExecute(String result) {
	
			// An empty or null result leaves the current balance text as it was.
			if (result != null&&!result.equals("")) {
				result="["+result+"]";			
	
				String Status="";
				String Data1="";
				String Balance="";
	
	
				try {
					JSONArray ja = new JSONArray(result);
	
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						// Status and Data are kept from the last array element; Data is read as a
						// string and parsed again below.
						Status = jo.getString("Status").trim();	
						Data1 = jo.getString("Data").trim();	
					}
	
					// Only Status True updates the label; for example
					// {"Status":"True","Data":{"Balance":"250"}} shows 250, and any parse
					// exception leaves the old text.
					if (Status.equalsIgnoreCase("True")) {
	
						Data1="["+Data1+"]";
						
						JSONArray ja1 = new JSONArray(Data1);
						
						for (int i = 0; i < ja1.length(); i++) {
							JSONObject jo = ja1.getJSONObject(i);
							
							Balance = jo.getString("Balance").trim();
						}
						
						textuserbalance.setText(""+Balance);
	
					}
	
				} catch (Exception e) {
				}
	
			}
	
		}
	}
	
	/**
	 * Backs the operator search dialog: translst11 is the list currently shown, translst1122 the
	 * full list, and RecordFilter swaps translst11 for the matches.
	 */
	public class operatorAdapter1 extends BaseAdapter
	{
		private List<String> translst11,translst1122;

		private LayoutInflater inflater;
		private Context context;
		private Dialog viewDialog11;
		private Filter fRecords;
		private ViewHolder holder;

		public operatorAdapter1(Context homeScreenActivity,  String translst[], String allbanklist[],final Dialog viewDialog1123)
		{

			context = homeScreenActivity;
			// Arrays.asList wraps the passed arrays as fixed-size lists; the filter replaces
			// translst11 with a new list rather than changing it in place.
			translst11=Arrays.asList(translst);
			translst1122=Arrays.asList(allbanklist);
			viewDialog11=viewDialog1123;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount()
		{
			return translst11.size();
		}

		/**
		 * Returns the position rather than the name; row clicks read the name from translst11
		 * directly.
		 */
		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public class ViewHolder
		{
			public TextView row00;
		}

		/**
		 * Reuses recycled rows through the ViewHolder stored in the view tag, so findViewById runs
		 * only when a row is first inflated.
		 */
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
				holder = new ViewHolder();				
				holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final String  bb=translst11.get(position);
			holder.row00.setText(bb);
			// The listener is set again on every bind, so it always uses this binding's position
			// in the filtered list.
			holder.row00.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					
					String varif11=translst11.get(position);
					// A filtered position does not match a spinner position, so the name is looked
					// up in menuItemsoperatorHome by case-insensitive equality and the spinner is
					// set to that index, which then triggers onItemSelected.
					for (int i = 0; i < menuItemsoperatorHome.length; i++) {
						
						String varif22=menuItemsoperatorHome[i];
			
						if (varif22.equalsIgnoreCase(varif11)) {
							viewDialog11.dismiss();
							rechspinoperator.setSelection(i);
						}
					}
				}
			});		
			return convertView;
		}

		/**
		 * Created once per adapter and reused, so successive filter calls go through the same
		 * Filter instance.
		 */
		public Filter getFilter() {
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}

			return fRecords;
		}

		/**
		 * Matches on a background thread inside Filter and applies results on the UI thread in
		 * publishResults.
		 */
		private class RecordFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();

				System.out.println("filter text===="+constraint);

				// An empty constraint restores the full list, so clearing the search box shows
				// every operator again.
				if (constraint == null || constraint.length() == 0) {

					System.out.println("---------No need for filter--------");
					List<String> list = translst1122;
					results.values = list;
					results.count = list.size();
				} else {

					List<String> fRecords = new ArrayList<String>();
					for (String s : translst1122) {
						// Case-insensitive substring match; typing "bank" keeps every name
						// containing "Bank".
						if (s.toUpperCase().contains(constraint.toString().toUpperCase()))
							fRecords.add(s);
					}
					results.values = fRecords;
					results.count = fRecords.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Both branches do the same thing: the shown list becomes the results, even when
				// empty, and the ListView redraws.
				if (results.count == 0) {
					System.out.println("if results.count == 0");
					translst11 = (List<String>) results.values;
					notifyDataSetChanged();
				}

				else {
					System.out.println("else results.count == 0");
					translst11 = (List<String>) results.values;
					notifyDataSetChanged();
				}
			}
		}

	}    

}
