/*
 * Shows a commission list fetched from a remote service. onCreate reads the saved user id and
 * password, fills them and an auth key into a URL template and calls doRequest. doRequest shows a
 * progress dialog and fetches on a background thread, then posts a message to a Handler. The
 * Handler parses the JSON, builds ModelClassCommsimple rows and binds them to the list view
 * through the inner CommsimpleAdapter. An info dialog appears when no rows result, and Back closes
 * the screen and opens MainActivity.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionReportsActivity extends Activity {
    private ListView ListViewcrdr;
    private Context contfrgcrdr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_commreportsimple);

        contfrgcrdr = this;
        // Applies a thread policy with every check allowed on this thread, but only on SDK levels
        // above 9.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ListViewcrdr = (ListView) findViewById(R.id.ListViewCrDr);
        SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrgcrdr);

        // Missing preference keys give empty strings, which still go into the URL. The values are
        // also stored in static Apputils fields that other code reading them will see.
        Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid", "");
        Apputils.RECHARGE_REQUEST_PIN=sharedPrefsdd.getString("password", "");

        String parameter = new String("https://service.example/Api/AndroidApi.asmx/CommissionList?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<ApiAuthKey>");
        // Only the pin is passed through Uri.encode; the mobile number and auth key are inserted
        // as they are.
        parameter = parameter.replace("<pin>", Uri.encode(Apputils.RECHARGE_REQUEST_PIN));
        parameter = parameter.replaceAll("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO);
        parameter = parameter.replaceAll("<ApiAuthKey>", Apputils.getiIMEI(this));
        // doRequest only shows the dialog and starts the thread, so this catch never sees network
        // errors; those are handled inside the thread.
        try {
            doRequest(parameter);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(contfrgcrdr, "Error in sending request.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Shows a modal info dialog that cannot be cancelled. OK and Cancel both just dismiss it, and
     * the message view scrolls when the text is long.
     */
    private void getInfoDialog22(String message){
        final Dialog dialog2 = new Dialog(contfrgcrdr);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textTitle = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        textTitle.setText("Info");
        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog2.setCancelable(false);
        Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }
    private void doRequest(final String fnlurl) throws Exception {
        // The dialog is dismissed only in the handler's case 2 branch, so it stays up until the
        // thread posts its message.
        final ProgressDialog progressDialog = ProgressDialog.show(contfrgcrdr, "Sending Request!!!", "Please Wait...");
        Thread thread = new Thread(){
            // res and failed are set on the worker thread before the message is sent, and read by
            // the handler afterwards.
            String res = "";
            boolean failed = false;
            @Override
            public void run(){
                try {
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                    System.out.println(res);
                } catch (Exception e) {
                    // Blanking res makes the handler skip parsing, and failed selects the error
                    // text in the empty-list dialog.
                    res = "";
                    failed = true;
                    e.printStackTrace();
                }
                // The message is sent even after a failure, so the UI side always runs and
                // dismisses the progress dialog.
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                Bundle b =  new Bundle();
                String grptext = "done";
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }
            // This field is initialised when the thread object is built in doRequest, on the
            // calling UI thread. The Handler therefore binds to that thread's looper, and
            // handleMessage runs where views may be touched.
            Handler grpmessageHandler2 = new Handler(){
                @Override
                public void handleMessage(final Message grpmsg2){
                    super.handleMessage(grpmsg2);
                    switch(grpmsg2.what){
                        case 2:{
                            String result1 = "";
                            String msg1 = "";
                            String data1 = "";
                            List<ModelClassCommsimple> detaillist = new ArrayList<ModelClassCommsimple>();
                            if(res != null && !res.equals("")){
                                try{
                                    // The response is one JSON object, so wrapping it in brackets
                                    // lets it be read as a one-element array. For example,
                                    // {"Status":"True",...} becomes [{"Status":"True",...}] with
                                    // length 1. If several objects came back, the loop would keep
                                    // only the last one's values.
                                    res = "[" + res + "]";
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        result1 = jo.getString("Status").trim();
                                        msg1 = jo.getString("Message").trim();
                                        data1 = jo.getString("Data").trim();
                                    }
                                    if(result1.equalsIgnoreCase("True")){

                                        detaillist.clear();
                                        // Data is read as text and then parsed as an array. This
                                        // works whether the server sends it as an array or as a
                                        // string that holds one.
                                        JSONArray ja1 = new JSONArray(data1);
                                        for (int i1 = 0; i1 < ja1.length(); i1++) {
                                            JSONObject jo1 = ja1.getJSONObject(i1);
                                            ModelClassCommsimple mcc = new ModelClassCommsimple();
                                            // Recharge and commission types are left empty; the
                                            // row layout shows only service name, commission and
                                            // surcharge.
                                            mcc.setRechargeType("");
                                            mcc.setCommissionType("");
                                            mcc.setServiceName(jo1.getString("ServiceName").trim());
                                            mcc.setCommission(jo1.getString("Commission").trim());
                                            mcc.setSurCharge(jo1.getString("SurCharge").trim());
                                            detaillist.add(mcc);
                                        }
                                    }
                                    else {
                                        detaillist.clear();
                                        Toast.makeText(CommissionReportsActivity.this, ""+msg1, Toast.LENGTH_LONG).show();
                                    }
                                }catch(Exception e){
                                    detaillist.clear();
                                }
                            }
                            // An empty list follows a network failure, a non-True status, a parse
                            // error or an empty Data array, and failed picks the wording. A
                            // non-True status therefore shows both the server's toast and this
                            // dialog.
                            if(detaillist.size()<=0){
                                getInfoDialog22(failed ? "Error in sending request." : "Commission Report not available.");
                            }
                            // The adapter is set even when the list is empty, and it replaces any
                            // list shown before.
                            CommsimpleAdapter adapterDailyStmt = new CommsimpleAdapter(CommissionReportsActivity.this, detaillist);
                            ListViewcrdr.setAdapter(adapterDailyStmt);
                            adapterDailyStmt.notifyDataSetChanged();
                            progressDialog.dismiss();
                            break;
                        }
                    }
                }
            };
        };
        thread.start();
    }

    /**
     * Binds each ModelClassCommsimple to a row with three text fields. getItem returns null and
     * getItemId returns 0, so row data has to be read from the list passed in, not through the
     * adapter.
     */
    public class CommsimpleAdapter extends BaseAdapter {
        private Activity activity;
        private List<ModelClassCommsimple> items;
        private LayoutInflater inflater;

        public CommsimpleAdapter(Activity activity, List<ModelClassCommsimple> detaillist) {
            this.activity = activity;
            this.items = detaillist;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates a new one only otherwise; the
            // three text views are looked up again on every call.
            View vi=convertView;
            if(convertView==null)
                vi = inflater.inflate(R.layout.activity_commsimple, null);

            TextView txtCompayIn = (TextView) vi.findViewById(R.id.txtCompayIn);
            TextView txtBookingIn = (TextView) vi.findViewById(R.id.txtBookingIn);
            TextView txtSurchargeIn = (TextView) vi.findViewById(R.id.txtSurchargeIn);

            ModelClassCommsimple vmpMessage = items.get(position);
            // Prefixing with the empty string turns a null field into the text "null" instead of
            // throwing.
            txtCompayIn.setText(""+vmpMessage.getServiceName());
            txtBookingIn.setText(""+vmpMessage.getCommission());
            txtSurchargeIn.setText(""+vmpMessage.getSurCharge());
            return vi;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and then starts MainActivity with a plain intent, so Back does not
        // simply return to the previous screen.
        finish();
        Intent homeScreenIntent=new Intent(this,MainActivity.class);
        startActivity(homeScreenIntent);
    }
}
