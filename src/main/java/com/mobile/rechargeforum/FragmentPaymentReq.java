/*
 * Builds a payment-request form that loads a bank list from the server, adjusts its reference
 * field to the chosen payment type and posts the request. The bank list is fetched on a worker
 * thread and handed to the UI thread. That one list is used by the bank spinner, by its listener
 * (which picks a default payment type) and by the submit button. On submit the inputs are checked
 * in a fixed order, the request is posted on a second worker thread, and a Handler on the main
 * looper shows the server's reply, clears the fields and closes the progress dialog.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragmentPaymentReq extends Fragment {

	private Context contfrgpay; 
	private View rootView;
	private TextView textnews;
	
	/**
	 * Index positions matter: the bank listener selects 6 for "BalanceExchange" and 0 for "IMPS",
	 * and the submit handler reads the selected position back into this array.
	 */
	private final String[] paytypArray = new String[]{"IMPS","NEFT","RTGS",
			"UPIPayment","SameBankTransfer","CashDeposit","BalanceExchange"};
	/**
	 * Has one entry per payment type, each 0, and is passed to CustomAdapter together with
	 * paytypArray.
	 */
	private final Integer[] paytypArrayImage = new Integer[]{0,0,0,0,0,0,0};
	
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        rootView = inflater.inflate(R.layout.fragment_paymentreq, container, false);
	        
	        // This context is used for every toast, adapter and dialog in the fragment, including
	        // those shown later from listeners and the Handler.
	        contfrgpay=container.getContext();
	        Apputils.pagepos=99;
	        
	        if (Build.VERSION.SDK_INT > 9 ) 
	   		{
	   			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	   			StrictMode.setThreadPolicy(policy);
	   		}
			
	        textnews=(TextView)rootView.findViewById(R.id.textnews);
	        SharedPreferences sharedPrefsdd =PreferenceManager.getDefaultSharedPreferences(contfrgpay);
		   	// The stored login values are copied into Apputils static fields, which the bank-list
		   	// request and the payment request both send as Mob and pin.
		   	Apputils.RECHARGE_REQUEST_MOBILENO=sharedPrefsdd.getString("userid", "");
		   	Apputils.RECHARGE_REQUEST_PIN=sharedPrefsdd.getString("password", "");
		   	
		     // START: Make text News elements
				textnews.setVisibility(View.VISIBLE);
				// A marquee only scrolls while the view is selected, and a repeat limit of -1
				// makes it scroll without stopping.
				textnews.setSelected(true);
				textnews.setSingleLine(true);
				textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				textnews.setMarqueeRepeatLimit(-1);
				textnews.setHorizontallyScrolling(true);
				textnews.setFocusableInTouchMode(true);
				
				// The news text is read as HTML from preferences and is empty when no "newsmsg"
				// has been saved.
				String news =sharedPrefsdd.getString("newsmsg","");
				textnews.setText(Html.fromHtml(news));
	        
	        final Spinner spinbanknam=(Spinner)rootView.findViewById(R.id.spinbanknam);
	        final EditText edtpraccno=(EditText)rootView.findViewById(R.id.edtpraccno);
	        final EditText edtprutrref=(EditText)rootView.findViewById(R.id.edtprutrref);
	        final Spinner spinprpaytype1=(Spinner)rootView.findViewById(R.id.spinprpaytype);
	        final EditText edtpramnt=(EditText)rootView.findViewById(R.id.edtpramnt);
	        final EditText edtprremark=(EditText)rootView.findViewById(R.id.edtprremark);
	        final TextView textVutf=(TextView)rootView.findViewById(R.id.textVutf);
	        final TextView textlinkmoblable=(TextView)rootView.findViewById(R.id.textlinkmoblable);
	        final TextView textmobilenolable=(TextView)rootView.findViewById(R.id.textmobilenolable);
	        
	        Button BTN_OK111=(Button) rootView.findViewById(R.id.BTN_OK111);
	        
	        CustomAdapter adapterpt = new CustomAdapter(contfrgpay, R.layout.spinner,paytypArray, paytypArrayImage);
	    	spinprpaytype1.setAdapter(adapterpt);
	        
	    	
	    	// The final list is read by the worker thread, the UI post, the bank listener and the
	    	// submit handler. An empty list means the bank load failed or returned nothing.
	    	final List<DthPayBean> listdp = new ArrayList<DthPayBean>();
			// the banks are asked on a worker thread and shown on the UI thread
			new Thread() {
				public void run() {
			try
			{
				// Step 1: Call API and get data
				String URL= new String("https://payportal.example/ReCharge/APIAndroid.aspx");
				ArrayList<NameValuePair> bankParams = new ArrayList<NameValuePair>();
				bankParams.add(new BasicNameValuePair("Mob",Apputils.RECHARGE_REQUEST_MOBILENO));
				bankParams.add(new BasicNameValuePair("pin",Apputils.RECHARGE_REQUEST_PIN));
				// The command BNMADMIN asks for banks as '#'-separated "id,name" records.
				bankParams.add(new BasicNameValuePair("Cmd","BNMADMIN"));
				bankParams.add(new BasicNameValuePair("source","ANDROID"));
				bankParams.add(new BasicNameValuePair("ApiAuthKey",Apputils.getiIMEI(getActivity())));
				
				System.out.println("url=="+URL);
				
				String dthnm = CustomHttpClient.executeHttpPost(URL, bankParams);
				
				System.out.println("dth=="+dthnm);
				// Records are split on '#' and the last segment is never parsed, because the loop
				// stops at length-1. For example, "1,Bank A#2,Bank B#x" yields two beans, and "x"
				// is skipped.
				String[] arr=dthnm.split("#");
				
						for(int i=0;i<arr.length-1;i++)
						{
							// Everything before the first comma becomes the id and everything
							// after it becomes the name. A record with no comma makes indexOf
							// return -1, so substring throws and the catch below runs.
							String idd=arr[i].substring(0,arr[i].indexOf(",")).trim();
							String nmm=arr[i].substring(arr[i].indexOf(",")+1,arr[i].length()).trim();
							
												
							DthPayBean dpb=new DthPayBean();
							dpb.setDpid(idd);
							dpb.setDpname(nmm);
							
							listdp.add(dpb);
						}// For ended
			}	
			catch(Exception ex2)
			{ex2.printStackTrace();
			 // Any failure, whether from the network or from parsing, empties the list rather than
			 // keeping a partial one, so the submit check on list size blocks the request.
			 listdp.clear();
			}
			// Adapters and spinners may only be touched on the main thread, so the adapter is
			// built in a post to the main looper once loading has finished or failed.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
	    	DthPayAdapter adapter = new DthPayAdapter(contfrgpay, R.layout.spinner, listdp);
	        
	        spinbanknam.setAdapter(adapter);
	        adapter.notifyDataSetChanged();
				}
			});
				}
			}.start();
	        
	       // Choosing a bank picks a default payment type. That selection in turn fires the
	       // payment-type listener, which relabels the reference field.
	       spinbanknam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
	    	   @Override
	             public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	             {    

	    		   try
	    		   {
	    			   if(listdp.size()>0)
	   					{ 
		    			   DthPayBean dpb=listdp.get(position);
				           String dpnm=dpb.getDpname().toLowerCase().trim();
				           System.out.println("dpnm=="+dpnm);
				           
				           // The match is case-insensitive because the name is lowercased first. A
				           // bank named "Balance Exchange A/c" selects BalanceExchange, and any
				           // other bank selects IMPS.
				           if(dpnm.contains("balance exchange"))
			               {
			            	   spinprpaytype1.setSelection(6);
			               }
				           else
				           {
				        	   spinprpaytype1.setSelection(0);
				           }
	   					}
				           else
				           {
				        	   spinprpaytype1.setSelection(0);
				           }

	    		   }catch(Exception ddd)
	    		   {
	    			   
	    		   }  
	             }
	    	   public void onNothingSelected(AdapterView<?> parent) 
	           {
	    		   
	    	   }
	       });
	       
	       // Each payment type sets the labels, the hint, the keyboard type and the maximum length
	       // of the reference field. The limits are 12, 16, 22, 12, 10 and 50 characters.
	       spinprpaytype1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
		    	   @Override
		             public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		             {    

		    		   String pytp="";
		    		   try
		    		   {
		    			   // If the position is out of range, pytp stays empty and the final else
		    			   // branch applies.
		    			   pytp=paytypArray[position];
		    			   } catch(Exception ddd)
		    		   {
		    			   
		    		   }
		    		   
		    		   if(pytp.equalsIgnoreCase("IMPS") || pytp.equalsIgnoreCase("UPIPayment"))
			           { 
		    			   textlinkmoblable.setVisibility(View.VISIBLE);
				    	   textmobilenolable.setText("Mobile No");
			    		   textVutf.setText("UTR No");
			    		   edtprutrref.setHint("12 Digit UTR Number");
			    		   edtprutrref.setInputType(InputType.TYPE_CLASS_NUMBER);
			    		   edtprutrref.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
			           }
		    		   else if(pytp.equalsIgnoreCase("NEFT"))
			           { 
		    			   textlinkmoblable.setVisibility(View.VISIBLE);
				    	   textmobilenolable.setText("Mobile No");
			    		   textVutf.setText("UTR No");
			    		   edtprutrref.setHint("16 Alpha/Numeric UTR Number");
			    		   edtprutrref.setInputType(InputType.TYPE_CLASS_TEXT);
			    		   edtprutrref.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
			           }
		    		   else if(pytp.equalsIgnoreCase("RTGS"))
			           { 
		    			   textlinkmoblable.setVisibility(View.VISIBLE);
				    	   textmobilenolable.setText("Mobile No");
			    		   textVutf.setText("UTR No");
			    		   edtprutrref.setHint("22 Alpha/Numeric UTR Number");
			    		   edtprutrref.setInputType(InputType.TYPE_CLASS_TEXT);
			    		   edtprutrref.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
			           }
		    		   else if(pytp.equalsIgnoreCase("SameBankTransfer"))
			           { 
		    			   textlinkmoblable.setVisibility(View.VISIBLE);
				    	   textmobilenolable.setText("Mobile No");
			    		   textVutf.setText("UTR No");
			    		   edtprutrref.setHint("Numeric UTR Number");
			    		   edtprutrref.setInputType(InputType.TYPE_CLASS_NUMBER);
			    		   edtprutrref.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
			           }
		    		   else if(pytp.equalsIgnoreCase("BalanceExchange"))
			           { 
		    			   // For BalanceExchange the account field holds an operator name instead
		    			   // of a mobile number, so its link label is hidden.
		    			   textlinkmoblable.setVisibility(View.GONE);
				    	   textmobilenolable.setText("Operator Name");
			    		   textVutf.setText("Lapu No");
			    		   edtprutrref.setHint("10 Digit Lapu No");
			    		   edtprutrref.setInputType(InputType.TYPE_CLASS_NUMBER);
			    		   edtprutrref.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			           }
		    		   else
		    		   { 
		    			   // This branch covers CashDeposit, where the reference is a branch name
		    			   // of up to 50 characters.
		    			   textlinkmoblable.setVisibility(View.VISIBLE);
				    	   textmobilenolable.setText("Mobile No");
			    		   textVutf.setText("Deposit Branch\nName");
			    		   edtprutrref.setHint("Deposit Branch Name");
			    		   edtprutrref.setInputType(InputType.TYPE_CLASS_TEXT);
			    		   edtprutrref.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
			           }
		             }
		    	   public void onNothingSelected(AdapterView<?> parent) 
		           {
		    		   
		    	   }
		       });
	       
	      // This alias is the same list object, so entries added later by the loader are visible
	      // when the button is clicked.
	      final List<DthPayBean> listdp1=listdp;
	       BTN_OK111.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String acno=edtpraccno.getText().toString().trim(); 
				String ref3=edtprutrref.getText().toString().trim();
				String amnt=edtpramnt.getText().toString().trim();
				String rem=edtprremark.getText().toString().trim();
				
				int pos=spinprpaytype1.getSelectedItemPosition();
				// The position maps straight into paytypArray, which matches the adapter order.
				final String ptyp=paytypArray[pos].trim();
				
				// The checks run in order and stop at the first failure: amount, then reference,
				// then account field, then bank list.
				if(amnt.length()<=0) 
				{ 
					Toast.makeText(contfrgpay, "Please enter valid Amount.", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Any amount above 1999.0 passes, so 2000 passes and 1999 shows the toast.
				if(Double.parseDouble(amnt) <= 1999.0)
				{
					Toast.makeText(contfrgpay, "Amount should not be less then Rs.2000.", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Only UPI and IMPS require an exact length. NEFT and SameBankTransfer fall to the
				// final else, which only needs more than one character.
				if(ptyp.equalsIgnoreCase("UPIPayment") || ptyp.equalsIgnoreCase("IMPS"))
				{
					if(ref3.length()!=12) 
					{ 
						Toast.makeText(contfrgpay, "Please enter valid 12 Digit UTR Number.", Toast.LENGTH_LONG).show();
						return;
					}
				}
				else if(ptyp.equalsIgnoreCase("RTGS"))
				{
					if(ref3.length()!=22)
					{
						Toast.makeText(contfrgpay, "Please enter valid 22 Alpha/Numeric UTR Number.", Toast.LENGTH_LONG).show();
						return;
					}
				}
				else if(ptyp.equalsIgnoreCase("CashDeposit"))
				{
					if(ref3.length()<=1)
					{
						Toast.makeText(contfrgpay, "Please enter valid Branch Name.", Toast.LENGTH_LONG).show();
						return;
					}
					else
					{
						// CashDeposit and BalanceExchange references get the current time appended
						// in yyyy-MM-dd HH:mm:ss form. For example, "MG Road" becomes "MG Road "
						// followed by the 19-character timestamp.
						Calendar c = Calendar.getInstance();
						 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						 String startDT = df.format(c.getTime());
						
						 ref3=ref3+" "+startDT;
					}
				}
				else if(ptyp.equalsIgnoreCase("BalanceExchange"))
				{
					if(ref3.length()<=1)
					{
						Toast.makeText(contfrgpay, "Please enter valid Lapu No.", Toast.LENGTH_LONG).show();
						return;
					}
					else
					{
						Calendar c = Calendar.getInstance();
						 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						 String startDT = df.format(c.getTime());
						
						 ref3=ref3+" "+startDT;
					}
				}
				else 
				{
					if(ref3.length()<=1)
					{
						Toast.makeText(contfrgpay, "Please enter valid UTR Number.", Toast.LENGTH_LONG).show();
						return;
					}
					
				}
				
				
				// The account field holds an operator name for BalanceExchange and a mobile number
				// otherwise. Both need at least two characters.
				if(ptyp.equalsIgnoreCase("BalanceExchange"))
				{
					if(acno.length()<=1) 
					{ 
						Toast.makeText(contfrgpay, "Please enter valid Operator Name.", Toast.LENGTH_LONG).show();
						return;
					}
				}
				else 
				{ 
					if(acno.length()<=1) 
					{ 
						Toast.makeText(contfrgpay, "Please enter valid Mobile No.", Toast.LENGTH_LONG).show();
						return;
					}
				}
				
				// ref3 and rem are reassigned above, so they are copied into final locals before
				// the worker thread captures them.
				final String ref=ref3;
				
				// An empty remark is sent as "NA".
				if(rem.length()<=0) rem="NA";
				
				final String remak=rem;
				
				if(listdp1.size()<=0)
				{ 
					Toast.makeText(contfrgpay, "Bank Name not available. Please check Internet connection or contact to your admin.", Toast.LENGTH_LONG).show();
					return;
				}
				
				// The spinner position indexes listdp1 directly, which relies on the adapter
				// holding the list in the same order.
				int poss=spinbanknam.getSelectedItemPosition();
		           
		           final String pbnm=listdp1.get(poss).getDpname().trim();
		           
		           
				
				final ProgressDialog progressDialog = ProgressDialog.show(contfrgpay,
	                	   "Sending Request!!!", "Please Wait...");
				Thread grpmythread2 = new Thread() {
                   @Override
                   public void run() {
                		   
                		   // "what" is always 2, which is the only case the handler switches on.
                		   Message grpresp = Message.obtain();
                          grpresp.what = 2;
                          
                          String grptext="";
                          
                          try { 
                        	  ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		        			        nameValuePairs.add(new BasicNameValuePair("Mob",Apputils.RECHARGE_REQUEST_MOBILENO));
		        			        nameValuePairs.add(new BasicNameValuePair("pin",Apputils.RECHARGE_REQUEST_PIN));
		        			        nameValuePairs.add(new BasicNameValuePair("Cmd","PayReqAdmin"));
		        			        nameValuePairs.add(new BasicNameValuePair("Amount",amnt));
		        			        nameValuePairs.add(new BasicNameValuePair("PBank",pbnm));
		        			        // CBank is always sent as "NA", and the selected bank name
		        			        // goes in PBank.
		        			        nameValuePairs.add(new BasicNameValuePair("CBank","NA"));
		        			        nameValuePairs.add(new BasicNameValuePair("CAC",acno));
		        			        nameValuePairs.add(new BasicNameValuePair("TID",ref));
		        			        nameValuePairs.add(new BasicNameValuePair("PType",ptyp));
		        			        nameValuePairs.add(new BasicNameValuePair("Remark",remak));
		        			        nameValuePairs.add(new BasicNameValuePair("source","ANDROID"));
		        			       
		        			        // The raw response text is passed on unchanged and shown to
		        			        // the user as the dialog message.
		        			        grptext = CustomHttpClient.executeHttpPost("https://payportal.example/ReCharge/APIAndroid.aspx", nameValuePairs);
		        			        
		        			   		Bundle b = new Bundle();
		        			   		b.putString("text", grptext);
		        			   		grpresp.setData(b);
		        		        
	                  	}
                   		catch (Exception ex) 
                          { grptext = "Error";
               			  // On any exception the handler receives "Error" as the text, so the
               			  // dialog still opens and the fields are still cleared.
               			  Bundle b = new Bundle();
            			  b.putString("text", grptext);
            			  grpresp.setData(b);
	                                ex.printStackTrace();
                          }
                          
                          // The message goes to the Handler created with this thread object, which
                          // delivers it on the UI thread.
                          grpmessageHandler2.sendMessage(grpresp);
                   }

                   // This field initializer runs when the thread object is built inside onClick on
                   // the UI thread. The no-argument Handler therefore binds to the main looper,
                   // and handleMessage can touch views.
                   private Handler grpmessageHandler2 = new Handler() {
                           @Override
                           public void handleMessage(Message grpmsg2) {
                               super.handleMessage(grpmsg2);

                               switch (grpmsg2.what) {
                               case 2:
                            	   String res=grpmsg2.getData().getString("text").trim();
                            	   	   
                            	   	   getInfoDialog(res);
                                   break;
                               }
                    		   // The form is cleared and the progress dialog dismissed after every
                    		   // reply, whether it succeeded or not, so a failed request must be
                    		   // typed in again.
                    		   edtpraccno.setText("");
                           		edtprutrref.setText("");
                           		edtpramnt.setText("");
                           		edtprremark.setText("");
                               progressDialog.dismiss();
                               
                               
                           }
                           };
                       };

               grpmythread2.start();
				
				
			}
		});
	        
	        return rootView;
	    }
	 
	 /**
	  * Shows a message in a modal dialog titled "Info" that the user cannot cancel by pressing
	  * back or tapping outside. Its OK and Cancel buttons both only dismiss it. Long messages
	  * scroll inside the text view.
	  */
	 private void getInfoDialog(String message) 
		{
			final Dialog dialog2 = new Dialog(contfrgpay);
			dialog2.getWindow();
			dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog2.setContentView(R.layout.customdialog);
			// The layout width is set after setContentView so the dialog spans the full screen
			// width and wraps its height.
			dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			 TextView textViewtitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
	         textViewtitle.setText("Info");
	         
	         TextView textViewmsg=(TextView)dialog2.findViewById(R.id.textViewmsg1);
	         textViewmsg.setText(message);
	         // Scrolling is enabled so that long server replies stay readable inside the
	         // fixed-size dialog.
	         textViewmsg.setMovementMethod(new ScrollingMovementMethod());
	         
			
			// The dialog can only be closed with its own buttons.
			dialog2.setCancelable(false);
			Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
			buttonOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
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
	 
	 
}
