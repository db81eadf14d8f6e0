/*
 * Checks a customer mobile number against a remote service and picks the next screen from the
 * reply. The proceed button accepts a 10-character entry, saves it under "valimob" in the default
 * preferences, and calls doRequest with the logged-in user id. doRequest shows a progress dialog.
 * A worker thread then waits about 300 ms, sends a GET carrying the user id, PIN and entered
 * number, and hands the reply text to a Handler on the UI thread. That Handler reads Status,
 * Message and Data from the JSON and swaps content_frame to the beneficiary-list fragment or the
 * registration fragment, or shows a toast. onCreateView and onResume both reload the credentials
 * from preferences into Apputils statics.
 */
package com.mobile.rechargeforum;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTValidate extends Fragment{
	private View rootView;
	private Context contfrginquiry;
	private EditText dmtedtmobile;
	ArrayAdapter<String> adapter;
	private List<ContactBean> list = new ArrayList<ContactBean>();
	private List<String> nameList = new ArrayList<String>();
	String fetchednumber="";String cnumber="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frgmntdmtvalidate, container, false);
		// The context comes from the static MainActivity.contMain, and the Handler later casts it
		// to FragmentActivity to swap fragments.
		contfrginquiry = (Context) MainActivity.contMain;
		Apputils.pagepos=2;
		// permitAll lifts every thread-policy check for the calling thread, so StrictMode does not
		// flag disk or network work done on it.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		dmtedtmobile = (EditText) rootView.findViewById(R.id.dmtedtmobile);
		Button dmtbtnphbook = (Button) rootView.findViewById(R.id.dmtbtnphbook);
		Button dmtbtnproceed = (Button) rootView.findViewById(R.id.dmtbtnproceed);

		SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
		// The user id and PIN go into shared statics. doRequest receives the user id as an
		// argument but reads the PIN from Apputils when the worker thread builds the URL.
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid","");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password","");

		dmtedtmobile.setText("");

		dmtbtnphbook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		dmtbtnproceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobval = dmtedtmobile.getText().toString().trim();
				// Only the trimmed length is checked, so any 10 characters pass. For example, "
				// 98765 43210 " trims to 11 characters and is rejected.
				if(mobval.length() !=10){
					Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
				}
				else{
					SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
					SharedPreferences.Editor editor1 = sharedPrefs1.edit(); 
					editor1.putString("valimob", mobval);
					// commit writes synchronously, so "valimob" is stored before the request
					// starts.
					editor1.commit();
					try{
						// Exceptions caught here come from showing the dialog and starting the
						// thread. The network call runs on the worker thread and catches its own
						// failures.
						doRequest(Apputils.RECHARGE_REQUEST_MOBILENO, mobval);
					}
					catch(Exception e){
						e.printStackTrace();
						Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
					}
				}
			}//end of onclick
		});//end of btnproceed


		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the credentials each time the screen returns, so a changed "userid" or
		// "password" in preferences takes effect.
		SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid","");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password","");

		dmtedtmobile.setText("");
	}
	
	private void doRequest(final String mobileNumber,final String message) throws Exception
	{
		final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry, "Sending Request!!!", "Please Wait...");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		{
			new Thread()
			{
				// Created in a field initializer, it runs inside the Thread constructor on the UI
				// thread that called doRequest. It therefore binds to that Looper, and
				// handleMessage can show toasts and commit fragment transactions.
				private Handler grpmessageHandler2 = new Handler()
				{
					public void handleMessage(Message grpmsg2)
					{
						super.handleMessage(grpmsg2);
						switch(grpmsg2.what)
						{
						case 2:
							
							String res= grpmsg2.getData().getString("text");
							 System.out.println("res=="+res);
							progressDialog.dismiss();
							// Wrapping lets a single JSON object parse as a one-element array. An
							// empty reply becomes "[]", the loop does nothing, result stays empty,
							// and the last else shows "Error to get response.".
							res = "[" + res + "]";
							String result="";
							String msg="";
							String data="";
							if (res!=null && res.length() > 0) {
							try{
							JSONArray ja = new JSONArray(res);
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = (JSONObject)ja.getJSONObject(i);
									result = jo.getString("Status").trim();
									msg = jo.getString("Message").trim();
							
								try {
								// Data is optional; if it is absent, getString throws and data
								// falls back to "".
								data = jo.getString("Data").trim();
								} catch (Exception e) {
									data="";
								}
							}}//end of try
							catch(Exception e){
									result="";
									Toast.makeText(contfrginquiry, "Error!!! "+res, Toast.LENGTH_LONG).show();
							}
							
							}
							else{
								result="";
								Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
							}
							
							if(result.equalsIgnoreCase("True")){
								// When Data is empty, "[]" yields no elements, so result keeps the
								// outer "True" and the beneficiary list opens.
								data = "["+data+"]";
								try{
								JSONArray jaa = new JSONArray(data);
								for (int i1 = 0; i1 < jaa.length(); i1++) {
									JSONObject jo1 = (JSONObject)jaa.getJSONObject(i1);
										// The nested Status replaces the outer one; with several
										// elements, the last one decides.
										result = jo1.getString("Status").trim();
								
								}}
								catch(Exception e){
									result="";
									Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
								}
								
								if(result.equalsIgnoreCase("True")){
									FragmentManager frmgr = null;
									FragmentTransaction ft = null;
									frmgr = ((FragmentActivity)contfrginquiry).getSupportFragmentManager();
									ft = frmgr.beginTransaction();
									// Swaps in the shared instance held by MainActivity. No
									// back-stack entry is added, so Back does not return to this
									// screen.
									ft.replace(R.id.content_frame, MainActivity.fragmentdmtbenflist);
									ft.commit();
								
							}else if(result.equalsIgnoreCase("False")){
								FragmentTransaction ft = ((FragmentActivity) contfrginquiry).getSupportFragmentManager().beginTransaction();
								ft.replace(R.id.content_frame, MainActivity.fragmentdmtregistration);
								ft.commit();
								
							}
							else{
								Toast.makeText(contfrginquiry, ""+msg, Toast.LENGTH_LONG).show();
							}
							}
							else if(result.equalsIgnoreCase("False")){
								Toast.makeText(contfrginquiry, ""+msg, Toast.LENGTH_LONG).show();
							}
							else{
								Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
							}
							
							break;
						default:
							break;
						}
					}
				};

				public void run()
				{
					// Waits 300 ms in three 100 ms sleeps before sending. An interrupt ends the
					// wait early, but the request is still sent.
					int waited=0;
					while(waited<300)
					{
						try {
							sleep(100);
							waited+=100;
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
					
						Message grpresp=Message.obtain();
						grpresp.what=2;
						String grptext = "";

						String URL=new String("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/ValidateCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>");
						// replaceAll treats "$" and "\" in its replacement text specially, so
						// those characters in the user id or entered number would not be copied as
						// typed. The PIN goes in through the literal replace.
						String parameter = URL.replaceAll("<mobile_number>", mobileNumber);
						parameter = parameter.replaceAll("<validation_mobileno>", message);
						parameter = parameter.replace("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
						try {
							// If the call throws, grptext stays "" and the Handler ends on the
							// generic error toast.
							grptext = CustomHttpClient.executeHttpGet(parameter);
						} catch (Exception e) {
							e.printStackTrace();
						}
                      
						Bundle b=new Bundle();
						b.putString("text", grptext);
						grpresp.setData(b);
						grpmessageHandler2.sendMessage(grpresp);

				}
			}.start();
		}
	}

}
