/*
 * Lets the user load money into the wallet through a bank-generated UPI QR code, then verify the
 * payment and produce a receipt. A button tap starts a chain of three background GET requests run
 * as AsyncTasks: the limit check started by onClick starts QR generation. QR generation opens a
 * bottom sheet to show the QR or pay through another app, and a successful payment result in
 * onActivityResult starts the status check. The tasks share progressDialog and hand data forward
 * through checklimiturl, send_url, amount, b2c_transid and loadurl, each of which must be set
 * before the task that reads it runs. The status dialog can retry the check, or render an HTML
 * receipt into a WebView and save and share it as a PDF.
 */
package com.mobile.rechargeforum.iciciloadmoney;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.PageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.MainActivity;
import com.mobile.rechargeforum.R;
import com.mobile.rechargeforum.UPIResponseBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ICICIActivity extends Activity implements View.OnClickListener {

    /**
     * Shared by all three background tasks: each onPreExecute stores a new progress dialog here
     * and each onPostExecute dismisses the one held here. The chain starts each task from the
     * previous task's onPostExecute, after that dismiss.
     */
    Dialog progressDialog;
    private ImageView backarrow;
    Button btn_request;
    public EditText input_amount;
    /**
     * Amount typed by the user, copied from input_amount by the limit check just before QR
     * generation; it stays "0" until then and is later passed on to the QR display screen.
     */
    private String amount = "0";
    /**
     * Status-check URL, filled in onActivityResult with the current b2c_transid and reused
     * unchanged when the user taps RETRY in the status dialog.
     */
    String loadurl;
    private String TAG = "GenerateQrCodeActivity";
    /**
     * Transaction id returned by QR generation; read later when building the status URL and when
     * opening the QR screen, so it always refers to the QR generated last.
     */
    private String b2c_transid = "";

    /**
     * send_url is built by the limit check for QR generation; checklimiturl is built in onClick
     * for the limit check itself.
     */
    String send_url, checklimiturl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icici);
        initComponent();
    }

    private void initComponent() {
        backarrow = (ImageView) findViewById(R.id.backarrow);
        btn_request = (Button) findViewById(R.id.btn_request);

        input_amount = (EditText) findViewById(R.id.et_amount);
        btn_request.setOnClickListener(this);

        // Both the back arrow and the system back button close this screen and start MainActivity
        // afresh instead of returning to whatever was below it on the stack.
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(ICICIActivity.this, MainActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onClick(View view) {
        if (view == btn_request) {
            if (Apputils.isNetworkAvailable(ICICIActivity.this) == false) {
                Toast.makeText(ICICIActivity.this, "Internet Connection Not Available",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Only blankness is checked here; whether the text is a number is decided later,
                // in the limit check's onPostExecute.
                if (input_amount.getText().toString().trim().length() == 0) {
                    Toast.makeText(ICICIActivity.this, "Enter valid Amount", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Substitutes the stored mobile number and PIN into the URL template placeholders;
                // the typed amount is not part of this request.
                checklimiturl = Apputils.LoadWalletlimit.replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pass>",
                        Apputils.RECHARGE_REQUEST_PIN);
                new CheckQrLimit_QRCode().execute();
            }
        }
    }

    /**
     * val is the Url field from the QR generation response. The sheet offers two paths: tv
     * finishes this screen and shows the QR in another activity, while tv2 hands val to any app
     * that can view it and waits for the reply under request code 1.
     */
    public void openOptionDialog(final String val) {

        Log.e(TAG, "onClick: val: " + URLEncoder.encode(val));
        Log.e(TAG, "onClick: val: " + val);

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = View.inflate(this, R.layout.bottom_sheet_dialog, null);
        View v_showqr = view.findViewById(R.id.tv);
        v_showqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the transaction id, URI and amount on as extras, because this screen is
                // finished and its fields go with it.
                bottomSheetDialog.dismiss();
                finish();
                Intent i = new Intent(ICICIActivity.this, ShowIciciQrActivity.class);
                i.putExtra("b2c_transid", b2c_transid);
                i.putExtra("val", val);
                i.putExtra("amount", amount);
                startActivity(i);
            }
        });

        View v_loadmoney = view.findViewById(R.id.tv2);
        v_loadmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //load with UPI Payment

                try {
                    Log.d(TAG, "onClick: uri: " + val);
                    // The server URL is used directly as the intent data, so which apps the
                    // chooser offers depends on that URL's scheme.
                    Uri uri = Uri.parse(val);

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_VIEW);
                    sendIntent.setData(uri);
                    Intent chooserIntent = Intent.createChooser(sendIntent, "Load with...");

                    // Request code 1 is the value onActivityResult matches. If no app can handle
                    // the URI, the exception is caught and a toast shown; the sheet is dismissed
                    // in both cases.
                    startActivityForResult(chooserIntent, 1);
                } catch (Exception e) {
                    Log.e(TAG, "Exception:  " + e);

                    Toast.makeText(ICICIActivity.this, "No Activity found perform this action", Toast.LENGTH_SHORT).show();
                }
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "onActivityResult: requestCode: " + requestCode);
        Log.e(TAG, "onActivityResult: resultCode: " + resultCode);
        // Results without data are ignored silently. The match on the "response" extra is
        // case-insensitive, so "Status=SUCCESS" and "success" both count, while a missing extra
        // falls to the failure branch.
        if (requestCode == 1 && data != null) {
            Log.e(TAG, "onActivityResult: data: " + data.getStringExtra("response"));
            String res = data.getStringExtra("response");

            if (res != null && res.toLowerCase().contains("SUCCESS".toLowerCase())) {
                // Uses the b2c_transid stored by the last QR generation, so the check refers to
                // the QR that was just paid.
                loadurl = Apputils.ICICI_Verify_Status.replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pass>",
                        Apputils.RECHARGE_REQUEST_PIN).replace("<transId>", b2c_transid);
                Load_Balance y1 = new Load_Balance();
                y1.execute();
            } else {
                Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show();

                // OK leaves for MainActivity; Cancel only closes the alert and keeps the user on
                // this screen to try again.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("Load Payment?")
                        .setContentText("Payment Failed")
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                finish();
                                startActivity(new Intent(ICICIActivity.this, MainActivity.class));
                            }
                        })
                        .setCancelButton("Cancel", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        }).show();
            }
        }
    }


    /**
     * ttll is the transaction status from the server, msgg the text to show, idd the transaction
     * id used in the receipt file name, and upibean the receipt fields. The dialog is not
     * cancelable, so one of its two buttons must be used to leave it.
     */
    private void getInfoDialog1(final String ttll, String msgg, final String idd, final UPIResponseBean upibean) {

        final Dialog dialog2 = new Dialog(this);
        dialog2.getWindow();
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.customdialogicici);
        dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imgStatus = (ImageView) dialog2.findViewById(R.id.imgStatus);
        TextView textViewtitle1 = (TextView) dialog2.findViewById(R.id.textViewtitle1);
        textViewtitle1.setText("TRANSACTION " + ttll);
        TextView textmsg = (TextView) dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(msgg);
        textmsg.setMovementMethod(new ScrollingMovementMethod());
        dialog2.setCancelable(false);
        Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);
        Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);

        // Status is matched by case-insensitive substring: "SUCCESS" gives PRINT, "Pending" gives
        // RETRY, and anything else, such as "FAILURE", gives OK. Success is tested first, so a
        // status containing both words counts as success.
        if (ttll.toLowerCase().contains("success")) {
            imgStatus.setImageResource(R.drawable.iconsuccess);
            buttonCancel.setText("PRINT");
        } else if (ttll.toLowerCase().contains("pending")) {
            imgStatus.setImageResource(R.drawable.iconpending);
            buttonCancel.setText("RETRY");
        } else {
            imgStatus.setImageResource(R.drawable.iconfail);
            buttonCancel.setText("OK");
        }
        buttonOK.setText("CLOSE");
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog2.dismiss();
                finish();
                startActivity(new Intent(ICICIActivity.this, MainActivity.class));
            }
        });


        // The button's label decides nothing here; only the status does. A pending status re-runs
        // the status check with the same loadurl, while every other status, whether labelled PRINT
        // or OK, goes on to build a receipt.
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog2.dismiss();
                if (ttll.toLowerCase().contains("pending")) {
                    try {
                        Load_Balance l = new Load_Balance();
                        l.execute();
                    } catch (Exception y) {
                        y.printStackTrace();
                    }
                } else {
                    try {
                        // For idd "77" the name comes out as "77_upi_" followed by the date as
                        // ddMMyyyy, an underscore, the 12-hour time as hhmmss, and ".pdf".
                        SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy_hhmmss");
                        String finaldt = df.format(new Date()).toString();
                        String filenm = idd + "_upi_" + finaldt + ".pdf";

                        String mainFolder = "/" + Apputils.FOLDER_NAME;
                        String extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
                        File bonrixNewFolder = new File(extStorageDirectoryMain + mainFolder);
                        // mkdir creates only one level and returns false when the folder already
                        // exists; the result is ignored, which is why the parent folder is made
                        // before UPIReceiptFolder.
                        bonrixNewFolder.mkdir();
                        String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + mainFolder;
                        File myNewFolder = new File(extStorageDirectory + "/UPIReceiptFolder");
                        myNewFolder.mkdir();

                        try {
                            // generatePDFhtml only opens the preview; the file at this path is
                            // written later, when the user taps share inside that preview.
                            generatePDFhtml(extStorageDirectory + "/UPIReceiptFolder/" + filenm, upibean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        dialog2.show();
    }

    /**
     * Loads the indexupi.html asset, fills its placeholder words with the transaction fields and
     * shows the page full screen in a WebView. The share button turns the rendered page into a
     * bitmap and hands it to createPdf with filepath; cancel just closes the preview. Any
     * exception while building the dialog is only printed, so no preview appears.
     */
    private void generatePDFhtml(final String filepath, final UPIResponseBean modelpdf) {
        try {
            SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(this);
            // Display name read from default preferences under "un_name"; an empty string when the
            // key is absent.
            String userName = sharedPrefsdd.getString("un_name", "");

            final Dialog dialog2 = new Dialog(this);
            dialog2.getWindow();
            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog2.setContentView(R.layout.resultchart);
            dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog2.setCancelable(true);
            final WebView webViewresult = (WebView) dialog2.findViewById(R.id.webViewresult);
            webViewresult.getSettings().setJavaScriptEnabled(true);
            webViewresult.getSettings().setLoadWithOverviewMode(true);
            webViewresult.getSettings().setBuiltInZoomControls(true);
            webViewresult.getSettings().setSupportZoom(true);
            Button BTN_ShareChart = (Button) dialog2.findViewById(R.id.BTN_ShareChart);
            Button BTN_ChartCancel = (Button) dialog2.findViewById(R.id.BTN_ChartCancel);

            String yourData = LoadData("indexupi.html");

            String strText1 = "";
            String strText11 = "";
            try {
                // A txn id holding the text "null" is shown as blank. If the getter returns null,
                // equalsIgnoreCase throws, the catch swallows it, and the field stays blank as
                // well.
                strText1 = modelpdf.getTxnid();
                if (strText1.equalsIgnoreCase("null")) {
                    strText1 = "";
                }
                strText11 = strText1;
            } catch (Exception e) {
            }
            String strcust = "";
            String strcust1 = "";
            try {
                // Prefixing with "" turns a null getter result into the text "null" rather than
                // throwing, so these lines cannot fail on null fields.
                String payee = "" + modelpdf.getPayername();
                String payva = "" + modelpdf.getPayerva();
                strcust = payee + " - " + payva;
                strcust1 = strcust;
            } catch (Exception e) {
            }
            String sucfail = "" + modelpdf.getStatus();
            String bankrrn = "" + modelpdf.getBankrrn();
            String date2 = "" + modelpdf.getDate();
            String icicirefid = "" + modelpdf.getIcicirefno();
            String stramnt = "" + modelpdf.getAmount();
            String newbal = "" + modelpdf.getBalance();
            String strusr = "" + userName;
            String strmobusr = "" + Apputils.RECHARGE_REQUEST_MOBILENO;

            // Each replace swaps every occurrence of the bare word anywhere in the page, markup
            // included, and runs on the result of the previous replace. The template must
            // therefore use these words only as placeholders, and reordering these lines can
            // change the output. Values are HTML-escaped first so characters like < or & in names
            // show as text.
            yourData = yourData.replace("cust", TextUtils.htmlEncode(strcust1));
            yourData = yourData.replace("newbal", TextUtils.htmlEncode(newbal));
            yourData = yourData.replace("icicirefid", TextUtils.htmlEncode(icicirefid));
            yourData = yourData.replace("sucfail", TextUtils.htmlEncode(sucfail));
            yourData = yourData.replace("date", TextUtils.htmlEncode(date2));
            yourData = yourData.replace("bankrrn", TextUtils.htmlEncode(bankrrn));
            yourData = yourData.replace("amnt", TextUtils.htmlEncode(stramnt));
            yourData = yourData.replace("txnid", TextUtils.htmlEncode(strText11));
            yourData = yourData.replace("username", TextUtils.htmlEncode(strusr));
            yourData = yourData.replace("mobile", TextUtils.htmlEncode(strmobusr));

            webViewresult.loadDataWithBaseURL("./", yourData, "text/html", "UTF-8", null);
            BTN_ShareChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                    try {
                        // capturePicture records the whole page content, so width and height are
                        // the full content size in pixels; a bitmap of exactly that size receives
                        // the drawing and both sizes go on to createPdf.
                        Picture picture = webViewresult.capturePicture();
                        int width1 = picture.getWidth();
                        int height1 = picture.getHeight();


                        System.out.println("w=" + width1 + ", h="
                                + height1);

                        Bitmap mBitmap = Bitmap.createBitmap(width1, height1, Bitmap.Config.ARGB_8888);
                        Canvas c = new Canvas(mBitmap);
                        picture.draw(c);
                        createPdf(mBitmap, filepath, dialog2, height1, width1);

                    } catch (Exception e) {
                        System.out.println("error in cpmpress bitmap");
                        e.printStackTrace();
                    }
                }
            });
            View.OnClickListener o = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                }
            };
            BTN_ChartCancel.setOnClickListener(o);
            dialog2.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a whole asset into a string with one read sized by available(), decoding with the
     * platform default charset. On any failure it returns the empty string, which leaves the
     * receipt page blank.
     */
    private String LoadData(String inFile) {

        String tContents = "";

        try {
            InputStream stream = getResources().getAssets().open(inFile);

            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            tContents = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tContents;
    }

    /**
     * Writes a single-page PDF whose page size equals the bitmap size, so a 1080 by 2400 capture
     * gives a 1080 by 2400 page, then offers the file to other apps through a share chooser. The
     * page is filled white first so transparent parts of the bitmap come out white.
     */
    private void createPdf(Bitmap bitmap, String filepath, Dialog dialog2, int convertHighet, int convertWidth) {
        try {
            PdfDocument document = new PdfDocument();
            PageInfo pageInfo = new PageInfo.Builder(convertWidth, convertHighet, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);
            // Scaling to the page size keeps the drawing within the page; with the sizes passed
            // from the share button, the bitmap already has these dimensions.
            bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);
            canvas.drawBitmap(bitmap, 0, 0, null);
            document.finishPage(page);
            File gpxfile = new File(filepath);

            try {
                FileOutputStream fos = new FileOutputStream(gpxfile);
                try {
                    document.writeTo(fos);
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                // On a write failure the document is closed, the partial file deleted and the
                // method returns early, so no share is offered.
                e.printStackTrace();
                document.close();
                gpxfile.delete();
                Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
                return;
            }
            document.close();
            Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();
            dialog2.dismiss();

            if (gpxfile.exists()) {
                // The authority string must match a FileProvider declared for the app;
                // getUriForFile throws if the path lies outside that provider's configured roots,
                // which lands in the outer catch with an error toast.
                Uri photoURI = FileProvider.getUriForFile(this, "com.mobile.rechargeforum.provider", gpxfile);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant lets the receiving app open the content URI without any storage
                // permission of its own.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                share.setType("application/pdf");

                startActivity(Intent.createChooser(share, "Share with..."));
            } else {
                Toast.makeText(this, "File not found!!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }


    // verifies the load money transaction status
    private class Load_Balance extends AsyncTask<Void, Void, String> {

        /**
         * Started from onActivityResult and from RETRY; doInBackground reads loadurl at run time,
         * so the URL must be set before execute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Apputils.showDialogProgressBarNew(ICICIActivity.this);

        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String forecastJsonStr = null;

            // Reads the whole body line by line, adding a newline after each line. A null stream,
            // an empty body or any IOException yields null, which onPostExecute reports as a
            // network error.
            try {
                URL url = new URL(loadurl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (inputStream == null) {
                    return null;
                }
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
                return null;
            } finally {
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
            progressDialog.dismiss();
            if (res == null) {

                Toast.makeText(ICICIActivity.this, "Sorry!! Network Error Please Try Again.",
                        Toast.LENGTH_SHORT).show();
            } else {
                Log.e(TAG, "res   " + res);
                String msg = "";

                UPIResponseBean upibean = new UPIResponseBean();
                // These defaults reach the dialog whenever the outer Status is not "True" or the
                // reply fails to parse first, so such replies appear as PENDING with a RETRY
                // button and id "0".
                String STATUS22 = "PENDING", txid22 = "0";
                try {
                    JSONObject jsonObject = new JSONObject(res.trim());
                    String STATUS = jsonObject.getString("Status");
                    msg = jsonObject.getString("Message");
                    // Status is compared as text, ignoring case, so "True" and "true" both pass;
                    // any other value skips the nested object and msg stays the server's Message.
                    if (STATUS.equalsIgnoreCase("True")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("iCICIJsonGenQRResponseData");

                        STATUS22 = jsonObject1.getString("Status");
                        txid22 = jsonObject1.getString("Id");
                        String QrTxID22 = jsonObject1.getString("QrTxID");
                        String Amount22 = jsonObject1.getString("Amount");
                        String bal22 = jsonObject1.getString("NewBalance");
                        String rsp22 = jsonObject1.getString("BankRefNo");
                        String CreatedDate = jsonObject1.getString("CreatedDate");
                        String Response22 = jsonObject1.getString("Response");

                        // the Response field uses "||" as separator; turn it into a JSON object
                        String rsp11 = "", rsp33 = "";
                        try {
                            // Strips every brace, turns each "||" into a comma and rewraps the
                            // result in one pair of braces, e.g.
                            // {"PayerName":"A"}||{"PayerVA":"a@b"} becomes
                            // {"PayerName":"A","PayerVA":"a@b"}. If the result is not valid JSON
                            // or lacks either key, both payer lines stay empty.
                            String Response33 = Response22.replace("}", "").replace("||", ",").replace("{", "");

                            Response33 = "{" + Response33 + "}";
                            System.out.println("Response33==" + Response33);
                            JSONObject job = new JSONObject(Response33);
                            String r11 = job.getString("PayerName");
                            String r33 = job.getString("PayerVA");
                            rsp11 = "Payer Name : " + r11;
                            rsp33 = "Payer VA : " + r33;
                        } catch (Exception y) {
                            y.printStackTrace();
                        }


                        // CreatedDate holds epoch milliseconds between parentheses
                        String crdate = "";
                        try {
                            // Takes the digits between the last "(" and the last ")", e.g.
                            // "x(86400000)" gives 86400000 ms, one day after the epoch, formatted
                            // in the device time zone. A value without parentheses throws here and
                            // crdate stays empty.
                            long millisecond = Long.parseLong(CreatedDate.substring(CreatedDate.lastIndexOf("(") + 1, CreatedDate.lastIndexOf(")")));
                            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
                            String finaldt = df.format(new Date(millisecond)).toString();
                            crdate = "Date : " + finaldt;
                        } catch (Exception y) {
                            y.printStackTrace();
                        }
                        upibean.setAmount(Amount22);
                        upibean.setBalance(bal22);
                        upibean.setBankrrn(rsp22);
                        upibean.setDate(crdate);
                        upibean.setIcicirefno(QrTxID22);
                        upibean.setPayername(rsp11);
                        upibean.setStatus(STATUS22);
                        upibean.setTxnid(txid22);
                        upibean.setPayerva(rsp33);

                        // The dialog text starts with the server's Message, then the date,
                        // references and amounts, then the payer lines, which come out as empty
                        // lines when their parsing failed.
                        msg = msg + "\n" + crdate + "\nICICI Ref.No : " + QrTxID22 + "\nTransaction Id : " + txid22 + "\nBank RRN : " + rsp22 + "\n\nPaid Amount : " + Amount22 +
                                "\nNew Balance : " + bal22 + "\n\n" + rsp11 + "\n" + rsp33;
                    }


                } catch (JSONException e1) {
                    // A JSON error replaces the message with the parser's text; STATUS22 keeps
                    // whatever was assigned before the failure, or PENDING if nothing was.
                    msg = "" + e1.getMessage();
                    e1.printStackTrace();
                }

                // txid22 becomes the receipt file name prefix; upibean is passed even when empty,
                // in which case the receipt shows blank or "null" fields.
                getInfoDialog1(STATUS22, msg, txid22, upibean);
            }
        }
    }


    //Qr code
    private class Load_QRCode extends AsyncTask<Void, Void, String> {

        /**
         * Started only from the limit check once the amount passes; doInBackground reads send_url,
         * which that check builds just before.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Apputils.showDialogProgressBarNew(ICICIActivity.this);

        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String forecastJsonStr = null;

            // Same fetch as the status check but against send_url: null on an IOException, a null
            // stream or an empty body.
            try {
                URL url = new URL(send_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (inputStream == null) {
                    return null;
                }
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
                return null;
            } finally {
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
            progressDialog.dismiss();
            if (res == null) {

                Toast.makeText(ICICIActivity.this, "Sorry!! Network Error Please Try Again.",
                        Toast.LENGTH_SHORT).show();
            } else {
                Log.e(TAG, "res   " + res);
                String STATUS = "", MESSAGE = "", qrCode_Url = "";
                try {
                    JSONObject jsonObject = new JSONObject(res.trim());
                    STATUS = jsonObject.getString("Status");
                    MESSAGE = jsonObject.getString("Message");
                    // b2c_transid is overwritten only when Status is "True", so a failed
                    // generation leaves the previous id in place.
                    if (STATUS.equalsIgnoreCase("True")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("iCICIJsonGenQRResponseData");
                        b2c_transid = jsonObject1.getString("SystemTransactionId");
                        qrCode_Url = jsonObject1.getString("Url");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    MESSAGE = "" + e1.getMessage();
                }

                if (STATUS.equalsIgnoreCase("True")) {
                    // Clearing the field after success means a new request needs a new amount; the
                    // user then picks how to pay in openOptionDialog.
                    input_amount.setText("");
                    openOptionDialog(qrCode_Url);
                } else {
                    // On failure the server's Message, or the JSON error text, is shown; both
                    // buttons only close the alert.
                    new SweetAlertDialog(ICICIActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Info")
                            .setContentText(MESSAGE)
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .setCancelButton("Cancel", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            }).show();
                }
            }
        }
    }


    // checks the minimum load amount before generating the QR code
    private class CheckQrLimit_QRCode extends AsyncTask<Void, Void, String> {

        /**
         * Started from onClick after checklimiturl is set; on success it builds send_url and
         * starts QR generation.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Apputils.showDialogProgressBarNew(ICICIActivity.this);

        }

        @Override
        protected String doInBackground(Void... params) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String forecastJsonStr = null;

            // Same fetch pattern as the other two tasks, against checklimiturl, returning null for
            // a network error or an empty body.
            try {
                URL url = new URL(checklimiturl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (inputStream == null) {
                    return null;
                }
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
                return null;
            } finally {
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
            progressDialog.dismiss();
            if (res == null) {

                Toast.makeText(ICICIActivity.this, "Sorry!! Network Error Please Try Again.",
                        Toast.LENGTH_SHORT).show();
            } else {
                Log.e(TAG, "res   " + res);
                String Wallet = "";
                String MESSAGE = "";
                try {
                    JSONObject jsonObject = new JSONObject(res.trim());
                    // Wallet holds the minimum load amount as text; if it is missing or the reply
                    // is not JSON, it stays empty and the parser's error text becomes the alert
                    // message.
                    Wallet = jsonObject.getString("Wallet");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    MESSAGE = "" + e1.getMessage();
                }

                // The amount is read from the field again here, not at the button tap, so edits
                // made while the check ran are the ones used.
                amount = input_amount.getText().toString().trim();
                double amnt = 0, wamt = 0;

                // If either value fails to parse, both are set to 0, so the comparison below is
                // false and the request goes ahead, e.g. Wallet "" with amount "50". With Wallet
                // "100", amount "50" gives 50 < 100 and shows the alert, while amount "100"
                // passes.
                try {
                    amnt = Double.parseDouble(amount);
                    wamt = Double.parseDouble(Wallet);
                } catch (Exception y) {
                    y.printStackTrace();
                    amnt = 0;
                    wamt = 0;
                }

                if (amnt < wamt) {
                    new SweetAlertDialog(ICICIActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("Amount should be more than Rs." + Wallet)
                            .setContentText(MESSAGE)
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .setCancelButton("Cancel", new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            }).show();
                } else {
                    // The trimmed amount text is substituted as typed, with no encoding, into the
                    // QR generation URL.
                    send_url = Apputils.Generate_ICICI_QrCode.replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pass>",
                            Apputils.RECHARGE_REQUEST_PIN).replace("<amnt>", amount);

                    Load_QRCode l = new Load_QRCode();
                    l.execute();

                }
            }
        }
    }
}
