/*
 * Tests loading the wallet by UPI from the hub menu. request types an amount and submits it. Below
 * the limit a warning dialog appears; otherwise a sheet offers a QR or an app payment. On the QR
 * path, the test launches the QR activity and pays at the bank side through payByUpi, using the tr
 * and am values from the UPI link. It then advances the looper until the polling shows a success
 * dialog, and finally saves and shares the QR. On the app path, it answers the chooser with a
 * response extra and checks either the success dialog and receipt or a failure toast.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.rechargeforum.iciciloadmoney.ICICIActivity;
import com.mobile.rechargeforum.iciciloadmoney.ShowIciciQrActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Loading the wallet by UPI, from the hub's menu, as user 9000000040. */
public class IciciTest extends AppTestSupport {

    private static final String USER = "9000000040", PIN = "8888";

    /**
     * Returns the activity hosting the screen, taken from the amount field's context, so tests can
     * inspect the intents it starts.
     */
    private static ICICIActivity request(String amount) {
        View screen = openFromMenu(home(USER, PIN, "Retailer", "UPI Wallet Point"), R.id.menu_icici);
        type(screen, R.id.et_amount, amount);
        screen.findViewById(R.id.btn_request).performClick();
        return (ICICIActivity) screen.findViewById(R.id.et_amount).getContext();
    }

    /** Pays the pending load as the payer's UPI app would, at the bank's side (the stub). */
    private static void payByUpi(String upiUrl) throws Exception {
        // The link's tr and am parameters identify the pending load and its amount; they are sent
        // to the pay endpoint with a fixed payer address and name.
        Uri upi = Uri.parse(upiUrl);
        CustomHttpClient.executeHttpGet("https://topuphub.example/UPI/pay.aspx?tr=" + upi.getQueryParameter("tr")
                + "&am=" + upi.getQueryParameter("am") + "&payer=anil@okbank&name=Anil+Kapoor");
    }

    /**
     * Reads a SweetAlert dialog's title, which the tests use to tell its warning and its download
     * notice apart.
     */
    private static String title(Dialog d) {
        return ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    @Test
    public void amountUnderTheLimitIsWarnedAndAGoodOneOffersBothWaysToPay() {
        request("50");
        // The under-limit warning is a SweetAlertDialog rather than the app's own dialog layout.
        waitFor("the warning", () -> ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog);
        assertEquals("Amount should be more than Rs.100.00", title(ShadowDialog.getLatestDialog()));

        // A second request with 500 passes the check, and the sheet appears with tv labelled "Show
        // QR" and tv2 as the other way to pay.
        request("500");
        Dialog sheet = waitForDialog(null, R.id.tv2);
        assertEquals("Show QR", text(sheet.getWindow().getDecorView(), R.id.tv));
    }

    @Test
    public void qrIsShownPolledUntilPaidSavedAndShared() throws Exception {
        ICICIActivity icici = request("500");
        Dialog sheet = waitForDialog(null, R.id.tv);
        sheet.findViewById(R.id.tv).performClick();
        // The Show QR tap starts the QR activity. Its intent is kept so the same screen can be
        // launched twice: first to poll and later to save and share.
        Intent show = shadowOf(icici).getNextStartedActivity();
        ShowIciciQrActivity qr = launch(show);
        assertNotNull(((ImageView) qr.findViewById(R.id.ivqr)).getDrawable());

        // The "val" extra carries the UPI link that the QR encodes.
        payByUpi(show.getStringExtra("val"));
        Dialog[] status = new Dialog[1];
        waitFor("the paid status", () -> {
            // Each poll advances the main looper by five seconds so the QR screen's timed status
            // checks run. The paid status is the showing dialog with an imgStatus view.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.imgStatus) != null) status[0] = d;
            return status[0] != null;
        });
        assertEquals("TRANSACTION SUCCESS", text(status[0].getWindow().getDecorView(), R.id.textViewtitle1));
        assertTrue(message(status[0]), message(status[0]).contains("Paid Amount : 500.00") && message(status[0]).contains("Payer Name : Anil Kapoor"));
        status[0].findViewById(R.id.BTN_OK1).performClick();
        // Dismissing the status dialog and settling lets pending work finish before the second
        // launch.
        settle();

        ShowIciciQrActivity again = launch(show);
        again.findViewById(R.id.btn_downloadqr).performClick();
        waitFor("the saved QR", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof cn.pedant.SweetAlert.SweetAlertDialog && d.isShowing() && title(d).equals("Download QR Code")) return true;
            }
            return false;
        });
        // Saving writes the QR image under external storage, and a non-empty file shows it was
        // written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "TopupHub/QRCodeFolder/rechargeforum.jpg").length() > 0);
        again.findViewById(R.id.btn_shareqr).performClick();
        // Sharing starts a chooser from the application; its wrapped intent is the image share
        // carrying a stream extra.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", sent.getType());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Pays with the UPI app the chooser offers; the app's answer comes back as its "response" extra. */
    private static Dialog payWithApp(boolean success) throws Exception {
        // 300 passes the limit, and tv2 is the pay-with-app choice.
        ICICIActivity icici = request("300");
        Dialog sheet = waitForDialog(null, R.id.tv2);
        sheet.findViewById(R.id.tv2).performClick();
        ShadowActivity.IntentForResult chooser = waitForStartForResult(icici, Intent.ACTION_CHOOSER);
        // The chooser wraps the UPI intent whose data string is the pay link.
        Intent upi = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // On success the bank side is paid first, so when the screen checks with the bank the load
        // is already paid.
        if (success) payByUpi(upi.getDataString());
        // Both cases return RESULT_OK, so only the code and Status inside the response text tell
        // success from failure.
        shadowOf(icici).callOnActivityResult(chooser.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=AX1&responseCode=" + (success ? "00&Status=SUCCESS" : "ZD&Status=FAILURE")));
        // On failure no dialog is awaited, and the caller waits for a toast instead.
        return success ? waitForDialog(null, R.id.imgStatus) : null;
    }

    @Test
    public void paymentByAUpiAppIsCheckedWithTheBankAndItsReceiptPreviewed() throws Exception {
        Dialog status = payWithApp(true);
        assertEquals("TRANSACTION SUCCESS", text(status.getWindow().getDecorView(), R.id.textViewtitle1));
        // On success the dialog's cancel button reads PRINT, and pressing it opens the receipt.
        assertEquals("PRINT", ((TextView) status.findViewById(R.id.BTN_CANCEL1)).getText().toString());
        status.findViewById(R.id.BTN_CANCEL1).performClick();
        Dialog receipt = waitForDialog(status, R.id.webViewresult);
        // The receipt's HTML is the last data loaded into its web view; it is checked for the
        // payer's name and address and for the 300.00 amount.
        String html = shadowOf((WebView) receipt.findViewById(R.id.webViewresult)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<td colspan=\"2\">Payer Name : Anil Kapoor - Payer VA : anil@okbank") && html.contains("300.00"));
    }

    @Test
    public void failedUpiAppPaymentIsReported() throws Exception {
        payWithApp(false);
        waitFor("the failure", () -> "Payment Failed".equals(ShadowToast.getTextOfLatestToast()));
    }
}
