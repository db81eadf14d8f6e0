/*
 * Registers a money-transfer customer and then verifies them by OTP. The submit button checks the
 * mobile number and names, builds a RegisterCustomer URL and hands it to doRequest. doRequest runs
 * the HTTP GET on a background thread and posts the reply to a Handler on the calling thread,
 * which parses it and may open showOTPdialog. That dialog sends VerifyCustomer through
 * doRequestOTP, or sends a ResendOTP request, and on a verified reply doRequestOTP swaps this
 * fragment for the recharge fragment. Before each request, the agent id and PIN are read from
 * default shared preferences into the static Apputils fields, which then fill the URL.
 */
package com.mobile.rechargeforum;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDMTRegistration extends Fragment {

    private EditText dmtedtmobileno,dmtedtfirstname,dmtedtlastname;
    /**
     * Context taken from MainActivity.contMain in onCreateView and used for toasts, dialogs,
     * preferences and the fragment transaction; onResume and every listener rely on onCreateView
     * having set it first.
     */
    private Context contfrginquiry;
    private View rootView;
    /**
     * OTP dialog currently on screen; null until the first showOTPdialog call, replaced by each
     * later call and dismissed by the OTP buttons.
     */
    private Dialog viewDialog112;

    /**
     * Reloads the saved mobile number and credentials each time the fragment returns to the
     * foreground, so preference values changed while it was paused appear in the field and in the
     * next request URL.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
        String valdmob = sharedPrefsdd.getString("valimob","");
        Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid","");
        Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password","");
        dmtedtmobileno.setText(valdmob);
    }

    /**
     * Inflates the form, sets up the shared context, prefills the mobile field from preferences,
     * clears both name fields and attaches the submit listener; all network work starts from that
     * listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(
                R.layout.frgmntdmtregi, container, false);

        contfrginquiry = MainActivity.contMain;
        Apputils.pagepos = 80;

        // The version check keeps the StrictMode call off the oldest API levels; permitAll relaxes
        // the thread policy for the current thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        dmtedtmobileno = (EditText) rootView.findViewById(R.id.dmtedtmobileno);
        dmtedtfirstname = (EditText) rootView.findViewById(R.id.dmtedtfirstname);
        dmtedtlastname = (EditText) rootView.findViewById(R.id.dmtedtlastname);
        Button dmtbtnsubmitreg = (Button) rootView.findViewById(R.id.dmtbtnsubmitreg);

        SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
        String valdmob = sharedPrefsdd.getString("valimob","");
        Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefsdd.getString("userid","");
        Apputils.RECHARGE_REQUEST_PIN = sharedPrefsdd.getString("password","");
        dmtedtmobileno.setText(valdmob);
        // Name fields start empty on every view creation while the mobile field is prefilled;
        // onResume later refreshes only the mobile field.
        dmtedtfirstname.setText("");
        dmtedtlastname.setText("");

        dmtbtnsubmitreg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Validation runs in the order mobile, first name, last name and stops at the
                // first failure with a single toast; for example a 9-character mobile entry shows
                // "Invalid Mobile No." without the names being examined. Only lengths are tested,
                // after trimming.
                String mobval = dmtedtmobileno.getText().toString().trim();
                if (mobval.length() != 10) {
                    Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_SHORT).show();
                } else {
                    String fistnm = dmtedtfirstname.getText().toString().trim();
                    if(fistnm.length()<=0){
                        Toast.makeText(contfrginquiry, "Invalid First Name.", Toast.LENGTH_SHORT).show();
                    }else {
                        String lastnm = dmtedtlastname.getText().toString().trim();
                        if(lastnm.length()<=0){
                            Toast.makeText(contfrginquiry, "Invalid Last Name.", Toast.LENGTH_SHORT).show();
                        }else{
                            String name1;
                            // The full name is first and last joined by one space, so "A" and "B"
                            // give "A B", which URLEncoder turns into "A+B" in the query.
                            name1=fistnm + " "+ lastnm;
                            String parameter = new String("https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/RegisterCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&Name=<flname>&area=<aaa>&city=<ccc>&district=<ddd>&line=<lll>&pincode=<ppp>&state=<sss>&dob=<dob>");
                            // replaceAll treats its first argument as a regex and its second as a
                            // replacement pattern; the placeholders hold no regex metacharacters,
                            // and URL-encoded values never contain the $ or \ that replacement
                            // patterns interpret, because the encoder turns them into %24 and %5C.
                            parameter = parameter.replaceAll("<mobile_number>",URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<validation_mobileno>",URLEncoder.encode(mobval));
                            parameter = parameter.replaceAll("<pinno>",URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
                            parameter = parameter.replaceAll("<flname>",URLEncoder.encode(name1));
                            // doRequest can throw only while creating the progress dialog or
                            // starting the thread; network failures are caught inside its worker
                            // thread and never reach this catch.
                            try {
                                doRequest(parameter);
                            } catch(Exception e) {
                                e.printStackTrace();
                                Toast.makeText(contfrginquiry,"Error in sending request.",Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                }
            }
        });

        return rootView;
    }

    /**
     * Shows a progress dialog, then runs the GET on a new thread after a short pause and hands the
     * body, or an empty string on failure, to a Handler that interprets a RegisterCustomer reply.
     */
    private void doRequest(final String message) throws Exception {

        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,"Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");

        progressDialog.show();
        new Thread(){
            public void run(){

                // Sleeps in 100 ms steps until 300 ms have passed, so the request starts about 0.3
                // s after the tap; an interrupt ends the wait early and the request still runs.
                int convof = 0;
                while(convof < 300){
                    try{
                        sleep(100);
                        convof += 100;
                    }catch(InterruptedException e){
                        e.printStackTrace();
                        break;
                    }
                }

                String grptext;
                // Any exception from the GET becomes an empty body, which the handler later
                // reports as "Error to get response."
                try {
                    grptext = CustomHttpClient.executeHttpGet(message);
                } catch(Exception e) {
                    grptext = "";
                    e.printStackTrace();
                }
                // The body travels in the Bundle under "text" with what set to 2, the only code
                // the handler acts on.
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }

            // Declared as a field of the anonymous Thread, so it is built when new Thread() runs
            // on the caller's thread, not inside run(); the no-argument Handler constructor binds
            // to that thread's Looper, which is how the dialog and toasts are touched on the main
            // thread. Calling doRequest from a thread without a Looper would throw here.
            private Handler grpmessageHandler2 = new Handler(){
                public void handleMessage(Message grpmsg2){
                    super.handleMessage(grpmsg2);
                    switch (grpmsg2.what){
                        case 2:
                            String res = grpmsg2.getData().getString("text");

                            System.out.println("res=="+res);
                            // The progress dialog is dismissed before any parsing, so it closes on
                            // every outcome, including parse errors.
                            progressDialog.dismiss();

                            // Wrapping in brackets lets a single JSON object parse as a
                            // one-element array, so {"Status":...} becomes [{"Status":...}]. An
                            // empty body becomes "[]", the loop runs zero times, result stays "",
                            // and the final else shows "Error to get response."
                            res = "[" + res + "]";
                            String result = "";
                            String msg = "";
                            String data1 = "";
                            if (res != null && res.length() > 0) {
                                try {
                                    JSONArray ja = new JSONArray(res);
                                    // If the array holds several objects, the last one's Status,
                                    // Message and Data win; a missing key throws into the catch,
                                    // which shows the raw wrapped text and leaves result empty.
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        result=jo.getString("Status").trim();
                                        msg=jo.getString("Message").trim();
                                        data1=jo.getString("Data").trim();

                                    }
                                } catch (Exception e) {
                                    result = "";
                                    Toast.makeText(contfrginquiry, "Error!!! "+res, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                result = "";
                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                            }

                            // The outer Status says whether the call went through, while the
                            // nested Data carries its own Status that picks the OTP step;
                            // comparisons ignore case, so "true" and "TRUE" match too.
                            if (result.equalsIgnoreCase("True")) {

                                // Data is parsed the same way, bracketed and read as an array
                                // keeping the last Status; a parse failure toasts the exception
                                // message and leaves result123 empty, which falls to the third
                                // branch.
                                data1 = "["+ data1 + "]";
                                String result123 = "";
                                try {
                                    JSONArray ja = new JSONArray(data1);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        result123=jo.getString("Status").trim();
                                    }
                                } catch (Exception e) {
                                    result123 = "";
                                    Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
                                }

                                // Nested True means a new enrollment with a fresh OTP and nested
                                // False means an OTP is already outstanding; both open the OTP
                                // dialog, and any other value shows the outer Message instead.
                                if(result123.equalsIgnoreCase("True")) {
                                    Toast.makeText(contfrginquiry, "Enrollment done. Verify customer using OTP.", Toast.LENGTH_LONG).show();
                                    showOTPdialog();
                                }else if(result123.equalsIgnoreCase("False")){
                                    Toast.makeText(contfrginquiry, "OTP allready sent. Proceed verification with last OTP.", Toast.LENGTH_LONG).show();
                                    showOTPdialog();
                                }else {
                                    Toast.makeText(contfrginquiry, ""+msg, Toast.LENGTH_LONG).show();
                                }

                            } else if (result.equalsIgnoreCase("False")) {

                                Toast.makeText(contfrginquiry, ""+msg, Toast.LENGTH_LONG).show();

                            } else {

                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();

                            }
                        default:
                            break;
                    }
                }
            };
        }.start();

    }

    /**
     * Opens the OTP dialog with three buttons: verify sends VerifyCustomer through doRequestOTP,
     * resend sends ResendOTP, and cancel just closes it.
     */
    private void showOTPdialog(){

        // On the first call viewDialog112 is null, so dismiss throws and the empty catch absorbs
        // it; on later calls it closes the earlier OTP dialog so only one stays open.
        try {
            viewDialog112.dismiss();
        }catch(Exception e1){}
        viewDialog112=new Dialog(contfrginquiry);
        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature has to run before setContentView, which Android enforces by
        // throwing, so these two calls must keep their order.
        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater)contfrginquiry.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView112 = inflater.inflate(R.layout.otp, null);
        viewDialog112.setContentView(dialogView112);
        // Back presses and outside taps do not close the dialog; only cancel or a submitted OTP
        // does.
        viewDialog112.setCancelable(false);
        // Stretches the dialog to full width with height following its content.
        viewDialog112.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        viewDialog112.show();

        final EditText edtotp = (EditText) dialogView112.findViewById(R.id.edtotp);

        Button btnotpsend = (Button) dialogView112.findViewById(R.id.btnotpsend);
        Button btnotpcancel = (Button) dialogView112.findViewById(R.id.btnotpcancel);
        Button btnotpsendresend = (Button) dialogView112.findViewById(R.id.btnotpsendresend);

        btnotpsendresend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resend takes the mobile number from the saved "valimob" preference, not from the
                // form field, so a number typed but not saved is not used.
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                String valdmob = sharedPrefs.getString("valimob","");
                Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString("userid","");
                Apputils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("password","");
                if (valdmob.length() != 10) {
                    Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                }else {
                    String mobval = valdmob;
                    String parameter = new String("https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/ResendOTP?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>");
                    parameter = parameter.replaceAll("<mobile_number>",URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<validation_mobileno>",URLEncoder.encode(mobval));
                    parameter = parameter.replaceAll("<pinno>",URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN));
                    // A final copy is needed because parameter is reassigned above and the
                    // anonymous Thread below must capture an unchanging variable.
                    final String parameter1 = parameter;

                    final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,"Sending Request!!!", "Please Wait...");
                    progressDialog.setMessage("Please Wait...");

                    progressDialog.show();
                    new Thread(){
                        public void run(){

                            int convof = 0;
                            while(convof < 300){
                                try{
                                    sleep(100);
                                    convof += 100;
                                }catch(InterruptedException e){
                                    e.printStackTrace();
                                    break;
                                }
                            }

                            String grptext;
                            try {
                                grptext = CustomHttpClient.executeHttpGet(parameter1);
                            } catch(Exception e) {
                                grptext = "";
                                e.printStackTrace();
                            }
                            Message grpresp = Message.obtain();
                            grpresp.what = 2;
                            Bundle b = new Bundle();
                            b.putString("text", grptext);
                            grpresp.setData(b);
                            grpmessageHandler2.sendMessage(grpresp);
                        }

                        // This handler only logs the reply and closes the progress dialog; the OTP
                        // dialog stays open so a new code can be entered there.
                        private Handler grpmessageHandler2 = new Handler(){
                            public void handleMessage(Message grpmsg2){
                                super.handleMessage(grpmsg2);
                                switch (grpmsg2.what){
                                    case 2:
                                        String res = grpmsg2.getData().getString("text");

                                        System.out.println("res=="+res);
                                        progressDialog.dismiss();

                                    default:
                                        break;
                                }
                            }
                        };
                    }.start();
                }
            }
        });

        btnotpsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // An empty OTP is rejected before preferences are read; any non-empty text is sent
                // as typed, URL-encoded.
                String strotp = edtotp.getText().toString().trim();
                if(strotp.length()<=0){
                    Toast.makeText(contfrginquiry, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                }else {

                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(contfrginquiry);
                    String valdmob = sharedPrefs.getString("valimob","");
                    Apputils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString("userid","");
                    Apputils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("password","");
                    if (valdmob.length() != 10) {
                        Toast.makeText(contfrginquiry, "Invalid Mobile No.", Toast.LENGTH_LONG).show();
                    }else {
                        String mobval = valdmob;
                        String otp = strotp;
                        String parameter = new String("https://dmt-service.example/ReCharge/EKO2DMRTansfer.asmx/VerifyCustomer?MobileNo=<mobile_number>&PinNo=<pinno>&MobileNumber=<validation_mobileno>&OTP=<otp>&OTPRefId=<orfid>");
                        parameter = parameter.replaceAll("<mobile_number>",URLEncoder.encode(Apputils.RECHARGE_REQUEST_MOBILENO)).replaceAll("<validation_mobileno>",URLEncoder.encode(mobval));
                        parameter = parameter.replaceAll("<pinno>",URLEncoder.encode(Apputils.RECHARGE_REQUEST_PIN)).replaceAll("<otp>",URLEncoder.encode(otp));
                        try {
                            doRequestOTP(parameter);
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                        // The OTP dialog closes as soon as the request starts, before any reply;
                        // since only the registration reply calls showOTPdialog, a failed
                        // verification needs another registration submit to reopen it.
                        viewDialog112.dismiss();
                    }
                }
            }
        });

        btnotpcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                viewDialog112.dismiss();
            }
        });

    }

    /**
     * Uses the same pause, worker thread and main-thread Handler as doRequest, applied to a
     * VerifyCustomer reply; a verified customer moves the app to the recharge screen.
     */
    private void doRequestOTP(final String message) throws Exception {

        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,"Sending Request!!!", "Please Wait...");
        progressDialog.setMessage("Please Wait...");

        progressDialog.show();
        new Thread(){
            public void run(){

                int convof = 0;
                while(convof < 300){
                    try{
                        sleep(100);
                        convof += 100;
                    }catch(InterruptedException e){
                        e.printStackTrace();
                        break;
                    }
                }

                String grptext;
                try {
                    grptext = CustomHttpClient.executeHttpGet(message);
                } catch(Exception e) {
                    grptext = "";
                    e.printStackTrace();
                }
                Message grpresp = Message.obtain();
                grpresp.what = 2;
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }

            private Handler grpmessageHandler2 = new Handler(){
                public void handleMessage(Message grpmsg2){
                    super.handleMessage(grpmsg2);
                    switch (grpmsg2.what){
                        case 2:
                            String res = grpmsg2.getData().getString("text");

                            System.out.println("res=="+res);
                            progressDialog.dismiss();

                            // Same bracket wrapping as in doRequest: an empty body gives "[]", no
                            // elements, and the generic error toast.
                            res = "["+res+"]";

                            String result = "";
                            String msg = "";
                            String data1 = "";
                            if (res != null && res.length() > 0) {
                                try {
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        result=jo.getString("Status").trim();
                                        msg=jo.getString("Message").trim();
                                        data1=jo.getString("Data").trim();

                                    }
                                } catch (Exception e) {
                                    result = "";
                                    Toast.makeText(contfrginquiry, "Error!!! "+res, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                result = "";
                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                            }

                            if (result.equalsIgnoreCase("True")) {

                                // Here the nested object needs both Status and Message; if Message
                                // is missing, the catch resets result123, so even a True status
                                // leads to the outer Message being shown.
                                data1 = "["+ data1 + "]";
                                String result123 = "";
                                String msg123 = "";
                                try {
                                    JSONArray ja = new JSONArray(data1);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        result123=jo.getString("Status").trim();
                                        msg123=jo.getString("Message").trim();

                                    }
                                } catch (Exception e) {
                                    result123 = "";
                                    Toast.makeText(contfrginquiry, e.getMessage(), Toast.LENGTH_LONG).show();
                                }

                                if(result123.equalsIgnoreCase("True")) {

                                    Toast.makeText(contfrginquiry, ""+msg123, Toast.LENGTH_LONG).show();

                                    // The cast requires MainActivity.contMain to be a
                                    // FragmentActivity; the shared MainActivity.fragmentrecharge
                                    // instance replaces whatever is in content_frame, and the
                                    // transaction is not added to the back stack.
                                    FragmentTransaction ft = ((FragmentActivity) contfrginquiry).getSupportFragmentManager().beginTransaction();
                                    ft.replace(R.id.content_frame, MainActivity.fragmentrecharge);
                                    ft.commit();

                                }else if(result123.equalsIgnoreCase("False")) {
                                    Toast.makeText(contfrginquiry, ""+msg123, Toast.LENGTH_LONG).show();

                                }else {
                                    Toast.makeText(contfrginquiry, ""+msg, Toast.LENGTH_LONG).show();
                                }

                            } else if (result.equalsIgnoreCase("False")) {

                                Toast.makeText(contfrginquiry, "" + msg, Toast.LENGTH_LONG).show();

                            } else {

                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();

                            }

                        default:
                            break;
                    }
                }
            };
        }.start();

    }

}
