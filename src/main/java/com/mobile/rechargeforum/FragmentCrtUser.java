/*
 * Shows a form that takes a user name and a 10-digit mobile number and turns them into a "RegAc"
 * command that includes the stored PIN. The command goes to confirmCommand, which shows it with
 * the PIN masked. On OK, doRequest sends the command as an HTTP GET on a background thread. A
 * Handler then passes the reply back to getInfoDialog on the UI thread. The steps share the static
 * Apputils.RECHARGE_REQUEST_MOBILENO and RECHARGE_REQUEST_PIN fields, which are loaded from the
 * default shared preferences keys "userid" and "password".
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FragmentCrtUser extends Fragment {
	private Context contfrgcrt;

	private List<ContactBean> listc = new ArrayList<ContactBean>();
	private TextView textnews;

	private List<String> nameListc = new ArrayList<String>();

	private String fetchednumberc = "";
	private String cnumberc = "";
	private View rootView;

	private ArrayAdapter<String> adapterc;

	public FragmentCrtUser() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		

		// Every dialog built later uses the container's context, kept in contfrgcrt.
		rootView = inflater.inflate(R.layout.fragment_crtuser, container, false);
		
		contfrgcrt = container.getContext();

		Apputils.pagepos = 15;
		// On SDK levels above 9, this replaces the current thread's StrictMode policy with one
		// that permits all operations.
		if (Build.VERSION.SDK_INT > 9)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		textnews = (TextView)rootView.findViewById(R.id.textnews);


		SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrgcrt);
		// Both values fall back to an empty string when the key is missing. They are loaded again
		// when Proceed is clicked.
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid","");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password","");

		textnews.setVisibility(View.VISIBLE);
		// A TextView marquee only scrolls while the view is selected, so setSelected(true) is
		// needed together with the MARQUEE ellipsize and the -1 (unlimited) repeat limit.
		textnews.setSelected(true);
		textnews.setSingleLine(true);
		textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setHorizontallyScrolling(true);
		textnews.setFocusableInTouchMode(true);

		String news = sharedPrefsdd.getString("newsmsg","");
		// The stored news text is parsed as HTML, so tags in it are rendered, not shown.
		textnews.setText(Html.fromHtml(news));


		final EditText crtedtname=(EditText)rootView.findViewById(R.id.crtedtname);
		final EditText crtedtmobile=(EditText)rootView.findViewById(R.id.crtedtmobile);
		Button crtbtnphbook=(Button)rootView.findViewById(R.id.crtbtnphbook);
		Button crtbtnproceed=(Button)rootView.findViewById(R.id.crtbtnproceed);


		// This limit matches the exact-10-characters check in the Proceed handler, so the user
		// cannot type an over-long number.
		crtedtmobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		
		crtbtnphbook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


			}
		});


		String uttt = sharedPrefsdd.getString("ut_type", "Unknown");
		// The match ignores case. "FOS", "user" and "dealer" label the button "Create User". Any
		// other value, including the "Unknown" default, gives "Create Retailer".
		if(uttt.equalsIgnoreCase("FOS"))
			crtbtnproceed.setText("Create User");
		else if(uttt.equalsIgnoreCase("user") || uttt.equalsIgnoreCase("dealer"))
			crtbtnproceed.setText("Create User");
		else
			crtbtnproceed.setText("Create Retailer");


		crtbtnproceed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String crtname,crtmob;
				crtname = crtedtname.getText().toString().trim();
				crtmob = crtedtmobile.getText().toString().trim();
				// The number is checked first, so each click shows at most one error. Because of
				// trim(), a name of only spaces fails the name check.
				if(crtmob.length() !=10) {
					crtedtmobile.setError("Invalid Mobile No.");
				}
				else if(crtname.length()<=0) {
					crtedtname.setError("Invalid User Name.");
				}
				else {
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrgcrt);
					// The credentials are read again at click time, so the command uses the
					// current stored values rather than those seen when the view was built.
					Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString("userid", "");
					Apputils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("password", "");
					// Spaces in the name become underscores so that the command stays as
					// space-separated fields. For example, name "Ravi Kumar", number 9876543210
					// and PIN 1234 give "RegAc Ravi_Kumar 9876543210 1234".
					String showconfirmstr="RegAc "+crtname.replace(" ","_")+" "+crtmob+" "+Apputils.RECHARGE_REQUEST_PIN;

					String URL = new String("https://api.example/ReCharge/APIs.aspx?");
					String parameter = new String("Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
					// The command is URL-encoded before it goes into the query, so its spaces
					// become "+".
					parameter = parameter.replaceAll("<message>", URLEncoder.encode(showconfirmstr));
					parameter = parameter.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
					parameter = parameter.replaceAll("<ApiAuthKey>", Apputils.getiIMEI(getActivity()));
					confirmCommand(showconfirmstr, URL + parameter);
					// The form is cleared once the confirmation dialog is shown, whether the user
					// then confirms or cancels.
					crtedtname.setText("");
					crtedtmobile.setText("");

				}
			}
		});




		return rootView;
	}


	/**
	 * Builds a modal confirmation dialog from R.layout.customdialog. It displays comm with the PIN
	 * hidden and keeps urll to send when OK is pressed.
	 */
	protected void confirmCommand(final String comm,final String urll)
	{
        final Dialog dialog2 = new Dialog(contfrgcrt);
		dialog2.getWindow();

        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		TextView textTitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		textTitle.setText("Confirm Details");

        TextView textmsg=(TextView)dialog2.findViewById(R.id.textViewmsg1);
		// Hide the PIN in the command shown to the user
		String maskedPw = new String();
		// One asterisk is added per PIN character, so PIN "1234" becomes "****" and " 1234" in the
		// command is shown as " ****".
		for (int j = 0; j < Apputils.RECHARGE_REQUEST_PIN.length(); j++)
			maskedPw = maskedPw + "*";
		String msg = comm.replace(" " + Apputils.RECHARGE_REQUEST_PIN, " " + maskedPw);
        textmsg.setText(msg);
		// The dialog can't be dismissed by back or outside touch, so only OK or Cancel closes it.
		dialog2.setCancelable(false);
        Button buttonOK=(Button)dialog2.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// If doRequest throws, a toast is shown. The dialog is dismissed in both cases.
				try {
					doRequest(comm, urll);
				}catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrgcrt,"Error in sending request.", Toast.LENGTH_LONG).show();
				}
				dialog2.dismiss();
            }
        });

        Button buttonCancel=(Button)dialog2.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        dialog2.show();
        
	}
	
	/**
	 * Shows a progress dialog, then runs the GET on a new thread. The reply is handed back through
	 * a Handler so that the dialogs are only touched on the UI thread.
	 */
	private void doRequest(final String msg,final String urll) throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(contfrgcrt, "Sending Request!!!", "Please Wait...");
		new Thread() {
			public void run() {
				
				// Short delay so the progress dialog is shown before the request runs
				int waited = 0;
				// Three 100 ms sleeps give about 300 ms. An interrupt ends the wait early and the
				// request still runs.
				while (waited < 300) {
					try {
						sleep(100);
						waited += 100;
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				String grptext = "";
				try {
					// On any exception, a fixed error text takes the place of the reply, so the
					// handler always receives a message and always dismisses the progress dialog.
					grptext = CustomHttpClient.executeHttpGet(urll);
				}catch(Exception e){
					e.printStackTrace();
					grptext = "Error in sending request.";
				}
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				// what = 2 routes the message to case 2 in the handler below.
				grpmessageHandler2.sendMessage(grpresp);
				
			}
			
			// This field initializer runs while doRequest creates the thread object on the calling
			// (UI) thread, so the Handler binds to that thread's looper, and handleMessage runs
			// there rather than on the worker thread.
			private Handler grpmessageHandler2 = new Handler() {
				
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						String res=grpmsg2.getData().getString("text");
						// The reply is also written to standard output before it is shown.
						System.out.println("res="+res);
						progressDialog.dismiss();
						getInfoDialog(res);
						break;
					default:
						break;
					}
				}
			};
		}.start();

	}

	
	
	/**
	 * Shows the server reply, or the error text, in the same custom layout under the title "Info".
	 * OK and Cancel both only dismiss it.
	 */
	private void getInfoDialog(String message)
	{
        final Dialog dialog2 = new Dialog(contfrgcrt);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		TextView textTitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		textTitle.setText("Info");

        TextView textmsg=(TextView)dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
		// Long replies scroll inside the text view instead of being cut off.
		textmsg.setMovementMethod(new ScrollingMovementMethod());
		dialog2.setCancelable(false);
        Button buttonOK=(Button)dialog2.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				dialog2.dismiss();
            }
        });

        Button buttonCancel=(Button)dialog2.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();

		}

	
}
