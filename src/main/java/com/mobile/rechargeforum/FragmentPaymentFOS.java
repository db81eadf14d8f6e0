/*
 * Builds "TFR" and "RET" commands from a 10-character number and an amount of at least 250. Each
 * command ends with the stored PIN and is shown with the PIN masked for confirmation. Once
 * confirmed, it is sent as a GET request on a background thread, and the reply appears in an info
 * dialog. On creation the screen loads the stored user id and password into Apputils statics and
 * shows the cached news text as a marquee. It then fetches fresh news with an AsyncTask that
 * caches and displays the result. Both requests use the same endpoint, a URL-encoded message and
 * an auth key from Apputils.getiIMEI.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils.TruncateAt;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FragmentPaymentFOS extends Fragment {

	private View rootView;
	private Context context;
	private List<ContactBean> listc = new ArrayList<ContactBean>();
	private List<String> nameListc = new ArrayList<String>();
	private ArrayAdapter<String> adapterc;
	private String fetchednumberc = "";
	private String cnumberc = "";
	private EditText tredtmobile, tredtamount;
	private TextView textnews;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_paymentfos, container,
				false);
		// The context is taken from the container, so the view must be inflated into a parent;
		// prefs, toasts and dialogs use it later.
		context = container.getContext();
		
		Apputils.pagepos = 80;

		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		textnews = (TextView) rootView.findViewById(R.id.textnews);
		SharedPreferences sharedPrefsdd = PreferenceManager
				.getDefaultSharedPreferences(context);

		// Stored credentials go into Apputils statics, and every request and command built here
		// reads them from there. They must be loaded before updatenews and before any button
		// press; a missing key yields an empty string.
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd
				.getString("userid", "");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password", "");

		// setSelected(true) starts the marquee, and a repeat limit of -1 makes it scroll without
		// end.
		textnews.setVisibility(View.VISIBLE);
		textnews.setSelected(true);

		textnews.setSingleLine(true);
		textnews.setEllipsize(TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setHorizontallyScrolling(true);
		textnews.setFocusableInTouchMode(true);

		// The cached news is shown at once and replaced when the fetch started by updatenews
		// finishes.
		String news = sharedPrefsdd.getString("newsmsg", "");
		textnews.setText(Html.fromHtml(news));

		updatenews();

		tredtmobile = (EditText) rootView.findViewById(R.id.tredtmobile);
		tredtamount = (EditText) rootView.findViewById(R.id.tredtamount);
		Button trbtnphbook = (Button) rootView.findViewById(R.id.trbtnphbook);
		Button trbtnproceed = (Button) rootView.findViewById(R.id.trbtnproceed);
		Button rtbtnproceed = (Button) rootView.findViewById(R.id.rtbtnproceed);

		// The length filter caps input at 10 characters, so the check below only rejects shorter
		// entries.
		tredtmobile.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				10) });

		trbtnphbook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		trbtnproceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String trretid = tredtmobile.getText().toString().trim();
				String tramnt = tredtamount.getText().toString().trim();

				if (trretid.length() != 10) {
					tredtmobile.setError("Invalid Mobile No.");
					return;
				}

				// Two checks apply in turn: "99" fails the length test, "150" passes it but fails
				// the value test, and "250" passes both.
				if (tramnt.length() <= 2) {
					tredtamount
							.setError("Invalid Amount. Minimum Amount Must Be Rs.250");
					return;
				}

				if (Integer.parseInt(tramnt) <= 249) {
					tredtamount
							.setError("Invalid Amount. Minimum Amount Must Be Rs.250");
					return;
				}

				// The command is keyword, number, amount and PIN separated by single spaces, such
				// as "TFR 9876543210 500" followed by the PIN. The string is captured before the
				// fields are cleared, so clearing does not change what is confirmed.
				String comm = "TFR " + trretid + " " + tramnt + " "
						+ Apputils.RECHARGE_REQUEST_PIN;
				confirmCommand(comm);
				tredtmobile.setText("");
				tredtamount.setText("");
			}
		});
		rtbtnproceed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String trretid = tredtmobile.getText().toString().trim();
				String tramnt = tredtamount.getText().toString().trim();

				if (trretid.length() != 10) {
					tredtmobile.setError("Invalid Mobile No.");
					return;
				}

				if (tramnt.length() <= 2) {
					tredtamount
							.setError("Invalid Amount. Minimum Amount Must Be Rs.250");
					return;
				}

				if (Integer.parseInt(tramnt) <= 249) {
					tredtamount
							.setError("Invalid Amount. Minimum Amount Must Be Rs.250");
					return;
				}

				// Validation matches the transfer button exactly; only the RET keyword differs.
				String comm = "RET " + trretid + " " + tramnt + " "
						+ Apputils.RECHARGE_REQUEST_PIN;
				confirmCommand(comm);
				tredtmobile.setText("");
				tredtamount.setText("");

			}
		});

		return rootView;
	}

	/**
	 * The message is "news " plus the PIN. The one-argument URLEncoder.encode uses the platform
	 * default charset and turns the space into '+'.
	 */
	private void updatenews() {
		String message = "news " + Apputils.RECHARGE_REQUEST_PIN;

		String baseUrl = new String(
				"https://api.portal.example/ReCharge/APIs.aspx?");

		String parameters = new String(
				"Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
		parameters = parameters.replaceAll("<message>",
				URLEncoder.encode(message));
		parameters = parameters.replaceAll("<mobile_number>",
				Apputils.RECHARGE_REQUEST_MOBILENO);
		parameters = parameters.replaceAll("<ApiAuthKey>",
				Apputils.getiIMEI(getActivity()));

		final String fnlurl = baseUrl + parameters;
		DownloadNews tasknews = new DownloadNews();
		tasknews.execute(fnlurl);
		
	}

	/**
	 * Fetches the news text off the UI thread and, in onPostExecute, caches and shows it on the UI
	 * thread.
	 */
	public class DownloadNews extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			String response = "";

			// Only the last URL's reply is kept; updatenews passes exactly one.
			for (String url : urls) {
				try {
					String res = CustomHttpClient.executeHttpGet(url);

					response = res.toString();
				} catch (Exception e) {
					response = "";
					e.printStackTrace();
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The text is repeated three times with runs of spaces between, so the marquee
				// shows it several times per pass. The tripled form is also what gets cached, and
				// the next onCreateView displays it directly.
				if (result != null && !result.equals("")) {

					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(context);
					Editor editor = sharedPrefs.edit();
					editor.putString("newsmsg", result.trim()
							+ "                           "
							+ result.trim()
							+ "                                  "
							+ result.trim());
					// commit writes synchronously before the label is updated.
					editor.commit();
					textnews.setText(Html.fromHtml(result.trim()
							+ "                           "
							+ result.trim()
							+ "                                  "
							+ result.trim()));
				} else {

					// An empty reply, including the empty string returned after a failed fetch,
					// replaces any cached news with a fixed welcome banner.
					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(context);
					Editor editor = sharedPrefs.edit();
					editor.putString(
							"newsmsg",
							"Welcome To Demo Portal                           Welcome To Demo Portal                                  Welcome To Demo Portal                                  ");
					editor.commit();
					textnews.setText("Welcome To Demo Portal                           Welcome To Demo Portal                                  Welcome To Demo Portal                                  ");
				}
			} catch (Exception e) {
				e.printStackTrace();

				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				Editor editor = sharedPrefs.edit();
				editor.putString(
						"newsmsg",
						"Welcome To Demo Portal                           Welcome To Demo Portal                                  Welcome To Demo Portal                                  ");
				editor.commit();
				textnews.setText("Welcome To Demo Portal                           Welcome To Demo Portal                                  Welcome To Demo Portal                                  ");

			}
		}

	}

	/**
	 * Shows the command with the PIN masked. OK sends it through doRequest under the stored user
	 * id, and Cancel discards it.
	 */
	protected void confirmCommand(final String comm) {
		final Dialog dialog = new Dialog(context);
		@SuppressWarnings("unused")
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// textViewtitle1
		TextView texttitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
		texttitle.setText("Confirm Details");

		TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);

		// the pin is shown masked in the confirmation text
		String pw = "";
		// One '*' per PIN character; with PIN 1234, "TFR 9876543210 500 1234" is shown as "TFR
		// 9876543210 500 ****". The leading space in the match targets the space-separated PIN
		// token.
		for (int j = 0; j < Apputils.RECHARGE_REQUEST_PIN.length(); j++) {
			pw = pw + "*";
		}
		String msg = comm.replace(" " + Apputils.RECHARGE_REQUEST_PIN, " " + pw);
		textmsg.setText(msg);

		dialog.setCancelable(false);
		Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Exceptions thrown while starting the request are shown as a toast; the
					// confirmation dialog closes either way.
					doRequest(Apputils.RECHARGE_REQUEST_MOBILENO, comm);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();

			}
		});
		Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	private void doRequest(final String mob, final String msg)
			throws Exception {
		// The progress dialog is created shown and is dismissed by the handler once a reply
		// arrives.
		final ProgressDialog dialog = ProgressDialog.show(context,
				"Sending Request!!!", "Please Wait...");
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				String URL = new String(
						"https://api.portal.example/ReCharge/APIs.aspx?");

				String parameter = new String(
						"Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
				parameter = parameter.replaceAll("<message>",
						URLEncoder.encode(msg));
				parameter = parameter.replaceAll("<mobile_number>", mob);
				parameter = parameter.replaceAll("<ApiAuthKey>",
						Apputils.getiIMEI(getActivity()));

				String res = "";

				// On failure the error text becomes the reply, so the user still sees an info
				// dialog.
				try {
					res = CustomHttpClient.executeHttpGet(URL
							+ parameter);
				} catch (Exception e) {
					e.printStackTrace();
					res = "Error in sending request.";
				}

				// Unlike the DTH lookup, the reply travels in the message bundle under "text".
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				String grptext = res;
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler.sendMessage(grpresp);
			}

			// Shows the response on the UI thread
			@SuppressWarnings("static-access")
			private Handler grpmessageHandler = new Handler() {
				@Override
				public void handleMessage(Message grpmsg) {
					super.handleMessage(grpmsg);
					switch (grpmsg.what) {

					case 2:
						String res = grpmsg.getData().getString("text");

						System.out.println("res=" + res);

						dialog.dismiss();
						String spli = "\n------------------------\n";

						// Each "</br>" becomes a dashed divider line, so "A</br>B" shows A, the
						// divider, then B.
						res = res.replace("</br>", spli);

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
	 * Shows the reply under the title "Info" in a scrollable, non-cancelable dialog whose buttons
	 * only dismiss it.
	 */
	private void getInfoDialog(final String message) {
		final Dialog dialog = new Dialog(context);
		@SuppressWarnings("unused")
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		TextView texttitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
		texttitle.setText("Info");

		TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		textmsg.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);
		Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);

		buttonOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}
}
