/*
 * Runs the withdraw screen. On creation it checks for a stored user code and, if there is none,
 * returns to AepsDmtValidate. Otherwise doRequestList fetches credential fields from the portal on
 * a worker thread. A Handler created on the UI thread parses those fields and, if all eleven are
 * non-empty, starts EkoPayActivity for a result. onActivityResult either forwards a successful
 * result string to the portal through methodSendResponse or shows the returned error text in
 * getInfoDialog. The single progressDialog1 is shown before each network call and dismissed in
 * that call's handler.
 */
package com.mobile.rechargeforum.ekoaeps;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.CustomHttpClient;
import com.mobile.rechargeforum.R;

import in.co.eko.ekopay.EkoPayActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

public class AepsDmtWithdrawMoney extends AppCompatActivity {

    /**
     * The activity itself, kept as a Context for the preference lookups and the info dialog, which
     * are built later from handler callbacks.
     */
    private Context contMainabt;

    /**
     * Borderless progress dialog shared by both network calls. It is shown just before each worker
     * thread starts and dismissed in that thread's handler, and it is non-cancelable so the user
     * cannot close it while a request runs.
     */
    private Dialog progressDialog1;

    /**
     * Passed to startActivityForResult and compared in onActivityResult to recognise the reply
     * from EkoPayActivity.
     */
    int AEPS_REQUEST_CODE=10923;

    private String TAG="AepsDmtWithdrawMoney";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_withdraw);

        // Replaces the current thread policy with one that permits every operation.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        contMainabt = this;

        ImageView imageViewback = (ImageView)this.findViewById(R.id.imageViewback);

        // Builds a transparent, title-less progress dialog whose content is the
        // remove_border_pdialog layout.
        progressDialog1 = new Dialog(this, R.style.TransparentProgressDialogWithPngImage);
        View mn = LayoutInflater.from(this).inflate(R.layout.remove_border_pdialog, null);

        progressDialog1.getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        progressDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog1.setContentView(mn);
        WindowManager.LayoutParams wmlp = progressDialog1.getWindow()
                .getAttributes();

        // Moves the dialog vertically by a quarter of the screen height. For example, 1920 px
        // gives y = 480.
        int height = getResources().getDisplayMetrics().heightPixels;
        wmlp.y = height / 4;
        progressDialog1.getWindow().setAttributes(wmlp);
        progressDialog1.setCancelable(false);


        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contMainabt);

        // The empty default is returned when the key has never been stored.
        String usrcod = prefs.getString("aepsusercode", "");

        // A code shorter than two characters, including the empty default, redirects to
        // AepsDmtValidate. finish() runs first so this screen leaves the back stack, and the
        // return skips the credential request and the listener setup.
        if(usrcod.length()<=1)
        {
            finish();
            Intent homeScreenIntent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
            startActivity(homeScreenIntent);
            overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            return;
        }

        // doRequestList only builds the URL and starts a thread before returning, so this catch
        // covers failures that happen before the request is sent. Network errors are caught inside
        // the thread.
        try
        {
            doRequestList();
        } catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(AepsDmtWithdrawMoney.this, "Error in sending request.", Toast.LENGTH_LONG).show();
        }

        // The back image leaves the same way as onBackPressed and the dialog buttons: finish, open
        // AepsDmtValidate, then apply the backward slide.
        imageViewback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                Intent homeScreenIntent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
                startActivity(homeScreenIntent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
    }




    /**
     * Fetches the launch credentials. The URL gets the PIN and mobile number from Apputils, a
     * worker thread performs the GET, and the Handler below receives a what = 2 message and reads
     * res. It is called from onCreate, so the Handler is created while the anonymous Thread is
     * constructed on the main thread and handleMessage runs on the UI thread.
     */
    private void doRequestList() throws Exception
    {

        String parameter = new String("https://portal.example/ReCharge/Ekoaeps.asmx/GetCredential?MobileNo=<mob>&PinNo=<pin>");

        // The placeholders are substituted into a copy of the template; each occurs once, so the
        // order of the two replacements does not change the result.
        parameter = parameter.replace("<pin>", Apputils.RECHARGE_REQUEST_PIN);
        parameter = parameter.replaceAll("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO);


        final String fnlurl=parameter;

        // Logs the URL with the PIN masked. The regex replaces everything after PinNo= up to the
        // next & or the end of the string, so "PinNo=9999" becomes "PinNo=***".
        Log.e(TAG,"fnlurl   "+fnlurl.replaceAll("PinNo=[^&]*", "PinNo=***"));

        progressDialog1.show();

        new Thread()
        {
            // Written by run on the worker thread and read by handleMessage on the UI thread. The
            // message is sent only after the assignment, and a failed request leaves res empty.
            String res = "";

            public void run()
            {
                try
                {
                    res=CustomHttpClient.executeHttpGet(fnlurl);
                } catch (Exception e)
                {
                    res = "";
                    e.printStackTrace();
                }

                // The message only signals completion. The handler does not read the bundle text;
                // it uses res directly.
                Message grpresp = Message.obtain();
                grpresp.what = 2;

                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }

            // The Handler is initialised when the anonymous Thread object is constructed, not
            // inside run, so it binds to the Looper of the thread that called doRequestList.
            private Handler grpmessageHandler2 = new Handler()
            {
                @Override
                public void handleMessage(Message grpmsg2)
                {
                    super.handleMessage(grpmsg2);

                    // Only what = 2 is handled. Any other code is ignored and leaves the progress
                    // dialog showing.
                    switch (grpmsg2.what)
                    {
                        case 2:
                            String strenvironment = "";
                            String strproduct = "";
                            String strsecret_key_timestamp = "";
                            String strsecret_key = "";
                            String strdeveloper_key = "";
                            String strinitiator_id = "";
                            String strcallback_url = "";
                            String struser_code = "";
                            String strinitiator_logo_url = "";
                            String strpartner_name = "";
                            String strlanguage = "";

                            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contMainabt);

                            // The user code is read again at reply time rather than reusing the
                            // value checked in onCreate.
                            String usrcod = prefs.getString("aepsusercode", "");

                            struser_code=usrcod;

                            // A null or empty reply skips parsing. Every field then stays empty,
                            // the completeness check below fails, and a toast is shown.
                            if(res!=null && !res.equals(""))
                            {
                                try
                                {
                                    // A reply that is not a JSON object throws here, and the outer
                                    // catch leaves all fields empty.
                                    JSONObject jo1 = new JSONObject(res);

                                    try {
                                        // getString returns a JSON null as the text "null";
                                        // a value that is exactly that text is treated as
                                        // empty.
                                        strlanguage = jo1.getString("language").trim();
                                        strlanguage = strlanguage.equals("null") ? "" : strlanguage;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        strlanguage = "";
                                    }

                                    // Every field follows the same pattern. A missing key makes
                                    // getString throw; that is caught and the field is left empty,
                                    // so one absent key empties only its own field and parsing
                                    // continues.
                                    try {
                                        strpartner_name = jo1.getString("partner_name").trim();
                                        strpartner_name = strpartner_name.equals("null") ? "" : strpartner_name;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        strpartner_name = "";
                                    }

                                    try {
                                        strinitiator_logo_url = jo1.getString("initiator_logo_url").trim();
                                        strinitiator_logo_url = strinitiator_logo_url.equals("null") ? "" : strinitiator_logo_url;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        strinitiator_logo_url = "";
                                    }

                                    try {
                                        strcallback_url = jo1.getString("callback_url").trim();
                                        strcallback_url = strcallback_url.equals("null") ? "" : strcallback_url;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        strcallback_url = "";
                                    }

                                    try {
                                        strenvironment = jo1.getString("environment").trim();
                                        strenvironment = strenvironment.equals("null") ? "" : strenvironment;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        strenvironment = "";
                                    }

                                    try {
                                        strproduct = jo1.getString("product").trim();
                                        strproduct = strproduct.equals("null") ? "" : strproduct;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        strproduct = "";
                                    }

                                    try {
                                        strsecret_key_timestamp = jo1.getString("secret_key_timestamp").trim();
                                        strsecret_key_timestamp = strsecret_key_timestamp.equals("null") ? "" : strsecret_key_timestamp;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        strsecret_key_timestamp = "";
                                    }

                                    try {
                                        strsecret_key = jo1.getString("secret_key").trim();
                                        strsecret_key = strsecret_key.equals("null") ? "" : strsecret_key;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        strsecret_key = "";
                                    }

                                    try {
                                        strdeveloper_key = jo1.getString("developer_key").trim();
                                        strdeveloper_key = strdeveloper_key.equals("null") ? "" : strdeveloper_key;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        strdeveloper_key = "";
                                    }

                                    try {
                                        strinitiator_id = jo1.getString("initiator_id").trim();
                                        strinitiator_id = strinitiator_id.equals("null") ? "" : strinitiator_id;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        strinitiator_id = "";
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            Log.e(TAG,"strenvironment  "+strenvironment);
                            Log.e(TAG,"product  "+strproduct);
                            Log.e(TAG,"strsecret_key_timestamp  "+strsecret_key_timestamp);
                            // The secret and developer keys are logged as *** when non-empty, so
                            // the log shows that they are present but not their values.
                            Log.e(TAG,"strsecret_key  "+(strsecret_key.length()>0 ? "***" : ""));
                            Log.e(TAG,"strdeveloper_key  "+(strdeveloper_key.length()>0 ? "***" : ""));
                            Log.e(TAG,"strinitiator_id  "+strinitiator_id);
                            Log.e(TAG,"strcallback_url  "+strcallback_url);
                            Log.e(TAG,"struser_code  "+struser_code);
                            Log.e(TAG,"strinitiator_logo_url  "+strinitiator_logo_url);
                            Log.e(TAG,"strpartner_name  "+strpartner_name);
                            Log.e(TAG,"strlanguage  "+strlanguage);


                            // Dismissed before the branch so the spinner closes on both the launch
                            // path and the toast path.
                            progressDialog1.dismiss();


                            // All eleven values, including the stored user code, must be
                            // non-empty. For example, a reply lacking partner_name leaves
                            // strpartner_name empty, the test fails and only the toast appears.
                            if(strenvironment.length()>0 && strproduct.length()>0 && strsecret_key_timestamp.length()>0
                                    && strsecret_key.length()>0 && strdeveloper_key.length()>0 && strinitiator_id.length()>0
                                    && strcallback_url.length()>0 && struser_code.length()>0 && strinitiator_logo_url.length()>0
                                    && strpartner_name.length()>0 && strlanguage.length()>0)
                            {


                                String keyEnvironment,keyProduct,keySecretKeyTimestamp,keySecretKey,keyDeveloperKey,keyInitiatorId
                                        ,keyCallbackUrl,keyInitiatorLogoUrl,keyPartnerName;



                                // These keys match the JSON names read above. user_code and
                                // language are put with literal keys instead.
                                keyEnvironment="environment";
                                keyProduct="product";
                                keySecretKeyTimestamp="secret_key_timestamp";
                                keySecretKey="secret_key";
                                keyDeveloperKey="developer_key";
                                keyInitiatorId="initiator_id";
                                keyCallbackUrl="callback_url";
                                keyInitiatorLogoUrl="initiator_logo_url";
                                keyPartnerName="partner_name";


                                try
                                {
                                    Intent intent = new Intent(AepsDmtWithdrawMoney.this, EkoPayActivity.class);

                                Bundle bundle = new Bundle();
                                bundle.putString(keyEnvironment, strenvironment);
                                bundle.putString(keyProduct, strproduct);
                                bundle.putString(keySecretKeyTimestamp, strsecret_key_timestamp);
                                bundle.putString(keySecretKey, strsecret_key);
                                bundle.putString(keyDeveloperKey, strdeveloper_key);
                                bundle.putString(keyInitiatorId, strinitiator_id);
                                bundle.putString(keyCallbackUrl, strcallback_url);
                                bundle.putString("user_code", struser_code);
                                bundle.putString(keyInitiatorLogoUrl, strinitiator_logo_url);

                                bundle.putString(keyPartnerName, strpartner_name);
                                bundle.putString("language", strlanguage);
                                intent.putExtras(bundle);

                                // The outcome comes back in onActivityResult under
                                // AEPS_REQUEST_CODE.
                                startActivityForResult(intent, AEPS_REQUEST_CODE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            }else {
                                Toast.makeText(AepsDmtWithdrawMoney.this, "Error in sending request.", Toast.LENGTH_LONG).show();
                            }

                            break;
                    }
                }
            };

        }.start();
    }

    /**
     * Handles the EkoPayActivity reply. A success is reported to the portal, and a cancellation
     * shows its reason in the info dialog. Any other request code or result code is passed to
     * super only.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AEPS_REQUEST_CODE) // request code must be same used for activity startup
        {
            // -1 is Activity.RESULT_OK. The result extra is URL-encoded into the DataReponse
            // parameter of the AepsResponse call.
            if(resultCode==-1){

                String response=data.getStringExtra("result");

                System.out.println("success---response==="+response);

                try
                {
                    String parameter = new String("https://portal.example/ReCharge/Ekoaeps.asmx/AepsResponse?MobileNo=<mob>&PinNo=<pin>&DataReponse=<resp>");

                    parameter = parameter.replaceAll("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO);
                    parameter = parameter.replace("<pin>", Apputils.RECHARGE_REQUEST_PIN);
                    // If result is null, encoding throws inside the try. The catch logs the
                    // exception, so no request is sent and no dialog appears.
                    parameter = parameter.replaceAll("<resp>", URLEncoder.encode(response));

                    // Prints the URL with the PIN masked by the same regex used in doRequestList.
                    System.out.println(parameter.replaceAll("PinNo=[^&]*", "PinNo=***"));

                    methodSendResponse(parameter);
                }catch (Exception u){
                    u.printStackTrace();
                }

            }else if(resultCode==0){
                // 0 is Activity.RESULT_CANCELED. A null Intent is reported as the user leaving
                // without a transaction; otherwise the result extra is shown, or a fixed null
                // message when that extra is null or empty.
                if(data==null){
                    getInfoDialog("user pressed back without transaction");
                    System.out.println("user pressed back without transaction======");
                }else {

                    String response = data.getStringExtra("result");

                    if (response != null && !response.equalsIgnoreCase("")) {

                        System.out.println("error---response==" + response);

                        getInfoDialog(response);

                    } else {

                        getInfoDialog("error response===null");
                        System.out.println("error response===null");

                    }
                }

            }

        }

    }

    /**
     * Replaces the default back behaviour with the same exit used by the back image and both
     * dialog buttons.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        Intent homeScreenIntent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
        startActivity(homeScreenIntent);
        overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);

    }
    /**
     * Sends the EkoPayActivity result to the portal using the same thread-plus-Handler pattern as
     * doRequestList. It is called from onActivityResult on the UI thread, so its Handler delivers
     * the reply there.
     */
    private void methodSendResponse(final String parameter) {
        progressDialog1.show();

        new Thread()
        {
            // Shared between the worker thread and the handler in the same way as the res field in
            // doRequestList.
            String res = "";

            public void run()
            {
                try
                {
                    res=CustomHttpClient.executeHttpGet(parameter);
                    System.out.println("res=="+res);
                } catch (Exception e)
                {
                    res = "";
                    e.printStackTrace();
                }
                System.out.println("res=="+res);

                Message grpresp = Message.obtain();
                grpresp.what = 2;

                String grptext = "done";
                Bundle b = new Bundle();
                b.putString("text", grptext);
                grpresp.setData(b);
                grpmessageHandler2.sendMessage(grpresp);
            }

            private Handler grpmessageHandler2 = new Handler()
            {
                @Override
                public void handleMessage(Message grpmsg2)
                {
                    super.handleMessage(grpmsg2);

                    switch (grpmsg2.what)
                    {
                        case 2:

                            // Dismissed first, so the spinner closes whatever the reply contains.
                            progressDialog1.dismiss();

                            // Chooses the text to show. For a JSON reply it is the trimmed Message
                            // field, so {"Message":" Done "} gives "Done". A non-JSON reply, or
                            // one without Message, is shown raw. An empty reply gives the fixed
                            // fallback text.
                            String msg17="";
                            if(res!=null && res.length()>0)
                            {
                                try
                                {
                                    JSONObject jo1=new JSONObject(res);

                                    msg17 = jo1.getString("Message").trim();
                                }catch (Exception e)
                                {
                                    msg17=""+res;
                                }
                            }else{
                                msg17="Something wrong...";
                            }

                            getInfoDialog(msg17);
                            break;
                    }

                }};

        }.start();


    }


    /**
     * Shows a titled Info dialog with scrollable message text. Both of its buttons end this screen
     * and open AepsDmtValidate, so any dialog shown here is the last step of the flow.
     */
    private void getInfoDialog(String message)
    {
        final Dialog dialog2 = new Dialog(contMainabt);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Styling failures are ignored so that the dialog is still shown.
        try
        {
            dialog2.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        } catch (Exception e1) {
        }

        TextView textttl=(TextView)dialog2.findViewById(R.id.textViewtitle1);
        textttl.setText("Info");
        TextView textmsg=(TextView)dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
        // Lets long server messages scroll inside the fixed dialog layout.
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        // Non-cancelable, so only the two buttons close the dialog.
        dialog2.setCancelable(false);
        Button buttonOK=(Button)dialog2.findViewById(R.id.BTN_OK1);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog2.dismiss();
                finish();
                Intent homeScreenIntent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
                startActivity(homeScreenIntent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }
        });
        // Cancel behaves exactly like OK.
        Button buttonCancel=(Button)dialog2.findViewById(R.id.BTN_CANCEL1);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog2.dismiss();
                finish();
                Intent homeScreenIntent = new Intent(AepsDmtWithdrawMoney.this, AepsDmtValidate.class);
                startActivity(homeScreenIntent);
                overridePendingTransition(R.anim.backslide_in_left, R.anim.backslide_out_left);
            }

        });
        dialog2.show();
    }

}
