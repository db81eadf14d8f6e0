/*
 * Fetches the signed-in user's refund report from a web API and shows each entry as a multi-line
 * row in a list. onCreate builds the request URL from saved preferences and calls doRequest.
 * doRequest shows a progress dialog, runs the HTTP GET on a worker thread, and then posts a
 * message to a handler. The handler parses the JSON, fills the list adapter and dismisses the
 * dialog. An info dialog reports an empty or failed result.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

public class RefundReportsActivity extends Activity {
	private ListView ListViewcrdr;
	/**
	 * Set to this activity in onCreate and used as the context for toasts, dialogs and the
	 * adapter, including from the handler.
	 */
	private Context contfrgcrdr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund_statement);
		contfrgcrdr = RefundReportsActivity.this;
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		ListViewcrdr = (ListView) findViewById(R.id.ListViewCrDr);

		SharedPreferences sharedPrefsdd = PreferenceManager
				.getDefaultSharedPreferences(contfrgcrdr);
		// Credentials are read from default shared preferences under userid and password, falling
		// back to empty strings, and are stored in Apputils static fields.
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid",
				"");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd
				.getString("password", "");
		String url = new String(
				"https://topupportal.example/ReCharge/AndroidApi.asmx/RefundReport?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<ApiAuthKey>");
		// Each placeholder is replaced literally with its value, and the ApiAuthKey comes from
		// Apputils.getiIMEI.
		url = url.replace("<pinnumber>", Apputils.RECHARGE_REQUEST_PIN);
		url = url.replace("<mobile_number>",
				Apputils.RECHARGE_REQUEST_MOBILENO);
		url = url.replace("<ApiAuthKey>", Apputils.getiIMEI(this));
		// Only failures raised while starting the request reach this catch; network and parse
		// errors are handled inside the worker thread and the handler.
		try {
			doRequest(url);

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(contfrgcrdr, "Error in sending request.",
					Toast.LENGTH_LONG).show();
		}

	}

	// custom dialog
	private void getInfoDialog22(final String text) {
		final Dialog dialog2 = new Dialog(contfrgcrdr);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView textViewtitle = (TextView) dialog2
				.findViewById(R.id.textViewtitle1);
		textViewtitle.setText("Info");

		TextView textViewmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
		textViewmsg.setText(text);
		textViewmsg.setMovementMethod(new ScrollingMovementMethod());

		// The dialog is not cancelable, so back or an outside tap won't close it; the OK and
		// Cancel buttons both just dismiss it.
		dialog2.setCancelable(false);
		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});
		dialog2.show();
	}

	// fetch the refund report from the server
	private void doRequest(final String fnlurl) throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(contfrgcrdr,
				"Sending Request!!!", "Please Wait...");
		new Thread() {
			// run writes the raw response here on the worker thread, and the handler reads it
			// after the message arrives.
			String res = "";

			@Override
			public void run() {
				// Any failure of the GET leaves res empty, which the handler treats as no report.
				try {
					res = CustomHttpClient.executeHttpGet(fnlurl);
					System.out.println(res);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}

				// The handler checks only what = 2; it reads the response from res, not from the
				// bundle's text.
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				String grptext = "done";
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}

			// This field is initialised while the Thread object is constructed in doRequest, on
			// the calling UI thread. The Handler therefore binds to that looper, and handleMessage
			// runs where views may be touched.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						// the screen may have been left while the request ran
						if (isFinishing()) break;
						String result1 = "", msg1 = "", data1 = "";
						List<String> detaillist = new ArrayList<String>();
						if (res != null && !res.equals("")) {
							try {
								// The brackets turn a single JSON object into a one-element array;
								// with several elements, only the last one's Status, Message and
								// Data are kept.
								res = "[" + res + "]";
								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = (JSONObject) ja.get(i);
									result1 = jo.getString("Status").trim();
									msg1 = jo.getString("Message").trim();
									data1 = jo.getString("Data").trim();
								}
								// Any Status other than True, ignoring case, shows the server's
								// Message as a toast and leaves the list empty.
								if (!result1.equalsIgnoreCase("True")) {
									detaillist.clear();
									Toast.makeText(contfrgcrdr, msg1 + "",Toast.LENGTH_LONG).show();
								} else {
									detaillist.clear();
									// Data is a string holding a JSON array of rows; a missing key
									// in any row throws, and the catch below discards every row
									// built so far.
									JSONArray dataArray = new JSONArray(data1);
									for (int i = 0; i < dataArray.length(); i++) {
										JSONObject jodta = (JSONObject) dataArray.get(i);
										StringBuilder sb = new StringBuilder();
										String CreditCreatedDate = jodta.getString("CreditCreatedDate").trim();
										String CreditAmount = jodta.getString("CreditAmount").trim();
										String OpeningBal = jodta.getString("OpeningBal").trim();
										String ClosingBal = jodta.getString("ClosingBal").trim();
										String RechargeType = jodta.getString("RechargeType").trim();
										String ServiceName = jodta.getString("ServiceName").trim();
										String MobileNo = jodta.getString("MobileNo").trim();
										String Amount = jodta.getString("Amount").trim();
										String Status = jodta.getString("Status").trim();
										String RechargeId = jodta.getString("RechargeId").trim();
										String UserName = jodta.getString("UserName").trim();
										String Remark = jodta.getString("Remark").trim();
										String Reason = jodta.getString("Reason").trim();
										
										// Strips backslashes, slashes, Date, parentheses and
										// spaces, so /Date(1500000000000)/ becomes 1500000000000.
										CreditCreatedDate=CreditCreatedDate.replace("\\","");
										CreditCreatedDate=CreditCreatedDate.replace("/","");
										CreditCreatedDate=CreditCreatedDate.replace("Date","");
										CreditCreatedDate=CreditCreatedDate.replace("(","");
									    CreditCreatedDate=CreditCreatedDate.replace(")","");
									    CreditCreatedDate=CreditCreatedDate.replace(" ","");
									    CreditCreatedDate=CreditCreatedDate.trim();
									    // Values longer than eight characters are parsed as epoch
									    // milliseconds and formatted in the default time zone; if
									    // parsing fails, the stripped text is shown as is.
									    if(CreditCreatedDate.length()>8){
											try {
									     	DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
									     	long dtlng=Long.parseLong(CreditCreatedDate);
									     	 Calendar calendar = Calendar.getInstance();
											 calendar.setTimeInMillis(dtlng);
											 CreditCreatedDate = formatter.format(calendar.getTime());
											 
											} catch (Exception e) {
											}
											
									     }
									    
										sb.append(CreditCreatedDate);
										sb.append("\nCreditAmount : Rs."+CreditAmount.trim());
										sb.append("\nOpeningBal : Rs."+OpeningBal.trim());
										sb.append("\nClosingBal : Rs."+ClosingBal.trim());
										sb.append("\n--------------------------");
										sb.append("\n"+RechargeType+" - "+ServiceName+" - "+MobileNo+" - Rs."+Amount+" - "+Status);
										sb.append("\nRechargeId : "+RechargeId.trim());
										sb.append("\nUserName : "+UserName.trim());
										sb.append("\nRemark : "+Remark.trim());
										sb.append("\nReason : "+Reason.trim());
										detaillist.add(sb.toString());
									}
								}
							} catch (Exception e) {
									// A parse error anywhere empties the list, so the screen shows
									// the whole report or none of it.
									detaillist.clear();
							}
						}
						// The dialog appears for an empty list, but the adapter is still set
						// below, so the list view is cleared.
						if (detaillist.size() <= 0) {
							getInfoDialog22("Refund Report not available.");
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								contfrgcrdr, R.layout.crdrrow, detaillist);
						ListViewcrdr.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						progressDialog.dismiss();
						break;
					default:
						break;
					}

				}

			};
		}.start();
	}

	@Override
	public void onBackPressed() {
		// Back finishes this screen and then explicitly starts MainActivity.
		finish();
		Intent homeScreenIntent = new Intent(this, MainActivity.class);
		startActivity(homeScreenIntent);
	}

}
