/*
 * Shows a statement of transactions between two dates. Two date fields open date-picker dialogs
 * that write yyyy-MM-dd text back into them. The submit button checks both fields and fills a
 * request URL with the stored credentials, the device key and the dates. It then runs
 * JSONAsyncTask, which downloads a JSON array off the main thread and turns each element into a
 * ModelClassFOSstatements. When the task finishes, the list view is bound to a new adapter over
 * that list, and a toast reports an empty result or a failure.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FOSstatementsActivity extends Activity {

	/**
	 * Static context set in onCreate; the submit handler uses it as the context for its validation
	 * toasts.
	 */
	static Context cont;
	LazyAdapterFosStatementsGridView adapter;
	/**
	 * Replaced with a fresh list at the start of each background fetch and read in onPostExecute
	 * once that fetch has finished.
	 */
	private LinkedList<ModelClassFOSstatements> fos_stmt = new LinkedList<ModelClassFOSstatements>();
	private EditText edtStartDT, edtEndDT;
	ListView lazyList;
	private Button btnSubmit;
	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	String startDT = df.format(c.getTime());
	Calendar c01 = Calendar.getInstance();
	SimpleDateFormat df01 = new SimpleDateFormat("yyyy-MM-dd");
	String endDT = df01.format(c01.getTime());

	// Variables for start date picker
	private int pYear;
	/**
	 * Start picker state: seeds the start dialog when it is created and is overwritten with each
	 * date the user picks.
	 */
	private int pMonth;
	private int pDay;

	// Variables for end date picker
	private int pYear1;
	/**
	 * Same role as pYear/pMonth/pDay, for the end-date dialog.
	 */
	private int pMonth1;
	private int pDay1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fosstatement);
		cont = this;

		// On API levels above 9 the thread policy is set to permit everything, so StrictMode does
		// not flag disk or network work on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		lazyList = (ListView) findViewById(R.id.lazyList);
		edtStartDT = (EditText) findViewById(R.id.edtStartDT);
		edtEndDT = (EditText) findViewById(R.id.edtEndDT);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);

		// Start Date Picker Controls
		TimeZone timeZone = TimeZone.getTimeZone("GMT+5:30");

		// The pickers open on today's date at a fixed +5:30 offset, not in the device's default
		// time zone.
		Calendar cal = Calendar.getInstance(timeZone);

		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH);

		// End Date Picker Controls
		pYear1 = cal.get(Calendar.YEAR);
		pMonth1 = cal.get(Calendar.MONTH);
		pDay1 = cal.get(Calendar.DAY_OF_MONTH);

		SharedPreferences sharedPrefsdd = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Credentials are copied from default shared preferences into Apputils statics, defaulting
		// to "" when absent; the submit handler reads them back when it builds the URL.
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid",
				"");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password", "");

		edtStartDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(1);
			}
		});

		edtEndDT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(2);
			}
		});

		// Start DT
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Both fields start with today's date in the default time zone, so submit can pass
		// validation without the user ever opening a picker.
		String date = df.format(Calendar.getInstance().getTime());
		System.out.println("start DTTTTT" + date);
		edtStartDT.setText("" + date);
		edtEndDT.setText("" + date);

		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String startdt = edtStartDT.getText().toString().trim();
				String enddt = edtEndDT.getText().toString().trim();

				// Only length is checked: an empty or one-character field is rejected, for example
				// "" has length 0 and shows the toast. The format and whether start comes before
				// end are not checked here.
				if (startdt.length() <= 1) {
					Toast.makeText(cont, "Invalid Start Date", Toast.LENGTH_LONG).show();
				} else if (enddt.length() <= 1) {
					Toast.makeText(cont, "Invalid End Date", Toast.LENGTH_LONG).show();
				} else {
					String FOS_Stmt = "https://payments-portal.example/ReCharge/APIAndroid.aspx?Mob=<mobileno>&pin=<pinnumber>&StartDate=<startdt>&EndDate=<enddt>&Cmd=FosStatement&source=ANDROID&ApiAuthKey=<ApiAuthKey>";
					// Each angle-bracket placeholder is replaced with literal text. The ApiAuthKey
					// value comes from Apputils.getiIMEI for this activity.
					FOS_Stmt = FOS_Stmt.replace("<mobileno>",Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pinnumber>",Apputils.RECHARGE_REQUEST_PIN).replace("<ApiAuthKey>", Apputils.getiIMEI(FOSstatementsActivity.this)).replace("<startdt>",startdt).replace("<enddt>", enddt);

					System.out.println("FOS_Statement request-->" + startdt + " to " + enddt);
					// The task runs asynchronously, so this handler returns at once and the list
					// is only refreshed in onPostExecute.
					new JSONAsyncTask().execute(new String[] { FOS_Stmt });
				}
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			System.out.println("=========case dialog start date-------");
			return new DatePickerDialog(this, pDateSetListener, pYear, pMonth,
					pDay);

		case 2:
			System.out.println("=========case dialog end date-------");
			return new DatePickerDialog(this, pDateSetListener1, pYear1,
					pMonth1, pDay1);
		}
		return null;
	}

	/**
	 * Listener for the start dialog. It stores the picked date and writes it into edtStartDT.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// date picker action listener
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplay();
			String mth = "";
			// DatePicker months are zero-based, so one is added and a "0" is prefixed below ten.
			// For example, monthOfYear 2 with dayOfMonth 5 yields "03" and "05", giving
			// year-03-05.
			if ((pMonth + 1) < 10) {
				mth = "0";
			}
			String dth = "";
			if (pDay < 10) {
				dth = "0";
			}
			StringBuilder date = new StringBuilder().append(pYear).append("-")
					.append(mth + (pMonth + 1)).append("-").append(dth + pDay);
			edtStartDT.setText(date.toString());
			System.out.println("Start Date Picker==" + date.toString());
		}

		// Builds the same zero-padded yyyy-MM-dd text from pYear/pMonth/pDay and sets it on
		// edtStartDT.
		private void updateDisplay() {
			String mth = "";
			if ((pMonth + 1) < 10) {
				mth = "0";
			}
			String dth = "";
			if (pDay < 10) {
				dth = "0";
			}
			StringBuilder date = new StringBuilder().append(pYear).append("-")
					.append(mth + (pMonth + 1)).append("-").append(dth + pDay);
			edtStartDT.setText(date.toString());
			System.out.println("Start Date Picker==Update===" + date.toString());
		}
	};

	/**
	 * Listener for the end dialog. It mirrors pDateSetListener but uses the pYear1/pMonth1/pDay1
	 * fields and writes to edtEndDT.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		// date picker action listener
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			pYear1 = year;
			pMonth1 = monthOfYear;
			pDay1 = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplay1();
			String mth = "";
			if ((pMonth1 + 1) < 10) {
				mth = "0";
			}
			String dth = "";
			if (pDay1 < 10) {
				dth = "0";
			}
			StringBuilder date = new StringBuilder().append(pYear1).append("-")
					.append(mth + (pMonth1 + 1)).append("-").append(dth + pDay1);
			edtEndDT.setText(date.toString());
			System.out.println("End Date Picker==" + date.toString());
		}

		private void updateDisplay1() {
			String mth = "";
			if ((pMonth1 + 1) < 10) {
				mth = "0";
			}
			String dth = "";
			if (pDay1 < 10) {
				dth = "0";
			}
			StringBuilder date = new StringBuilder().append(pYear1).append("-")
					.append(mth + (pMonth1 + 1)).append("-").append(dth + pDay1);
			edtEndDT.setText(date.toString());
			System.out.println("End Date Picker==Update===" + date.toString());
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and starts MainActivity. Returning true consumes the key so
		// the default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent inte = new Intent(FOSstatementsActivity.this, MainActivity.class);
			startActivity(inte);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			// Home finishes the activity and sends the task to the background, again consuming the
			// event.
			finish();
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches and parses the statement. onPreExecute and onPostExecute run on the UI thread, while
	 * doInBackground does the network and JSON work.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Created together with the task object, which happens on the UI thread in the submit
		 * handler, and shown before the background work starts.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				FOSstatementsActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				try {
					// A fresh list is assigned before the request, so rows from an earlier search
					// never mix with this one.
					fos_stmt = new LinkedList<ModelClassFOSstatements>();

					String data = CustomHttpClient.executeHttpGet(params[0]);
					System.out.println("Line===>" + data);

					// The response must be a top-level JSON array. An object, or text that is not
					// JSON, throws JSONException and the task reports failure.
					JSONArray jarray = new JSONArray(data);

					System.out.println("length is: " + jarray.length());

					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jo = jarray.getJSONObject(i);

						System.out.println("location at: " + i);

						ModelClassFOSstatements pstMessage = new ModelClassFOSstatements();

						// Each field is read in its own try block, so a missing or wrongly typed
						// key only falls back to a default (0, 0.0 or "") for that field. The rest
						// of the row is still kept.
						try {
							pstMessage.setId(jo.getInt("Id"));
						} catch (Exception e) {
							pstMessage.setId(0);
						}

						try {
							pstMessage.setCreateDate(jo.getString("CreateDate"));
						} catch (Exception e) {
							// A missing CreateDate gets this fixed placeholder string in place of
							// a real date.
							pstMessage.setCreateDate("(1234567654324+530)");
						}

						try {
							pstMessage.setRemark(jo.getString("Remark"));
						} catch (Exception e) {
							pstMessage.setRemark("");
						}

						try {
							pstMessage.setType(jo.getString("Type"));
						} catch (Exception e) {
							pstMessage.setType("");
						}

						try {
							pstMessage.setPaymentTypeId(jo
									.getInt("PaymentTypeId"));
						} catch (Exception e) {
							pstMessage.setPaymentTypeId(0);
						}

						try {
							pstMessage.setPaymentType(jo.getString("PaymentType"));
						} catch (Exception e) {
							pstMessage.setPaymentType("");
						}

						try {
							pstMessage.setAmount(jo.getDouble("Amount"));
						} catch (Exception e) {
							pstMessage.setAmount(0.0);
						}

						try {
							pstMessage.setUserAmount(jo.getDouble("UserAmount"));
						} catch (Exception e) {
							pstMessage.setUserAmount(0.0);
						}

						try {
							pstMessage.setUserName(jo.getString("UserName"));
						} catch (Exception e) {
							pstMessage.setUserName("");
						}

						try {
							pstMessage.setTransactionType(jo
									.getInt("TransactionType"));
						} catch (Exception e) {
							pstMessage.setTransactionType(0);
						}

						try {
							pstMessage.setRechargeId(jo.getInt("RechargeId"));
						} catch (Exception e) {
							pstMessage.setRechargeId(0);
						}

						try {
							pstMessage.setPayTrfId(jo.getInt("PayTrfId"));
						} catch (Exception e) {
							pstMessage.setPayTrfId(0);
						}

						try {
							pstMessage.setRechargeInfo(jo
									.getString("RechargeInfo"));
						} catch (Exception e) {
							pstMessage.setRechargeInfo("");
						}

						try {
							pstMessage.setPayTransferInfo(jo
									.getString("PayTransferInfo"));
						} catch (Exception e) {
							pstMessage.setPayTransferInfo("");
						}

						try {
							pstMessage.setMobileNo(jo.getString("MobileNo"));
						} catch (Exception e) {
							pstMessage.setMobileNo("");
						}

						try {
							pstMessage.setPOSName(jo.getString("POSName"));
						} catch (Exception e) {
							pstMessage.setPOSName("");
						}

						try {
							pstMessage.setOpeningBal(jo.getDouble("OpeningBal"));
						} catch (Exception e) {
							pstMessage.setOpeningBal(0.0);
						}

						try {
							pstMessage.setDifference(jo.getDouble("difference"));
						} catch (Exception e) {
							pstMessage.setDifference(0.0);
						}

						fos_stmt.add(pstMessage);
					}
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				} catch (JSONException e) {
					e.printStackTrace();
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The adapter is rebuilt every time, even on failure, so the list shows whatever
			// fos_stmt holds: empty, partial or complete.
			progressDialog.dismiss();

			adapter = new LazyAdapterFosStatementsGridView(FOSstatementsActivity.this, fos_stmt);
			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			// Success with zero rows shows "No Data Found". Failure shows the server error toast
			// instead, and success with rows shows no toast.
			if (result && fos_stmt.size() <= 0) {
				Toast.makeText(getApplication(),"No Data Found between Selected Dates..!",Toast.LENGTH_LONG).show();
			}

			if (!result) {
				Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
		}
	}

}
