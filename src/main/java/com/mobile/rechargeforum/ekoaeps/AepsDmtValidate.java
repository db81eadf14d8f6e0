/*
 * Lists the agents registered under the logged-in account, lets the user validate a new mobile
 * number by OTP, and drives the per-agent actions: onboarding, service activation, status check,
 * settlement-bank listing, adding a bank, sending money and withdrawal. Every server call follows
 * one pattern: show the shared progress dialog, run an HTTP GET on a plain background thread, then
 * post a message to a Handler that parses the JSON reply on the main thread and updates the UI.
 * The agent list lives in Apputils.detaillist and the bank catalogue in Apputils.allbanklistaeps;
 * both are static lists shared with other screens. The mobile number being validated passes
 * between steps through the default SharedPreferences key "aepsvalimob", which must be written
 * before doRequest or the OTP dialog reads it.
 */
package com.mobile.rechargeforum.ekoaeps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.BankBean;
import com.mobile.rechargeforum.ContactBean;
import com.mobile.rechargeforum.CustomHttpClient;
import com.mobile.rechargeforum.MainActivity;
import com.mobile.rechargeforum.ModelAEPSonboarduser;
import com.mobile.rechargeforum.ModelAepsBankSettlement;
import com.mobile.rechargeforum.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity behind the agent-list screen. The inner adapters reach back into its fields
 * (progressDialog1, spinbank, contMainabt) and call its request methods, so they only work as
 * inner classes of a live instance.
 */
public class AepsDmtValidate extends Activity {
	public Button dmtbtnproceed, btn_contactList;
	/**
	 * viewDialog112 holds the OTP dialog currently shown, so openotpdialog can close an earlier
	 * one first; progressDialog1 is the single spinner that every request method shows and its
	 * result handler dismisses.
	 */
	private Dialog viewDialog112, progressDialog1;
	private Context contMainabt;
	private EditText dmtedtmobile;
	private ListView ListViewlast;
	private List<ContactBean> listc = new ArrayList<ContactBean>();
	private List<String> nameListc = new ArrayList<String>();
	/**
	 * Filled by doRequestListBank and handed by reference to BankAdaptersettlement, so clearing it
	 * also empties any list built from it.
	 */
	private List<ModelAepsBankSettlement> banklistsettl = new ArrayList<ModelAepsBankSettlement>();
	
	private ArrayAdapter<String> adapterc;
	String TAG = "FragmentDMTValidateGo", cnumberc = "", fetchednumberc = "";
	/**
	 * Not bound in onCreate; it is assigned each time the add-bank dialog opens and is later read
	 * by DownloadBanksbb and BankAdapterlstbb, so it always points at the spinner of the most
	 * recently opened add-bank dialog.
	 */
	private Spinner spinbank;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aeps_validate);

		// Lifts all StrictMode thread-policy checks for the main thread on API levels above 9.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		contMainabt = AepsDmtValidate.this;

		ImageView imageViewback = findViewById(R.id.imageViewback);

		dmtedtmobile = findViewById(R.id.dmtedtmobile);
		dmtbtnproceed = findViewById(R.id.dmtbtnproceed);
		btn_contactList = findViewById(R.id.btn_phonebook);
		ListViewlast = findViewById(R.id.ListViewlast);

		// Transparent, untitled, non-cancellable dialog used as the loading indicator; since it
		// cannot be cancelled, every request path must dismiss it or the screen stays blocked.
		progressDialog1 = new Dialog(AepsDmtValidate.this, R.style.TransparentProgressDialogWithPngImage);
		LayoutInflater inflater = LayoutInflater.from(contMainabt);
		View mn = inflater.inflate(R.layout.remove_border_pdialog, null);
		progressDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
		progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog1.setContentView(mn);

		WindowManager.LayoutParams wmlp = progressDialog1.getWindow().getAttributes();
		int height = getResources().getDisplayMetrics().heightPixels;
		// Moves the dialog down from its default centred position by a quarter of the screen
		// height, e.g. 480 px on a display 1920 px tall.
		wmlp.y = height / 4;

		progressDialog1.getWindow().setAttributes(wmlp);
		progressDialog1.setCancelable(false);

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contMainabt);

		dmtedtmobile.setText("");

		// The agent list is fetched as soon as the screen is built, so the ListView is filled
		// without any user action.
		try {
			doRequestList();
		} catch (Exception e) {
			e.printStackTrace();
		}

		btn_contactList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


			}
		});

		dmtbtnproceed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String mobile = dmtedtmobile.getText().toString();
				// Only the length is checked, so any 10 characters pass here; a 9- or 11-character
				// entry shows the toast and sends nothing.
				if (mobile.length() != 10) {
					Toast.makeText(contMainabt, "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
				} else {
					SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contMainabt);
					SharedPreferences.Editor editor1 = sharedPrefs1.edit();
					// Saved before doRequest because its worker thread reads the number back from
					// preferences rather than taking it as a parameter; commit writes
					// synchronously, so the value is in place before the thread starts.
					editor1.putString("aepsvalimob", mobile);
					editor1.commit();
					try {
						doRequest();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(contMainabt, "Error in sending request.", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		imageViewback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences me = PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this);
				String usertype = me.getString("ut_type", "");
				// All four branches run the same steps (finish, open MainActivity, slide-back
				// animation), so the stored ut_type does not change what happens.
				if (usertype.toLowerCase().equalsIgnoreCase("dealer") || usertype.toLowerCase().equalsIgnoreCase("user")) {
					finish();
					Intent homeScreenIntent = new Intent(AepsDmtValidate.this, MainActivity.class);
					startActivity(homeScreenIntent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (usertype.toLowerCase().equalsIgnoreCase("fos")) {
					finish();
					Intent homeScreenIntent = new Intent(AepsDmtValidate.this, MainActivity.class);
					startActivity(homeScreenIntent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else if (usertype.toLowerCase().equalsIgnoreCase("admin")) {
					finish();
					Intent homeScreenIntent = new Intent(AepsDmtValidate.this, MainActivity.class);
					startActivity(homeScreenIntent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				} else {
					finish();
					Intent homeScreenIntent = new Intent(AepsDmtValidate.this, MainActivity.class);
					startActivity(homeScreenIntent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			}
		});
	}

	/**
	 * Fetches the agents onboarded under the logged-in account and rebuilds the ListView from the
	 * reply. The reply is expected to be a JSON array of objects with Id, MobileNo and optional
	 * OtpStatus, UserCode, UserStatus and ServiceStatus fields.
	 */
	private void doRequestList() throws Exception {

		Log.e(TAG, "RECHARGE_REQUEST_MOBILENO  " + Apputils.RECHARGE_REQUEST_MOBILENO);

		String parameter = "https://portal.example/ReCharge/Ekoaeps.asmx/GetOnboardUserList?MobileNo=<mob>&PinNo=<pin>";
		// replaceAll treats its first argument as a regular expression, but the angle-bracket
		// placeholders contain no special characters, and URLEncoder output contains no $ or \, so
		// each value is inserted literally.
		parameter = parameter.replaceAll("<pin>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
		parameter = parameter.replaceAll("<mob>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO));
		final String fnlurl = parameter;

		progressDialog1.show();
		// The anonymous Thread's field initialisers, including the Handler below, run during
		// construction on the calling main thread, so the Handler is bound to the main looper and
		// its handleMessage runs on the UI thread.
		new Thread() {

			// Written by the worker thread and read by the Handler only after the message is
			// delivered; a failed request leaves it empty.
			String res = "";

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(fnlurl);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				Message grpresp = Message.obtain();
				// The Handler only reacts to what == 2; the "done" text in the bundle is never
				// read by it.
				grpresp.what = 2;
				String grptext = "done";
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						// Cleared before parsing so an empty or failed reply leaves an empty list
						// instead of the previous agents.
						Apputils.detaillist.clear();
						if (res != null && !res.equals("")) {
							try {
								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);

									ModelAEPSonboarduser mcc = new ModelAEPSonboarduser();
									// Id and MobileNo have no fallback: if either key is missing,
									// getString throws, the outer catch empties the whole list,
									// and no agents are shown.
									mcc.setId(jo.getString("Id").trim());
									mcc.setMobileNo(jo.getString("MobileNo").trim());
									try {
										String OtpStatus = jo.getString("OtpStatus").trim();
										// A JSON null read through getString comes back as the
										// text "null", which is turned into an empty string here
										// so rows never display the word.
										OtpStatus = OtpStatus.equals("null") ? "" : OtpStatus;
										mcc.setOtpStatus(OtpStatus);
									} catch (Exception y) {
										mcc.setOtpStatus("");
										y.printStackTrace();
									}
									try {
										String UserCode = jo.getString("UserCode").trim();
										UserCode = UserCode.equals("null") ? "" : UserCode;
										mcc.setUserCode(UserCode);
									} catch (Exception y) {
										mcc.setUserCode("");
										y.printStackTrace();
									}
									try {
										String UserStatus = jo.getString("UserStatus").trim();
										UserStatus = UserStatus.equals("null") ? "" : UserStatus;
										mcc.setUserStatus(UserStatus);
									} catch (Exception y) {
										mcc.setUserStatus("");
										y.printStackTrace();
									}
									try {
										String ServiceStatus = jo.getString("ServiceStatus").trim();
										ServiceStatus = ServiceStatus.equals("null") ? "" : ServiceStatus;
										mcc.setServiceStatus(ServiceStatus);
									} catch (Exception y) {
										mcc.setServiceStatus("");
										y.printStackTrace();
									}

									Apputils.detaillist.add(mcc);
								}
							} catch (Exception e) {
								// Discards any agents added before a parse failure, so the screen
								// shows all rows or none.
								Apputils.detaillist.clear();
							}
						}

						// The spinner is dismissed in every outcome before the adapter is rebuilt
						// on the shared list.
						progressDialog1.dismiss();

						TansAdapterAEPS adapter = new TansAdapterAEPS(AepsDmtValidate.this, Apputils.detaillist);
						ListViewlast.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			};
		}.start();
	}

	/**
	 * Sends the prepared add-settlement-bank URL and shows the server's Message field as a toast.
	 * An empty reply leaves msgt empty, and a non-JSON reply shows the parser's exception message
	 * instead.
	 */
	private void methodAddBank(final String parafinal) {

		progressDialog1.show();

		new Thread() {

			String res = "";

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(parafinal);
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

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						String msgt = "";
						if (res != null && !res.equals("")) {
							System.out.println("res==" + res);
							try {
								JSONObject jo1 = new JSONObject(res);
								String Status = jo1.getString("Status").trim();
								msgt = jo1.getString("Message").trim();
							} catch (Exception e) {
								e.printStackTrace();
								msgt = e.getMessage();
							}
						}
						progressDialog1.dismiss();
						Toast.makeText(AepsDmtValidate.this, "" + msgt, Toast.LENGTH_LONG).show();
						break;
					}
				}
			};
		}.start();
	}

	/**
	 * Starts DownloadBanksbb on the shared thread pool from API 11 up, otherwise on the default
	 * executor; the result fills Apputils.allbanklistaeps and the current spinbank.
	 */
	private void loadBanks() {
		DownloadBanksbb taskbanksbb = new DownloadBanksbb();
		if (Build.VERSION.SDK_INT >= 11) {
			taskbanksbb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		} else {
			taskbanksbb.execute(new String[0]);
		}
	}

	/**
	 * Fetches the settlement banks for one agent and, if any come back, shows them in a
	 * full-screen dialog. usrrcod is passed through to the dialog's adapter so a later send-money
	 * request carries the same user code.
	 */
	private void doRequestListBank(final String parameter, final String usrrcod) {

		progressDialog1.show();
		new Thread() {

			String res = "";

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(parameter);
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

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						// Emptied first so a failed or empty reply falls through to the "Bank Data
						// Not Available." toast instead of showing an earlier agent's banks.
						banklistsettl.clear();
						if (res != null && !res.equals("")) {
							System.out.println("res==" + res);
							try {
								JSONObject jo1 = new JSONObject(res);
								// The reply nests three levels: the top-level "data" value holds
								// another object whose "data" value holds "fund_transfer_list", a
								// JSON array of recipients; each level is read as a string and
								// parsed again.
								String dtt = jo1.getString("data").trim();
								JSONObject jodtt = new JSONObject(dtt);
								String dtt3 = jodtt.getString("data").trim();
								JSONObject jodtt3 = new JSONObject(dtt3);
								String dttfnd = jodtt3.getString("fund_transfer_list").trim();

								JSONArray jarry = new JSONArray(dttfnd);

								for (int t = 0; t < jarry.length(); t++) {
									JSONObject jsnobj = jarry.getJSONObject(t);

									String bank_code = jsnobj.getString("bank_code").trim();
									String bank_name = "";
									// Resolves the display name by matching the recipient's
									// bank_code, ignoring case, against each ShortCode in the
									// shared bank catalogue; if the catalogue has not been loaded
									// or nothing matches, the name stays empty.
									if (Apputils.allbanklistaeps.size() > 0) {
										for (int k = 0; k < Apputils.allbanklistaeps.size(); k++) {
											BankBean bbb = Apputils.allbanklistaeps.get(k);
											String bnkcd = bbb.getShortCode().trim();
											String dtt31 = bnkcd;
											if (dtt31.equalsIgnoreCase(bank_code)) {
												bank_name = "" + bbb.getBankName();
												break;
											}
										}
									}

									String name = jsnobj.getString("name").trim();
									String rejection_reason = "";
									String ifsc = jsnobj.getString("ifsc").trim();
									String account = jsnobj.getString("account").trim();
									String recipient_id = jsnobj.getString("recipient_id").trim();
									String status = "";

									ModelAepsBankSettlement mbs = new ModelAepsBankSettlement();
									mbs.setBank_code(bank_code);
									// The resolved bank name is stored in the status_description
									// slot, which BankAdaptersettlement reads back as the bank
									// label.
									mbs.setStatus_description(bank_name);
									mbs.setName(name);
									mbs.setRejection_reason(rejection_reason);
									mbs.setIfsc(ifsc);
									mbs.setAccount(account);
									mbs.setRecipient_id(recipient_id);
									mbs.setStatus(status);
									banklistsettl.add(mbs);
								}
							} catch (Exception e) {
								// A failure partway through the array keeps the recipients parsed
								// so far; whatever remains in banklistsettl decides whether the
								// dialog opens.
								e.printStackTrace();
							}
						}
						progressDialog1.dismiss();
						if (banklistsettl.size() > 0) {
							final Dialog dialog2 = new Dialog(contMainabt);
							dialog2.getWindow();
							dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog2.setContentView(R.layout.aeps_banklistsettle);
							// Stretched to fill the screen; the transparent background and
							// animation are applied in a try whose failure is ignored, so the
							// dialog still opens without them.
							dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
							try {
								dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
								dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
							} catch (Exception e) {

							}

							ListView ListViewbank = dialog2.findViewById(R.id.ListViewbank);

							dialog2.setCancelable(false);
							ImageView imageViewbacklist = dialog2.findViewById(R.id.imageViewbacklist);

							imageViewbacklist.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog2.dismiss();
								}
							});

							final BankAdaptersettlement adapterbnk = new BankAdaptersettlement(contMainabt, banklistsettl, usrrcod);
							ListViewbank.setAdapter(adapterbnk);
							adapterbnk.notifyDataSetChanged();

							dialog2.show();
						} else {
							Toast.makeText(AepsDmtValidate.this, "Bank Data Not Available.", Toast.LENGTH_LONG).show();
						}
						break;
					}
				}
			};
		}.start();
	}

	/**
	 * Asks the server for the current service-activation state of one agent, shows the server's
	 * Message, then reloads the agent list so the row buttons reflect the new state. The caller's
	 * mobile, user code and Id are URL-encoded into the query.
	 */
	private void checkStatusActive(final String usrmob, final String usrcode, final String aepsid) {
		try {
			String parameter = new String("https://portal.example/ReCharge/Ekoaeps.asmx/ActiveServiceStatus?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&AEPSId=<aid>&Usercode=<usrcd>");
			parameter = parameter.replaceAll("<pin>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
			parameter = parameter.replaceAll("<mob>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO));
			parameter = parameter.replaceAll("<mobile_validate>", URLEncoder.encode(usrmob));
			parameter = parameter.replaceAll("<aid>", URLEncoder.encode(aepsid));
			final String fnlurl = parameter.replaceAll("<usrcd>", URLEncoder.encode(usrcode));

			progressDialog1.show();
			new Thread() {

				String res = "";

				public void run() {
					try {
						res = CustomHttpClient.executeHttpGet(fnlurl);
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

				private Handler grpmessageHandler2 = new Handler() {
					@Override
					public void handleMessage(Message grpmsg2) {
						super.handleMessage(grpmsg2);
						switch (grpmsg2.what) {
						case 2:
							String msg1 = "";
							// An empty reply leaves msg1 empty; a reply that is not JSON or lacks
							// Message shows the parser's exception text.
							if (res != null && !res.equals("")) {
								try {
									JSONObject jo1 = new JSONObject(res);
									msg1 = jo1.getString("Message").trim();
								} catch (Exception e) {
									msg1 = e.getMessage();
								}
							}
							Toast.makeText(AepsDmtValidate.this, msg1, Toast.LENGTH_LONG).show();
							try {
								// doRequestList shows progressDialog1 again and starts its own
								// request; the dismiss on the following line then closes that same
								// dialog while the reload is still running.
								doRequestList();
							} catch (Exception e) {
								e.printStackTrace();
							}
							progressDialog1.dismiss();
							break;
						}
					}
				};
			}.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the activation form for one agent; submitting it sends the chosen device model and the
	 * typed device number along with the agent's mobile, user code and Id, then toasts the reply
	 * and reloads the agent list.
	 */
	private void openDialogAciveService(final String usrmob, final String usrcode, final String aepsid) {

		final Dialog dialog2 = new Dialog(contMainabt);
		dialog2.getWindow();
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.aeps_activeservice);
		dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		try {
			dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {

		}

		final Spinner spinmodel = dialog2.findViewById(R.id.spinmodel);
		final EditText txtaepsdeviceno = dialog2.findViewById(R.id.txtaepsdeviceno);

		dialog2.setCancelable(false);
		Button aepdactive = dialog2.findViewById(R.id.aepdactive);

		aepdactive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The model comes from the spinner's selected item as text, so the spinner must
				// have a selection or getSelectedItem returns null and toString throws.
				String modlnm = spinmodel.getSelectedItem().toString();
				String devno = txtaepsdeviceno.getText().toString().trim();
				// Only an empty device number is rejected, after trimming; any other text is
				// accepted.
				if (devno.length() <= 0) {
					Toast.makeText(contMainabt, "Invalid Device Number", Toast.LENGTH_SHORT).show();
				} else {
					String parameter = new String("https://portal.example/ReCharge/Ekoaeps.asmx/ActiveService?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&AEPSId=<aid>&Usercode=<usrcd>&ModelNo=<mdlno>&devicenumbers=<dvcno>");
					parameter = parameter.replaceAll("<pin>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
					parameter = parameter.replaceAll("<mob>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO));
					parameter = parameter.replaceAll("<mobile_validate>", URLEncoder.encode(usrmob));
					parameter = parameter.replaceAll("<aid>", URLEncoder.encode(aepsid));
					parameter = parameter.replaceAll("<usrcd>", URLEncoder.encode(usrcode)).replaceAll("<mdlno>", URLEncoder.encode(modlnm));
					final String fnlurl = parameter.replaceAll("<dvcno>", URLEncoder.encode(devno));

					// The form closes before the request starts, so a failed activation has to be
					// re-entered from the row button.
					dialog2.dismiss();
					progressDialog1.show();
					new Thread() {

						String res = "";

						public void run() {
							try {
								res = CustomHttpClient.executeHttpGet(fnlurl);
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

						private Handler grpmessageHandler2 = new Handler() {
							@Override
							public void handleMessage(Message grpmsg2) {
								super.handleMessage(grpmsg2);
								switch (grpmsg2.what) {
								case 2:
									String msg1 = "";
									if (res != null && !res.equals("")) {
										try {
											JSONObject jo1 = new JSONObject(res);
											msg1 = jo1.getString("Message").trim();
										} catch (Exception e) {
											msg1 = e.getMessage();
										}
									}
									Toast.makeText(AepsDmtValidate.this, msg1, Toast.LENGTH_LONG).show();
									try {
										doRequestList();
									} catch (Exception e) {
										e.printStackTrace();
									}
									progressDialog1.dismiss();
									break;
								}
							}
						};
					}.start();
				}
			}
		});

		ImageView imageViewback = dialog2.findViewById(R.id.imageViewback);
		imageViewback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		dialog2.show();
	}

	/**
	 * Back has the same effect as the back image: this screen finishes and MainActivity opens with
	 * the slide-back animation, whatever ut_type holds.
	 */
	@Override
	public void onBackPressed() {

		SharedPreferences me = PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this);
		String usertype = me.getString("ut_type", "");
		if (usertype.toLowerCase().equalsIgnoreCase("dealer") || usertype.toLowerCase().equalsIgnoreCase("user")) {
			finish();
			Intent homeScreenIntent = new Intent(AepsDmtValidate.this, MainActivity.class);
			startActivity(homeScreenIntent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		} else if (usertype.toLowerCase().equalsIgnoreCase("fos")) {
			finish();
			Intent homeScreenIntent = new Intent(AepsDmtValidate.this, MainActivity.class);
			startActivity(homeScreenIntent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		} else if (usertype.toLowerCase().equalsIgnoreCase("admin")) {
			finish();
			Intent homeScreenIntent = new Intent(AepsDmtValidate.this, MainActivity.class);
			startActivity(homeScreenIntent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		} else {
			finish();
			Intent homeScreenIntent = new Intent(AepsDmtValidate.this, MainActivity.class);
			startActivity(homeScreenIntent);
			overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Cleared on every resume so a number typed earlier does not linger when the user
			// returns to this screen.
			dmtedtmobile.setText("");
		} catch (Exception e) {

		}
	}

	/**
	 * Asks the server to validate the mobile number saved under "aepsvalimob"; on a True status
	 * whose message mentions that an OTP was sent it opens the OTP dialog, otherwise it shows the
	 * message. The URL is built inside run, so the preference read happens on the worker thread.
	 */
	private void doRequest() throws Exception {

		progressDialog1.show();
		new Thread() {

			String res = "";

			public void run() {
				try {
					Log.e("res1==", Apputils.RECHARGE_REQUEST_MOBILENO);
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(AepsDmtValidate.this);
					String valmob = sharedPrefs.getString("aepsvalimob", "");

					String parameter = new String("https://portal.example/ReCharge/Ekoaeps.asmx/ValidateAgent?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>");
					parameter = parameter.replaceAll("<mob>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO));
					parameter = parameter.replaceAll("<mobile_validate>", URLEncoder.encode(valmob));
					parameter = parameter.replaceAll("<pin>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
					res = CustomHttpClient.executeHttpGet(parameter);
					System.out.println("res==" + res);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				String grptext = "done";
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						// Dismissed first so that every outcome below, including openotpdialog,
						// runs with the spinner closed.
						progressDialog1.dismiss();
						String result17 = "";
						String msg17 = "";
						if (res != null && res.length() > 0) {
							// the reply is a single object; wrap it so it parses as an array
							res = "[" + res + "]";
							try {
								JSONArray ja = new JSONArray(res);
								// The wrapped array holds a single object, so the loop runs once
								// and result17 and msg17 come from that object.
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									result17 = jo.getString("Status").trim();
									msg17 = jo.getString("Message").trim();
								}
							} catch (Exception e) {
								// Any parse failure, or a missing Status or Message key, resets
								// the status to empty so the failure toast is shown.
								result17 = "";
							}
						} else {
							result17 = "";
						}
						// The status is compared ignoring case, so "True" and "true" both count;
						// the OTP dialog opens only if the lower-cased message contains the exact
						// phrase "otp has been sent", otherwise the message is just shown.
						if (result17.equalsIgnoreCase("True")) {
							if (msg17.toLowerCase().contains("otp has been sent")) {
								openotpdialog();
							} else {
								Toast.makeText(contMainabt, "" + msg17, Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(contMainabt, "Something wrong..." + msg17, Toast.LENGTH_LONG).show();
						}
						break;
					}
				}
			};
		}.start();
	}

	/**
	 * Shows the OTP entry form; on submit it rechecks the stored mobile number and sends the typed
	 * OTP to the verification call through doRequestOTP.
	 */
	private void openotpdialog() {
		try {
			// On the first call viewDialog112 is still null, so dismiss throws and the empty catch
			// lets the new dialog be built anyway.
			viewDialog112.dismiss();
		} catch (Exception e) {
		}
		viewDialog112 = new Dialog(contMainabt);
		viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) contMainabt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View dialogView112 = inflater.inflate(R.layout.otp, null);
		viewDialog112.setContentView(dialogView112);
		viewDialog112.setCancelable(false);
		viewDialog112.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		try {
			viewDialog112.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			viewDialog112.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
		} catch (Exception e) {

		}
		viewDialog112.show();

		final EditText edtotp = dialogView112.findViewById(R.id.edtotp);
		Button btnotpsend = dialogView112.findViewById(R.id.btnotpsend);
		Button btnotpcancel = dialogView112.findViewById(R.id.btnotpcancel);
		Button btnotpsendresend = dialogView112.findViewById(R.id.btnotpsendresend);
		// The resend button in the shared otp layout is hidden, so this dialog only supports
		// submit and cancel.
		btnotpsendresend.setVisibility(View.GONE);
		btnotpsend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String strotp = edtotp.getText().toString().trim();
				// Only an empty OTP is rejected after trimming; its length and characters are not
				// checked here.
				if (strotp.length() <= 0) {
					Toast.makeText(contMainabt, "Incorrect OTP.", Toast.LENGTH_LONG).show();
				} else {
					SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contMainabt);
					String valdmob = sharedPrefs.getString("aepsvalimob", "");
					// The number is read back from preferences instead of the text field, so it is
					// the one that was validated even if the field has since been edited or
					// cleared by onResume.
					if (valdmob.length() != 10) {
						Toast.makeText(contMainabt, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
					} else {
						String parameter = new String("https://portal.example/ReCharge/Ekoaeps.asmx/VerifyAgent?MobileNo=<mob>&PinNo=<pin>&MobileNumber=<mobile_validate>&Otp=<otp>");
						parameter = parameter.replaceAll("<mob>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<mobile_validate>", URLEncoder.encode(valdmob));
						parameter = parameter.replaceAll("<pin>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN)).replaceAll("<otp>", URLEncoder.encode(strotp));
						try {
							doRequestOTP(parameter);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Closed right after the request starts, so the OTP cannot be re-entered
						// without running validation again.
						viewDialog112.dismiss();
					}
				}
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
	 * Sends the prepared OTP-verification URL, reports the outcome as a toast, and always reloads
	 * the agent list afterwards, whether or not verification succeeded.
	 */
	private void doRequestOTP(final String message) throws Exception {

		progressDialog1.show();
		new Thread() {

			String res = "";

			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(message);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}
				System.out.println("res==" + res);
				Message grpresp = Message.obtain();
				grpresp.what = 2;
				String grptext = "done";
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);
			}

			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {
					case 2:
						progressDialog1.dismiss();
						// Wrapped before the length check, so the check always passes; an empty
						// reply becomes "[]", parses to an empty array, leaves result1 empty, and
						// shows "Error to get response.".
						res = "[" + res + "]";
						String result1 = "";
						String msg1 = "";
						if (res != null && res.length() > 0) {
							try {
								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									result1 = jo.getString("Status").trim();
									msg1 = jo.getString("Message").trim();
								}
							} catch (Exception e) {
								result1 = "";
								// A reply that is not JSON shows the raw wrapped text, then falls
								// through to the second error toast below, so the user sees two
								// messages.
								Toast.makeText(contMainabt, "Error!!! " + res, Toast.LENGTH_LONG).show();
							}
						} else {
							result1 = "";
							Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
						}
						if (result1.equalsIgnoreCase("True")) {
							Toast.makeText(contMainabt, "" + msg1, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
						}
						try {
							// Runs on every path so a newly verified agent shows up in the list.
							doRequestList();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			};
		}.start();
	}

	/**
	 * Spinner adapter for the bank catalogue: the closed spinner shows the bank name in the
	 * ArrayAdapter's own TextView, and each drop-down row is a freshly inflated spinnertitle
	 * layout.
	 */
	public class BankAdapter extends ArrayAdapter<BankBean> {
		private Context activity;
		private List<BankBean> data;
		LayoutInflater inflater;

		public BankAdapter(Context context, int textViewResourceId, List<BankBean> values) {
			super(context, textViewResourceId, values);
			activity = context;
			data = values;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			// ArrayAdapter built with only a resource id requires that layout's root to be a
			// TextView, which is why the cast works; the text is then overwritten with the bank
			// name and forced to black.
			TextView v = (TextView) super.getView(pos, cnvtView, prnt);
			v.setTextColor(Color.parseColor("#000000"));
			String tempValues = data.get(pos).getBankName();
			v.setText(tempValues);
			return v;
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View row = inflater.inflate(R.layout.spinnertitle, parent, false);
			String tempValues = data.get(position).getBankName();
			TextView label = (TextView) row.findViewById(R.id.spinnerTargetttl);
			label.setText(tempValues);
			return row;
		}
	}

	/**
	 * Downloads the bank catalogue, rebuilds Apputils.allbanklistaeps with a "Select" placeholder
	 * first, and binds it to the current spinbank. doInBackground returns an empty string on any
	 * failure, which onPostExecute reports as an error.
	 */
	public class DownloadBanksbb extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {
			String response = "";
			try {
				String parameter = new String("https://portal.example/ReCharge/MoneyTransfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>");
				parameter = parameter.replaceAll("<pinno>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
				parameter = parameter.replaceAll("<mobile_number>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO));
				String res = CustomHttpClient.executeHttpGet(parameter);
				response = res.toString();
			} catch (Exception e) {
				response = "";
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			String result1 = "";
			String msg1 = "";
			String data1 = "";
			// The single reply object is wrapped in brackets to parse as an array; because this
			// happens before the length check, an empty reply becomes "[]", leaves result1 empty,
			// and ends in the generic error toast.
			result = "[" + result + "]";
			if (result != null && result.length() > 0) {
				try {
					JSONArray ja = new JSONArray(result);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						result1 = jo.getString("Status").trim();
						msg1 = jo.getString("Message").trim();
						// Data is read as a string holding a further JSON array, parsed below only
						// when Status is True.
						data1 = jo.getString("Data").trim();
					}
				} catch (Exception e) {
					result1 = "";
					Toast.makeText(contMainabt, "Error!!! " + result, Toast.LENGTH_LONG).show();
				}
			} else {
				result1 = "";
				Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
			}
			if (result1.equalsIgnoreCase("True")) {
				try {
					Apputils.allbanklistaeps.clear();
					// The placeholder keeps index 0 as "no bank chosen"; the add-bank handler
					// rejects position 0, and real banks start at index 1, matching their position
					// in the spinner.
					BankBean bb1 = new BankBean();
					bb1.setBankName("Select");
					bb1.setShortCode("");
					Apputils.allbanklistaeps.add(bb1);
					JSONArray ja = new JSONArray(data1);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						BankBean bb = new BankBean();
						String name123 = jo.getString("BankName").trim();
						String short123 = jo.getString("ShortCode").trim();
						String BankId123 = jo.getString("BankId").trim();
						bb.setBankId(BankId123);
						bb.setBankName(name123);
						bb.setShortCode(short123);
						Apputils.allbanklistaeps.add(bb);
					}
				} catch (Exception e) {
					Toast.makeText(contMainabt, e.getMessage(), Toast.LENGTH_LONG).show();
				}

				try {
					BankAdapter adapter = new BankAdapter(contMainabt, R.layout.spinner, Apputils.allbanklistaeps);
					// Binds to whichever add-bank dialog assigned spinbank most recently.
					spinbank.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// An explicit False status shows the server's message; any other value, including
				// empty after a parse failure, gets the generic text.
				if (result1.equalsIgnoreCase("False")) {
					Toast.makeText(contMainabt, "" + msg1, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(contMainabt, "Error to get response.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Searchable list of bank names shown in the search dialog. translst11 is what is displayed
	 * and is replaced by each filter pass; translst1122 is the fixed source the filter always
	 * searches, so narrowing and widening the query both work.
	 */
	public class BankAdapterlstbb extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		private List<BankBean> translst11;
		private List<BankBean> translst1122;
		private ViewHolder holder;
		private Filter fRecords;
		private Dialog viewDialog11;

		public BankAdapterlstbb(Context homeScreenActivity, List<BankBean> translst, List<BankBean> allbanklist12, Dialog viewDialog1123) {

			context = homeScreenActivity;
			translst11 = translst;
			translst1122 = allbanklist12;
			viewDialog11 = viewDialog1123;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return translst11.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than a BankBean; click handling below uses the captured
			// bean instead of this value.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				convertView = inflater.inflate(R.layout.spinnertitle, parent, false);
				holder = new ViewHolder();
				holder.row00 = (TextView) convertView.findViewById(R.id.spinnerTargetttl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final BankBean bb = translst11.get(position);
			String varif = bb.getBankName();
			holder.row00.setText(varif);
			// A new listener is attached each time the row is bound, capturing that row's bean, so
			// recycled views always act on the bean they currently show.
			holder.row00.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						String varif11 = bb.getBankName();
						// Maps the tapped name back to its index in the shared catalogue, ignoring
						// case, and selects that index in spinbank; the loop does not stop at the
						// first match, so with duplicate names the last one is selected.
						for (int i = 0; i < Apputils.allbanklistaeps.size(); i++) {
							BankBean bbb = Apputils.allbanklistaeps.get(i);
							String varif22 = bbb.getBankName();
							if (varif22.equalsIgnoreCase(varif11)) {
								viewDialog11.dismiss();
								spinbank.setSelection(i);
							}
						}
					} catch (Exception p) {
						p.printStackTrace();
					}
				}});

			return convertView;
		}

		/**
		 * One filter instance is created lazily and reused across keystrokes.
		 */
		public Filter getFilter() {
			if (fRecords == null) {
				fRecords = new RecordFilter();
			}
			return fRecords;
		}

		private class RecordFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();

				System.out.println("filter text====" + constraint);
				// An empty or null query restores the whole source list, so clearing the search
				// box shows every bank again.
				if (constraint == null || constraint.length() == 0) {
					System.out.println("---------No need for filter--------");
					List<BankBean> fRecords = translst1122;
					results.values = fRecords;
					results.count = fRecords.size();
				} else {
					List<BankBean> fRecords = new ArrayList<BankBean>();
					for (BankBean s : translst1122) {
						// Case-insensitive substring match on the bank name, e.g. the query "sta"
						// matches "State Bank"; the "Select" placeholder is in the source list too
						// and matches only queries it contains.
						if (s.getBankName().toUpperCase().contains(constraint.toString().toUpperCase())) {
							fRecords.add(s);
						}
					}
					results.values = fRecords;
					results.count = fRecords.size();

				}
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// Both branches do the same thing: the adapter shows the filtered list, which may
				// be empty, and redraws.
				if (results.count == 0) {
					System.out.println("if results.count == 0");
					translst11 = (List<BankBean>) results.values;
					notifyDataSetChanged();
				} else {
					System.out.println("else results.count == 0");
					translst11 = (List<BankBean>) results.values;
					notifyDataSetChanged();
				}
			}

		}

		public class ViewHolder {
			public TextView row00;
		}
	}

	/**
	 * Lists the settlement banks of one agent, each row with a transfer button that opens a
	 * send-money form. usrcdd1 is the agent's user code, sent with every transfer from this list.
	 */
	public class BankAdaptersettlement extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		private List<ModelAepsBankSettlement> detaillist2;
		private String usrcdd1;

		public BankAdaptersettlement(Context homeScreenActivity, List<ModelAepsBankSettlement> detaillist, String usrcdd13) {

			context = homeScreenActivity;
			detaillist2 = detaillist;
			usrcdd1 = usrcdd13;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return detaillist2.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			ViewHolder holder;

			if (convertView == null) {

				vi = inflater.inflate(R.layout.aepsbank_row, parent, false);

				holder = new ViewHolder();
				holder.txtrecnameid = vi.findViewById(R.id.txtrecnameid);
				holder.txtbankname = vi.findViewById(R.id.txtbankname);
				holder.txtbanknameaccno = vi.findViewById(R.id.txtbanknameaccno);
				holder.txtbankifsc = vi.findViewById(R.id.txtbankifsc);
				holder.btntfrmoney = vi.findViewById(R.id.btntfrmoney);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			// Every getter result below is trimmed without a null check, so each field must have
			// been set; doRequestListBank sets all of them.
			final ModelAepsBankSettlement mlt = detaillist2.get(position);

			String bnkaccno = mlt.getAccount().trim();
			String nmmm = mlt.getName().trim();
			String banknmmm = mlt.getStatus_description().trim();
			String recid = mlt.getRecipient_id().trim();

			// Rows read "Name: <name> - <recipient id>" and "Bank: <code> - <resolved name>"; the
			// name part is empty when the catalogue held no matching short code.
			holder.txtrecnameid.setText("Name: " + nmmm + " - " + recid);
			holder.txtbankname.setText("Bank: " + mlt.getBank_code().trim() + " - " + banknmmm);
			holder.txtbanknameaccno.setText("Account No: " + bnkaccno);
			holder.txtbankifsc.setText("IFSC Code: " + mlt.getIfsc().trim());

			holder.btntfrmoney.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final Dialog dialog2 = new Dialog(contMainabt);
					dialog2.getWindow();
					dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog2.setContentView(R.layout.aeps_seetlebanktransfer);
					dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

					try {
						dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					} catch (Exception e) {

					}

					final Spinner spinpaymentmode = dialog2.findViewById(R.id.spinpaymentmode);
					final EditText edttxtamount = dialog2.findViewById(R.id.edttxtamount);
					final EditText edttxtpinno = dialog2.findViewById(R.id.edttxtpinno);

					dialog2.setCancelable(false);
					Button aepdactive = dialog2.findViewById(R.id.btntfrmoney44);

					aepdactive.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The payment mode is the selected spinner item's text, sent as-is
							// after URL encoding.
							String modenm = spinpaymentmode.getSelectedItem().toString();
							String amn = edttxtamount.getText().toString().trim();
							String strpin = edttxtpinno.getText().toString().trim();
							if (amn.length() <= 0) {
								Toast.makeText(contMainabt, "Invalid Amount.", Toast.LENGTH_SHORT).show();
							} else {
								// Non-numeric input leaves the amount at 0.0 and is rejected by
								// the next check, e.g. "12a" fails to parse and "-5" parses but is
								// not above zero; the request sends the original text, not the
								// parsed number.
								double amntdbl = 0.0;
								try {
									amntdbl = Double.parseDouble(amn);
								} catch (Exception e) {
								}
								if (amntdbl <= 0.0) {
									Toast.makeText(contMainabt, "Invalid Amount.", Toast.LENGTH_SHORT).show();
								} else {
									// The typed PIN must exactly match the logged-in account's PIN
									// in Apputils before anything is sent.
									if (!strpin.equals(Apputils.RECHARGE_REQUEST_PIN)) {
										Toast.makeText(contMainabt, "Invalid PIN.", Toast.LENGTH_SHORT).show();
									} else {
										// Account, name, recipient id and IFSC are read again from
										// the captured row model, so the request uses the values
										// shown on that row.
										String bnkaccno1 = mlt.getAccount().trim();
										String nmmm1 = mlt.getName().trim();
										String recid1 = mlt.getRecipient_id().trim();
										String ifsc1 = mlt.getIfsc().trim();

										String parameter = new String("https://portal.example/ReCharge/Ekoaeps.asmx/SendMoney?MobileNo=<mob>&PinNo=<pin>&recipient_id=<rcid>&name=<nm>&account=<acc>&ifsc=<ifc>&Amount=<amt>&paymentMode=<pymd>&UserCode=<usrcd>");
										parameter = parameter.replaceAll("<pin>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
										parameter = parameter.replaceAll("<mob>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO));
										parameter = parameter.replaceAll("<rcid>", URLEncoder.encode(recid1));
										parameter = parameter.replaceAll("<nm>", URLEncoder.encode(nmmm1));
										parameter = parameter.replaceAll("<acc>", URLEncoder.encode(bnkaccno1));
										parameter = parameter.replaceAll("<ifc>", URLEncoder.encode(ifsc1));
										parameter = parameter.replaceAll("<amt>", URLEncoder.encode(amn));
										parameter = parameter.replaceAll("<pymd>", URLEncoder.encode(modenm));
										final String fnlurl = parameter.replaceAll("<usrcd>", URLEncoder.encode(usrcdd1));

										// The form closes before the request, so a failed transfer
										// must be re-entered.
										dialog2.dismiss();
										progressDialog1.show();
										new Thread() {

											String res = "";

											public void run() {
												try {
													res = CustomHttpClient.executeHttpGet(fnlurl);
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

											private Handler grpmessageHandler2 = new Handler() {
												@Override
												public void handleMessage(Message grpmsg2) {
													super.handleMessage(grpmsg2);
													switch (grpmsg2.what) {
													case 2:
														progressDialog1.dismiss();
														String msg1 = "";
														if (res != null && !res.equals("")) {
															try {
																JSONObject jo1 = new JSONObject(res);
																msg1 = jo1.getString("Message").trim();
															} catch (Exception e) {
																// A reply that is not JSON, or lacks Message, is
																// shown raw so the user still sees what the server
																// returned.
																msg1 = res;
															}
														}
														Toast.makeText(AepsDmtValidate.this, msg1, Toast.LENGTH_LONG).show();
														break;
													}
												}
											};
										}.start();
									}
								}
							}
						}
					});

					ImageView imageViewbackadd = dialog2.findViewById(R.id.imageViewbackadd);
					imageViewbackadd.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog2.dismiss();
						}
					});

					dialog2.show();
				}
			});
			return vi;
		}

		public class ViewHolder {
			public TextView txtrecnameid, txtbankname, txtbanknameaccno, txtbankifsc;
			public Button btntfrmoney;
		}
	}

	/**
	 * Adapter for the agent list; each row shows the agent's fields and shows only the action
	 * buttons that fit its user code and service status, then wires each button to the matching
	 * request or screen.
	 */
	public class TansAdapterAEPS extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		private List<ModelAEPSonboarduser> detaillist2;

		public TansAdapterAEPS(Context homeScreenActivity, List<ModelAEPSonboarduser> detaillist) {

			context = homeScreenActivity;
			detaillist2 = detaillist;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return detaillist2.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			ViewHolder holder;

			if (convertView == null) {

				vi = inflater.inflate(R.layout.aepsonboarduser_row, parent, false);
				holder = new ViewHolder();
				holder.txtmobileno = vi.findViewById(R.id.txtmobileno);
				holder.txtotpstatus = vi.findViewById(R.id.txtotpstatus);
				holder.txtuserstatus = vi.findViewById(R.id.txtuserstatus);
				holder.txtusercode = vi.findViewById(R.id.txtusercode);
				holder.txtservicestatus = vi.findViewById(R.id.txtservicestatus);
				holder.btnonboarduser = vi.findViewById(R.id.btnonboarduser);
				holder.btnactiveservice = vi.findViewById(R.id.btnactiveservice);
				holder.btncheckstatus = vi.findViewById(R.id.btncheckstatus);
				holder.btnwithdrawmoney = vi.findViewById(R.id.btnwithdrawmoney);
				holder.btnshowbank = vi.findViewById(R.id.btnshowbank);
				holder.btnaddbank = vi.findViewById(R.id.btnaddbank);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			final ModelAEPSonboarduser mlt = detaillist2.get(position);
			holder.txtmobileno.setText("Mobile No: " + mlt.getMobileNo());
			holder.txtotpstatus.setText("OTP Status: " + mlt.getOtpStatus());

			String usrcode = mlt.getUserCode().trim();
			String usrstatus = mlt.getUserStatus().trim();
			String servicestatus = mlt.getServiceStatus().trim();

			holder.txtusercode.setText("User Code: " + usrcode);
			holder.txtuserstatus.setText("User Status: " + usrstatus);
			holder.txtservicestatus.setText("Service Status: " + servicestatus);

			// A user code of four characters or fewer, after trimming (including the empty code
			// left when the field was null or missing), marks the agent as not yet onboarded, so
			// only the onboard button is visible.
			if (usrcode.length() <= 4) {
				holder.btnonboarduser.setVisibility(View.VISIBLE);
				holder.btnactiveservice.setVisibility(View.GONE);
				holder.btncheckstatus.setVisibility(View.GONE);
				holder.btnwithdrawmoney.setVisibility(View.GONE);
				holder.btnshowbank.setVisibility(View.GONE);
				holder.btnaddbank.setVisibility(View.GONE);
			} else {
				// Everything is hidden first and then selectively shown, so a recycled row never
				// keeps buttons from a previous agent.
				holder.btnonboarduser.setVisibility(View.GONE);
				holder.btnactiveservice.setVisibility(View.GONE);
				holder.btncheckstatus.setVisibility(View.GONE);
				holder.btnwithdrawmoney.setVisibility(View.GONE);
				holder.btnshowbank.setVisibility(View.GONE);
				holder.btnaddbank.setVisibility(View.GONE);
				// Checked as lower-case substrings in this order: a status containing "activated"
				// shows withdraw, show-bank and add-bank; otherwise one containing "pending" shows
				// only check-status; anything else, including empty, shows only activate.
				if (servicestatus.toLowerCase().contains("activated")) {
					holder.btnactiveservice.setVisibility(View.GONE);
					holder.btncheckstatus.setVisibility(View.GONE);
					holder.btnwithdrawmoney.setVisibility(View.VISIBLE);
					holder.btnshowbank.setVisibility(View.VISIBLE);
					holder.btnaddbank.setVisibility(View.VISIBLE);
				} else if (servicestatus.toLowerCase().contains("pending")) {
					holder.btnactiveservice.setVisibility(View.GONE);
					holder.btncheckstatus.setVisibility(View.VISIBLE);
					holder.btnwithdrawmoney.setVisibility(View.GONE);
					holder.btnshowbank.setVisibility(View.GONE);
					holder.btnaddbank.setVisibility(View.GONE);
				} else {
					holder.btnactiveservice.setVisibility(View.VISIBLE);
					holder.btncheckstatus.setVisibility(View.GONE);
					holder.btnwithdrawmoney.setVisibility(View.GONE);
					holder.btnshowbank.setVisibility(View.GONE);
					holder.btnaddbank.setVisibility(View.GONE);
				}
			}

			holder.btnshowbank.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the untrimmed user code from the model, so the value sent here can
					// differ from the trimmed one used for the visibility rules above.
					String usrcode = mlt.getUserCode();
					String parameter = new String("https://portal.example/ReCharge/Ekoaeps.asmx/ViewSettelmentBank?MobileNo=<mob>&PinNo=<pin>&UserCode=<usrcd>");
					parameter = parameter.replaceAll("<pin>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
					parameter = parameter.replaceAll("<mob>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<usrcd>", URLEncoder.encode(usrcode));
					try {
						doRequestListBank(parameter, usrcode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			holder.btnaddbank.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the add-bank form; the bank choice comes from spinbank, filled from
					// the cached catalogue or downloaded by loadBanks if the cache is empty.
					final String usrcode = mlt.getUserCode();
					final Dialog dialog2 = new Dialog(contMainabt);
					dialog2.getWindow();
					dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog2.setContentView(R.layout.aeps_addbank);
					dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
					try {
						dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
					} catch (Exception e) {

					}
					// Reassigns the activity-wide spinner field, so DownloadBanksbb and the search
					// dialog act on this dialog's spinner.
					spinbank = dialog2.findViewById(R.id.spinbank);
					ImageView imagesearchspinnerbb = dialog2.findViewById(R.id.imagesearchspinnerbb);
					final EditText edttxtaccno = dialog2.findViewById(R.id.edttxtaccno);
					final EditText edttxtifscno = dialog2.findViewById(R.id.edttxtifscno);
					Button btnaddbank = dialog2.findViewById(R.id.btnaddbank);
					dialog2.setCancelable(false);
					ImageView imageViewbackadd = dialog2.findViewById(R.id.imageViewbackadd);
					imageViewbackadd.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog2.dismiss();
						}
					});

					btnaddbank.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String straccno = edttxtaccno.getText().toString().trim();
							String strifsc = edttxtifscno.getText().toString().trim();
							// Account number and IFSC must each be longer than four characters
							// after trimming, e.g. "1234" is rejected and "12345" passes; no other
							// format is checked.
							if (straccno.length() <= 4) {
								Toast.makeText(contMainabt, "Invalid Account Number.", Toast.LENGTH_SHORT).show();
							} else if (strifsc.length() <= 4) {
								Toast.makeText(contMainabt, "Invalid IFSC Code.", Toast.LENGTH_SHORT).show();
							} else {
								int pos = spinbank.getSelectedItemPosition();
								// Position 0 is the "Select" placeholder, and -1 means no
								// selection, so both are rejected.
								if (pos <= 0) {
									Toast.makeText(contMainabt, "Please Select Proper Bank.", Toast.LENGTH_SHORT).show();
								} else {
									// The spinner position indexes straight into the shared
									// catalogue, which holds only while the spinner's adapter is
									// backed by that same list; the request carries the BankId,
									// not the ShortCode.
									BankBean bbb = Apputils.allbanklistaeps.get(pos);
									String bnkcd = bbb.getBankId().trim();
									String parameter = new String("https://portal.example/ReCharge/Ekoaeps.asmx/AddSettelmentBank?MobileNo=<mob>&PinNo=<pin>&UserCode=<usrcd>&BankId=<bkid>&IFSC=<ifcd>&AccountNumber=<accno>");
									parameter = parameter.replaceAll("<mob>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<bkid>", URLEncoder.encode(bnkcd)).replaceAll("<accno>", URLEncoder.encode(straccno)).replaceAll("<ifcd>", URLEncoder.encode(strifsc));
									parameter = parameter.replaceAll("<usrcd>", URLEncoder.encode(usrcode));
									parameter = parameter.replaceAll("<pin>", URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
									String parafinal = parameter;
									dialog2.dismiss();
									methodAddBank(parafinal);
								}
							}
						}
					});

					// The search dialog opens only if the catalogue has entries; it lists the same
					// shared list for display and filtering, and a tap in it selects the bank in
					// spinbank and closes the search dialog.
					imagesearchspinnerbb.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (Apputils.allbanklistaeps.size() > 0) {
								final Dialog viewDialog1123 = new Dialog(contMainabt);
								viewDialog1123.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
								LayoutInflater inflater = (LayoutInflater) contMainabt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								View dialogView1123 = inflater.inflate(R.layout.contactsearchh, null);
								viewDialog1123.setContentView(dialogView1123);
								viewDialog1123.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

								try {
									viewDialog1123.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
									viewDialog1123.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
								} catch (Exception e) {

								}
								viewDialog1123.show();

								final ListView listView = dialogView1123.findViewById(R.id.ListView01);
								EditText inputSearch = dialogView1123.findViewById(R.id.EditText01);

								BankAdapterlstbb adapterbnk = new BankAdapterlstbb(contMainabt, Apputils.allbanklistaeps, Apputils.allbanklistaeps, viewDialog1123);
								listView.setAdapter(adapterbnk);
								listView.setTextFilterEnabled(true);
								adapterbnk.notifyDataSetChanged();

								final BankAdapterlstbb adapterbnkbb = adapterbnk;
								inputSearch.addTextChangedListener(new TextWatcher() {

									public void afterTextChanged(Editable paramAnonymousEditable) {
									}

									public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
									}

									public void onTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3) {
										// Each keystroke re-runs the filter on the full text typed
										// so far.
										adapterbnkbb.getFilter().filter(paramAnonymousCharSequence);
									}
								});
							}
						}
					});

					dialog2.show();

					// With a cached catalogue the spinner is bound immediately; otherwise it stays
					// empty until DownloadBanksbb finishes and binds it.
					if (Apputils.allbanklistaeps.size() > 0) {
						System.out.println("Apputils.allbanklistaeps.size()==" + Apputils.allbanklistaeps.size());
						BankAdapter adapter = new BankAdapter(contMainabt, R.layout.spinner, Apputils.allbanklistaeps);
						spinbank.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						loadBanks();
					}
				}
			});

			// Hands the agent's mobile and user code to the withdrawal screen through preferences,
			// then leaves this screen.
			holder.btnwithdrawmoney.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String usrmob = mlt.getMobileNo();
					String usrcode = mlt.getUserCode();

					SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contMainabt);
					SharedPreferences.Editor editor1 = sharedPrefs1.edit();
					editor1.putString("aepsvalimob", usrmob);
					editor1.putString("aepsusercode", usrcode);
					// commit writes synchronously, so both values are stored before the next
					// screen starts and reads them.
					editor1.commit();

					finish();
					Intent homeScreenIntent = new Intent(AepsDmtValidate.this, AepsDmtWithdrawMoney.class);
					startActivity(homeScreenIntent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			});

			// Only the mobile number is passed to the onboarding screen; it goes through the same
			// "aepsvalimob" key that validation uses.
			holder.btnonboarduser.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String usrmob = mlt.getMobileNo();
					SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(contMainabt);
					SharedPreferences.Editor editor1 = sharedPrefs1.edit();
					editor1.putString("aepsvalimob", usrmob);
					editor1.commit();

					finish();
					Intent homeScreenIntent = new Intent(AepsDmtValidate.this, AepsDmtOnboard.class);
					startActivity(homeScreenIntent);
					overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
				}
			});

			holder.btnactiveservice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String usrmob = mlt.getMobileNo();
					String usrcode = mlt.getUserCode();
					String aepsid = mlt.getId();
					// Passes the agent's mobile, user code and Id to the activation form.
					openDialogAciveService(usrmob, usrcode, aepsid);
				}
			});

			holder.btncheckstatus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String usrmob = mlt.getMobileNo();
					String usrcode = mlt.getUserCode();
					String aepsid = mlt.getId();
					// Same three values as activation; the status check reloads the agent list
					// after showing the reply.
					checkStatusActive(usrmob, usrcode, aepsid);
				}
			});

			return vi;
		}

		/**
		 * Caches the row's views in the row's tag, so recycled rows skip the findViewById calls.
		 */
		public class ViewHolder {
			public Button btnactiveservice, btnonboarduser, btncheckstatus, btnwithdrawmoney, btnshowbank, btnaddbank;
			public TextView txtmobileno, txtotpstatus, txtuserstatus, txtusercode, txtservicestatus;
		}
	}
}
