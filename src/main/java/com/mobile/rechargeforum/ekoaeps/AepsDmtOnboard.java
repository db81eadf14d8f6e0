/*
 * Sends one onboarding POST on a background thread as soon as the screen is created, then shows
 * the server's answer in a dialog that cannot be cancelled. The credentials come from the static
 * Apputils request fields, which this screen does not set, so they hold whatever an earlier screen
 * stored. The agent's mobile comes from the default preferences. Both dialog buttons and the back
 * key end in onBackPressed, which replaces this screen with AepsDmtValidate.
 */
package com.mobile.rechargeforum.ekoaeps;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.CustomHttpClient;
import com.mobile.rechargeforum.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;

/** Onboards the AEPS agent whose mobile is in pref aepsvalimob, shows the reply, and returns to the agent list. */
public class AepsDmtOnboard extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aeps_withdraw);
		findViewById(R.id.imageViewback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("MobileNo", Apputils.RECHARGE_REQUEST_MOBILENO));
		params.add(new BasicNameValuePair("PinNo", Apputils.RECHARGE_REQUEST_PIN));
		// If the preference is missing, an empty MobileNumber is sent instead of stopping here.
		params.add(new BasicNameValuePair("MobileNumber", prefs.getString("aepsvalimob", "")));
		final ProgressDialog progressDialog = ProgressDialog.show(this, "Sending Request!!!", "Please Wait...");
		new Thread() {
			// Stays empty if the request throws; the handler then shows the fixed error text.
			String res = "";

			@Override
			public void run() {
				try {
					res = CustomHttpClient.executeHttpPost(Apputils.AEPS_onboardUser, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The HTTP call runs off the main thread. The Handler below is created on the UI
				// thread while onCreate builds this thread object, so handleMessage runs where the
				// dialog may be touched. The message code 2 is never read.
				handler.sendEmptyMessage(2);
			}

			private Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					progressDialog.dismiss();
					String text;
					try {
						// A JSON reply shows its "Message". A reply that is not JSON or lacks that
						// key is shown raw, and a blank reply shows the fixed error text.
						text = new JSONObject(res).getString("Message");
					} catch (Exception e) {
						text = res.trim().isEmpty() ? "Error to get response." : res;
					}
					showInfo(text);
				}
			};
		}.start();
	}

	/**
	 * Both buttons share one listener, so OK and Cancel both close the dialog and leave the
	 * screen.
	 */
	private void showInfo(String message) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.textViewtitle1)).setText("Info");
		((TextView) dialog.findViewById(R.id.textViewmsg1)).setText(message);
		View.OnClickListener back = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onBackPressed();
			}
		};
		dialog.findViewById(R.id.BTN_OK1).setOnClickListener(back);
		dialog.findViewById(R.id.BTN_CANCEL1).setOnClickListener(back);
		dialog.show();
	}

	/**
	 * Back always opens the agent list instead of the previous activity, and finish removes this
	 * screen from the stack first.
	 */
	@Override
	public void onBackPressed() {
		finish();
		startActivity(new Intent(this, AepsDmtValidate.class));
		overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
	}
}
