/*
 * Drives the EKO money-transfer flow end to end against the stub server as agent DEALER. Here each
 * step is its own activity: validate opens the hub's EKO entry, checks a sender, waits for the
 * activity that check starts and launches it, giving either the beneficiary list or the
 * registration form. Tests then work in that activity's window, telling dialogs apart by passing
 * the one already seen to waitForDialog. Balances, limits and OTPs are read back from the stub
 * server and its SMS log.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import com.mobile.rechargeforum.ekodmr.EKO_FragmentDMTBenifiListGo;
import com.mobile.rechargeforum.ekodmr.EKO_FragmentDMTRegistrationGo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The EKO money-transfer screens, from the hub's menu, as agent 9000000001. */
public class EkoDmtTest extends AppTestSupport {

    /** Checks the sender on the validate screen; gives the screen it leads to. */
    private static Activity validate(String sender) {
        // Every call builds a new hub from the login prefs, so each test starts from the entry
        // screen.
        View screen = openFromMenu(home(DEALER, DEALER_PIN, "Dealer", "Ramesh Telecom"), R.id.menu_eko_dmt);
        type(screen, R.id.dmtedtmobile, sender);
        screen.findViewById(R.id.dmtbtnproceed).performClick();
        // The entry field's context is the activity hosting the form; waitForStart waits on it for
        // the activity the check opens, and launch builds that one.
        return launch(waitForStart((Activity) screen.findViewById(R.id.dmtedtmobile).getContext()));
    }

    private static ListView beneficiaries(Activity list, int rows) {
        // Waits for the adapter to hold exactly rows rows; any other final count times out.
        ListView view = list.findViewById(R.id.lvbenilist);
        waitFor("the beneficiaries", () -> view.getAdapter() != null && view.getAdapter().getCount() == rows);
        return view;
    }

    @Test
    public void knownSenderShowsBalanceLimitAndBeneficiaries() throws Exception {
        Activity list = validate("9555555555");
        assertTrue(list instanceof EKO_FragmentDMTBenifiListGo);
        // Formats the server balance to two decimals under Locale.US, so the decimal mark is a
        // point whatever the JVM's default locale, matching the screen's Balance line.
        String balance = String.format(java.util.Locale.US, "%.2f", serverBalance(DEALER, DEALER_PIN));
        waitFor("the balance", () -> text(list.getWindow().getDecorView(), R.id.balancetext).equals("Balance\n₹ " + balance));
        // Only the limit's label is checked here; the exact figure is checked in the transfer
        // test.
        waitFor("the limit", () -> text(list.getWindow().getDecorView(), R.id.remainingtext).startsWith("Remaining Limit\n₹ "));
        assertEquals(2, beneficiaries(list, 2).getAdapter().getCount());
    }

    @Test
    public void unknownSenderRegistersAndVerifiesToTheList() throws Exception {
        // 6 plus nine digits of nanoTime gives a ten-digit number that changes between runs and is
        // expected to be unknown, so it leads to registration.
        String mobile = "6" + String.valueOf(System.nanoTime()).substring(0, 9);
        Activity reg = validate(mobile);
        assertTrue(reg instanceof EKO_FragmentDMTRegistrationGo);
        View form = reg.getWindow().getDecorView();
        type(form, R.id.dmtedtfirstname, "Nisha Rao");
        type(form, R.id.dmtedtaddress, "5 Park Street");
        type(form, R.id.dmtedtarea, "Park Street");
        type(form, R.id.dmtedtcity, "Kolkata");
        type(form, R.id.dmtedtdist, "Kolkata");
        type(form, R.id.dmtedtstate, "West Bengal");
        type(form, R.id.dmtedtpincode, "700016");
        type(form, R.id.dmtedtdob, "1990-05-14");
        form.findViewById(R.id.dmtbtnsubmitreg).performClick();
        Dialog otp = waitForDialog(null, R.id.edtotp);
        // substring(12) drops the text's first twelve characters, leaving what is typed as the
        // OTP.
        type(otp.getWindow().getDecorView(), R.id.edtotp, lastSms(mobile).substring(12));
        otp.findViewById(R.id.btnotpsend).performClick();
        // A correct OTP makes the registration activity start the beneficiary list, checked by
        // class name without launching it.
        Intent next = waitForStart(reg);
        assertEquals(EKO_FragmentDMTBenifiListGo.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void beneficiariesAreSearchedAddedAndDeleted() {
        Activity list = validate("9444444444");
        ListView view = beneficiaries(list, 2);
        type(list.getWindow().getDecorView(), R.id.edtsearchbene, "kiran");
        // The lowercase query cuts the two rows to one; clearing it restores the full list before
        // the add form is used, so the later count of 3 covers every row.
        waitFor("the search", () -> view.getAdapter().getCount() == 1);
        type(list.getWindow().getDecorView(), R.id.edtsearchbene, "");

        list.findViewById(R.id.linlayhrzstvbb).performClick();
        View form = list.findViewById(R.id.scrollViewaddbene);
        ((Spinner) form.findViewById(R.id.dmtspinbankbb)).setSelection(2);
        // Bank position 2 makes the verify button show once the selection's listener has run.
        waitFor("the verify button", () -> form.findViewById(R.id.dmtbtnverifybb).getVisibility() == View.VISIBLE);
        type(form, R.id.dmtedtaccnobb, "5010");
        form.findViewById(R.id.dmtbtnverifybb).performClick();
        // A four-digit account number is refused with this toast.
        assertEquals("Invalid Account Number.", waitForToast());
        type(form, R.id.dmtedtaccnobb, "50100098765");
        form.findViewById(R.id.dmtbtnverifybb).performClick();
        // Verifying fills the holder's name from the stub; submitting then grows the list to
        // three.
        waitFor("the holder's name", () -> text(form, R.id.dmtedtaccnamebb).equals("Pooja Nair"));
        form.findViewById(R.id.dmtbtnsubmitaddbb).performClick();
        waitFor("the added beneficiary", () -> view.getAdapter().getCount() == 3);

        // After the confirm dialog, deleting Kiran Joshi leaves two rows, and row() throws unless
        // the newly added Pooja Nair is among them.
        row(view, "Kiran Joshi").findViewById(R.id.imagedeletebene).performClick();
        Dialog confirm = waitForDialog(null, R.id.textViewmsg1);
        confirm.findViewById(R.id.BTN_OK1).performClick();
        waitFor("the shorter list", () -> view.getAdapter().getCount() == 2);
        row(view, "Pooja Nair");
    }

    @Test
    public void transferShowsItsChargeAsksThePinAndLowersBalanceAndLimit() throws Exception {
        Activity list = validate("9555555555");
        ListView view = beneficiaries(list, 2);
        // The test expects this sender to start with a 24000.00 limit; the transfer below lowers
        // it.
        waitFor("the limit", () -> text(list.getWindow().getDecorView(), R.id.remainingtext).equals("Remaining Limit\n₹ 24000.00"));
        double before = serverBalance(DEALER, DEALER_PIN);
        row(view, "Rahul Verma").findViewById(R.id.btntransfer).performClick();
        Dialog transfer = waitForDialog(null, R.id.dmtedtamnt);
        type(transfer.getWindow().getDecorView(), R.id.dmtedtamnt, "6000");
        transfer.findViewById(R.id.dmtbtntdmrcharge).performClick();
        Dialog charge = waitForDialog(transfer, R.id.textViewmsg1);
        // The charge button shows the fee for 6000, 60.00, in its own dialog.
        assertEquals("60.00", message(charge));
        charge.findViewById(R.id.BTN_OK1).performClick();

        transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
        // Proceeding opens a PIN dialog, told apart by txtttlamount; its edtotp field takes the
        // agent's PIN here.
        Dialog pin = waitForDialog(charge, R.id.txtttlamount);
        type(pin.getWindow().getDecorView(), R.id.edtotp, "9999");
        pin.findViewById(R.id.btnotpsend).performClick();
        // A wrong PIN is refused with a toast, and the same dialog then takes the right one.
        assertEquals("Incorrect PIN.", waitForToast());
        type(pin.getWindow().getDecorView(), R.id.edtotp, DEALER_PIN);
        pin.findViewById(R.id.btnotpsend).performClick();
        // the parts are sent off the UI thread, so the progress shows while they go
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Dialog result = waitForDialog(pin, R.id.textViewmsg1);
        // 6000 goes as 5000 and 1000; only the start of the summary is checked.
        assertTrue(message(result), message(result).startsWith("Transfer Total Amount = 6000\n----------------------------\n0). Transfer Amount = Rs.5000 [Success."));
        // The agent pays the 6000 plus the 60 charge shown earlier.
        assertEquals(before - 6000 - 60, serverBalance(DEALER, DEALER_PIN), 0.001);
        // The screen's limit drops by the 6000 sent, from 24000 to 18000.
        waitFor("the lower limit", () -> text(list.getWindow().getDecorView(), R.id.remainingtext).equals("Remaining Limit\n₹ 18000.00"));
    }

    @Test
    public void transferThatCannotReachTheServerStillGivesItsSummary() {
        ListView view = beneficiaries(validate("9555555555"), 2);
        row(view, "Rahul Verma").findViewById(R.id.btntransfer).performClick();
        Dialog transfer = waitForDialog(null, R.id.dmtedtamnt);
        type(transfer.getWindow().getDecorView(), R.id.dmtedtamnt, "6000");
        transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
        Dialog pin = waitForDialog(transfer, R.id.txtttlamount);
        type(pin.getWindow().getDecorView(), R.id.edtotp, DEALER_PIN);
        // The PIN dialog's send button is clicked with HTTPS pointed at a refused port, so both
        // parts of 6000 come back No Response and the summary still lists them.
        Dialog result = clickWithoutNetwork(pin.findViewById(R.id.btnotpsend), pin, R.id.textViewmsg1);
        assertEquals("Transfer Total Amount = 6000\n----------------------------\n0). Transfer Amount = Rs.5000 No Response"
                + "\n----------------------------\n1). Transfer Amount = Rs.1000 No Response", message(result));
    }

    @Test
    public void historyStatusRefundComplaintAndReceipt() throws Exception {
        Activity list = validate("9555555555");
        ListView view = beneficiaries(list, 2);
        // Waits until remainingtext has been filled before starting the transfer.
        waitFor("the balance", () -> text(list.getWindow().getDecorView(), R.id.remainingtext).length() > 0);
        row(view, "Pooja Nair").findViewById(R.id.btntransfer).performClick();
        Dialog transfer = waitForDialog(null, R.id.dmtedtamnt);
        type(transfer.getWindow().getDecorView(), R.id.dmtedtamnt, "500");
        transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
        Dialog pin = waitForDialog(transfer, R.id.txtttlamount);
        type(pin.getWindow().getDecorView(), R.id.edtotp, DEALER_PIN);
        pin.findViewById(R.id.btnotpsend).performClick();
        Dialog result = waitForDialog(pin, R.id.textViewmsg1);
        // The 500 to Pooja Nair is expected to fail with a refund pending; the regex keeps just
        // the TID token.
        String tid = message(result).replaceAll("(?s).*refund pending\\. (TID\\d+).*", "$1");
        result.findViewById(R.id.BTN_OK1).performClick();

        list.findViewById(R.id.linlayhrztrbb).performClick();
        ListView history = list.findViewById(R.id.lvtranslist);
        waitFor("the history", () -> history.getAdapter() != null && history.getAdapter().getCount() > 0);
        View failed = row(history, tid);

        failed.findViewById(R.id.imagechkst).performClick();
        Dialog status = waitForDialog(result, R.id.textViewmsg1);
        assertEquals("Transaction " + tid + ": Failed, refund pending", message(status));
        status.findViewById(R.id.BTN_OK1).performClick();

        // Taken before the refund so nextSms waits for the OTP this refund sends to the sender.
        String before = lastSms("9555555555");
        failed.findViewById(R.id.imagerefund).performClick();
        Dialog confirm = waitForDialog(status, R.id.textViewmsg1);
        confirm.findViewById(R.id.BTN_OK1).performClick();
        Dialog otp = waitForDialog(confirm, R.id.edtotp);
        type(otp.getWindow().getDecorView(), R.id.edtotp, nextSms("9555555555", before).substring(12));
        otp.findViewById(R.id.btnotpsend).performClick();
        // The refund credits 510 for the 500 sent.
        waitFor("the refund", () -> "Refund successful. Rs 510.00 credited to your wallet.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        failed.findViewById(R.id.imagecomplaint).performClick();
        Dialog complaint = waitForDialog(otp, R.id.textViewmsg1);
        // Only the start is checked, the recharge ID being the TID without its first three
        // characters.
        assertTrue(message(complaint), message(complaint).startsWith("Complaint registered for Recharge ID " + tid.substring(3)));
        complaint.findViewById(R.id.BTN_OK1).performClick();

        failed.findViewById(R.id.imageprint).performClick();
        Dialog receipt = waitForDialog(complaint, R.id.webViewresult);
        // The print icon opens a dialog whose WebView is loaded through loadDataWithBaseURL; the
        // shadow keeps the last data loaded, which must show the beneficiary's name in capitals
        // and the total as 500.0.
        String html = shadowOf((WebView) receipt.findViewById(R.id.webViewresult)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<td>Beneficiary</td><td>POOJA NAIR") && html.contains("<b>Total Amount = 500.0</b>"));
    }
}
