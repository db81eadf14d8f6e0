/*
 * Checks a sender's mobile number with the money-transfer service and opens the next screen based
 * on the reply. onCreate copies the saved login into the static Apputils request fields and
 * pre-fills the last checked number. Tapping proceed checks the length, saves the number, and runs
 * the GET on a background thread. The reply is then handled on the UI thread.
 */
package com.mobile.rechargeforum.ekodmr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.CustomHttpClient;
import com.mobile.rechargeforum.MainActivity;
import com.mobile.rechargeforum.R;

import org.json.JSONObject;

/** Checks a sender's mobile, then opens the sender's beneficiaries, or the registration when unknown. */
public class EKO_FragmentDMTValidateGo extends Activity {

	private EditText dmtedtmobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmntdmtvalidatego_eko);
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The saved "userid" and "password" become the request's mobile number and PIN. They are
		// empty strings if nothing was saved yet.
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString("userid", "");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("password", "");
		dmtedtmobile = (EditText) findViewById(R.id.dmtedtmobile);
		dmtedtmobile.setText(sharedPrefs.getString("valimob", ""));
		findViewById(R.id.imageViewback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.dmtbtnproceed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validate(dmtedtmobile.getText().toString().trim());
			}
		});
	}

	private void validate(String mobile) {
		// Only the trimmed length is checked. A nine-digit entry stops here with a toast, and no
		// request is sent.
		if (mobile.length() != 10) {
			Toast.makeText(this, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
			return;
		}
		// commit writes synchronously, so the number is saved before the request starts and is
		// pre-filled next time.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("valimob", mobile).commit();
		// Fills the three placeholders of the URL template with the login mobile, the PIN, and the
		// number being checked.
		final String url = Apputils.Validate_Cust_DMT.replace("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO)
				.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN).replace("<validation_mobileno>", mobile);
		final ProgressDialog progressDialog = ProgressDialog.show(this, "Sending Request!!!", "Please Wait...");
		new Thread() {
			String res = "";

			@Override
			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(2);
			}

			// Created on the UI thread's looper, so the dialog and toasts are handled there.
			private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					progressDialog.dismiss();
					showResult(res);
				}
			};
		}.start();
	}

	private void showResult(String res) {
		try {
			JSONObject jo = new JSONObject(res);
			// The reply has two levels of status. The outer "Status" says whether the call worked.
			// "Data" is itself a JSON string whose own "Status" says whether the sender is
			// registered: "True" opens the beneficiary list and anything else opens registration.
			if (!jo.getString("Status").equalsIgnoreCase("True")) {
				Toast.makeText(this, jo.getString("Message"), Toast.LENGTH_LONG).show();
				return;
			}
			boolean registered = new JSONObject(jo.getString("Data")).getString("Status").equalsIgnoreCase("True");
			finish();
			startActivity(new Intent(this, registered ? EKO_FragmentDMTBenifiListGo.class : EKO_FragmentDMTRegistrationGo.class));
		} catch (Exception e) {
			Toast.makeText(this, "Error to get response.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Back goes to MainActivity, and finish removes this screen from the stack.
	 */
	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, MainActivity.class));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
}
