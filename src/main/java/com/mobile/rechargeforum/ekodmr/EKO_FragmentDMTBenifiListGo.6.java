package com.mobile.rechargeforum.ekodmr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.BenBean;
import com.mobile.rechargeforum.CustomHttpClient;
import com.mobile.rechargeforum.DMTTransBean;
import com.mobile.rechargeforum.R;

import java.io.File;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Row actions open dialogs, progress dialogs and toasts on contfrginquiry, so it must be set
 * before any row icon is tapped.
 */
public class EKO_FragmentDMTBenifiListGo extends Activity {
 
	private Context contfrginquiry;
	
	
	/**
	 * Filters beneficiary rows: items22 is the full source list and translst11 is the filtered
	 * list that replaces it on publish.
	 */
	public class BenAdapter extends BaseAdapter {

		private Filter fRecords;
		private List<BenBean> translst11;
        private List<BenBean> items22;
        public class ViewHolder {

			public Button btntransfer,btnverify;
			public TextView row00;
			public ImageView imagedeletebene;
			
			 
		}
	    
	    /**
	     * Per the Filter contract, performFiltering runs on a worker thread and publishResults on
	     * the UI thread, so translst11 is only replaced on the UI thread.
	     */
	    private class RecordFilter extends Filter {
	            @Override
	            protected FilterResults performFiltering(CharSequence constraint) { 
	            	FilterResults results = new FilterResults();
	            	
	    			System.out.println("filter text===="+constraint);
	    			
	            	if (constraint != null && constraint.length() != 0) {
	            		List<BenBean> fRecords = new ArrayList<BenBean>( );
	            		for(BenBean s : items22){

	            			// Case-insensitive substring match on name, bank, mobile or account. A
	            			// row matching several fields is still added once.
	            			if((s.getRecipient_name().toUpperCase().contains(constraint.toString().toUpperCase()))||
	            					(s.getBank().toUpperCase().contains(constraint.toString().toUpperCase()))||
	            					(s.getRecipient_mobile().toUpperCase().contains(constraint.toString().toUpperCase()))||
	            					(s.getAccount().toUpperCase().contains(constraint.toString().toUpperCase()))){
	    			
	            				fRecords.add(s);  

	            			}

	            		}
	    		
	    				 	results.values = fRecords;
	    				 	results.count = fRecords.size();
	    				 	
	            	}
	            	else{

	            		System.out.println("---------No need for filter--------");
	            		
	            		// A null or empty constraint returns items22 itself, not a copy, so the
	            		// full source list is shown again.
	            		results.values = items22;
	    				results.count = items22.size();
	            		
	            	}

	                  return results;
	            }
	            @SuppressWarnings("unchecked")
				@Override
	            protected void publishResults(CharSequence contraint,
	                        FilterResults results) {

	                  // Zero matches still replaces translst11, so the view then shows no rows.
	                  if (results.count == 0) {

	                        System.out.println("if results.count == 0");
	                        

	                       translst11 = (List<BenBean>) results.values;
	                        notifyDataSetChanged(); 

	                  } else {

	                        System.out.println("else results.count == 0");
	                        
	                       translst11 = (List<BenBean>) results.values;
	                        notifyDataSetChanged();
	                  }

	                 

	            }
	    }

	}

	
	/**
	 * Lists money-transfer transactions; each row carries print, status check, complaint and
	 * refund actions.
	 */
	public class TransAdapter extends BaseAdapter {

		private Context context;
		private List<DMTTransBean> translst11;
        /**
         * One holder field is reused across getView calls and only points at the row currently
         * being bound.
         */
        private ViewHolder holder;
        private LayoutInflater inflater;
      
		public TransAdapter(Context homeScreenActivity, List<DMTTransBean> translst) {
			this.context = homeScreenActivity;
			// The list is kept by reference, not copied; it must not be null since getCount reads
			// its size.
			this.translst11 = translst;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
		}
       
		public class ViewHolder {
            
			public TextView row00;
			public ImageView imageprint,imagechkst,imagecomplaint,imagerefund;

			 
		}

		@Override
		public int getCount() {
			return translst11.size();
		}

		/**
		 * Returns the position, not the bean; callers must index translst11 themselves.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			

			if (convertView == null) {
				// attachToRoot is false because the list view adds the row itself.
				convertView = inflater.inflate(R.layout.transrowdmt_eko,
						parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.transTarget1);
				holder.imagechkst = (ImageView)convertView.findViewById(R.id.imagechkst);
				holder.imagerefund = (ImageView)convertView.findViewById(R.id.imagerefund);
				holder.imagecomplaint = (ImageView)convertView.findViewById(R.id.imagecomplaint);
				holder.imageprint = (ImageView)convertView.findViewById(R.id.imageprint);
				convertView.setTag(holder);				

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			DMTTransBean bb = translst11.get(position);
			
			
		    String bbstr1=bb.getRecipient_name().toUpperCase();
			
		    String bbstr2=bb.getRecipient_mobile();
		    String bbstr3=bb.getBankName().toUpperCase();
		    String bbstr30=bb.getCreatedDate();
		    String bbstr4=bb.getIfsc().toUpperCase();
		    String bbstr5=bb.getAccountno();
		    String bbstr6=bb.getServiceName().toUpperCase();
		  
		    String bbstr7=bb.getAmount();
		    String bbstr8=bb.getRechargeId();
		    String bbstr9=bb.getTransactionId();
		    String bnkref=bb.getBankRefrenceNo();
		    
		  
		  
			final String stid=bb.getTransactionStatus();
			
			final String s;
			// Status codes are compared as strings. Only 5, 6 and 7 get names; any other value
			// shows "Unknown".
			if(stid.equalsIgnoreCase("5")){
				s="Pending";
			}else if(stid.equalsIgnoreCase("6")){
				s="Fail";
			}else if(stid.equalsIgnoreCase("7")){
				s="Success";
			}else{
				s="Unknown";
			}
			
			// The refund icon shows only for status "3", which the mapping above labels "Unknown".
			if(stid.equalsIgnoreCase("3"))
			{
				holder.imagerefund.setVisibility(View.VISIBLE);
			}
			else
				{
				holder.imagerefund.setVisibility(View.GONE);
				}
			
			if(s.equalsIgnoreCase("Request Rejected"))
			{
				holder.imagechkst.setVisibility(View.GONE);
			}
			else
				{
				holder.imagechkst.setVisibility(View.VISIBLE);
				}
			
			// The created date comes as "/Date(millis)/"; strip it down to the millis
			String ndt = bbstr30.replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")","").replace(" ", "").trim();
			// Only values longer than eight characters are read as epoch millis, e.g.
			// "/Date(1500000000000)/" strips to "1500000000000". Shorter text, or text
			// Long.parseLong rejects, is shown as stripped.
			if(ndt.length()>8){
				try{
				DateFormat formatter ; 
				Date date ; 
				// No time zone or locale is set, so the time follows the device's default zone and
				// locale.
				formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

				long dtlng = Long.parseLong(ndt);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(dtlng);
				date=calendar.getTime();
				ndt = formatter.format(date);
				}catch(Exception e1){}

			}	
			// Field values go into the HTML unescaped, so a < or & inside any of them is read as
			// markup.
			holder.row00.setText(Html.fromHtml(
					ndt+""+
							
					"<br><font color=#0000ff>Status: </font>"+s+
					"<br><font color=#0000ff>Amount: </font>" + bbstr7+
					"<br><font color=#0000ff>Name: </font>"+bbstr1+
					"<br><font color=#0000ff>Mobile: </font>" + bbstr2+
					"<br><font color=#0000ff>Bank: </font>" + bbstr3+" ("+bbstr4+")"+
					"<br><font color=#0000ff>Acc: </font>" + bbstr5+" ("+bbstr6+")"+
					"<br><font color=#0000ff>RechargeId: </font>" + bbstr8+
					"<br><font color=#0000ff>TransactionId: </font>" + bbstr9+
					"<br><font color=#0000ff>BankRefrenceNo: </font>" + bnkref
					
					));
			
		
			// Listeners are set again on every bind because a recycled convertView may have shown
			// another row.
			holder.imageprint.setOnClickListener(new OnClickListener(){

				public void onClick(View arg0) {
					
					try{
						
						DMTTransBean modelpdf = translst11.get(position);
						String rcid = modelpdf.getReceiptId();
						 // hh is the 12-hour field and the pattern has no AM/PM marker, so the
						 // name does not tell morning from evening.
						 SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy_hhmmss");
						    String finaldt = df.format(new Date()).toString();
						    
							// The name is the service name, lowercased with spaces turned into
							// "_", then the mobile number, "_", the timestamp and ".pdf". For
							// example, "Money Transfer" gives a name starting "money_transfer"
							// directly followed by the number.
							final String filenm = modelpdf.getServiceName().toLowerCase().replace(" ", "_") + modelpdf.getMobileNo() + "_"+finaldt+".pdf";

							String mainFolder = "/" + Apputils.FOLDER_NAME;
					    	String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();

							File bonrixNewFolder = new File(extStorageDirectoryMain + mainFolder);
							// mkdir makes one level only, so the app folder is created before
							// ReceiptFolder. A folder that already exists is left as is.
							bonrixNewFolder.mkdir();
							final String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + mainFolder;

							File myNewFolder = new File(extStorageDirectory +
							"/ReceiptFolder");
							myNewFolder.mkdir();
						
							// Rows sharing a receipt id go into one receipt
							List<DMTTransBean> lsttxnpdf = new ArrayList<DMTTransBean>();
							// Only receipt ids longer than five characters group rows; shorter or
							// empty ids print the tapped row alone. The tapped row always matches
							// its own id, so the list is never empty.
							if(rcid.length()>5){
								for(int i = 0; i < translst11.size(); i++){
									DMTTransBean modelpdf66 = translst11.get(i);
									String rcid66 = modelpdf66.getReceiptId();
									if(rcid.equalsIgnoreCase(rcid66)){
										lsttxnpdf.add(modelpdf66);
									}
								}
							}else{
								lsttxnpdf.add(modelpdf);
							}

							if(lsttxnpdf.size()>0){

								try{
									generatePDFhtml(extStorageDirectory + "/ReceiptFolder/" + filenm, lsttxnpdf);
								}catch(Exception e){
									e.printStackTrace();
								}
							}
					
				}catch(Exception e){
					e.printStackTrace();
				}
				}
			});
			
			
			// Listeners capture this row's bean and position, not the shared holder, so each tap
			// acts on the row the view was last bound to.
			final DMTTransBean bb1 = bb;
			holder.imagecomplaint.setOnClickListener(new OnClickListener(){
				public void onClick(View arg0) {

					String bbstr823=bb1.getRechargeId();
					
					// A row with an empty recharge id cannot raise a complaint, and no request is
					// built.
					if(bbstr823.length()<=0){
						Toast.makeText(contfrginquiry, "Invalid Recharge Id. You can not Complaint.", Toast.LENGTH_LONG).show();
						return;
					}
					
					final String rmk = "Complaint for Recharge Id "+bbstr823;
					// The whole command, "com <id> <pin> Complaint for Recharge Id <id>", is
					// URL-encoded as the message value.
					final String comm="com "+bbstr823+ " " +Apputils.RECHARGE_REQUEST_PIN+" "+rmk;
					
					String URL = new String("https://portal.example/ReCharge/APIs.aspx?");
					String parameter = new String("Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
					// replaceAll reads $ and \ in a replacement as group syntax. Encoded values
					// turn them into %24 and %5C, but the mobile number and PIN go in unencoded
					// and must not contain them.
					parameter = parameter.replaceAll("<message>", URLEncoder.encode(comm));
					parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
					
		        	
					final String fnlurl = URL+parameter;
					
		        	final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,"Sending Request!!!","Please Wait...");
		        	progressDialog.setMessage("Please Wait...");
		        	progressDialog.show();
		        
		        	Thread getrespthrd = new Thread() {
		            	
		            	// Handler on the UI thread; it sends the request once the thread signals
		            	private Handler grpmessageHandler2 = new Handler(){
		                	@Override
		                    public void handleMessage(Message grpmsg2) {
		                    	super.handleMessage(grpmsg2);
		                    	switch (grpmsg2.what) {
		                    	case 2:
		                    		
		                    		String res11 = "";
		                    		
		                    		try{
		                    			res11 = CustomHttpClient.executeHttpGet(fnlurl);
		                    		}catch(Exception e){
		                    			res11 = "";
		                    			e.printStackTrace();
		                    		}
			                    		
			                    	System.out.println("res=="+res11);
		                    		
			                    	// A failed GET leaves res11 empty. The progress dialog still
			                    	// closes, and the empty text goes to getInfoDialog.
			                    	progressDialog.dismiss();	
		                    		
			                    	getInfoDialog(res11);
			                    		
			                    		
		                    		break;
		                    	}
		                    }
		            	};
		                	
		            	// Waits briefly, then signals the handler
		            	public void run()
		                {
		                	int wait = 0;
		                	
		                	// Three 100 ms steps give a 300 ms delay. An interrupt ends the wait
		                	// early, but the message is still sent.
		                	while (wait < 3*100)
		                	{
		                		try 
		                		{
		                			sleep(100);
		                			wait += 100;
		                		} 
		                		catch (InterruptedException e) 
		                		{
		                			e.printStackTrace();
		
		                			break;
		                		}
		                	}
		                	
		                	//Create the message that will be sent to the handler using the sendMessage method 
		                    Message grpresp = Message.obtain();
		                    // The handler acts only on what == 2; it does not read the "text"
		                    // entry of the bundle.
		                    grpresp.what = 2;
		                    
		                    String grptext = "done";
		                    
		                    Bundle b = new Bundle();
		                    b.putString("text", grptext);
		                   
		                    grpresp.setData(b);
		                    grpmessageHandler2.sendMessage(grpresp);
		                    
		                }    
		            };
		             
		            getrespthrd.start();
						
						
				}
				
				});
			
			
			holder.imagerefund.setOnClickListener(new OnClickListener(){
				public void onClick(View arg0) {
					final String bbstr82=bb1.getRechargeId();
					final String bbstr92=bb1.getTransactionId();
					
					final Dialog dialog2=new Dialog(contfrginquiry);
					
					dialog2.getWindow();
					dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog2.setContentView(R.layout.customdialog);
					dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				
					try{
		        		dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		        		dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		        	}catch(Exception e){}
		                
		        	
		        	
		        	TextView txtTitle= (TextView) dialog2.findViewById(R.id.textViewtitle1);
		        	txtTitle.setText("Refund ?");
		        	
		        	final TextView txtmsg= (TextView) dialog2.findViewById(R.id.textViewmsg1);
		        	txtmsg.setText("Are you sure want to refund?");
		        	txtmsg.setMovementMethod(new ScrollingMovementMethod());
		        	
		        	
		        	
		        	// Not cancelable, so only Proceed or Cancel closes the confirmation.
		        	dialog2.setCancelable(false);
		        	
		        	Button buttonOK= (Button) dialog2.findViewById(R.id.BTN_OK1);
		        	buttonOK.setText("Proceed");
		        	buttonOK.setOnClickListener(new OnClickListener(){
		            
		        		public void onClick(View v){
		                
		        			// Proceed closes the confirmation, requests a refund OTP and opens the
		        			// OTP dialog at once. It does not wait for that response, which is
		        			// only logged.
		        			dialog2.dismiss();
		                
		                
		        			
		                		                	
							SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
		                	String URL = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/RefundResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>");
		                	String parameter = new String(URL);
		                	parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
		                	// The transaction id is encoded, but the mobile number and PIN are
		                	// inserted unencoded, under the same replaceAll rule as the complaint
		                	// URL.
		                	parameter = parameter.replaceAll("<tid>", URLEncoder.encode(bbstr92));
		                    parameter = parameter.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
		                	
		                	final String parameter1 = parameter;
		                	
		                	final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,"Sending Request!!!","Please Wait...");
		                	progressDialog.setMessage("Please Wait...");
		                	progressDialog.show();
		                
		                	Thread getrespthrd = new Thread() {
		                    	
		                    	// Handler on the UI thread; it sends the request once the thread signals
		                    	private Handler grpmessageHandler2 = new Handler(){
		                        	@Override
		                            public void handleMessage(Message grpmsg2) {
		                            	super.handleMessage(grpmsg2);
		                            	switch (grpmsg2.what) {
		                            	case 2:
		                            		String res1 = "";
		                            		
		                            		try{
				                        		res1 = CustomHttpClient.executeHttpGet(parameter1);
		                            		}catch(Exception e){
		                            			res1 = "";
		                            			e.printStackTrace();
		                            		}
				                        		
				                        	System.out.println("res=="+res1);
		                            		
				                        	progressDialog.dismiss();	
				                        		
		                            		break;
		                            	}
		                            }
		                    	};
		                        	
		                    	// Waits briefly, then signals the handler
		                    	public void run()
		                        {
		                        	int wait = 0;
		                        	
		                        	while (wait < 3*100)
		                        	{
		                        		try 
		                        		{
		                        			sleep(100);
		                        			wait += 100;
		                        		} 
		                        		catch (InterruptedException e) 
		                        		{
		                        			e.printStackTrace();
		
		                        			break;
		                        		}
		                        	}
		                        	
		                        	//Create the message that will be sent to the handler using the sendMessage method 
		                            Message grpresp = Message.obtain();
		                            grpresp.what = 2;
		                            
		                            String grptext = "done";
		                            
		                            Bundle b = new Bundle();
		                            b.putString("text", grptext);
		                           
		                            grpresp.setData(b);
		                            grpmessageHandler2.sendMessage(grpresp);
		                            
		                        }    
		                    };
		                     
		                    getrespthrd.start();
		                	
		                	
		                	final Dialog viewDialog112 = new Dialog(contfrginquiry);
		                	
		                	viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		                	
				        	viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
				        	
				        	LayoutInflater layoutInflater = (LayoutInflater) contfrginquiry.getSystemService(LAYOUT_INFLATER_SERVICE);
				        	final View dialogView112 = layoutInflater.inflate(R.layout.otp, null);
				        	viewDialog112.setContentView(dialogView112);
                    		    	        	
				        	// Not cancelable: only a successful Send or Cancel closes the OTP
				        	// dialog.
				        	viewDialog112.setCancelable(false);
				        	
				        	viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							
							try{
				        		viewDialog112.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				        		viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
				        	}catch(Exception e){}
				        	
                    		viewDialog112.show();
				        	
		            	final EditText edtotp=(EditText)dialogView112.findViewById(R.id.edtotp);
		            	Button btnotpsendresend = (Button) dialogView112.findViewById(R.id.btnotpsendresend);
		            	Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
		            	Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);
		                	
				        	
			        	// Resend repeats the same RefundResendOTP call that Proceed made, with the
			        	// same transaction id.
			        	btnotpsendresend.setOnClickListener(new OnClickListener(){
			                
			        		public void onClick(View v){
			        			
			        			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
			                	String URL = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/RefundResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>");
			                	String parameter = new String(URL);
			                	parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
			                	parameter = parameter.replaceAll("<tid>", URLEncoder.encode(bbstr92));
			                    parameter = parameter.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
			                	
			                	final String parameter1 = parameter;
			                	
			                	final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,"Sending Request!!!","Please Wait...");
			                	progressDialog.setMessage("Please Wait...");
			                	progressDialog.show();
			                
			                	Thread getrespthrd = new Thread() {
			                    	
			                    	// Handler on the UI thread; it sends the request once the thread signals
			                    	private Handler grpmessageHandler2 = new Handler(){
			                        	@Override
			                            public void handleMessage(Message grpmsg2) {
			                            	super.handleMessage(grpmsg2);
			                            	switch (grpmsg2.what) {
			                            	case 2:
			                            		String res1 = "";
			                            		
			                            		try{
					                        		res1 = CustomHttpClient.executeHttpGet(parameter1);
			                            		}catch(Exception e){
			                            			res1 = "";
			                            			e.printStackTrace();
			                            		}
					                        		
					                        	System.out.println("res=="+res1);
			                            		
					                        	progressDialog.dismiss();	
					                        		
			                            		break;
			                            	}
			                            }
			                    	};
			                        	
			                    	// Waits briefly, then signals the handler
			                    	public void run()
			                        {
			                        	int wait = 0;
			                        	
			                        	while (wait < 3*100)
			                        	{
			                        		try 
			                        		{
			                        			sleep(100);
			                        			wait += 100;
			                        		} 
			                        		catch (InterruptedException e) 
			                        		{
			                        			e.printStackTrace();

			                        			break;
			                        		}
			                        	}
			                        	
			                        	//Create the message that will be sent to the handler using the sendMessage method 
			                            Message grpresp = Message.obtain();
			                            grpresp.what = 2;
			                            
			                            String grptext = "done";
			                            
			                            Bundle b = new Bundle();
			                            b.putString("text", grptext);
			                           
			                            grpresp.setData(b);
			                            grpmessageHandler2.sendMessage(grpresp);
			                            
			                        }    
			                    };
			                     
			                    getrespthrd.start();
			                    
			                    
			                }});
                        
			        	
			        	
			        	
			        	btnotpsend.setOnClickListener(new OnClickListener(){
			                
			        		public void onClick(View v){
			        			
			        			String strotp = edtotp.getText().toString().trim();
			                	
			                	// The OTP is trimmed first, so whitespace-only input counts as
			                	// empty and the dialog stays open.
			                	if(strotp.length()<=0){
			                		Toast.makeText(contfrginquiry, "Incorrect OTP.", Toast.LENGTH_LONG).show();
			                		return;
			                	}
			                	
			                	String URL = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/Refund?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&ClientRefferenceId=<rid>&OTP=<otp>");
			                	String parameter = new String(URL);
			                	parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
			                	parameter = parameter.replaceAll("<tid>", URLEncoder.encode(bbstr92));
			                	// The recharge id is sent as ClientRefferenceId alongside the
			                	// transaction id and the OTP.
			                	parameter = parameter.replaceAll("<rid>", URLEncoder.encode(bbstr82));
			                    parameter = parameter.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN).replaceAll("<otp>", URLEncoder.encode(strotp));
			                	
			                	final String parameter1 = parameter;
			                	
			                	try {
									doRequestRefund(parameter1);
								} catch (Exception e) {
									e.printStackTrace();
								}
				            	// The OTP dialog closes even when doRequestRefund throws.
				            	viewDialog112.dismiss();
			                	
			                
			                }
			        	});
			        	
			        	btnotpcancel.setOnClickListener(new OnClickListener(){
			                
			        		public void onClick(View v){
			        			
			        			viewDialog112.dismiss();
			                
			                }
			        	});
								
		          }
		        	
		        	});
		                
		        	
		        	Button buttonCancel= (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		        	buttonCancel.setOnClickListener(new OnClickListener(){
		                
		           public void onClick(View v){
		                dialog2.dismiss();
		                
		            }
		        	});
		                
		        	
		        	dialog2.show();
					
			}
				
				});
			
			
			holder.imagechkst.setOnClickListener(new OnClickListener(){
				public void onClick(View arg0) {
					
					final String bbstr81=bb1.getRechargeId();
					final String bbstr91=bb1.getTransactionId();
		                	
		                	// Status check sends both the transaction id and the recharge id. If
		                	// the call throws, a toast is shown instead.
		                	String URL = new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/StatusCheck?MobileNo=<mobile_number>&PinNo=<pinno>&TransactionId=<tid>&RechargeId=<rid>");
		                	String parameter = new String(URL);
		                	parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).replaceAll("<tid>", URLEncoder.encode(bbstr91));
		                    parameter = parameter.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN).replaceAll("<rid>", URLEncoder.encode(bbstr81));
		                	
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
