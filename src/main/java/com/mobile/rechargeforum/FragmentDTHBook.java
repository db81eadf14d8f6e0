/*
 * Collects a booking for a customer and sends it as form POSTs to the server's APIAndroid.aspx
 * endpoint. On creation, a worker thread fetches providers (Cmd "DSM") into listdp, and the
 * provider spinner is bound on the main looper. Choosing a provider fetches its schemes (Cmd
 * "DSN") into a local list, which the main thread copies into listscheme before binding the scheme
 * spinner. Choosing a scheme copies its amount and offer into the form. Submit validates every
 * field, posts the booking (Cmd "DTHBook") from another worker thread, and shows the reply text in
 * the info dialog built by getInfoDialog.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragmentDTHBook extends Fragment{

	private Context contMainabt;
	private View rootView;
	private EditText edtdthname,edtdthmob,edtdthaltmob,edtdthaddress,edtdthamount,edtdthoffername,edtpincode;
	private Spinner spindthprovider,spindthscheme;
	private ArrayList<DthPayBean> listdp = new ArrayList<DthPayBean>();
	private ArrayList<SchemeBean> listscheme = new ArrayList<SchemeBean>();
	private String amt="";
	private TextView textnews;


	/**
	 * Inflates the form, starts the provider fetch and wires the listeners. The fetch runs
	 * concurrently with the rest of this method.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dthreqformshr, container, false);
		Apputils.pagepos=12;
		// Every adapter, toast, progress dialog and info dialog on this screen uses this context.
		contMainabt = (Context) container.getContext();
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		textnews = (TextView) rootView.findViewById(R.id.textnews);

		SharedPreferences sharedPrefsrr = PreferenceManager.getDefaultSharedPreferences(contMainabt);
		Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsrr.getString("userid","");
		Apputils.RECHARGE_REQUEST_PIN = sharedPrefsrr.getString("password","");


		// The "newsmsg" preference is rendered as HTML in an endless marquee. setSelected(true)
		// lets the single-line TextView scroll without holding focus.
		textnews.setVisibility(View.VISIBLE);
		textnews.setSelected(true);
		textnews.setSingleLine(true);
		textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textnews.setMarqueeRepeatLimit(-1);
		textnews.setHorizontallyScrolling(true);
		textnews.setFocusableInTouchMode(true);
		String news = sharedPrefsrr.getString("newsmsg","");
		textnews.setText(Html.fromHtml(news));
		
		edtdthname = (EditText) rootView.findViewById(R.id.edtdthname);
		edtdthmob = (EditText) rootView.findViewById(R.id.edtdthmob);
		edtdthaltmob = (EditText) rootView.findViewById(R.id.edtdthaltmob);
		spindthprovider = (Spinner) rootView.findViewById(R.id.spindthprovider);
		spindthscheme = (Spinner) rootView.findViewById(R.id.spindthscheme);
		edtdthamount = (EditText) rootView.findViewById(R.id.edtdthamount);
		edtdthoffername = (EditText) rootView.findViewById(R.id.edtdthoffername);
		edtdthaddress = (EditText) rootView.findViewById(R.id.edtdthaddress);
		edtpincode = (EditText) rootView.findViewById(R.id.edtpincode);
		Button BTN_DTHreq = (Button) rootView.findViewById(R.id.BTN_DTHreq);

		// listdp is emptied before the worker refills it. Until the post below runs, the provider
		// spinner has no adapter.
		listdp.clear();
		// the providers are asked on a worker thread and shown on the UI thread
		new Thread() {
			public void run() {
		try{
			String URL=new String("https://portal.example/ReCharge/APIAndroid.aspx");
			// Sent as a form, as the booking is, so the PIN stays out of the URL.
			ArrayList<NameValuePair> parameter = new ArrayList<NameValuePair>();
			parameter.add(new BasicNameValuePair("Mob", Apputils.RECHARGE_REQUEST_MOBILENO));
			parameter.add(new BasicNameValuePair("pin", Apputils.RECHARGE_REQUEST_PIN));
			parameter.add(new BasicNameValuePair("Cmd", "DSM"));
			parameter.add(new BasicNameValuePair("source", "ANDROID"));
			parameter.add(new BasicNameValuePair("ApiAuthKey", Apputils.getiIMEI(getActivity())));
			String dthnm = CustomHttpClient.executeHttpPost(URL, parameter);
			System.out.println("dth=="+dthnm);

			// response is "id,name#id,name#...#"
			String[] arr = dthnm.split("#");
			for(int i=0;i<arr.length-1;i++){
				// Each piece is split at its first comma, so "12,Name" gives id "12" and name
				// "Name". A piece with no comma makes indexOf return -1, and the substring call
				// throws into the catch.
				String idd = arr[i].substring(0, arr[i].indexOf(",")).trim();
				String nmm = arr[i].substring(arr[i].indexOf(",")+1, arr[i].length()).trim();
				DthPayBean dpb = new DthPayBean();
				dpb.setDpid(idd);
				dpb.setDpname(nmm);
				listdp.add(dpb);
			}
		}catch(Exception e){
			e.printStackTrace();
			// Any failure, network or parse, leaves listdp empty. The spinner then shows nothing,
			// and submit later reports that providers are not available.
			listdp.clear();
		}
		
		// Views may be touched only on the main thread, so the adapter is built and set there once
		// the worker finishes. With a non-empty list, the spinner then reports its first item as
		// selected, which starts the scheme fetch.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
		DthPayAdapter adapter = new DthPayAdapter(contMainabt, android.R.layout.simple_spinner_item, listdp);
		spindthprovider.setAdapter(adapter);
		adapter.notifyDataSetChanged();
			}
		});
			}
		}.start();
		
		spindthprovider.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				
				// arg2 is the spinner position, and it indexes listdp because the adapter was
				// built from that same list.
				final String providerPosConvert = listdp.get(arg2).getDpid().trim();

				// the schemes are asked on a worker thread into their own list, which the UI
				// thread then shows
				new Thread() {
					public void run() {
				// Schemes are gathered in a local list so that listscheme changes only on the main
				// thread, where the scheme spinner and submit read it.
				final ArrayList<SchemeBean> schemes = new ArrayList<SchemeBean>();
				try{
					String URL=new String("https://portal.example/ReCharge/APIAndroid.aspx");
					ArrayList<NameValuePair> parameter = new ArrayList<NameValuePair>();
					parameter.add(new BasicNameValuePair("Mob", Apputils.RECHARGE_REQUEST_MOBILENO));
					parameter.add(new BasicNameValuePair("pin", Apputils.RECHARGE_REQUEST_PIN));
					parameter.add(new BasicNameValuePair("Cmd", "DSN"));
					parameter.add(new BasicNameValuePair("ServiceId", providerPosConvert));
					parameter.add(new BasicNameValuePair("source", "ANDROID"));
					parameter.add(new BasicNameValuePair("ApiAuthKey", Apputils.getiIMEI(getActivity())));
					String schmenm = CustomHttpClient.executeHttpPost(URL, parameter);
					System.out.println("dth=="+schmenm);

					// response is "name,amount,offer#...#"
					String[] arr = schmenm.split("#");
					for(int i=0;i<arr.length-1;i++){
						String name = arr[i].substring(0, arr[i].indexOf(",")).trim();
						// Everything after the first comma is the amount part. For example,
						// "Gold,350,Free month" gives name "Gold" and amt "350,Free month", then
						// amount "350" and offer "Free month". amt is a field and is written from
						// this worker thread.
						amt = arr[i].substring(arr[i].indexOf(",")+1, arr[i].length()).trim();

						String[] SchemeAmt=amt.replaceAll("","").split(",");
						String AmountScheme=SchemeAmt[0];
						// a scheme may come with no offer part
						String OfferNameScheme=SchemeAmt.length>1?SchemeAmt[1]:"";
						System.out.println("Amount: "+AmountScheme+", OfferName:"+OfferNameScheme);

						SchemeBean spb = new SchemeBean();
						spb.setSname(name);
						spb.setSamount(AmountScheme);
						spb.setSoffer(OfferNameScheme);
						schemes.add(spb);
					}
				}catch(Exception e){
					e.printStackTrace();
					schemes.clear();
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
				// The old schemes are replaced, not appended to, so switching provider shows only
				// the new provider's schemes. An empty result leaves the spinner empty and blocks
				// submit.
				listscheme.clear();
				listscheme.addAll(schemes);
				SchemeAdapter sadapter = new SchemeAdapter(contMainabt, android.R.layout.simple_spinner_item, listscheme);
				spindthscheme.setAdapter(sadapter);
				sadapter.notifyDataSetChanged();
					}
				});
					}
				}.start();
			}
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});

		spindthscheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				int schemePos = spindthscheme.getSelectedItemPosition()+1;
				System.out.println("Pos --- Scheme: "+schemePos);
				if(listscheme.size()>0){
					// arg2 indexes listscheme. The chosen scheme's amount and offer land in fields
					// the user can still edit before submitting.
					edtdthamount.setText(listscheme.get(arg2).getSamount());
					edtdthoffername.setText(listscheme.get(arg2).getSoffer());
				}else {
					// With no schemes loaded, both fields are cleared so no stale amount from an
					// earlier provider remains.
					edtdthamount.setText("");
					edtdthoffername.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		BTN_DTHreq.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String namedth = edtdthname.getText().toString().trim();
				String mobdth = edtdthmob.getText().toString().trim();
				String mobaltdth = edtdthaltmob.getText().toString().trim();
				String amount = edtdthamount.getText().toString().trim();
				String offer = edtdthoffername.getText().toString().trim();
				String adddth = edtdthaddress.getText().toString().trim();
				String pincode = edtpincode.getText().toString().trim();

				// Checks run in this order, and only the first failure is shown: name over 1
				// character, both mobiles exactly 10, address over 3, pincode at least 6, then
				// both lists non-empty.
				if(namedth.length()<=1){
					Toast.makeText(contMainabt, "Invalid Name.", Toast.LENGTH_LONG).show();
				}
				else if(mobdth.length() !=10)
				{
					Toast.makeText(contMainabt, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
				}
				else if(mobaltdth.length() !=10)
				{
					Toast.makeText(contMainabt, "Invalid Alternate Mobile No.", Toast.LENGTH_LONG).show();
				}
				else if(adddth.length() <=3)
				{
					Toast.makeText(contMainabt, "Invalid Address.", Toast.LENGTH_LONG).show();
				}
				else if(pincode.length() <6)
				{
					Toast.makeText(contMainabt, "Invalid Pincode.", Toast.LENGTH_LONG).show();
				}
				else if(listdp.size()<=0)
				{
					Toast.makeText(contMainabt, "DTH Providers not available. Please check Internet connection or contact to your admin.",
										Toast.LENGTH_LONG).show();
				}
				else if(listscheme.size()<=0)
				{
					Toast.makeText(contMainabt, "DTH Scheme not available. Please check Internet connection or contact to your admin.",
							Toast.LENGTH_LONG).show();
				}
				else{
					
					// The positions index the lists directly because each adapter was built from
					// its list. The provider id and scheme name are read here, on the UI thread,
					// before the worker starts.
					int posspin = spindthprovider.getSelectedItemPosition();
					int scheme = spindthscheme.getSelectedItemPosition();
					String dthcode = listdp.get(posspin).getDpid();
					String dthScheme = listscheme.get(scheme).getSname();

							// The Handler dismisses this dialog after handling the reply.
							final ProgressDialog progressDialog = ProgressDialog.show(contMainabt, "Sending Request!!!", "Please Wait...");	
							{
								new Thread()
								{
									// Built in a field initializer, it runs in the Thread
									// constructor inside onClick on the UI thread and binds to
									// that Looper. handleMessage therefore runs where dialogs may
									// be shown.
									private Handler grpmessageHandler2 = new Handler()
									{
										public void handleMessage(Message grpmsg2)
										{
											super.handleMessage(grpmsg2);
											// the screen may have been left while the booking ran
											if (!isAdded()) return;
											switch(grpmsg2.what)
											{
											case 2:						
										// The reply is trimmed and shown as is; a failed request
										// arrives here as "Error".
										String res =	grpmsg2.getData().getString("text").trim();
										getInfoDialog(res);
											break;
												default:
												break;
											}
											progressDialog.dismiss();
										}
									};

									public void run()
									{
										Message grpresp=Message.obtain();
										grpresp.what=2;
										String grptext = "";
										try
										{
											// The capacity of 1 is only a starting size; the list
											// grows to hold the thirteen pairs added below.
											ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
											nameValuePairs.add(new BasicNameValuePair("Mob", Apputils.RECHARGE_REQUEST_MOBILENO));
											nameValuePairs.add(new BasicNameValuePair("pin", Apputils.RECHARGE_REQUEST_PIN));
											// These values were read and trimmed in onClick, so
											// the request carries the form as it stood at the tap.
											nameValuePairs.add(new BasicNameValuePair("ReqMobileno", mobdth));
											nameValuePairs.add(new BasicNameValuePair("AltMobileno", mobaltdth));
											nameValuePairs.add(new BasicNameValuePair("Name", namedth));
											nameValuePairs.add(new BasicNameValuePair("Address", adddth));
											nameValuePairs.add(new BasicNameValuePair("offerddetails", offer));
											nameValuePairs.add(new BasicNameValuePair("Amount", amount));
											nameValuePairs.add(new BasicNameValuePair("SchemeName", dthScheme));
											nameValuePairs.add(new BasicNameValuePair("Cmd", "DTHBook"));
											nameValuePairs.add(new BasicNameValuePair("ServiceId", dthcode));
											nameValuePairs.add(new BasicNameValuePair("source","ANDROID"));
											nameValuePairs.add(new BasicNameValuePair("pincode",pincode));
																	
											grptext = CustomHttpClient.executeHttpPost("https://portal.example/ReCharge/APIAndroid.aspx", nameValuePairs);
											Bundle b=new Bundle();
											b.putString("text", grptext);
											grpresp.setData(b);
										}
										catch (Exception ex)
										{
											// Any failure, network or otherwise, reaches the user
											// as the text "Error" in the info dialog.
											grptext="Error";
											Bundle b=new Bundle();
											b.putString("text", grptext);
											grpresp.setData(b);
											ex.printStackTrace();
										}
										// what is 2 on both paths, so the Handler shows a dialog
										// whenever the fragment is still added.
										grpmessageHandler2.sendMessage(grpresp);
									}
								}.start();
							}
					}//end of else
				}//end of onclick
			});
			
		return rootView;
	}
	

/**
 * Shows text in the customdialog layout under the title "Info". The dialog spans the screen width
 * and scrolls long text, and both OK and Cancel only dismiss it.
 */
private void getInfoDialog(final String message)
{
	final Dialog dialog2 = new Dialog(contMainabt);
	dialog2.getWindow();
	dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog2.setContentView(R.layout.customdialog);
	dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	((TextView)dialog2.findViewById(R.id.textViewtitle1)).setText("Info");
	TextView textmsg = ((TextView)dialog2.findViewById(R.id.textViewmsg1));
	textmsg.setText(message);
	textmsg.setMovementMethod(new ScrollingMovementMethod());
	// Not cancelable, so Back and outside touches do not close it; only the two buttons do.
	dialog2.setCancelable(false);

	Button buttonOK = (Button)dialog2.findViewById(R.id.BTN_OK1);
	buttonOK.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			dialog2.dismiss();

		}
	});

	Button buttonCancel = (Button)dialog2.findViewById(R.id.BTN_CANCEL1);
	buttonCancel.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			dialog2.dismiss();

		}
	});
	dialog2.show();
}


}
