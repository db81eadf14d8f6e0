/*
 * Shows the signed-in user's profile and lets them edit it in a full-screen dialog, using HTTP GET
 * requests to a remote service for states, cities, the profile and the update. The stored user id
 * and password are copied into Apputils before any request, and each request URL is built by
 * filling placeholders in a template. Every request uses one pattern: a thread waits about 300 ms,
 * then posts a message to a Handler created on the UI thread. For states and cities the HTTP call
 * and JSON parsing run in that handler; for the profile fetch and the update, the call runs in the
 * thread and the reply text travels in the message Bundle. The profile view shows state and city
 * names by looking up the profile's ids in the shared state and city lists, so the city lookup can
 * only start once the state list is loaded.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyProfile extends Activity {

	private Button btncmnmenuabt, btncmnhomeabt;
	private TextView textusername, textmobileno, textfirstname, textlastname,
			textemailid, textaddress, textstate, textcity, textcompanyname,
			textaadharno, textpanno, textgstno;

	/**
	 * Holds the parsed profile and is cleared and refilled by each profile fetch; a single Data
	 * object yields one entry. Readers such as the edit dialog copy from every entry in order, so
	 * the last entry wins.
	 */
	private List<MyProfileBean> userprofilelist = new ArrayList<MyProfileBean>();
	/**
	 * The state adapters are given this same list object, so they see its contents directly. Each
	 * state fetch clears it before parsing, so it only ever holds the latest reply's states, or
	 * nothing after a failed reply.
	 */
	private List<MyProfileStateBean> statelist = new ArrayList<MyProfileStateBean>();
	/**
	 * Filled both by the edit dialog's state listener and by doRequestGetCity; each clears it
	 * first, so it holds the cities of whichever state was fetched last.
	 */
	private List<MyProfileCityBean> citylist = new ArrayList<MyProfileCityBean>();

	/**
	 * The profile's city id, assigned only when the edit dialog opens. It is read after the
	 * dialog's city list loads to preselect that city, and it is empty until the dialog has been
	 * opened once.
	 */
	private String CityId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile);

		// Lifting all StrictMode thread checks lets the state and city handlers make their HTTP
		// calls on the UI thread without the platform rejecting them.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		btncmnmenuabt = (Button) findViewById(R.id.btncmnmenuabt);
		btncmnhomeabt = (Button) findViewById(R.id.btncmnhomeabt);

		textusername = (TextView) findViewById(R.id.textusername);
		textmobileno = (TextView) findViewById(R.id.textmobileno);
		textfirstname = (TextView) findViewById(R.id.textfirstname);
		textlastname = (TextView) findViewById(R.id.textlastname);
		textemailid = (TextView) findViewById(R.id.textemailid);
		textaddress = (TextView) findViewById(R.id.textaddress);
		textstate = (TextView) findViewById(R.id.textstate);
		textcity = (TextView) findViewById(R.id.textcity);
		textcompanyname = (TextView) findViewById(R.id.textcompanyname);
		textaadharno = (TextView) findViewById(R.id.textaadharno);
		textpanno = (TextView) findViewById(R.id.textpanno);
		textgstno = (TextView) findViewById(R.id.textgstno);

		SharedPreferences sharedPrefsdd = PreferenceManager
				.getDefaultSharedPreferences(MyProfile.this);
		// The credentials go into Apputils static fields that every request URL reads, so this
		// must run before getState and getProfile. A key that was never saved yields an empty
		// string, and that empty value is sent.
		Apputils.RECHARGE_REQUEST_MOBILENO = (sharedPrefsdd.getString("userid",
				""));
		Apputils.RECHARGE_REQUEST_PIN = (sharedPrefsdd.getString("password",
				""));

		// Load the state list and the user's profile
		getState();
		// Both fetches are asynchronous and may finish in either order. The state handler always
		// calls methodFillProfileData, and the profile handler calls it when a profile was parsed,
		// so the names appear once both lists are present.
		getProfile();

		// Opens the edit dialog. The listener keeps the dialog's widgets as fields so that the
		// nested save, refresh and spinner listeners can reach them; they are rebound each time
		// the dialog opens.
		btncmnmenuabt.setOnClickListener(new OnClickListener() {

			private Spinner spinstate, spincity;
			private EditText edtcompanyname, edtaadhaarno, edtpanno, edtgstno;
			private EditText edtfirstname, edtlastname, edtemailid, edtaddress;
			private TextView edtusername, edtmobileno;

			@Override
			public void onClick(View arg0) {
				// The dialog dims the screen behind it, has no title, fills the screen and is not
				// cancelable, so only Save or Cancel closes it.
				final Dialog viewDialog112 = new Dialog(MyProfile.this);
				viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View dialogView112 = inflater.inflate(R.layout.editmyprofile,
						null);
				viewDialog112.setContentView(dialogView112);

				viewDialog112.setCancelable(false);

				viewDialog112.getWindow().setLayout(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.MATCH_PARENT);

				viewDialog112.show();

				edtusername = (TextView) dialogView112
						.findViewById(R.id.edtusername);
				edtmobileno = (TextView) dialogView112
						.findViewById(R.id.edtmobileno);
				edtfirstname = (EditText) dialogView112
						.findViewById(R.id.edtfirstname);
				edtlastname = (EditText) dialogView112
						.findViewById(R.id.edtlastname);
				edtemailid = (EditText) dialogView112
						.findViewById(R.id.edtemailid);
				edtaddress = (EditText) dialogView112
						.findViewById(R.id.edtaddress);

				spinstate = (Spinner) dialogView112
						.findViewById(R.id.spinstate);
				spincity = (Spinner) dialogView112.findViewById(R.id.spincity);

				edtcompanyname = (EditText) dialogView112
						.findViewById(R.id.edtcompanyname);
				edtaadhaarno = (EditText) dialogView112
						.findViewById(R.id.edtaadhaarno);
				edtpanno = (EditText) dialogView112.findViewById(R.id.edtpanno);
				edtgstno = (EditText) dialogView112.findViewById(R.id.edtgstno);

				final Button btnrefstate = (Button) dialogView112
						.findViewById(R.id.btnrefstate);
				Button btnprofilesave = (Button) dialogView112
						.findViewById(R.id.btnprofilesave);
				Button btnprofilecancel = (Button) dialogView112
						.findViewById(R.id.btnprofilecancel);

				// The adapters wrap the current statelist and citylist as they are when the dialog
				// opens. The city list may still hold the cities loaded for the profile view until
				// the state listener refills it.
				stadapter = new StateAdapter(MyProfile.this, R.layout.spinner,
						statelist);
				spinstate.setAdapter(stadapter);

				ctadapter = new CityAdapter(MyProfile.this, R.layout.spinner,
						citylist);
				spincity.setAdapter(ctadapter);

				// Copies each profile entry into the editable fields, so with several entries the
				// last one is shown. All values come from the last fetch, not from the read-only
				// views.
				if (userprofilelist.size() > 0) {
					for (int i = 0; i < userprofilelist.size(); i++) {
						MyProfileBean mpb = userprofilelist.get(i);
						edtusername.setText(""
								+ userprofilelist.get(i).getUserName());
						edtmobileno.setText(""
								+ userprofilelist.get(i).getMobileNo());
						edtfirstname.setText(""
								+ userprofilelist.get(i).getFirstName());
						edtlastname.setText(""
								+ userprofilelist.get(i).getLastName());
						edtemailid.setText(""
								+ userprofilelist.get(i).getEmailId());
						edtaddress.setText(""
								+ userprofilelist.get(i).getAddress());
						// The trimmed state id is matched against statelist ids ignoring case. The
						// first match is selected; with no match the spinner keeps its default
						// first position.
						String stateid = mpb.getStateId().trim();
						// Stored in the field rather than a local because the city preselection
						// happens later, in the state spinner's handler, after the city list for
						// the selected state has loaded.
						CityId = mpb.getCityId().trim();
						System.out.println("CityId==" + CityId);

						edtcompanyname.setText(""
								+ userprofilelist.get(i).getCompanyName());
						edtaadhaarno.setText(""
								+ userprofilelist.get(i).getAddharNo());
						edtpanno.setText(""
								+ userprofilelist.get(i).getPanNo());
						edtgstno.setText(""
								+ userprofilelist.get(i).getGSTNo());

						for (int j = 0; j < statelist.size(); j++) {
							MyProfileStateBean mpsb = statelist.get(j);
							String stid = mpsb.getId().trim();
							if (stid.equalsIgnoreCase(stateid)) {
								System.out.println("stat spin = " + mpsb.getName());
								spinstate.setSelection(j);
								break;
							}
						}
					}
				}

				// Refetches the state list with the same request as doRequestGetState. It then
				// rebinds the spinner and selects the first state instead of naming the profile's
				// state.
				btnrefstate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						final ProgressDialog progressDialog = ProgressDialog.show(
								MyProfile.this, "Getting State!!!",
								"Please Wait...");
						new Thread() {
							// The Handler is built while the Thread object is constructed, which
							// happens on the UI thread. It is therefore bound to the main looper,
							// and handleMessage runs on the UI thread after run() posts.
							private Handler grpmessageHandler2 = new Handler() {
								@Override
								public void handleMessage(Message grpmsg2) {
									super.handleMessage(grpmsg2);
									switch (grpmsg2.what) {

									case 2:
										statelist.clear();
										String res = "";
										try {
											// The template's placeholders are replaced one by one.
											// replaceAll treats its first argument as a regular
											// expression, and these angle-bracket tokens match
											// themselves literally.
											String parameter = new String(
													"https://service.example/ReCharge/AndroidApi.asmx/statelist?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<ApiAuthKey>");
											parameter = parameter
													.replace(
															"<pinnumber>",
															Apputils.RECHARGE_REQUEST_PIN);
											parameter = parameter
													.replaceAll(
															"<mobile_number>",
															Apputils.RECHARGE_REQUEST_MOBILENO);
											parameter = parameter.replaceAll(
													"<ApiAuthKey>",
													Apputils.getiIMEI(MyProfile.this));
											res = CustomHttpClient
													.executeHttpGet(parameter);
											System.out.println(res);

										} catch (Exception e) {
											e.printStackTrace();
										}

										String status1 = "";
										String msg1 = "";
										String data1 = "";
										if (res != null && !res.equals("")) {
											try {

												// Wrapping the reply in brackets turns a single JSON
												// object into a one-element array. For example,
												// {"Status":"True",...} becomes
												// [{"Status":"True",...}] and gives status1 "True";
												// with several elements, the last one's values are
												// kept.
												res = "[" + res + "]";
												JSONArray ja = new JSONArray(
														res);
												for (int i = 0; i < ja.length(); i++) {
													JSONObject jo = ja.getJSONObject(i);
													status1 = jo.getString(
															"Status").trim();
													msg1 = jo.getString(
															"Message").trim();
													data1 = jo.getString("Data")
															.trim();
												}
												if (status1
														.equalsIgnoreCase("True")) {

													// Data holds a JSON array of objects with Id and
													// Name. One bean is added per element in reply
													// order, and that order becomes the spinner order.
													JSONArray ja1 = new JSONArray(
															data1);
													for (int i = 0; i < ja1
															.length(); i++) {
														MyProfileStateBean mpb = new MyProfileStateBean();
														JSONObject jo = ja1
																.getJSONObject(i);
														String Id = jo.getString(
																"Id").trim();
														String Name = jo
																.getString(
																		"Name")
																.trim();

														mpb.setId(Id);
														mpb.setName(Name);
														statelist.add(mpb);
													}
												} else {
													// A reply whose Status is not "True" shows its
													// Message and leaves statelist empty.
													Toast.makeText(
															MyProfile.this,
															"Error!! " + msg1,
															Toast.LENGTH_LONG)
															.show();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										// Dismissed on every path after parsing, whether the
										// request succeeded, failed or returned no data.
										progressDialog.dismiss();

										// A fresh adapter is set and the first state is selected.
										// That selection reaches the spinner listener, which loads
										// the chosen state's cities and tries to reselect CityId.
										if (statelist.size() > 0) {

											stadapter = new StateAdapter(
													MyProfile.this,
													R.layout.spinner, statelist);
											spinstate.setAdapter(stadapter);
											spinstate.setSelection(0);

										} else {
											Toast.makeText(MyProfile.this,
													"State Data Not Available.",
													Toast.LENGTH_LONG).show();
										}
										break;
									}
								}
							};

							@Override
							public void run() {
								int waited = 0;
								// Waits about 300 ms in three 100 ms sleeps before posting. An
								// interrupt ends the wait early, but the message is still sent.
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

								// The handler only acts on what == 2; this handler never reads the
								// "text" extra.
								grpresp.what = 2;
								String grptext = "done";

								Bundle b = new Bundle();
								b.putString("text", grptext);
								grpresp.setData(b);
								grpmessageHandler2.sendMessage(grpresp);

							}
						}.start();

					}
				});

				// Runs whenever the selected state changes, including selections made in code such
				// as the profile match or the refresh, and loads that state's cities.
				spinstate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(
							android.widget.AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						try {
							int stpos = arg2;
							// arg2 is the adapter position. It indexes statelist directly because
							// the adapter was built over that same list.
							String stidd = statelist.get(stpos).getId();
							System.out.println("onspinner state change=="
									+ statelist.get(arg2).getName());

							final ProgressDialog progressDialog = ProgressDialog
									.show(MyProfile.this, "Getting City!!!",
											"Please Wait...");
							new Thread() {
								private Handler grpmessageHandler2 = new Handler() {
									@Override
									public void handleMessage(Message grpmsg2) {
										super.handleMessage(grpmsg2);
										switch (grpmsg2.what) {

										case 2:
											citylist.clear();
											String res = "";
											try {
												String parameter = new String(
														"https://service.example/ReCharge/AndroidApi.asmx/citylist?MobileNo=<mobile_number>&PinNo=<pinnumber>&StateId=<stid>&ApiAuthKey=<ApiAuthKey>");
												parameter = parameter
														.replace(
																"<pinnumber>",
																Apputils.RECHARGE_REQUEST_PIN);
												parameter = parameter
														.replaceAll(
																"<mobile_number>",
																Apputils.RECHARGE_REQUEST_MOBILENO);
												parameter = parameter
														.replaceAll(
																"<ApiAuthKey>",
																Apputils.getiIMEI(MyProfile.this));
												// The state id taken from the selected bean fills
												// the StateId parameter as it is.
												parameter = parameter
														.replaceAll("<stid>",
																stidd);
												res = CustomHttpClient
														.executeHttpGet(parameter);
												System.out.println(res);

											} catch (Exception e) {
												e.printStackTrace();
											}

											String status1 = "";
											String msg1 = "";
											String data1 = "";
											if (res != null && !res.equals("")) {
												try {

													// Same one-object-to-array wrapping as the state
													// reply: Status, Message and Data come from the last
													// element.
													res = "[" + res + "]";
													JSONArray ja = new JSONArray(
															res);
													for (int i = 0; i < ja
															.length(); i++) {
														JSONObject jo = ja
																.getJSONObject(i);
														status1 = jo.getString(
																"Status").trim();
														msg1 = jo.getString(
																"Message")
																.trim();
														data1 = jo.getString(
																"Data").trim();
													}
													if (status1
															.equalsIgnoreCase("True")) {

														JSONArray ja1 = new JSONArray(
																data1);
														for (int i = 0; i < ja1
																.length(); i++) {
															MyProfileCityBean mpb = new MyProfileCityBean();
															JSONObject jo = ja1
																	.getJSONObject(i);
															String Id = jo
																	.getString(
																			"Id")
																	.trim();
															String Name = jo
																	.getString(
																			"Name")
																	.trim();

															mpb.setId(Id);
															mpb.setName(Name);
															citylist.add(mpb);
														}
													} else {
														Toast.makeText(
																MyProfile.this,
																"Error!! "
																		+ msg1,
																Toast.LENGTH_LONG)
																.show();
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											progressDialog.dismiss();

											// The city spinner is rebound on every path, so a
											// failed reply leaves it empty.
											ctadapter = new CityAdapter(
													MyProfile.this,
													R.layout.spinner, citylist);
											spincity.setAdapter(ctadapter);
											// Walks the cities. Each non-matching id selects
											// position 0, and a match selects its own position and
											// stops, so with no match the first city ends up
											// selected. Example: ids 5, 7, 9 with CityId "7"
											// select 0 at j=0, then 1 at j=1, then stop.
											for (int j = 0; j < citylist.size(); j++) {
												MyProfileCityBean mpsb = citylist
														.get(j);
												String cityidll = mpsb.getId()
														.trim();
												if (CityId
														.equalsIgnoreCase(cityidll)) {
													System.out.println("city =="
															+ mpsb.getName());
													spincity.setSelection(j);

													break;
												} else {
													try {
														spincity.setSelection(0);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
											break;
										}
									}
								};

								@Override
								public void run() {
									int waited = 0;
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
									String grptext = "done";

									Bundle b = new Bundle();
									b.putString("text", grptext);
									grpresp.setData(b);
									grpmessageHandler2.sendMessage(grpresp);

								}
							}.start();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onNothingSelected(
							android.widget.AdapterView<?> arg0) {

					}
				});

				btnprofilesave.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String un = edtusername.getText().toString().trim();
						String unmo = edtmobileno.getText().toString().trim();
						String unfst = edtfirstname.getText().toString().trim();
						String unlst = edtlastname.getText().toString().trim();
						String uneml = edtemailid.getText().toString().trim();
						String unads = edtaddress.getText().toString().trim();
						int stpos = spinstate.getSelectedItemPosition();
						int ctpos = spincity.getSelectedItemPosition();
						String uncom = edtcompanyname.getText().toString().trim();
						String unadh = edtaadhaarno.getText().toString().trim();
						String unpan = edtpanno.getText().toString().trim();
						String ungst = edtgstno.getText().toString().trim();

						// Only lengths are checked after trimming: the Aadhaar number needs
						// exactly 12 characters and the PAN exactly 10. On failure a toast is
						// shown and the dialog stays open with its input.
						int aadharLen = unadh.length();
						if (aadharLen != 12) {
							Toast.makeText(MyProfile.this,
									"Invalid Aadhaar No.", Toast.LENGTH_LONG)
									.show();
							return;

						}
						int panLen = unpan.length();
						if (panLen != 10) {
							Toast.makeText(MyProfile.this, "Invalid PAN No.",
									Toast.LENGTH_LONG).show();
							return;
						}
						// Ids stay empty when a list is empty. A spinner with no selection reports
						// position -1; the resulting index error is caught, which also leaves the
						// id empty.
						String sttidd = "";
						String cttidd = "";

						try {
							if (statelist.size() > 0) {
								sttidd = statelist.get(stpos).getId();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						try {
							if (citylist.size() > 0) {
								cttidd = citylist.get(ctpos).getId();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// Final copies let the anonymous thread capture the chosen ids.
						final String stidfnl = sttidd;
						final String ctidfnl = cttidd;

						try {
							final ProgressDialog progressDialog = ProgressDialog
									.show(MyProfile.this, "Sending Request!!!",
											"Please Wait...");
							// Unlike the state and city fetches, the update request runs in run()
							// on the background thread; the handler only reports the reply and
							// reloads.
							new Thread() {
								private Handler grpmessageHandler2 = new Handler() {
									@Override
									public void handleMessage(Message grpmsg2) {
										super.handleMessage(grpmsg2);
										switch (grpmsg2.what) {

										case 2:
											// "text" carries either the server's raw reply or the
											// error message set in run(), and it is shown to the
											// user as is.
											String res = grpmsg2.getData().getString("text");

											progressDialog.dismiss();
											Toast.makeText(MyProfile.this,
													"" + res,
													Toast.LENGTH_LONG).show();

											// Reload states and the updated profile
											getState();
											getProfile();
											break;
										}
									}
								};

								@Override
								public void run() {
									int waited = 0;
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
									// Starts empty, then holds the server reply, or the fixed
									// error message if building or sending the request throws.
									String grptext = "";
									try {
										String parameter = new String(
												"https://service.example/ReCharge/AndroidApi.asmx/UpdateUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>&UserName=<usrnm>&PhoneNo=<usrmob>&FirstName=<usrfirstnm>&LastName=<usrlastnm>&Email=<email>&PinNumber=<usrpin>&Address=<usraddress>&CompanyName=<usrcompany>&AddharNo=<usraadhaar>&PanNo=<usrpan>&GSTNo=<usrgst>&StateId=<stid>&CityId=<ctid>&ApiAuthKey=<ApiAuthKey>");
										parameter = parameter
												.replace(
														"<pinnumber>",
														Apputils.RECHARGE_REQUEST_PIN);
										parameter = parameter
												.replaceAll(
														"<mobile_number>",
														Apputils.RECHARGE_REQUEST_MOBILENO);
										parameter = parameter
												.replaceAll(
														"<ApiAuthKey>",
														Apputils.getiIMEI(MyProfile.this));
										// User-entered values are form-encoded with URLEncoder
										// before insertion, so spaces become '+' and reserved
										// characters are percent-escaped. For example, "New Delhi"
										// becomes "New+Delhi".
										parameter = parameter
												.replaceAll("<usrnm>",
														URLEncoder
																.encode(un));
										parameter = parameter
												.replaceAll("<usrmob>",
														URLEncoder
																.encode(unmo));
										parameter = parameter.replaceAll(
												"<usrfirstnm>",
												URLEncoder.encode(unfst));
										parameter = parameter.replaceAll(
												"<usrlastnm>",
												URLEncoder.encode(unlst));
										parameter = parameter.replaceAll(
												"<email>",
												URLEncoder.encode(uneml));
										// PinNumber is not a form field: it comes from the first
										// loaded profile entry. With no profile loaded, an empty
										// value is sent.
										if (userprofilelist.size() > 0) {
											for (int i = 0; i < userprofilelist
													.size(); i++) {
												parameter = parameter
														.replaceAll(
																"<usrpin>",
																URLEncoder
																		.encode(userprofilelist
																				.get(0)
																				.getPinNumber()));
											}
										} else {
											parameter = parameter
													.replaceAll(
															"<usrpin>",
															URLEncoder
																	.encode(""));
										}
										parameter = parameter
												.replaceAll(
														"<usraddress>",
														URLEncoder
																.encode(unads));
										parameter = parameter
												.replaceAll(
														"<usrcompany>",
														URLEncoder
																.encode(uncom));
										parameter = parameter
												.replaceAll(
														"<usraadhaar>",
														URLEncoder
																.encode(unadh));
										parameter = parameter.replaceAll(
												"<usrpan>",
												URLEncoder.encode(unpan));
										parameter = parameter.replaceAll(
												"<usrgst>",
												URLEncoder.encode(ungst));
										// Either id may be an empty string here, in which case
										// StateId or CityId is sent empty.
										parameter = parameter
												.replaceAll("<stid>",
														URLEncoder
																.encode(stidfnl));
										parameter = parameter
												.replaceAll("<ctid>",
														URLEncoder
																.encode(ctidfnl));

										grptext = CustomHttpClient
												.executeHttpGet(parameter);
										System.out.println(grptext);

									} catch (Exception e) {
										e.printStackTrace();
										grptext = "Error to send edit request. Pls try again.";
									}

									Bundle b = new Bundle();
									b.putString("text", grptext);
									grpresp.setData(b);
									grpmessageHandler2.sendMessage(grpresp);

								}
							}.start();

						} catch (Exception e1) {
							Toast.makeText(MyProfile.this,
									"Error to send edit request. Pls try again.",
									Toast.LENGTH_LONG).show();
							e1.printStackTrace();
						}
						// The dialog closes as soon as the thread starts, before the reply
						// arrives. The outcome then appears as a toast over the profile screen,
						// followed by the reload.
						viewDialog112.dismiss();
					}
				});

				// Closes the dialog without sending anything; the read-only profile views keep
				// their current values.
				btnprofilecancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						viewDialog112.dismiss();
					}
				});

			}
		});

		// Reloads states and the profile, which refreshes every read-only field through
		// methodFillProfileData.
		btncmnhomeabt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getState();
				getProfile();
			}
		});

	}

	/**
	 * Logs and swallows any exception from starting the city request, so the fill path needs no
	 * handling of its own.
	 */
	private void getCity(String stateid, String cityid) {
		try {
			doRequestGetCity(stateid, cityid);
		} catch (Exception e) {
			System.out.println("error to get city dorequest=========");
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the cities of stateid and refills citylist, then shows in textcity the name whose id
	 * matches cityid. The progress dialog stays up until the handler finishes parsing.
	 */
	private void doRequestGetCity(final String stateid, final String cityid)
			throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(
				MyProfile.this, "Getting City!!!", "Please Wait...");
		new Thread() {
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {

					case 2:
						citylist.clear();
						String res = "";
						try {
							String parameter = new String(
									"https://service.example/ReCharge/AndroidApi.asmx/citylist?MobileNo=<mobile_number>&PinNo=<pinnumber>&StateId=<stid>&ApiAuthKey=<ApiAuthKey>");
							parameter = parameter.replace("<pinnumber>",
									Apputils.RECHARGE_REQUEST_PIN);
							parameter = parameter.replaceAll(
									"<mobile_number>",
									Apputils.RECHARGE_REQUEST_MOBILENO);
							parameter = parameter.replaceAll("<ApiAuthKey>",
									Apputils.getiIMEI(MyProfile.this));
							// stateid comes from the profile as trimmed text and fills StateId as
							// it is.
							parameter = parameter.replaceAll("<stid>", stateid);
							res = CustomHttpClient.executeHttpGet(parameter);
							System.out.println(res);

						} catch (Exception e) {
							e.printStackTrace();
						}

						String status1 = "";
						String msg1 = "";
						String data1 = "";
						if (res != null && !res.equals("")) {
							try {

								// Same wrapping as the other replies: the last element's Status,
								// Message and Data are used.
								res = "[" + res + "]";
								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									status1 = jo.getString("Status").trim();
									msg1 = jo.getString("Message").trim();
									data1 = jo.getString("Data").trim();
								}
								if (status1.equalsIgnoreCase("True")) {

									JSONArray ja1 = new JSONArray(data1);
									for (int i = 0; i < ja1.length(); i++) {
										MyProfileCityBean mpb = new MyProfileCityBean();
										JSONObject jo = ja1.getJSONObject(i);
										String Id = jo.getString("Id").trim();
										String Name = jo.getString("Name")
												.trim();

										mpb.setId(Id);
										mpb.setName(Name);
										citylist.add(mpb);
									}
								} else {
									Toast.makeText(MyProfile.this,
											"Error!! " + msg1,
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						progressDialog.dismiss();

						// With cities loaded but no id matching cityid, textcity keeps the empty
						// text set by methodFillProfileData.
						if (citylist.size() > 0) {

							for (int j = 0; j < citylist.size(); j++) {
								MyProfileCityBean mpsb = citylist.get(j);
								String cityidll = mpsb.getId().trim();
								// Both ids are trimmed and compared ignoring case, so "7" matches
								// " 7 ".
								if (cityid.equalsIgnoreCase(cityidll)) {
									String citynm = mpsb.getName().trim();
									System.out.println(citynm + "==" + cityid
											+ "==" + cityidll);
									textcity.setText("" + citynm);
									break;
								}
							}
						} else {
							Toast.makeText(MyProfile.this,
									"City Data Not Available.",
									Toast.LENGTH_LONG).show();
							// A failed or empty reply shows a toast and blanks the city name.
							textcity.setText("");
						}
						break;
					}
				}
			};

			@Override
			public void run() {
				int waited = 0;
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
				String grptext = "done";

				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);

			}
		}.start();
	}

	/**
	 * Logs and swallows any exception from starting the state request.
	 */
	private void getState() {
		try {
			doRequestGetState();
		} catch (Exception e) {
			System.out.println("error to get state dorequest=========");
			e.printStackTrace();
		}

	}

	/**
	 * Loads statelist for the profile view. On completion it calls methodFillProfileData so that a
	 * profile which arrived first gets its state and city named.
	 */
	private void doRequestGetState() throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(
				MyProfile.this, "Getting State!!!", "Please Wait...");
		new Thread() {
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {

					case 2:
						statelist.clear();
						String res = "";
						try {
							String parameter = new String(
									"https://service.example/ReCharge/AndroidApi.asmx/statelist?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<ApiAuthKey>");
							// Here the pin is URL-encoded before insertion, so characters such as
							// '&' or spaces in it do not split the query.
							parameter = parameter.replace("<pinnumber>",
									URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
							parameter = parameter.replaceAll(
									"<mobile_number>",
									Apputils.RECHARGE_REQUEST_MOBILENO);
							parameter = parameter.replaceAll("<ApiAuthKey>",
									Apputils.getiIMEI(MyProfile.this));
							res = CustomHttpClient.executeHttpGet(parameter);
							System.out.println(res);

						} catch (Exception e) {
							e.printStackTrace();
						}

						String status1 = "";
						String msg1 = "";
						String data1 = "";
						if (res != null && !res.equals("")) {
							try {

								res = "[" + res + "]";
								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									status1 = jo.getString("Status").trim();
									msg1 = jo.getString("Message").trim();
									data1 = jo.getString("Data").trim();
								}
								if (status1.equalsIgnoreCase("True")) {

									JSONArray ja1 = new JSONArray(data1);
									for (int i = 0; i < ja1.length(); i++) {
										MyProfileStateBean mpb = new MyProfileStateBean();
										JSONObject jo = ja1.getJSONObject(i);
										String Id = jo.getString("Id").trim();
										String Name = jo.getString("Name")
												.trim();

										mpb.setId(Id);
										mpb.setName(Name);
										statelist.add(mpb);
									}
								} else {
									Toast.makeText(MyProfile.this,
											"Error!! " + msg1,
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						progressDialog.dismiss();

						// An empty list only warns. If a profile is loaded, the fill below still
						// runs and leaves the state and city text blank.
						if (statelist.size() <= 0) {
							Toast.makeText(MyProfile.this,
									"State Data Not Available.",
									Toast.LENGTH_LONG).show();
						}
						// The profile may have arrived first; name its state and city now
						methodFillProfileData();
						break;
					}
				}
			};

			@Override
			public void run() {
				int waited = 0;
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
				String grptext = "done";

				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);

			}
		}.start();
	}

	/**
	 * Logs and swallows any exception from starting the profile request.
	 */
	private void getProfile() {
		try {
			doRequestGetProfile();
		} catch (Exception e) {
			System.out.println("error to get profile dorequest=========");
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the profile. The HTTP call runs in run() off the UI thread, and the handler parses
	 * the reply into userprofilelist, then fills the screen.
	 */
	private void doRequestGetProfile() throws Exception {
		final ProgressDialog progressDialog = ProgressDialog.show(
				MyProfile.this, "Getting Profile!!!", "Please Wait...");
		new Thread() {
			private Handler grpmessageHandler2 = new Handler() {
				@Override
				public void handleMessage(Message grpmsg2) {
					super.handleMessage(grpmsg2);
					switch (grpmsg2.what) {

					case 2:
						userprofilelist.clear();
						// This is the raw reply passed from run(). It is empty when the request
						// threw, and then the list stays empty and the "Profile Data Not
						// Available." toast appears.
						String res = grpmsg2.getData().getString("text");

						String status1 = "";
						String msg1 = "";
						String data1 = "";
						if (res != null && !res.equals("")) {
							try {

								res = "[" + res + "]";
								JSONArray ja = new JSONArray(res);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									status1 = jo.getString("Status").trim();
									msg1 = jo.getString("Message").trim();
									data1 = jo.getString("Data").trim();
								}
								if (status1.equalsIgnoreCase("True")) {
									// Data holds one object's JSON text here, not an array, so the
									// brackets turn it into a one-element array that the loop
									// below can walk.
									data1 = "[" + data1 + "]";
									JSONArray ja1 = new JSONArray(data1);
									for (int i = 0; i < ja1.length(); i++) {
										MyProfileBean mpb = new MyProfileBean();
										JSONObject jo = ja1.getJSONObject(i);

										// Each field is read in its own try block, so a missing
										// key leaves just that field empty instead of losing the
										// whole record.
										String UserId = "";
										try {
											UserId = jo.getString("UserId")
													.trim();
										} catch (Exception e) {

										}
										String UserName = "";
										try {
											UserName = jo.getString("UserName")
													.trim();
										} catch (Exception e) {

										}
										String FirstName = "";
										try {
											FirstName = jo.getString(
													"FirstName").trim();
										} catch (Exception e) {

										}
										String LastName = "";
										try {
											LastName = jo.getString("LastName")
													.trim();
										} catch (Exception e) {

										}
										String Email = "";
										try {
											Email = jo.getString("Email")
													.trim();
										} catch (Exception e) {

										}
										String MobileNo = "";
										try {
											MobileNo = jo.getString("MobileNo")
													.trim();
										} catch (Exception e) {

										}
										String CompanyName = "";
										try {
											CompanyName = jo.getString(
													"CompanyName").trim();
										} catch (Exception e) {

										}
										String Address = "";
										try {
											Address = jo.getString("Address")
													.trim();
										} catch (Exception e) {

										}
										String AddharNo = "";
										try {
											AddharNo = jo
													.getString("AddharNo")
													.trim();
										} catch (Exception e) {

										}
										String PanNo = "";
										try {
											PanNo = jo.getString("PanNo")
													.trim();
										} catch (Exception e) {

										}
										String GSTNo = "";
										try {
											GSTNo = jo.getString("GSTNo")
													.trim();
										} catch (Exception e) {

										}
										String PinNumber = "";
										try {
											PinNumber = jo.getString(
													"PinNumber").trim();
										} catch (Exception e) {

										}
										String StateId = "";
										try {
											StateId = jo.getString("StateId")
													.trim();
										} catch (Exception e) {

										}
										// This local shadows the CityId field, so parsing the
										// profile leaves the field unchanged; the field is only
										// set when the edit dialog opens.
										String CityId = "";
										try {
											CityId = jo.getString("CityId")
													.trim();
										} catch (Exception e) {

										}

										mpb.setUserId(UserId);
										mpb.setUserName(UserName);
										mpb.setFirstName(FirstName);
										mpb.setLastName(LastName);
										mpb.setEmailId(Email);
										mpb.setMobileNo(MobileNo);
										mpb.setCompanyName(CompanyName);
										mpb.setAddress(Address);
										mpb.setAddharNo(AddharNo);
										mpb.setPanNo(PanNo);
										mpb.setGSTNo(GSTNo);
										mpb.setPinNumber(PinNumber);
										mpb.setStateId(StateId);
										mpb.setCityId(CityId);
										userprofilelist.add(mpb);
									}
								} else {
									Toast.makeText(MyProfile.this,
											"Error!! " + msg1,
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						progressDialog.dismiss();

						// The fill needs the profile; it also names the state only when statelist
						// is already loaded, otherwise the state handler names it later.
						if (userprofilelist.size() > 0) {
							methodFillProfileData();
						} else {
							Toast.makeText(MyProfile.this,
									"Profile Data Not Available.",
									Toast.LENGTH_LONG).show();
						}
						break;
					}
				}
			};

			@Override
			public void run() {
				int waited = 0;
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
				// Stays empty if building or sending the request throws, which makes the handler
				// skip parsing.
				String grptext = "";
				try {
					String parameter = new String(
							"https://service.example/ReCharge/AndroidApi.asmx/GetUserInfo?MobileNo=<mobile_number>&PinNo=<pinnumber>&ApiAuthKey=<ApiAuthKey>");
					parameter = parameter.replace("<pinnumber>",
							URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
					parameter = parameter.replaceAll(
							"<mobile_number>",
							Apputils.RECHARGE_REQUEST_MOBILENO);
					parameter = parameter.replaceAll("<ApiAuthKey>",
							Apputils.getiIMEI(MyProfile.this));
					grptext = CustomHttpClient.executeHttpGet(parameter);

				} catch (Exception e) {
					e.printStackTrace();
				}

				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				grpmessageHandler2.sendMessage(grpresp);

			}
		}.start();
	}

	/**
	 * Adapter of the edit dialog's state spinner, replaced each time the dialog opens or its state
	 * list is refreshed.
	 */
	protected StateAdapter stadapter;

	/**
	 * Adapter of the edit dialog's city spinner, replaced each time the dialog opens or a state's
	 * cities finish loading.
	 */
	protected CityAdapter ctadapter;

	/**
	 * Copies each profile entry into the read-only views and resolves the state name by id in
	 * statelist. On a match it starts the city lookup, which fills textcity asynchronously. With
	 * an empty profile list it changes nothing.
	 */
	private void methodFillProfileData() {
		if (userprofilelist.size() > 0) {
			for (int i = 0; i < userprofilelist.size(); i++) {
				MyProfileBean mpb = userprofilelist.get(i);
				textusername.setText("" + userprofilelist.get(i).getUserName());
				textmobileno.setText("" + userprofilelist.get(i).getMobileNo());
				textfirstname
						.setText("" + userprofilelist.get(i).getFirstName());
				textlastname.setText("" + userprofilelist.get(i).getLastName());
				textemailid.setText("" + userprofilelist.get(i).getEmailId());
				textaddress.setText("" + userprofilelist.get(i).getAddress());
				String stateid = mpb.getStateId().trim();
				String cityid = mpb.getCityId().trim();

				textcompanyname.setText(""
						+ userprofilelist.get(i).getCompanyName());
				textaadharno.setText("" + userprofilelist.get(i).getAddharNo());
				textpanno.setText("" + userprofilelist.get(i).getPanNo());
				textgstno.setText("" + userprofilelist.get(i).getGSTNo());

				// Cleared first so that names from an earlier fill do not remain when no state
				// matches or the city lookup finds nothing.
				textstate.setText("");
				textcity.setText("");
				if (statelist.size() > 0) {
					for (int j = 0; j < statelist.size(); j++) {
						MyProfileStateBean mpsb = statelist.get(j);
						String stateidll = mpsb.getId().trim();
						if (stateid.equalsIgnoreCase(stateidll)) {
							String statenm = mpsb.getName().trim();
							textstate.setText("" + statenm);

							// Each state match starts a network city lookup. When both fetches
							// call this method with both lists loaded, two lookups run and the
							// later reply sets the text last.
							getCity(stateid, cityid);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Shows state names in the spinner. The closed spinner uses the constructor's layout restyled
	 * in black; the open list uses the spinnerwhite row. data is the same list passed in, the
	 * activity's statelist.
	 */
	public class StateAdapter extends ArrayAdapter<MyProfileStateBean> {
		private Context activity;
		private List<MyProfileStateBean> data;
		LayoutInflater inflater;

		public StateAdapter(Context context, int textViewResourceId,
				List<MyProfileStateBean> values) {
			super(context, textViewResourceId, values);

			activity = context;
			data = values;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super.getView inflates the layout given to the constructor and binds it as a
			// TextView, so that layout's root must be a TextView for the cast to hold.
			TextView v = (TextView) super.getView(position, convertView, parent);
			v.setPadding(0, 5, 0, 5);
			v.setTextColor(Color.parseColor("#000000"));
			// The text is replaced with the trimmed name, so the bean's toString is never shown.
			v.setText(""  + data.get(position).getName().trim());
			return v;
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			// A new spinnerwhite row is inflated on every call, and convertView is ignored; the
			// label is the row's spinnerTargetwht view.
			View row = inflater.inflate(R.layout.spinnerwhite, parent, false);
			MyProfileStateBean tempValues = data.get(position);
			TextView label = (TextView) row.findViewById(R.id.spinnerTargetwht);
			label.setText(tempValues.getName().trim());
			return row;
		}
	}

	/**
	 * Shows city names and works like StateAdapter: the closed view is the constructor's layout in
	 * black, the open rows are spinnerwhite, and data is the activity's citylist.
	 */
	public class CityAdapter extends ArrayAdapter<MyProfileCityBean> {
		private Context activity;
		private List<MyProfileCityBean> data;
		LayoutInflater inflater;

		public CityAdapter(Context context, int textViewResourceId,
				List<MyProfileCityBean> values) {
			super(context, textViewResourceId, values);

			activity = context;
			data = values;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Needs the constructor's layout to have a TextView root, the same as StateAdapter.
			TextView v = (TextView) super.getView(position, convertView, parent);
			v.setPadding(0, 5, 0, 5);
			v.setTextColor(Color.parseColor("#000000"));
			v.setText("" + data.get(position).getName().trim());
			return v;
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			// Inflates a fresh spinnerwhite row per call and shows the trimmed city name.
			View row = inflater.inflate(R.layout.spinnerwhite, parent, false);
			MyProfileCityBean tempValues = data.get(position);
			TextView label = (TextView) row.findViewById(R.id.spinnerTargetwht);
			label.setText(tempValues.getName().trim());
			return row;
		}
	}

	/**
	 * Back finishes this screen and then starts MainActivity as a new activity, instead of only
	 * returning to the previous screen.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Intent inten = new Intent(MyProfile.this, MainActivity.class);
		startActivity(inten);
	}

}
