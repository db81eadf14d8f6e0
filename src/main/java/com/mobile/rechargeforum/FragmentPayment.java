/*
 * Drives a payment screen: an auto-scrolling banner pager, a balance and news bar, transfer and
 * revert forms that send "TFR" or "RET" commands with a child account's number and an amount, and
 * a search dialog that sends "srcmob" and lists the returned records. Server calls fill
 * placeholders in a GET URL from the shared Apputils values, run off the main thread and return
 * through an AsyncTask or a main-thread Handler. Child lists are parsed into ChildNameBean lists
 * shared with filterable adapters, whose row taps write the chosen number into the field that
 * opened the list.
 */
package com.mobile.rechargeforum;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.bumptech.glide.Glide;
import com.mobile.rechargeforum.design.CirclePageIndicator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentPayment extends Fragment {

	private View rootView;

	private LinearLayout linlaytr, linlayrt, linlaytrgprs, linlayrtgprs;

	private Context contfrgpay;

	private TextView txtlinetr, txtlinert;

	private List<ContactBean> listc = new ArrayList<ContactBean>();
	private List<String> nameListc = new ArrayList<String>();
	private ArrayAdapter<String> adapterc;

	private String fetchednumberc = "";
	private String cnumberc = "";

	/**
	 * Children fetched by doRequestChild for the plain transfer and revert forms; the same list
	 * object is handed to TansAdapter2 as both its display and full list, so clearing it here also
	 * clears what that adapter shows until a filter swaps in a new display list.
	 */
	private List<ChildNameBean> chldlist = new ArrayList<ChildNameBean>();
	/**
	 * Children fetched by doRequestChildGPRS or doRequestChildGPRSFOS for the GPRS forms, shared
	 * with TansAdapter2GPRS the same way chldlist is shared with TansAdapter2.
	 */
	private List<ChildNameBean> chldlistGPRS = new ArrayList<ChildNameBean>();

	private TextView textnews;

	private TextView textusertype, textusername, textuserbalance;
	private LinearLayout linlaybottombalance;
	private Button btnrefreshbal,BTN_SEARCHMOB;

	private ViewPager mPager;
	private Timer swipeTimer;
	/**
	 * Index the next auto-scroll tick asks the pager for; static, so it outlives this fragment
	 * instance and a later instance starts from the stored value.
	 */
	private static int currentPage = 0;
	/**
	 * Number of banner pages, set from Apputils.sliderlist once the pager adapter is attached; the
	 * auto-scroll wraps currentPage back to 0 when it reaches this count.
	 */
	private static int NUM_PAGES = 0;

	CirclePageIndicator indicator;

	/**
	 * Provider keys matched, upper-cased, as substrings of a record's service name in
	 * TansAdapterStatus; entry i pairs with entry i of allProviderArrayImages, so both arrays,
	 * each 36 long, must change together and in the same order.
	 */
	private final String[] allProviderArray = { "VODAFONE", "AIRTEL", "IDEA",
			"BSNL", "DOCOMO", "RELIANCE", "RELIANCECDMA", "Jio", "TATAINDICOM",
			"MTS", "MTNL", "VIDEOCON", "AIRCEL", "LOOP", "VIRGIN",
			"AirtelDTH", "RelianceBigTv", "DishTV", "TataSky", "VideoconD2H",
			"SunDirect", "MSEDC", "Rajdhani", "NorthDelhi", "Yamuna",
			"Telangana", "Brihan", "Rajasthan", "AndhraPradesh", "Torrent",
			"Kshetra", "Mahanagar", "Indraprast", "Gujarat", "NEFT", "IMPS" };

	/**
	 * Icons indexed in step with allProviderArray; a record whose service name matches no key gets
	 * R.drawable.noop instead.
	 */
	private final Integer[] allProviderArrayImages = { R.drawable.vodafon_rgh,
			R.drawable.airtel_rgh, R.drawable.idea_logo, R.drawable.bsnl_rgh,
			R.drawable.tatadocomo_rgh, R.drawable.reliancegsm_rgh,
			R.drawable.reliance_rgh, R.drawable.jiom,
			R.drawable.tataindicom_logo, R.drawable.mts_india,
			R.drawable.mtnl_logo, R.drawable.videocon_logo,
			R.drawable.aircel_rgh, R.drawable.loop_logo, R.drawable.virgin,
			R.drawable.airtel_dth, R.drawable.bigtv_dth, R.drawable.dishtv_dth,
			R.drawable.tatasky_dth, R.drawable.videocon_dth,
			R.drawable.sun_dth, R.drawable.msedc, R.drawable.bsesrajdhani,
			R.drawable.ndpl, R.drawable.bsesyamuna, R.drawable.southernpower,
			R.drawable.bestele, R.drawable.rajele, R.drawable.andhraele,
			R.drawable.torrent, R.drawable.madhyaele, R.drawable.mgas,
			R.drawable.igl, R.drawable.ggas, R.drawable.neft, R.drawable.imps };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_payment, container, false);
		// Every dialog, toast and preference read in this class uses this context, taken from the
		// container the fragment is inflated into.
		contfrgpay = container.getContext();

		Apputils.pagepos = 90;

		// On API levels above 9 every thread-policy check is lifted for the calling thread, so
		// disk or network work on the main thread is not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		mPager = (ViewPager) rootView.findViewById(R.id.pager);
		indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);

		LinearLayout linlayhrztr = (LinearLayout) rootView
				.findViewById(R.id.linlayhrztr);
		LinearLayout linlayhrzrt = (LinearLayout) rootView
				.findViewById(R.id.linlayhrzrt);

		// Runs only after mPager and indicator are bound, because it attaches to both at once when
		// Apputils.sliderlist already holds names; otherwise it starts a download that sets them
		// up later.
		getBannerList();

		txtlinetr = (TextView) rootView.findViewById(R.id.txtlinetr);
		txtlinert = (TextView) rootView.findViewById(R.id.txtlinert);

		linlaytr = (LinearLayout) rootView.findViewById(R.id.linlaytr);
		linlayrt = (LinearLayout) rootView.findViewById(R.id.linlayrt);
		linlaytrgprs = (LinearLayout) rootView.findViewById(R.id.linlaytrgprs);
		linlayrtgprs = (LinearLayout) rootView.findViewById(R.id.linlayrtgprs);

		textnews = (TextView) rootView.findViewById(R.id.textnews);

		BTN_SEARCHMOB=(Button) rootView.findViewById(R.id.BTN_SEARCHMOB);

		linlaybottombalance = (LinearLayout) rootView
				.findViewById(R.id.linlaybottombalance);
		textusertype = (TextView) rootView.findViewById(R.id.textusertype);
		textusername = (TextView) rootView.findViewById(R.id.textusername);
		textuserbalance = (TextView) rootView
				.findViewById(R.id.textuserbalance);
		btnrefreshbal = (Button) rootView.findViewById(R.id.btnrefreshbal);

		SharedPreferences sharedPrefsdd = PreferenceManager
				.getDefaultSharedPreferences(contfrgpay);
		String uttt = sharedPrefsdd.getString("ut_type", "Unknown");
		// Accounts stored with type "user" or "dealer", in any case, get no balance bar and no
		// search button, and for them this method loads no balance, no news and no credentials;
		// every other type, including the "Unknown" default, gets all of these.
		if (uttt.equalsIgnoreCase("user") || uttt.equalsIgnoreCase("dealer")) {
			linlaybottombalance.setVisibility(View.GONE);
			BTN_SEARCHMOB.setVisibility(View.GONE);
		} else {
			linlaybottombalance.setVisibility(View.VISIBLE);
			BTN_SEARCHMOB.setVisibility(View.VISIBLE);
			String unnn = sharedPrefsdd.getString("un_name", "Unknown");
			textusertype.setText("" + uttt);
			textusername.setText("" + unnn);
			textuserbalance.setText("");

			updatebalance();
			updatenews();

			// Copies the stored login id and password into the shared Apputils fields that the
			// request builders in this class read as the Mob value and the PIN.
			Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString(
					"userid", "");
			Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password",
					"");

			textnews.setVisibility(View.VISIBLE);
			// Selecting the view is what lets the single-line ellipsized text start its marquee;
			// the repeat limit of -1 keeps it scrolling without end.
			textnews.setSelected(true);
			textnews.setSingleLine(true);
			textnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);

			textnews.setMarqueeRepeatLimit(-1);
			textnews.setHorizontallyScrolling(true);
			textnews.setFocusableInTouchMode(true);

			// Shows the last news text saved by DownloadNews so the bar has content before the
			// fresh reply arrives; with nothing saved the bar starts empty.
			String news = sharedPrefsdd.getString("newsmsg", "");
			textnews.setText(android.text.Html.fromHtml(news));
		}

		// Refresh re-sends the "Bal" request; the previous figure stays on screen until
		// DownloadBalance's onPostExecute overwrites it.
		btnrefreshbal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				updatebalance();
			}
		});

		// The GPRS transfer form is the one shown on open; the two header tabs below switch
		// between it and the GPRS revert form.
		methodTransferGPRS();

		linlayhrztr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				methodTransferGPRS();
			}
		});

		linlayhrzrt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				methodRevertGPRS();
			}
		});

		BTN_SEARCHMOB.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The search dialog ignores back and outside touches; only cancel or a proceed
				// that passes the length check closes it.
				final Dialog dialog = new Dialog(contfrgpay);
				dialog.getWindow();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.searchmob_rechscreen);
				dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
				dialog.setCancelable(false);
				
				final EditText usredtmobile = (EditText) dialog.findViewById(R.id.usredtmobile);
				
				Button usrbtnphbook = (Button) dialog
						.findViewById(R.id.usrbtnphbook);
				Button usrbtnproceed = (Button) dialog
						.findViewById(R.id.usrbtnproceed);
				Button usrbtnproceedcancel = (Button) dialog
						.findViewById(R.id.usrbtnproceedcancel);
				
				
				usrbtnphbook.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					}
				});
				
				usrbtnproceed.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						String crtmob=usredtmobile.getText().toString().trim();
						
						// Numbers of 4 or fewer characters after trimming are rejected on the
						// field, so "1234" fails and "12345" passes.
						if(crtmob.length()<=4)
						{
							usredtmobile.setError("Invalid No.");
							return;
						}
						
						// Builds "srcmob <number> <PIN>", e.g. "srcmob 12345" followed by the PIN;
						// doRequestSearchStatus URL-encodes the whole string as the message
						// parameter.
						String comm = "srcmob" + " " + crtmob
								+ " " + Apputils.RECHARGE_REQUEST_PIN;
						
						// The input dialog closes before the request, so the progress dialog shown
						// by doRequestSearchStatus is the only one visible while waiting.
						dialog.dismiss();
						
						try {
							doRequestSearchStatus(comm);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(contfrgpay,
									"Error in sending request.",
									Toast.LENGTH_LONG).show();
						}
					}
				});
				
				usrbtnproceedcancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
			}
		});
		
		return rootView;
	}

	/**
	 * Cancelling the timer stops further ticks from posting setCurrentItem calls for a pager whose
	 * view is being torn down.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (swipeTimer != null) {
			swipeTimer.cancel();
		}
	}

	/**
	 * Uses the cached banner names in Apputils.sliderlist when there are any, otherwise downloads
	 * them with GetAllSliderImage, whose onPostExecute repeats this same setup.
	 */
	private void getBannerList() {

		if (Apputils.sliderlist.size() > 0) {

			for (int ii = 0; ii < Apputils.sliderlist.size(); ii++) {
				mPager.setAdapter(new SlidingImage_Adapter(getActivity(),
						Apputils.sliderlist));
			}
			indicator.setViewPager(mPager);

			final float density = getResources().getDisplayMetrics().density;

			indicator.setViewPager(mPager);

			// The indicator dot radius is 5 dp converted to pixels, e.g. 10 px at a density of
			// 2.0.
			indicator.setRadius(5 * density);

			NUM_PAGES = Apputils.sliderlist.size();

			// Auto start of viewpager
			final Handler handler = new Handler();
			// Runs on the main thread through the handler; it resets currentPage to 0 once it
			// equals NUM_PAGES, then asks the pager for that page with a smooth scroll and
			// increments the counter.
			final Runnable Update = new Runnable() {
				public void run() {
					if (currentPage == NUM_PAGES) {
						currentPage = 0;
					}
					mPager.setCurrentItem(currentPage++, true);
				}
			};
			// The Timer thread must not touch views, so each tick only posts Update to the
			// main-thread handler; the first tick comes after 1000 ms and later ones every 3000
			// ms.
			swipeTimer = new Timer();
			swipeTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.post(Update);
				}
			}, 1000, 3000);

			// Pager listener over indicator
			indicator.setOnPageChangeListener(new OnPageChangeListener() {

				// Copies the selected page into currentPage, so the next tick continues from the
				// page now on screen, whether the user swiped there or setCurrentItem moved there.
				@Override
				public void onPageSelected(int position) {
					currentPage = position;

				}

				@Override
				public void onPageScrolled(int pos, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int pos) {

				}
			});

		} else {
			// With no cached names the banner is set up only when the download finishes; until
			// then the pager has no adapter.
			new GetAllSliderImage().execute();
		}
	}

	/**
	 * Pager adapter with one page per banner file name; each page is a slidingimages_layout whose
	 * image Glide loads from Apputils.IMG_PATH followed by the name.
	 */
	public class SlidingImage_Adapter extends PagerAdapter {

		private ArrayList<String> IMAGES, url;
		private LayoutInflater inflater;
		private Context context;

		public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES) {
			this.context = context;
			this.IMAGES = IMAGES;
			this.url = url;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return IMAGES.size();
		}

		@Override
		public Object instantiateItem(final ViewGroup view, final int position) {
			View imageLayout = inflater.inflate(
					R.layout.slidingimages_layout, view, false);

			assert imageLayout != null;
			final ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);

			final String img = IMAGES.get(position);
			Glide.with(getActivity()).load(Apputils.IMG_PATH + img)
					.into(imageView);
			// The page view is both added to the container and returned as the page key, which is
			// why isViewFromObject can compare the view with the key directly.
			view.addView(imageLayout, 0);
			return imageLayout;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		/**
		 * No state is saved or restored, so after recreation the pager rebuilds its pages from the
		 * list alone.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * Sends a "srcmob" command and shows the returned records in a list dialog; the HTTP call runs
	 * on a plain thread while parsing and UI work run in the handler below.
	 */
	private void doRequestSearchStatus(final String msg) throws Exception {

		final ProgressDialog progressDialog = ProgressDialog.show(contfrgpay,
				"Sending Request!!!", "Please Wait...");

		final Thread thread = new Thread() {

			// Response text, written by run before the message is sent and read by the handler;
			// set to "" when the call throws.
			String res = "";

			@Override
			public void run() {
				// The message is URL-encoded; the Mob value and the Apputils.getiIMEI value are
				// inserted as they are.
				final String URL = new String("https://topup.example/ReCharge/APIs.aspx?");
				String parameter = new String("Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
				parameter = parameter.replaceAll("<message>",
						URLEncoder.encode(msg));
				parameter = parameter.replaceAll("<mobile_number>",
						Apputils.RECHARGE_REQUEST_MOBILENO);
				parameter = parameter.replaceAll("<ApiAuthKey>",
						Apputils.getiIMEI(getActivity()));

				try {
					res = CustomHttpClient.executeHttpGet(URL + parameter);
				} catch (Exception e) {
					res = "";
					e.printStackTrace();
				}

				System.out.println("res=" + res);

				Message grpresp = Message.obtain();
				// The handler acts only on what == 2; the "done" text in the bundle is never read
				// by it.
				grpresp.what = 2;
				String grptext = "done";
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				messageHandler.sendMessage(grpresp);
			}

			// This field is initialised while the Thread object is constructed, on the thread that
			// called doRequestSearchStatus, which is the main thread from a click, so
			// handleMessage runs there and may touch views.
			private Handler messageHandler = new Handler() {

				@Override
				public void handleMessage(Message incoming) {
					super.handleMessage(incoming);
					switch (incoming.what) {
					case (2):
						List<ModelClassLastTransaction> detailList = new ArrayList<ModelClassLastTransaction>();
						detailList.clear();
						try {
							// A response with no "<br>" gives an empty list and ends in the "Data
							// Not Available." toast.
							if (res != null && res.indexOf("<br>") >= 0) {
								String[] trnxArr = res.split("<br>");
								// The loop stops before the last piece, so text after the final
								// "<br>" is not parsed: "A<br>B<br>C" yields records from A and B
								// only, and "A<br>B<br>" splits into just "A" and "B" and yields
								// one record.
								for (int i = 0; i < trnxArr.length - 1; i++) {
									trnxArr[i] = trnxArr[i].replaceAll("<br>",
											"");
									// Commas are removed from the whole record, so an amount
									// written "1,250.00" is stored as "1250.00".
									trnxArr[i] = trnxArr[i].replaceAll(",", "");
									StringBuilder sb = new StringBuilder();
									sb.append("( " + (i + 1) + " )" + "\n");
									// Fields are split on '*': index 0 holds text whose part after
									// the first ':' is the status, then 1 recharge id, 2 mobile
									// number, 3 service name, 4 opening balance, 5 amount, 6
									// closing balance, 7 commission and 8 date. A record with
									// fewer than 9 fields throws, and the catch below empties the
									// whole list.
									String[] txnItemsArr = trnxArr[i]
											.split("\\*");
									if (txnItemsArr.length > 0) {
										ModelClassLastTransaction mcc = new ModelClassLastTransaction();
										// Everything after the first ':' in field 0, upper-cased
										// and trimmed: "Status:success" gives "SUCCESS", and a
										// field with no ':' is used whole because indexOf returns
										// -1 and the substring starts at 0.
										final String st = txnItemsArr[0]
												.substring(
														txnItemsArr[0]
																.indexOf(":") + 1,
														txnItemsArr[0].length())
												.toString().toUpperCase()
												.trim();
										mcc.setRechargeId(txnItemsArr[1].trim());
										mcc.setServiceName(txnItemsArr[3]
												.trim());
										mcc.setMobileNo(txnItemsArr[2].trim())
												;
										mcc.setAmount(txnItemsArr[5].trim());
										mcc.setStatus(st);
										mcc.setOperatorId("");
										mcc.setCreatedDate(txnItemsArr[8]
												.trim());
										// Surcharge and incentive are fixed at "0.00" and operator
										// id and recharge type at "", none of them taken from the
										// record; with surcharge "0.00" the list row falls through
										// to the commission.
										mcc.setSurcharge("0.00");
										mcc.setIncentive("0.00");
										mcc.setCommission(txnItemsArr[7].trim());
										mcc.setRechargeType("");
										mcc.setOpeningBal(txnItemsArr[4].trim());
										mcc.setClosingBal(txnItemsArr[6].trim());
										detailList.add(mcc);
									}
								}
							} else {
								detailList.clear();
							}
						} catch (Exception e) {
							e.printStackTrace();
							
							detailList.clear();
						}

						// The progress dialog is closed in both outcomes, before either the result
						// dialog or the toast appears.
						progressDialog.dismiss();
						
						if (detailList.size() > 0) {
							
							final Dialog dialog = new Dialog(contfrgpay);
							dialog.getWindow();
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.lasthundred_txnrech);
							dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
							dialog.setCancelable(true);
							
							TextView txtHeader = (TextView) dialog.findViewById(R.id.txtHeader);
							ListView ListViewCrDr = (ListView) dialog.findViewById(R.id.ListViewCrDr);

							txtHeader.setText("Recharge Status");
							
							// Passing false makes each row show a surcharge or commission line
							// rather than always leaving it blank.
							TansAdapterStatus adapter=new TansAdapterStatus(contfrgpay, detailList,false);
							ListViewCrDr.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
							dialog.show();
						}
						else
						{
							Toast.makeText(contfrgpay, "Data Not Available.", Toast.LENGTH_LONG).show();
						}
						break;

					default:
						break;
					}
				}
			};

		};

		thread.start();
	}

	/**
	 * Requests the "news <PIN>" reply for the marquee; DownloadNews stores and shows it, or a
	 * fixed welcome text when the reply is empty or fails.
	 */
	private void updatenews() {

		String message = "news " + Apputils.RECHARGE_REQUEST_PIN;

		String newsUrl = new String("https://topup.example/ReCharge/APIs.aspx?");
		String newsParameter = new String("Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
		newsParameter = newsParameter.replaceAll("<message>",
				URLEncoder.encode(message));
		newsParameter = newsParameter.replaceAll("<mobile_number>",
				Apputils.RECHARGE_REQUEST_MOBILENO);
		newsParameter = newsParameter.replaceAll("<ApiAuthKey>",
				Apputils.getiIMEI(getActivity()));

		String fnlurl = newsUrl + newsParameter;

		DownloadNews tasknews = new DownloadNews();
		tasknews.execute(fnlurl);

	}

	/**
	 * Sends "Bal <PIN>" and lets DownloadBalance fill the balance field; it runs on open, on
	 * refresh and after each doRequest reply.
	 */
	private void updatebalance() {

		String balll = "Bal " + Apputils.RECHARGE_REQUEST_PIN;
		String URL = new String("https://topup.example/ReCharge/APIs.aspx?");
		String parameter = new String("Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
		parameter = parameter.replaceAll("<message>", URLEncoder.encode(balll));
		parameter = parameter.replaceAll("<mobile_number>",
				Apputils.RECHARGE_REQUEST_MOBILENO);
		parameter = parameter.replaceAll("<ApiAuthKey>",
				Apputils.getiIMEI(getActivity()));

		DownloadBalance tasknews = new DownloadBalance();
		tasknews.execute(URL + parameter);
	}

	/**
	 * Shows the plain transfer form with a typed number and amount; it and methodRevert apply the
	 * same checks and differ in the command word and the views they bind.
	 */
	private void methodTransfer() {
		txtlinert.setVisibility(View.INVISIBLE);
		txtlinetr.setVisibility(View.VISIBLE);

		linlaytr.setVisibility(View.VISIBLE);
		linlayrt.setVisibility(View.GONE);
		linlaytrgprs.setVisibility(View.GONE);
		linlayrtgprs.setVisibility(View.GONE);

		final EditText tredtmobile = (EditText) rootView
				.findViewById(R.id.tredtmobile);
		final EditText tredtamount = (EditText) rootView
				.findViewById(R.id.tredtamount);

		Button trbtnphbook = (Button) rootView.findViewById(R.id.trbtnphbook);
		Button trbtnphbookchild = (Button) rootView
				.findViewById(R.id.trbtnphbookchild);
		Button trbtnproceed = (Button) rootView.findViewById(R.id.trbtnproceed);

		// Caps the mobile field at 10 characters, matching the exact-length check on proceed.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(10);

		tredtmobile.setFilters(FilterArray);

		trbtnphbook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		// Opens the child list; a row tap puts the last 10 characters of that child's number into
		// this field.
		trbtnphbookchild.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showChildList(tredtmobile);
			}
		});

		trbtnproceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String trretid = tredtmobile.getText().toString().trim();
				String tramnt = tredtamount.getText().toString().trim();

				// Exactly 10 characters after trimming are required before the amount is looked
				// at.
				if (trretid.length() != 10) {
					tredtmobile.setError("Invalid Mobile No.");
					return;
				}

				// Amounts of 1 or 2 characters fail first, then anything that parses to 249 or
				// less: "99" fails on length, "200" on value, "250" passes.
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

				// The amount goes in exactly as typed, so "0300" is sent as "0300", whereas the
				// GPRS forms send the parsed int.
				String comm = "TFR" + " " + trretid + " " + tramnt + " "
						+ Apputils.RECHARGE_REQUEST_PIN;

				confirmCommand(comm);

				// Fields are cleared as soon as the confirmation dialog opens, before the user
				// confirms or cancels.
				tredtmobile.setText("");
				tredtamount.setText("");
			}
		});
	}

	/**
	 * Shows the GPRS transfer form, whose number comes only from a child picker writing into a
	 * TextView that starts as "Select..."; each call rebinds the listeners on the same views.
	 */
	private void methodTransferGPRS() {
		txtlinert.setVisibility(View.INVISIBLE);
		txtlinetr.setVisibility(View.VISIBLE);

		linlaytr.setVisibility(View.GONE);
		linlayrt.setVisibility(View.GONE);
		linlaytrgprs.setVisibility(View.VISIBLE);
		linlayrtgprs.setVisibility(View.GONE);

		final TextView spinchildlisttrfr = (TextView) rootView
				.findViewById(R.id.spinchildlisttrfr);
		final EditText tredtamount = (EditText) rootView
				.findViewById(R.id.tredtamountgprs);
		Button trbtnproceed = (Button) rootView
				.findViewById(R.id.trbtnproceedgprs);

		// Accounts of type "FOS", in any case, load children from the '#'-separated endpoint;
		// every other type uses the JSON endpoint.
		spinchildlisttrfr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences sharedPrefsdd = PreferenceManager
						.getDefaultSharedPreferences(contfrgpay);
				String uttt = sharedPrefsdd.getString("ut_type", "Unknown");
				if (uttt.equalsIgnoreCase("FOS")) {
					showChildListGPRSFOS(spinchildlisttrfr);
				} else {
					showChildListGPRS(spinchildlisttrfr);
				}
			}
		});

		trbtnproceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String trretid = spinchildlisttrfr.getText().toString().trim();
				String tramnt = tredtamount.getText().toString().trim();

				// The placeholder "Select..." is 9 characters, so proceeding before a child is
				// picked fails here with a toast.
				if (trretid.length() != 10) {
					Toast.makeText(contfrgpay, "Invalid Mobile No.",
							Toast.LENGTH_LONG).show();
					return;
				}

				if (tramnt.length() <= 2) {
					tredtamount
							.setError("Invalid Amount. Minimum Amount Must Be Rs.250");
					return;
				}

				// Parsing here means the command carries the int form: "0300" is sent as "300".
				int inttramnt = Integer.parseInt(tramnt);

				if (inttramnt <= 249) {
					tredtamount
							.setError("Invalid Amount. Minimum Amount Must Be Rs.250");
					return;
				}

				String comm = "TFR" + " " + trretid + " " + inttramnt + " "
						+ Apputils.RECHARGE_REQUEST_PIN;

				confirmCommand(comm);

				// Resets the picker text to the placeholder that the length check rejects, so the
				// next request needs a fresh pick.
				spinchildlisttrfr.setText("Select...");
				tredtamount.setText("");
			}
		});
	}

	/**
	 * Mirror of methodTransferGPRS for the revert form: the same pickers and checks, but it sends
	 * "RET" instead of "TFR".
	 */
	private void methodRevertGPRS() {
		txtlinetr.setVisibility(View.INVISIBLE);
		txtlinert.setVisibility(View.VISIBLE);

		linlayrt.setVisibility(View.GONE);
		linlaytr.setVisibility(View.GONE);
		linlaytrgprs.setVisibility(View.GONE);
		linlayrtgprs.setVisibility(View.VISIBLE);

		final TextView spinchildlistrvt = (TextView) rootView
				.findViewById(R.id.spinchildlistrvt);
		final EditText rtedtamount = (EditText) rootView
				.findViewById(R.id.rtedtamountgprs);
		Button rtbtnproceed = (Button) rootView
				.findViewById(R.id.rtbtnproceedgprs);

		spinchildlistrvt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences sharedPrefsdd = PreferenceManager
						.getDefaultSharedPreferences(contfrgpay);
				String uttt = sharedPrefsdd.getString("ut_type", "Unknown");
				if (uttt.equalsIgnoreCase("FOS")) {
					showChildListGPRSFOS(spinchildlistrvt);
				} else {
					showChildListGPRS(spinchildlistrvt);
				}
			}
		});

		rtbtnproceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String rtretid = spinchildlistrvt.getText().toString().trim();
				String rtamnt = rtedtamount.getText().toString().trim();

				if (rtretid.length() != 10) {
					Toast.makeText(contfrgpay, "Invalid Mobile No.",
							Toast.LENGTH_LONG).show();
					return;
				}

				if (rtamnt.length() <= 2) {
					rtedtamount
							.setError("Invalid Amount. Minimum Amount Must Be Rs.250");
					return;
				}

				int intrtamnt = Integer.parseInt(rtamnt);

				if (intrtamnt <= 249) {
					rtedtamount
							.setError("Invalid Amount. Minimum Amount Must Be Rs.250");
					return;
				}

				String comm = "RET" + " " + rtretid + " " + intrtamnt + " "
						+ Apputils.RECHARGE_REQUEST_PIN;

				confirmCommand(comm);

				spinchildlistrvt.setText("Select...");
				rtedtamount.setText("");
			}
		});
	}

	/**
	 * Mirror of methodTransfer for the revert form, sending "RET"; its child button also fills the
	 * last 10 characters of the chosen number into the typed field.
	 */
	private void methodRevert() {
		txtlinetr.setVisibility(View.INVISIBLE);
		txtlinert.setVisibility(View.VISIBLE);

		linlayrt.setVisibility(View.VISIBLE);
		linlaytr.setVisibility(View.GONE);
		linlaytrgprs.setVisibility(View.GONE);
		linlayrtgprs.setVisibility(View.GONE);

		final EditText rtedtmobile = (EditText) rootView
				.findViewById(R.id.rtedtmobile);
		final EditText rtedtamount = (EditText) rootView
				.findViewById(R.id.rtedtamount);

		Button rtbtnphbook = (Button) rootView.findViewById(R.id.rtbtnphbook);
		Button rtbtnphbookchild = (Button) rootView
				.findViewById(R.id.rtbtnphbookchild);
		Button rtbtnproceed = (Button) rootView.findViewById(R.id.rtbtnproceed);

		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(10);

		rtedtmobile.setFilters(FilterArray);

		rtbtnphbook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		rtbtnphbookchild.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showChildList(rtedtmobile);
			}
		});

		rtbtnproceed.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String rtretid = rtedtmobile.getText().toString().trim();
				String rtamnt = rtedtamount.getText().toString().trim();

				if (rtretid.length() != 10) {
					rtedtmobile.setError("Invalid Mobile No.");
					return;
				}

				if (rtamnt.length() <= 2) {
					rtedtamount
							.setError("Invalid Amount. Minimum Amount Must Be Rs.250");
					return;
				}

				if (Integer.parseInt(rtamnt) <= 249) {
					rtedtamount
							.setError("Invalid Amount. Minimum Amount Must Be Rs.250");
					return;
				}

				String comm = "RET" + " " + rtretid + " " + rtamnt + " "
						+ Apputils.RECHARGE_REQUEST_PIN;

				confirmCommand(comm);

				rtedtmobile.setText("");
				rtedtamount.setText("");
			}
		});
	}

	/**
	 * Shows the command with the PIN hidden and sends it through doRequest with the stored mobile
	 * number only when OK is pressed; Cancel drops it.
	 */
	protected void confirmCommand(final String comm) {
		final Dialog dialog = new Dialog(contfrgpay);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		TextView textview = (TextView) dialog.findViewById(R.id.textViewtitle1);
		textview.setText("Confirm Details");
		TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);

		// One '*' per PIN character: a 4-character PIN becomes "****".
		String maskedPw="";

		for(int j = 0;j < Apputils.RECHARGE_REQUEST_PIN.length(); j++) {
			maskedPw+="*";
		}

		// String.replace swaps each space-plus-PIN occurrence, so "TFR 9876543210 300 1234" with
		// PIN 1234 reads "TFR 9876543210 300 ****".
		String msg = comm.replace(" " + Apputils.RECHARGE_REQUEST_PIN, " "+maskedPw);
		textmsg.setText(msg);
		// Not cancelable, so only OK or Cancel closes it.
		dialog.setCancelable(false);
		Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// doRequest can only throw before its thread starts, e.g. while showing the
					// progress dialog; network errors are handled inside the thread.
					doRequest(Apputils.RECHARGE_REQUEST_MOBILENO, comm);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(contfrgpay, "Error in sending request.",
							Toast.LENGTH_LONG).show();
				}

				// Closed once the request has been started, not when it finishes; the progress
				// dialog covers the wait.
				dialog.dismiss();
			}
		});
		Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * perform actual operation
	 */
	private void doRequest(final String mob, final String msg)
			throws Exception {

		// Shown before the thread starts and dismissed by the handler once the reply, or "" after
		// an error, is in.
		final ProgressDialog progressDialog = ProgressDialog.show(contfrgpay,
				"Sending Request!!!", "Please Wait...");

		final Thread thread = new Thread() {
			String res = "";

			@Override
			public void run() {

				// Sleeps in steps of 100 ms until 300 ms have passed before sending; an interrupt
				// ends the wait early and the request is still sent.
				int waited = 0;
				int THREAD_DELAY = 100;
				while (waited < 300) {
					try {
						Thread.sleep(THREAD_DELAY);
						waited += THREAD_DELAY;
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}

				String URL = new String("https://topup.example/ReCharge/APIs.aspx?");
				String parameter = new String("Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
				parameter = parameter.replaceAll("<message>",
						URLEncoder.encode(msg));
				parameter = parameter.replaceAll("<mobile_number>",
						mob);
				parameter = parameter.replaceAll("<ApiAuthKey>",
						Apputils.getiIMEI(getActivity()));

				// On failure res keeps its initial "" so the handler still runs and shows an info
				// dialog with an empty message.
				try {
					res = CustomHttpClient.executeHttpGet(URL
							+ parameter);
				} catch (Exception e) {
					e.printStackTrace();
				}

				System.out.println("res=" + res);

				Message grpresp = Message.obtain();
				grpresp.what = 2;
				String grptext = "done";
				Bundle b = new Bundle();
				b.putString("text", grptext);
				grpresp.setData(b);
				messageHandler.sendMessage(grpresp);
			}

			// Built while this Thread object is constructed, on the thread that called doRequest,
			// so handleMessage runs there and can update dialogs and views.
			private Handler messageHandler = new Handler() {
				@Override
				public void handleMessage(Message incoming) {
					super.handleMessage(incoming);
					switch (incoming.what) {
					case (2):

						progressDialog.dismiss();

						// Each "</br>" becomes a newline, a dashed rule and a newline, so
						// "A</br>B" shows as A, a rule and B on separate lines.
						String spli = "" + "\n------------------------" + "\n";
						res = res.replace("</br>", spli);

						getInfoDialog(res);

						// The balance is refreshed after every reply, whatever it says.
						updatebalance();

						break;

					default:
						break;
					}
				}
			};

		};
		thread.start();
	}

	// Show info dialog; both buttons just close it
	private void getInfoDialog(final String message) {
		final Dialog dialog = new Dialog(contfrgpay);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		TextView textview = (TextView) dialog.findViewById(R.id.textViewtitle1);
		textview.setText("Info");
		TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		// Long replies scroll inside the message view instead of being cut off.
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
		buttonCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Loads child accounts for the GPRS forms from the APIAndroid endpoint with Cmd=GETCHILD and
	 * opens a picker that writes the chosen number into tredtmobile.
	 */
	private void showChildListGPRSFOS(final TextView tredtmobile) {
		String url = new String("https://topup.example/ReCharge/APIAndroid.aspx");
		String parameter = new String("?Mob=<mobile_number>&pin=<message>&Cmd=GETCHILD&source=ANDROID&ApiAuthKey=<ApiAuthKey>");
		// The PIN is inserted with literal replace and without URL encoding, unlike
		// showChildListGPRS.
		parameter = parameter.replace("<message>",
				Apputils.RECHARGE_REQUEST_PIN);
		parameter = parameter.replaceAll("<mobile_number>",
				Apputils.RECHARGE_REQUEST_MOBILENO);
		parameter = parameter.replaceAll("<ApiAuthKey>",
				Apputils.getiIMEI(getActivity()));

		// Emptied before the request so a failed or empty reply leaves no earlier children behind.
		chldlistGPRS.clear();

		try {
			doRequestChildGPRSFOS(url + parameter, tredtmobile);
		} catch (Exception e) {

		}
	}

	/**
	 * Same role as showChildListGPRSFOS for accounts of other types, using the GetchiledBalance
	 * endpoint, whose reply is JSON; the PIN is URL-encoded here.
	 */
	private void showChildListGPRS(final TextView tredtmobile) {
		String parameter = new String("https://topup.example/ReCharge/AndroidApi.asmx/GetchiledBalance?MobileNo=<mobile_number>&PinNo=<message>&ApiAuthKey=<ApiAuthKey>&UserName=&UserMobileNo=");
		parameter = parameter.replaceAll("<message>",
				URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
		parameter = parameter.replaceAll("<mobile_number>",
				Apputils.RECHARGE_REQUEST_MOBILENO);
		parameter = parameter.replaceAll("<ApiAuthKey>",
				Apputils.getiIMEI(getActivity()));

		chldlistGPRS.clear();

		try {
			doRequestChildGPRS(parameter, tredtmobile);
		} catch (Exception e) {

		}
	}

	/**
	 * Fetches and parses the '#'-separated child list and shows a searchable picker, or an info
	 * dialog when nothing was parsed.
	 */
	private void doRequestChildGPRSFOS(final String message,
			final TextView tredtmobile) throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrgpay);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		final Thread thread = new Thread() {
			String res = "";

			@Override
			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(message);

					System.out.println(res);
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
				messageHandler.sendMessage(grpresp);
			}

			private Handler messageHandler = new Handler() {
				@Override
				public void handleMessage(Message incoming) {
					super.handleMessage(incoming);
					switch (incoming.what) {
					case (2):

						// Rebuilt from scratch on each reply; an exception outside the per-entry
						// guards below leaves it empty, which ends in the "Child not available."
						// dialog.
						chldlistGPRS.clear();

						if (res != null && !res.equals("")) {
							try {

								// Entries are separated by '#', fields by ','
								if (res.contains("#")) {
									String[] mainarry = res.split("#");
									for (int i = 0; i < mainarry.length; i++) {

										try {
											if (mainarry[i].contains(",")) {

												String[] subarry = mainarry[i]
														.split(",");

												// Field count decides the layout: "A,9876543210"
												// gives name A and balance "0", "A,9876543210,150"
												// adds balance 150, and with 4 or 5 fields the first
												// 2 or 3 are joined with spaces as the name while
												// the last two are number and balance. Entries with
												// no comma, one field or more than 5 fields are
												// skipped.
												if (subarry.length == 2) {
													try {
														ChildNameBean mcc = new ChildNameBean();
														mcc.setName1(subarry[0].trim());
														mcc.setPhoneNo1(subarry[1].trim());
														mcc.setChbal("0");
														chldlistGPRS.add(mcc);

													} catch (Exception e) {

													}
												}

												else if (subarry.length == 3) {
													try {
														ChildNameBean mcc = new ChildNameBean();
														mcc.setName1(subarry[0].trim());
														mcc.setPhoneNo1(subarry[1].trim());
														mcc.setChbal(subarry[2].trim());
														chldlistGPRS.add(mcc);

													} catch (Exception e) {

													}
												}

												else if (subarry.length == 4) {
													try {
														ChildNameBean mcc = new ChildNameBean();
														mcc.setName1(subarry[0].trim()
																+ " "
																+ subarry[1]
																		.trim());
														mcc.setPhoneNo1(subarry[2].trim());
														mcc.setChbal(subarry[3].trim());
														chldlistGPRS.add(mcc);

													} catch (Exception e) {

													}
												}

												else if (subarry.length == 5) {
													try {
														ChildNameBean mcc = new ChildNameBean();
														mcc.setName1(subarry[0].trim()
																+ " "
																+ subarry[1]
																		.trim()
																+ " "
																+ subarry[2]
																		.trim());
														mcc.setPhoneNo1(subarry[3].trim());
														mcc.setChbal(subarry[4].trim());
														chldlistGPRS.add(mcc);

													} catch (Exception e) {

													}
												}
											}
										} catch (Exception e) {
											// An exception outside the per-field guards while
											// handling an entry discards everything gathered so
											// far and stops the loop.
											chldlistGPRS.clear();
											break;
										}
									}
								} else {
									chldlistGPRS.clear();
								}

							} catch (Exception e) {
								chldlistGPRS.clear();
							}

						} else {
							chldlistGPRS.clear();
						}
						progressDialog.dismiss();
						
						if (chldlistGPRS.size()>0) {
							
							final Dialog dialog = new Dialog(contfrgpay);
							dialog.getWindow();
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.contactsearch);
							dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);

							ListView listView = (ListView) dialog.findViewById(R.id.ListView01);
							EditText searchEdit = (EditText) dialog.findViewById(R.id.EditText01);
							// The field is reset to the placeholder before the picker opens, so
							// backing out of the picker without a tap leaves a value the length
							// check rejects.
							tredtmobile.setText("Select...");
							// chldlistGPRS is passed as both the display and full list; the filter
							// later swaps in a new display list and keeps searching the full one.
							final TansAdapter2GPRS childAdapterGprs=new TansAdapter2GPRS(contfrgpay,chldlistGPRS,dialog, tredtmobile,chldlistGPRS);
							listView.setAdapter(childAdapterGprs);
							childAdapterGprs.notifyDataSetChanged();
							
							// Each keystroke re-filters by name or number; the adapter replaces
							// its display list when the results are published.
							searchEdit.addTextChangedListener(new TextWatcher() {
								
								@Override
								public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
									childAdapterGprs.getFilter().filter(arg0);
								}
								
								@Override
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
									
								}
								
								@Override
								public void afterTextChanged(Editable s) {
									
								}
							});
							
							dialog.show();
						}
						else
						{
							// An empty reply, a reply without '#', an error, or entries that all
							// fail to parse end in this dialog.
							getInfoDialog("Child not available.");
						}
						
						break;

					default:
						break;
					}
				}
			};

		};

		thread.start();
	}

	/**
	 * JSON variant of doRequestChildGPRSFOS; it parses the same way as doRequestChild but fills
	 * chldlistGPRS and opens a TansAdapter2GPRS picker.
	 */
	private void doRequestChildGPRS(final String message,
			final TextView tredtmobile) throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrgpay);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		final Thread thread = new Thread() {
			String res = "";

			@Override
			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(message);

					System.out.println(res);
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
				messageHandler.sendMessage(grpresp);
			}

			private Handler messageHandler = new Handler() {
				@Override
				public void handleMessage(Message incoming) {
					super.handleMessage(incoming);
					switch (incoming.what) {
					case (2):

						chldlistGPRS.clear();

						String result1 = "";
						String data1 = "";

						if (res != null && !res.equals("")) {
							try {

								// The reply is wrapped in brackets so that a single object, or
								// several comma-separated ones, parses as an array.
								String wrapped = "[" + res + "]";
								res = wrapped;

								JSONArray ja = new JSONArray(res);

								// When several objects come back, the Status and Data of the last
								// one are the ones used.
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									result1 = jo.getString("Status").trim();
									data1 = jo.getString("Data").trim();
								}

								// Only a Status of "True", in any case, is accepted; its Data
								// value is read as text and parsed again as an array of children
								// with UserName, MobileNo and Balance.
								if (result1.equalsIgnoreCase("True")) {

									JSONArray childArray = new JSONArray(
											data1);

									for (int j = 0; j < childArray.length(); j++) {
										JSONObject childObject = childArray
												.getJSONObject(j);
										ChildNameBean mcc = new ChildNameBean();
										mcc.setName1(childObject.getString(
												"UserName").trim());
										mcc.setPhoneNo1(childObject
												.getString("MobileNo")
												.trim());

										// A child lacking Balance still appears, with "0"; one
										// lacking UserName or MobileNo throws to the outer catch,
										// which empties the whole list.
										try {
											mcc.setChbal(childObject
													.getString("Balance")
													.trim());
										} catch (Exception e) {
											mcc.setChbal("0");
										}

										chldlistGPRS.add(mcc);
									}

								} else {
									chldlistGPRS.clear();
								}

							} catch (Exception e) {
								chldlistGPRS.clear();
							}

						} else {
							chldlistGPRS.clear();
						}

						progressDialog.dismiss();

						if (chldlistGPRS.size()>0) {
							
							final Dialog dialog = new Dialog(contfrgpay);
							dialog.getWindow();
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.contactsearch);
							dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);

							ListView listView = (ListView) dialog.findViewById(R.id.ListView01);
							EditText searchEdit = (EditText) dialog.findViewById(R.id.EditText01);
							tredtmobile.setText("Select...");
							final TansAdapter2GPRS childAdapterGprs=new TansAdapter2GPRS(contfrgpay,chldlistGPRS,dialog, tredtmobile,chldlistGPRS);
							listView.setAdapter(childAdapterGprs);
							childAdapterGprs.notifyDataSetChanged();
							
							searchEdit.addTextChangedListener(new TextWatcher() {
								
								@Override
								public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
									childAdapterGprs.getFilter().filter(arg0);
								}
								
								@Override
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
									
								}
								
								@Override
								public void afterTextChanged(Editable s) {
									
								}
							});
							
							dialog.show();
						}
						else
						{
							getInfoDialog("Child not available.");
						}
						
						break;

					default:
						break;
					}
				}
			};

		};

		thread.start();
	}

	/**
	 * Loads child accounts for the plain transfer and revert forms into chldlist and opens a
	 * TansAdapter2 picker bound to the typed field.
	 */
	private void showChildList(final EditText tredtmobile) {
		String parameter = new String("https://topup.example/ReCharge/AndroidApi.asmx/GetchiledBalance?MobileNo=<mobile_number>&PinNo=<message>&ApiAuthKey=<ApiAuthKey>&UserName=&UserMobileNo=");
		// Here too the PIN goes in by literal replace without URL encoding.
		parameter = parameter.replace("<message>",
				Apputils.RECHARGE_REQUEST_PIN);
		parameter = parameter.replaceAll("<mobile_number>",
				Apputils.RECHARGE_REQUEST_MOBILENO);
		parameter = parameter.replaceAll("<ApiAuthKey>",
				Apputils.getiIMEI(getActivity()));

		chldlist.clear();

		try {
			doRequestChild(parameter, tredtmobile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as doRequestChildGPRS, but the picker writes into an EditText and cuts the chosen
	 * number to its last 10 characters.
	 */
	private void doRequestChild(final String message, final EditText tredtmobile)
			throws Exception {
		final ProgressDialog progressDialog = new ProgressDialog(contfrgpay);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		final Thread thread = new Thread() {
			String res = "";

			@Override
			public void run() {
				try {
					res = CustomHttpClient.executeHttpGet(message);

					System.out.println(res);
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
				messageHandler.sendMessage(grpresp);
			}

			private Handler messageHandler = new Handler() {
				@Override
				public void handleMessage(Message incoming) {
					super.handleMessage(incoming);
					switch (incoming.what) {
					case (2):

						chldlist.clear();

						String result1 = "";
						String data1 = "";

						if (res != null && !res.equals("")) {
							try {

								String wrapped = "[" + res + "]";
								res = wrapped;

								JSONArray ja = new JSONArray(res);

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									result1 = jo.getString("Status").trim();
									data1 = jo.getString("Data").trim();
								}

								if (result1.equalsIgnoreCase("True")) {

									JSONArray childArray = new JSONArray(
											data1);

									for (int j = 0; j < childArray.length(); j++) {
										JSONObject childObject = childArray
												.getJSONObject(j);
										ChildNameBean mcc = new ChildNameBean();
										mcc.setName1(childObject.getString(
												"UserName").trim());
										mcc.setPhoneNo1(childObject
												.getString("MobileNo")
												.trim());

										try {
											mcc.setChbal(childObject
													.getString("Balance")
													.trim());
										} catch (Exception e) {
											mcc.setChbal("0");
										}

										chldlist.add(mcc);
									}

								} else {
									chldlist.clear();
								}

							} catch (Exception e) {
								chldlist.clear();
							}

						} else {
							chldlist.clear();
						}

						progressDialog.dismiss();

						if (chldlist.size()>0) {
							
							final Dialog dialog = new Dialog(contfrgpay);
							dialog.getWindow();
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.contactsearch);
							dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);

							ListView listView = (ListView) dialog.findViewById(R.id.ListView01);
							EditText searchEdit = (EditText) dialog.findViewById(R.id.EditText01);
							
							// Unlike the GPRS variants, the typed field keeps its text until a row
							// is tapped.
							final TansAdapter2 childAdapter=new TansAdapter2(contfrgpay,chldlist,dialog, tredtmobile,chldlist);
							listView.setAdapter(childAdapter);
							childAdapter.notifyDataSetChanged();
							
							searchEdit.addTextChangedListener(new TextWatcher() {
								
								@Override
								public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
									childAdapter.getFilter().filter(arg0);
								}
								
								@Override
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {
									
								}
								
								@Override
								public void afterTextChanged(Editable s) {
									
								}
							});
							
							dialog.show();
						}
						else
						{
							getInfoDialog("Child not available.");
						}
						
						break;

					default:
						break;
					}
				}
			};

		};

		thread.start();
	}

	/**
	 * Filterable list of children for the picker dialog; rows show name, number and balance, and a
	 * tap fills tredtmobile33 and closes childDialog.
	 */
	public class TansAdapter2 extends BaseAdapter {

		private Context context;
		private List<ChildNameBean> displayList,fullList;
		private Dialog childDialog;
		private EditText tredtmobile33;

		private LayoutInflater inflater;
		private Filter fRecords;

		public TansAdapter2(Context context,
			List<ChildNameBean> translst, Dialog dialog,
			EditText tredtmobile22,List<ChildNameBean> chldlist) {
			this.context=context;
			// Search results replace displayList while fullList stays the source every search runs
			// against; both start as the same list.
			this.displayList = translst;
			this.fullList = chldlist;
			this.childDialog = dialog;
			this.tredtmobile33 = tredtmobile22;

			inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return displayList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return displayList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			View vi = convertView;
			ViewHolder holder;

			// Rows are recycled: a view is inflated only when none is given, and its holder is
			// kept in the view's tag for reuse.
			if (convertView == null) {

				vi = inflater.inflate(R.layout.childrow, parent, false);

				holder = new ViewHolder();
				holder.LinearLayout01 = (LinearLayout) vi
					.findViewById(R.id.LinearLayout01);
				holder.row11 = (TextView) vi.findViewById(R.id.textname);
				holder.row22 = (TextView) vi.findViewById(R.id.textphone);
				holder.row33 = (TextView) vi.findViewById(R.id.textbal);

				vi.setTag(holder);

			} else {
				holder = (ViewHolder) vi.getTag();
			}

			final ChildNameBean rm = displayList.get(position);

			holder.row11.setText("" + rm.getName1());
			holder.row22.setText("" + rm.getPhoneNo1());
			holder.row33.setText("" + rm.getChbal());

			// A fresh listener is set on every bind so a recycled row always acts on the child now
			// shown at this position.
			holder.LinearLayout01.setOnClickListener(new OnClickListener() {
				@SuppressLint("SetTextI18n")
				@Override
				public void onClick(View v) {

					String mobn = rm.getPhoneNo1().trim();

					// Keep only the last 10 digits
					if (mobn.length() > 10) {
						// e.g. "+919876543210", 13 characters, becomes "9876543210"; numbers of 10
						// or fewer characters are kept whole.
						mobn = mobn.substring(mobn.length() - 10);
					}

					final String fnlmob = mobn;

					childDialog.dismiss();
					tredtmobile33.setText("" + fnlmob);
				}
			});

			return vi;
		}

		public class ViewHolder {
			public LinearLayout LinearLayout01;
			public TextView row11, row22, row33;
		}

		/**
		 * One filter is created lazily and reused for every search.
		 */
		public Filter getFilter() {

			if (fRecords == null) {
				fRecords = new RecordFilter();
			}

			return fRecords;
		}

		private class RecordFilter extends Filter {

			/**
			 * Filter calls this off the main thread; a null or empty query returns fullList
			 * itself, any other keeps children whose name or number contains the query ignoring
			 * case, so "ab" matches a name "Abc".
			 */
			protected Filter.FilterResults performFiltering (
				CharSequence constraint) {

				Filter.FilterResults results = new Filter.FilterResults();

				System.out.println("filter text====" + constraint);

				if (constraint == null || constraint.length() == 0) {

					System.out.println("---------No need for filter--------");

					List<ChildNameBean> fRecords = fullList;
					results.values = fRecords;
					results.count = fRecords.size();

				} else {

					List<ChildNameBean> fRecords = new ArrayList<ChildNameBean>();
					for (ChildNameBean s : fullList) {
						if (s.getName1().toUpperCase().contains(constraint.toString().toUpperCase()) || s.getPhoneNo1().toUpperCase().contains(constraint.toString().toUpperCase())) {
							fRecords.add(s);
						}
					}
					results.values = fRecords;
					results.count = fRecords.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
										  Filter.FilterResults results) {

				if (results.count == 0) {
					System.out.println("if results.count == 0");
					// Both branches do the same: the result list becomes displayList and the list
					// redraws, so an empty result shows an empty list.
					displayList = (List<ChildNameBean>) results.values;
					notifyDataSetChanged();
				} else {
					System.out.println("else results.count == 0");
					displayList = (List<ChildNameBean>) results.values;
					notifyDataSetChanged();
				}

			}
		}

	}

	/**
	 * Same as TansAdapter2 but bound to a TextView picker field, and it writes the child's number
	 * in full after trimming instead of cutting it to 10 characters.
	 */
	public class TansAdapter2GPRS extends BaseAdapter {

		private Context context;
		private List<ChildNameBean> displayList,fullList;
		private Dialog childDialog;
		private TextView tredtmobile33;

		private LayoutInflater inflater;
		private Filter fRecords;

		public TansAdapter2GPRS(Context context,
			List<ChildNameBean> translst, Dialog dialog,
			TextView tredtmobile22,List<ChildNameBean> chldlist) {
			this.context=context;
			this.displayList = translst;
			this.fullList = chldlist;
			this.childDialog = dialog;
			this.tredtmobile33 = tredtmobile22;

			inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return displayList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return displayList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			View vi = convertView;
			ViewHolder holder;

			if (convertView == null) {

				vi = inflater.inflate(R.layout.childrow, parent, false);

				holder = new ViewHolder();
				holder.LinearLayout01 = (LinearLayout) vi
					.findViewById(R.id.LinearLayout01);
				holder.row11 = (TextView) vi.findViewById(R.id.textname);
				holder.row22 = (TextView) vi.findViewById(R.id.textphone);
				holder.row33 = (TextView) vi.findViewById(R.id.textbal);

				vi.setTag(holder);

			} else {
				holder = (ViewHolder) vi.getTag();
			}

			final ChildNameBean rm = displayList.get(position);

			holder.row11.setText("" + rm.getName1());
			holder.row22.setText("" + rm.getPhoneNo1());
			holder.row33.setText("" + rm.getChbal());

			holder.LinearLayout01.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final String mmm = rm.getPhoneNo1().trim();
					tredtmobile33.setText(""+ mmm);
					childDialog.dismiss();
				}
			});

			return vi;
		}

		public class ViewHolder {
			public LinearLayout LinearLayout01;
			public TextView row11, row22, row33;
		}

		public Filter getFilter() {

			if (fRecords == null) {
				fRecords = new RecordFilter();
			}

			return fRecords;
		}

		private class RecordFilter extends Filter {

			protected Filter.FilterResults performFiltering (
				CharSequence constraint) {

				Filter.FilterResults results = new Filter.FilterResults();

				System.out.println("filter text====" + constraint);

				if (constraint == null || constraint.length() == 0) {

					System.out.println("---------No need for filter--------");

					List<ChildNameBean> fRecords = fullList;
					results.values = fRecords;
					results.count = fRecords.size();

				} else {

					List<ChildNameBean> fRecords = new ArrayList<ChildNameBean>();
					for (ChildNameBean s : fullList) {
						if (s.getPhoneNo1().toUpperCase().contains(constraint.toString().toUpperCase()) || s.getName1().toUpperCase().contains(constraint.toString().toUpperCase())) {
							fRecords.add(s);
						}
					}
					results.values = fRecords;
					results.count = fRecords.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
										  Filter.FilterResults results) {

				if (results.count == 0) {
					System.out.println("if results.count == 0");
					displayList = (List<ChildNameBean>) results.values;
					notifyDataSetChanged();
				} else {
					System.out.println("else results.count == 0");
					displayList = (List<ChildNameBean>) results.values;
					notifyDataSetChanged();
				}

			}
		}

	}

	/**
	 * Fetches the balance reply off the main thread and writes the parsed amount into
	 * textuserbalance.
	 */
	public class DownloadBalance extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			String response = "";
			// With several URLs only the last reply is kept; a failing call yields "".
			for (String url : urls) {
				try {
					String res = CustomHttpClient.executeHttpGet(url);
					response = res.toString();
					System.out.println("balance=" + response);
				} catch (Exception e) {
					response = "";
					e.printStackTrace();
				}
			}
			return response;
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null && !result.equals("")) {

					// Only replies containing "Your Balance" are parsed: "Your Balance is Rs
					// 500.00" loses "Your Balance is" and "Rs" and trims to "500.00"; anything
					// else shows "0.00".
					if (result != null && result.contains("Your Balance")) {

						result = result.replace("Your Balance is", "");
						result = result.replace("Rs", "");
						String bll = result.trim();
						textuserbalance.setText("" + bll);
					} else {
						textuserbalance.setText("0.00");
					}

				} else {
					textuserbalance.setText("0.00");
				}

			} catch (Exception e) {
				e.printStackTrace();
				textuserbalance.setText("0.00");
			}
		}
	}

	/**
	 * Fetches the news text, saves it under "newsmsg" and shows it in the marquee.
	 */
	public class DownloadNews extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			String response = "";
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

		// onPostExecute displays the results of the AsyncTask.
		@SuppressLint("CommitPrefEdits")
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			try {
				if (result != null && !result.equals("")) {

					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(contfrgpay);

					SharedPreferences.Editor editor = sharedPrefs.edit();
					// The text is stored three times, spaced apart, so the next onCreateView can
					// show it before a fresh reply arrives.
					editor.putString(
							"newsmsg",
							result.trim() + "                           "
									+ result.trim()
									+ "                                  "
									+ result.trim());
					editor.commit();

					// Shown through Html.fromHtml, which collapses the runs of spaces between
					// copies into single spaces, while the fallback branches below set plain text
					// and keep them.
					textnews.setText(android.text.Html
							.fromHtml(result.trim()
									+ "                           "
									+ result.trim()
									+ "                                  "
									+ result.trim()));
				} else {
					// An empty reply, or any exception below, stores and shows a fixed welcome
					// text repeated three times instead.
					SharedPreferences sharedPrefs = PreferenceManager
							.getDefaultSharedPreferences(contfrgpay);
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString(
							"newsmsg",
							"Welcome To TopUp Point"
									+ "                           "
									+ "Welcome To TopUp Point"
									+ "                                  "
									+ "Welcome To TopUp Point"
									+ "                                  ");
					editor.commit();

					textnews.setText("Welcome To TopUp Point"
							+ "                           "
							+ "Welcome To TopUp Point"
							+ "                                  "
							+ "Welcome To TopUp Point"
							+ "                                  ");
				}
			} catch (Exception e) {
				e.printStackTrace();
				SharedPreferences sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(contfrgpay);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("newsmsg", "Welcome To TopUp Point"
						+ "                           "
						+ "Welcome To TopUp Point"
						+ "                                  "
						+ "Welcome To TopUp Point"
						+ "                                  ");
				editor.commit();
				textnews.setText("Welcome To TopUp Point"
						+ "                           "
						+ "Welcome To TopUp Point"
						+ "                                  "
						+ "Welcome To TopUp Point"
						+ "                                  ");
			}
		}
	}

	/**
	 * Row adapter for the search-result dialog: each ModelClassLastTransaction becomes a row with
	 * date, number, transaction id, balances, amount, coloured status and provider icon, and a tap
	 * opens a detail dialog.
	 */
	public class TansAdapterStatus extends BaseAdapter {

		private Context context;
		
		private List<ModelClassLastTransaction> detaillist2;
		private LayoutInflater inflater;

		private boolean disr;

	
		public TansAdapterStatus(Context context,
				List<ModelClassLastTransaction> detaillist,boolean b) {
			this.context = context;
			this.detaillist2 = detaillist;
			this.disr=b;

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return detaillist2.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressWarnings("deprecation")
		@SuppressLint("SetTextI18n")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = convertView;
			final ViewHolder holder;

			if (convertView == null) {

				vi = inflater.inflate(R.layout.lasttransrownew, parent, false);

				holder = new ViewHolder();
				holder.linlaylast5 = (LinearLayout) vi
						.findViewById(R.id.linlaylast5);
				holder.tableRowsucfail = (TableRow) vi
						.findViewById(R.id.tableRowsucfail);
				holder.row00 = (TextView) vi.findViewById(R.id.textdatetime);
				holder.row11 = (TextView) vi.findViewById(R.id.textinsentive);
				holder.row22 = (TextView) vi.findViewById(R.id.textmobileno);
				holder.row33 = (TextView) vi.findViewById(R.id.texttransactionid);
				holder.row44 = (TextView) vi.findViewById(R.id.textstatus);
				holder.row55 = (TextView) vi.findViewById(R.id.textbalance);
				holder.row66 = (TextView) vi.findViewById(R.id.textamount);
				holder.img00 = (ImageView) vi.findViewById(R.id.imageoperator);
				holder.BTN_RESEND = (Button) vi.findViewById(R.id.BTN_RESEND);

				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			final ModelClassLastTransaction mlt = detaillist2.get(position);

			holder.row00.setText("" + mlt.getCreatedDate());

			// Status

			String st = mlt.getStatus().toUpperCase();

			String optr = mlt.getServiceName().toUpperCase();

			// true blanks the surcharge or commission line; this class creates the adapter only
			// with false.
			if (disr) {
				
				holder.row11.setText("");

			} else {

				String sur = mlt.getSurcharge();

				String com1 = mlt.getCommission();

				// A surcharge not containing "0.00" wins, else a commission not containing it,
				// else blank; records from doRequestSearchStatus carry surcharge "0.00", so
				// commission "1.50" shows as "Commission 1.50" and "0.00" shows nothing.
				if (!sur.contains("0.00")) {
					holder.row11.setText("Surcharge " + sur);
				} else if (!com1.contains("0.00")) {
					holder.row11.setText("Commission " + com1);
				} else {
					holder.row11.setText("");
				}
				
			}

			//<======Mobile/Account No=========>
			holder.row22.setText("" + mlt.getMobileNo());

			//<======Transaction no.=========>
			holder.row33.setText("" + mlt.getRechargeId());

			//<======Balance=========>
			holder.row55.setText(mlt.getOpeningBal() + "-"+ mlt.getClosingBal());
			
			//<======Amount=========>
			holder.row66.setText("" + mlt.getAmount());

			//<======FAIL/SUCESS=========>
			holder.row44.setText("" + st);

			
			
			//<======Resend=========>
			holder.BTN_RESEND.setVisibility(View.GONE);
			
			//<======FAIL/SUCESS_BACK=========>
			if (st.contains("FAIL")) {

				// Status text containing "FAIL" is checked first and gives failure colours, then
				// "SUCCESS" gives success colours, and anything else neutral ones; every branch
				// sets both the row and text colour so a recycled row never keeps the previous
				// record's colours.
				holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#ff0000"));
				holder.row44.setTextColor(Color.parseColor("#ff0000"));

			} else if (st.contains("SUCCESS")) {
				holder.row44.setTextColor(Color.parseColor("#00e500"));
				holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#00e500"));

			} else {
				holder.tableRowsucfail.setBackgroundColor(Color.parseColor("#d1d1d1"));
				holder.row44.setTextColor(Color.parseColor("#000000"));
			}

			//<======operator=========>

			int poss = -1;
			// Every key is tried and the last match wins; in this array a longer key that starts
			// with a shorter one comes after it, so a service name containing both gets the longer
			// key's icon.
			for (int i = 0; i < allProviderArray.length; i++) {
				String opaary = allProviderArray[i].toUpperCase();
				if (optr.contains(opaary)) {
					poss = i;
				}
			}
			if (poss != -1) {
				holder.img00.setImageResource(allProviderArrayImages[poss]);
			} else {
				holder.img00.setImageResource(R.drawable.noop);
			}

			// The detail dialog rebuilds its text from the record on each tap, listing status,
			// date, operator, number, amount, recharge id, balances and commission one per line.
			holder.linlaylast5.setOnClickListener(new OnClickListener() {
				@SuppressLint("SetTextI18n")
				@Override
				public void onClick(View arg0) {
					String st = "Status : " + mlt.getStatus();
					String optr = "Operator : " + mlt.getServiceName();
					String strdt = mlt.getCreatedDate();
					String mobileLine = "Mobile No : " + mlt.getMobileNo();
					String rechargeIdLine = "Recharge ID : " + mlt.getRechargeId();
					String amountLine = "Amount : " + mlt.getAmount();
					String balanceLine = "Opening-Closing : " + mlt.getOpeningBal() + " - " + mlt.getClosingBal();
					String commissionLine = "Commission : " + mlt.getCommission();

					String transdetials = st + "\n" + strdt + "\n" + optr + "\n"+ mobileLine + "\n" + amountLine +"\n" + rechargeIdLine + "\n" + balanceLine + "\n" + commissionLine;

					final Dialog dialog = new Dialog(contfrgpay);
					dialog.getWindow();
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.customdialog);
					dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
					TextView textview = (TextView) dialog.findViewById(R.id.textViewtitle1);
					textview.setText("Detail Info");
					TextView textmsg = (TextView) dialog.findViewById(R.id.textViewmsg1);
					textmsg.setText(transdetials);
					Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
					buttonOK.setText("OK");
					buttonOK.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL1);
					buttonCancel.setText("CANCEL");
					buttonCancel.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});

			return vi;
		}

		public class ViewHolder {
			public LinearLayout linlaylast5;
			public TableRow tableRowsucfail;
			public TextView row00, row11, row22, row33, row44, row55, row66;
			public Button BTN_RESEND;
			public ImageView img00;
		}

	}

	/**
	 * Downloads the banner list from Apputils.Banner_Url, stores the image names in
	 * Apputils.sliderlist and then sets up the pager the same way getBannerList does for cached
	 * names.
	 */
	public class GetAllSliderImage extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {
			// These two need to be declared outside the try/catch
			// so that they can be closed in the finally block.
			HttpURLConnection urlConnection = null;
			BufferedReader reader = null;

			// Will contain the raw JSON response as a string.
			String forecastJsonStr = null;

			try {
				// The mobile number and the Apputils.getiIMEI value go in as they are; the PIN is
				// URL-encoded.
				String parameter = new String(Apputils.Banner_Url);
				parameter = parameter.replaceAll("<mobile_number>",
						Apputils.RECHARGE_REQUEST_MOBILENO);
				parameter = parameter.replaceAll("<pinno>",
						URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
				parameter = parameter.replaceAll("<ApiAuthKey>",
						Apputils.getiIMEI(getActivity()));

				URL url = new URL(parameter);

				// Open the connection
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.connect();

				// Read the input stream into a String
				InputStream inputStream = urlConnection.getInputStream();
				StringBuilder buffer = new StringBuilder();
				if (inputStream == null) {
					return null;
				}
				reader = new BufferedReader(new InputStreamReader(inputStream));

				String line;
				// readLine strips line ends, so each line gets a "\n" back; the JSON parser treats
				// it as whitespace.
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
					buffer.append("\n");
				}

				// An empty body, a null stream or an IOException all return null, which
				// onPostExecute treats as having no banners.
				if (buffer.length() == 0) {
					return null;
				}
				forecastJsonStr = buffer.toString();

			} catch (IOException e) {
				return null;
			} finally {
				// The connection and reader are released on every path, including the early
				// returns.
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (final IOException e) {
					}
				}
			}
			return forecastJsonStr;
		}

		@Override
		protected void onPostExecute(String res) {
			super.onPostExecute(res);
			if (res != null) {
				try {
					// The cached list is cleared before parsing, so a bad reply leaves it empty or
					// filled only up to the item that failed.
					Apputils.sliderlist.clear();
					final JSONObject jsonObject = new JSONObject(res.trim());

					// Expects an object whose "Data" array holds objects with an "ImageName"; only
					// the names are kept.
					final JSONArray jsonArray = jsonObject.getJSONArray("Data");
					for (int i = 0; i < jsonArray.length(); i++) {
						final JSONObject jsonObject1 = jsonArray
								.getJSONObject(i);

						Apputils.sliderlist.add(jsonObject1
								.getString("ImageName"));

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// With no names the pager stays without an adapter and no timer is started.
				if (Apputils.sliderlist.size() > 0) {

					for (int ii = 0; ii < Apputils.sliderlist.size(); ii++) {
						mPager.setAdapter(new SlidingImage_Adapter(
								getActivity(), Apputils.sliderlist));
					}
					indicator.setViewPager(mPager);

					final float density = getResources()
							.getDisplayMetrics().density;

					indicator.setViewPager(mPager);

					indicator.setRadius(5 * density);

					NUM_PAGES = Apputils.sliderlist.size();

					// Auto start of viewpager
					final Handler handler = new Handler();
					final Runnable Update = new Runnable() {
						public void run() {
							if (currentPage == NUM_PAGES) {
								currentPage = 0;
							}
							mPager.setCurrentItem(currentPage++, true);
						}
					};
					swipeTimer = new Timer();
					swipeTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							handler.post(Update);
						}
					}, 1000, 3000);

					// Pager listener over indicator
					indicator.setOnPageChangeListener(new OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
							currentPage = position;

						}

						@Override
						public void onPageScrolled(int pos, float arg1, int arg2) {

						}

						@Override
						public void onPageScrollStateChanged(int pos) {

						}
					});
				}

			}
			
		}
	}

}
