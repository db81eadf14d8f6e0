/*
 * Fetches a transaction report for the user id stored in preferences and shows it as a list.
 * onCreate reads the stored user id and password and copies them into static Apputils fields. It
 * puts them, plus the value from Apputils.getiIMEI, into the request URL and calls doRequest.
 * doRequest runs the HTTP GET on a worker thread, then passes control through a Handler back to
 * the UI thread. There the JSON is parsed into ModelClassCrDrReport objects and bound to the
 * ListView by Creditadapter. Rows with an invoice URL show an icon that opens it, and Back goes to
 * MainActivity.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreditReportsActivity extends Activity {

	private Context contfrgcrdr;
	private ListView ListViewcrdr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credit_statement);

		contfrgcrdr = this;

		// On API levels above 9 the thread policy is replaced by one that permits all operations,
		// so StrictMode flags nothing done on this thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		ListViewcrdr = (ListView) findViewById(R.id.ListViewCrDr);
		
		// Missing keys fall back to empty strings, which are still encoded and sent.
		SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid", "");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password", "");
		
		// Query values are URL-encoded so that special characters cannot alter the request
		String actualreqq = new String("https://api.example/ReCharge/AndroidApi.asmx/MyTopUp?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<ApiAuthKey>");
		// replaceAll treats its replacement text specially where it contains backslashes or dollar
		// signs; Uri.encode percent-encodes both, so the encoded values are inserted literally.
		actualreqq = actualreqq.replaceAll("<pinnumber>", Uri.encode(Apputils.RECHARGE_REQUEST_PIN));
		actualreqq = actualreqq.replaceAll("<mobile_number>", Uri.encode(Apputils.RECHARGE_REQUEST_MOBILENO));
		actualreqq = actualreqq.replaceAll("<ApiAuthKey>", Uri.encode(Apputils.getiIMEI(CreditReportsActivity.this)));
		
		// doRequest only shows the progress dialog and starts a thread, so this catch covers that
		// setup; network errors are handled inside the thread.
		try {
			doRequest(actualreqq);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * The dialog is not cancelable, so only the OK or Cancel button can close it, and both just
	 * dismiss it.
	 */
	private void getInfoDialog22(final String message) {
		final Dialog dialog2 = new Dialog(contfrgcrdr);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView textView1 = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		textView1.setText("Info");

		TextView textView2 = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textView2.setText(message);
		textView2.setMovementMethod(new ScrollingMovementMethod());

		dialog2.setCancelable(false);

		Button btn1 = (Button) dialog2.findViewById(R.id.BTN_OK1);
		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 dialog2.dismiss();
			}
		});

		Button btn2 = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 dialog2.dismiss();
			}
		});

		dialog2.show();

	}
	
	/**
	 * The progress dialog opened here is closed only in the handler's case 2, after the adapter
	 * has been set.
	 */
	private void doRequest(final String fnlurl) throws Exception {

		final ProgressDialog progressDialog = ProgressDialog.show(contfrgcrdr,"Sending Request!!!", "Please Wait...");

		Thread thread = new Thread() {

			// Written by run on the worker thread and read by the handler; the message is sent
			// only after the assignment, so the handler sees the final value.
			String res = "";

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(fnlurl);
					System.out.println(res);
				} catch (Exception e) {
					// A failed request leaves res empty, which skips parsing and ends in the
					// not-available dialog.
					res = "";
					e.printStackTrace();
				}

				Message grpresp = Message.obtain();
				// 2 is the only what value handleMessage acts on.
				grpresp.what = 2;
				String grptext = "done";
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}

			// This field initializer runs while the anonymous Thread object is built inside
			// doRequest, on the calling UI thread. The Handler is therefore tied to that thread's
			// looper, and handleMessage may update views.
			private Handler grpmessageHandler2 = new Handler() {

				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:

						String result1 = "", msg1 = "", data1 = "";

						List<ModelClassCrDrReport> detaillist = new ArrayList<ModelClassCrDrReport>();

						if (res != null && !res.equals("")) {

							try {
								// Wrapping lets a single object parse as a one-element array, so
								// {"Status":"True",...} makes the loop run once. With several
								// objects, only the last one's Status, Message and Data survive
								// the loop.
								res = "[" + res + "]";
								JSONArray ja = new JSONArray(res);

								for (int i = 0; i < ja.length(); i++) {

									JSONObject jo = ja.getJSONObject(i);

									result1 = jo.getString("Status").trim();
									msg1 = jo.getString("Message").trim();
									data1 = jo.getString("Data").trim();
								}

								// Any Status other than True, in any letter case, shows the server
								// Message as a toast. The list stays empty, so the info dialog
								// below appears as well.
								if (!result1.equalsIgnoreCase("True")) {
									detaillist.clear();
									Toast.makeText(contfrgcrdr, "" + msg1, Toast.LENGTH_LONG).show();
								} else {

									detaillist.clear();

									// Data is taken as text and parsed again here as the array of
									// report rows.
									JSONArray ja1 = new JSONArray(data1);

									for (int i = 0; i < ja1.length(); i++) {

										JSONObject jo1 = ja1.getJSONObject(i);

										ModelClassCrDrReport mcd = new ModelClassCrDrReport();

										/* Getting all data */
										String Amount = jo1.getString("Amount").trim(); 
										String CurrentAmount = jo1.getString("CurrentAmount").trim();
										String Remark = jo1.getString("Remark").trim();
										String UserName = jo1.getString("UserName").trim(); 
										String PayTrfId = jo1.getString("PayTrfId").trim();

										String CreditTypeName = jo1.getString("CreditTypeName").trim();
										String PaymentTypeName = jo1.getString("PaymentTypeName").trim();

										String CreatedDate = jo1.getString("CreatedDate").trim();
										
										String CreditUserName = "NA";
										// DebitUserName is optional: a missing key keeps NA. The
										// value is stored as the model's credit user name and
										// later shown under a DebitUserName label.
										try{
											CreditUserName = jo1.getString("DebitUserName").trim();
										}
										catch(Exception e){}
										
										String InvoiceName = "";
										try{
											InvoiceName = jo1.getString("InvoiceName").trim();
										}
										catch(Exception e){}
										
										// getString returns a JSON null as the text null, so it is
										// mapped to an empty string here and for InvoiceUrl below.
										String InvoiceName1 = InvoiceName.equals("null") ? "" : InvoiceName;
										String InvoiceUrl = "";
										try{
											InvoiceUrl = jo1.getString("InvoiceUrl").trim();
										}
										catch(Exception e){}
										InvoiceUrl = InvoiceUrl.equals("null") ? "" : InvoiceUrl;
										
										// Strip the "/Date(...)/" wrapper to get the epoch milliseconds
										String ndt = CreatedDate.replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", "").replace(" ", "").trim();
										
										// Only strings longer than 8 characters are treated as
										// epoch milliseconds. /Date(1500000000000)/ becomes
										// 1500000000000 and is formatted in the device time zone
										// as dd-MM-yyyy HH:mm:ss. If parseLong fails, for example
										// on a trailing +0530, the stripped text is kept as the
										// date.
										if (ndt.length() > 8) {
											try {
												DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
												long dtlng = Long.parseLong(ndt);
												Calendar calendar = Calendar.getInstance();
												calendar.setTimeInMillis(dtlng);
												ndt = formatter.format(calendar.getTime());
											} catch (Exception e) {	}
										}

										mcd.setAmount(Amount);
										mcd.setCreatedDate(ndt);
										mcd.setCreditUserName(CreditUserName);
										mcd.setCreditTypeName(CreditTypeName);
										mcd.setCurrentAmount(CurrentAmount);
										mcd.setInvoiceName(InvoiceName1);
										mcd.setInvoiceUrl(InvoiceUrl);
										mcd.setPaymentTypeName(PaymentTypeName);
										mcd.setRechargeId(PayTrfId);
										mcd.setRemark(Remark);
										mcd.setUserName(UserName);

										detaillist.add(mcd);

									}
								}

							} catch (Exception e) {
								// Any parse error discards the rows collected so far, so a partly
								// malformed response shows nothing.
								detaillist.clear();
							}

						}

						// The adapter is still set for an empty list, which clears any earlier
						// rows.
						if (detaillist.size() <= 0) {
							getInfoDialog22("Credit Report not available.");
						}

						Creditadapter cradapter = new Creditadapter(contfrgcrdr, detaillist);
						ListViewcrdr.setAdapter(cradapter);
						cradapter.notifyDataSetChanged();

						progressDialog.dismiss();

						break;
					}
				}

			};

		};
		thread.start();
	}

	/**
	 * Binds each ModelClassCrDrReport to a creditdebitlistrownew row; getItem and getItemId both
	 * return the position rather than the model.
	 */
	public class Creditadapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private Context conttt;
		private List<ModelClassCrDrReport> data;

		public Creditadapter(Context contfrggcminbox, List<ModelClassCrDrReport> d) {
			data = d;
			this.conttt = contfrggcminbox;
			inflater = (LayoutInflater) contfrggcminbox.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return data.size();
		}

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
			View vi = convertView;
			ViewHolder holder;
			// A row view is inflated and its children cached in a ViewHolder tag only when no
			// recycled view is supplied; reused views take the holder from their tag.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.creditdebitlistrownew, null);
				holder = new ViewHolder();
				holder.row00 = (TextView) vi.findViewById(R.id.textdatetime);
				holder.row11 = (TextView) vi.findViewById(R.id.textTxnType);
				holder.textCreditUserName = (TextView) vi.findViewById(R.id.textCreditUserName);
				holder.row22 = (TextView) vi.findViewById(R.id.textUserName);
				holder.row33 = (TextView) vi.findViewById(R.id.textPaymentType);
				holder.row44 = (TextView) vi.findViewById(R.id.textCurrentAmt);
				holder.row55 = (TextView) vi.findViewById(R.id.textamount);
				holder.row66 = (TextView) vi.findViewById(R.id.textRemark);
				holder.img00 = (ImageView) vi.findViewById(R.id.imageinvdown);
				vi.setTag(holder);

			} else {
				holder = (ViewHolder) vi.getTag();
			}
			final ModelClassCrDrReport mlt = data.get(position);
			
			final String urldata = mlt.getInvoiceUrl();
			
			holder.row00.setText("" + mlt.getCreatedDate());
			holder.row11.setText(mlt.getCreditTypeName() + " (" + mlt.getPaymentTypeName() + ")");
			holder.textCreditUserName.setText("DebitUserName : "+ mlt.getCreditUserName());
			holder.row22.setText(""+ mlt.getUserName());
			
			holder.row33.setText("ID:" + mlt.getRechargeId());
			holder.row44.setText("CurrAmt:" + mlt.getCurrentAmount());
			
			holder.row55.setText("" + mlt.getAmount());
			holder.row66.setText("" + mlt.getRemark());
			
			// The invoice icon shows only when the URL is longer than 5 characters, so an absent
			// or null URL, stored as an empty string, hides it. Both branches set visibility
			// because recycled rows keep the previous state.
			if(urldata.length()>5){
				holder.img00.setVisibility(View.VISIBLE);
			}
			else{
				holder.img00.setVisibility(View.GONE);
			}
			
			// The listener is reattached on every bind, so a recycled row opens its current item's
			// URL. ACTION_VIEW hands the URL to a matching app, and any failure, such as no
			// activity found, is only printed.
			holder.img00.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						String urldata = mlt.getInvoiceUrl();
						
						System.out.println("urldata1==" + urldata);
						
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(urldata)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			return vi;
		}

		public class ViewHolder {
			public TextView row00, row11, textCreditUserName, row22, row33, row44, row55, row66;
			public ImageView img00;

		}
	}

	@Override
	public void onBackPressed() {
		finish();
		Intent homeScreenIntent = new Intent(CreditReportsActivity.this,
				MainActivity.class);
		startActivity(homeScreenIntent);
	}	
}
