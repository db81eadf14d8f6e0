/*
 * Runs a money-transfer screen with three tabs. The first lists beneficiaries fetched from a web
 * service. The second is an add-beneficiary form driven by a bank spinner and an account check.
 * The third is a transaction history with status, refund and complaint actions. Most requests
 * start a Thread that waits 300 ms, calls CustomHttpClient.executeHttpGet, then sends a what=2
 * Message to a Handler that parses the JSON reply on the main thread and updates views. Replies
 * are usually wrapped in brackets and read as an array, so the last object's Status, Message and
 * Data count. Request URLs read credentials from Apputils statics, and the bank list is cached in
 * the static Apputils.allbanklist.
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
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTBenifiList extends Fragment{
	/**
	 * Context for every dialog, toast, inflater and preference lookup in this class. It is
	 * assigned from the static MainActivity.contMain in onCreateView, so it is null until that
	 * method runs.
	 */
	private Context contfrginquiry;
	private View rootView;
	/**
	 * Holds one result line per transfer part. It is cleared when a transfer starts, appended to
	 * by doRequestTransferbb from the transfer worker thread, and joined into one summary after
	 * the last part.
	 */
	private List<String> splitlist=new ArrayList<String>();
	/**
	 * Backing list of the beneficiary ListView. doRequest clears and refills it inside its
	 * Handler, then builds a fresh BenAdapter over the same list object.
	 */
	private List<BenBean> benbeanlist=new ArrayList<BenBean>();
	/**
	 * Backing list of the transaction ListView, refilled by doRequestTrans. TransAdapter keeps a
	 * reference to this same list rather than a copy.
	 */
	private List<DMTTransBean> transbeanlist=new ArrayList<DMTTransBean>();
	private BenAdapter adapterbb;
	private TransAdapter adaptertrans;
	private ListView lvbenilist;
	private ListView lvtranslist;
	private EditText dmtedtmobilenoaddbb;
	private EditText dmtedtaccnobb;
	private EditText dmtedtaccnamebb;
	private View viewdmtedtaccnamebb;
	private Spinner dmtspinbankbb;
	private ImageView imagesearchspinnerbb;
	private EditText dmtedtifscbb;
	private View viewdmtedtifscbb;
	private ScrollView scrollViewaddbene;
	private Button dmtbtnsubmitaddbb;
	private Button dmtbtnverifybb;
	/**
	 * True when the bank chosen in the spinner needs an IFSC code, as reported by the bank-detail
	 * reply. The verify and submit handlers then demand more than 4 characters of IFSC and send
	 * it; otherwise they send an empty IFSC.
	 */
	private boolean ifscboolbb=false;
	private Dialog viewDialog112bb;
 
	/**
	 * The three txtline views act as underlines below the tab headers. Every tab switch in this
	 * class makes exactly one of them VISIBLE and the others INVISIBLE, which keeps their space in
	 * the layout, unlike GONE.
	 */
	private TextView txtlinerechargebb;
	private TextView txtlinestvbb;
	private TextView txtlinetrbb; 
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frgmntdmtbenlist,
				container, false);
		contfrginquiry=MainActivity.contMain;
		Apputils.pagepos=82;
		// On API levels above 9, permitAll lifts every StrictMode thread check. Network or disk
		// work done on the main thread then raises no StrictMode penalty.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
					.build();
			StrictMode.setThreadPolicy(policy);
		} 
		lvbenilist=(ListView)rootView.findViewById(R.id.lvbenilist);
		lvtranslist=(ListView)rootView.findViewById(R.id.lvtranslist);
		LinearLayout linlayhrzrechargebb=(LinearLayout)rootView.findViewById(R.id.linlayhrzrechargebb);
		LinearLayout linlayhrzstvbb=(LinearLayout)rootView.findViewById(R.id.linlayhrzstvbb);
		LinearLayout linlayhrztrbb=(LinearLayout)rootView.findViewById(R.id.linlayhrztrbb);
		txtlinerechargebb=(TextView)rootView.findViewById(R.id.txtlinerechargebb);
		txtlinestvbb=(TextView)rootView.findViewById(R.id.txtlinestvbb);
		txtlinetrbb=(TextView)rootView.findViewById(R.id.txtlinetrbb);
		scrollViewaddbene=(ScrollView)rootView.findViewById(R.id.scrollViewaddbene);
		dmtedtmobilenoaddbb=(EditText)rootView.findViewById(R.id.dmtedtmobilenoaddbb);
		dmtedtaccnobb=(EditText)rootView.findViewById(R.id.dmtedtaccnobb);
		dmtedtaccnamebb=(EditText)rootView.findViewById(R.id.dmtedtaccnamebb);
		viewdmtedtaccnamebb=rootView.findViewById(R.id.viewdmtedtaccnamebb);
		dmtspinbankbb=(Spinner)rootView.findViewById(R.id.dmtspinbankbb);
		imagesearchspinnerbb=(ImageView)rootView.findViewById(R.id.imagesearchspinnerbb);
		dmtedtifscbb=(EditText)rootView.findViewById(R.id.dmtedtifscbb);
		viewdmtedtifscbb=rootView.findViewById(R.id.viewdmtedtifscbb);
		dmtbtnsubmitaddbb=(Button)rootView.findViewById(R.id.dmtbtnsubmitaddbb);
		dmtbtnverifybb=(Button)rootView.findViewById(R.id.dmtbtnverifybb);
		
		// The screen starts on the beneficiary-list tab: the list is visible, and both the add
		// form and the transaction list are GONE.
		txtlinerechargebb.setVisibility(View.VISIBLE);
		txtlinestvbb.setVisibility(View.INVISIBLE);
		txtlinetrbb.setVisibility(View.INVISIBLE);
		lvtranslist.setVisibility(View.GONE);
		lvbenilist.setVisibility(View.VISIBLE);
		scrollViewaddbene.setVisibility(View.GONE);
		// The login id and password saved under "userid" and "password" are copied into the
		// Apputils statics that every request URL below reads. "valimob" is the number sent as
		// MobileNumber or CustomerMobileNo in the list, add, delete and history requests.
		SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
		Apputils.RECHARGE_REQUEST_MOBILENO=sharedPrefsdd.getString("userid", "");
		Apputils.RECHARGE_REQUEST_PIN=sharedPrefsdd.getString("password", "");
		String valdmob=sharedPrefsdd.getString("valimob","");
		 
			// An empty adapter is attached first so old rows disappear while the request runs.
			// doRequest attaches a new adapter when its reply arrives.
			benbeanlist.clear();
			adapterbb=new BenAdapter(contfrginquiry, benbeanlist);
			lvbenilist.setAdapter(adapterbb);
			adapterbb.notifyDataSetChanged();
			try {
				doRequest(); 
			} catch (Exception e) { 
				e.printStackTrace();
				Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
			}
		// Prefills the add form's mobile field with valimob. The submit handler checks this
		// field's length, but puts valdmob itself into the URL.
		dmtedtmobilenoaddbb.setText(valdmob);
		dmtedtaccnobb.setText("");
		dmtedtaccnamebb.setText("");
		dmtedtifscbb.setText("");	
		// Apputils.allbanklist is static and outlives this fragment, so a list loaded earlier is
		// reused. Only an empty list triggers loadBanks, whose onPostExecute attaches the spinner
		// adapter itself when the reply comes back.
		if(Apputils.allbanklist.size()>0){
			System.out.println("Apputils.allbanklist.size()=="+Apputils.allbanklist.size());
			BankAdapter adapter2=new BankAdapter(contfrginquiry, R.layout.spinner, Apputils.allbanklist);
			dmtspinbankbb.setAdapter(adapter2);
			adapter2.notifyDataSetChanged();
		}else{
			loadBanks();  
		} 
		// The search icon opens a full-screen, filterable bank list. While allbanklist is still
		// empty, the click does nothing.
		imagesearchspinnerbb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Apputils.allbanklist.size()>0){
					Dialog  viewDialog1123=new Dialog(contfrginquiry);
					viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
					LayoutInflater inflater = (LayoutInflater) contfrginquiry.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
					View dialogView1123;		
					dialogView1123 = inflater.inflate(R.layout.contactsearch, null);
					viewDialog1123.setContentView(dialogView1123);
					viewDialog1123.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
					viewDialog1123.show();
					ListView listView=(ListView)dialogView1123.findViewById(R.id.ListView01);
					EditText inputSearch=(EditText)dialogView1123.findViewById(R.id.EditText01);
					// The same list is passed both as the displayed list and as the filter source.
					// The filter later swaps only the adapter's displayed reference and never adds
					// to or removes from the shared static list.
					final BankAdapterlstbb adapterbnk= new BankAdapterlstbb(contfrginquiry, Apputils.allbanklist,Apputils.allbanklist,viewDialog1123);  
					listView.setAdapter(adapterbnk);                            
					listView.setTextFilterEnabled(true);
					adapterbnk.notifyDataSetChanged();
					// Each keystroke re-runs the filter with the whole current text. Deleting
					// characters therefore widens the result again, because matching always starts
					// from the unfiltered source.
					inputSearch.addTextChangedListener(new TextWatcher()
	    			{
	    				public void afterTextChanged(Editable paramAnonymousEditable)
	    				{
	    				}
	    				public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
	    				{}
	    				public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
	    				{
	    					adapterbnk.getFilter().filter(paramAnonymousCharSequence);   
	    				}
	    			});
				}   
			}
		});   
		// Choosing a bank asks the server whether that bank offers account verification and
		// whether it needs an IFSC code, then shows the matching form fields. Position 0 is the
		// "Select" placeholder that DownloadBanksbb puts first.
		dmtspinbankbb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override  
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// No real bank is selected, so the name and IFSC fields, the verify button and
				// submit are all switched off and the IFSC flag is cleared. Calls to
				// setSelection(0) elsewhere in the class also lead here and reset the form.
				if(pos<=0){
					dmtedtaccnamebb.setVisibility(View.GONE);
					viewdmtedtaccnamebb.setVisibility(View.GONE);
					dmtedtifscbb.setVisibility(View.GONE);
					viewdmtedtifscbb.setVisibility(View.GONE);
					dmtbtnverifybb.setVisibility(View.GONE);
					dmtbtnsubmitaddbb.setEnabled(false);
					ifscboolbb=false;
				}else{
					// The short code of the selected entry becomes BankCode in the query. An entry
					// with an empty short code is treated like the placeholder, and the spinner is
					// sent back to position 0.
					String bnkcd=Apputils.allbanklist.get(pos).getShortCode().trim();	
					if(bnkcd.length()>0){
						ProgressDialog progressDialog ;
						progressDialog = new ProgressDialog(contfrginquiry);  
						progressDialog.setMessage("Please Wait...");
						progressDialog.show();
						 // The Handler field of this anonymous Thread is initialised while the
						 // Thread object is built here on the main thread. It therefore binds to
						 // the main Looper, so handleMessage runs on the main thread while run()
						 // executes in the background.
						 Thread threadgrpname=new Thread()
						 {
							 String res ="";
							 Exception error;
							 private Handler grpmessageHandler2 = new Handler()
								{
									@Override
									public void handleMessage(Message grpmsg2)
									{
										super.handleMessage(grpmsg2);
										switch(grpmsg2.what)
										{
										case 2:
											try
											{
												String data1="";
												String data2="";
												String result1 = "";
												String msg1 = "";
												// A network failure stored in error by run() is
												// rethrown here. The outer catch then resets the
												// form and shows the exception message.
												if(error!=null) throw error;
												System.out.println("res=="+res);
												// An empty reply skips all parsing and leaves the
												// form unchanged. The progress dialog is still
												// dismissed below.
												if(res!=null&&!res.equals("")){
													try {
														// The reply is one JSON object; wrapping it in
														// brackets lets it be read as a one-element array.
														// If several objects arrive, the loop keeps the
														// fields of the last one.
														res="["+res+"]";
														JSONArray ja = new JSONArray(res);
														for(int i = 0; i < ja.length(); i++){
															JSONObject jo = (JSONObject) ja.getJSONObject(i);
															result1 = jo.getString("Status").trim();
															msg1 = jo.getString("Message").trim();
															data1 = jo.getString("Data1").trim();
															data2 = jo.getString("Data2").trim();
														}
													} catch (Exception e) {
														Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
													}
													// Data1 and Data2 are themselves JSON object
													// strings, each wrapped the same way. Data1 carries
													// IsVarify and Data2 carries Ifsc.
													if(result1.equalsIgnoreCase("True")){
														data1="["+data1+"]";
														String isvarify123="";
														try {
															JSONArray ja = new JSONArray(data1);
															for(int i = 0; i < ja.length(); i++){
																JSONObject jo = (JSONObject) ja.getJSONObject(i);
																isvarify123 = jo.getString("IsVarify").trim();

															}
														} catch (Exception e) {
															Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
														}  
														// When the bank supports verification, the name
														// field stays hidden and submit stays disabled until
														// a Verify reply fills the name. Otherwise the user
														// types the name and can submit at once.
														if(isvarify123.equalsIgnoreCase("True")){
															dmtedtaccnamebb.setVisibility(View.GONE);
															viewdmtedtaccnamebb.setVisibility(View.GONE);
															dmtedtifscbb.setVisibility(View.GONE);
															viewdmtedtifscbb.setVisibility(View.GONE);
															dmtbtnverifybb.setVisibility(View.VISIBLE);
															dmtbtnsubmitaddbb.setEnabled(false);
														}else{
															dmtedtaccnamebb.setVisibility(View.VISIBLE);
															viewdmtedtaccnamebb.setVisibility(View.VISIBLE);
															dmtedtifscbb.setVisibility(View.GONE);
															viewdmtedtifscbb.setVisibility(View.GONE);
															dmtbtnverifybb.setVisibility(View.GONE);
															dmtbtnsubmitaddbb.setEnabled(true);   
														}

														data2="["+data2+"]";
														String Ifsc123="";
														try {
															JSONArray ja = new JSONArray(data2);
															for(int i = 0; i < ja.length(); i++){
																JSONObject jo = (JSONObject) ja.getJSONObject(i);
																Ifsc123 = jo.getString("Ifsc").trim();
															}
														} catch (Exception e) {
															Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
														}   
														// Ifsc equal to "True", in any case, shows the IFSC
														// field. It also sets ifscboolbb, which makes verify
														// and submit require the code and send it.
														if(Ifsc123.equalsIgnoreCase("True")){
															dmtedtifscbb.setVisibility(View.VISIBLE);
															viewdmtedtifscbb.setVisibility(View.VISIBLE); 
															ifscboolbb=true;
														}else{
															ifscboolbb=false;
															dmtedtifscbb.setVisibility(View.GONE);
															viewdmtedtifscbb.setVisibility(View.GONE);
														}

													}else{
														// A Status other than "True" returns the form to its
														// no-bank state and shows the server's Message as a
														// toast.
														dmtedtaccnamebb.setVisibility(View.GONE);
														viewdmtedtaccnamebb.setVisibility(View.GONE);
														dmtedtifscbb.setVisibility(View.GONE);
														viewdmtedtifscbb.setVisibility(View.GONE);
														dmtbtnverifybb.setVisibility(View.GONE);
														dmtbtnsubmitaddbb.setEnabled(false); 
														ifscboolbb=false;
														Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();													

													}
												}
											 
											}
											catch (Exception e){
												dmtedtaccnamebb.setVisibility(View.GONE);
												viewdmtedtaccnamebb.setVisibility(View.GONE);
												dmtedtifscbb.setVisibility(View.GONE);
												viewdmtedtifscbb.setVisibility(View.GONE);
												dmtbtnverifybb.setVisibility(View.GONE);
												dmtbtnsubmitaddbb.setEnabled(false); 
												ifscboolbb=false;
												e.printStackTrace();
												Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
											} 
											// Reached after every outcome of the reply, including
											// the empty-reply and exception paths, so the dialog
											// always closes.
											progressDialog.dismiss();
											break;
										default:
											break;
										}
									}
								};
							public void run()
							{
								// short delay, then the request; the handler shows its reply
								int i1=0;
								// Sleeps in 100 ms steps until 300 ms have passed: after three
								// sleeps i1 reaches 300, and the next pass breaks. An interrupt
								// ends the wait early, and the request is still sent.
								do
								{
									try
									{
										if(i1>=300){
											break;
										}
										sleep(100);
										i1=i1+100;
									}
									catch (InterruptedException e)
									{
										e.printStackTrace();
										break;
									}
								}
								while(true);
								// Placeholders are replaced with real values. replaceAll reads
								// each value as a regex replacement, in which $ and \ have special
								// meaning, while the PIN goes through replace, which inserts it
								// literally.
								String parameter = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/AllBankDetailByEKOAPI?MobileNo=<mobile_number>&PinNo=<pinno>&BankCode=<bnkcd>");
								parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
								parameter = parameter.replaceAll("<bnkcd>", bnkcd);
								parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN);
								try {
									res = CustomHttpClient.executeHttpGet(parameter);
								} catch (Exception e) {
									error = e;
								}
								// The Handler acts only on what=2. The "text" entry in the bundle
								// is never read by handleMessage.
								Message grpresp = Message.obtain();
								grpresp.what = 2;
								String grptext = "done";
								Bundle b = new Bundle();
								b.putString("text", grptext);
								grpresp.setData(b); 
								grpmessageHandler2.sendMessage(grpresp); 
							} 
						 };
						 threadgrpname.start();	
					}else{
						dmtspinbankbb.setSelection(0);
					
					}
				}
			} 
			@Override 
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Verify checks the entered account for the selected bank with the server. On success it
		// fills in the account holder's name and, when needed, the IFSC.
		dmtbtnverifybb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String ifsc="";
				// IFSC is checked first, and only when the bank needs it. A code of 4 or fewer
				// characters is rejected: "ABCD" fails, "ABCDE" passes.
				if(ifscboolbb){
					ifsc=dmtedtifscbb.getText().toString().trim();
					if(ifsc.length()<=4){
						Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				String accno=dmtedtaccnobb.getText().toString().trim();
				// Account numbers of 5 or fewer characters are rejected, and the mobile must be
				// exactly 10 characters after trimming. The submit handler applies the same limits
				// again.
				if(accno.length()<=5){
					Toast.makeText(contfrginquiry, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
					return;
				}
				String mobval1=dmtedtmobilenoaddbb.getText().toString().trim();
				if(mobval1.length()!=10){
					Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Position 0 is the placeholder, so a real bank must be chosen. The short code is
				// read from Apputils.allbanklist at the same position, which depends on the
				// spinner adapter holding that exact list.
				int pos=dmtspinbankbb.getSelectedItemPosition();
				if(pos<=0){
					Toast.makeText(contfrginquiry, "Please Select Proper Bank.", Toast.LENGTH_SHORT).show();
					return;
				}
				String bnkcd=Apputils.allbanklist.get(pos).getShortCode().trim();	
				
				String parameter = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/VerifyAccount?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&BankCode=<bnkcd>&AccountNo=<accno>&IfscCode=<ifsccd>");
				parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
				// The mobile, account and IFSC typed by the user are URL-encoded. The bank code
				// and stored credentials are inserted unchanged.
				parameter = parameter.replaceAll("<validation_mobileno>", URLEncoder.encode(mobval1));
				parameter = parameter.replaceAll("<bnkcd>", bnkcd);
				parameter = parameter.replaceAll("<accno>", URLEncoder.encode(accno));
				parameter = parameter.replaceAll("<ifsccd>", URLEncoder.encode(ifsc));
				parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN);
				// Copied into a final local so the anonymous Thread below can read the finished
				// URL.
				final String parafinal=parameter;
				
				ProgressDialog progressDialog ;
				progressDialog = new ProgressDialog(contfrginquiry);  
				progressDialog.setMessage("Please Wait...");
				progressDialog.show();
				 Thread threadgrpname=new Thread()
				 {
					 String res ="";
					 Exception error;
					 private Handler grpmessageHandler2 = new Handler()
						{
							@Override
							public void handleMessage(Message grpmsg2)
							{
								super.handleMessage(grpmsg2);
								switch(grpmsg2.what)
								{
								case 2:
									try
									{
										String result1 = "";
										String msg1 = "";
										
										String data1="";
										if(error!=null) throw error;
										System.out.println("res=="+res);
										if(res!=null&&!res.equals("")){
											try {
												res="["+res+"]";
												JSONArray ja = new JSONArray(res);
												for(int i = 0; i < ja.length(); i++){
													JSONObject jo = (JSONObject) ja.getJSONObject(i);
													result1 = jo.getString("Status").trim();
													msg1 = jo.getString("Message").trim();
													// In this reply the nested result sits under the
													// single key Data, unlike the bank-detail reply,
													// which used Data1 and Data2.
													data1 = jo.getString("Data").trim();
												}
											} catch (Exception e) {
												Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
											}
											if(result1.equalsIgnoreCase("True")){
												data1="["+data1+"]";
												String Status123="";
												String s="";
												String RecipientName123="";
												String IFSC123="";
												try {
													JSONArray ja = new JSONArray(data1);
													for(int i = 0; i < ja.length(); i++){
														JSONObject jo = (JSONObject) ja.getJSONObject(i);
														Status123 = jo.getString("Status").trim();
														s= jo.getString("Message").trim();
														// RecipientName and IFSC may be missing from the
														// nested object. Each one falls back to an empty
														// string, so the Status check below still runs.
														try {
															RecipientName123 = jo.getString("RecipientName").trim();
														} catch (Exception e) {
															RecipientName123 ="";
														}	
														try {
															IFSC123 = jo.getString("IFSC").trim();
														} catch (Exception e) {
															IFSC123 ="";
														}	
													}
												} catch (Exception e) {
													Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
												} 
												// For a verified account, the name is filled in and,
												// when the bank needs it, so is the IFSC. Verify is
												// then hidden and submit is enabled.
												if(Status123.equalsIgnoreCase("True")){
													dmtedtaccnamebb.setVisibility(View.VISIBLE);
													viewdmtedtaccnamebb.setVisibility(View.VISIBLE);
													dmtedtaccnamebb.setText(""+RecipientName123);
													if(ifscboolbb){
														dmtedtifscbb.setVisibility(View.VISIBLE);
														viewdmtedtifscbb.setVisibility(View.VISIBLE);
														dmtedtifscbb.setText(""+IFSC123);
													}else{
														dmtedtifscbb.setVisibility(View.GONE);
														viewdmtedtifscbb.setVisibility(View.GONE);
													}
													dmtbtnverifybb.setVisibility(View.GONE);
													dmtbtnsubmitaddbb.setEnabled(true); 
												}else{
													// For a failed check, a Message containing "invalid"
													// in any case clears the form. Any other message
													// keeps the fields and Verify visible with whatever
													// was returned, and submit stays enabled.
													if(s.toLowerCase().contains("invalid")){
														dmtedtaccnamebb.setVisibility(View.GONE);
														viewdmtedtaccnamebb.setVisibility(View.GONE);
														dmtedtifscbb.setVisibility(View.GONE);
														viewdmtedtifscbb.setVisibility(View.GONE);
														dmtbtnverifybb.setVisibility(View.GONE);
														dmtbtnsubmitaddbb.setEnabled(false);
														ifscboolbb=false;
														
													}else{
														dmtedtaccnamebb.setVisibility(View.VISIBLE);
														viewdmtedtaccnamebb.setVisibility(View.VISIBLE);
														dmtedtaccnamebb.setText(""+RecipientName123);
														if(ifscboolbb){
															dmtedtifscbb.setVisibility(View.VISIBLE);
															viewdmtedtifscbb.setVisibility(View.VISIBLE);
															dmtedtifscbb.setText(""+IFSC123); 
														}else{
															dmtedtifscbb.setVisibility(View.GONE);
															viewdmtedtifscbb.setVisibility(View.GONE);
														}
														dmtbtnverifybb.setVisibility(View.VISIBLE);
														dmtbtnsubmitaddbb.setEnabled(true);
													}
													Toast.makeText(contfrginquiry, s, Toast.LENGTH_LONG).show(); 
												}
												 
											}else{
												dmtedtaccnamebb.setVisibility(View.GONE);
												viewdmtedtaccnamebb.setVisibility(View.GONE);
												dmtedtifscbb.setVisibility(View.GONE);
												viewdmtedtifscbb.setVisibility(View.GONE);
												dmtbtnverifybb.setVisibility(View.GONE);
												dmtbtnsubmitaddbb.setEnabled(false);
												ifscboolbb=false;
												Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();													
											}
										}
									}
									catch (Exception e){
										dmtedtaccnamebb.setVisibility(View.GONE);
										viewdmtedtaccnamebb.setVisibility(View.GONE);
										dmtedtifscbb.setVisibility(View.GONE);
										viewdmtedtifscbb.setVisibility(View.GONE);
										dmtbtnverifybb.setVisibility(View.GONE);
										dmtbtnsubmitaddbb.setEnabled(false);
										ifscboolbb=false;
										e.printStackTrace();
										Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
									}  
									// Runs on every path, after the toasts above, so the dialog
									// always closes.
									progressDialog.dismiss();
									break;
								default:
									break;
								}
							}
						};
					public void run()
					{
						int i1=0;
						do
						{
							try
							{
								if(i1>=300){
									break;
								}
								sleep(100);
								i1=i1+100;
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
								break;
							}
						}
						while(true);
						try {
							res = CustomHttpClient.executeHttpGet(parafinal);
						} catch (Exception e) {
							error = e;
						}
						Message grpresp = Message.obtain();
						grpresp.what = 2;
						String grptext = "done";
						Bundle b = new Bundle();
						b.putString("text", grptext);
						grpresp.setData(b); 
						grpmessageHandler2.sendMessage(grpresp); 
					} 
				 };
				 threadgrpname.start();	
			}
		});
		
		// Submit checks the form in the order mobile, account, name, bank, then IFSC, and stops at
		// the first failure with a toast. A valid form goes to doRequestBB as the AddBeneficiary
		// URL.
		dmtbtnsubmitaddbb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				String mobval1=dmtedtmobilenoaddbb.getText().toString().trim();
				if(mobval1.length()!=10){
					Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
					return;
				}
				String accno=dmtedtaccnobb.getText().toString().trim();
				if(accno.length()<=5){
					Toast.makeText(contfrginquiry, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
					return;
				}
				String accnm=dmtedtaccnamebb.getText().toString().trim();
				// The account name needs at least 2 characters after trimming; a single letter is
				// rejected.
				if(accnm.length()<=1){
					Toast.makeText(contfrginquiry, "Invalid Account Name.", Toast.LENGTH_SHORT).show();
					return;
				}
				int pos=dmtspinbankbb.getSelectedItemPosition();
				if(pos<=0){
					Toast.makeText(contfrginquiry, "Please Select Proper Bank.", Toast.LENGTH_SHORT).show();
					return;
				}
				String bnkcd=Apputils.allbanklist.get(pos).getShortCode().trim();
				String ifsc="";
				if(ifscboolbb){
					ifsc=dmtedtifscbb.getText().toString().trim();
					if(ifsc.length()<=4){
						Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				String parameter = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/AddBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&MobileNumber=<validation_mobileno>&Name=<accname>&CustomerMobileNo=<validation_mobileno2>&AccountNo=<accno>&BankCode=<bnkcd>");
				parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
				// MobileNumber and CustomerMobileNo both receive valdmob, the value read from
				// preferences when the view was created, not the text typed in the mobile field.
				parameter = parameter.replaceAll("<validation_mobileno>", valdmob);
				parameter = parameter.replaceAll("<validation_mobileno2>", valdmob);
				parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN);
				parameter = parameter.replaceAll("<accname>", URLEncoder.encode(accnm));
				parameter = parameter.replaceAll("<accno>", URLEncoder.encode(accno));
				parameter = parameter.replaceAll("<ifsccd>", URLEncoder.encode(ifsc));
				parameter = parameter.replaceAll("<bnkcd>", bnkcd); 
				try {
					doRequestBB(parameter);
				} catch (Exception e) { 
					e.printStackTrace();
					Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
				} 
			}
		});

		// Add tab: shows the form and resets every field, the spinner and the IFSC flag to a fresh
		// state. setSelection(0) also runs the spinner listener's placeholder branch.
		linlayhrzstvbb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtlinerechargebb.setVisibility(View.INVISIBLE);
				txtlinestvbb.setVisibility(View.VISIBLE);
				lvbenilist.setVisibility(View.GONE);
				scrollViewaddbene.setVisibility(View.VISIBLE);
				txtlinetrbb.setVisibility(View.INVISIBLE);
				lvtranslist.setVisibility(View.GONE);
 
				dmtspinbankbb.setSelection(0);
				dmtedtmobilenoaddbb.setText(valdmob);
				dmtedtaccnobb.setText("");
				dmtedtaccnamebb.setText("");
				dmtedtifscbb.setText("");	
				dmtedtaccnamebb.setVisibility(View.GONE);
				viewdmtedtaccnamebb.setVisibility(View.GONE);
				dmtedtifscbb.setVisibility(View.GONE);
				viewdmtedtifscbb.setVisibility(View.GONE);
				dmtbtnverifybb.setVisibility(View.GONE);
				dmtbtnsubmitaddbb.setEnabled(false);
				ifscboolbb=false;
			}
		});linlayhrzrechargebb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtlinerechargebb.setVisibility(View.VISIBLE);
				txtlinestvbb.setVisibility(View.INVISIBLE);
				lvbenilist.setVisibility(View.VISIBLE);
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
		// Transactions tab: clears the list and attaches an empty adapter so old rows vanish at
		// once, then asks doRequestTrans for a fresh history.
		linlayhrztrbb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtlinerechargebb.setVisibility(View.INVISIBLE);
				txtlinestvbb.setVisibility(View.INVISIBLE);
				lvbenilist.setVisibility(View.GONE);
				scrollViewaddbene.setVisibility(View.GONE);
				txtlinetrbb.setVisibility(View.VISIBLE);
				lvtranslist.setVisibility(View.VISIBLE);

					transbeanlist.clear();  
					adaptertrans=new TransAdapter(contfrginquiry, transbeanlist);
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
		return rootView;
	}
 
	 /**
	  * Adapter for the searchable bank dialog. translst11 is the list on screen, possibly
	  * filtered, and translst1122 is the unfiltered source that every search scans. Tapping a row
	  * selects that bank in the main spinner and closes the dialog.
	  */
	 public class BankAdapterlstbb extends BaseAdapter {
			private Context context;
			private List<BankBean> translst11=new ArrayList<BankBean>();
			private List<BankBean> translst1122=new ArrayList<BankBean>();
			private Filter fRecords;
			private LayoutInflater inflater;
			private ViewHolder holder1;
			private Dialog viewDialog11;
			public class ViewHolder {
				public TextView row00;
			}
			public BankAdapterlstbb(Context homeScreenActivity, List<BankBean> translst,List<BankBean> allbanklist,Dialog viewDialog1123) {
				this.context = homeScreenActivity;
				this.translst11=translst;
				this.translst1122=allbanklist;
				this.viewDialog11=viewDialog1123;
				this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			public int getCount() {
				return this.translst11.size();
			}
			/**
			 * Returns the position itself, not the BankBean. getView reads rows straight from
			 * translst11.
			 */
			public Object getItem(int position) {
				return position;
			}
			public long getItemId(int position) {
				return position;
			}
			/**
			 * Row views are recycled through the ViewHolder tag. The click listener is attached on
			 * every call, so a recycled row always acts on the bank it currently shows.
			 */
			public View getView(int position1, View convertView, ViewGroup parent) {
				if(convertView==null){ 
					convertView = this.inflater.inflate(R.layout.spinnertitle, parent, false);
					holder1=new ViewHolder();
					holder1.row00 = (TextView)convertView.findViewById(R.id.spinnerTargetttl);
					convertView.setTag(holder1);
				}else{
					holder1=(ViewHolder)convertView.getTag();
				}
				final BankBean bb=this.translst11.get(position1);
				String varif=bb.getBankName();
				holder1.row00.setText(varif); 
				holder1.row00.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { 
						String varif1=bb.getBankName(); 

						// Maps the tapped bank back to its index in the full list by
						// case-insensitive name, because a filtered position differs from the
						// spinner position. With duplicate names, each match calls setSelection
						// and the last one wins.
						for(int i = 0; i < Apputils.allbanklist.size(); i++){
							BankBean bbb=Apputils.allbanklist.get(i);
							String varif2=bbb.getBankName();
							if(varif2.equalsIgnoreCase(varif1)){  
								viewDialog11.dismiss(); 

								// When the position actually changes, setSelection fires the
								// spinner's OnItemSelectedListener, which starts the bank-detail
								// request for this bank.
								dmtspinbankbb.setSelection(i);
							}
						}
					}
				});
				return convertView;
			}

			/**
			 * The filter is created on first use and reused for all later queries.
			 */
			public Filter getFilter()
			{
				if (fRecords == null) {
					fRecords = new RecordFilter();
				}  
				return fRecords;
			}
			private class RecordFilter extends Filter {
				/**
				 * Runs on Filter's worker thread. A bank matches when its upper-cased name
				 * contains the upper-cased query, so "an" matches a name such as "Main Bank". A
				 * null or empty query returns the whole source list.
				 */
				protected Filter.FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					System.out.println("filter text===="+constraint);
					if ((constraint != null) && (constraint.length() != 0))
					{
						List<BankBean> fRecords = new ArrayList<BankBean>();
						Iterator<BankBean> localIterator = translst1122.iterator();
						while (localIterator.hasNext())
						{
							BankBean s = (BankBean)localIterator.next();
							if (s.getBankName().toUpperCase().contains(constraint.toString().toUpperCase())) {
								fRecords.add(s);
							}  
						}
						results.values = fRecords;
						results.count = fRecords.size();
					}
					else
					{
						System.out.println("---------No need for filter--------");
						List<BankBean> fRecords = translst1122;
						results.values = fRecords;
						results.count = fRecords.size(); 
					}
					return results;
				}
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence constraint, FilterResults results) {
					if (results.count == 0){
						System.out.println("if results.count == 0");
						translst11=(List<BankBean>) results.values;
						notifyDataSetChanged();
					}else{
						System.out.println("else results.count == 0");
						translst11 = (List<BankBean>) results.values;
						notifyDataSetChanged();
					}
				}
			}
		} 
	/**
	 * On API 11 and above, executeOnExecutor with THREAD_POOL_EXECUTOR lets this download run
	 * alongside other AsyncTasks. Older levels use plain execute.
	 */
	private void loadBanks() { 
		DownloadBanksbb taskbanksbb =  new DownloadBanksbb(); 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
			taskbanksbb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);     

		} else { 
			taskbanksbb.execute(new String[0]);   
		}   
	} 
	/**
	 * Downloads the bank list on a background thread. On success it rebuilds Apputils.allbanklist
	 * with a "Select" placeholder at index 0 followed by each bank, then attaches a BankAdapter to
	 * the spinner.
	 */
	public class DownloadBanksbb extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			// Any failure, including a network error, returns an empty string, which onPostExecute
			// sends down its error path.
			String response;
			try {  
				String parameter = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>");
				parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN);
				parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
				String res = CustomHttpClient.executeHttpGet(parameter);
				response=res.toString();
				 
			} catch (Exception e) {  
				response = "";
				e.printStackTrace();
			}  
			return response;

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			// After wrapping, result is never empty. An empty reply becomes "[]", which parses to
			// an empty array, leaves result1 empty and ends in the final "Error to get response."
			// branch.
			result="["+result+"]";

			String result1 = "";
			String msg1 = "";
			String data1 = "";
			if(result!=null&&result.length()>0){
				try {
					JSONArray ja = new JSONArray(result);
					for(int i = 0; i < ja.length(); i++){
						JSONObject jo = (JSONObject) ja.getJSONObject(i);
						result1 = jo.getString("Status").trim();
						msg1 = jo.getString("Message").trim();
						data1 = jo.getString("Data").trim(); 
					}
				} catch (Exception e) {
					result1="";
					Toast.makeText(contfrginquiry, "Error!!! "+result, Toast.LENGTH_LONG).show();
				}
			}else{
				result1="";
				Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
			}

			if(result1.equalsIgnoreCase("True")){
				try {
					// The placeholder must stay at index 0. Every spinner handler treats position
					// 0 as "no bank" and reads allbanklist by spinner position.
					Apputils.allbanklist.clear();
					BankBean bb1=new BankBean();
					bb1.setBankName("Select");
					bb1.setShortCode("");
					Apputils.allbanklist.add(bb1);
					
					// Data is a JSON array string of objects holding BankName and ShortCode. If
					// one entry fails to parse, the entries added before it stay, and the adapter
					// is still attached below.
					JSONArray ja = new JSONArray(data1);
					for(int i = 0; i < ja.length(); i++){
						JSONObject jo = (JSONObject) ja.getJSONObject(i);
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
				BankAdapter adapter=new BankAdapter(contfrginquiry, R.layout.spinner, Apputils.allbanklist);
				dmtspinbankbb.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else if(result1.equalsIgnoreCase("False")){
				Toast.makeText(contfrginquiry, ""+msg1, Toast.LENGTH_LONG).show();	
			}else{
				Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Loads the customer's transaction history into transbeanlist and rebinds the transaction
	 * list. valimob is read from preferences inside run(), so the value saved at request time is
	 * used.
	 */
	private void doRequestTrans() throws Exception {
		ProgressDialog progressDialog ;
		progressDialog = new ProgressDialog(contfrginquiry);  
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		 Thread threadgrpname=new Thread()
		 {
			 String res ="";
			 private Handler grpmessageHandler2 = new Handler()
				{
					@Override
					public void handleMessage(Message grpmsg2)
					{
						super.handleMessage(grpmsg2);
						switch(grpmsg2.what)
						{
						case 2:
							System.out.println("res=="+res);						
							progressDialog.dismiss();
							res="["+res+"]";
							// Cleared before parsing, so a failed reply leaves an empty list
							// rather than the previous rows.
							transbeanlist.clear();
							if(res!=null&&res.length()>0){
								try{
									JSONArray ja = new JSONArray(res);
									for(int i = 0; i < ja.length(); i++){
										JSONObject jo = (JSONObject) ja.getJSONObject(i);
										// Data holds a JSON array string of transactions, and each
										// object becomes one DMTTransBean.
										String data1 = jo.getString("Data").trim();  
										JSONArray ja1 = new JSONArray(data1);
										for(int i1 = 0; i1 < ja1.length(); i1++){
											JSONObject jo1 = (JSONObject) ja1.getJSONObject(i1);
											DMTTransBean db=new DMTTransBean();
											// Every field is optional: a missing key makes
											// getString throw, and the bean gets "NA", or "0" for
											// Id and Amount. The inner rethrows pass on only an
											// exception raised by the setter itself.
											try {   
												String Id=jo1.getString("Id").trim();
												System.out.println("Id=="+Id);
												db.setId(Id);
											} catch (Exception e) {
												try {  
													System.out.println("error to get id-------------");
													db.setId("0");
												} catch (Exception e1) { 
													throw e1;
												}
											}
											try {
												String MobileNo=jo1.getString("MobileNo").trim();
												db.setMobileNo(MobileNo);
											} catch (Exception e) {
												try {
													db.setMobileNo("NA");
												} catch (Exception e1) { 
													throw e1;
												}
											}
											try {
												String RecipientId=jo1.getString("RecipientId").trim();
												db.setRecipientId(RecipientId);
											} catch (Exception e) {
												try {
													db.setRecipientId("NA");
												} catch (Exception e1) { 
													throw e1;
												}
											}
											try {
												String recipient_mobile=jo1.getString("recipient_mobile").trim();
												db.setRecipient_mobile(recipient_mobile);
											} catch (Exception e) {
												try {
													db.setRecipient_mobile("NA");
												} catch (Exception e1) { 
													throw e1;
												}
											}  
											
											try {
												String recipient_name=jo1.getString("recipient_name").trim();
												db.setRecipient_name(recipient_name);
											} catch (Exception e) {
												try {
													db.setRecipient_name("NA");
												} catch (Exception e1) { 
													throw e1;
												}
											}  
											try {
												String accountno=jo1.getString("accountno").trim();
												db.setAccountno(accountno);
											} catch (Exception e) {
												try {
													db.setAccountno("NA");
												} catch (Exception e1) { 
													throw e1;
												}
											} 
											try {
												String bankName=jo1.getString("bankName").trim();
												db.setBankName(bankName);
											} catch (Exception e) {
												try {
													db.setBankName("NA");
												} catch (Exception e1) { 
													throw e1;
												}
											} 
											try {
												String ifsc=jo1.getString("ifsc").trim();
												db.setIfsc(ifsc);
											} catch (Exception e) {
												try {
													db.setIfsc("NA");
												} catch (Exception e1) { 
													throw e1;
												}
											}
											try { 
												String Amount=jo1.getString("Amount").trim();
												System.out.println("Amount=="+Amount);
												db.setAmount(Amount);
											} catch (Exception e) {
												try {  
													System.out.println("error to get amount----------");
													db.setAmount("0");
												} catch (Exception e1) { 
													throw e1;
												}
											}
											try {
												String ServiceName=jo1.getString("ServiceName").trim();
												db.setServiceName(ServiceName);
											} catch (Exception e) {
												try {
													db.setServiceName("NA");
												} catch (Exception e1) { 
													throw e1;
												}
											} 
											try {
												String MDSName=jo1.getString("MDSName").trim();
												db.setMDSName(MDSName);
											} catch (Exception e) {
												try {
													db.setMDSName("NA");
												} catch (Exception e1) { 
													throw e1;
												}
											} 
											try {
												String DistName=jo1.getString("DistName").trim();
												db.setDistName(DistName);
											} catch (Exception e) {
												try {
													db.setDistName("NA");
												} catch (Exception e1) { 
													throw e1;
												}
											} 
											try {
												String CreateByUserName=jo1.getString("CreateByUserName").trim();
												db.setCreateByUserName(CreateByUserName);
											} catch (Exception e) {
												try {
													db.setCreateByUserName("NA");
												} catch (Exception e1) { 
													throw e1;
												}
											} 
											try {
												String CreatedDate=jo1.getString("CreatedDate").trim();
												db.setCreatedDate(CreatedDate);
											} catch (Exception e) {
												try {
													db.setCreatedDate("NA");
												} catch (Exception e1) { 
													throw e1;
												}
											} 
											try {
												String RechargeId=jo1.getString("RechargeId").trim();
												db.setRechargeId(RechargeId);
											} catch (Exception e) {
												try {
													db.setRechargeId("NA");
												} catch (Exception e1) { 
													throw e1;
												}
											} 
											try {
												String TransactionId=jo1.getString("TransactionId").trim();
												db.setTransactionId(TransactionId);
											} catch (Exception e) {
												try {
													db.setTransactionId("NA");
												} catch (Exception e1) { 
													throw e1;
												}
											}    
											try {
												String BankRefrenceNo=jo1.getString("BankRefrenceNo").trim();
												db.setBankRefrenceNo(BankRefrenceNo);
											} catch (Exception e) {
												try {
													db.setBankRefrenceNo("NA");
												} catch (Exception e1) { 
													throw e1;
												} 
											}
											try {
												String TransactionStatus=jo1.getString("TransactionStatus").trim();
												db.setTransactionStatus(TransactionStatus);
											} catch (Exception e) {
												try {
													db.setTransactionStatus("NA");
												} catch (Exception e1) { 
													throw e1;
												} 
											} 
											try {
												transbeanlist.add(db);
											} catch (Exception e) {
												throw e;
											}  
										}
										 
									}
								}
								catch (Exception e){
										// Any error outside the per-field fallbacks drops every
										// row parsed so far.
										transbeanlist.clear();
								} 
							}
							
							// An empty result, whether there was no data or a failure, is reported
							// once with this toast before the adapter is attached.
							if(transbeanlist.size()<=0){
								Toast.makeText(contfrginquiry, "Data Not Available.", Toast.LENGTH_LONG).show();
							}
							adaptertrans=new TransAdapter(contfrginquiry, transbeanlist);
							lvtranslist.setAdapter(adaptertrans);
							adaptertrans.notifyDataSetChanged();
							break;
						default:
							break;
						}
					}
				};
			public void run()
			{
				int i1=0;
				do
				{
					try
					{
						if(i1>=300){
							break;
						}
						sleep(100);
						i1=i1+100;
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						break;
					}
				}
				while(true);
				String valdmob=PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("valimob","");
				String parameter = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>");
				parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
				parameter = parameter.replaceAll("<validation_mobileno>", valdmob);
				parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN);
				try {
					res = CustomHttpClient.executeHttpGet(parameter);
				} catch (Exception e) {
					res="";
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
		 };
		 threadgrpname.start();	 
	}
	/**
	 * Sends a prepared Refund URL and shows the reply's Message as a toast. If the reply does not
	 * parse, an error toast shows the raw reply instead.
	 */
	private void doRequestRefund(String message) throws Exception {
		// ProgressDialog.show already displays the dialog, so the later setMessage and show calls
		// leave it showing the same text.
		ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, 
				"Sending Request!!!", "Please Wait...");
		progressDialog .setMessage("Please Wait...");
		progressDialog .show();
		final String message1=message;
		 Thread threadgrpname=new Thread()
		 {
			 String res ="";
			 private Handler grpmessageHandler2 = new Handler()
				{
					@Override
					public void handleMessage(Message grpmsg2)
					{
						super.handleMessage(grpmsg2);
						switch(grpmsg2.what)
						{
						case 2:
							System.out.println("res=="+res);						
							progressDialog.dismiss();
							// An empty reply becomes "[]", which parses to an empty array, so the
							// toast then shows an empty message.
							res="["+res+"]"; 
							String msg1="";
							if(res!=null&&res.length()>0){
								try {   
									JSONArray ja = new JSONArray(res);
									for(int i = 0; i < ja.length(); i++){
										JSONObject jo = (JSONObject) ja.getJSONObject(i);
										msg1 = jo.getString("Message").trim();	
									}
									Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									Toast.makeText(contfrginquiry, "Error!!! "+res, Toast.LENGTH_LONG).show();
								}
							}else{
								Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
							}  
							break;
						default:
							break;
						}
					}
				};
			public void run()
			{
				int i1=0;
				do
				{
					try
					{
						if(i1>=300){
							break;
						}
						sleep(100);
						i1=i1+100;
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						break;
					}
				}
				while(true);
				try {
					res = CustomHttpClient.executeHttpGet(message1);
				} catch (Exception e) {
					res="";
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
		 };
		 threadgrpname.start();	

	}
	/**
	 * Sends a StatusCheck URL and shows the result in a modal info dialog. It shows the outer
	 * Message when Status is not "True", the raw reply when it does not parse, and otherwise the
	 * Message inside the nested Data object.
	 */
	private void doRequestCheckStatus(String message) throws Exception {
		ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, 
				"Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		final String message1=message;
		 Thread threadgrpname=new Thread()
		 {
			 String res ="";
			 private Handler grpmessageHandler2 = new Handler()
				{
					@Override
					public void handleMessage(Message grpmsg2)
					{
						super.handleMessage(grpmsg2);
						switch(grpmsg2.what)
						{
						case 2:
							System.out.println("res=="+res);						
							progressDialog.dismiss();
							res="["+res+"]";
							String result1="";
							String msg1="";
							String data1="";
							if(res!=null&&res.length()>0){
								try {     
									JSONArray ja = new JSONArray(res);
									for(int i = 0; i < ja.length(); i++){
										JSONObject jo = (JSONObject) ja.getJSONObject(i);
										result1 = jo.getString("Status").trim();	
										msg1 = jo.getString("Message").trim();	
										data1 = jo.getString("Data").trim();	
									}  
									if(!result1.equalsIgnoreCase("True")){
										getInfoDialog(msg1);
										// This break leaves the switch, skipping the nested Data
										// parsing below.
										break;
									}
								} catch (Exception e) {
									getInfoDialog(res);
									break;
								}
								String Message1="";
								try {
									data1="["+data1+"]";
									JSONArray ja1 = new JSONArray(data1);
									for(int i = 0; i < ja1.length(); i++){
										JSONObject jo = (JSONObject) ja1.getJSONObject(i);
										Message1 = jo.getString("Message").trim();	
									}
									getInfoDialog(Message1);
								} catch (Exception e) {
									// The raw reply goes to the info dialog only if showing the
									// toast itself throws.
									try {
										Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
									} catch (Exception e1) {
										getInfoDialog(res); 
									}
								}
							}else{
								Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
							}  
							
							break;
						default:
							break;
						}
					}
				};
			public void run()
			{
				int i1=0;
				do
				{
					try
					{
						if(i1>=300){
							break;
						}
						sleep(100);
						i1=i1+100;
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						break;
					}
				}
				while(true);
				try {
					res = CustomHttpClient.executeHttpGet(message1);
				} catch (Exception e) {
					res="";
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
		 };
		 threadgrpname.start(); 
	}
	/**
	 * Builds a dialog titled "Info" that cannot be dismissed by tapping outside it or pressing
	 * back. Its body holds message and scrolls for long text, and both OK and Cancel simply close
	 * it.
	 */
	private void getInfoDialog(final String message) {
		Dialog dialog2=new Dialog(contfrginquiry);  
		dialog2.getWindow();  
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog); 
		dialog2.getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT); 
		TextView textttl = (TextView) dialog2.findViewById(R.id.textViewtitle1);     
		textttl.setText("Info");
		TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1); 
		textmsg.setText(message);
		textmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog2.setCancelable(false);
		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1); 
		buttonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}   
		});
		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1); 
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.show();  
	}
	/**
	 * Sends the add-beneficiary URL built by the submit handler. On success at both the outer and
	 * nested Status levels, it switches to the list tab and reloads; otherwise it shows the
	 * relevant Message.
	 */
	private void doRequestBB(String message) throws Exception {
		ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, 
				"Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		final String message1=message;
		 Thread threadgrpname=new Thread()
		 {
			 String res ="";
			 private Handler grpmessageHandler2 = new Handler()
				{
					@Override
					public void handleMessage(Message grpmsg2)
					{
						super.handleMessage(grpmsg2);
						switch(grpmsg2.what)
						{
						case 2:
							System.out.println("res=="+res);						
							progressDialog.dismiss();
							res="["+res+"]";
							String result1="";
							String msg1="";
							String data1="";
							if(res!=null&&res.length()>0){
								try {     
									JSONArray ja = new JSONArray(res);
									for(int i = 0; i < ja.length(); i++){
										JSONObject jo = (JSONObject) ja.getJSONObject(i);
										result1 = jo.getString("Status").trim();	
										msg1 = jo.getString("Message").trim();	
										data1 = jo.getString("Data").trim();	
									} 
								} catch (Exception e) {
									result1="";
									Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
								}
								// Both Status levels must be "True": the outer one for the call
								// itself, and the one inside Data for the beneficiary being added.
								if(result1.equalsIgnoreCase("True")){
									String Status1="";
									try {
										String Message1="";
										data1="["+data1+"]";  
										JSONArray ja1 = new JSONArray(data1);
										for(int i = 0; i < ja1.length(); i++){
											JSONObject jo = (JSONObject) ja1.getJSONObject(i);
											Status1 = jo.getString("Status").trim();	
											Message1 = jo.getString("Message").trim();	
										} 
										if(Status1.equalsIgnoreCase("True")){
											txtlinerechargebb.setVisibility(View.VISIBLE);
											txtlinestvbb.setVisibility(View.INVISIBLE);
											lvbenilist.setVisibility(View.VISIBLE);
											scrollViewaddbene.setVisibility(View.GONE);
											txtlinetrbb.setVisibility(View.INVISIBLE);
											lvtranslist.setVisibility(View.GONE);
											try {
												doRequest();
											} catch (Exception e) {
												e.printStackTrace();
												Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
											}
									
										}else{
											Toast.makeText(contfrginquiry, Message1, Toast.LENGTH_LONG).show();
										}
									} catch (Exception e) {
										Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else{
									Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();	
								}   
							}else{
								Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
							}  
							
							break;
						default:
							break;
						}
					}
				};
			public void run()
			{
				int i1=0;
				do
				{
					try
					{
						if(i1>=300){
							break;
						}
						sleep(100);
						i1=i1+100;
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						break;
					}
				}
				while(true);
				try {
					res = CustomHttpClient.executeHttpGet(message1);
				} catch (Exception e) {
					res="";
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
		 };
		 threadgrpname.start(); 
	}
	// sends one transfer part; after the last part all results are shown together
	private void doRequestTransferbb(String message,final String fnlsplitmsg,final int i6,final int countforloop,final int amount) throws Exception {
		try {     
			String res ="";
			try {
				// Blocks the calling thread until the reply arrives. In the shown code it is
				// called only from the transfer worker thread, where i6 is this part's index from
				// 0 to countforloop and amount is the sum that part carried.
				res = CustomHttpClient.executeHttpGet(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String msg122="";
			// Every part adds exactly one line, even when the reply is empty or fails to parse.
			// For example, part 1 of 5000 with Message "ok" becomes "1). Transfer Amount = Rs.5000
			// [ok]".
			if(res!=null&&res.length()>0){
				res="["+res+"]";
				try { 
					JSONArray ja = new JSONArray(res);
					for(int i = 0; i < ja.length(); i++){
						JSONObject jo = (JSONObject) ja.getJSONObject(i);
						String msg1 = jo.getString("Message").trim(); 	
						msg122=i6+"). Transfer Amount = Rs."+amount+" ["+msg1+"]";
					} 
				} catch (Exception e) {
					msg122=i6+"). Transfer Amount = Rs."+amount+" "+res;
				}
			}else{
				msg122=i6+"). Transfer Amount = Rs."+amount+" No Response";
			}   
			splitlist.add(msg122);
			// The summary is built only when the last index arrives. Because parts run one after
			// another on a single thread, every earlier line is already in splitlist.
			if(i6==countforloop){
				String Message1=fnlsplitmsg;
				try { 
					for(int j = 0; j < splitlist.size(); j++){
						Message1=Message1+"\n----------------------------\n"+splitlist.get(j); 	
					} 
				} catch (Exception e) {}     
				// the parts are sent from a worker thread; the summary shows on the UI thread
				final String fnlMessage1=Message1;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
				try {
					getInfoDialog(fnlMessage1);
				} catch (Exception e) {} 
					}
				});
			}
	}catch(Exception e){
		e.printStackTrace();
	}
	}
	
	// variant of doRequestTransferbb that sends the request on a background thread
	private void doRequestTransferbbackup(String message,final String fnlsplitmsg,final int i6,final int countforloop,final int amount) throws Exception {
		ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);  
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		final String message1=message;
		 Thread threadgrpname=new Thread()
		 {
			 // res starts as "Error" and is reset to it on failure, with no 300 ms wait before the
			 // request. A failed part reads "[Error]" after wrapping, which does not parse, so its
			 // line shows that raw text.
			 String res ="Error";
			 private Handler grpmessageHandler2 = new Handler()
				{
					@Override
					public void handleMessage(Message grpmsg2)
					{
						super.handleMessage(grpmsg2);
						switch(grpmsg2.what)
						{
						case 2:
							progressDialog.dismiss();
							res="["+res+"]";
							String msg122="";
							if(res!=null&&res.length()>0){
								try { 
									JSONArray ja = new JSONArray(res);
									for(int i = 0; i < ja.length(); i++){
										JSONObject jo = (JSONObject) ja.getJSONObject(i);
										String msg1 = jo.getString("Message").trim(); 	
										msg122=i6+"). Transfer Amount = Rs."+amount+" ["+msg1+"]";
									} 
								} catch (Exception e) {
									msg122=i6+"). Transfer Amount = Rs."+amount+" "+res;
								}
							}else{
								msg122=i6+"). Transfer Amount = Rs."+amount+" "+res;
							}  
							splitlist.add(msg122);
							try {
								
								// As in doRequestTransferbb, the summary dialog appears only for
								// the part whose index equals countforloop.
								if(i6==countforloop){
									String Message1=fnlsplitmsg;
									try {
										 
										for(int j = 0; j < splitlist.size(); j++){
											Message1=Message1+"\n----------------------------\n"+splitlist.get(j); 	
										} 
									} catch (Exception e) {
										 
									}     
									getInfoDialog(Message1);
								}
							}catch(Exception e){ 
							}
							break;
						default:
							break;
						}
					}
				};
			public void run()
			{  
				try {
					res = CustomHttpClient.executeHttpGet(message1);
				} catch (Exception e) {
					res="Error";
					e.printStackTrace();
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
		 };
		 threadgrpname.start(); 
	}
	/**
	 * Sends the delete URL and shows the reply's Message, or the parse error, as a toast. It then
	 * returns to the list tab and reloads, whether or not the delete succeeded.
	 */
	private void doRequestDeletebb(String message) throws Exception {
		ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);  
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		final String message1=message;
		 Thread threadgrpname=new Thread()
		 {
			 String res ="";
			 private Handler grpmessageHandler2 = new Handler()
				{
					@Override
					public void handleMessage(Message grpmsg2)
					{
						super.handleMessage(grpmsg2);
						switch(grpmsg2.what)
						{
						case 2:
							System.out.println("res=="+res);						
							progressDialog.dismiss();
							res="["+res+"]";
							String result1="";
							if(res!=null&&res.length()>0){
								try {
									JSONArray ja = new JSONArray(res);
									for(int i = 0; i < ja.length(); i++){
										JSONObject jo = (JSONObject) ja.getJSONObject(i);
										result1 = jo.getString("Message").trim();	
									}
									
								} catch (Exception e) {
									result1= e.getMessage(); 
								}
							}else{
								result1= "Error to get response.";
							}  
							Toast.makeText(contfrginquiry, result1, Toast.LENGTH_LONG).show();
							txtlinerechargebb.setVisibility(View.VISIBLE);
							txtlinestvbb.setVisibility(View.INVISIBLE);
							lvbenilist.setVisibility(View.VISIBLE);
							scrollViewaddbene.setVisibility(View.GONE);
							txtlinetrbb.setVisibility(View.INVISIBLE);
							lvtranslist.setVisibility(View.GONE);
							try {
								doRequest();
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
							}
							break;
						default:
							break;
						}
					}
				};
			public void run()
			{
				int i1=0;
				do
				{
					try
					{
						if(i1>=300){
							break;
						}
						sleep(100);
						i1=i1+100;
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						break;
					}
				}
				while(true);
				try {
					res = CustomHttpClient.executeHttpGet(message1);
				} catch (Exception e) {
					res="";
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
		 };
		 threadgrpname.start(); 
	}

	/**
	 * Loads the beneficiary list for valimob. The reply nests Status, Message and Data twice, and
	 * the innermost Data is the array of beneficiaries.
	 */
	private void doRequest() throws Exception {
		ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);  
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		 Thread threadgrpname=new Thread()
		 {
			 String res ="";
			 private Handler grpmessageHandler2 = new Handler()
				{
					@Override
					public void handleMessage(Message grpmsg2)
					{
						super.handleMessage(grpmsg2);
						switch(grpmsg2.what)
						{
						case 2:
							System.out.println("res=="+res);						
							progressDialog.dismiss();
							res="["+res+"]";
							// The list is cleared before parsing, and the adapter is rebuilt after
							// every outcome, so any failure leaves an empty list on screen.
							benbeanlist.clear();
							if(res!=null&&res.length()>0){
								String result1="";
								String msg1="";
								String data1="";
								try{
									JSONArray ja = new JSONArray(res);
									for(int i = 0; i < ja.length(); i++){
										JSONObject jo = (JSONObject) ja.getJSONObject(i);
										result1 = jo.getString("Status").trim();	
										msg1 = jo.getString("Message").trim();	
										data1 = jo.getString("Data").trim();	
									}
								}catch(Exception e){
									Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
								}
								if(result1.equalsIgnoreCase("True")){
									data1="["+data1+"]";
									String result12="";
									String msg12="";
									String data12="";
									try {
										JSONArray ja = new JSONArray(data1);
										for(int i = 0; i < ja.length(); i++){
											JSONObject jo = (JSONObject) ja.getJSONObject(i);
											result12 = jo.getString("Status").trim();	
											msg12= jo.getString("Message").trim();	
											data12 = jo.getString("Data").trim();	
										}
									} catch (Exception e) {
										Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
									
									// Each beneficiary must carry all sixteen keys. A missing key
									// makes getString throw, stops the loop, and keeps only the
									// beneficiaries added before it.
									if(result12.equalsIgnoreCase("True")){
										try {
											JSONArray ja = new JSONArray(data12);
											for(int i = 0; i < ja.length(); i++){
												JSONObject jo = (JSONObject) ja.getJSONObject(i);
												String is_verified=jo.getString("is_verified").trim();
												String is_otp_required=jo.getString("is_otp_required").trim();
												String recipient_id=jo.getString("recipient_id").trim();
												String recipient_mobile=jo.getString("recipient_mobile").trim();
												String recipient_name=jo.getString("recipient_name").trim();
												String recipient_id_type=jo.getString("recipient_id_type").trim();
												String is_self_account=jo.getString("is_self_account").trim();
												String allowed_channel=jo.getString("allowed_channel").trim();
												String is_rblbc_recipient=jo.getString("is_rblbc_recipient").trim();
												String account=jo.getString("account").trim();
												String ifsc_status=jo.getString("ifsc_status").trim();
												String bank=jo.getString("bank").trim();
												String channel=jo.getString("channel").trim();
												String available_channel=jo.getString("available_channel").trim();
												String ifsc=jo.getString("ifsc").trim();
												String account_type=jo.getString("account_type").trim();
												BenBean bb1=new BenBean();
												bb1.setIs_verified(is_verified);
												bb1.setIs_otp_required(is_otp_required);
												bb1.setRecipient_id(recipient_id);
												bb1.setRecipient_mobile(recipient_mobile);
												bb1.setRecipient_name(recipient_name);
												bb1.setRecipient_id_type(recipient_id_type);
												bb1.setIs_self_account(is_self_account);
												bb1.setAllowed_channel(allowed_channel);
												bb1.setIs_rblbc_recipient(is_rblbc_recipient);
												bb1.setAccount(account);
												bb1.setIfsc_status(ifsc_status);
												bb1.setBank(bank);
												bb1.setChannel(channel);
												bb1.setAvailable_channel(available_channel);
												bb1.setIfsc(ifsc);
												bb1.setAccount_type(account_type);
												 
												benbeanlist.add(bb1);
											}
										} catch (Exception e) {
											Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
										} 
										 
									}else{
										Toast.makeText(contfrginquiry, msg12, Toast.LENGTH_LONG).show();
									} 
								}
								else{
									Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();
								}
							}else{
								Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
							}
							
							adapterbb=new BenAdapter(contfrginquiry, benbeanlist);
							lvbenilist.setAdapter(adapterbb);
							adapterbb.notifyDataSetChanged();
							break;
						default:
							break;
						}
					}
				};
			public void run()
			{
				int i1=0;
				do
				{
					try
					{
						if(i1>=300){
							break;
						}
						sleep(100);
						i1=i1+100;
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
						break;
					}
				}
				while(true);
				String valdmob=PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("valimob","");
				String parameter = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/AllBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>");
				parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
				parameter = parameter.replaceAll("<validation_mobileno>", valdmob);
				parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN);
				try {
					res = CustomHttpClient.executeHttpGet(parameter);
				} catch (Exception e) {
					res="";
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
		 };
		 threadgrpname.start();	 
	}
	
	/**
	 * Adapter for beneficiary rows. Each row shows the account details and offers a transfer
	 * dialog and a delete confirmation, both acting on the row's position in translst11.
	 */
	public class BenAdapter extends BaseAdapter {
		private Context context;
		private List<BenBean> translst11=new ArrayList<BenBean>();
		private LayoutInflater inflater;
		private ViewHolder holder;
		public class ViewHolder {
			public TextView row00; 
			public Button btntransfer; 
			public ImageView imagedeletebene; 
			
		}
		public BenAdapter(Context homeScreenActivity, List<BenBean> translst) {
			this.context = homeScreenActivity;
			this.translst11=translst;
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public int getCount() {
			return this.translst11.size();
		}
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Rows are recycled through the ViewHolder tag. Listeners are attached on every call, so
		 * they always use the position the row currently shows.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){ 
				convertView = this.inflater.inflate(R.layout.benelistrow, parent, false);
				holder=new ViewHolder();
				holder.row00 = (TextView)convertView.findViewById(R.id.spinnerTarget1);
				holder.btntransfer = (Button)convertView.findViewById(R.id.btntransfer); 
				holder.imagedeletebene = (ImageView)convertView.findViewById(R.id.imagedeletebene); 
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			
			BenBean bb=this.translst11.get(position);
				// 0 = not varified, otherwise verified  
			String varstr="";
			if(bb.getIs_verified().equalsIgnoreCase("0")){
				varstr="No";
			}else{
				varstr="Yes";
			}
			String accname=bb.getRecipient_name();
			String bankname=bb.getBank();
			String accno=bb.getAccount();
			String ifsccd=bb.getIfsc();
			holder.row00.setText("Varified: "+varstr+"\nName: "+accname+"\nBank: "+bankname+"\nAcc No: "+accno+"\nIFSC Code: "+ifsccd);
			
			// The transfer dialog offers the channels allowed for this beneficiary and asks for an
			// IFSC only when NEFT is used and none is on record. It then sends the amount in parts
			// of at most 5000.
			holder.btntransfer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 Dialog  dialog2=new Dialog(contfrginquiry);  
					 dialog2.getWindow();  
					 dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					 dialog2.setContentView(R.layout.frgmntdmttransfer); 
					 dialog2.getWindow().setLayout(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
								android.view.ViewGroup.LayoutParams.MATCH_PARENT); 
					 dialog2.setCancelable(false);
					 final RadioButton radioButtonimps1=(RadioButton)dialog2.findViewById(R.id.radioButtonimps1);
					 final RadioButton radioButtonneft1=(RadioButton)dialog2.findViewById(R.id.radioButtonneft1);
					 TextView textbankdet=(TextView)dialog2.findViewById(R.id.textbankdet);
					 final EditText dmtedtamnt=(EditText)dialog2.findViewById(R.id.dmtedtamnt);
					 Button dmtbtntfrproceed=(Button)dialog2.findViewById(R.id.dmtbtntfrproceed);
					 Button dmtbtntfrcancel=(Button)dialog2.findViewById(R.id.dmtbtntfrcancel);
					 final LinearLayout linlaydmtedtifsc=(LinearLayout)dialog2.findViewById(R.id.linlaydmtedtifsc);
					 final EditText dmtedtifsc=(EditText)dialog2.findViewById(R.id.dmtedtifsc);
					  
					 linlaydmtedtifsc.setVisibility(View.GONE);

					 BenBean bb=translst11.get(position); 
					 final String bbstr12=bb.getRecipient_name();
					 final String bbstr22=bb.getBank();
					 final String bbstr32=bb.getAccount();
					 String bbstr42=bb.getIfsc();
					 final String rmob=bb.getRecipient_mobile();
					 final String rid=bb.getRecipient_id();
					 final String rtyp=bb.getRecipient_id_type();
					 final String channl=bb.getAvailable_channel(); //1 for NEFT, 2 for IMPS, otherwise both
					 final String ifst=bb.getIfsc_status(); // 1 or 3: no IFSC input needed
					 final String tempifsc=bb.getIfsc();
					 
					 if(channl.equalsIgnoreCase("1")){
						 radioButtonneft1.setVisibility(View.VISIBLE); 
						 radioButtonimps1.setVisibility(View.GONE);
						 radioButtonneft1.setChecked(true);
						
						 if(ifst.equalsIgnoreCase("1")||ifst.equalsIgnoreCase("3")){
							 linlaydmtedtifsc.setVisibility(View.GONE); 
						 }else{
							// An IFSC on record of 1 character or less counts as missing, so the
							// box is shown for manual entry.
							if(bbstr42.length()<=1){ 
								linlaydmtedtifsc.setVisibility(View.VISIBLE);
							}
						 }
					 }else if(channl.equalsIgnoreCase("2")){
						 radioButtonimps1.setVisibility(View.VISIBLE); 
						 radioButtonneft1.setVisibility(View.GONE);
						 radioButtonimps1.setChecked(true);
						 linlaydmtedtifsc.setVisibility(View.GONE);
					 }else{
						 // When both channels are offered, IMPS starts checked, so the IFSC box
						 // stays hidden until the NEFT radio is tapped.
						 radioButtonneft1.setVisibility(View.VISIBLE); 
						 radioButtonimps1.setVisibility(View.VISIBLE);
						 radioButtonimps1.setChecked(true);
					 } 
					 radioButtonneft1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping NEFT applies the same IFSC rule again. Tapping IMPS always
							// hides the box, and anything typed there is ignored when IMPS is
							// sent.
							if(radioButtonneft1.isChecked()){
								if(ifst.equalsIgnoreCase("1")||ifst.equalsIgnoreCase("3")){
									 linlaydmtedtifsc.setVisibility(View.GONE); 
								}else{
									if(bbstr42.length()<=1){ 
										linlaydmtedtifsc.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					 });
					 radioButtonimps1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(radioButtonimps1.isChecked()){ 
									linlaydmtedtifsc.setVisibility(View.GONE); 
								} 
							}
						 }); 

					 textbankdet.setText("Name: "+bbstr12+"\nBank: "+bbstr22+"\nAcc No: "+bbstr32+"\nIFSC Code: "+bbstr42); 

					 dmtbtntfrproceed.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) { 
							// Cleared before any part is sent, so the summary lists only this
							// transfer's parts.
							splitlist.clear();
							String imnft="";
							// Starts as the IFSC on record and is replaced by the typed value only
							// in the NEFT cases that need manual entry.
							String tempifsc1=tempifsc;
							if(channl.equalsIgnoreCase("1")){
								 imnft="1"; 
								 if(ifst.equalsIgnoreCase("1")||ifst.equalsIgnoreCase("3")){
									 
								 }else{
									if(bbstr42.length()<=1){ 
										 String temp=dmtedtifsc.getText().toString().trim();
										 if(temp.length()<=1){
											 Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_LONG).show();
											 return;
										 }else{
											 tempifsc1=temp;
										 }
									}
								 }
							}else if(channl.equalsIgnoreCase("2")){
								 imnft="2";
							}else{
								if(radioButtonimps1.isChecked()){
									 imnft="2"; 
								} else{
								     imnft="1";
								     if(ifst.equalsIgnoreCase("1")||ifst.equalsIgnoreCase("3")){
										 
									 }else{
										if(bbstr42.length()<=1){ 
											 String temp=dmtedtifsc.getText().toString().trim();
											 if(temp.length()<=1){
												 Toast.makeText(contfrginquiry, "Invalid IFSC Code.", Toast.LENGTH_LONG).show();
												 return;
											 }else{
												 tempifsc1=temp;
											 }
										}
									 }
								 }
							 }
							if(imnft.equalsIgnoreCase("0")){
								Toast.makeText(contfrginquiry, "Invalid Transfer Type.", Toast.LENGTH_LONG).show();
								return;
							}
							final String bbstr4222=tempifsc1;
							// The amount must parse as a whole positive number. Text such as
							// "12.5", or an empty box, leaves amtint at 0 and is rejected.
							String s=dmtedtamnt.getText().toString().trim();
							int amtint=0;
							try {
								amtint=Integer.parseInt(s);
							} catch (Exception e) { 
							}
							if(amtint<=0){
								Toast.makeText(contfrginquiry, "Invalid Amount.", Toast.LENGTH_LONG).show();
								return;
							} 
							int countforloop=0;
							int amtint1=amtint;   
							try {
								// split the amount into parts of 5000, the remainder goes last
								int amtlimit=5000; 
								System.out.println(amtint1+"=="+countforloop);
								// Trace for 12000: it becomes 7000 with countforloop 1, then 2000
								// with countforloop 2, so 5000, 5000 and 2000 are sent. For 10000
								// the loop stops at 5000 with countforloop 1, giving two parts of
								// 5000. Any amount up to 5000 goes as a single part.
								if(amtint1>amtlimit){
									amtint1=amtint1-amtlimit;
									countforloop++;
									System.out.println(amtint1+"=="+countforloop);
									while(amtint1>amtlimit){
										amtint1=amtint1-amtlimit;
										countforloop++;
										System.out.println(amtint1+"=="+countforloop);
									}
								}
							} catch (Exception e) { 
							}
							System.out.println(amtint1+"*==*"+countforloop); 
							// Credentials are read from preferences again just before the parts
							// are built, so the URLs use the values saved at this moment.
							SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
							Apputils.RECHARGE_REQUEST_MOBILENO=sharedPrefs.getString("userid", "");
							Apputils.RECHARGE_REQUEST_PIN=sharedPrefs.getString("password", "");
							dialog2.dismiss();
							final String refstr = "";

							// fnlsplitmsg heads the summary dialog with the full amount entered,
							// above the lines for each part.
							final String fnlsplitmsg="Transfer Total Amount = "+amtint;
							final int countforloopfnl=countforloop;
							final int amtint1fnl=amtint1; 
							final int payamt=5000;
							// one receipt id for all parts of this transfer; no pincode is asked here
							final String finaldt = "A"+new SimpleDateFormat("yyddMMHHmmss").format(new Date());
							   
							final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);  
							progressDialog.setMessage("Please Wait...");
							progressDialog.show();
							// the parts go one after another on a worker thread, not on the UI thread
							final String imnftfnl=imnft;
							new Thread() {
								public void run() {
							// Indices run from 0 to countforloopfnl inclusive, so there are
							// countforloopfnl+1 parts. Every part but the last sends payamt, and
							// the last sends the remainder amtint1fnl.
							for(int ik1=0;ik1<=countforloopfnl;ik1++){
								final int ii21=ik1;
								if(ik1==countforloopfnl){
									// Both branches build the same URL and differ only in Amount.
									// The stored PIN fills both PinNo and OTP.
									String parameter = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=<pncd>&ReceiptId=<rcid>");
									parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
									parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN); 
									parameter = parameter.replace("<pinno2>",Apputils.RECHARGE_REQUEST_PIN); 
									parameter = parameter.replaceAll("<chnl>",imnftfnl); 
									
									// refstr is empty, so Amount is just the number, such as
									// "2000".
									parameter = parameter.replaceAll("<amt>",refstr+""+amtint1fnl);
									parameter = parameter.replaceAll("<rname>",URLEncoder.encode(bbstr12));
									parameter = parameter.replaceAll("<bnknm>",URLEncoder.encode(bbstr22));
									parameter = parameter.replaceAll("<raccno>",bbstr32);
									parameter = parameter.replaceAll("<rid>",rid);
									parameter = parameter.replaceAll("<rtyp>",rtyp);
									parameter = parameter.replaceAll("<ifsccd>",URLEncoder.encode(bbstr4222));
									parameter = parameter.replaceAll("<rmob>",rmob);
									parameter = parameter.replace("<pncd>","");
									parameter = parameter.replace("<rcid>",finaldt);
									 
									try {
										doRequestTransferbb(parameter,fnlsplitmsg,ii21,countforloopfnl,amtint1fnl);
									} catch (Exception e) { 
										e.printStackTrace();
									}
								} else{
									String parameter = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/TransferMoneyNew?MobileNo=<mobile_number>&PinNo=<pinno>&IfscCode=<ifsccd>&Amount=<amt>&BankName=<bnknm>&OTP=<pinno2>&recipientid=<rid>&recipient_mobileno=<rmob>&recipient_name=<rname>&recipient_id_type=<rtyp>&recipient_accountno=<raccno>&Channel=<chnl>&MerchantDocumentIdType=&MerchantDocumentId=&Pincode=<pncd>&ReceiptId=<rcid>");
									parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
									parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN); 
									parameter = parameter.replace("<pinno2>",Apputils.RECHARGE_REQUEST_PIN); 
									parameter = parameter.replaceAll("<chnl>",imnftfnl); 
									parameter = parameter.replaceAll("<amt>",refstr+""+payamt);
									parameter = parameter.replaceAll("<rname>",URLEncoder.encode(bbstr12));
									parameter = parameter.replaceAll("<bnknm>",URLEncoder.encode(bbstr22));
									parameter = parameter.replaceAll("<raccno>",bbstr32);
									parameter = parameter.replaceAll("<rid>",rid);
									parameter = parameter.replaceAll("<rtyp>",rtyp);
									parameter = parameter.replaceAll("<ifsccd>",URLEncoder.encode(bbstr4222));
									parameter = parameter.replaceAll("<rmob>",rmob);
									parameter = parameter.replace("<pncd>","");
									parameter = parameter.replace("<rcid>",finaldt);
									  
									try {
										doRequestTransferbb(parameter,fnlsplitmsg,ii21,countforloopfnl,payamt);
									} catch (Exception e) { 
										e.printStackTrace();
									}
								} 
							}
							// Reached only after the last part returns, because each
							// doRequestTransferbb call blocks until its reply arrives.
							progressDialog.dismiss();
								}
							}.start();
						} 
					 });
					 dmtbtntfrcancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) { 
							dialog2.dismiss();
						} 
					 });
					 dialog2.show();
				}
			});  
			// Delete asks for confirmation first. The request uses the row's recipient id and id
			// type together with valimob.
			holder.imagedeletebene.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					Dialog dialog2=new Dialog(contfrginquiry);  
					dialog2.getWindow();  
					dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog2.setContentView(R.layout.customdialog); 
					TextView textttl = (TextView) dialog2.findViewById(R.id.textViewtitle1);     
					textttl.setText("Delete!!!");
					TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1); 
					textmsg.setText("Are you sure want to delete?");
					textmsg.setMovementMethod(new ScrollingMovementMethod());
					dialog2.setCancelable(false);
					Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1); 
					buttonOK.setText("Delete");
					buttonOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							BenBean bb1=translst11.get(position); 
							String bbstr11=bb1.getRecipient_id();
							String bbstr21=bb1.getRecipient_id_type(); 
							
							SharedPreferences sharedPrefs =PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
							String valdmob=sharedPrefs.getString("valimob","");
							Apputils.RECHARGE_REQUEST_MOBILENO=sharedPrefs.getString("userid", "");
							Apputils.RECHARGE_REQUEST_PIN=sharedPrefs.getString("password", "");
							// valimob must be exactly 10 characters and both recipient fields must
							// be non-empty. Otherwise a toast explains, and the confirmation
							// dialog stays open.
							if(valdmob.length()!=10){
								Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
								return;
							}  
							if(bbstr11.length()<=0){
								Toast.makeText(contfrginquiry, "Invalid Recipient Id.", Toast.LENGTH_LONG).show();
								return;
							} 
							if(bbstr21.length()<=0){
								Toast.makeText(contfrginquiry, "Invalid Recipient Id Type.", Toast.LENGTH_LONG).show();
								return;
							} 
							String parameter = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/DeleteBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&recipientid=<rid>&recipientidtype=<rtyp>");
							parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
							parameter = parameter.replaceAll("<validation_mobileno>", valdmob);
							parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN); 
							parameter = parameter.replaceAll("<rid>",bbstr11); 
							parameter = parameter.replaceAll("<rtyp>",bbstr21); 
							try {
								doRequestDeletebb(parameter);
							} catch (Exception e) { 
								e.printStackTrace();
							}
							// The dialog closes right after the request thread starts;
							// doRequestDeletebb handles the reply.
							dialog2.dismiss();
						}   
					});
					Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1); 
					buttonCancel.setText("Cancel");
					buttonCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog2.dismiss();
						}
					});
					dialog2.show();  
				}
			});
			return convertView;
		}
	}
	/**
	 * Adapter for transaction rows. Each row shows the decoded status, amount, recipient and
	 * reference numbers, with icons for status check, refund and complaint that act on the row's
	 * DMTTransBean.
	 */
	public class TransAdapter extends BaseAdapter {
		private Context context;
		private List<DMTTransBean> translst11=new ArrayList<DMTTransBean>();
		private LayoutInflater inflater;
		private ViewHolder holder;
		public class ViewHolder {
			public TextView row00; 
			public ImageView imagechkst; 
			public ImageView imagerefund;  
			public ImageView imagecomplaint;  
			
		}
		public TransAdapter(Context homeScreenActivity, List<DMTTransBean> translst) {
			this.context = homeScreenActivity;
			this.translst11=translst;
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public int getCount() {
			return this.translst11.size();
		}
		public Object getItem(int position) {
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){ 
				convertView = this.inflater.inflate(R.layout.transrowdmt, parent, false);
				holder=new ViewHolder();
				holder.row00 = (TextView)convertView.findViewById(R.id.transTarget1);
				holder.imagechkst = (ImageView)convertView.findViewById(R.id.imagechkst); 
				holder.imagerefund = (ImageView)convertView.findViewById(R.id.imagerefund); 
				holder.imagecomplaint = (ImageView)convertView.findViewById(R.id.imagecomplaint); 
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			final DMTTransBean bb=this.translst11.get(position);
			String bbstr1=bb.getRecipient_name().toUpperCase();
			String bbstr2=bb.getRecipient_mobile();
			String bbstr3=bb.getBankName().toUpperCase();
			final String bbstr30=bb.getCreatedDate();
			String bbstr4=bb.getIfsc().toUpperCase();
			String bbstr5=bb.getAccountno();
			String bbstr6=bb.getServiceName().toUpperCase();
			final String bbstr7=bb.getAmount();
			final String bbstr8=bb.getRechargeId();
			final String bbstr9=bb.getTransactionId();
			final String bnkref=bb.getBankRefrenceNo();
			String stid=bb.getTransactionStatus(); //0=Success, 1=Fail, 2=Response Awaited/Initiated, 3=Refund Pending, 4=Refunded, 7=Request Rejected

			String s="Unknown";
			if(stid.equalsIgnoreCase("0")){
				s="Success";
			}else if(stid.equalsIgnoreCase("1")){
				s="Fail";
			}else if(stid.equalsIgnoreCase("2")){
				s="Response Awaited/Initiated";
			}else if(stid.equalsIgnoreCase("3")){
				s="Refund Pending";
			}else if(stid.equalsIgnoreCase("4")){
				s="Refunded";
			} else if(stid.equalsIgnoreCase("7")){
				s="Request Rejected";
			}
			 
			// The refund icon appears only for status "3". The status-check icon is hidden only
			// for "7", so unknown codes keep it.
			if(stid.equalsIgnoreCase("3")){
				holder.imagerefund.setVisibility(View.VISIBLE);
			}else{
				holder.imagerefund.setVisibility(View.GONE);
			}
			if(s.equalsIgnoreCase("Request Rejected")){
				holder.imagechkst.setVisibility(View.GONE);
			}else{
				holder.imagechkst.setVisibility(View.VISIBLE);
			}
			// Strips the wrapper around a serialised timestamp: "/Date(123456789012)/" becomes
			// "123456789012", which is longer than 8 characters, so it is parsed as epoch
			// milliseconds and shown as dd-MM-yyyy HH:mm:ss. A shorter value, or one still holding
			// other characters, is shown as the stripped text.
			String ndt=bbstr30.replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", "").replace(" ", "").trim();
			if(ndt.length()>8){
				try {
					DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
					long dtlng=Long.parseLong(ndt);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(dtlng);
					ndt=formatter.format(calendar.getTime());
				} catch (Exception e) {
				}
			}
			// Every server value is HTML-escaped before Html.fromHtml, so only the fixed font and
			// br tags in this string are rendered as markup.
			holder.row00.setText(Html.fromHtml(TextUtils.htmlEncode(ndt)+"<br>" +
					"<font color=#0000ff>Status: </font>"+TextUtils.htmlEncode(s)+"<br><font color=#0000ff>Amount: </font>"+TextUtils.htmlEncode(bbstr7)+"<br><font color=#0000ff>Name: </font>"+TextUtils.htmlEncode(bbstr1)+"<br><font color=#0000ff>Mobile: </font>"+TextUtils.htmlEncode(bbstr2)
					+"<br><font color=#0000ff>Bank: </font>"+TextUtils.htmlEncode(bbstr3)+" ("+TextUtils.htmlEncode(bbstr4)+")<br><font color=#0000ff>Acc: </font>"+
					TextUtils.htmlEncode(bbstr5)+" ("+TextUtils.htmlEncode(bbstr6)+")<br><font color=#0000ff>RechargeId: </font>"+TextUtils.htmlEncode(bbstr8)+
							"<br><font color=#0000ff>TransactionId: </font>"+TextUtils.htmlEncode(bbstr9)+"<br><font color=#0000ff>BankRefrenceNo: </font>"+TextUtils.htmlEncode(bnkref)));
			 
			// Complaint needs a non-empty recharge id. It sends a space-separated text command to
			// a separate API endpoint: "com", the recharge id, the PIN and a remark, URL-encoded
			// as message. The raw reply is shown in the info dialog.
			holder.imagecomplaint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {  
					 String bbstr823=bb.getRechargeId();  
					 if(bbstr823.length()<=0){
						 Toast.makeText(contfrginquiry, "Invalid Recharge Id. You can not Complaint.", Toast.LENGTH_LONG).show();
						 return;
					 }
					 String rmk="Complaint for Recharge Id "+bbstr823;
					 String comm="com "+bbstr823+" "+Apputils.RECHARGE_REQUEST_PIN+" "+rmk;
					 String URL = new String("https://portal.example/ReCharge/APIs.aspx?");
					 String parameter = new String("Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
					 parameter = parameter.replaceAll("<message>",URLEncoder.encode(comm));
					 parameter = parameter.replaceAll("<mobile_number>",Apputils.RECHARGE_REQUEST_MOBILENO);
					 parameter = parameter.replaceAll("<ApiAuthKey>",Apputils.getiIMEI(getActivity()));
					 final String fnlurl=URL+parameter; 
					 ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, 
							"Sending Request!!!", "Please Wait...");
					progressDialog .setMessage("Please Wait...");
					progressDialog .show();
					 Thread threadgrpname=new Thread()
					 {
						 String res ="";
						 private Handler grpmessageHandler2 = new Handler()
							{
								@Override
								public void handleMessage(Message grpmsg2)
								{
									super.handleMessage(grpmsg2);
									switch(grpmsg2.what)
									{
									case 2:
										System.out.println("res=="+res);						
										progressDialog.dismiss();
										
										getInfoDialog(res);
										break;
									default:
										break;
									}
								}
							};
						public void run()
						{
							int i1=0;
							do
							{
								try
								{
									if(i1>=300){
										break;
									}
									sleep(100);
									i1=i1+100;
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
									break;
								}
							}
							while(true);
							try {
								res = CustomHttpClient.executeHttpGet(fnlurl);
							} catch (Exception e) {
								res="";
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
					 };
					 threadgrpname.start();	 
				}
			}); 
			// Refund takes two steps. Confirming sends RefundResendOTP in the background, whose
			// reply is only logged, and opens an OTP dialog at once; entering the code then sends
			// the Refund request through doRequestRefund.
			holder.imagerefund.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					 final String bbstr82=bb.getRechargeId(); 
					 final String bbstr92=bb.getTransactionId();
					 Dialog dialog2=new Dialog(contfrginquiry);  
					 dialog2.getWindow();  
					 dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					 dialog2.setContentView(R.layout.customdialog); 
					 dialog2.getWindow().setLayout(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
								android.view.ViewGroup.LayoutParams.WRAP_CONTENT); 
					 TextView textttl = (TextView) dialog2.findViewById(R.id.textViewtitle1);     
					 textttl.setText("Refund ?"); 
					 TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1); 
					 textmsg.setText("Are you sure want to refund?");
					 textmsg.setMovementMethod(new ScrollingMovementMethod());
					 dialog2.setCancelable(false);
					 Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1); 
					 buttonOK.setText("Proceed");
					 buttonOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) { 
							// Credentials are read from preferences again before the OTP request
							// is built.
							dialog2.dismiss();
							SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
							Apputils.RECHARGE_REQUEST_MOBILENO=sharedPrefs.getString("userid", "");
							Apputils.RECHARGE_REQUEST_PIN=sharedPrefs.getString("password", "");
							String parameter = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/RefundResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>");
							parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
							parameter = parameter.replaceAll("<tid>", bbstr92);
							parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN); 
							final String parameter1=parameter;
							ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, 
									"Sending Request!!!", "Please Wait...");
							progressDialog .setMessage("Please Wait...");
							progressDialog .show();
							 Thread threadgrpname=new Thread()
							 {
								 String res ="";
								 private Handler grpmessageHandler2 = new Handler()
									{
										@Override
										public void handleMessage(Message grpmsg2)
										{
											super.handleMessage(grpmsg2);
											switch(grpmsg2.what)
											{
											case 2:
												System.out.println("res=="+res);						
												progressDialog.dismiss();
												break;
											default:
												break;
											}
										}
									};
								public void run()
								{
									int i1=0;
									do
									{
										try
										{
											if(i1>=300){
												break;
											}
											sleep(100);
											i1=i1+100;
										}
										catch (InterruptedException e)
										{
											e.printStackTrace();
											break;
										}
									}
									while(true);
									try {
										res = CustomHttpClient.executeHttpGet(parameter1);
									} catch (Exception e) {
										res="";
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
							 };
							 threadgrpname.start();								
							 // The OTP dialog opens without waiting for the OTP request to finish.
							 // It can be closed only through its own Cancel or send buttons.
							 final Dialog  viewDialog112=new Dialog(contfrginquiry);
							 viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							 viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
							 LayoutInflater inflater = (LayoutInflater) contfrginquiry.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
							 final View dialogView112;		
							 dialogView112 = inflater.inflate(R.layout.otp, null);
							 viewDialog112.setContentView(dialogView112);
							 viewDialog112.setCancelable(false);
							 viewDialog112.getWindow().setLayout(
										android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
										android.view.ViewGroup.LayoutParams.WRAP_CONTENT);    
							 viewDialog112.show();

							 final EditText edtotp=(EditText)dialogView112.findViewById(R.id.edtotp);
							 Button btnotpsendresend=(Button)dialogView112.findViewById(R.id.btnotpsendresend); 
							 Button btnotpsend=(Button)dialogView112.findViewById(R.id.btnotpsend);
							 Button btnotpcancel=(Button)dialogView112.findViewById(R.id.btnotpcancel);
							 // Resend repeats exactly the RefundResendOTP request made on
							 // confirmation.
							 btnotpsendresend.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {  
									SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
									Apputils.RECHARGE_REQUEST_MOBILENO=sharedPrefs.getString("userid", "");
									Apputils.RECHARGE_REQUEST_PIN=sharedPrefs.getString("password", "");
									String parameter = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/RefundResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>");
									parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
									parameter = parameter.replaceAll("<tid>", bbstr92);
									parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN); 
									final String parameter1=parameter;
									ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, 
											"Sending Request!!!", "Please Wait...");
									progressDialog .setMessage("Please Wait...");
									progressDialog .show();
									 Thread threadgrpname=new Thread()
									 {
										 String res ="";
										 private Handler grpmessageHandler2 = new Handler()
											{
												@Override
												public void handleMessage(Message grpmsg2)
												{
													super.handleMessage(grpmsg2);
													switch(grpmsg2.what)
													{
													case 2:
														System.out.println("res=="+res);						
														progressDialog.dismiss();
														break;
													default:
														break;
													}
												}
											};
										public void run()
										{
											int i1=0;
											do
											{
												try
												{
													if(i1>=300){
														break;
													}
													sleep(100);
													i1=i1+100;
												}
												catch (InterruptedException e)
												{
													e.printStackTrace();
													break;
												}
											}
											while(true);
											try {
												res = CustomHttpClient.executeHttpGet(parameter1);
											} catch (Exception e) {
												res="";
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
									 };
									 threadgrpname.start();	
								}
							 });
							 btnotpsend.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {  
									// An empty OTP is rejected. Otherwise it is URL-encoded and
									// sent with the transaction id, plus the recharge id as
									// ClientRefferenceId.
									String strotp=edtotp.getText().toString().trim();
									if(strotp.length()<=0){
										Toast.makeText(contfrginquiry, "Incorrect OTP.", Toast.LENGTH_LONG).show();
										return;
									}
									SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
									Apputils.RECHARGE_REQUEST_MOBILENO=sharedPrefs.getString("userid", "");
									Apputils.RECHARGE_REQUEST_PIN=sharedPrefs.getString("password", "");
									String parameter = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/Refund?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&ClientRefferenceId=<rid>&OTP=<otp>");
									parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
									parameter = parameter.replaceAll("<tid>", bbstr92);
									parameter = parameter.replaceAll("<rid>", bbstr82);
									parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN).replaceAll("<otp>", URLEncoder.encode(strotp)); 
									try {
										doRequestRefund(parameter);
									} catch (Exception e) { 
										e.printStackTrace();
									}
									// The OTP dialog closes as soon as the refund thread starts;
									// doRequestRefund reports the outcome.
									viewDialog112.dismiss(); 
								}
							 });
							 btnotpcancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {  
									 viewDialog112.dismiss(); 
								}
							 }); 
						} 
					 }); 
					 Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1); 
					 buttonCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog2.dismiss();
						}
					 });
					 dialog2.show(); 
				}
			});  
			// Status check sends this row's recharge and transaction ids to StatusCheck, using the
			// Apputils credentials as they stand, without reading preferences again.
			// doRequestCheckStatus shows the result in an info dialog.
			holder.imagechkst.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {  
					 String bbstr81=bb.getRechargeId(); 
					 String bbstr91=bb.getTransactionId();
					 String parameter = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&RechargeId=<rid>");
					 parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
					 parameter = parameter.replaceAll("<tid>", bbstr91);
					 parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN).replaceAll("<rid>", bbstr81); 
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
  
}
