/*
 * Lets a user request a Google Play code for a 10-digit mobile number and an amount, and lists
 * earlier Google Play code transactions. onCreate wires the views and loads the transaction list
 * at once through getLast5Trans, which fetches on a worker Thread and hands the response to a
 * Handler that parses it into ModelClassLastTransaction rows for DataCommissionAdapter. A valid
 * recharge click starts GetGooglplaycodeTask, whose onPostExecute pulls the code out of the reply
 * and calls getInfoDialog, which reloads the list and shows the result. Both paths share the
 * progressDialog field: each replaces it before showing it and dismisses whatever it holds when
 * done.
 */
package com.mobile.rechargeforum;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleplayActivity extends AppCompatActivity implements View.OnClickListener {
    String TAG = "OperatorActivity";
    Toolbar toolbar;
    private EditText input_prepaidnumber, input_amount;
    private RecyclerView lvTransactionList;
    Button recharge;
    private ArrayAdapter<String> adapterc;
    private List<String> nameListc = new ArrayList<String>();
    ProgressDialog progressDialog;
    String cnumberc = "", fetchednumberc = "";
    String mob, amnt;
    private AppCompatImageView icondialog;
    /**
     * Rebuilt from its template on each valid recharge click, so it holds only the latest request
     * URL.
     */
    private String otp_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_googleplay);
        initComponent();
    }

    /**
     * Finds the views and makes the toolbar's navigation icon act as Back. It registers this
     * activity as the recharge button's listener, so onClick below handles taps. It ends by
     * loading the transaction list, so the progress dialog appears as soon as the screen opens.
     */
    private void initComponent() {
        lvTransactionList = (RecyclerView) findViewById(R.id.lvTransactionList);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Google Play");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        input_prepaidnumber = (EditText) findViewById(R.id.input_prepaidnumber);
        input_amount = (EditText) findViewById(R.id.input_amount);
        recharge = (Button) findViewById(R.id.recharge);
        recharge.setOnClickListener(this);
        getLast5Trans();
      }

    @Override
    public void onClick(View view) {
        // Checks run in order and stop at the first failure. After trimming, the number must be
        // exactly 10 characters and the amount must be non-empty. The amount's integer value must
        // then fall within 10 to 5000 inclusive, so 5000 passes and 5001 shows the range toast.
        if (view == recharge) {
            mob = input_prepaidnumber.getText().toString().trim();
            amnt = input_amount.getText().toString().trim();
            if (mob.length() != 10) {
                Toast.makeText(this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
            } else if (amnt.length() <= 0) {
                Toast.makeText(this, "Invalid Amount.", Toast.LENGTH_LONG).show();
            } else if (Integer.parseInt(amnt) < 10 || Integer.parseInt(amnt) > 5000) {
                Toast.makeText(this, "Enter amount between  Rs 10 to 5000.", Toast.LENGTH_LONG).show();
            } else {

                // The command is plus-separated. With amount 100 it reads Rr+GooglePlayCode+, the
                // number, +100+, then the PIN from Apputils. It fills the <message> placeholder,
                // while the account mobile number from Apputils fills <Mob>.
                String msg = "Rr+GooglePlayCode+" + mob + "+" + amnt + "+" + Apputils.RECHARGE_REQUEST_PIN;
                otp_url = "https://topup-service.example//ReCharge/APIs.aspx?Mob=<Mob>&message=<message>&source=ANDROID";
                otp_url = otp_url.replace("<Mob>", Apputils.RECHARGE_REQUEST_MOBILENO);
                otp_url = otp_url.replace("<message>", msg);
                new GetGooglplaycodeTask(otp_url).execute();
            }
        }
    }

    /**
     * Requests up to 100 recent transactions (PageSize=100) and keeps only the Google Play code
     * ones for display. The URL placeholders are filled with the stored PIN, the stored mobile
     * number and the value of Apputils.getiIMEI as the auth key. The progress dialog is shown
     * before the thread starts, and the handler dismisses it.
     */
    private void getLast5Trans() {
        String urllogin = new String("https://topup-service.example/ReCharge/AndroidApi.asmx/LastTransaction?MobileNo=<mob>&PinNo=<pin>&PageSize=100&ApiAuthKey=<ApiAuthKey>");
        urllogin = urllogin.replace("<pin>", Apputils.RECHARGE_REQUEST_PIN);
        urllogin = urllogin.replaceAll("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO);
        urllogin = urllogin.replaceAll("<ApiAuthKey>", Apputils.getiIMEI(GoogleplayActivity.this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setIcon(R.drawable.smallicon);
        progressDialog.setTitle("Sending Request!!!");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // Copied into a final local so the anonymous Thread subclass can read it from run().
        final String finalUrllogin = urllogin;
        //Fetches the last transactions from the server in the background
        Thread t = new Thread() {
            //Handle the message received from server
            private Handler grpmessageHandler2 = new Handler() {
                // The handler is built in the Thread's field initializer, which runs on the thread
                // that calls getLast5Trans. Both callers here run on the UI thread, so messages
                // are handled on the main looper and may update views.
                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    // Only what == 2 is handled. run() always sends 2, with either the response
                    // body or an empty string under the key text.
                    switch (grpmsg2.what) {
                        case 2:
                            progressDialog.dismiss();
                            String res = grpmsg2.getData().getString("text").trim();
                            List<ModelClassLastTransaction> detaillist5 = new ArrayList<ModelClassLastTransaction>();
                            detaillist5.clear();
                            String result1 = "", data = "";
                            if (res != null && !res.equals("")) {
                                try {
                                    // The brackets let a single JSON object reply parse as a
                                    // one-element array. If several objects come back, the loop
                                    // keeps Status and Data from the last one.
                                    res = "[" + res + "]";
                                    JSONArray ja = new JSONArray(res);
                                    JSONObject jo = null;
                                    for (int i = 0; i < ja.length(); i++) {
                                        jo = ja.getJSONObject(i);
                                        result1 = jo.getString("Status").trim();
                                        jo.getString("Message").trim();
                                        data = jo.getString("Data").trim();
                                    }
                                    // Status is compared ignoring case. Data is a string holding
                                    // its own JSON array of transactions, so it is parsed
                                    // separately.
                                    if (result1.equalsIgnoreCase("True")) {

                                        JSONArray ja1 = new JSONArray(data);
                                        for (int i = 0; i < ja1.length(); i++) {
                                            JSONObject jo1 = ja1.getJSONObject(i);
                                            ModelClassLastTransaction mcc = new ModelClassLastTransaction();
                                            mcc.setRechargeId(jo1.getString("RechargeId").trim());
                                            mcc.setServiceName(jo1.getString("ServiceName").trim());
                                            mcc.setMobileNo(jo1.getString("MobileNo").trim());
                                            mcc.setAmount(jo1.getString("Amount").trim());
                                            mcc.setStatus(jo1.getString("Status").trim());
                                            mcc.setOperatorId(jo1.getString("OperatorId").trim());
                                            mcc.setCreatedDate(jo1.getString("CreatedDate").trim());
                                            mcc.setSurcharge(jo1.getString("PersonalSurcharge").trim());
                                            mcc.setIncentive(jo1.getString("Incentive").trim());
                                            mcc.setRechargeType(jo1.getString("RechargeType").trim());
                                            mcc.setOpeningBal(jo1.getString("OpeningBal").trim());
                                            mcc.setClosingBal(jo1.getString("ClosingBal").trim());
                                            mcc.setCommission(jo1.getString("Commission").trim());

                                    // Every field is read before this filter, so a row missing any
                                    // key throws, and the catch then empties the whole list. Only
                                    // rows whose ServiceName equals GooglePlayCode, ignoring case,
                                    // are kept.
                                    if (jo1.getString("ServiceName").equalsIgnoreCase("GooglePlayCode")) {
                                        detaillist5.add(mcc);
                                    }
                                  }
                                } else {
                                detaillist5.clear();
                               }
                            } catch(Exception e){
                            detaillist5.clear();
                        }
                    } else {
                        detaillist5.clear();
                    }
                    // The adapter is replaced only when rows were found. With an empty list, the
                    // RecyclerView keeps whatever it showed before.
                    if (detaillist5.size() > 0) {
                        DataCommissionAdapter dataCommissionAdapter = new DataCommissionAdapter(GoogleplayActivity.this, detaillist5);
                        lvTransactionList.setLayoutManager(new LinearLayoutManager(lvTransactionList.getContext()));
                        lvTransactionList.setAdapter(dataCommissionAdapter);
                    }
                    progressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
            ;

            public void run() {
                String grptext = "";
                // what is set before the request, so even a failed fetch reaches the handler and
                // dismisses the dialog.
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                try {
                    grptext = CustomHttpClient.executeHttpGet(finalUrllogin);
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                } catch (IOException e) {
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                    e.printStackTrace();
                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("text", grptext);
                    grpresp.setData(b);
                    e.printStackTrace();
                    e.printStackTrace();
                }
                // Delivers the message to the handler's looper, so parsing and view updates run
                // there rather than on this worker thread.
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        t.start();
    }
    /**
     * Shows each transaction as one card. getItemViewType returns VIEW_IN for every position, so
     * onCreateViewHolder always inflates the card layout.
     */
    public class DataCommissionAdapter extends RecyclerView.Adapter<DataCommissionAdapter.MainViewHolder> {
        private final int VIEW_IN = 1;
        private final int VIEW_OUT = 0;
        private List<ModelClassLastTransaction> mMessageList;
        Context context;

        public DataCommissionAdapter(Context chatActivity, List<ModelClassLastTransaction> mMessageList) {
            this.mMessageList = mMessageList;
            this.context = chatActivity;
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_IN;
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_IN:
                    return new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.card_servicescommsion11, parent, false));
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(MainViewHolder holder, int i) {
            if (holder.getItemViewType() == VIEW_IN) {
                final MessageViewHolder viewHolder = (MessageViewHolder) holder;
                final ModelClassLastTransaction mlt = mMessageList.get(i);

                String createdDate = mlt.getCreatedDate();
                // The digits between the last ( and the last ) are parsed as epoch milliseconds,
                // so /Date(1000)/ gives 1000. The pattern's hh and a give a 12-hour clock with
                // AM/PM in the device's default time zone.
                String datetime = createdDate.substring(createdDate.lastIndexOf("(") + 1, createdDate.lastIndexOf(")"));
                long millisecond = Long.parseLong(datetime);
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
                String finaldt = df.format(new Date(millisecond)).toString();

                viewHolder.tvDate.setText("" + finaldt);
                // tvplaycode, whose view id is tvNumber, shows OperatorId, the field that carries
                // the delivered code. The transaction-id and commission views are reused to show
                // the mobile number and the recharge id.
                viewHolder.tvplaycode.setText("" + mlt.getOperatorId());
                viewHolder.tvStatus.setText("" + mlt.getStatus());
                viewHolder.tvOperator.setText("" + mlt.getServiceName());
                viewHolder.tvTransactionID.setText("Mob: " + mlt.getMobileNo());
                viewHolder.tvAmount.setText("" + mlt.getAmount());
                viewHolder.tvCommission.setText("Id: " + mlt.getRechargeId());

                viewHolder.tvplaycode.setOnClickListener(new View.OnClickListener() {
                       @Override
                    public void onClick(View v) {
                        // Copies only when the shown text is longer than 3 characters.
                        if (viewHolder.tvplaycode.getText().length() > 3) {
                            setClipboard(GoogleplayActivity.this, viewHolder.tvplaycode.getText().toString());
                        }
                    }
                });

                viewHolder.ivshare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares the code as plain text with any app that handles ACTION_SEND.
                        // startActivity here belongs to the enclosing activity, since the adapter
                        // is an inner class.
                        String msg = "*** TopUp Hub***\n\nHi, Your Google Play Code is : \n\n\n" + mlt.getOperatorId();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, msg);
                        intent.setType("text/plain");
                        startActivity(intent);
                    }
                });


            }
        }

        private void setClipboard(Context context, String text) {
            // API levels below 11 lack ClipData, so the older android.text ClipboardManager takes
            // the plain text. Newer levels set a labelled ClipData as the primary clip.
            if (Build.VERSION.SDK_INT < 11) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
                Toast.makeText(context, "Copied Code", Toast.LENGTH_SHORT).show();
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Code", text);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied Code", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public int getItemCount() {
            return mMessageList.size();
        }

        /**
         * Holds the card's views, looked up once per inflated row, so onBindViewHolder only sets
         * text and listeners.
         */
        public class MessageViewHolder extends MainViewHolder {
            TextView tvStatus, tvOperator, tvDate, tvAmount, tvplaycode;
            TextView tvTransactionID;
            TextView tvCommission;
            private ImageView ivshare;

            public MessageViewHolder(View view) {
                super(view);
                tvplaycode = (TextView) view.findViewById(R.id.tvNumber);
                tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                tvOperator = (TextView) view.findViewById(R.id.tvOperator);
                tvDate = (TextView) view.findViewById(R.id.tvDate);
                tvTransactionID = (TextView) view.findViewById(R.id.tvTransactionID);
                tvAmount = (TextView) view.findViewById(R.id.tvAmount);
                tvCommission = (TextView) view.findViewById(R.id.tvCommission);
                ivshare = (ImageView) view.findViewById(R.id.ivshare);
            }
        }

        /**
         * Base holder type that the adapter is parameterized on, letting onCreateViewHolder return
         * any subclass.
         */
        public class MainViewHolder extends RecyclerView.ViewHolder {

            public MainViewHolder(View v) {
                super(v);
            }
        }
    }

    /**
     * Reloads the transaction list before showing the result, so a new code appears in the list
     * behind the dialog. Confirming dismisses the dialog and clears both inputs for the next
     * request.
     */
    private void getInfoDialog(String message) {
        getLast5Trans();
        new SweetAlertDialog(GoogleplayActivity.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Google Play Code")
                .setContentText(message)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        input_amount.setText("");
                        input_prepaidnumber.setText("");
                    }
                }).show();
    }

    /**
     * Sends the prepared URL as a plain GET off the UI thread and returns the body. It returns
     * null when the body is empty or an I/O error occurs.
     */
    private class GetGooglplaycodeTask extends AsyncTask<Void, Void, String> {
        private String parameter;

        public GetGooglplaycodeTask(String parameter) {
            this.parameter = parameter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(GoogleplayActivity.this);
            progressDialog.setIcon(R.drawable.smallicon);
            progressDialog.setTitle("Sending Request!!!");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String forecastJsonStr = null;
            try {

                final String FORECAST_BASE_URL = this.parameter;
                URL url = new URL(FORECAST_BASE_URL);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    return null;
                }
                // Each line is appended with a trailing newline, so any non-empty result ends in a
                // newline and keeps the server's line breaks.
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                    buffer.append("\n");
                }
                if (buffer.length() == 0) {
                    return null;
                }
                forecastJsonStr = buffer.toString();

            } catch (IOException e) {
                Log.e(TAG, "Credit List Error :  " + e);
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream " + e);
                    }
                }

            }
            return forecastJsonStr;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            progressDialog.dismiss();
            // null covers both an I/O failure and an empty body.
            if (res == null) {
                Toast.makeText(GoogleplayActivity.this, "Sorry!! Network Error Please Try Again", Toast.LENGTH_SHORT).show();
            } else {
                String spli ="\n------------------------\n";
                // Each </br> marker becomes a dashed separator line, so the dialog shows one block
                // per part of the reply.
                String s = res.replace("</br>", spli);
                String strvoucher="";
                if (s.contains("OperatorId")){
                    try {
                        // OperatorId: is 11 characters long, so the slice starts right after the
                        // last colon. For Success</br>OperatorId: AB12CD, the result after trim is
                        // AB12CD.
                        int indxvcno  = s.lastIndexOf("OperatorId:") + 11;
                        strvoucher = s.substring(indxvcno, s.length()).trim();
                    }catch (Exception y){y.printStackTrace(); strvoucher="";}

                    // A value of one character or fewer, or one containing Valid, is not shown as
                    // a code; the whole formatted reply is shown instead.
                    if (strvoucher.length()>1 && !strvoucher.contains("Valid")){
                        getInfoDialog(strvoucher);
                    }else {
                        getInfoDialog(s);
                    }
                }else {
                    getInfoDialog(s);
                }
            }
        }
    }
}
