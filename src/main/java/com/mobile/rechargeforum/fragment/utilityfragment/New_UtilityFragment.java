/*
 * Shows a scrolling news ticker, a six-tab pager of bill screens and the account balance fetched
 * from a remote service. onCreateView binds the views and fills the ticker from the "newsmsg"
 * preference. It then attaches SectionPagerAdapter to the pager and tabs, builds balance_url from
 * Apputils values and starts GetBalanceDetails. That task shows the progress bar, fetches on a
 * background thread, then parses the JSON into tv_rs on the main thread. It shows "-" on a network
 * or parse failure. onDestroyView cancels the task started in onCreateView.
 */
package com.mobile.rechargeforum.fragment.utilityfragment;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.CustomHttpClient;
import com.mobile.rechargeforum.R;

import org.json.JSONException;
import org.json.JSONObject;

public class New_UtilityFragment extends Fragment {


    @BindView(R.id.news)
    TextView news;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    private String TAG = "RechargeFragment";
    /**
     * balance_url must be built in onCreateView before the task starts, because doInBackground
     * reads it; status and Balance hold the values last parsed in onPostExecute.
     */
    private String balance_url, Balance, status, userName;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tv_rs)
    TextView tv_rs;
    private SectionPagerAdapter sectionPagerAdapter;
    /**
     * Kept as a field so onDestroyView can cancel the request that onCreateView started.
     */
    private GetBalanceDetails balanceTask;

    public New_UtilityFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);

        ButterKnife.bind(this, view);

        // Writes 3 into the shared static Apputils.pagepos each time this view is created.
        Apputils.pagepos=3;

        // Falls back to an empty string when no news message has been saved, so the ticker then
        // holds only spaces.
        String newss = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("newsmsg", "");

        // A marquee scrolls only while the view is selected, single-line and ellipsized with
        // MARQUEE, so these settings are needed together.
        news.setSelected(true);
        news.setSingleLine(true);
        news.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        // -1 makes the marquee repeat without limit.
        news.setMarqueeRepeatLimit(-1);
        news.setHorizontallyScrolling(true);

        news.setFocusableInTouchMode(true);

        // Repeats the message four times with wide gaps so the ticker stays filled while it
        // scrolls.
        news.setText(newss + "                             " + newss + "                             " + newss + "                             " + newss);


        // Uses the child fragment manager so the tab pages belong to this fragment rather than to
        // the activity.
        sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        pager.setAdapter(sectionPagerAdapter);

        // The tab labels come from the adapter's getPageTitle.
        tabs.setupWithViewPager(pager);

        /**  Balance Api */
        balance_url = "https://topup.example/ReCharge/AndroidApi.asmx/Balance?MobileNo=" + Apputils.RECHARGE_REQUEST_MOBILENO + "&PinNo=" + Apputils.RECHARGE_REQUEST_PIN;

        // Creates a new task each time the view is created, because an AsyncTask instance can be
        // executed only once.
        balanceTask = new GetBalanceDetails();
        // From Honeycomb on, AsyncTasks run one at a time by default, so the thread pool lets this
        // fetch run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            balanceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            balanceTask.execute();

        return view;
    }

    /**
     * cancel(true) interrupts the background thread, and a cancelled task calls onCancelled
     * instead of onPostExecute, so the views are not touched.
     */
    @Override
    public void onDestroyView() {
        // a balance that comes back after the screen is gone is not shown
        balanceTask.cancel(true);
        super.onDestroyView();
    }


    /**
     * Get Account Balance Method
     */

    public class GetBalanceDetails extends AsyncTask<Void, Void, String> {

        /**
         * Runs on the main thread before doInBackground starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);

        }

        /**
         * Returns the raw response body, or null on any exception; onPostExecute treats null as a
         * network error.
         */
        @Override
        protected String doInBackground(Void... voids) {
            try {

                String forecastJsonStr = CustomHttpClient.executeHttpGet(balance_url);

                return forecastJsonStr;

            } catch (Exception ex) {
                Log.e(TAG, "balance_url  Error :  " + ex);
                return null;
            }
        }

        /**
         * For a body such as {"Status":..,"Message":..,"Data":{"Balance":"120"}}, tv_rs shows 120.
         * A missing Status, Message or Data throws and shows "-". A missing Balance yields an
         * empty string through optString.
         */
        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            progressBar.setVisibility(View.GONE);

            Log.e(TAG, "response : " + res);
            if (res == null) {
                tv_rs.setText("-");
                Toast.makeText(getActivity(), "Network Error,Please try again", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(res);

                    status = jsonObj.getString("Status");
                    String message = jsonObj.getString("Message");

                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + message);

                    JSONObject jsonobj = jsonObj.getJSONObject("Data");

                    Balance = jsonobj.optString("Balance");

                    Log.e(TAG, "Balance : " + Balance);

                    // showing the account balance
                    tv_rs.setText(Balance);

                } catch (JSONException e1) {
                    tv_rs.setText("-");
                    e1.printStackTrace();
                }
            }


        }
    }

    /**
     * The positions in getItem and getPageTitle must stay aligned, and getCount must equal the
     * number of cases.
     */
    public class SectionPagerAdapter extends FragmentPagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // The adapter calls this only for positions below getCount that have no fragment yet,
            // so the default branch is not reached.
            switch (position) {
                case 0:
                    return new New_UtilityElectricityBillFragment();
                case 1:
                    return new New_UtilityGasBillFragment();
                case 2:
                    return  new New_UtilityFastagBillFragment();
                case 3:
                    return new New_UtilityWaterBillFragment();
                case 4:
                    return new New_UtilityLandlineBillFragment();
                case 5:
                    return new New_UtilityBrodbandBillFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return "ELECTRICITY";
                case 1:
                    return "GAS";
                case 2:
                    return "FASTAG";
                case 3:
                    return "WATER";
                case 4:
                    return "LANDLINE";
                case 5:
                    return "BROADBAND";
                default:
                    return null;
            }
        }
    }
}
