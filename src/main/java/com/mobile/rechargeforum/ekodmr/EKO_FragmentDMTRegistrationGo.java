/*
 * Collects a customer's registration details, sends them to a RegisterCustomer GET endpoint, and
 * then drives an OTP dialog to verify the customer. onCreate fills the mobile number from the
 * "valimob" shared preference and sets the date of birth to today as year-MM-dd, which a date
 * picker can change through pYear, pMonth and pDay. On submit the fields are checked, placed
 * URL-encoded into a template URL and passed to doRequest: a worker thread fetches the reply and a
 * main-thread handler reads its two-level Status/Message/Data JSON before it opens showOTPdialog.
 * The dialog can resend the OTP, or send VerifyCustomer through doRequestOTP with the otp_ref_id
 * that the register and resend handlers store. An inner "True" verify status finishes this screen
 * and opens EKO_FragmentDMTBenifiListGo, while back navigation reopens EKO_FragmentDMTValidateGo.
 */
package com.mobile.rechargeforum.ekodmr;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.CustomHttpClient;
import com.mobile.rechargeforum.R;

import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class EKO_FragmentDMTRegistrationGo extends Activity{
	/**
	 * Zero-padded day strings indexed by day minus one, so day 7 maps to arrDay[6] = "07". The 31
	 * entries cover every day a Calendar or DatePicker can return.
	 */
	private String[] arrDay = { "01", "02", "03", "04", "05", "06","07", "08", "09", "10", "11", "12",
			"13", "14", "15", "16", "17", "18","19", "20", "21", "22", "23", "24",
			"25", "26", "27", "28", "29", "30","31" };
	/**
	 * Indexed directly by the zero-based month that Calendar and DatePicker use, so month 0 gives
	 * "01" and month 11 gives "12".
	 */
	private String[] arrMonth = { "01", "02", "03", "04", "05", "06","07", "08", "09", "10", "11", "12" };
	/**
	 * The date currently picked. These fields seed the date picker and are overwritten in
	 * onDateSet, and pMonth stays zero-based.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
	private EditText dmtedtdob,dmtedtfirstname,dmtedtarea,
	dmtedtcity,dmtedtdist,dmtedtstate,dmtedtaddress,dmtedtpincode,
	dmtedtmobileno;
	/**
	 * Reference read from CompanyData.data.otp_ref_id by the register and resend handlers, and
	 * sent as OTPRefId by the verify button. It stays "" until a reply carries it, and a reply
	 * without it leaves the previous value in place.
	 */
	private String otp_ref_id = "";
	/**
	 * The OTP dialog on screen. It is null until showOTPdialog first runs.
	 */
	private Dialog viewDialog112;
	private Context contMainabt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmntdmtregigo_eko);
		
		if (Build.VERSION.SDK_INT > 9) 
		{
      	  // Lifts the main-thread network ban. The requests on this screen run on worker
      	  // threads and hand their answers to main-thread handlers.
      	  StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build(); StrictMode.setThreadPolicy(policy);
		}
		contMainabt = this;
		
		ImageView imageViewback  = (ImageView) findViewById(R.id.imageViewback);
		dmtedtmobileno = (EditText) findViewById(R.id.dmtedtmobileno);
		dmtedtfirstname = (EditText) findViewById(R.id.dmtedtfirstname);
		dmtedtaddress = (EditText) findViewById(R.id.dmtedtaddress);
		dmtedtarea = (EditText) findViewById(R.id.dmtedtarea);
		dmtedtcity = (EditText) findViewById(R.id.dmtedtcity);
		dmtedtdist = (EditText) findViewById(R.id.dmtedtdist);
		dmtedtstate = (EditText) findViewById(R.id.dmtedtstate);
		dmtedtpincode = (EditText) findViewById(R.id.dmtedtpincode);
		dmtedtdob = (EditText) findViewById(R.id.dmtedtdob);
		Button dmtbtnsubmitreg = (Button) findViewById(R.id.dmtbtnsubmitreg);
		
		//set already verify number
		SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contMainabt);
		// The resend and verify buttons read this key again instead of the edit field, so an
		// edited mobile number only reaches the registration request.
		String valdmob = sharedPrefsdd.getString("valimob","");
		dmtedtmobileno.setText(valdmob);
		
		dmtedtfirstname.setText("");
		dmtedtaddress.setText("");
		dmtedtarea.setText("");
		dmtedtcity.setText("");
		dmtedtdist.setText("");
		dmtedtstate.setText("");
		dmtedtpincode.setText("");
		
		//set date
		final Calendar c = Calendar.getInstance();
		pYear = c.get(Calendar.YEAR);
		pMonth = c.get(Calendar.MONTH);
		pDay = c.get(Calendar.DAY_OF_MONTH);
		
		// A Calendar month of 2 and day of 5 give "<year>-03-05". That is 10 characters, which
		// passes the length check on submit.
		dmtedtdob.setText(new StringBuilder().append(pYear)
					.append("-").append(arrMonth[pMonth]).append("-")
					.append(arrDay[pDay - 1]));
		
		// The picker opens at the last picked date, or at today's date before any pick.
		dmtedtdob.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View en) {
				new DatePickerDialog(contMainabt, datePickerListener1, pYear,
										pMonth, pDay).show();
			}
		});
		dmtbtnsubmitreg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mobval = dmtedtmobileno.getText().toString().trim();
				String fistnm = dmtedtfirstname.getText().toString().trim();
				String stradd1 = dmtedtaddress.getText().toString().trim();
				String strarea = dmtedtarea.getText().toString().trim();
				String strcity = dmtedtcity.getText().toString().trim();
				String strdist = dmtedtdist.getText().toString().trim();
				String strstt = dmtedtstate.getText().toString().trim();
				String strpncd = dmtedtpincode.getText().toString().trim();
				String strdob = dmtedtdob.getText().toString().trim();
				
				// The checks run in this fixed order, and the first one that fails shows its toast
				// and returns before any request is sent. An empty area is therefore reported even
				// when the mobile number is also wrong.
				if (strarea.length()<=0) {
					Toast.makeText(contMainabt,"Invalid Area.",Toast.LENGTH_SHORT).show();return;
				}
				if (strcity.length()<=0) {
					Toast.makeText(contMainabt,"Invalid City.",Toast.LENGTH_SHORT).show();return;
				}
				// The date must have at least 10 characters, the length of the year-MM-dd text
				// that the picker writes.
				if (strdob.length()<=9) {
					Toast.makeText(contMainabt,"Invalid Date of Birth.",Toast.LENGTH_SHORT).show();return;
				}
				if (strdist.length()<=0) {
					Toast.makeText(contMainabt,"Invalid District.",Toast.LENGTH_SHORT).show();return;
				}
				if (strstt.length()<=0) {
					Toast.makeText(contMainabt,"Invalid State.",Toast.LENGTH_SHORT).show();return;
				}
				// The pincode needs at least 5 characters, and nothing here bounds its length or
				// checks for digits.
				if (strpncd.length()<=4) {
					Toast.makeText(contMainabt,"Invalid Pincode.",Toast.LENGTH_SHORT).show();return;
				}
				// The mobile number must be exactly 10 characters after trimming.
				if (mobval.length()!=10) {
					Toast.makeText(contMainabt,
							"Invalid Mobile No.", Toast.LENGTH_SHORT)
							.show();return;
				}
				if (fistnm.length()<=0) {
					Toast.makeText(contMainabt,
							"Invalid Name.", Toast.LENGTH_SHORT)
							.show();return;
				}
				if (stradd1.length()<=0) {
					Toast.makeText(contMainabt,
							"Invalid Address.", Toast.LENGTH_SHORT)
							.show();return;
				}
				
				// Each placeholder is replaced in turn. The user values go through URLEncoder so
				// that a space becomes + and & becomes %26, and neither can split the query.
				String parameter = "https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/RegisterCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&Name=<flname>&area=<aaa>&city=<ccc>&district=<ddd>&line=<lll>&pincode=<ppp>&state=<sss>&dob=<dob>";
				parameter = parameter.replaceAll("<mobile_number>",
						Apputils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", URLEncoder.encode(mobval));
				parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN);
				parameter = parameter.replaceAll("<flname>",URLEncoder.encode(fistnm));
				parameter = parameter.replaceAll("<lll>",URLEncoder.encode(stradd1));
				parameter = parameter.replaceAll("<aaa>",URLEncoder.encode(strarea));
				parameter = parameter.replaceAll("<ccc>",URLEncoder.encode(strcity));
				parameter = parameter.replaceAll("<ddd>",URLEncoder.encode(strdist));
				parameter = parameter.replaceAll("<ppp>",URLEncoder.encode(strpncd));
				parameter = parameter.replaceAll("<sss>",URLEncoder.encode(strstt));
				parameter = parameter.replaceAll("<dob>",URLEncoder.encode(strdob));
				
				// Network failures are caught inside doRequest's thread, so this catch only sees
				// errors from showing the progress dialog or starting the thread.
				try {
					doRequest(parameter);
				} catch (Exception ef) {
					ef.printStackTrace();
					Toast.makeText(contMainabt,
							"Error in sending request.", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		imageViewback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				// finish runs first so that this screen is not left on the back stack, and the
				// reverse slide animation plays as the validate screen opens.
				Intent homeScreenIntent = new Intent(EKO_FragmentDMTRegistrationGo.this,
						EKO_FragmentDMTValidateGo.class);
				startActivity(homeScreenIntent);
				overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Behaves the same as the back image in onCreate.
		finish();
		Intent homeScreenIntent = new Intent(EKO_FragmentDMTRegistrationGo.this,
				EKO_FragmentDMTValidateGo.class);
		startActivity(homeScreenIntent);
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
	
	/**
	 * Stores the picked date, so that the next picker opens at it, and rewrites the field in the
	 * same year-MM-dd form.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			pYear = selectedYear;
			pMonth = selectedMonth;
			pDay = selectedDay;

			if (dmtedtdob != null) {
				dmtedtdob.setText(new StringBuilder().append(pYear)
						.append("-").append(arrMonth[pMonth]).append("-")
						.append(arrDay[pDay - 1]));
			}
		}
	};
	/**
	 * The progress dialog is shown on the calling main thread before the worker starts, and the
	 * handler dismisses it once the reply arrives.
	 */
	private void doRequest(final String message) throws Exception {
		final ProgressDialog progressDialog;
		progressDialog = ProgressDialog.show(contMainabt, "Sending Request!!!",
				"Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		new Thread() {
			// Written by run and read by the handler. Sending the message after the write makes
			// the value visible to the handler.
			String res = "";
			public void run() {
				try {
					// Any failure leaves "", which the handler reports as "Error to get
					// response.".
					res = CustomHttpClient.executeHttpGet(message);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);
				Message grpresp = Message.obtain();
				// Code 2 is the only value the handler acts on.
				grpresp.what = 2;
				String grptext = "done";
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}

			// This field initializer runs while doRequest builds the thread on the main thread, so
			// the Handler is bound to the main looper and can touch views and show toasts.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					String result1 = "";
					String msg1 = "";
					String data1 = "";
					String otprefid2="";
					switch (grpmsg2.what) {

					case 2:
						progressDialog.dismiss();	
						if (res != null && res.length() > 0) {
							try {
								// The reply is a single JSON object. The brackets turn it into a
								// one-element array, so {"Status":"True",...} becomes
								// [{"Status":"True",...}], and the loop keeps the last element's
								// values.
								res = "["+res+"]";
								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									result1 = jo.getString("Status").trim();
									msg1 = jo.getString("Message").trim();
									// CompanyData is itself a JSON string whose data.otp_ref_id is
									// stored. If it is missing or fails to parse, the error is
									// only logged and the rest of the reply is still handled.
									try {
										String CompanyData = jo.getString("CompanyData");
										JSONObject jsonObject = new JSONObject(CompanyData);
										JSONObject jsonObject11 = jsonObject.getJSONObject("data");
										otp_ref_id = jsonObject11.getString("otp_ref_id");
									}catch (Exception e) {
										Log.e("TAG", "Exception  1 "+ e);
									}
									
									// Data is optional here, and a missing value gives "".
									try{data1 = jo.getString("Data").trim();}catch(Exception e){e.printStackTrace(); data1="";}
								}
							} catch (Exception e) {
								// When the reply does not parse, the raw text is shown and result1
								// stays empty, so the final else also runs.
								result1 = "";
								Toast.makeText(contMainabt,"Error!!! " + res, Toast.LENGTH_LONG).show();
							}
						} else {
							result1 = "";
							Toast.makeText(contMainabt,
									"Error to get response.",
									Toast.LENGTH_LONG).show();
						}
						// A "True" outer status means Data holds another JSON object with its own
						// Status and Message. Both an inner "True" and an inner "False" open the
						// OTP dialog, and any other inner value only shows msg2.
						if (result1.equalsIgnoreCase("True")) {
							data1 = "["+data1+"]";
							String result123 = "";
							String msg2 = "";
							try {
								JSONArray ja1 = new JSONArray(data1);
								for (int i = 0; i < ja1.length(); i++) {
									JSONObject jo = ja1.getJSONObject(i);
									result123 = jo.getString("Status").trim();
									msg2 = jo.getString("Message").trim();
								}
							} catch (Exception e) {
								result123 = "";
								Toast.makeText(contMainabt,e.getMessage(), Toast.LENGTH_LONG).show();
							}
							
							// msg2 is shown whatever the inner status, and it is empty if the
							// inner parse failed.
							Toast.makeText(contMainabt, ""+msg2, Toast.LENGTH_LONG).show();
							
							if (result123.equalsIgnoreCase("True")) {
								// Verification takes its reference from the otp_ref_id field set
								// above.
								showOTPdialog(otprefid2);
							}
							else if (result123.equalsIgnoreCase("False")) {
								showOTPdialog(otprefid2);
							}
						} else if (result1.equalsIgnoreCase("False")) {
							// With an outer "False" the server's message is shown and no dialog
							// opens.
							Toast.makeText(contMainabt, ""+msg1, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(contMainabt,"Error to get response.",Toast.LENGTH_LONG).show();
						}
						break;

					default:
						break;

					}
				}
			};
		}.start();
	}

	
	/**
	 * On the first call viewDialog112 is null, so dismiss throws and the empty catch ignores it.
	 * On later calls the old dialog is closed before the new one replaces it.
	 */
	private void showOTPdialog(String otprefiddd) {
		try {
			viewDialog112.dismiss();
		} catch (Exception eee) {
		}
		viewDialog112 = new Dialog(contMainabt);
		viewDialog112.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater112 = (LayoutInflater) contMainabt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView112 = inflater112.inflate(
				R.layout.otp, null);
		viewDialog112.setContentView(dialogView112);
		// The back key and outside touches do not close the dialog. Only the cancel and verify
		// buttons do.
		viewDialog112.setCancelable(false);
		viewDialog112.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// If styling fails, the error is ignored and the dialog keeps its default background and
		// animation.
		try {
			viewDialog112.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception t) {
		}
		viewDialog112.show();
		final EditText edtotp = (EditText) dialogView112.findViewById(R.id.edtotp);
		Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
		Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);
		Button btnotpsendresend = (Button) dialogView112.findViewById(R.id.btnotpsendresend);
		
		// Sends ResendOTP for the saved mobile number. The reply is handled like the registration
		// reply, so a recognised status replaces this dialog with a new one and the typed OTP is
		// lost.
		btnotpsendresend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences sharedPrefsdd = PreferenceManager
						.getDefaultSharedPreferences(contMainabt);
				String valdmob = sharedPrefsdd.getString("valimob","");
				if (valdmob.length()!=10) {
					Toast.makeText(contMainabt,
							"Invalid Mobile No.", Toast.LENGTH_LONG)
							.show();return;
				}	
				
				String parameter = "https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/ResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>";
				// The saved number goes in without URL encoding, after the check above has
				// required exactly 10 characters.
				parameter = parameter.replaceAll("<mobile_number>",Apputils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", valdmob);
				parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN);
				
				final String message = parameter;
				final ProgressDialog progressDialog;
				progressDialog = ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");
				progressDialog.setMessage("Please Wait...");
				progressDialog.show();
				new Thread() {
					// Uses the same worker-thread and main-thread-handler pattern as doRequest.
					String res = "";
					public void run() {
						try {
							res = CustomHttpClient.executeHttpGet(message);
							System.out.println("res==" + res);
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

					// Created while the click handler builds the thread on the main thread, so
					// handleMessage runs there.
					private Handler grpmessageHandler2 = new Handler() {
						@Override
						public void handleMessage(Message grpmsg2) {
							super.handleMessage(grpmsg2);
							String result1 = "";
							String msg1 = "";
							String data1 = "";
							String otprefid2="";
							switch (grpmsg2.what) {
							case 2:
								progressDialog.dismiss();	
								if (res != null && res.length() > 0) {
									try {
										res = "["+res+"]";
										JSONArray ja = new JSONArray(res);
										for (int i = 0; i < ja.length(); i++) {
											JSONObject jo = ja.getJSONObject(i);
											result1 = jo.getString("Status").trim();
											msg1 = jo.getString("Message").trim();
											try {
												String CompanyData = jo.getString("CompanyData");
												JSONObject jsonObject = new JSONObject(CompanyData);
												JSONObject jsonObject11 = jsonObject.getJSONObject("data");
												// A reference in the resend reply replaces the
												// earlier otp_ref_id, so the next verify sends the
												// newer one.
												otp_ref_id = jsonObject11.getString("otp_ref_id");
											}catch (Exception e) {
												Log.e("TAG", "Exception  1 "+ e);
											}
											
											try{data1 = jo.getString("Data").trim();}catch(Exception e){e.printStackTrace(); data1="";}
										}
									} catch (Exception e) {
										result1 = "";
										Toast.makeText(contMainabt,"Error!!! " + res, Toast.LENGTH_LONG).show();
									}
								} else {
									result1 = "";
									Toast.makeText(contMainabt,
											"Error to get response.",
											Toast.LENGTH_LONG).show();
								}
								// Applies the same two-level status check as the registration
								// reply.
								if (result1.equalsIgnoreCase("True")) {
									data1 = "["+data1+"]";
									String result123 = "";
									String msg2 = "";
									try {
										JSONArray ja1 = new JSONArray(data1);
										for (int i = 0; i < ja1.length(); i++) {
											JSONObject jo = ja1.getJSONObject(i);
											result123 = jo.getString("Status").trim();
											msg2 = jo.getString("Message").trim();
										}
									} catch (Exception e) {
										result123 = "";
										Toast.makeText(contMainabt,e.getMessage(), Toast.LENGTH_LONG).show();
									}
									
									Toast.makeText(contMainabt, ""+msg2, Toast.LENGTH_LONG).show();
									
									if (result123.equalsIgnoreCase("True")) {
										showOTPdialog(otprefid2);
									}
									else if (result123.equalsIgnoreCase("False")) {
										showOTPdialog(otprefid2);
									}
								} else if (result1.equalsIgnoreCase("False")) {
									Toast.makeText(contMainabt, ""+msg1, Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(contMainabt,"Error to get response.",Toast.LENGTH_LONG).show();
								}
								break;

							default:
								break;

							}
						}
					};
				}.start();
			}
		});
		// Needs a non-empty OTP and a saved mobile number of 10 characters. It then sends
		// VerifyCustomer with the encoded OTP and the stored reference.
		btnotpsend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String strotp = edtotp.getText().toString().trim();
				if (strotp.length()<=0) {
					Toast.makeText(contMainabt,"Incorrect OTP.", Toast.LENGTH_LONG).show();return;
				}	
				SharedPreferences sharedPrefsdd = PreferenceManager
						.getDefaultSharedPreferences(contMainabt);
				String valdmob = sharedPrefsdd.getString("valimob","");
				if (valdmob.length()!=10) {
					Toast.makeText(contMainabt,"Invalid Mobile No.", Toast.LENGTH_LONG).show();return;
				}	
				
				String parameter = "https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/VerifyCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&OTP=<otp>&OTPRefId=<orfid>";
				parameter = parameter.replaceAll("<mobile_number>",Apputils.RECHARGE_REQUEST_MOBILENO).replaceAll("<validation_mobileno>", valdmob);
				parameter = parameter.replace("<pinno>",Apputils.RECHARGE_REQUEST_PIN).replaceAll("<otp>", URLEncoder.encode(strotp));
				// Takes the reference from the latest register or resend reply, or "" if no reply
				// carried one.
				parameter = parameter.replaceAll("<orfid>",otp_ref_id);
				
				try {
					doRequestOTP(parameter);
				} catch (Exception ef) {
					ef.printStackTrace();
				}
				// The dialog closes as soon as the request starts, before its result is known.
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
	/**
	 * Waits about 300 ms on a worker thread, then runs VerifyCustomer on that thread and handles
	 * the answer in the main-thread handler.
	 */
	private void doRequestOTP(final String message) throws Exception {
		// Shown on the main thread and dismissed by the handler below.
		final ProgressDialog progressDialog;
		progressDialog = ProgressDialog.show(contMainabt, "Sending Request!!!",
				"Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		new Thread() {
			String response = "";
			public void run() {
				// Sleeps three times for 100 ms each. An interruption ends the wait early, and the
				// request still runs.
				int i = 0;
				while (i < 300) {
					try {
						sleep(100);
						i += 100;
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
				try {
					response = CustomHttpClient.executeHttpGet(message);
				} catch (Exception e) {
					response = "";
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

			// As above, this handler runs on the main thread. The HTTP call runs on the thread
			// above after a delay of about 300 ms, and this handler only reads its answer.
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					String result1 = "";
					String msg1 = "";
					String data1 = "";
					switch (grpmsg2.what) {

					case 2:
						// Here the text is wrapped before the length check. An empty response
						// becomes "[]", an array with no elements, so result1 stays "" and the
						// final else reports "Error to get response.".
						String res = response;
						System.out.println("res==" + res);
						progressDialog.dismiss();	
						res = "["+res+"]";
						
						if (res != null && res.length() > 0) {
							try {
								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									result1 = jo.getString("Status").trim();
									msg1 = jo.getString("Message").trim();
									// Unlike in the registration handler, Data is required here. A
									// missing Data throws, and the outer catch shows the raw reply
									// as an error.
									data1 = jo.getString("Data").trim();
								}
							} catch (Exception e) {
								result1 = "";
								Toast.makeText(contMainabt,"Error!!! " + res, Toast.LENGTH_LONG).show();
							}
						} else {
							result1 = "";
							Toast.makeText(contMainabt,
									"Error to get response.",
									Toast.LENGTH_LONG).show();
						}
						if (result1.equalsIgnoreCase("True")) {
							data1 = "["+data1+"]";
							String result123 = "";
							String msg123 = "";
							try {
								JSONArray ja1 = new JSONArray(data1);
								for (int i = 0; i < ja1.length(); i++) {
									JSONObject jo = ja1.getJSONObject(i);
									result123 = jo.getString("Status").trim();
									msg123 = jo.getString("Message").trim();
								}
							} catch (Exception e) {
								result123 = "";
								Toast.makeText(contMainabt,e.getMessage(), Toast.LENGTH_LONG).show();
							}
							
							// An inner "True" shows its message, finishes this screen and opens
							// the beneficiary list. An inner "False" only shows its message, and
							// any other inner value shows the outer message instead.
							if (result123.equalsIgnoreCase("True")) {
								Toast.makeText(contMainabt, ""+msg123, Toast.LENGTH_LONG).show();
								finish();
								Intent homeScreenIntent = new Intent(EKO_FragmentDMTRegistrationGo.this,
										EKO_FragmentDMTBenifiListGo.class);
								startActivity(homeScreenIntent);
							}
							else if (result123.equalsIgnoreCase("False")) {
								Toast.makeText(contMainabt, ""+msg123, Toast.LENGTH_LONG).show();
							}
							else {
								Toast.makeText(contMainabt, ""+msg1, Toast.LENGTH_LONG).show();
							}
						} else if (result1.equalsIgnoreCase("False")) {
							Toast.makeText(contMainabt, ""+msg1, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(contMainabt,"Error to get response.",Toast.LENGTH_LONG).show();
						}
						break;

					default:
						break;

					}
				}
			};
		}.start();
	}
}
