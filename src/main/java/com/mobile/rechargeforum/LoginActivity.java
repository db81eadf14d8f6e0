/*
 * Runs the login screen: it prefills the mobile number and password from default preferences,
 * checks them, and sends an authentication GET on a worker thread whose reply a main-thread
 * Handler parses. A true Status stores the user's type, balance and name, registers a Firebase
 * token when one is already held, and opens MainActivity. A failure message containing "invalid
 * apiauthkey" starts device verification instead: getOTPMethod requests an OTP, openOTPdialog
 * collects it, verifyOTP checks it, and loginmethod repeats authentication through the
 * GetLoginDetails task. The fields uName, pass, regId, login_url and sendtoken_url carry values
 * between these steps, so each must be set before the step that reads it.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mobile.rechargeforum.permissionutils.AskagainCallback;
import com.mobile.rechargeforum.permissionutils.FullCallback;
import com.mobile.rechargeforum.permissionutils.PermissionEnum;
import com.mobile.rechargeforum.permissionutils.PermissionManager;
import com.mobile.rechargeforum.permissionutils.PermissionUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements FullCallback {
    private EditText un, pw;
    private Button ok;
    private TextView textforgotpass,textsignup;
    private TextView txtVersion;
    private Dialog viewDialog112;
    ImageView eye;
    /**
     * Set by loginmethod right before GetLoginDetails starts; the task reads it from this field in
     * doInBackground.
     */
    String login_url;
    protected Context contlog;
    /**
     * This shared dialog is shown and dismissed only by GetLoginDetails; the thread-based requests
     * create their own local dialogs.
     */
    ProgressDialog progressDialog;
    /**
     * usertype, UserName and Balance are filled by GetLoginDetails from the last Data entry; uName
     * and pass hold the values taken when the login button was pressed and are reused by
     * loginmethod, GetLoginDetails and the OTP paths.
     */
    String UserName,usertype,Balance,uName,pass;
    /**
     * True while the password is masked; each tap on the eye icon flips it and swaps the icon to
     * match.
     */
    private boolean pwdshowyn = true;
    private String TAG = "LoginActivity";
    /**
     * regId starts as the token stored under "regId" in the "ah_firebase" preferences and may be
     * replaced by a Firebase callback; sendtoken_url is built just before each sendTokenDetails
     * task, which reads it.
     */
    private String regId,sendtoken_url;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        contlog = this;
        progressDialog = new ProgressDialog(contlog);
        progressDialog.setMessage("Please wait.....");
        progressDialog.setCancelable(false);

        try {
            SharedPreferences pref = getSharedPreferences("ah_firebase", 0); // 0 - for private mode
            // A missing key yields an empty string, so token registration is skipped until
            // Firebase supplies a token.
            regId = pref.getString("regId", "");
        } catch(Exception e){

        }

        if (android.os.Build.VERSION.SDK_INT > 9) {
            // permitAll lifts the main-thread network check, which getPin relies on because it
            // calls CustomHttpClient directly inside a click handler.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // From SDK 33 only the two phone permissions are requested; the storage pair is asked for
        // only below that level.
        if(Build.VERSION.SDK_INT < 33) {
            askRequiredPermissions();
        }else {
            askRequiredPermissions2();
        }

        txtVersion = (TextView) findViewById(R.id.txtVersion);
        textforgotpass = (TextView) findViewById(R.id.textforgotpass);
        textsignup = (TextView) findViewById(R.id.textsignup);
        un = (EditText) findViewById(R.id.et_un);
        pw = (EditText) findViewById(R.id.et_pw);
        ok = (Button) findViewById(R.id.btn_login);
        eye = (ImageView) findViewById(R.id.eye);
        // The visible-eye icon matches the initial masked state given by pwdshowyn = true.
        eye.setBackground(getResources().getDrawable(R.drawable.ic_baseline_visibility_24));


        eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pwdshowyn)
                {
                    pw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);  //show the password
                    pw.setTypeface(null, Typeface.BOLD);

                    // Changing the input type can move the selection, so the caret is put back
                    // after the last character.
                    pw.setSelection(pw.getText().length());

                    pwdshowyn=false;
                    eye.setBackground(getResources().getDrawable(R.drawable.ic_baseline_visibility_off_24));
                }
                else
                {
                    pw.setInputType(InputType. TYPE_CLASS_TEXT |InputType.  TYPE_TEXT_VARIATION_PASSWORD);  //hide the password
                    pw.setTypeface( null , Typeface.BOLD);

                    pw.setSelection(pw.getText().length());

                    eye.setBackground(getResources().getDrawable(R.drawable.ic_baseline_visibility_24));
                    pwdshowyn=true;
                }
            }
        });

        try {
            PackageManager m = getPackageManager();
            String app_ver = m.getPackageInfo(getPackageName(), 0).versionName;
            txtVersion.setText("Version: " + app_ver);
        } catch (Exception e1) {
            // If the app's own package cannot be looked up, this error ends the activity instead
            // of leaving the version label blank.
            throw new AssertionError();
        }
// Saved UserID and PIN
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Both keys are written after a successful login, so after one success the form opens
        // prefilled; on a first run they are empty.
        String userName = sharedPrefs.getString("userid", "");
        String pin = sharedPrefs.getString("password", "");

// Set UserID and PIN from the Preference XML file
        un.setText(userName);
        pw.setText(pin);

        textforgotpass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPin();
            }
        });
        textsignup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            }
        });
        // Validates the input, then sends the authentication request on a worker thread and
        // handles the reply on the main thread through the Handler built below.
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The mobile number is used untrimmed while the password is trimmed, so "
                // 9876543210" with a leading space is sent as typed. uName and pass keep these
                // values for the OTP and retry paths.
                String userName = un.getText().toString();
                uName = un.getText().toString();
                pass = pw.getText().toString().trim();

                // getText().toString() never returns null, so only the empty checks matter; an
                // empty number shows a toast and the method ends at the close of the if chain.
                if (userName==null || userName.equals("")) {
                    Toast.makeText(contlog, "Invalid Mobile Number", 1).show();
                }  else if (pass==null || pass.equals(""))
                {
                    Toast.makeText(contlog, "Invalid Password.", 1).show();
                    return;
                }else {
                    if (!Apputils.isNetworkAvailable(LoginActivity.this)) {
                        Toast.makeText(
                                        LoginActivity.this,
                                        "Internet Connection Not Available", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        String mess =getResources().getString(R.string.app_name);

                        // These static Apputils fields are set before the request is sent,
                        // whatever its outcome.
                        Apputils.RECHARGE_REQUEST_MOBILENO = userName;
                        Apputils.RECHARGE_REQUEST_PIN = pass;

                        // The placeholders are filled one at a time: the PIN with replace, which
                        // is literal, the others with replaceAll, whose pattern and replacement
                        // are regular-expression based, so a $ or backslash in those values has
                        // special meaning.
                        String a="https://topuphub.example/ReCharge/AndroidApi.asmx/Authentication?MobileNo=<mobile_number>&PinNo=<message>&ApiAuthKey=<ApiAuthKey>";

                        a = a.replace("<message>",pass);
                        a = a.replaceAll("<mobile_number>", userName);
                        a = a.replaceAll("<ApiAuthKey>", Apputils.getiIMEI(LoginActivity.this));
                        String fnlurl = a;

                        try {
                            // This local dialog shadows the progressDialog field; the handler
                            // dismisses it when the reply arrives.
                            final ProgressDialog progressDialog = ProgressDialog.show(LoginActivity.this, "Sending Request!!!", "Please Wait...");
                            Thread grpmessageThread = new Thread() {

                                // Written by the worker thread in run and read by the handler
                                // after the message is delivered.
                                String res="";

                                public void run() {
                                    try{
                                        res = CustomHttpClient.executeHttpGet(fnlurl);
                                        System.out.println(res);
                                    }catch(Exception e){
                                        // A failed request leaves res empty, which the handler
                                        // reports as an incorrect mobile number or password rather
                                        // than a network error.
                                        res="";
                                        e.printStackTrace();
                                    }
                                    Message grpresp = Message.obtain();
                                    // Only what = 2 is handled; the bundle text is never read by
                                    // the handler.
                                    grpresp.what = 2;
                                    String grptext = "done";
                                    Bundle b = new Bundle();
                                    b.putString("text", grptext);
                                    grpresp.setData(b);
                                    grpmessageHandler2.sendMessage(grpresp);
                                }

                                // Field initializers of this Thread subclass run when it is
                                // constructed inside onClick, on the main thread, so this Handler
                                // is bound to the main Looper and handleMessage may touch views.
                                private Handler grpmessageHandler2 = new Handler() {

                                    @Override
                                    public void handleMessage(Message grpmsg2) {
                                        super.handleMessage(grpmsg2);
                                        switch (grpmsg2.what) {

                                            case 2:
                                                progressDialog.dismiss();
                                                if (res!=null && !res.equals("")) {

                                                    // The reply is wrapped so a single object parses as
                                                    // a one-element array: {"Status":"True",...} becomes
                                                    // [{...}], ja.length() is 1, and the loop reads it
                                                    // once. With several elements, the last one's values
                                                    // win.
                                                    res="["+res+"]";

                                                    // These defaults apply when Data has no entries: the
                                                    // user is saved with type and name "Unknown" and
                                                    // balance "0".
                                                    String usertype = "Unknown";
                                                    String usernm = "Unknown";
                                                    String Status = "";
                                                    String Message = "";
                                                    String balance = "0";
                                                    String Data = "";

                                                    try{



                                                        JSONArray ja = new JSONArray(res);
                                                        for (int i = 0; i < ja.length(); i++) {
                                                            JSONObject jo = ja.getJSONObject(i);
                                                            Status = jo.getString("Status").trim();
                                                            Message = jo.getString("Message").trim();
                                                            Data = jo.getString("Data").trim();
                                                        }



                                                    } catch (Exception e) {
                                                        // A missing key stops the loop partway: if Status
                                                        // and Message were read but Data was absent, Status
                                                        // may still be "True" and the empty Data then fails
                                                        // to parse in the success branch.
                                                        Toast.makeText(LoginActivity.this, ""+e.toString(), Toast.LENGTH_SHORT).show();


                                                    }



                                                    // Status is compared ignoring case here, so "true"
                                                    // and "TRUE" pass; GetLoginDetails uses an exact
                                                    // match.
                                                    if(Status.equalsIgnoreCase("True")) {


                                                        try {

                                                            // Without a stored token, one is requested from
                                                            // Firebase; the listener runs later on the main
                                                            // thread, so the registration check below uses the
                                                            // value held at this moment.
                                                            if(regId==null || regId.length()<1) {

                                                                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(LoginActivity.this, new OnSuccessListener<InstanceIdResult>() {
                                                                    @Override
                                                                    public void onSuccess(InstanceIdResult instanceIdResult) {
                                                                        regId = instanceIdResult.getToken();
                                                                        Log.e("Login", "iiner fcmtoken : " + regId);
                                                                    }
                                                                });
                                                            }
                                                            // Registration requires a token longer than one
                                                            // character; without one the login still completes.
                                                            if(regId!=null && regId.length()>1) {
                                                                String imei;
                                                                // Above SDK 28 the device identifier is ANDROID_ID;
                                                                // below it TelephonyManager.getDeviceId is used,
                                                                // which needs the READ_PHONE_STATE permission
                                                                // requested in onCreate.
                                                                if (Build.VERSION.SDK_INT > 28) {
                                                                    imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                                                                } else {
                                                                    TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                                                    imei = mTelephonyMgr.getDeviceId();
                                                                }


                                                                Log.e(TAG, "regIdregId   " + regId);

                                                                sendtoken_url = "https://topuphub.example/ReCharge/AndroidApi.asmx/FCMRegistration?MobileNo=" + userName + "&PinNo=" + pass + "&ImeiNumber=" + imei + "&FCMKey=" + regId + "&ApiAuthKey=" + Apputils.getiIMEI(LoginActivity.this);

                                                                // The task reads sendtoken_url when it runs, so the
                                                                // field is assigned first; executeOnExecutor with
                                                                // the thread pool, available from HONEYCOMB (API
                                                                // 11), lets it run alongside other AsyncTasks.
                                                                sendTokenDetails task = new LoginActivity.sendTokenDetails();
                                                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                                                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                                } else {
                                                                    task.execute();
                                                                }
                                                            }


                                                            // Data holds the user records as JSON text and is
                                                            // parsed again here; the last record supplies type,
                                                            // name and balance. A parse failure jumps to the
                                                            // catch below and skips storage and navigation.
                                                            JSONArray ja1 = new JSONArray(Data);
                                                            for (int i = 0; i < ja1.length(); i++) {
                                                                JSONObject jo1 = ja1.getJSONObject(i);
                                                                usertype = jo1.getString("Type").trim();
                                                                usernm = jo1.getString("UserName").trim();
                                                                balance = jo1.getString("Balance").trim();
                                                            }

                                                            // Profile values go to the default preferences under
                                                            // ut_type, ub_balance and un_name and are committed
                                                            // synchronously before MainActivity is started.
                                                            SharedPreferences mPrefs = PreferenceManager
                                                                    .getDefaultSharedPreferences(LoginActivity.this);


                                                            SharedPreferences.Editor editor22 = mPrefs.edit();
                                                            editor22.putString("ut_type", usertype);
                                                            editor22.putString("ub_balance", balance);
                                                            editor22.putString("un_name", usernm);
                                                            editor22.commit();
                                                            Toast.makeText(getApplicationContext(), "Welcome To " + mess,
                                                                    Toast.LENGTH_LONG).show();

                                                            // Saving userid and password here is what prefills
                                                            // the form on the next onCreate.
                                                            SharedPreferences sharedPrefs = PreferenceManager
                                                                    .getDefaultSharedPreferences(LoginActivity.this);
                                                            SharedPreferences.Editor editor3 = sharedPrefs.edit();
                                                            editor3.putString("userid", uName);
                                                            editor3.putString("password", pass);
                                                            editor3.commit();

                                                            // finish only marks the activity for closing, so the
                                                            // startActivity below still runs and the login
                                                            // screen leaves the back stack.
                                                            LoginActivity.this.finish();
                                                            Intent homeScreenIntent = new Intent(LoginActivity.this,
                                                                    MainActivity.class);
                                                            LoginActivity.this.startActivity(homeScreenIntent);

                                                        } catch (Exception e6) {
                                                            // Any failure in this branch, including a Data parse
                                                            // error, shows only the exception message and keeps
                                                            // the user on the login screen.
                                                            Toast.makeText(LoginActivity.this, "" + e6.getMessage(), Toast.LENGTH_SHORT).show();

                                                        }


                                                    }else
                                                    {
                                                        // This message text is the only trigger for device
                                                        // verification; any other failure message is shown
                                                        // as it is.
                                                        if (Message.toLowerCase().contains("invalid apiauthkey"))
                                                        {


                                                            // The SendOTP URL carries the same mobile number,
                                                            // PIN and Apputils.getiIMEI value as the login
                                                            // request.
                                                            String a= "https://topuphub.example/ReCharge/AndroidAPI.asmx/SendOTP?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";

                                                            a = a.replace("<pin>",pass);
                                                            a = a.replaceAll("<mob>", userName);
                                                            a = a.replaceAll("<imei>", Apputils.getiIMEI(LoginActivity.this));
                                                            String fnlurl = a;
                                                            getOTPMethod(fnlurl,userName,pass);
                                                        }else
                                                        {
                                                            Toast.makeText(LoginActivity.this, ""+Message, Toast.LENGTH_SHORT).show();
                                                        }

                                                    }

                                                } else {
                                                    // Reached both for an empty server reply and for a
                                                    // request that threw in run.
                                                    Toast.makeText(LoginActivity.this,"Sorry!! Incorrect Mobile Number or Password.",Toast.LENGTH_SHORT).show();
                                                }

                                                break;
                                        }
                                    }
                                };
                            };
                            grpmessageThread.start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("LoginActivity", "Exception :: " + e.toString());
                            Toast.makeText(contlog, ""+e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests an OTP at the given URL (SendOTP or ResendOTP) on a worker thread, then on the main
     * thread opens the OTP dialog when Status is "True" or shows the server message otherwise.
     * userName1 and pass1 are passed on so the dialog can build its own URLs.
     */
    private void getOTPMethod(String fnlurll, final String userName1, final String pass1)
    {
        final ProgressDialog progressDialog = ProgressDialog.show(LoginActivity.this, "Sending Request!!!", "Please Wait...");
        Thread grpmessageThread = new Thread() {

            String res="";

            public void run() {
                try{
                    res = CustomHttpClient.executeHttpGet(fnlurll);
                    System.out.println(res);
                }catch(Exception e){
                    // On failure res keeps its initial empty value, so the handler only dismisses
                    // the progress dialog and shows nothing.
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

            // Built during construction on the calling thread, which is the main thread for each
            // caller here, so results are handled there.
            private Handler grpmessageHandler2 = new Handler() {

                @Override
                public void handleMessage(Message grpmsg2) {
                    super.handleMessage(grpmsg2);
                    switch (grpmsg2.what) {

                        case 2:
                            progressDialog.dismiss();
                            if (res!=null && !res.equals("")) {


                                String result1="",msg1="";

                                try
                                {
                                    // Same wrapping as the login handler: a single object becomes
                                    // a one-element array, and the last element's Status and
                                    // Message win.
                                    res="["+res+"]";
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        result1 = jo.getString("Status").trim();
                                        msg1 = jo.getString("Message").trim();


                                    }

                                    if(result1.equalsIgnoreCase("True"))
                                    {
                                        openOTPdialog(userName1,pass1);
                                    }else
                                    {
                                        Toast.makeText(LoginActivity.this, ""+msg1 , Toast.LENGTH_LONG).show();
                                    }

                                }catch (Exception e)
                                {
                                    // A malformed reply is only logged; the user sees no message.
                                    e.printStackTrace();
                                }
                            }

                            break;
                    }
                }
            };
        };
        grpmessageThread.start();
    }

    /**
     * Builds and shows the OTP dialog, keeping one instance in viewDialog112 so that submit,
     * resend and cancel can close it before anything else runs.
     */
    private void openOTPdialog(final String userName1,final String pass1) {

        try
        {
            // Closes any dialog from an earlier round; on the first call the field is null and the
            // exception is ignored.
            viewDialog112.dismiss();
        }catch (Exception e)
        {

        }

        viewDialog112 = new Dialog(LoginActivity.this);
        viewDialog112.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView112 = inflater.inflate(R.layout.otp, null);
        viewDialog112.setContentView(dialogView112);
        // Back presses and outside taps do not close the dialog; only its three buttons do.
        viewDialog112.setCancelable(false);
        viewDialog112.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams. WRAP_CONTENT );
        viewDialog112.show();

        final EditText  edtotp               = (EditText) dialogView112.findViewById(R.id.edtotp);

        Button  btnotpsend                     = (Button) dialogView112.findViewById(R.id.btnotpsend);
        Button  btnotpcancel                   = (Button) dialogView112.findViewById(R.id.btnotpcancel);
        Button  btnotpsendresend               = (Button) dialogView112.findViewById(R.id.btnotpsendresend);





        btnotpsend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String strotp = edtotp.getText().toString().trim();
                // An empty or all-space entry is rejected; any other text is sent as the OTP.
                if(strotp.length()<=0) {
                    Toast.makeText(LoginActivity.this, "Incorrect OTP.", Toast.LENGTH_LONG).show();
                }else
                {
                    String a= "https://topuphub.example/ReCharge/AndroidAPI.asmx/VerifyDevice?MobileNo=<mob>&PinNo=<pin>&OTP=<otp>&ApiAuthKey=<imei>";


                    a = a.replace("<pin>",pass1);
                    a = a.replaceAll("<mob>", userName1);
                    a = a.replaceAll("<imei>", Apputils.getiIMEI(LoginActivity.this));
                    // The OTP is substituted last, after the PIN, number and key placeholders are
                    // filled.
                    a = a.replaceAll("<otp>",strotp);
                    String fnlurl = a;

                    // The dialog closes before verifyOTP runs, so after a failed check the user
                    // sees the server message but no dialog, and reaches it again only through
                    // another login attempt.
                    viewDialog112.dismiss();
                    try
                    {
                        verifyOTP(fnlurl,userName1,pass1);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }



            }

        });

        btnotpsendresend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Resend reuses getOTPMethod, which reopens this dialog when the server answers
                // with Status "True".
                String a= "https://topuphub.example/ReCharge/AndroidAPI.asmx/ResendOTP?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";

                a = a.replace("<pin>",pass1);
                a = a.replaceAll("<mob>", userName1);
                a = a.replaceAll("<imei>", Apputils.getiIMEI(LoginActivity.this));
                String fnlurl = a;
                viewDialog112.dismiss();
                try
                {
                     getOTPMethod(fnlurl,userName1,pass1);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }


            }

        });

        btnotpcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling drops the verification; no request is sent.
                viewDialog112.dismiss();
            }

        });


    }

    /**
     * Sends the VerifyDevice request on a worker thread and, on a "True" Status, calls loginmethod
     * to authenticate again now that the device is verified; any other Status shows the server
     * message.
     */
    private void verifyOTP(String fnlurl, final String userName1,final String pass1) {
        final ProgressDialog progressDialog = ProgressDialog.show(LoginActivity.this, "Sending Request!!!", "Please Wait...");
        Thread grpmessageThread = new Thread() {

            String res="";

            public void run() {
                try{
                    res = CustomHttpClient.executeHttpGet(fnlurl);
                    System.out.println(res);
                }catch(Exception e){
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
                            progressDialog.dismiss();
                            if (res!=null && !res.equals("")) {


                                String result1="",msg1="";

                                try
                                {
                                    res="["+res+"]";
                                    JSONArray ja = new JSONArray(res);
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        result1 = jo.getString("Status").trim();
                                        msg1 = jo.getString("Message").trim();


                                    }

                                    if(result1.equalsIgnoreCase("True"))
                                    {
                                        // userName1 and pass1 are the values captured when the OTP
                                        // flow started.
                                        loginmethod(userName1,pass1);
                                    }else
                                    {
                                        Toast.makeText(LoginActivity.this, ""+msg1 , Toast.LENGTH_LONG).show();
                                    }

                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            break;
                    }
                }
            };
        };
        grpmessageThread.start();

    }

    /**
     * Rebuilds the authentication URL and runs GetLoginDetails, which parses the reply and either
     * opens MainActivity or starts another OTP round.
     */
    private void loginmethod(String userName3, String pass3) {
        Apputils.RECHARGE_REQUEST_MOBILENO = userName3;
        // Apputils.RECHARGE_REQUEST_PIN is set from the pass field, the password trimmed at the
        // last login button press.
        Apputils.RECHARGE_REQUEST_PIN = pass;



        // MobileNo comes from the uName field and PinNo from pass3; login_url must be set here
        // because GetLoginDetails reads it from the field.
        login_url="https://topuphub.example/ReCharge/AndroidApi.asmx/Authentication?&ApiAuthKey="+Apputils.getiIMEI(LoginActivity.this)+"&MobileNo="+uName+"&PinNo="+pass3;

        // With no network the request is skipped and a toast is the only result.
        if (!Apputils.isNetworkAvailable(LoginActivity.this)) {
            Toast.makeText(
                            LoginActivity.this,
                            "Internet Connection Not Available", Toast.LENGTH_SHORT)
                    .show();
        } else {



            GetLoginDetails loginTask = new LoginActivity.GetLoginDetails();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                loginTask.execute();
            }
        }
    }


    /**
     * Below API 23 (M) nothing is requested, as those permissions are granted at install time;
     * from M on, all four are asked together when any one is missing.
     */
    private void askRequiredPermissions() {

        if (!PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.READ_EXTERNAL_STORAGE) ||
                !PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.CALL_PHONE) ||
                !PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.READ_PHONE_STATE) ||
                !PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.WRITE_EXTERNAL_STORAGE)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                ArrayList<PermissionEnum> permissions = new ArrayList<>();
                permissions.add(PermissionEnum.READ_EXTERNAL_STORAGE);
                permissions.add(PermissionEnum.CALL_PHONE);
                permissions.add(PermissionEnum.READ_PHONE_STATE);
                permissions.add(PermissionEnum.WRITE_EXTERNAL_STORAGE);

                PermissionManager.with(LoginActivity.this)
                        .permissions(permissions)
                        .askagain(true)
                        .askagainCallback(new AskagainCallback() {
                            @Override
                            public void showRequestPermission(AskagainCallback.UserResponse response) {
                                showDialog(response);
                            }
                        })
                        .callback(LoginActivity.this).ask();

            }



        }


    }


    /**
     * Variant for SDK 33 and above that checks and requests only CALL_PHONE and READ_PHONE_STATE,
     * with the same ask-again dialog.
     */
    private void askRequiredPermissions2() {

        if (!PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.CALL_PHONE) ||
                !PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.READ_PHONE_STATE)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                ArrayList<PermissionEnum> permissions = new ArrayList<>();
                permissions.add(PermissionEnum.CALL_PHONE);
                permissions.add(PermissionEnum.READ_PHONE_STATE);

                PermissionManager.with(LoginActivity.this)
                        .permissions(permissions)
                        .askagain(true)
                        .askagainCallback(new AskagainCallback() {
                            @Override
                            public void showRequestPermission(AskagainCallback.UserResponse response) {
                                showDialog(response);
                            }
                        })
                        .callback(LoginActivity.this).ask();

            }



        }


    }

     @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant arrays go to PermissionManager, with which this activity was registered as
        // callback in the ask methods.
        PermissionManager.handleResult(requestCode, permissions, grantResults);
        if(Build.VERSION.SDK_INT < 33) {
            if (PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.READ_EXTERNAL_STORAGE) &&
                    PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.CALL_PHONE) &&
                    PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.READ_PHONE_STATE) &&
                    PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.WRITE_EXTERNAL_STORAGE)) {


            }
        }else {
            if(PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.CALL_PHONE) &&
                    PermissionUtils.isGranted(LoginActivity.this, PermissionEnum.READ_PHONE_STATE)){

            }
        }
    }

    /**
     * Asks the user before a repeated permission request: OK reports true to response, while
     * CANCEL reports false and closes the login screen.
     */
    private void showDialog(final AskagainCallback.UserResponse response) {

        new AlertDialog.Builder(this)
                .setTitle("Permission needed")
                .setMessage("This app really need this permission to use this application, Please allow this permission?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        response.result(true);
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                response.result(false);
                LoginActivity.this.finish();
            }
        }).show();


    }

    @Override
    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {


        // The alert appears only when at least one permission was asked for and at least one was
        // denied; forever-denied permissions alone do not trigger it.
        boolean isAsked = !permissionsAsked.isEmpty();
        boolean isDenied = !permissionsDenied.isEmpty();


        if (isAsked && isDenied) {
            // show alert dialog you have denied some permission

            String message = "You haven't allowed all permission requested by " + getString(R.string.app_name);
            AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                    .setTitle("Permission Request")
                    .setMessage(message)
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //ask again

                            askRequiredPermissions();
                        }
                    }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            LoginActivity.this.finish();
                        }
                    });

            dialog.show();
        }


    }

    /**
     * Shows a PIN reset dialog that sends a reset request for a ten-character mobile number and
     * shows the raw response in a toast.
     */
    private void getPin(){
        final Dialog dialog2 = new Dialog(LoginActivity.this);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.resetpin);
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams. WRAP_CONTENT );
        dialog2.setCancelable(false);
        final EditText et_frgtmobile = (EditText) dialog2.findViewById(R.id.et_frgtmobile);
        Button btn_frgtsubmit = (Button) dialog2.findViewById(R.id.btn_frgtsubmit);
        Button btn_frgtcancel = (Button) dialog2.findViewById(R.id.btn_frgtcancel);
        btn_frgtsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String mo = et_frgtmobile.getText().toString().trim();

                // Exactly ten characters are required after trimming: "98765" is rejected and the
                // dialog stays open.
                if(mo.length()!=10) {
                    Toast.makeText(LoginActivity.this, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                }else {
                    dialog2.dismiss();
                    String reqURL = new String("https://topuphub.example/ReCharge/APIs.aspx?");
                    String parameters = new String(
                            "Mob=<mobile_number>&message=<message>&ApiAuthKey=<ApiAuthKey>&source=ANDROID");
                    // "Rstpin" is passed as the message parameter; all three placeholders are
                    // filled with replaceAll.
                    parameters = parameters.replaceAll("<message>", "Rstpin");
                    parameters = parameters.replaceAll("<mobile_number>", mo);
                    parameters = parameters.replaceAll("<ApiAuthKey>", Apputils.getiIMEI(LoginActivity.this));
                    String response = "";

                    try {
                        System.out.println("parameters   "+parameters);
                        // This call runs on the main thread inside the click handler, which works
                        // only because onCreate relaxed the StrictMode thread policy; the UI waits
                        // until it returns.
                        response = CustomHttpClient.executeHttpGet(reqURL + parameters);
                    }catch (Exception e){
                        e.printStackTrace();
                        System.out.println("error to reset pin=======");
                    }
                    // If the request threw, response is still empty and an empty toast is shown.
                    Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();
                }
            }
        });
        btn_frgtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished and its whole task sent to the background, so Back does not
        // return to an earlier screen.
        finish();
        moveTaskToBack(true);
    }

    /**
     * Re-authenticates after device verification: it reads login_url in the background, then on
     * the main thread parses the reply, stores profile and credentials, registers the token, and
     * opens MainActivity or restarts the OTP step.
     */
    private class GetLoginDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the shared progressDialog created in onCreate; both branches of onPostExecute
            // dismiss it.
            progressDialog.show();
        }

        protected String doInBackground(Void... params) {

            String forecastJsonStr = null;

            try {

                forecastJsonStr = CustomHttpClient.executeHttpGet(login_url);
                return forecastJsonStr;

            } catch (Exception e) {
                Log.e(TAG, "Login :  " + e);
            }

            // An exception yields an empty string, which onPostExecute reports as a network error.
            return "";

        }

        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
            String status = "", Message = "";

            if (res.equalsIgnoreCase("")) {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();
            } else {

                try {
                    // Unlike the handler flow, the reply is parsed as a single JSON object, and
                    // Data as a nested array rather than as text.
                    JSONObject jsonObj = new JSONObject(res);
                    status = jsonObj.getString("Status");
                    Message = jsonObj.getString("Message");
                    Log.e(TAG, "status : " + status);
                    Log.e(TAG, "message : " + Message);


                    // Data is parsed in its own try, so a missing or malformed Data still leaves
                    // status and Message set; usertype, UserName and Balance then keep earlier
                    // values, null before the first success, and optString gives "" for missing
                    // keys.
                    try {
                        JSONArray jsonArray = jsonObj.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            usertype = jsonObject1.optString("Type");
                            UserName = jsonObject1.optString("UserName");
                            Balance = jsonObject1.optString("Balance");
                        }
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                progressDialog.dismiss();

                // Exact, case-sensitive match on "True"; status stays empty if the outer parse
                // failed, so that case falls to the else branch.
                if (status.equals("True")) {

                    Toast.makeText(
                            LoginActivity.this,
                            "Welcome To TopupHub",
                            Toast.LENGTH_LONG).show();

                    SharedPreferences mPrefs = PreferenceManager
                            .getDefaultSharedPreferences(LoginActivity.this);

                    // The same editor is committed twice: first the profile keys, then userid,
                    // password, loginmob and loginpin, which prefill the form next time.
                    SharedPreferences.Editor editor22 = mPrefs.edit();
                    editor22.putString("ut_type", usertype);
                    editor22.putString("ub_balance", Balance);
                    editor22.putString("un_name", UserName);
                    editor22.commit();

                    editor22.putString("userid", uName);
                    editor22.putString("password", pass);
                    editor22.putString("loginmob", uName);
                    editor22.putString("loginpin", pass);
                    editor22.commit();

                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                    // A second editor on the same default preferences writes un_name and ut_type
                    // again, plus an entry whose key is the current value of
                    // Apputils.RECHARGE_REQUEST_MOBILENO.
                    SharedPreferences.Editor editor7 = sharedPrefs.edit();
                    editor7.putString(Apputils.RECHARGE_REQUEST_MOBILENO, UserName);
                    editor7.putString(Apputils.RECHARGE_REQUEST_PIN, pass);

                    Log.e(TAG, "usertype : " + usertype);
                    Log.e(TAG, "UserName : " + UserName);
                    Log.e(TAG, "Balance : " + Balance);


                    editor7.putString("un_name", UserName);
                    editor7.putString("ut_type", usertype);

                    editor7.commit();

                    // Same token handling as the first login path: a Firebase request when no
                    // token is held, and registration only with a token already present.
                    if(regId==null || regId.length()<1) {

                        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(LoginActivity.this, new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult instanceIdResult) {
                                regId = instanceIdResult.getToken();
                                Log.e("Login", "iiner fcmtoken : " + regId);
                            }
                        });
                    }
                    if(regId!=null && regId.length()>1) {
                        String imei;
                        if (Build.VERSION.SDK_INT > 28) {
                            imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        } else {
                            TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            imei = mTelephonyMgr.getDeviceId();
                        }


                        Log.e(TAG, "regIdregId   " + regId);

                        sendtoken_url = "https://topuphub.example/ReCharge/AndroidApi.asmx/FCMRegistration?MobileNo=" + uName + "&PinNo=" + pass + "&ImeiNumber=" + imei + "&FCMKey=" + regId + "&ApiAuthKey=" + Apputils.getiIMEI(LoginActivity.this);

                        sendTokenDetails task = new LoginActivity.sendTokenDetails();
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            task.execute();
                        }
                    }

                    // Unlike the first login path, this one starts MainActivity without finishing
                    // the login screen.
                    Intent homeScreenIntent = new Intent(LoginActivity.this, MainActivity.class);
                    LoginActivity.this.startActivity(homeScreenIntent);
                } else {
                    // A repeated "invalid apiauthkey" reply sends the user through another OTP
                    // round with the same uName and pass.
                    if (Message.toLowerCase().contains("invalid apiauthkey")) {
                        String a= "https://topuphub.example/ReCharge/AndroidAPI.asmx/SendOTP?MobileNo=<mob>&PinNo=<pin>&ApiAuthKey=<imei>";

                        a = a.replace("<pin>",pass);
                        a = a.replaceAll("<mob>", uName);
                        a = a.replaceAll("<imei>", Apputils.getiIMEI(LoginActivity.this));
                        String fnlurl = a;
                        getOTPMethod(fnlurl,uName,pass);
                    }else {
                        Toast.makeText(
                                LoginActivity.this,
                                "" + Message,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Sends the Firebase registration request held in sendtoken_url in the background; the outcome
     * is only logged.
     */
    private class sendTokenDetails extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            String forecastJsonStr = null;

            try {

                // the response is not used; only the request matters
                CustomHttpClient.executeHttpGet(sendtoken_url);
                // forecastJsonStr is still null here, so onPostExecute logs null whether the
                // request succeeded or threw.
                return forecastJsonStr;

            } catch (Exception e) {
                Log.e(TAG, "fcm id get loginscreen Error :  " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            Log.e(TAG, "response : " + res);
        }
    }
}
