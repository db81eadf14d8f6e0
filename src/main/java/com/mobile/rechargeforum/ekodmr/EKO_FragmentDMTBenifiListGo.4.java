package com.mobile.rechargeforum.ekodmr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.BankBean;
import com.mobile.rechargeforum.BenBean;
import com.mobile.rechargeforum.CustomHttpClient;
import com.mobile.rechargeforum.R;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EKO_FragmentDMTBenifiListGo extends Activity {

	private BenAdapter adapterbb;
	private Context contfrginquiry;
	private Spinner dmtspinbankbb;
	private ListView lvbenilist;
	private LinearLayout lvbenilistlinlay;
	private ListView lvtranslist;
	private ScrollView scrollViewaddbene;
	private TextView txtlinerechargebb;
	private TextView txtlinestvbb;
	private TextView txtlinetrbb;
	private List<String> splitlist = new ArrayList<String>();
	private List<BenBean> benbeanlist = new ArrayList<BenBean>();
	
	/**
	 * The HTTP call runs on whatever thread calls this, blocking it until the reply arrives. The
	 * summary dialog is also opened from that same thread.
	 */
	private void doRequestTransferbb(final String message,final String fnlsplitmsg,final int index,final int totalsize,final int transferamount) throws Exception {
		try{
			String res = CustomHttpClient.executeHttpGet(message);
	        String msg = "";
	        if(res!=null && res.length()>0)
	        {
	        	String msg1 = "";
	        // Wrapping in brackets lets a single JSON object parse as a one-element array. A reply
	        // that is already an array becomes nested, so getJSONObject throws and the catch shows
	        // the raw text instead.
	        res="["+res+"]";
	        try{
	        JSONArray ja = new JSONArray(res);
        	for(int i=0;i<ja.length();i++)
        	{
        		JSONObject jo = ja.getJSONObject(i);
        		 msg1 = jo.getString("Message").trim();
        		 // Rebuilt on every element, so only the last element's Message reaches the
        		 // summary line.
        		 msg = index+"). Transfer Amount = Rs."+transferamount+" ["+msg1+"]";
        	}
	        }
	        catch(Exception e){
	        	msg = index+"). Transfer Amount = Rs."+transferamount+" "+res;
	        }
	        }
	        else
	        {
	        	msg = index+"). Transfer Amount = Rs."+transferamount+" No Response";
	        }
	        
        	
	        	// Each part's line is appended in call order. The list is shared by every call and
	        	// is not reset in this class.
	        	splitlist.add(msg);
	        	
	        // The summary is built only on the call whose index equals totalsize. Parts are
	        // therefore numbered 1..totalsize, and the last-numbered part must report last or the
	        // summary lacks the others.
	        if(index==totalsize)
	        {
	        	String fnaldisplays = fnlsplitmsg;
	        	
	        	try{
	        	for(int j=0;j<splitlist.size();j++)
        		{
	        		fnaldisplays = fnaldisplays+"\n----------------------------\n"+splitlist.get(j);
        		
        		}
	        	}
	        	catch(Exception e){
	        	}
	        	// Balance and remaining refresh are each wrapped on their own, so a failure in
	        	// either still lets the summary dialog open.
	        	try{
	        		balanceMethod();
	        	}
	        	catch(Exception e){
	        		e.printStackTrace();
	        	}
	        	try{
	        		remainingMethod();
	        	}
	        	catch(Exception e){
	        		e.printStackTrace();
	        	}
	        	try{
	        		getInfoDialog(fnaldisplays);
	        	}
	        	catch(Exception e){
	        	}
	        	
	        	
	        }
		}
		catch(Exception e)
        {
        	e.printStackTrace();
        }
		
		
	}
	
	/**
	 * Same formatting and summary rules as doRequestTransferbb, but the request runs on a worker
	 * thread behind a modal progress dialog.
	 */
	private void doRequestTransferbbsingletxn(final String message,final String fnlsplitmsg,final int index,final int totalsize,final int transferamount) throws Exception {
		final Dialog progressDialog1 = new Dialog(contfrginquiry,R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater li = LayoutInflater.from(contfrginquiry);
		final View promptsView = li.inflate(R.layout.remove_border_pdialog, null);
		Window window = progressDialog1.getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(promptsView);
		final WindowManager.LayoutParams wmlp = progressDialog1.getWindow()
                .getAttributes();
        int hhhh = getResources().getDisplayMetrics().heightPixels;
        // Shifts the dialog down by a quarter of the screen height; for example, a 1920 px tall
        // display gives y = 480.
        wmlp.y = hhhh / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        // The only dismissal is in the handler, so the user cannot close the dialog while the
        // request is in flight.
        progressDialog1.setCancelable(false);
        progressDialog1.show();
        new Thread() {
			String res = "";

			@Override
			public void run() {
				try {
					System.out.println(message);
					res = CustomHttpClient.executeHttpGet(message);
					System.out.println(res);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Posted even when the request threw. res then keeps its initial "" and the
				// handler reports "No Response".
				Message grpresp = Message.obtain();
				grpresp.what = 2;

				String grptext = "done";
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}

			// Field initializers of this anonymous Thread run while it is constructed, which
			// happens on the calling thread. So this Handler binds to the caller's Looper, not the
			// worker's, and handleMessage runs there. The caller must therefore be a thread with a
			// Looper, such as the UI thread.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(final Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						
						progressDialog1.dismiss();

						try{
					        String msg = "";
					        // res is written by the worker before sendMessage and read here after
					        // the message is delivered, so this sees the worker's final value.
					        if(res!=null && res.length()>0)
					        {
					        	String msg1 = "";
					        res="["+res+"]";
					        try{
					        JSONArray ja = new JSONArray(res);
				        	for(int i=0;i<ja.length();i++)
				        	{
				        		JSONObject jo = ja.getJSONObject(i);
				        		 msg1 = jo.getString("Message").trim();
				        		 msg = index+"). Transfer Amount = Rs."+transferamount+" ["+msg1+"]";
				        	}
					        }
					        catch(Exception e){
					        	msg = index+"). Transfer Amount = Rs."+transferamount+" "+res;
					        }
					        }
					        else
					        {
					        	msg = index+"). Transfer Amount = Rs."+transferamount+" No Response";
					        }
					        
				        	
					        	splitlist.add(msg);
					        	
				        if(index==totalsize)
				        {
				        	
				        	String fnaldisplays = fnlsplitmsg;
				        	try{
				        	for(int j=0;j<splitlist.size();j++)
			        		{
				        		fnaldisplays = fnaldisplays+"\n----------------------------\n"+splitlist.get(j);
				        	}}
				        	catch(Exception e){
				        	}
				        	try{
				        		balanceMethod();
				        	}
				        	catch(Exception e){
				        		e.printStackTrace();
				        	}
				        	try{
				        		remainingMethod();
				        	}
				        	catch(Exception e){
				        		e.printStackTrace();
				        	}
				        	getInfoDialog(fnaldisplays);
				        	
				        	
				        }
					       } catch(Exception e)
					        {
					        	e.printStackTrace();
					        }
						
						break;
					}
				}
			};
        }.start();
	}

	private void doRequestDeletebb(final String message) throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() { 
			String res = "";

			@Override
			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(message);
				} catch (Exception e1) {
					res = "";
					e1.printStackTrace();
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

			// Created during construction on the calling thread, like the transfer handler, so the
			// Toast and view changes below run on the caller's Looper thread.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(final Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						progressDialog.dismiss();
						
						res="["+res+"]";
						String result = "";
						if(res!=null && res.length()>0)
						{						
							try{
							JSONArray ja = new JSONArray(res);
		                	for(int i=0;i<ja.length();i++)
		                	{
		                		JSONObject jo = ja.getJSONObject(i);
		                		result = jo.getString("Message").trim();                		
		                	}
							}
							catch(Exception e)
							{
								result = e.getMessage();
							}
						}
						else
						{
							result = "Error to get response.";
						}
					
						Toast.makeText(contfrginquiry, result, Toast.LENGTH_LONG).show();
					
				// After a delete, switch back to the beneficiary list panel and reload it from the
				// server.
				txtlinerechargebb.setVisibility(View.VISIBLE);
				txtlinestvbb.setVisibility(View.INVISIBLE);
			
				lvbenilistlinlay.setVisibility(View.VISIBLE);
				scrollViewaddbene.setVisibility(View.GONE);

				txtlinetrbb.setVisibility(View.INVISIBLE);
				lvtranslist.setVisibility(View.GONE);
				
				try {
					doRequest();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrginquiry, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}
						break;
					}
				}
			};
        }.start();
		
	}

	private void doRequest() throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        new Thread() { 
			String res = "";

			@Override
			public void run() {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
				String valdmob = pref.getString("valimob", "");
				// Placeholders are filled from the app's login values and the mobile number saved
				// under "valimob" (empty if unset).
				String message = new String("https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/AllBeneficiary?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>");
				// replaceAll treats $ and \ in the replacement text specially, so these values
				// must not contain them.
				message = message.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", valdmob);
				message = message.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
				try {
					res = CustomHttpClient.executeHttpGet(message);
				} catch (Exception e1) {
					res = "";
					e1.printStackTrace();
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

			// Bound to the calling thread's Looper for the same reason, so the list and adapter
			// are only touched on that thread.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(final Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						progressDialog.dismiss();
						
						res="["+res+"]";
						
						// Cleared before parsing, so any failure below leaves the list empty
						// rather than showing the previous beneficiaries.
						benbeanlist.clear();
						if(res!=null && res.length()>0)
						{						
							
							String result = "";
							String msg = "";
							String data = "";
							try{
							JSONArray ja = new JSONArray(res);
		                	for(int i=0;i<ja.length();i++)
		                	{
		                		JSONObject jo = ja.getJSONObject(i);
		                		result = jo.getString("Status").trim();
		                		msg = jo.getString("Message").trim();
		                		data = jo.getString("Data").trim();
		                		
		                	}
							}
							catch(Exception e)
							{
								Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
							}
							// The reply is a three-level envelope. The outer Status must be "True"
							// (any case), and its Data is itself a JSON string holding another
							// Status/Message/Data. That inner Data is the beneficiary array.
							if(result.equalsIgnoreCase("True"))
							{
								String data1 = "["+data+"]";
								String result1 = "";
								String msg1 = "";
								String data1r = "";
								try{
									JSONArray ja = new JSONArray(data1);
				                	for(int i=0;i<ja.length();i++)
				                	{
				                		JSONObject jo = ja.getJSONObject(i);
				                		result1 = jo.getString("Status").trim();
				                		msg1 = jo.getString("Message").trim();
				                		data1r = jo.getString("Data").trim();
				                		
				                	}
									}
									catch(Exception e)
									{
										Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								if(result1.equalsIgnoreCase("True"))
								{
									try{
										// Every one of the sixteen keys must be present, or
										// getString throws and the rest of the array is skipped.
										// Beneficiaries added before the failing entry stay in the
										// list.
										JSONArray ja = new JSONArray(data1r);
					                	for(int i=0;i<ja.length();i++)
					                	{
					                		JSONObject jo = ja.getJSONObject(i);
					                		String is_verified = jo.getString("is_verified").trim();
					                		String is_otp_required = jo.getString("is_otp_required").trim();
					                		String recipient_id = jo.getString("recipient_id").trim();
					                		String recipient_mobile = jo.getString("recipient_mobile").trim();
					                		String recipient_name = jo.getString("recipient_name").trim();
					                		String recipient_id_type = jo.getString("recipient_id_type").trim();
					                		String is_self_account = jo.getString("is_self_account").trim();
					                		String allowed_channel = jo.getString("allowed_channel").trim();
					                		String is_rblbc_recipient = jo.getString("is_rblbc_recipient").trim();
					                		String account = jo.getString("account").trim();
					                		String ifsc_status = jo.getString("ifsc_status").trim();
					                		String bank = jo.getString("bank").trim();
					                		String channel = jo.getString("channel").trim();
					                		String available_channel = jo.getString("available_channel").trim();
					                		String ifsc = jo.getString("ifsc").trim();
					                		String account_type = jo.getString("account_type").trim();
					                		
					                		BenBean bb = new BenBean();
					                		bb.setIs_verified(is_verified);
					                		bb.setIs_otp_required(is_otp_required);
					                		bb.setRecipient_id(recipient_id);
					                		bb.setRecipient_mobile(recipient_mobile);
					                		bb.setRecipient_name(recipient_name);
					                		bb.setRecipient_id_type(recipient_id_type);
					                		bb.setIs_self_account(is_self_account);
					                		bb.setAllowed_channel(allowed_channel);
					                		bb.setIs_rblbc_recipient(is_rblbc_recipient);
					                		bb.setAccount(account);
					                		bb.setIfsc_status(ifsc_status);
					                		bb.setBank(bank);
					                		bb.setChannel(channel);
					                		bb.setAvailable_channel(available_channel);
					                		bb.setIfsc(ifsc);
					                		bb.setAccount_type(account_type);
					                		benbeanlist.add(bb);
					                		
					                	}
										}
										catch(Exception e)
										{
											Toast.makeText(contfrginquiry, "Error!!! "+e.getMessage(), Toast.LENGTH_LONG).show();
										}
								}
								else
								{
									Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();
								}								
							}
							else
							{
								Toast.makeText(contfrginquiry, msg, Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							
							Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
						}
				
				// A new adapter wraps the same benbeanlist each time, so the ListView always
				// reflects the latest parse, including an empty one.
				adapterbb = new BenAdapter(contfrginquiry,benbeanlist);
				lvbenilist.setAdapter(adapterbb);
				adapterbb.notifyDataSetChanged();

						break;
					}
				}
			};
        }.start();
		
	}
	
	public class BankAdapter extends ArrayAdapter<BankBean> {
		  private List<BankBean> data;
		  private Context activity;
		  LayoutInflater inflater; 

		  public BankAdapter(Context context, int textViewResourceId,
		    List<BankBean> values) {
		   super(context, textViewResourceId, values);
		   this.activity = context;
		   this.data = values;
		   inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  }

		  @Override
		  public View getDropDownView(int position, View convertView,
		    ViewGroup parent) {
		   return getCustomView(position, convertView, parent);
		  }

		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
		   // The base ArrayAdapter view is cast to TextView, so the layout passed as
		   // textViewResourceId must have a TextView root.
		   TextView v = (TextView) super.getView(position, convertView, parent); 
		   v.setTextColor(Color.parseColor("#000000"));
		   String tempValues = data.get(position).getBankName();
		   
		   if(tempValues!=null && tempValues.length()>0)
		   {
		   v.setText(tempValues);
		   }
		   else
		   {
			   v.setText(tempValues);
		   }
		   return v;
		  }

		  public View getCustomView(int position, View convertView,
		    ViewGroup parent) {

		   // inflate the layout for the spinner
		View row = inflater.inflate(R.layout.spinnertitle, parent, false);
		  String tempValues = data.get(position).getBankName();
		   
		TextView label = (TextView) row.findViewById(R.id.spinnerTargetttl);
		if(tempValues!=null && tempValues.length()>0)
		{
		   label.setText(tempValues); 
		}
		else
		{
			label.setText(tempValues);
		}  
		return row;
		  }
	 }
	
	public class BenAdapter extends BaseAdapter{
		private ViewHolder holder;
		private List<BenBean> translst11;
		private List<BenBean> items22;
		private Context context;
		private LayoutInflater inflater;
		private Filter fRecords;
		
		public BenAdapter(Context homeScreenActivity, List<BenBean> translst) {
			context = homeScreenActivity;
			translst11 = translst;
			// Both fields refer to the same list object, not copies.
			items22 = translst;
			inflater = (LayoutInflater)homeScreenActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return translst11.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the BenBean; callers must index the list themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public class ViewHolder
		{

			public ImageView imagedeletebene;
			public Button btnverify, btntransfer;
			public TextView row00;

		}


		public Filter getFilter() {
			if(fRecords == null){
				fRecords = new RecordFilter();

			}
			return fRecords;
		}
	}
	
	public class BankAdapterlstbb extends BaseAdapter{
		private ViewHolder holder;
		private List<BankBean> translst11;
		private List<BankBean> translst1122;
		private Context context;
		private LayoutInflater inflater;
		private Filter fRecords;
		private Dialog viewDialog11;


		public BankAdapterlstbb(Context homeScreenActivity,
				List<BankBean> translst,List<BankBean> allbanklist, Dialog viewDialog1123) {
			context = homeScreenActivity;
			// translst11 is the list currently shown and is replaced by filtering. translst1122 is
			// the full list that filtering always starts from.
			translst11 = translst;
			translst1122 = allbanklist;
			viewDialog11 = viewDialog1123;
			inflater = (LayoutInflater)homeScreenActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return translst11.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder
		{

			public TextView row00;

		}


		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			if(convertView == null){
				convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final BankBean bb = translst11.get(position);

			String varif = bb.getBankName();

			holder.row00.setText(varif);
			
			holder.row00.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String varif11 = bb.getBankName();
					// The spinner is selected by the index found in Apputils.allbanklist. The
					// spinner's adapter must list banks in that same order. Without a break, the
					// last matching name wins if names repeat.
					for(int i=0;i<Apputils.allbanklist.size();i++)
					{
						BankBean bbb = Apputils.allbanklist.get(i);
						String varif22 = bbb.getBankName();
						if(varif22.equalsIgnoreCase(varif11))
						{
							viewDialog11.dismiss();
							dmtspinbankbb.setSelection(i);
						}								
					}
				}
			});
			

			return convertView;
		}



		public Filter getFilter() {
			if(fRecords == null){
				fRecords = new RecordFilter();

			}
			return fRecords;
		}

		private class RecordFilter extends Filter{
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();
				System.out.println("filter text===="+constraint);

				// Matching is a case-insensitive substring test on the bank name against the full
				// list. A null or empty constraint restores the full list.
				if (constraint != null && constraint.length() != 0) {
					List<BankBean> fRecords = new ArrayList<BankBean>();
					Iterator<BankBean> iter = translst1122.iterator();
					while (iter.hasNext()) {
						BankBean mRecords = iter.next();
						if(mRecords.getBankName().toUpperCase().contains(constraint.toString().toUpperCase())){
							fRecords.add(mRecords);
						}



					}
					results.values = fRecords;
					results.count = fRecords.size();

				}else{
					System.out.println("---------No need for filter--------");
					List<BankBean> fRecords = translst1122;
					results.values = fRecords;
					results.count = fRecords.size();
				}

				return results;

			}
			@Override
			protected void publishResults(CharSequence constraint,FilterResults results) {
				if (results.count == 0)
				{
					System.out.println("if results.count == 0");
					// Both branches install the filtered list, so an empty result shows an empty
					// list rather than keeping the previous rows.
					translst11 = (List<BankBean>)results.values;
					notifyDataSetChanged();
				}
				else
				{
					System.out.println("else results.count == 0");
					translst11 = (List<BankBean>)results.values;
					notifyDataSetChanged();
				}
			}
		}


	}
}
