/*
 * Builds a screen where the user picks an operator entry and enters a number, then queries a
 * remote HTTP API for customer details, validity or an OTP-checked profile and shows each answer
 * in a dialog. onCreateView wires everything: the operator spinner's selection decides which
 * button row and which extra inputs (circle spinner, STD code field) are visible. Each button
 * checks the input, fills placeholders in a fixed URL template and passes the URL to one request
 * method. Every request method shows a ProgressDialog, runs CustomHttpClient.executeHttpGet on a
 * new thread, and posts a message to a Handler bound to the UI thread, which parses the JSON reply
 * and opens getInfoDialog or a custom dialog. The OTP path chains three steps: jioOtp, then
 * showOTPdialog, then doRequestOTP.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the views and arrays that onCreateView's listeners and the request methods share. Only the
 * HTTP call inside each request thread runs off the UI thread; all parsing and dialog work happens
 * in Handler callbacks on the UI thread.
 */
public class FragmentMplanextra extends Fragment {
	
	private View rootView; 
	
	/**
	 * Six spinner labels, passed to CustomAdapter together with mobileProviderArrayImages, so both
	 * arrays must keep the same length and order. The click listeners read the label back with
	 * spinrech.getSelectedItemPosition() and branch on its text. Position 0 is a prompt entry that
	 * hides every operator row.
	 */
	private final String[] mobileProviderArray = {"Select Operator", "VODAFONE", "JIO", "BSNL Prepaid", "BSNL Postpaid", "BSNL Landline"};
	private final Integer[] mobileProviderArrayImages = {0, R.drawable.vodafon_rgh, R.drawable.jiom, R.drawable.bsnl_rgh, R.drawable.bsnl_rgh, R.drawable.bsnl_rgh};

	 /**
	  * Circle names shown in rechspincicle. Position i must match circlebsnlcode[i], because the
	  * listeners turn the selected position into a code. For example, position 7 shows the eighth
	  * name and sends "CH". All three circle arrays hold 38 entries.
	  */
	 private final String[] circlebsnlname= new String[]{
         "Andaman and Nicobar", 
         "Andhra Pradesh",
         "Arunachal Pradesh", 
         "Assam", 
         "Bihar",
         "Chhattisgarh", 
         "Chandigarh", 
         "Chennai",
         "Daman and Diu", 
         "Dadra and Nagar Haveli", 
         "Gujarat",
         "Goa", 
         "Haryana", 
         "HimachalPradesh", 
         "Jammu and Kashmir",
         "Jharkhand", 
         "Karnataka", 
         "Kerala",
         "Kolkata", 
         "Lakshadweep",
         "Madhya Pradesh", 
         "Maharashtra",
         "Manipur",
         "Meghalaya",
         "Mizoram",
         "Nagaland",
         "Odisha",
         "Punjab",
         "Puducherry",
         "Rajasthan",
         "Sikkim", 
         "Tamilnadu",
         "Telangana", 
         "Tripura",
         "UP East",
         "UP West",
         "Uttarakhand",
         "West Bengal"};

	 /**
	  * One image entry per circle name, passed to CustomAdapter alongside circlebsnlname, so it
	  * must stay at 38 entries.
	  */
	 private final Integer[] circlebsnlimg= new Integer[]{
         0, 0,0, 0, 0,0, 0, 0,0, 0, 
         0,0, 0, 0, 0,0, 0, 0,0, 0,
         0,0,0,0,0,0,0,0,0,0,
         0,0,0,0,0,0,0,0};
	 
	 /**
	  * Codes sent as the circle= value and chosen by the circle spinner's position. For example,
	  * position 0 sends "AN" and position 1 sends "AP".
	  */
	 private final String circlebsnlcode[]={
         "AN", "AP", "AR","AS", "BH", 
         "CG", "CD", "CH", "DD", "DN", 
         "GJ","GA", "HR", "HP", "JK", 
         "JH","KA", "KE", "KOL", "LD",
         "MP", "MH", "MN", "ML", "MZ", 
         "NL", "OR", "PB", "PY", "RJ", 
         "SK", "TN","TS", "TR", "UE", 
         "UW", "UL", "WB"};

	  private ArrayAdapter<String> adapterc;

	private List<ContactBean> listc = new ArrayList<>();
	private List<String> nameListc = new ArrayList<String>();
	private String fetchednumberc="";
	private String cnumberc="";
	
	/**
	 * Context taken from the parent container in onCreateView. Every adapter, toast,
	 * ProgressDialog and Dialog in this class is built with it.
	 */
	private Context contfrggrech;
	/**
	 * The OTP entry dialog currently on screen, kept so that a repeat call to showOTPdialog and
	 * the dialog's own buttons can dismiss it.
	 */
	private Dialog viewDialog112;
	/**
	 * Fields rather than locals because onItemSelected changes their visibility long after
	 * onCreateView has returned.
	 */
	private TableRow tableRowbsnl, tableRowjio, tableRowvodafone;
	/**
	 * mplanbsnlcustinfo and mplanbsnlvalidity are assigned only after the spinner listener is
	 * registered. As fields, the listener reads whatever they hold at the moment it runs.
	 */
	private Button mplanbsnlcustinfo, mplanbsnlvalidity, mplanjiocustinfo, mplanjiocustinfootp, mplanvodavalidity;
	
	@Override
	   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    
		// attachToRoot is false because the fragment adds the returned view to the container
		// itself.
		rootView = inflater.inflate(R.layout.mplanextramenu, container, false);
		
		Apputils.pagepos = 7;
		
		contfrggrech = container.getContext();
		
		// Installs a thread policy that permits every operation, so StrictMode reports nothing for
		// this thread. This runs only on API levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
	     StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	     StrictMode.setThreadPolicy(policy);
	     }
	     	     
	     
	      // Declared final so the anonymous listeners below can capture it and read the current
	      // selection on each click.
	      final Spinner spinrech = (Spinner) rootView.findViewById(R.id.rechspinoperator);
	      CustomAdapter adapter = new CustomAdapter(contfrggrech, R.layout.spinner, mobileProviderArray, mobileProviderArrayImages);
	      spinrech.setAdapter(adapter);
	      
	      final LinearLayout linlaycircle = (LinearLayout) rootView.findViewById(R.id.linlaycircle);
	      Spinner rechspincicle = (Spinner) rootView.findViewById(R.id.rechspincicle);
	      // The circle spinner sits inside linlaycircle, which onItemSelected shows only for
	      // position 3. Both requests sent from that entry need a circle code.
	      CustomAdapter adaptercc = new CustomAdapter(contfrggrech, R.layout.spinner, circlebsnlname, circlebsnlimg);
	      rechspincicle.setAdapter(adaptercc);
	      
	      final EditText rechedtmobile = (EditText) rootView.findViewById(R.id.rechedtmobile);
	      final LinearLayout linlaystdcode = (LinearLayout) rootView.findViewById(R.id.linlaystdcode);
	      final EditText rechedtmobilestdcd = (EditText) rootView.findViewById(R.id.rechedtmobilestdcd);
	      
	      Button rechbtnphbook = (Button) rootView.findViewById(R.id.rechbtnphbook);
	      
	      tableRowbsnl = (TableRow) rootView.findViewById(R.id.tableRowbsnl);
	      tableRowjio = (TableRow) rootView.findViewById(R.id.tableRowjio);
	      tableRowvodafone = (TableRow) rootView.findViewById(R.id.tableRowvodafone);
	    
	      // Each branch sets every row's visibility itself, so the screen never depends on the
	      // previous selection. tableRowbsnl serves positions 3 to 5, so the two buttons inside it
	      // are reset per branch. For example, moving from 3 to 4 hides mplanbsnlvalidity again.
	      spinrech.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	  		@Override
	  		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	  			
	  			final int pos = position;
	  			// Branches match on the trimmed label text, ignoring case. Renaming an entry in
	  			// mobileProviderArray therefore also requires changing the matching
	  			// equalsIgnoreCase test here and in the mplanbsnlcustinfo listener.
	  			final String opsel =mobileProviderArray[pos].trim();
	  			
	  			// The prompt entry: every operator row and extra input is hidden, and the hint
	  			// goes back to the mobile-number text.
	  			if (pos == 0) {
	  				tableRowbsnl.setVisibility(TableRow.GONE);  
	  				tableRowvodafone.setVisibility(TableRow.GONE);
	  				tableRowjio.setVisibility(TableRow.GONE);
	  				linlaystdcode.setVisibility(LinearLayout.GONE);
	  				linlaycircle.setVisibility(LinearLayout.GONE);
	  				rechedtmobile.setHint("Mobile Number");
	  			}
	  			else if (opsel.equalsIgnoreCase("VODAFONE")) {
	  				tableRowbsnl.setVisibility(TableRow.GONE);  
	  				tableRowjio.setVisibility(TableRow.GONE);
	  				linlaystdcode.setVisibility(LinearLayout.GONE);
	  				linlaycircle.setVisibility(LinearLayout.GONE);
	  				tableRowvodafone.setVisibility(TableRow.VISIBLE);
	  				rechedtmobile.setHint("Mobile Number");
	  			}
	  			else if (opsel.equalsIgnoreCase("JIO")) {
	  				tableRowbsnl.setVisibility(TableRow.GONE);
	  				tableRowjio.setVisibility(TableRow.VISIBLE);
	  				tableRowvodafone.setVisibility(TableRow.GONE);
	  				linlaycircle.setVisibility(LinearLayout.GONE);
	  				linlaystdcode.setVisibility(LinearLayout.GONE);
	  				rechedtmobile.setHint("Mobile Number");
	  			}
	  			else if (opsel.equalsIgnoreCase("BSNL Prepaid")) {
		  				tableRowbsnl.setVisibility(TableRow.VISIBLE);
		  				tableRowjio.setVisibility(TableRow.GONE);
		  				tableRowvodafone.setVisibility(TableRow.GONE);
		  				linlaystdcode.setVisibility(LinearLayout.GONE);
		  				linlaycircle.setVisibility(LinearLayout.VISIBLE);
		  				mplanbsnlcustinfo.setVisibility(TableRow.VISIBLE);
		  				mplanbsnlvalidity.setVisibility(TableRow.VISIBLE);
		  				rechedtmobile.setHint("Mobile Number");
		  			}
	  			else if (opsel.equalsIgnoreCase("BSNL Postpaid")) {
	  				tableRowbsnl.setVisibility(TableRow.VISIBLE);
	  				tableRowjio.setVisibility(TableRow.GONE);
	  				tableRowvodafone.setVisibility(TableRow.GONE);
	  				linlaystdcode.setVisibility(LinearLayout.GONE);
	  				linlaycircle.setVisibility(LinearLayout.GONE);
	  				mplanbsnlcustinfo.setVisibility(TableRow.VISIBLE);
	  				mplanbsnlvalidity.setVisibility(TableRow.GONE);
	  				rechedtmobile.setHint("Mobile Number");
	  			}
	  			else if (opsel.equalsIgnoreCase("BSNL Landline")) {
	  				tableRowbsnl.setVisibility(TableRow.VISIBLE);
	  				tableRowjio.setVisibility(TableRow.GONE);
	  				tableRowvodafone.setVisibility(TableRow.GONE);
	  				linlaycircle.setVisibility(LinearLayout.GONE);
	  				linlaystdcode.setVisibility(LinearLayout.VISIBLE);
	  				mplanbsnlcustinfo.setVisibility(TableRow.VISIBLE);
	  				mplanbsnlvalidity.setVisibility(TableRow.GONE);
	  				rechedtmobile.setHint("Landline Number");
	  			}
	  		}
	  		
	  		@Override
	  		public void onNothingSelected(AdapterView<?> parent) {
	  		}
	  	});
	      
	     // One button serves three entries. The click reads the current label and dispatches to
	     // bsnlPrepaid, bsnlPostpaid or bsnlLandline. Any other selection matches none of the
	     // three branches and the click does nothing.
	     mplanbsnlcustinfo=(Button) rootView.findViewById(R.id.mplanbsnlcustinfo);
	     mplanbsnlcustinfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String parameter22bsnl="";
				int optselection = spinrech.getSelectedItemPosition();
				String opcode22 = mobileProviderArray[optselection];
				
				if (opcode22.equalsIgnoreCase("BSNL Prepaid")) {

				String mob = rechedtmobile.getText().toString().trim();
				// Only the length is checked: exactly 10 characters after trimming, otherwise a
				// toast appears and no request is sent.
				if (mob.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.",
							Toast.LENGTH_LONG).show();
					return;
				}
				// The circle code comes from the circle spinner's position. For example, position
				// 1 gives "AP".
				int poss = rechspincicle.getSelectedItemPosition();
				String cirr = circlebsnlcode[poss];
				
				// %7C is the percent-encoded '|' that separates the inner key=value pairs. With
				// mob "9876543210" and circle "AP", the URL ends in
				// tel=9876543210%7Coperator=BsnlPP%7Ccircle=AP.
				final String parameter = new String("https://mplan.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlPP%7Ccircle=<cir>");
				// URLEncoder.encode output never contains '$' or '\', so replaceAll inserts it
				// literally and does not treat it as a group reference.
				String parameter1 = parameter.replaceAll("<mobi>", URLEncoder.encode(mob));
				String parameterr22 = parameter1.replaceAll("<cir>",	URLEncoder.encode(cirr));
				parameter22bsnl=parameterr22;
					bsnlPrepaid(parameter22bsnl,mob);
				}
				else if (opcode22.equalsIgnoreCase("BSNL Postpaid")) {
			
					String mob = rechedtmobile.getText().toString().trim();
					if (mob.length() != 10) {
						Toast.makeText(contfrggrech, "Invalid Mobile Number.",
								Toast.LENGTH_LONG).show();
						return;
					}
			
    				// Same shape as the prepaid template but with no circle placeholder, so only
    				// <mobi> is replaced.
    				final String parameter = new String("https://mplan.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=Bsnlpost");
					String parameter1 = parameter.replaceAll("<mobi>", URLEncoder.encode(mob));
					parameter22bsnl=parameter1;
					bsnlPostpaid(parameter22bsnl,mob);
				}
				else if (opcode22.equalsIgnoreCase("BSNL Landline")) {
					
					String mob = rechedtmobile.getText().toString().trim();
					// The landline number must be longer than 5 characters and the STD code longer
					// than 1. No exact length is required for either.
					if (mob.length() <= 5) {
						Toast.makeText(contfrggrech, "Invalid Landline Number.",
								Toast.LENGTH_LONG).show();
						return;
					}
					
					final String stdno = rechedtmobilestdcd.getText().toString().trim();
					if (stdno.length() <= 1) {
						Toast.makeText(contfrggrech, "Invalid STD Code.",
								Toast.LENGTH_LONG).show();
						return;
					}
					
					// Display text only. For example, STD "0441" and number "2345678" give "0441 -
					// 2345678" for the result dialog, while the URL receives the two values in
					// separate placeholders.
					final String strwh = stdno + " - " + mob;
					
					// As in the mobile branches, the number and STD code go into the URL through
					// URLEncoder.
					String jiourloperator = ("https://mplan.example/MPLAN/Services/API.asmx/BSNL?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlLL%7Cstdcode=<stdcd>").replaceAll("<mobi>", URLEncoder.encode(mob));
					jiourloperator = jiourloperator.replaceAll("<stdcd>", URLEncoder.encode(stdno));
	    			
					parameter22bsnl = jiourloperator;
					
					bsnlLandline(parameter22bsnl,strwh);
				}
			}
		});
	     
	     // This button is visible only for position 3. It always sends operator=BsnlPP together
	     // with the selected circle code to the Validity_Check endpoint.
	     mplanbsnlvalidity=(Button) rootView.findViewById(R.id.mplanbsnlvalidity);
	     mplanbsnlvalidity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String parameter22bsnl="";
				String mob = rechedtmobile.getText().toString().trim();
				if (mob.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.",
							Toast.LENGTH_LONG).show();
					return;
				}
				int optselection = spinrech.getSelectedItemPosition();
				String opcode = mobileProviderArray[optselection];
				int poss = rechspincicle.getSelectedItemPosition();
				String cirr = circlebsnlcode[poss];
				
				final String parameter = new String("https://mplan.example/MPLAN/Services/API.asmx/Validity_Check?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=BsnlPP%7Ccircle=<cir>");
				String parameter1 = parameter.replaceAll("<mobi>", URLEncoder.encode(mob));
				
				String parameter221 = parameter1.replaceAll("<cir>",	URLEncoder.encode(cirr));
				parameter22bsnl=parameter221;
					bsnlValidity(parameter22bsnl,mob);

			}
		});
	     
	     // Customer-name lookup. It needs only the 10-character number, which goes into the
	     // template as typed.
	     mplanjiocustinfo=(Button) rootView.findViewById(R.id.mplanjiocustinfo);
	     mplanjiocustinfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String mob = rechedtmobile.getText().toString().trim();
				if (mob.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.",
							Toast.LENGTH_LONG).show();
					return;
				}
				int optselection = spinrech.getSelectedItemPosition();
				String opcode = mobileProviderArray[optselection];
				
				String jiourloperator = ("https://mplan.example/MPLAN/Services/API.asmx/JIO_NAME_CHECK?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=jioname").replaceAll("<mobi>", mob);
				String parameter22 = jiourloperator;
					jioName(parameter22,mob);

			}
		});
	     
	     // Starts the two-step OTP flow. jioOtp asks the API to send an OTP; a reply with status
	     // "1" opens showOTPdialog, whose send button passes the code to doRequestOTP.
	     mplanjiocustinfootp=(Button) rootView.findViewById(R.id.mplanjiocustinfootp);
	     mplanjiocustinfootp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String mob = rechedtmobile.getText().toString().trim();
				if (mob.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.",
							Toast.LENGTH_LONG).show();
					return;
				}
				int optselection = spinrech.getSelectedItemPosition();
				String opcode = mobileProviderArray[optselection];
				
				String jiourloperator = ("https://mplan.example/MPLAN/Services/API.asmx/JIO_OTP?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>").replaceAll("<mobi>", mob);
				String parameter22 = jiourloperator;
					jioOtp(parameter22,mob);

			}
		});
	     
	     
	     // Validity lookup that needs only the 10-character number; the operator value is fixed in
	     // the template.
	     mplanvodavalidity=(Button) rootView.findViewById(R.id.mplanvodavalidity);
	     mplanvodavalidity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String mob = rechedtmobile.getText().toString().trim();
				if (mob.length() != 10) {
					Toast.makeText(contfrggrech, "Invalid Mobile Number.",
							Toast.LENGTH_LONG).show();
					return;
				}
				int optselection = spinrech.getSelectedItemPosition();
				String opcode = mobileProviderArray[optselection];
				
				String jiourloperator = ("https://mplan.example/MPLAN/Services/API.asmx/Validity_Check?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=Vodafone").replaceAll("<mobi>", mob);
				String parameter22 = jiourloperator;
					vodaValidity(parameter22,mob);

			}
		});
	     
	    rechbtnphbook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});


	    
	    return rootView;
	}
	
	
	/**
	 * The anonymous Thread's field initializers run in its constructor on the calling UI thread.
	 * That is why the Handler below is bound to the main looper, and why handleMessage may dismiss
	 * the ProgressDialog and show toasts. run() stores the reply body in resp before sending the
	 * message that the handler reacts to.
	 */
	protected void jioOtp(final String parameter22, final String mob) {
		
		ProgressDialog  progressDialog = new ProgressDialog(contfrggrech);
		progressDialog.setTitle("Sending OTP!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		
		Thread grpnetThread = new Thread() {
			String resp = "";
			Message grpresp = Message.obtain();
			// A Handler built without a Looper attaches to the looper of the thread that creates
			// it; here that is the UI thread calling jioOtp.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						progressDialog.dismiss();
						// An empty resp covers two cases: the GET threw, because run() resets resp
						// to "", or the server returned an empty body. Both show the same toast.
						if (!resp.equalsIgnoreCase("")) {
							try {
								// Wrapping turns a single reply object such as {...} into [{...}],
								// so the loop runs once for it. A reply that is already a
								// top-level array would become an array of arrays, and
								// getJSONObject would throw into the catch below.
								resp = "[" + resp + "]";
								JSONArray ja = new JSONArray(resp);
								for (int i = 0; i < ja.length(); i++) {
									final JSONObject jo = ja.getJSONObject(i);
									// status and records are read from the top-level object.
									// records is parsed as an array without any wrapping here, so
									// it must already be array text.
									String tel1 = jo.getString("status").trim();
							        String records1 = jo.getString("records").trim();
									

									JSONArray jarr = new JSONArray(records1);
									for (int i5 = 0; i5 < jarr.length(); i5++) {
										JSONObject jorr = jarr.getJSONObject(i5);

										String desc = jorr.getString("desc").trim();
										// Every record shows its desc as a toast. If status is
										// "1", every record also opens the OTP dialog; with two
										// records showOTPdialog runs twice, and the second call
										// dismisses the first dialog.
										Toast.makeText(contfrggrech, "" + desc,
												Toast.LENGTH_LONG).show();
										if (tel1.equalsIgnoreCase("1")) {
											showOTPdialog(mob);
										}
										
									}
									
								}
								
							} catch (Exception e) {
								// Any JSONException, such as a missing status, records or desc key
								// or records that are not an array, ends here with the
								// not-available toast.
								e.printStackTrace();
								Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
						}
						break;
					}
				}
			};

			public void run() {
				try {
						// what is set before the GET, so the message carries code 2 whether or not
						// executeHttpGet throws, and the handler's switch always takes its only
						// case.
						grpresp.what = 2;
						System.out.println("oper==" + parameter22);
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
					// Resetting resp makes the handler take the empty-reply branch after a failed
					// request.
					resp = "";
				}
				// The handler reads resp only after this message arrives, so resp must be assigned
				// before this call on both paths.
				grpmessageHandler2.sendMessage(grpresp);
			}
		};
		grpnetThread.start();
	}



	/**
	 * Shows a non-cancelable dialog that collects the OTP for mob. Its send button builds the
	 * JIO_CHECK URL and starts doRequestOTP.
	 */
	private void showOTPdialog(final String mob) {

		// On the first call viewDialog112 is still null and dismiss throws; the empty catch
		// swallows that. Later calls close the previous OTP dialog before a new one replaces the
		// field.
		try{
			viewDialog112.dismiss();
			}catch(Exception e){} 
		viewDialog112 = new Dialog(contfrggrech);
		  viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	        // requestWindowFeature must run before setContentView, because the platform rejects
	        // window features once content has been added.
	        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        LayoutInflater factory2 = (LayoutInflater)contfrggrech.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        
	        final View dialogView112 = factory2.inflate(R.layout.otp, null); 
	        viewDialog112.setContentView(dialogView112);
			// Not cancelable, so the back key and outside touches leave it open; only the send and
			// cancel buttons close it.
			viewDialog112.setCancelable(false);
			viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);

			viewDialog112.show();
			
			final EditText edtotp=(EditText) dialogView112.findViewById(R.id.edtotp);
			
			Button btnotpsend=(Button) dialogView112.findViewById(R.id.btnotpsend);
			Button btnotpcancel=(Button) dialogView112.findViewById(R.id.btnotpcancel);
			Button btnotpsendresend=(Button) dialogView112.findViewById(R.id.btnotpsendresend);
			// The resend button in the otp layout is hidden, so this flow offers only send and
			// cancel.
			btnotpsendresend.setVisibility(View.GONE);
			
			btnotpsend.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					String strotp = edtotp.getText().toString().trim();
					// Only an empty code is rejected; any non-empty text is sent as the OTP.
					if (strotp.length() <= 0) {
						Toast.makeText(contfrggrech, "Incorrect OTP.", Toast.LENGTH_LONG)
								.show();
						return;
					}
					final String parameter = new String("https://mplan.example/MPLAN/Services/API.asmx/JIO_CHECK?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=jiocheck%7Cotp=<otp>");
					// Both placeholders are filled. For example, mob "9876543210" and OTP "1234"
					// give ...tel=9876543210%7Coperator=jiocheck%7Cotp=1234.
					String parameter1 = parameter.replaceAll("<mobi>", mob).replaceAll("<otp>", strotp);
					
					try {
						// doRequestOTP only starts a background thread, but it is declared to
						// throw Exception, so the call must sit inside try/catch.
						doRequestOTP(parameter1);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The OTP dialog closes as soon as the request starts. The result appears
					// later in a separate dialog built by doRequestOTP's handler.
					viewDialog112.dismiss();
					
				}
			});
			
			btnotpcancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					viewDialog112.dismiss();
					
				}
			});
			
		}
		
	
	
	/**
	 * Uses the same thread and Handler arrangement as jioOtp. Here the Message is obtained inside
	 * run() after the GET, and its "done" bundle text is never read by the handler.
	 */
	private void doRequestOTP(final String message) throws Exception {
		ProgressDialog progressDialog = 
				ProgressDialog.show(contfrggrech, "Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		
		Thread grpnetThread = new Thread() {
			String res = "";
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						progressDialog.dismiss();
						if (!res.equalsIgnoreCase("")) {
							try {
								res = "[" + res + "]";
								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									// tel, operator and records must all exist at the top level,
									// because getString throws on a missing key. Each record must
									// carry CustomerName, PlanName, Balance, RemainingData and
									// PlanVal. If a later record lacks one, dialogs already shown
									// for earlier records stay on screen and the toast is added.
									String tel1 = jo.getString("tel").trim();
									String operator1 = jo.getString("operator").trim();
									String records1 = jo.getString("records").trim();

									JSONArray jarr = new JSONArray(records1);
									for (int i5 = 0; i5 < jarr.length(); i5++) {
										JSONObject jorr = jarr.getJSONObject(i5);

										String CustomerName = jorr.getString("CustomerName").trim();
										String PlanName = jorr.getString("PlanName").trim();
										String Balance = jorr.getString("Balance").trim();
										String RemainingData = jorr.getString("RemainingData").trim();
										String PlanVal = jorr.getString("PlanVal").trim();
										
									    // Reuses the dthcustinfodialog layout with this reply's
									    // fields. Balance and RemainingData are joined with one
									    // space in textdthmonthrech, and PlanVal is shown under
									    // the validity label in textdthbalance. The plan and
									    // next-recharge views are hidden because the reply has no
									    // values for them.
									    final Dialog dialog = new Dialog(contfrggrech);
									    dialog.getWindow();
									    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									    dialog.setContentView(R.layout.dthcustinfodialog);
									    // Full screen and cancelable, unlike getInfoDialog, so the
									    // back key also closes it besides textdthcustclose.
									    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
									    dialog.setCancelable(true);
									    TextView textcustinfottl=(TextView) dialog.findViewById(R.id.textcustinfottl);
									    TextView textdthoperator=(TextView) dialog.findViewById(R.id.textdthoperator);
									    TextView textdthcustname=(TextView) dialog.findViewById(R.id.textdthcustname);
									    TextView textdthstatus=(TextView) dialog.findViewById(R.id.textdthstatus);
									    TextView textdthmonthrech=(TextView) dialog.findViewById(R.id.textdthmonthrech);
									    TextView textdthbalance=(TextView) dialog.findViewById(R.id.textdthbalance);
									    TextView textdthplan=(TextView) dialog.findViewById(R.id.textdthplan);
									    TextView textdthnextrech=(TextView) dialog.findViewById(R.id.textdthnextrech);
									    final Button textdthcustclose=(Button) dialog.findViewById(R.id.textdthcustclose);

									    textcustinfottl.setText("JIO Cust Info");
									    textdthoperator.setText(tel1 + " - RelianceJio");
									    textdthcustname.setText("Name : " + CustomerName);
									    textdthstatus.setText("Plan : " + PlanName);
									    textdthmonthrech.setText("Balance : " + Balance + " "+RemainingData);
									    textdthbalance.setText("Validity : "+PlanVal);
									    textdthplan.setVisibility(View.GONE);
									    textdthnextrech.setVisibility(View.GONE);
									    
									    textdthcustclose.setOnClickListener(new OnClickListener() {
									        public void onClick(View v) {
									          dialog.dismiss();
									         
									        }
									      });
									    
										// One dialog per record, so a reply with several records
										// stacks several dialogs.
										dialog.show();
										
									}
									
								}

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
						}
						break;
					}
				}
			};

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(message);
					System.out.println("oper==" + res);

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
		};
		grpnetThread.start();
	}
	
	
	/**
	 * Same thread and Handler arrangement as jioOtp. Each record's desc is shown through
	 * getInfoDialog, with the number as the second line of the message.
	 */
	protected void bsnlValidity(final String parameter22bsnl, final String mob) {
		
		ProgressDialog  progressDialog = new ProgressDialog(contfrggrech);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		
		Thread grpnetThread = new Thread() {
			String resp = "";
			Message grpresp = Message.obtain();
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						progressDialog.dismiss();
						if (!resp.equalsIgnoreCase("")) {
							try {

								resp="["+resp+"]";
								JSONArray ja=new JSONArray(resp);
								for(int i=0;i<ja.length();i++){
									 JSONObject jo=ja.getJSONObject(i);
								        String records1 = jo.getString("records").trim();
								        // records may arrive as a single object. For example,
								        // {"desc":"x"} becomes [{"desc":"x"}], while array text
								        // passes unchanged. The test looks for '[' anywhere in the
								        // text, so an object whose text contains '[' is not
								        // wrapped, fails to parse as an array, and ends in the
								        // catch.
								        if ( !records1.contains("[") )
								        	records1 = "["+records1+"]";
								        JSONArray jarr=new JSONArray(records1);
								        for(int i5=0;i5<jarr.length();i5++)
								        {
								            JSONObject jorr=jarr.getJSONObject(i5);

											String desc=jorr.getString("desc").trim();
											final String fnljio = "BSNL Validity\n"+ mob + "\nDescription :\n" + desc;
											getInfoDialog(fnljio, "BSNL Validity");
								        }
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(contfrggrech, "Validity Not Available", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(contfrggrech, "Validity Not Available", Toast.LENGTH_LONG).show();
						}
						break;
					}
				}
			};

			public void run() {
				try {
						grpresp.what = 2;
						System.out.println("oper==" + parameter22bsnl);
						resp = CustomHttpClient.executeHttpGet(parameter22bsnl);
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
		};
		grpnetThread.start();
	}
	
	/**
	 * whlno is the "STD - number" display text built by the caller, used only in the message.
	 * records is parsed as an array without the wrapping step used by bsnlPrepaid, so a
	 * single-object records value ends in the catch.
	 */
	protected void bsnlLandline(final String parameter22, final String whlno) {
		
		ProgressDialog  progressDialog = new ProgressDialog(contfrggrech);
		progressDialog.setIcon(R.drawable.smallicon);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		
		Thread grpnetThread = new Thread() {
			String resp = "";
			Message grpresp = Message.obtain();
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						progressDialog.dismiss();
						if (!resp.equalsIgnoreCase("")) {
							try {
								resp="["+resp+"]";
								JSONArray ja=new JSONArray(resp);
								for(int i=0;i<ja.length();i++){
									JSONObject jo=ja.getJSONObject(i);
								        String records1 = jo.getString("records").trim();
								        
								        JSONArray jarr=new JSONArray(records1);
								        for(int i5=0;i5<jarr.length();i5++)
								        {
								            JSONObject jorr=jarr.getJSONObject(i5);

									        // Each record must carry customerName, dueAmount and
									        // dueDate in this lower-camel spelling, otherwise
									        // getString throws and the not-available toast is
									        // shown.
									        String customerName = jorr.getString("customerName").trim();
									        String dueAmount = jorr.getString("dueAmount").trim();
									        String dueDate = jorr.getString("dueDate").trim();

											// For example: heading, then "0441 - 2345678", then
											// the name, due amount and due date, each on its own
											// line under its label.
											final String fnljio = "BSNL Landline\n"+whlno + "\nCustomer Name :\n" + customerName + "\nDue Amount :\n" + dueAmount +"\nDue Date :\n"+dueDate ;
											getInfoDialog(fnljio, "BSNL Landline Cust Info");
								        }
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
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
				} catch (Exception e) {
					Bundle b = new Bundle();
					b.putString("text", "");
					grpresp.setData(b);
					e.printStackTrace();
					resp = "";
				}
				grpmessageHandler2.sendMessage(grpresp);
			}
		};
		grpnetThread.start();
	}
	
	/**
	 * Same arrangement as bsnlValidity. Here tel and operator are also read from the top level, so
	 * a reply without either key shows the toast even when records is present.
	 */
	protected void bsnlPostpaid(final String parameter22bsnl, final String mob) {
		
		ProgressDialog  progressDialog = new ProgressDialog(contfrggrech);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		
		Thread grpnetThread = new Thread() {
			String resp = "";
			Message grpresp = Message.obtain();
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						progressDialog.dismiss();
						if (!resp.equalsIgnoreCase("")) {
							try {

								resp="["+resp+"]";
								JSONArray ja=new JSONArray(resp);
								for(int i=0;i<ja.length();i++){
									JSONObject jo=ja.getJSONObject(i);
								        String tel1 = jo.getString("tel").trim();
								        String operator1 = jo.getString("operator").trim();
								        String records1 = jo.getString("records").trim();
								        if ( !records1.contains("[") )
								        	records1 = "["+records1+"]";
								        JSONArray jarr=new JSONArray(records1);
								        for(int i5=0;i5<jarr.length();i5++)
								        {
								            JSONObject jorr=jarr.getJSONObject(i5);

									        // The record's desc value becomes the Desc line of the
									        // message.
									        String CustomerName = jorr.getString("desc").trim();
											final String fnljio = "BSNL Postpaid\n" +mob+"\nDesc :\n"+ CustomerName;
											getInfoDialog(fnljio, "BSNL Postpaid Cust Info");
								        }
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
						}
						break;
					}
				}
			};

			public void run() {
				try {
						grpresp.what = 2;
						System.out.println("oper==" + parameter22bsnl);
						resp = CustomHttpClient.executeHttpGet(parameter22bsnl);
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
		};
		grpnetThread.start();
	}
	
	/**
	 * The same parsing as bsnlValidity, including wrapping a single-object records value; only the
	 * heading and dialog title differ.
	 */
	protected void bsnlPrepaid(final String parameter22bsnl, final String mob) {
		
		ProgressDialog  progressDialog = new ProgressDialog(contfrggrech);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		
		Thread grpnetThread = new Thread() {
			String resp = "";
			Message grpresp = Message.obtain();
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						progressDialog.dismiss();
						if (!resp.equalsIgnoreCase("")) {
							try {
								resp="["+resp+"]";
								JSONArray ja=new JSONArray(resp);
								for(int i=0;i<ja.length();i++){
									JSONObject jo=ja.getJSONObject(i);
								        String records1 = jo.getString("records").trim();
								        
								        if ( !records1.contains("[") )
								        	records1 = "["+records1+"]";
								        
								        JSONArray jarr=new JSONArray(records1);
								        for(int i5=0;i5<jarr.length();i5++)
								        {
								            JSONObject jorr=jarr.getJSONObject(i5);
											String desc=jorr.getString("desc").trim();
											final String fnljio = "BSNL Prepaid\n" + mob + "\nDescription :\n" + desc;
											getInfoDialog(fnljio, "BSNL Prepaid Cust Info");
								        }
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
						}
						break;
					}
				}
			};

			public void run() {
				try {
						grpresp.what = 2;
						System.out.println("oper==" + parameter22bsnl);
						resp = CustomHttpClient.executeHttpGet(parameter22bsnl);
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
		};
		grpnetThread.start();
	}
	
	/**
	 * records is parsed as an array without wrapping. Each record's CustomerName becomes one
	 * getInfoDialog, so several records open several stacked dialogs.
	 */
	protected void jioName(final String parameter22, final String mob) {
		
		ProgressDialog  progressDialog = new ProgressDialog(contfrggrech);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread grpnetThread = new Thread() {
			String resp = "";
			Message grpresp = Message.obtain();
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						progressDialog.dismiss();
						if (!resp.equalsIgnoreCase("")) {
							try {
								resp = "[" + resp + "]";
								JSONArray ja = new JSONArray(resp);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									
							        String records1 = jo.getString("records").trim();
									
							        JSONArray jarr = new JSONArray(records1);
									for (int i5 = 0; i5 < jarr.length(); i5++) {
										JSONObject jorr = jarr.getJSONObject(i5);

										String CustomerName = jorr.getString("CustomerName").trim();
										final String fnljio = "RelianceJio\n" + mob + "\nCustomer Name :\n" + CustomerName;
										getInfoDialog(fnljio, "RelianceJio");
										
									}

								}

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(contfrggrech, "Customer Info Not Available", Toast.LENGTH_LONG).show();
						}
						break;
					}
				}
			};

			public void run() {
				try {
						grpresp.what = 2;
						System.out.println("oper==" + parameter22);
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
		};
		grpnetThread.start();
	}
	
	/**
	 * Each record must have Balancetype, ExpiryDate and Balance. One dialog opens per record, so a
	 * reply listing three balance types stacks three dialogs.
	 */
	protected void vodaValidity(final String parameter22, final String mob) {
		ProgressDialog  progressDialog = new ProgressDialog(contfrggrech);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		
		Thread grpnetThread = new Thread() {
			String resp = "";
			Message grpresp = Message.obtain();
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						progressDialog.dismiss();
						if (!resp.equalsIgnoreCase("")) {
							try {
								resp="["+resp+"]";
							
								JSONArray ja=new JSONArray(resp);
								for(int i=0;i<ja.length();i++){
									JSONObject jo=ja.getJSONObject(i);
									
								        String records1 = jo.getString("records").trim();
								        if ( !records1.contains("[") )
								        	records1 = "["+records1+"]";
								        JSONArray jarr=new JSONArray(records1);
								        for(int i5=0;i5<jarr.length();i5++)
								        {
								            JSONObject jorr=jarr.getJSONObject(i5);

											String Balancetype=jorr.getString("Balancetype").trim();
											String ExpiryDate=jorr.getString("ExpiryDate").trim();
											String Balance=jorr.getString("Balance").trim();
											final String fnljio = "Vodafone Validity\n"+ mob + "\nBalancetype : " + Balancetype + "\nExpiryDate : " + ExpiryDate +	"\nBalance : " + Balance ;
											getInfoDialog(fnljio, "Vodafone Validity");
											
								        }
									
								}

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(contfrggrech, "Validity Not Available", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(contfrggrech, "Validity Not Available", Toast.LENGTH_LONG).show();
						}
						break;
					}
				}
			};

			public void run() {
				try {
						grpresp.what = 2;
						System.out.println("oper==" + parameter22);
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
		};
		grpnetThread.start();
	}

	/**
	 * Generic message dialog used by all request methods except doRequestOTP. The OK and cancel
	 * buttons both only dismiss it, and setCancelable(false) means nothing else can close it.
	 */
	private void getInfoDialog(final String message, final String stringttl) {
		
		  final Dialog dialog = new Dialog(contfrggrech);
		    dialog.getWindow();
		    // Must come before setContentView; the platform refuses window features once content
		    // is set.
		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialog.setContentView(R.layout.customdialog);
		    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		    TextView texttitle=(TextView) dialog.findViewById(R.id.textViewtitle1);
		    // Concatenating with "" turns a null title into the text "null" instead of passing
		    // null to setText.
		    texttitle.setText(""+stringttl);
		    TextView textmsg=(TextView) dialog.findViewById(R.id.textViewmsg1);
		    textmsg.setText(message);
		    // ScrollingMovementMethod lets a long message, such as several labelled lines, scroll
		    // inside textViewmsg1 rather than being cut off.
		    textmsg.setMovementMethod(new ScrollingMovementMethod());
		    dialog.setCancelable(false);

			Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
			Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
						
			buttonOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			
			buttonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
	}

}
