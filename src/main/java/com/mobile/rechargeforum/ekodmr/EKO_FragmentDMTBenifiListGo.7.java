package com.mobile.rechargeforum.ekodmr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.BankBean;
import com.mobile.rechargeforum.CustomHttpClient;
import com.mobile.rechargeforum.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class EKO_FragmentDMTBenifiListGo extends Activity {

    private Context contfrginquiry;
    private TextView balancetext;
    private TextView remainingtext;
    private Spinner dmtspinbankbb;
    private int intbalance = 0;
    private int intremain = 0;
    /**
     * Fetches the bank list for the stored mobile number and PIN and fills the bank spinner; an
     * HTTP failure yields an empty string.
     */
    public class DownloadBanksbb extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            String str_geteway = "";
            try
            {
                String mscratchurl2="https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/BankList?MobileNo=<mobile_number>&PinNo=<pinno>";

                // replaceAll treats "$" and "\" in the replacement as special, so the PIN and
                // mobile number must not contain them.
                mscratchurl2=mscratchurl2.replaceAll("<pinno>", Apputils.RECHARGE_REQUEST_PIN);
                mscratchurl2=mscratchurl2.replaceAll("<mobile_number>", Apputils.RECHARGE_REQUEST_MOBILENO);
                String res = CustomHttpClient.executeHttpGet(mscratchurl2);
                str_geteway = res.toString();
            }
            catch (Exception e) {
                str_geteway="";
                e.printStackTrace();
            }

            return str_geteway;

        }

        @Override
        protected void onPostExecute(String result) {

            // Wrapping the body in brackets lets a single JSON object parse as a one-element
            // array. An empty body becomes "[]", the loop never runs, Status stays empty and the
            // final "Error to get response." toast shows.
            String mscratchparticular1="[" + result + "]";

            String res1="";
            String msg1="";
            String data1="";
            if(mscratchparticular1!=null && mscratchparticular1.length()>0)
            {
                try {

                    JSONArray ja = new JSONArray(mscratchparticular1);
                    // Only the last element's Status, Message and Data are kept.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        res1=jo.getString("Status").trim();
                        msg1=jo.getString("Message").trim();
                        data1=jo.getString("Data").trim();
                    }
                }
                catch(Exception e)
                {
                    res1="";
                    Toast.makeText(contfrginquiry,"Error!!! "+mscratchparticular1, Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                res1="";
                Toast.makeText(contfrginquiry,"Error to get response.", Toast.LENGTH_LONG).show();
            }

            if(res1.equalsIgnoreCase("True"))
            {
                try {
                    // Index 0 is always the "Select" placeholder with an empty short code; real
                    // banks start at index 1.
                    Apputils.allbanklist.clear();
                    BankBean bb1 = new BankBean();
                    bb1.setBankName("Select");
                    bb1.setShortCode("");
                    Apputils.allbanklist.add(bb1);
                    JSONArray ja = new JSONArray(data1);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        BankBean bb = new BankBean();
                        String name123=jo.getString("BankName").trim();
                        String short123=jo.getString("ShortCode").trim();

                        bb.setBankName(name123);
                        bb.setShortCode(short123);
                        Apputils.allbanklist.add(bb);
                    }

                }
                catch(Exception e)
                {
                    Toast.makeText(contfrginquiry,e.getMessage(), Toast.LENGTH_LONG).show();
                }

                // The adapter is set even if parsing Data failed partway, so the spinner then
                // shows the placeholder plus any banks added before the failure.
                BankAdapter adapter = new BankAdapter(contfrginquiry,
                        R.layout.spinner, Apputils.allbanklist);
                dmtspinbankbb.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            else if(res1.equalsIgnoreCase("False"))
            {
                Toast.makeText(contfrginquiry,""+msg1, Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(contfrginquiry,"Error to get response.", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Fetches the balance from the given URL and shows it. Each URL overwrites the previous
     * result, so only the last one counts, and a failure on it yields "".
     */
    public class DownloadBal extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            String str_geteway = "";
            for (String url1 : urls) {
                try
                {
                    String res = CustomHttpClient.executeHttpGet(url1);
                    str_geteway = res.toString();
                    System.out.println("bal="+str_geteway);
                }
                catch (Exception e) {
                    str_geteway="";
                    e.printStackTrace();
                }
            }

            return str_geteway;

        }

        @Override
        protected void onPostExecute(String result) {

            if(result!=null && !result.equals("")) {
                String mscratchparticular1="[" + result + "]";
                String Status="";
                String Data1="";
                String Balance="";
                try {

                    // If any parse step throws, the balance text and intbalance keep their
                    // previous values.
                    JSONArray ja= new JSONArray(mscratchparticular1);
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        Status = jo.getString("Status").trim();
                        Data1 = jo.getString("Data").trim();
                    }
                    if(Status.equalsIgnoreCase("True")) {

                        Data1 = "[" + Data1 + "]";
                        JSONArray ja1 = new JSONArray(Data1);
                        for (int i = 0; i < ja1.length(); i++) {
                            JSONObject jo1 = ja1.getJSONObject(i);
                            Balance = jo1.getString("Balance").trim();
                        }
                        balancetext.setText("Balance\n\u20b9 "+Balance);

                        try
                        {
                            // Keep only the whole-rupee part of the balance
                            if (Balance.contains("."))
                            {
                                // For example "1234.56" becomes "1234" and intbalance becomes
                                // 1234; a value such as "1,234" fails to parse and sets intbalance
                                // to 0.
                                Balance = Balance.substring(0, Balance.lastIndexOf(".")).trim();
                            }
                            intbalance=Integer.parseInt(Balance);
                        }
                        catch (Exception y)
                        {
                            y.printStackTrace();
                            intbalance=0;
                        }
                    }

                }
                catch(Exception e)
                {
                }
            }
        }
    }

    /**
     * Fetches the transfer limits from the given URL, saves them to shared preferences and shows
     * the remaining limit.
     */
    public class DownloadRemain extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {

            String str_geteway = "";
            for (String url1 : urls) {
                try
                {
                    String res = CustomHttpClient.executeHttpGet(url1);
                    str_geteway = res.toString();
                    System.out.println("bal="+str_geteway);
                }
                catch (Exception e) {
                    str_geteway="";
                    e.printStackTrace();
                }
            }

            return str_geteway;

        }

        @Override
        protected void onPostExecute(String res) {

            if(res!=null && !res.equals(""))
            {
                String res1 = "[" + res + "]";
                try {

                    JSONArray ja = new JSONArray(res1);
                    for (int i = 0; i < ja.length(); i++) {

                        JSONObject jo = ja.getJSONObject(i);
                        String ccdata1=jo.getString("CompanyData").trim();

                        // CompanyData arrives as a JSON string, so it is parsed a second time to
                        // reach the limit fields.
                        JSONObject jocd1 = new JSONObject(ccdata1);
                        String used_limit=jocd1.getString("used_limit").trim();
                        String total_limit=jocd1.getString("total_limit").trim();
                        String available_limit=jocd1.getString("available_limit").trim();

                        // Store the limits for use on other screens
                        SharedPreferences sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(EKO_FragmentDMTBenifiListGo.this);
                        SharedPreferences.Editor editor2 = sharedPrefs2.edit();
                        editor2.putString("used_limit", ""+used_limit);
                        editor2.putString("total_limit", ""+total_limit);
                        // The available limit is saved under the key "remain_limit", not
                        // "available_limit".
                        editor2.putString("remain_limit", ""+available_limit);

                        // apply() writes asynchronously; readers in this process see the new
                        // values at once through the same preferences.
                        editor2.apply();

                        remainingtext.setText("Remaining Limit\n\u20b9 "+available_limit);

                        try
                        {
                            if (available_limit.contains("."))
                            {
                                // For example "5000.00" becomes "5000" and intremain becomes 5000;
                                // anything that still fails to parse sets intremain to 0.
                                available_limit = available_limit.substring(0, available_limit.lastIndexOf(".")).trim();
                            }
                            intremain=Integer.parseInt(available_limit);
                        }
                        catch (Exception y)
                        {
                            y.printStackTrace();
                            intremain=0;
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
