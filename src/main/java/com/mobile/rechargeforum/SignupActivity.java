/*
 * Runs a signup screen that checks the entered form, sends the registration to a web service on a
 * worker thread, and shows the service's reply in a dialog that leads to the login screen.
 * onCreate inflates the layout and hands off to initComponent, which binds every view and installs
 * the listeners. The state spinner decides which city list the city spinner holds. The create
 * button validates the fields in a fixed order, reads the checkboxes and the chosen city, then
 * opens a progress dialog and starts a thread that posts the form as name/value pairs. That thread
 * passes the reply text in a Message with what set to 2 to a Handler bound to the UI thread, which
 * opens the info dialog and closes the progress dialog.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Keeps the form views as fields so that the click listener, and the worker thread it starts, can
 * read them after initComponent has bound them.
 */
public class SignupActivity extends AppCompatActivity {

    /**
     * Log tag for the request log written from the worker thread.
     */
    private String TAG = "SignupActivity";
    private Spinner sp_country, sp_state, sp_city;

    private EditText et_firstname, et_lastname, et_username, et_mobile, et_email, et_address, et_addharnum, et_pannum;
    private Button btn_creteuser, btn_calllog, btn_contact;
    private CheckBox cb_sms, cb_gtalk, cb_gprsweb, cb_gprsapp, cb_webaccess, cb_paytransfer, cb_paymentrevert, cb_smssend, cb_rechargeright;
    /**
     * Both isState and selectedState are rewritten by every checkbox block on each click, so after
     * a click they hold only the last checkbox's value; the request itself reads each checkbox's
     * isChecked directly.
     */
    private String selectedState = "";
    Boolean isState;
    private List<String> nameListc = new ArrayList<String>();
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    String cnumberc = "";
    String fetchednumberc = "";
    Dialog CallLogDialog;
    CustomAdapter adapter;
    private ArrayAdapter<String> adapterc;
    ImageView ivicon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initComponent runs, since findViewById searches the
        // inflated content view; without it every lookup returns null and the first call on a view
        // throws NullPointerException.
        setContentView(R.layout.activity_signup);
        initComponent();
    }

    /**
     * Binds all views and fills the country and state spinners from string-array resources. The
     * city spinner gets no adapter here, so it stays empty until the state listener picks a list.
     */
    private void initComponent() {
        ivicon = (ImageView) findViewById(R.id.ivicon);
        et_username = (EditText) findViewById(R.id.et_uname);
        et_firstname = (EditText) findViewById(R.id.et_firstname);
        et_lastname = (EditText) findViewById(R.id.et_lastname);
        // The mobile number field has the id customer in the layout.
        et_mobile = (EditText) findViewById(R.id.customer);
        et_email = (EditText) findViewById(R.id.et_email);
        // No cast is needed on these two lines because the generic findViewById infers EditText
        // from the field type.
        et_addharnum = findViewById(R.id.et_addharnum);
        et_pannum = findViewById(R.id.et_pannum);
        et_address = (EditText) findViewById(R.id.et_address);

        cb_sms = (CheckBox) findViewById(R.id.chbSms);
        cb_gprsweb = (CheckBox) findViewById(R.id.chbGprsWeb);
        cb_gprsapp = (CheckBox) findViewById(R.id.chbGprsWeb);
        cb_webaccess = (CheckBox) findViewById(R.id.chkbxWebAccess);
        cb_paytransfer = (CheckBox) findViewById(R.id.chkbxPayTransfer);
        cb_paymentrevert = (CheckBox) findViewById(R.id.chkbxPayRevert);
        cb_gtalk = (CheckBox) findViewById(R.id.chkbxGtalk);
        cb_smssend = (CheckBox) findViewById(R.id.chkbxSmsSend);
        cb_rechargeright = (CheckBox) findViewById(R.id.chkbxRechargeRight);

        sp_country = (Spinner) findViewById(R.id.spinner_country);
        sp_state = (Spinner) findViewById(R.id.spinner_state);
        sp_city = (Spinner) findViewById(R.id.spinner_city);
        // createFromResource builds a CharSequence adapter over the string array; with no
        // setDropDownViewResource call, the drop-down rows use the same simple_spinner_item layout
        // as the closed spinner.
        ArrayAdapter<CharSequence> adapterCountry = ArrayAdapter.createFromResource(this,
                R.array.country, android.R.layout.simple_spinner_item);
        sp_country.setAdapter(adapterCountry);
        ArrayAdapter<CharSequence> adapterState = ArrayAdapter.createFromResource(this,
                R.array.state_list, android.R.layout.simple_spinner_item);
        sp_state.setAdapter(adapterState);

        // Only recolours the shown item blue; the chosen country is not read anywhere else and is
        // not part of the request.
        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLUE);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same recolouring as the country spinner; the chosen city itself is read later through
        // getSelectedItem when the create button is clicked.
        sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLUE);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Maps the state position to a city array. Position 0, and any position above 35, match no
        // branch and leave the city spinner's current adapter in place. Choosing a state after
        // another one swaps in its own list, and setting a new adapter resets the city selection
        // to that list's first entry.
        sp_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                parent.getItemAtPosition(pos);
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLUE);

                // Load the city list that belongs to the selected state
                if (pos == 1) {
                    // The position-to-array pairing only holds while these indexes follow the
                    // order of entries in state_list: inserting or moving a state there shifts
                    // every later city list by one. Example: position 5 loads city_bihar here, and
                    // if an entry were inserted before it, that state would show city_asam's
                    // neighbour list instead.
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_ani, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 2) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_ap, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 3) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_asam, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 4) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_arunachal, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 5) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_bihar, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 6) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_Chandigarh, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 7) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_chatisgadh, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 8) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_dadra_haveli, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 9) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_diu_daman, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 10) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_delhi, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 11) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_goa, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 12) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_gujarat, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 13) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_hariyana, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 14) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_hp, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 15) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_jk, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 16) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_jahrkhand, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 17) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_karnataka, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 18) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_karela, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 19) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_lakshdweep, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 20) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_mp, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 21) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_maharastra, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 22) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_manipur, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 23) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_meghalaya, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 24) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_mizoram, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 25) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_nagaland, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 26) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_orissa, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 27) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_punjab, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 28) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_pondichery, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 29) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_raj, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 30) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_sikkim, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 31) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_tamilnadu, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 32) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_tripura, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 33) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_uttranchal, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 34) {
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_up, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                } else if (pos == 35) {
                    // Position 35 is the last branch, so a state list with more than 36 entries
                    // gives the extra states no city list.
                    ArrayAdapter<CharSequence> adapterCity = ArrayAdapter.createFromResource(SignupActivity.this,
                            R.array.city_wb, android.R.layout.simple_spinner_item);
                    sp_city.setAdapter(adapterCity);
                }


            }


            // Nothing happens when the selection is cleared, so the city spinner keeps whatever
            // list it had.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        btn_creteuser = (Button) findViewById(R.id.btn_createuser);
        // The back icon finishes this activity without a result, returning to whatever launched
        // it.
        ivicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Validates the form, then builds and sends the registration request. Nothing is sent
        // unless every check passes and a city is selected.
        btn_creteuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Username, names, mobile, email and PAN are trimmed before checking, but address
                // and Aadhaar are not, so their spaces count toward the length tests below.
                String username = et_username.getText().toString().trim();
                String firstname = et_firstname.getText().toString().trim();
                String lastname = et_lastname.getText().toString().trim();
                String mobileno = et_mobile.getText().toString().trim();
                String emailid = et_email.getText().toString().trim();
                String address = et_address.getText().toString();
                String adhar = et_addharnum.getText().toString();
                String pancard = et_pannum.getText().toString().trim();


                // Checks run in this order and only the first failing one shows its toast.
                // Example: a username of "a" fails here even if every other field is empty, while
                // "ab" passes on to the first-name check.
                if (username.length() <= 1) {
                    Toast.makeText(SignupActivity.this, "Invalid Username", Toast.LENGTH_SHORT).show();
                } else if (firstname.length() <= 1) {
                    Toast.makeText(SignupActivity.this, "Invalid Firstname", Toast.LENGTH_SHORT).show();
                } else if (lastname.length() <= 1) {
                    Toast.makeText(SignupActivity.this, "Invalid Lastname", Toast.LENGTH_SHORT).show();

                } else if (mobileno.length() != 10) {
                    Toast.makeText(SignupActivity.this, "Invalid Mobileno", Toast.LENGTH_SHORT).show();

                } else if (emailid.length() <= 1) {
                    Toast.makeText(SignupActivity.this, "Invalid Email", Toast.LENGTH_SHORT).show();

                } else if (address.length() <= 3) {
                    Toast.makeText(SignupActivity.this, "Invalid Address", Toast.LENGTH_SHORT).show();

                } else if (adhar.length() != 12) {
                    Toast.makeText(SignupActivity.this, "Invalid Adhar Number", Toast.LENGTH_SHORT).show();

                } else if (pancard.length() <= 0) {
                    Toast.makeText(SignupActivity.this, "Invalid PAN Number", Toast.LENGTH_SHORT).show();

                } else {


                    // Each of the nine blocks below logs one checkbox state to the console; the
                    // sent values are taken again from isChecked when the request is built.
                    if (cb_sms.isChecked() == true) {
                        isState = true;
                        selectedState = Boolean.toString(isState);
                        System.out.println("sms-> state is--" + isState);
                        System.out.println("sms-> selectedState  is--" + selectedState);
                    } else {
                        isState = false;
                        selectedState = Boolean.toString(isState);
                        System.out.println("sms-> selectedState is--" + isState);
                        System.out.println("sms-> selectedState  is--" + selectedState);
                    }

                    if (cb_gprsweb.isChecked() == true) {
                        isState = true;
                        selectedState = Boolean.toString(isState);

                        System.out.println("gprs/web-> state is--" + isState);
                        System.out.println("sms-> selectedState  is--" + selectedState);
                    } else {
                        isState = false;
                        selectedState = Boolean.toString(isState);
                        System.out.println("gprs/web-> state is--" + isState);
                        System.out.println("sms-> selectedState  is--" + selectedState);
                    }
                    if (cb_gprsapp.isChecked() == true) {
                        isState = true;
                        selectedState = Boolean.toString(isState);
                        System.out.println("gprs/app-> state is--" + isState);
                    } else {
                        isState = false;
                        selectedState = Boolean.toString(isState);
                        System.out.println("gprs/app-> state is--" + isState);
                    }
                    if (cb_webaccess.isChecked() == true) {
                        isState = true;
                        selectedState = Boolean.toString(isState);
                        System.out.println("web access-> state is--" + isState);
                    } else {
                        isState = false;
                        selectedState = Boolean.toString(isState);
                        System.out.println("web access-> state is--" + isState);
                    }
                    if (cb_paytransfer.isChecked() == true) {
                        isState = true;
                        selectedState = Boolean.toString(isState);
                        System.out.println("Pay Transfe-> state is--" + isState);
                    } else {
                        isState = false;
                        selectedState = Boolean.toString(isState);
                        System.out.println("Pay Transfe-> state is--" + isState);
                    }
                    if (cb_paymentrevert.isChecked() == true) {
                        isState = true;
                        selectedState = Boolean.toString(isState);
                        System.out.println("Pay Revert-> state is--" + isState);
                    } else {
                        isState = false;
                        selectedState = Boolean.toString(isState);
                        System.out.println("Pay Revert-> state is--" + isState);
                    }
                    if (cb_gtalk.isChecked() == true) {
                        isState = true;
                        selectedState = Boolean.toString(isState);
                        System.out.println("Gtalk-> state is--" + isState);
                    } else {
                        isState = false;
                        selectedState = Boolean.toString(isState);
                        System.out.println("Gtalk-> state is--" + isState);
                    }
                    if (cb_smssend.isChecked() == true) {
                        isState = true;
                        selectedState = Boolean.toString(isState);
                        System.out.println("Sms Send-> state is--" + isState);
                    } else {
                        isState = false;
                        selectedState = Boolean.toString(isState);
                        System.out.println("Sms Send-> state is--" + isState);
                    }
                    if (cb_rechargeright.isChecked() == true) {
                        isState = true;
                        selectedState = Boolean.toString(isState);
                        System.out.println("Recharge Right-> state is--" + isState);
                    } else {
                        isState = false;
                        selectedState = Boolean.toString(isState);
                        System.out.println("Recharge Right-> state is--" + isState);
                    }


                    // getSelectedItem is null while the city spinner has no adapter, which happens
                    // when no state has been chosen yet. Returning here, before the progress
                    // dialog opens, leaves no dialog to close.
                    if (sp_city.getSelectedItem() == null) {
                        Toast.makeText(SignupActivity.this, "Invalid City", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The item is a CharSequence from the city array, so toString gives its
                    // display text.
                    String selectedcity = sp_city.getSelectedItem().toString();
                    System.out.println("selected city is----> " + selectedcity);
                     // Shown on the UI thread before the worker starts. It is final so the Handler
                     // can dismiss it, and handleMessage dismisses it whether the post succeeded
                     // or failed.
                     final ProgressDialog progressDialog = ProgressDialog.show(SignupActivity.this, "Sending Request!!!", "Please Wait...");


                    // The post runs on its own thread because Android throws
                    // NetworkOnMainThreadException for network calls made on the main thread. The
                    // locals read inside it are effectively final, which is what lets this
                    // anonymous class capture them.
                    new Thread() {
                        public void run() {
                            // what is set to 2 before the try, so success and failure both reach
                            // the case 2 branch in the Handler.
                            Message grpresp = Message.obtain();
                            grpresp.what = 2;
                            // Kept as the reply text if the post throws before returning.
                            String grptext = "Error";
                            try {
                                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                                // Only the username is altered: "_RFR" is appended and the whole
                                // value is URL-encoded, while every other value goes as entered.
                                // Example: "ram kumar" is sent as "ram+kumar_RFR", since
                                // URLEncoder turns a space into a plus sign.
                                nameValuePairs.add(new BasicNameValuePair("username", URLEncoder.encode(username + "_RFR")));
                                nameValuePairs.add(new BasicNameValuePair("firstname", firstname));
                                nameValuePairs.add(new BasicNameValuePair("lastname", lastname));
                                nameValuePairs.add(new BasicNameValuePair("mobileno", mobileno));
                                nameValuePairs.add(new BasicNameValuePair("emailid", emailid));
                                nameValuePairs.add(new BasicNameValuePair("address", address));
                                nameValuePairs.add(new BasicNameValuePair("city", selectedcity));
                                nameValuePairs.add(new BasicNameValuePair("sms", Boolean.toString(cb_sms.isChecked())));
                                nameValuePairs.add(new BasicNameValuePair("gprsweb", Boolean.toString(cb_gprsweb.isChecked())));
                                nameValuePairs.add(new BasicNameValuePair("gprsapp", Boolean.toString(cb_gprsapp.isChecked())));
                                nameValuePairs.add(new BasicNameValuePair("webaccess", Boolean.toString(cb_webaccess.isChecked())));
                                nameValuePairs.add(new BasicNameValuePair("paytransfer", Boolean.toString(cb_paytransfer.isChecked())));
                                nameValuePairs.add(new BasicNameValuePair("payrevert", Boolean.toString(cb_paymentrevert.isChecked())));
                                nameValuePairs.add(new BasicNameValuePair("gtalk", Boolean.toString(cb_gtalk.isChecked())));
                                nameValuePairs.add(new BasicNameValuePair("smssend", Boolean.toString(cb_smssend.isChecked())));
                                nameValuePairs.add(new BasicNameValuePair("rechargeright", Boolean.toString(cb_rechargeright.isChecked())));
                                nameValuePairs.add(new BasicNameValuePair("pancardno", pancard));
                                nameValuePairs.add(new BasicNameValuePair("aadharno", adhar));
                                // Fixed values sent with every signup request, whatever the form
                                // holds.
                                nameValuePairs.add(new BasicNameValuePair("source", "ANDROID"));
                                nameValuePairs.add(new BasicNameValuePair("Cmd", "RegAcDirect"));

                                // Blocks this worker thread until the call returns. The returned
                                // string becomes the text shown in the info dialog, and any
                                // exception thrown here skips the two lines below and lands in the
                                // catch.
                                grptext = CustomHttpClient.executeHttpPost("https://portal.example/service/APIAndroid.aspx", nameValuePairs);
                                Log.e(TAG, "url----" + "https://portal.example/service/APIAndroid.aspx" + nameValuePairs);

                                // The key "text" must match the key the Handler reads back with
                                // getString.
                                Bundle b = new Bundle();
                                b.putString("text", grptext);
                                grpresp.setData(b);
                                System.out.println("url----" + grpresp);
                            } catch (Exception ex) {
                                grptext = "Error";
                                Bundle b = new Bundle();
                                b.putString("text", grptext);
                                grpresp.setData(b);
                                ex.printStackTrace();
                            }
                            // Queues the message on the Handler's Looper, which is the main
                            // thread's, so the reply is handled there and not on this worker.
                            grpmessageHandler2.sendMessage(grpresp);
                        }

                        // Shows the server reply on the UI thread and closes the progress dialog
                        private Handler grpmessageHandler2 = new Handler() {
                            // This runs on the main thread because the Handler was made with the
                            // no-argument constructor while this Thread object was being built
                            // inside onClick on the UI thread. Creating it inside run() instead
                            // would throw, since the worker thread has no Looper.
                            @Override
                            public void handleMessage(Message grpmsg2) {
                                super.handleMessage(grpmsg2);

                                Bundle b;
                                // Only what 2 opens the dialog; any other value would skip it but
                                // still close the progress dialog below.
                                switch (grpmsg2.what) {

                                    case 2:
                                        b = grpmsg2.getData();
                                        // The reply is trimmed so that surrounding whitespace or
                                        // line breaks do not show in the dialog.
                                        String res = b.getString("text").trim();

                                        getInfoDialog(res);

                                        break;
                                }
                                // Runs after the switch on every message, so the progress dialog
                                // closes whatever the reply was.
                                progressDialog.dismiss();
                            }
                        };

                    }.start();

                }
            }
        });
    }


    /**
     * Shows message in a custom, non-cancelable dialog titled "Info". Both of its buttons close it
     * and open LoginActivity, which makes this dialog the only exit from a finished request.
     */
    private void getInfoDialog(String message) {
        final Dialog dialog2 = new Dialog(this);
        dialog2.getWindow();
        // This must come before setContentView; requesting a window feature after content is added
        // throws AndroidRuntimeException.
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialog);
        // Called after setContentView so the window uses the full screen width, while its height
        // wraps the content.
        dialog2.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textViewtitle = (TextView) dialog2
                .findViewById(R.id.textViewtitle1);
        textViewtitle.setText("Info");
        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(message);
        // Lets a long server reply scroll inside the message view instead of being cut off.
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        // Back presses and taps outside do nothing, so the user has to press one of the two
        // buttons.
        dialog2.setCancelable(false);
        Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
        // OK and Cancel do the same thing: close the dialog and start LoginActivity. This activity
        // is not finished, so it stays below the login screen on the back stack.
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                startActivity(new Intent(SignupActivity.this, LoginActivity.class));

            }
        });
        Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);
        // Cancel does not return to the form; it leads to the same login screen as OK.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                startActivity(new Intent(SignupActivity.this, LoginActivity.class));

            }
        });
        // Shown last, after the layout, the text and both button listeners are in place.
        dialog2.show();
    }


}
