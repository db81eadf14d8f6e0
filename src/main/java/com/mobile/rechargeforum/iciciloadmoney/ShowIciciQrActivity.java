/*
 * Shows a QR code built from the "val" intent extra and polls a status URL every five seconds
 * until the payment for "b2c_transid" is no longer pending, then shows a result dialog. The
 * runnable posted on the main-thread handler calls checkLocalStatus, which starts at most one
 * checkLocalStatus2 task at a time. That task's onPostExecute parses the JSON, fills a
 * UPIResponseBean and stops polling on any non-pending answer. From the result dialog, a receipt
 * is rendered from an HTML asset in a WebView, captured to a bitmap, written as a one-page PDF and
 * shared. Leaving goes through a dialog that can stop polling, exit, or switch to a one-time
 * direct bank check run by Load_Balance; the QR bitmap can also be saved to, and shared from, a
 * fixed JPEG path on external storage.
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
import android.graphics.Point;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.zxing.WriterException;
import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.R;
import com.mobile.rechargeforum.UPIResponseBean;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowIciciQrActivity extends AppCompatActivity {


    private ImageView backarrow, ivqr;
    Button btn_downloadqr, btn_shareqr;

     QRGEncoder qrgEncoder;
    /**
     * QR image made in initComponent; the download and share buttons both compress this same
     * bitmap, and it stays null when val is empty.
     */
    Bitmap bitmap;
    private String TAG="ShowIciciQrActivity";
    /**
     * Shown by Load_Balance.onPreExecute and dismissed in its onPostExecute.
     */
    Dialog progressDialog;
    private LinearLayout lineprogress;
    private String amount,val,b2c_transid;

    /**
     * Set by checkDirectBankStatus just before Load_Balance starts; its doInBackground reads it on
     * the worker thread.
     */
    private String loadurl;
    /**
     * Rebuilt on every poll tick by checkLocalStatus and read by checkLocalStatus2 on its worker
     * thread.
     */
    private String checkstatus_url;
    /**
     * The latest poll task; checkLocalStatus checks its status to keep one request in flight, and
     * onDestroy and the Close button cancel it.
     */
    private checkLocalStatus2 statusTask;
    /**
     * Created with the activity on the main thread, so myRunnable and every step it starts run on
     * the UI thread.
     */
    private Handler handler = new Handler();
    // Polls the QR payment status every 5 seconds
    Runnable myRunnable = new Runnable() {
        @Override
        public void run()
        {
            checkLocalStatus();
            // Reposts itself after each check, so checks repeat every 5000 ms until
            // removeCallbacks is called. A tick starts no new AsyncTask while the previous one
            // has not returned.
            handler.postDelayed(this,5000);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showiciciqr);
        try {
            // Extras are read before initComponent because it encodes val, and checkLocalStatus
            // puts b2c_transid into the URL; a missing extra leaves the field null.
            amount = getIntent().getStringExtra("amount");
            val = getIntent().getStringExtra("val");
            b2c_transid = getIntent().getStringExtra("b2c_transid");
        }catch (Exception e){}



        initComponent();
        try
        {
            // Removing first keeps a single pending copy of myRunnable; post with no delay runs
            // the first check as soon as the main thread is free, and the runnable reposts itself
            // after that.
            handler.removeCallbacks(myRunnable);
            handler.post(myRunnable);
        }
        catch (Exception t)
        {
            t.printStackTrace();
        }

    }



    private void initComponent(){
        backarrow = (ImageView)findViewById(R.id.backarrow);
        ivqr = (ImageView)findViewById(R.id.ivqr);
        btn_downloadqr = (Button) findViewById(R.id.btn_downloadqr);
        btn_shareqr = (Button) findViewById(R.id.btn_shareqr);
        lineprogress=(LinearLayout)findViewById(R.id.lineprogress);

        // With an empty val only a toast is shown and bitmap stays null; the button listeners
        // below are attached in both cases.
        if(val.length()>0) {

            WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int width = point.x;
            int height = point.y;
            // The QR side is three quarters of the smaller screen side, e.g. a 1080 x 2340 display
            // gives min 1080, then 1080 * 3 / 4 = 810 px, so the code fits in either orientation.
            int smallerDimension = width < height ? width : height;
            smallerDimension = smallerDimension * 3 / 4;

            //Encode with a QR Code image
            qrgEncoder = new QRGEncoder(val, null, QRGContents.Type.TEXT, smallerDimension);
            try {
                // encodeAsBitmap throws WriterException when the text cannot be encoded; that is
                // only logged and the ImageView stays empty.
                bitmap = qrgEncoder.encodeAsBitmap();
                // Setting Bitmap to ImageView
                ivqr.setImageBitmap(bitmap);
            } catch (WriterException e) {
                Log.v(TAG, e.toString());
            }
        }else{
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBackDialog1();

            }
        });

        btn_downloadqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storeImage(bitmap);

            }
        });

        btn_shareqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The share path writes the same quality-100 JPEG to the same fixed file as
                    // storeImage, so each share or download replaces the previous file.
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


                    String mainFolder = "/" + Apputils.FOLDER_NAME;
                    String  extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
                    File bonrixNewFolder = new File(extStorageDirectoryMain + mainFolder);
                    // mkdir makes only the last level and returns false if it already exists; the
                    // result is ignored, and the app folder has to be made before its QRCodeFolder
                    // child.
                    bonrixNewFolder.mkdir();

                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + mainFolder;
                    File myNewFolder = new File(extStorageDirectory + "/QRCodeFolder");
                    myNewFolder.mkdir();


                    String filepath = extStorageDirectory + "/QRCodeFolder/" + "rechargeforum.jpg";
                    File gpxfile = new File(filepath);
                    try {
                        // createNewFile returns false for an existing file; the FileOutputStream
                        // then truncates it, so the old image is overwritten.
                        gpxfile.createNewFile();

                        FileOutputStream fo = new FileOutputStream(gpxfile);
                        fo.write(bytes.toByteArray());
                        fo.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "Exception  " + e);
                        Toast.makeText(ShowIciciQrActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
                    }

                    // The authority string must match a FileProvider declared for the app, or
                    // getUriForFile throws and the outer catch only logs it.
                    if (gpxfile.exists()) {

                        Uri photoURI = FileProvider.getUriForFile(ShowIciciQrActivity.this,
                                "com.mobile.rechargeforum.provider",
                                gpxfile);

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        intent.setType("image/*");
                        startActivity(Intent.createChooser(intent, "Share with..."));
                    } else {
                        Toast.makeText(ShowIciciQrActivity.this,"File not found!!!",Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){e.printStackTrace();}



            }
        });

    }
    private void checkLocalStatus()
    {
        // Built from the same three values on every tick, before the busy check, so the string
        // does not change while a running task reads it.
        checkstatus_url = Apputils.Check_QrCode_Status.replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pass>", Apputils.RECHARGE_REQUEST_PIN).replace("<transId>", b2c_transid);

        // While the previous task is still pending or running, this tick does nothing and the next
        // one tries again 5 seconds later, so requests never overlap.
        if (statusTask != null && statusTask.getStatus() != AsyncTask.Status.FINISHED) return;
        statusTask = new checkLocalStatus2();
        statusTask.execute();

    }

    /**
     * One GET of checkstatus_url per run: doInBackground returns the body or null, and
     * onPostExecute, on the main thread, decides whether polling goes on.
     */
    private class checkLocalStatus2 extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String forecastJsonStr = null;

            try {

                // HttpURLConnection.getInputStream throws IOException for HTTP error codes as well
                // as network failures; both end in the catch below and give null.
                URL url = new URL(checkstatus_url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }

                forecastJsonStr = buffer.toString();
            } catch (IOException e) {

                return null;
            } finally {
                // The finally block also runs on the early returns, so the connection is released
                // and the reader closed on every path.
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

            // A null result (network error or empty body) does nothing here, so the runnable keeps
            // polling.
            if (res != null) {

                Log.e(TAG, "res   " + res);
                String STATUS = "";
                String MESSAGE = "";
                // These defaults survive unless the inner object is read, which is why a failed
                // outer status still reaches the dialog titled "TRANSACTION PENDING" with id "0".
                String STATUS22 = "PENDING";
                String txid22="0";

                UPIResponseBean upibean=new UPIResponseBean();

                try {
                    JSONObject jsonObject = new JSONObject(res.trim());
                    STATUS = jsonObject.getString("Status");
                    MESSAGE = jsonObject.getString("Message");



                    // Only an outer Status of "True", in any case, carries the inner payment
                    // object; any other value keeps just the server Message.
                    if(STATUS.equalsIgnoreCase("True"))
                    {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("iCICIJsonGenQRResponseData");

                        // getString turns a JSON null into the text "null"; generatePDFhtml later
                        // blanks that text for the transaction id.
                        STATUS22 = jsonObject1.getString("Status");
                        txid22 = jsonObject1.getString("Id");
                        String QrTxID22 = jsonObject1.getString("QrTxID");
                        String Amount22 = jsonObject1.getString("Amount");
                        String bal22 = jsonObject1.getString("NewBalance");
                        String rsp22 = jsonObject1.getString("BankRefNo");
                        String CreatedDate = jsonObject1.getString("CreatedDate");
                        String Response22 = jsonObject1.getString("Response");

                        String rsp11="";
                        String rsp33="";

                        try {
                            // The "Response" field uses "||" as separator; rebuild it as a JSON object
                            Response22=Response22.replace("}","");
                            // e.g. {"PayerName":"A"||"PayerVA":"B"} loses its braces, gets a comma
                            // for "||", and is wrapped again as {"PayerName":"A","PayerVA":"B"};
                            // every brace in the text is dropped, nested ones included.
                            Response22=Response22.replace("||",",");
                            Response22=Response22.replace("{","");
                            Response22="{"+Response22+"}";
                            System.out.println("Response33=="+Response22);
                            // If the rebuilt text does not parse or lacks either key, rsp11 and
                            // rsp33 stay empty and the payment is still reported.
                            JSONObject job = new JSONObject(Response22);
                            String r11 = job.getString("PayerName");
                            String r33 = job.getString("PayerVA");

                            rsp11 = "Payer Name : " + r11;
                            rsp33 = "Payer VA : " + r33;
                        }catch (Exception y){
                            y.printStackTrace();
                        }

                        String crdate = "";

                        try {
                            // CreatedDate holds epoch milliseconds between parentheses
                            String inputString = CreatedDate.substring(CreatedDate.lastIndexOf("(") + 1,
                                    CreatedDate.lastIndexOf(")"));

                            // inputString is the text between the last '(' and the last ')', e.g.
                            // "X(1234)Y" gives "1234"; with no ')' substring throws, and any
                            // non-digit text makes parseLong throw, both caught below, leaving
                            // crdate empty.
                            long millisecond = Long.parseLong(inputString);
                            // hh is the 12-hour field, paired with the "a" AM/PM marker; this
                            // constructor uses the device's default locale and time zone.
                            SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a");
                            String finaldt = df.format(new Date(millisecond)).toString();

                            crdate = "Date : " + finaldt;
                        }catch(Exception y) {
                            y.printStackTrace();
                        }

                        // The bean carries the parsed fields to the result dialog and, through its
                        // second button, to the receipt preview.
                        upibean.setAmount(Amount22);
                        upibean.setBalance(bal22);
                        upibean.setBankrrn(rsp22);
                        upibean.setDate(crdate);
                        upibean.setIcicirefno(QrTxID22);
                        upibean.setPayername(rsp11);
                        upibean.setStatus(STATUS22);
                        upibean.setTxnid(txid22);
                        upibean.setPayerva(rsp33);

                        MESSAGE = MESSAGE + "\n" + crdate + "\n"
                                + "ICICI Ref.No : "+QrTxID22+"\n"
                                + "Transaction Id : "+ txid22+"\n"
                                + "Bank RRN : "+ rsp22+"\n\n"
                                + "Paid Amount : "+ Amount22+"\n"
                                + "New Balance : "+ bal22+"\n\n"
                                + rsp11+"\n"
                                + rsp33;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure replaces the message with the exception text; if it happens
                    // after STATUS was read as "True", STATUS22 is still PENDING, so polling goes
                    // on and this message is never shown.
                    MESSAGE = ""+e.getMessage();
                }


                // Outer True with inner PENDING (any case) keeps polling; outer True with any
                // other inner status, or any outer status but True, stops the runnable, hides the
                // progress row and shows the result dialog.
                if(STATUS.equalsIgnoreCase("True"))
                {
                    if(STATUS22.equalsIgnoreCase("PENDING")){

                    }else{

                        try {
                            // Stopping further ticks before the dialog opens means no later poll
                            // can open a second result dialog.
                            handler.removeCallbacks(myRunnable);
                        }
                        catch (Exception t)
                        {
                            t.printStackTrace();
                        }

                        lineprogress.setVisibility(View.GONE);

                        getInfoDialog1(MESSAGE,STATUS22,txid22,upibean);
                    }

                }else{

                    try {
                        handler.removeCallbacks(myRunnable);
                    }
                    catch (Exception t)
                    {
                        t.printStackTrace();
                    }

                    lineprogress.setVisibility(View.GONE);

                    getInfoDialog1(MESSAGE,STATUS22,txid22,upibean);

                }

            }

        }
    }

    /**
     * ttll is the inner status; a case-insensitive substring test picks the icon and the second
     * button label, e.g. "SUCCESS" gives the success icon and PRINT, "Pending" the pending icon,
     * anything else the failure icon.
     */
    private void getInfoDialog1(String msgg,String ttll, final String idd, final UPIResponseBean upibean) {

        final Dialog dialog2 = new Dialog(this);

        dialog2.getWindow();

        // requestWindowFeature has to come before setContentView, or the platform throws.
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog2.setContentView(R.layout.customdialogicici);

        // Set after setContentView so the dialog spans the screen width and wraps its height.
        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ImageView imgStatus =(ImageView)dialog2.findViewById(R.id.imgStatus);

        TextView textViewtitle1 = (TextView)dialog2.findViewById(R.id.textViewtitle1);
        textViewtitle1.setText("TRANSACTION "+ttll);

        TextView textmsg = (TextView)dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText(msgg);
        // Lets a long message scroll inside the TextView.
        textmsg.setMovementMethod(new ScrollingMovementMethod());

        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog2.setCancelable(false);

        Button buttonOK = (Button)dialog2.findViewById(R.id.BTN_OK1);

        Button buttonCancel = (Button)dialog2.findViewById(R.id.BTN_CANCEL1);

        if(ttll.toLowerCase().contains("success")){
            buttonCancel.setText("PRINT");
            imgStatus.setImageResource(R.drawable.iconsuccess);
        }
        else if(ttll.toLowerCase().contains("pending")){
            imgStatus.setImageResource(R.drawable.iconpending);
            buttonCancel.setText("OK");
        }
        else{
            imgStatus.setImageResource(R.drawable.iconfail);
            buttonCancel.setText("OK");
        }
        buttonOK.setText("CLOSE");

        buttonOK.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                dialog2.dismiss();
                finish();
                // CLOSE finishes this screen and starts the activity named in the intent, whatever
                // the status was.
                startActivity(new Intent(ShowIciciQrActivity.this, ICICIActivity.class));
            }

        });
        // The same listener is attached whatever the label, so OK on a pending or failed result
        // also opens the receipt preview.
        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                dialog2.dismiss();

                try {

                    SimpleDateFormat df = new SimpleDateFormat("ddMMyyyy_hhmmss");
                    String finaldt = df.format(new Date()).toString();

                    // The name is the transaction id, "_upi_" and a timestamp, e.g. id 42 gives
                    // 42_upi_<ddMMyyyy>_<hhmmss>.pdf; hh is 12-hour, so the time part alone does
                    // not tell morning from evening.
                    String filenm=idd+"_upi_"+finaldt+".pdf";

                    String  mainFolder = "/" + Apputils.FOLDER_NAME;
                    String  extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
                    File bonrixNewFolder = new File(extStorageDirectoryMain + mainFolder);
                    bonrixNewFolder.mkdir();

                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + mainFolder;
                    File myNewFolder = new File(extStorageDirectory + "/UPIReceiptFolder");
                    myNewFolder.mkdir();

                    try {
                        // Only the target path is fixed here; the file is written later, when the
                        // share button in the preview is pressed.
                        generatePDFhtml(extStorageDirectory + "/UPIReceiptFolder/" +filenm,upibean);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        });

        dialog2.show();
    }

    /**
     * Shows a full-screen preview of the HTML receipt filled from modelpdf and writes no file
     * itself; its share button captures the WebView and passes the bitmap to createPdf along with
     * the path the caller chose.
     */
    private void generatePDFhtml(final String filepath, UPIResponseBean modelpdf) {

        try {

            SharedPreferences sharedPrefsdd = PreferenceManager.getDefaultSharedPreferences(ShowIciciQrActivity.this);
            // Empty when the key was never stored.
            String userName = sharedPrefsdd.getString("un_name", "");


            final Dialog dialog2 = new Dialog(ShowIciciQrActivity.this);

            dialog2.getWindow();

            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog2.setContentView(R.layout.resultchart);

            dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // Cancelable, so back dismisses the preview without writing a PDF.
            dialog2.setCancelable(true);


            final WebView webViewresult = (WebView) dialog2.findViewById(R.id.webViewresult);
            // JavaScript is enabled, so scripts in the template run when the page loads.
            webViewresult.getSettings().setJavaScriptEnabled(true);
            webViewresult.getSettings().setLoadWithOverviewMode(true);
            webViewresult.getSettings().setBuiltInZoomControls(true);
            webViewresult.getSettings().setSupportZoom(true);

            Button BTN_ShareChart = (Button) dialog2.findViewById(R.id.BTN_ShareChart);
            Button BTN_ChartCancel = (Button) dialog2.findViewById(R.id.BTN_ChartCancel);


            String yourData = LoadData("indexupi.html");
            String strText1 = "";
            String strText11 = "";
            try{
                strText1  = modelpdf.getTxnid();
                // A null getter result throws on equalsIgnoreCase and is caught, leaving the id
                // empty; the text "null" is blanked as well.
                if(strText1.equalsIgnoreCase("null"))strText1  = "";
                strText11=strText1;
            }catch (Exception e){}
            String strcust = "";
            String strcust1 = "";
            try{
                String payee  = ""+modelpdf.getPayername();
                String payva  = ""+modelpdf.getPayerva();
                // e.g. "Payer Name : A" and "Payer VA : B" give "Payer Name : A - Payer VA : B";
                // two empty fields give " - ".
                strcust  = payee+" - "+payva;
                strcust1=strcust;
            }catch (Exception e){}

            String  sucfail  = ""+modelpdf.getStatus();
            // avlBal holds the bank RRN and fills the "bankrrn" placeholder.
            String avlBal  = ""+modelpdf.getBankrrn();

            String date2  = ""+modelpdf.getDate();

            String icicirefid  = ""+modelpdf.getIcicirefno();
            String stramnt  = ""+modelpdf.getAmount();


            String newbal = "" + modelpdf.getBalance();

            String strusr = "" + userName;
            String strmobusr = "" + Apputils.RECHARGE_REQUEST_MOBILENO;

            // Fill the placeholders of the receipt template
            String yourData1 = yourData.replace("cust", TextUtils.htmlEncode(strcust1));
            // String.replace swaps every literal occurrence, including text put in by an earlier
            // call, so the order of these calls decides what an inserted value can become;
            // htmlEncode escapes markup characters so the values show as text.
            yourData1 = yourData1.replace("newbal", TextUtils.htmlEncode(newbal));
            yourData1 = yourData1.replace("icicirefid", TextUtils.htmlEncode(icicirefid));
            yourData1 = yourData1.replace("sucfail", TextUtils.htmlEncode(sucfail));
            yourData1 = yourData1.replace("date", TextUtils.htmlEncode(date2));
            yourData1 = yourData1.replace("bankrrn", TextUtils.htmlEncode(avlBal));
            yourData1 = yourData1.replace("amnt", TextUtils.htmlEncode(stramnt));
            yourData1 = yourData1.replace("txnid", TextUtils.htmlEncode(strText11));
            yourData1 = yourData1.replace("username", TextUtils.htmlEncode(strusr));
            yourData1 = yourData1.replace("mobile", TextUtils.htmlEncode(strmobusr));


            webViewresult.loadDataWithBaseURL("./", yourData1, "text/html", "UTF-8", null);


            BTN_ShareChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog2.dismiss();

                    try {

                        // capturePicture records the whole page, not just the visible part; its
                        // size becomes the bitmap size and the PDF page size.
                        Picture picture = webViewresult.capturePicture();


                        int convertHighet = picture.getHeight();
                        int convertWidth = picture.getWidth();
                        System.out.println("w=" + convertWidth + ", h=" + convertHighet);

                        // ARGB_8888 takes 4 bytes per pixel, e.g. a 1000 x 3000 page needs about
                        // 12 MB; a zero width or height makes createBitmap throw, and the catch
                        // below only logs it.
                        Bitmap mBitmap = Bitmap.createBitmap(convertWidth, convertHighet, Bitmap.Config.ARGB_8888);

                        Canvas c = new Canvas(mBitmap);
                        picture.draw(c);

                        createPdf(mBitmap, filepath, dialog2, convertHighet, convertWidth);

                    } catch (Exception e) {
                        System.out.println("error in cpmpress bitmap");
                        e.printStackTrace();

                    }
                }
            });

            BTN_ChartCancel.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    dialog2.dismiss();
                }
            });

            dialog2.show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the asset with a single read of available() bytes, decoded with the platform default
     * charset; any failure returns "", which leaves the preview blank.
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
     * Writes a single page of convertWidth x convertHighet points with the bitmap drawn at the
     * origin, then offers the file to a share chooser.
     */
    private void createPdf(Bitmap bitmap,String filepath,Dialog dialog2, int convertHighet, int convertWidth) {
        try {


            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();

            Paint paint = new Paint();
            // Filling with white first makes transparent pixels of the capture come out white.
            paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);

            // The bitmap already has these dimensions, so it keeps its size and, drawn at 0,0,
            // covers the page exactly.
            bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);
            canvas.drawBitmap(bitmap, 0, 0, null);
            document.finishPage(page);

            // write the document content


            File gpxfile = new File(filepath);

            try {
                // The inner finally closes the stream even when writeTo fails; the outer catch
                // then closes the document, deletes the partial file and returns without sharing.
                FileOutputStream fos = new FileOutputStream(gpxfile);
                try {
                    document.writeTo(fos);
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                document.close();
                gpxfile.delete();

                Toast.makeText(this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
                return;
            }
            // close the document
            document.close();
            Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();
            dialog2.dismiss();
            if (gpxfile.exists()) {

                Uri photoURI = FileProvider.getUriForFile(ShowIciciQrActivity.this,
                        "com.mobile.rechargeforum.provider",
                        gpxfile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Grants the receiving app read access to the FileProvider content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                intent.setType("application/pdf");
                startActivity(Intent.createChooser(intent, "Share with..."));
            } else {
                Toast.makeText(this,"File not found!!!",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ShowIciciQrActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();

        }
    }
    /**
     * Saves the QR bitmap as QRCodeFolder/rechargeforum.jpg under the app folder on external
     * storage and shows the path; a null image throws on compress, and the outer catch only logs
     * it.
     */
    private void storeImage(Bitmap image) {

        //SAVING THE FILE LOCALLY
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);


            String  mainFolder = "/" + Apputils.FOLDER_NAME;
            String  extStorageDirectoryMain = Environment.getExternalStorageDirectory().toString();
            File bonrixNewFolder = new File(extStorageDirectoryMain + mainFolder);
            bonrixNewFolder.mkdir();

            String extStorageDirectory = Environment.getExternalStorageDirectory().toString() + mainFolder;
            File myNewFolder = new File(extStorageDirectory + "/QRCodeFolder");
            myNewFolder.mkdir();

            String filepath = extStorageDirectory + "/QRCodeFolder/" + "rechargeforum.jpg";
            File gpxfile = new File(filepath);
            // if file doesnt exists, then create it
            try {
                gpxfile.createNewFile();

                FileOutputStream fo = new FileOutputStream(gpxfile);
                fo.write(bytes.toByteArray());
                fo.close();

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ShowIciciQrActivity.this, "Something wrong: " + e.toString(), Toast.LENGTH_LONG).show();
            }

            if (gpxfile.exists()) {

                // WARNING_TYPE only sets the icon style; both buttons just dismiss the dialog.
                SweetAlertDialog sd = new SweetAlertDialog(ShowIciciQrActivity.this, SweetAlertDialog.WARNING_TYPE);
                sd.setTitleText("Download QR Code")
                        .setContentText("QR Code is downloaded at\n" + gpxfile.getAbsolutePath())
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .setCancelButton("CLOSE", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();

            } else {
                Toast.makeText(ShowIciciQrActivity.this,"File not found!!!",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Runs the one-time direct bank check at loadurl, shows a progress dialog while the request is
     * open, and then shows the server Message.
     */
    private class Load_Balance extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            progressDialog = Apputils.showDialogProgressBarNew(ShowIciciQrActivity.this);

        }

        @Override
        protected String doInBackground(Void... params) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            // Will contain the raw JSON response as a string.
            String forecastJsonStr = null;

            try {

                URL url = new URL(loadurl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }

                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }

                forecastJsonStr = buffer.toString();
            } catch (IOException e) {

                // Any IOException, HTTP error status included, gives null, and onPostExecute shows
                // the network error toast.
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

            // progressDialog was set in onPreExecute of this same task, so it is not null here.
            progressDialog.dismiss();

            if (res == null) {

                Toast.makeText(ShowIciciQrActivity.this, "Sorry!! Network Error Please Try Again.", Toast.LENGTH_SHORT).show();

            } else {

                Log.e(TAG, "res   " + res);

                String MESSAGE = "";
                try {
                    JSONObject jsonObject = new JSONObject(res.trim());
                    // Status is read first, so a response without that key throws before Message
                    // is read, and the dialog then shows an empty message.
                    jsonObject.getString("Status");
                    MESSAGE = jsonObject.getString("Message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Neither button leaves the screen or restarts polling, which the Close button
                // stopped before this task ran.
                SweetAlertDialog sd = new SweetAlertDialog(ShowIciciQrActivity.this, SweetAlertDialog.WARNING_TYPE);
                sd.setTitleText("Load Payment?")
                        .setContentText(MESSAGE)
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .setCancelButton("Close", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }

        }
    }

    /**
     * Three exits: OK stops polling, finishes and starts the activity named in the intent; Close
     * stops polling, cancels any running status task and starts the direct bank check; Cancel only
     * dismisses, so polling continues.
     */
    private void getBackDialog1() {

        final Dialog dialog2 = new Dialog(ShowIciciQrActivity.this);

        dialog2.getWindow();

        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog2.setContentView(R.layout.customdialogthree);

        dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView textmsg = (TextView)dialog2.findViewById(R.id.textViewmsg1);
        textmsg.setText("Please do not press back or cancel the application. Checking of status will cancel...");
        textmsg.setMovementMethod(new ScrollingMovementMethod());

        dialog2.setCancelable(false);

        Button buttonOK = (Button)dialog2.findViewById(R.id.BTN_OK);

        buttonOK.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                dialog2.dismiss();
                try
                {
                    handler.removeCallbacks(myRunnable);
                }
                catch (Exception t)
                {
                    t.printStackTrace();
                }
                finish();
                Intent inte=new Intent(ShowIciciQrActivity.this,ICICIActivity.class);
                startActivity(inte);
            }

        });
        Button buttonClose = (Button)dialog2.findViewById(R.id.BTN_CLOSE);

        buttonClose.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                dialog2.dismiss();
                try
                {
                    handler.removeCallbacks(myRunnable);
                }
                catch (Exception t)
                {
                    t.printStackTrace();
                }
                // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a late poll
                // answer cannot open the result dialog after the switch.
                if (statusTask != null) statusTask.cancel(true);

                checkDirectBankStatus();
            }

        });

        Button buttonCancel = (Button)dialog2.findViewById(R.id.BTN_CANCEL);

        buttonCancel.setText("Cancel");

        buttonCancel.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                dialog2.dismiss();
            }

        });

        dialog2.show();
    }

    /**
     * Stops the ticks and cancels the poll task so no callback touches the views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(myRunnable);
        if (statusTask != null) statusTask.cancel(true);
        super.onDestroy();
    }

    /**
     * System back does not leave at once; it opens the same dialog as the back arrow.
     */
    @Override
    public void onBackPressed() {

        getBackDialog1();
    }
    /**
     * Fills loadurl with the same three substitutions as checkLocalStatus but from a different
     * template, then runs Load_Balance once; nothing reposts it.
     */
    private void checkDirectBankStatus(){

        loadurl = Apputils.ICICI_Verify_Status.replace("<mob>", Apputils.RECHARGE_REQUEST_MOBILENO).replace("<pass>", Apputils.RECHARGE_REQUEST_PIN).replace("<transId>", b2c_transid);

        new ShowIciciQrActivity.Load_Balance().execute();
    }
}
