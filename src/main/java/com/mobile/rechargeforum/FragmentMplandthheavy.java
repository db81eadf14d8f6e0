/*
 * Looks up DTH account details for a chosen operator and subscriber number. A button press checks
 * the number's length against the rule for the selected operator, fills the number and operator
 * name into a request URL, and hands the URL to dthHeavyrefresh. dthHeavyrefresh fetches the URL
 * on a background thread and keeps the raw reply in a field of that thread. A Handler then parses
 * the reply on the UI thread and opens one info dialog per record. An empty reply and a parse
 * failure both end in the same "Validity Not Available" toast.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMplandthheavy extends Fragment {

	private Button mplanvodavalidity;
	private View rootView;
	/**
	 * Positions here match dthProvidersImages and the spinner's positions. Entry 0 is a
	 * placeholder that the click handler rejects, and the other names are sent unchanged as the
	 * operator value in the request.
	 */
	private final String[] dthProviders = new String[] { "Select Operator",
			"Airteldth", "Dishtv", "TataSky", "Videocon", "Sundirect" };
	/**
	 * Indexed in parallel with dthProviders; the placeholder entry has 0 in place of a drawable
	 * id.
	 */
	private final Integer[] dthProvidersImages = { 0, R.drawable.airtel_dth,
			R.drawable.dishtv_dth, R.drawable.tatasky_dth,
			R.drawable.videocon_dth, R.drawable.sun_dth };
	private ArrayAdapter<String> adapterc;
	private Context context;
	private List<ContactBean> listc = new ArrayList<ContactBean>();
	private List<String> nameListc = new ArrayList<String>();
	private String fetchednumberc = "";
	private String cnumberc = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mplandthheavymenu, container,
				false);

		Apputils.pagepos = 7;
		// The context is taken from the container, so this view must be inflated into a parent;
		// toasts and dialogs use it later.
		context = container.getContext();

		// Relaxes the thread policy so that network calls made on this thread are not flagged by
		// StrictMode.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		final Spinner spinrech = (Spinner) rootView
				.findViewById(R.id.rechspinoperator);
		CustomAdapter adapter = new CustomAdapter(context, R.layout.spinner,
				dthProviders, dthProvidersImages);
		spinrech.setAdapter(adapter);

		final EditText rechedtmobile = (EditText) rootView
				.findViewById(R.id.rechedtmobile);

		Button rechbtnphbook = (Button) rootView
				.findViewById(R.id.rechbtnphbook);
		mplanvodavalidity = (Button) rootView
				.findViewById(R.id.mplanvodavalidity);

		mplanvodavalidity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String mob = rechedtmobile.getText().toString().trim();
				// The spinner position indexes straight into dthProviders, so the spinner's
				// entries must stay in the array's order.
				int optselection = spinrech.getSelectedItemPosition();
				String operatorCode = dthProviders[optselection];

				// Only the length of the text is checked, never its characters: Airteldth and
				// TataSky need exactly 10, Dishtv and Sundirect exactly 11, and Videocon 6 to 10.
				if (optselection == 0) {
					Toast.makeText(context, "Please select proper Operator.",
							Toast.LENGTH_LONG).show();
					return;
				} else {
					// DTH_Heavy
					if (operatorCode.equalsIgnoreCase("Airteldth")
							|| operatorCode.equalsIgnoreCase("TataSky")) {
						if (mob.length() != 10) {
							Toast.makeText(context,
									"Please enter 10 digit Number.",
									Toast.LENGTH_LONG).show();
							return;
						}
					} else if (operatorCode.equalsIgnoreCase("Dishtv")
							|| operatorCode.equalsIgnoreCase("Sundirect")) {
						if (mob.length() != 11) {
							Toast.makeText(context,
									"Please enter 11 digit Number.",
									Toast.LENGTH_LONG).show();
							return;
						}
					} else if (operatorCode.equalsIgnoreCase("Videocon")) {
						// Both bounds are exclusive, so 5 and 11 characters fail, while 6 and 10
						// pass.
						if (mob.length() <= 5 || mob.length() >= 11) {
							Toast.makeText(context,
									"Please enter 6 to 10 digit Number.",
									Toast.LENGTH_LONG).show();
							return;
						}
					}

				}
				// Each %7C is a percent-encoded '|' that separates fields inside the single Url
				// query value; <mobi> and <optr> are placeholders filled in below.
				String URL = "https://mplan.portal.example/MPLAN/Services/API.asmx/DTH_Heavy?Url="
						+ "apikey="
						+ "YOUR_API_KEY"
						+ "%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

				URL = URL.replaceAll("<mobi>", mob);
				URL = URL.replaceAll("<optr>", operatorCode);

				String parameter = URL;
				dthHeavyrefresh(parameter, mob);

			}
		});

		rechbtnphbook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		return rootView;
	}

	/**
	 * Shows a progress dialog and starts a thread that fetches parameter; mob is used only in the
	 * text of the result dialogs.
	 */
	protected void dthHeavyrefresh(final String parameter, final String mob) {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		new Thread() {
			@Override
			public void run() {

				// what is set to 2 before anything can throw, so the handler's case 2 runs after
				// both success and failure. The reply itself travels through the resp field, not
				// through the bundle.
				Message grpresp = Message.obtain();
				try {
					grpresp.what = 2;
					// the api key is masked before logging
					System.out.println("oper=="
							+ parameter.replaceAll("apikey=[^%]*", "apikey=****"));
					resp = CustomHttpClient.executeHttpGet(parameter);
					System.out.println("oper==" + resp);
					String grptext = "";
					Bundle b = new Bundle();
					b.putString("text", grptext);
					grpresp.setData(b);

				} catch (Exception e) {
					String grptext = "";
					Bundle b = new Bundle();
					b.putString("text", grptext);
					grpresp.setData(b);
					e.printStackTrace();
					// Resetting resp to empty sends the handler down the "Validity Not Available"
					// branch.
					resp = "";
				}
				grpmessageHandler.sendMessage(grpresp);
			}

			private String resp = "";
			// Parses the response on the UI thread and shows one dialog per record
			private Handler grpmessageHandler = new Handler() {
				@Override
				public void handleMessage(Message grpmsg) {
					super.handleMessage(grpmsg);
					switch (grpmsg.what) {

					case 2:
						// the screen may have been left while the request ran
						if (!isAdded()) break;
						progressDialog.dismiss();
						if (!resp.equalsIgnoreCase("")) {

							try {
								// The reply is expected to be a single JSON object; wrapping turns
								// {"records":…} into a one-element array.
								resp = "[" + resp + "]";
								JSONArray ja = new JSONArray(resp);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									// getString returns a nested array or object as its JSON text.
									// Text without '[' is treated as a single object and wrapped,
									// so both shapes parse as an array.
									String records = jo.getString("records")
											.trim();
									if (!records.contains("[")) {
										records = "[" + records + "]";
									}
									JSONArray jarr = new JSONArray(records);
									for (int j = 0; j < jarr.length(); j++) {
										JSONObject jorr = jarr.getJSONObject(j);
										String desc = jorr.getString("desc")
												.trim();
										String customerName = "NA";
										// When customerName is absent, the dialog shows "NA".
										try {
											customerName = jorr.getString(
													"customerName").trim();
										} catch (Exception e) {
											// customerName is optional
										}
										String fnljio = "DTH Heavy Refresh"
												+ "\n" + mob + "\n" + "Desc : "
												+ desc + "\n" + "Cust Name : "
												+ customerName;

										// Each record opens its own dialog, so three records stack
										// three dialogs.
										getInfoDialog(fnljio, "DTH Heavy Refresh");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context,
										"Validity Not Available",
										Toast.LENGTH_LONG).show();
								return;
							}

						} else {
							Toast.makeText(context,
									"Validity Not Available",
									Toast.LENGTH_LONG).show();
							return;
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
	 * Builds a dialog from the customdialog layout with the given title and text; both buttons
	 * simply dismiss it.
	 */
	private void getInfoDialog(final String message, final String stringttl) {
		final Dialog dialog = new Dialog(context);
		@SuppressWarnings("unused")
		Window window = dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		// Called after setContentView so the window spans the full width and its height wraps the
		// content.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// textViewtitle1
		TextView texttitle = (TextView) dialog.findViewById(R.id.textViewtitle1);
		texttitle.setText("" + stringttl);

		TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		// The scrolling movement method lets long text scroll inside the TextView.
		textmsg.setMovementMethod(new ScrollingMovementMethod());

		// With cancelable off, back presses and outside taps are ignored, so only the two buttons
		// can close the dialog.
		dialog.setCancelable(false);
		Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
		Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);

		buttonOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		buttonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();

	}
}
