package com.mobile.rechargeforum.ekodmr;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.mobile.rechargeforum.Apputils;
import com.mobile.rechargeforum.CustomHttpClient;
import com.mobile.rechargeforum.DMTTransBean;
import com.mobile.rechargeforum.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EKO_FragmentDMTBenifiListGo extends Activity {
    private ScrollView scrollViewaddbene;

    private TextView txtlinetrbb, txtlinestvbb, txtlinerechargebb;
    private LinearLayout lvbenilistlinlay;
    private ListView lvtranslist;

    private Context contfrginquiry;

    /**
     * Builds a receipt from trandata. The first entry supplies the bank, IFSC, account, status,
     * date and recipient, and every entry adds its amount and ids. An empty list makes get(0)
     * throw, the outer catch swallows it, and no dialog appears. The PDF is written only when the
     * share button is pressed.
     */
    private void generatePDFhtml(String filepath, List<DMTTransBean> trandata) {
        try {
            DMTTransBean tb = trandata.get(0);
            String Username = PreferenceManager.getDefaultSharedPreferences(contfrginquiry).getString("un_name", "");
            final Dialog dialog = new Dialog(contfrginquiry);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.resultchart);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            try {
                // Styling failures are ignored, and the dialog still shows with the default look.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
            } catch (Exception pe) {
            }
            dialog.setCancelable(true);
            final WebView webView = (WebView) dialog.findViewById(R.id.webViewresult);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);


            Button BTN_ShareChart = (Button) dialog.findViewById(R.id.BTN_ShareChart);
            Button BTN_ChartCancel = (Button) dialog.findViewById(R.id.BTN_ChartCancel);
            // LoadData returns "" on failure. The replacements then find nothing and the WebView
            // shows an empty page.
            String html = LoadData("index.html");
            String bnkname = tb.getBankName().toUpperCase();
            String createdDate = tb.getCreatedDate();
            String ifsccode = tb.getIfsc().toUpperCase();
            String actnno = tb.getAccountno();
            String chk = tb.getTransactionStatus();
            // A null status throws here and is swallowed by the outer catch. Any code other than
            // the three mapped ones shows as Unknown.
            if (chk.equalsIgnoreCase("5")) {
                chk = "Pending";
            } else if (chk.equalsIgnoreCase("6")) {
                chk = "Fail";
            } else if (chk.equalsIgnoreCase("7")) {
                chk = "Success";
            } else {
                chk = "Unknown";
            }

            // strip the "/Date(...)/" wrapper to get the epoch millis
            String trdate = createdDate.replace("\\", "").replace("/", "").replace("Date", "").replace("(", "").replace(")", "").replace(" ", "").trim();
            // Only values longer than 8 characters are treated as epoch milliseconds. For example,
            // "/Date(1500000000000)/" strips to 13 digits and is formatted in the device's default
            // time zone. Shorter or non-numeric values are kept as the stripped text.
            int dtlng = trdate.length();
            // This brace-less if governs only the try block that follows.
            if (dtlng > 8)
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    long milliSeconds = Long.parseLong(trdate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(milliSeconds);
                    trdate = simpleDateFormat.format(calendar.getTime());
                } catch (Exception e) {
                }
            String custname1 = "", custname2 = "", custname3 = "";
            try {
                custname1 = "Bank Name : " + bnkname;
            } catch (Exception e) {
            }
            try {
                custname2 = "IFSC Code : " + ifsccode;
            } catch (Exception e) {
                custname2 = "";
            }
            try {
                custname3 = "Account No : " + actnno;
            } catch (Exception e) {
                try {
                    custname3 = "";
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
            }
            try {
                String optname = "", amnt = "", txnid = "", bnkid = "", rcrid = "";
                int lt = trandata.size();
                lt = lt - 1;
                double totlamt = 0.0;
                try {


                    // An exception partway through, such as a null getter, clears all four
                    // columns. totlamt keeps whatever was summed before the failure.
                    for (int i = 0; i < trandata.size(); i++) {

                        DMTTransBean tronlytb = trandata.get(i);
                        String amnt1 = tronlytb.getAmount().trim();

                        // An unparseable amount is left out of the total but is still listed in
                        // the amount column.
                        try {
                            double m = Double.parseDouble(amnt1);
                            totlamt = totlamt + m;
                        } catch (Exception npe) {
                            npe.printStackTrace();
                        }
                        // lt is the last index, so the last entry gets no trailing separator. For
                        // amounts "100" and "250", amnt becomes "100,</br>250".
                        if (i == lt) {
                            amnt = amnt + TextUtils.htmlEncode(amnt1);
                            rcrid = rcrid + TextUtils.htmlEncode(tronlytb.getRechargeId().trim());
                            bnkid = bnkid + TextUtils.htmlEncode(tronlytb.getBankRefrenceNo().trim());
                            txnid = txnid + TextUtils.htmlEncode(tronlytb.getTransactionId().toUpperCase().trim());
                        } else {
                            amnt = amnt + TextUtils.htmlEncode(amnt1) + ",</br>";
                            rcrid = rcrid + TextUtils.htmlEncode(tronlytb.getRechargeId().trim()) + ",</br>";
                            bnkid = bnkid + TextUtils.htmlEncode(tronlytb.getBankRefrenceNo().trim()) + ",</br>";
                            txnid = txnid + TextUtils.htmlEncode(tronlytb.getTransactionId().toUpperCase().trim()) + ",</br>";
                        }
                    }
                } catch (Exception e) {
                    amnt = "";
                    rcrid = "";
                    bnkid = "";
                    txnid = "";
                }
                optname = optname + tb.getServiceName();
                String accno = "" + tb.getRecipient_name().toUpperCase() + "" + " - " + tb.getRecipient_mobile();
                chk = chk.toUpperCase();
                // The cust2 slot receives the account line and cust3 receives the IFSC line.
                // Replacement is plain substring matching, so every occurrence of a placeholder
                // word in the template is replaced, including inside other markup.
                html = html.replace("cust1", TextUtils.htmlEncode(custname1)).replace("cust2", TextUtils.htmlEncode(custname3)).replace("cust3", TextUtils.htmlEncode(custname2)).replace("optr", TextUtils.htmlEncode(optname)).replace("accno", TextUtils.htmlEncode(accno));
                // Order matters here. Text inserted by an earlier replace that contains a later
                // placeholder word, such as "date" or "mobile", is replaced again. The four column
                // strings were encoded per item in the loop and are not encoded again, so their
                // "</br>" separators stay markup. chk is always one of four fixed words.
                html = html.replace("sucfail", chk).replace("date", TextUtils.htmlEncode(trdate)).replace("refid", rcrid).replace("amnt", amnt).replace("txnid", txnid).replace("bnkid", bnkid);
                // The total is printed with Double's string form, so 100 + 250 shows as "350.0".
                html = html.replace("username", TextUtils.htmlEncode("" + Username)).replace("ttlamnt", "Total Amount = " + totlamt).replace("mobile", TextUtils.htmlEncode("" + Apputils.RECHARGE_REQUEST_MOBILENO));
                webView.loadDataWithBaseURL("./", html, "text/html", "UTF-8", null);


                // The dialog is dismissed before capture. The picture records the WebView's full
                // laid-out content, not only the visible part. A zero width or height makes
                // createBitmap throw, which the catch below handles. ARGB_8888 takes 4 bytes per
                // pixel, so 1080×3000 needs about 13 MB.
                BTN_ShareChart.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        try {
                            Picture thumbGen = null;
                            int width, height;
                            thumbGen = webView.capturePicture();
                            width = thumbGen.getWidth();
                            height = thumbGen.getHeight();

                            System.out.println("w=" + width + ", h=" + height);

                            Bitmap mBitmap = Bitmap.createBitmap(width, height,
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(mBitmap);
                            thumbGen.draw(canvas);
                            createPdf(mBitmap, filepath, dialog, height, width);
                        } catch (Exception e) {
                            System.out.println("error in cpmpress bitmap");
                            e.printStackTrace();
                        }
                    }
                });
                View.OnClickListener cancelListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                };
                BTN_ChartCancel.setOnClickListener(cancelListener);
                dialog.show();
            } catch (Exception pt) {
                pt.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Produces a single page sized to the bitmap's width and height, with a white background, and
     * offers the file through a share chooser. Every failure ends in a toast instead of
     * propagating.
     */
    private void createPdf(Bitmap bitmap, String filepath, Dialog dialog, int height, int width) {
        try {
            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);
            Bitmap b = Bitmap.createScaledBitmap(bitmap, width, height, true);
            canvas.drawBitmap(b, 0, 0, null);
            document.finishPage(page);
            // write the document content
            File file = new File(filepath);
            try {
                document.writeTo(new FileOutputStream(file));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something wrong: " + e.toString(),
                        Toast.LENGTH_LONG).show();
            }
            document.close();
            Toast.makeText(this, "PDF is created!!!", Toast.LENGTH_SHORT).show();

            dialog.dismiss();

            if (file.exists()) {
                // The authority must match a provider declared for this app, and the file must lie
                // in one of that provider's configured paths. Otherwise getUriForFile throws, and
                // the outer catch shows the error toast.
                Uri photoURI = FileProvider.getUriForFile(this.contfrginquiry,
                        "com.extraincome.mobonline.provider", file);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                {
                    share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    share.setType("text/*");
                    startActivity(Intent.createChooser(share, "Share with..."));
                }
            } else
                Toast.makeText(this, "File not found!!!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something wrong: " + e.toString(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The buffer is sized from available() and filled by one read, so the whole asset is expected
     * to arrive in that call. Bytes decode with the platform default charset, and any failure
     * returns "".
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
     * Sends msg unchanged to CustomHttpClient.executeHttpGet on a background thread. The reply is
     * handed to the handler below, and its last "Message" field is toasted.
     */
    private void doRequestRefund(final String msg) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,
                "Sending Request!!!", "Please Wait...");
        final String msgs = msg;
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            String res = "";

            @Override
            public void run() {

                try {
                    res = CustomHttpClient.executeHttpGet(msgs);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a network failure res is empty, which leads to the empty-array path in
                    // the handler.
                    res = "";
                }
                System.out.println("res==" + res);
                Message m = Message.obtain();
                // 2 is the only what value the handler acts on. Any other value is ignored and
                // leaves the progress dialog showing.
                m.what = 2;
                String donestate = "done";
                Bundle b = new Bundle();
                b.putString("text", donestate);
                m.setData(b);
                messageHandler.sendMessage(m);
            }

            // This Handler is built while the thread object is constructed, which happens on the
            // calling thread, so it binds to that thread's Looper. When this is called from the UI
            // thread, handleMessage runs there and may touch views and show toasts.
            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {

                        case 2: {
                            progressDialog.dismiss();
                            // Wrapping lets a single JSON object reply parse as a one-element
                            // array. A reply that is already an array becomes a nested array,
                            // getJSONObject then throws, and the catch shows the raw bracketed
                            // text. An empty reply becomes "[]", which parses to an empty array,
                            // so msg1 stays "" and an empty toast is shown.
                            res = "[" + res + "]";
                            String msg1 = "";
                            if (res != null && res.length() > 0) {
                                try {
                                    JSONArray object = new JSONArray(res);
                                    // When the array holds several objects, only the last Message
                                    // is kept.
                                    for (int j = 0; j < object.length(); j++) {
                                        JSONObject jObject = object.getJSONObject(j);
                                        msg1 = jObject.getString("Message").trim();
                                    }

                                    Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    Toast.makeText(contfrginquiry, "Error!!! " + res, Toast.LENGTH_LONG).show();
                                }
                            } else
                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }

            };
        }.start();

    }

    /**
     * Same request flow as doRequestRefund. When Status is "True", the nested Data object's
     * Message is shown; otherwise the outer Message is shown, both in the info dialog.
     */
    private void doRequestCheckStatus(final String msg) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,
                "Sending Request!!!", "Please Wait...");
        final String msgs = msg;
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            String res = "";

            @Override
            public void run() {

                try {
                    res = CustomHttpClient.executeHttpGet(msgs);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = "";
                }
                System.out.println("res==" + res);
                Message m = Message.obtain();
                m.what = 2;
                String donestate = "done";
                Bundle b = new Bundle();
                b.putString("text", donestate);
                m.setData(b);
                messageHandler.sendMessage(m);
            }

            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {

                        case 2: {
                            progressDialog.dismiss();
                            res = "[" + res + "]";
                            String sts = "";
                            String msg1 = "";
                            String data = "";
                            String datamsg = "";
                            if (res != null && res.length() > 0) {
                                try {
                                    JSONArray object = new JSONArray(res);
                                    for (int j = 0; j < object.length(); j++) {
                                        JSONObject jObject = object.getJSONObject(j);
                                        sts = jObject.getString("Status").trim();
                                        msg1 = jObject.getString("Message").trim();
                                        data = jObject.getString("Data").trim();

                                    }
                                    if (sts.equalsIgnoreCase("True")) {
                                        try {
                                            // getString returns a nested object as its JSON text,
                                            // so Data is reparsed the same bracketed way.
                                            data = "[" + data + "]";
                                            JSONArray object1 = new JSONArray(data);
                                            for (int j = 0; j < object1.length(); j++) {
                                                JSONObject jObject1 = object1.getJSONObject(j);
                                                datamsg = jObject1.getString("Message").trim();
                                            }
                                            getInfoDialog(datamsg);
                                        } catch (Exception e) {
                                            Toast.makeText(contfrginquiry, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();
                                        }

                                    } else
                                        getInfoDialog(msg1);

                                } catch (Exception e) {
                                    // If parsing fails, the raw bracketed reply is shown as the
                                    // message.
                                    getInfoDialog(res);
                                }
                            } else
                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }
            };
        }.start();
    }

    /**
     * Not cancelable, so only OK or Cancel closes it, and both just dismiss. Long text scrolls
     * inside the message view.
     */
    private void getInfoDialog(final String msg) {
        final Dialog dialog = new Dialog(contfrginquiry);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        } catch (Exception pe) {
        }
        final TextView tvtit = (TextView) dialog.findViewById(R.id.textViewtitle1);
        tvtit.setText("Info");
        final TextView tvtv = (TextView) dialog.findViewById(R.id.textViewmsg1);
        tvtv.setText(msg);
        tvtv.setMovementMethod(new ScrollingMovementMethod());
        dialog.setCancelable(false);

        final Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK1);
        final Dialog dialog1 = dialog;

        buttonOK.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        final Button BTN_CANCEL = (Button) dialog.findViewById(R.id.BTN_CANCEL1);


        BTN_CANCEL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Both the outer Status and the inner Data.Status must be "True" before the views switch and
     * doRequest runs. Otherwise the inner or the outer Message is toasted.
     */
    private void doRequestBB(final String msg) throws Exception {
        final ProgressDialog progressDialog = ProgressDialog.show(contfrginquiry,
                "Sending Request!!!", "Please Wait...");
        final String msgs = msg;
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        new Thread() {
            String res = "";

            @Override
            public void run() {

                try {
                    res = CustomHttpClient.executeHttpGet(msgs);
                } catch (Exception e) {
                    e.printStackTrace();
                    res = "";
                }
                System.out.println("res==" + res);
                Message m = Message.obtain();
                m.what = 2;
                String donestate = "done";
                Bundle b = new Bundle();
                b.putString("text", donestate);
                m.setData(b);
                messageHandler.sendMessage(m);
            }

            private Handler messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {

                        case 2: {
                            progressDialog.dismiss();
                            res = "[" + res + "]";
                            String sts = "";
                            String msg1 = "";
                            String data = "";
                            if (res != null && res.length() > 0) {
                                try {
                                    JSONArray object = new JSONArray(res);
                                    for (int j = 0; j < object.length(); j++) {
                                        JSONObject jObject = object.getJSONObject(j);
                                        sts = jObject.getString("Status").trim();
                                        msg1 = jObject.getString("Message").trim();
                                        data = jObject.getString("Data").trim();
                                    }
                                } catch (Exception e) {
                                    // After a parse failure sts is reset, so the code falls
                                    // through to toasting msg1. msg1 is empty, or holds whatever
                                    // was read before the failure, and follows the error toast.
                                    sts = "";
                                    Toast.makeText(contfrginquiry, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();

                                }
                                if (sts.equalsIgnoreCase("True")) {
                                    String status = "";
                                    try {
                                        String message1 = "";
                                        data = "[" + data + "]";
                                        JSONArray object1 = new JSONArray(data);
                                        for (int j = 0; j < object1.length(); j++) {
                                            JSONObject jObject1 = object1.getJSONObject(j);
                                            status = jObject1.getString("Status").trim();
                                            message1 = jObject1.getString("Message").trim();
                                        }
                                        if (status.equalsIgnoreCase("True")) {
                                            // This switches to the beneficiary list: the recharge
                                            // line and list layout are shown, while the add form
                                            // and transaction list are removed from layout.
                                            txtlinerechargebb.setVisibility(txtlinerechargebb.VISIBLE);
                                            txtlinestvbb.setVisibility(txtlinestvbb.INVISIBLE);
                                            lvbenilistlinlay.setVisibility(lvbenilistlinlay.VISIBLE);
                                            scrollViewaddbene.setVisibility(scrollViewaddbene.GONE);
                                            txtlinetrbb.setVisibility(txtlinetrbb.INVISIBLE);
                                            lvtranslist.setVisibility(lvtranslist.GONE);
                                            try {
                                                doRequest();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Toast.makeText(contfrginquiry, "Error in sending request.", Toast.LENGTH_LONG).show();
                                            }
                                        } else
                                            Toast.makeText(contfrginquiry, message1, Toast.LENGTH_LONG).show();

                                    } catch (Exception e) {
                                        Toast.makeText(contfrginquiry, "Error!!! " + e.getMessage(), Toast.LENGTH_LONG).show();

                                    }
                                } else

                                    Toast.makeText(contfrginquiry, msg1, Toast.LENGTH_LONG).show();

                            } else
                                Toast.makeText(contfrginquiry, "Error to get response.", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                }
            };
        }.start();
    }

}
