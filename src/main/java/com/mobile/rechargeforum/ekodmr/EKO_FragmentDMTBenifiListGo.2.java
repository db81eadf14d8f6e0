package com.mobile.rechargeforum.ekodmr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.CustomHttpClient;
import com.mobile.rechargeforum.DMTTransBean;
import com.mobile.rechargeforum.MainActivity;
import com.mobile.rechargeforum.R;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that lists transactions for the validated mobile number. The list is rebuilt from the
 * server on every request.
 */
public class EKO_FragmentDMTBenifiListGo extends Activity {

	private ListView lvtranslist;
	private TransAdapter adaptertrans;
	
	private Context contfrginquiry; 
	private List<DMTTransBean> transbeanlist=new ArrayList<DMTTransBean>();
	
	/* REMAINING LIMIT */
	private void remainingMethod() {
		try {
			// The number to query comes from the "valimob" preference. If it was never stored, an
			// empty string is sent in its place.
			String valdmob = PreferenceManager.getDefaultSharedPreferences(
					contfrginquiry).getString("valimob", "");


			String parameter = new String("https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>");
			// replaceAll treats the replacement as a regex replacement string, so a '$' or '\' in
			// a substituted value is interpreted rather than copied.
			parameter = parameter.replaceAll("<mobile_number>",
					Apputils.RECHARGE_REQUEST_MOBILENO);
			parameter = parameter.replaceAll("<validation_mobileno>", valdmob);
			parameter = parameter.replaceAll("<pinno>",
					Apputils.RECHARGE_REQUEST_PIN);

			DownloadRemain tasknews = new DownloadRemain();
			// executeOnExecutor exists from API 11. From that level plain execute() runs tasks one
			// at a time, so the thread pool lets this task run alongside the others.
			if (Build.VERSION.SDK_INT >= 11) {
				tasknews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						parameter);

			} else {
				tasknews.execute(parameter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
/* FETCH THE BALANCE */
private void balanceMethod() {
try {
	String parameter = new String("https://dmt-api.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<ApiAuthKey>");
	parameter = parameter.replaceAll("<pin>",
			Apputils.RECHARGE_REQUEST_PIN);
	parameter = parameter.replaceAll("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO);
	// The value from Apputils.getiIMEI is sent as the ApiAuthKey.
	parameter = parameter.replaceAll("<ApiAuthKey>",
			Apputils.getiIMEI(EKO_FragmentDMTBenifiListGo.this));
	DownloadBal tasknews = new DownloadBal();
	if (Build.VERSION.SDK_INT >= 11) {
		tasknews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				parameter);

	} else {
		tasknews.execute(parameter);
	}
} catch (Exception e) {
	e.printStackTrace();
}
}

	
	@Override
	public void onBackPressed() {
		// Finishing and then starting MainActivity sends the user home rather than to the screen
		// below this one. The transition is set after startActivity so it applies to that switch.
		finish();
		Intent homeScreenIntent = new Intent(EKO_FragmentDMTBenifiListGo.this, MainActivity.class);     
		startActivity(homeScreenIntent);
		 overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
	

	private void loadBanks() {
		Log.e("TAG","loadBanks");
		
		DownloadBanksbb taskbanksbb = new DownloadBanksbb();
		if (Build.VERSION.SDK_INT >= 11) {
			taskbanksbb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			taskbanksbb.execute();
		}		
	}

	/**
	 * Call only on a thread with a Looper, normally the UI thread. The Handler below is created
	 * when this Thread object is constructed, so the result is handled on the caller's thread,
	 * where the dialog and ListView may be touched.
	 */
	private void doRequestTrans() throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrginquiry);
		progressDialog.setMessage("Please Wait...");

		progressDialog.show();
		Thread thrd = new Thread() {
			String res = "";
			public void run() {

				String valdmob = PreferenceManager
						.getDefaultSharedPreferences(contfrginquiry)
						.getString("valimob", "");

				String parameter = new String("https://dmt-api.example/ReCharge/EKO2DMRTansfer.asmx/TransactionList?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>");
				parameter = parameter.replaceAll("<mobile_number>",
						Apputils.RECHARGE_REQUEST_MOBILENO);
				parameter = parameter.replaceAll("<validation_mobileno>",
						valdmob);
				parameter = parameter.replaceAll("<pinno>",
						Apputils.RECHARGE_REQUEST_PIN);

				try {

					// The network call runs on the worker thread. res is written here and read
					// only after sendMessage hands it over through the message queue, so the
					// handler sees the finished value.
					res = CustomHttpClient.executeHttpGet(parameter);

				} catch (Exception e) {
					// On failure res stays empty. After the wrapping below it becomes "[]", which
					// parses to no rows and ends in the "Data Not Available." toast.
					res = "";
					e.printStackTrace();
				}

				System.out.println("res==" + res);
				Message response = Message.obtain();
				response.what = 2;

				String text = "done";

				Bundle bundle = new Bundle();

				// Add a key/value pair
				bundle.putString("text", text);

				// Add the bundle to the Message
				response.setData(bundle);
				messageHandler.sendMessage(response);
			}

			private Handler messageHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {

					case 2:
						progressDialog.dismiss();
					// The response is one JSON object, so it is wrapped into a one-element array.
					// Each element's "Data" value is itself a string holding a JSON array of rows,
					// which is parsed a second time below.
					res = "[" + res + "]";
						transbeanlist.clear();
						try {
							if (res != null && res.length() > 0) {
								JSONArray ja = new JSONArray(res);
								for (int k = 0; k < ja.length(); k++) {
									String data = ja.getJSONObject(k)
											.getString("Data").trim();
									JSONArray jaData = new JSONArray(data);

									JSONObject obj;
									for (int i = 0; i < jaData.length(); i++) {
										obj = jaData.getJSONObject(i);
										// A missing or unreadable field falls back to a default so
										// that one bad field does not drop the row. Id and Amount
										// default to "0", ReceiptId to "", and every other field
										// to "NA".
										DMTTransBean dtb = new DMTTransBean();
										try {
											String Id = obj.getString("Id")
													.trim();
											System.out.println("Id=="+Id);
											dtb.setId(Id);
										} catch (Exception e3) {
 											System.out.println("error to get id-------------");
 											dtb.setId("0");
										}

										try {
											String MobileNo = obj.getString(
													"MobileNo").trim();

											dtb.setMobileNo(MobileNo);
										} catch (Exception e) {
											dtb.setMobileNo("NA");
										}

										try {
											String RecipientId = obj
													.getString("RecipientId")
													.trim();
											dtb.setRecipientId(RecipientId);
										} catch (Exception e) {
											dtb.setRecipientId("NA");
										}

										try {
											String recipient_mobile = obj
													.getString(
															"recipient_mobile")
													.trim();
											dtb.setRecipient_mobile(recipient_mobile);
										} catch (Exception e) {
											dtb.setRecipient_mobile("NA");
										}

										try {
											String recipient_name = obj
													.getString("recipient_name")
													.trim();
											dtb.setRecipient_name(recipient_name);
										} catch (Exception e) {
											dtb.setRecipient_name("NA");
										}

										try {
											String accountno = obj.getString(
													"accountno").trim();
											dtb.setAccountno(accountno);
										} catch (Exception e) {
											dtb.setAccountno("NA");
										}

										try {
											String bankName = obj.getString(
													"bankName").trim();
											dtb.setBankName(bankName);
										} catch (Exception e) {
											dtb.setBankName("NA");
										}

										try {
											String ifsc = obj
													.getString("ifsc")
													.trim();
											dtb.setIfsc(ifsc);
										} catch (Exception e) {
											dtb.setIfsc("NA");
										}

										try {
											String Amount = obj.getString(
													"Amount").trim();
											System.out.println("Amount=="+Amount);
											dtb.setAmount(Amount);
										} catch (Exception e) {
											System.out.println("error to get amount----------");
											dtb.setAmount("0");
										}

										try {
											String ServiceName = obj.getString(
													"ServiceName").trim();
											dtb.setServiceName(ServiceName);

										} catch (Exception e) {
											dtb.setServiceName("NA");
										}
										try {
											String MDSName = obj.getString(
													"MDSName").trim();
											dtb.setMDSName(MDSName);
										} catch (Exception e) {
											dtb.setMDSName("NA");
										}
										try {
											String DistName = obj.getString(
													"DistName").trim();
											dtb.setDistName(DistName);
										} catch (Exception e) {
											dtb.setDistName("NA");
										}
										try {
											String CreateByUserName = obj
													.getString(
															"CreateByUserName")
													.trim();
											dtb.setCreateByUserName(CreateByUserName);
										} catch (Exception e) {
											dtb.setCreateByUserName("NA");
										}
										try {
											String CreatedDate = obj.getString(
													"CreatedDate").trim();
											dtb.setCreatedDate(CreatedDate);
										} catch (Exception e) {
											dtb.setCreatedDate("NA");
										}
										try {
											String RechargeId = obj.getString(
													"RechargeId").trim();
											dtb.setRechargeId(RechargeId);
										} catch (Exception e) {
											dtb.setRechargeId("NA");
										}
										try {
											String TransactionId = obj
													.getString("TransactionId")
													.trim();
											dtb.setTransactionId(TransactionId);
										} catch (Exception e) {
											dtb.setTransactionId("NA");
										}
										try {
											String BankRefrenceNo = obj
													.getString("BankRefrenceNo")
													.trim();
											dtb.setBankRefrenceNo(BankRefrenceNo);

										} catch (Exception e) {
											dtb.setBankRefrenceNo("NA");
										}
										try {
											String TransactionStatus = obj
													.getString(
															"TransactionStatus")
													.trim();
											dtb.setTransactionStatus(TransactionStatus);
										} catch (Exception e) {
											dtb.setTransactionStatus("NA");
										}
										try {
											String ReceiptId = obj.getString(
													"ReceiptId").trim();
											dtb.setReceiptId(ReceiptId);
										} catch (Exception e) {
											dtb.setReceiptId("");
										}

										transbeanlist.add(dtb);

									}

								}
							}

						} catch (Exception e) {
							// An error outside the per-field handlers discards every row,
							// including those already added, so the list is never shown half
							// filled.
							transbeanlist.clear();
						}
						if (transbeanlist.size() <= 0) {
							Toast.makeText(contfrginquiry,
									"Data Not Available.", Toast.LENGTH_LONG)
									.show();
						}

						// A new adapter is bound on each load and wraps transbeanlist itself, so
						// that list must only change on this thread.
						adaptertrans = new TransAdapter(contfrginquiry,
								transbeanlist);

						// Binds the Adapter to the ListView
						lvtranslist.setAdapter(adaptertrans);

						adaptertrans.notifyDataSetChanged();

						break;
					}
				}
			};
		};
		thrd.start();
	}
}
