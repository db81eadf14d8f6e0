/*
 * Drives the DMT money-transfer screens end to end against the stub server, as agent DEALER. Each
 * test opens a fresh hub through validate, which types a sender's mobile and proceeds, then
 * follows the fragment that the hub's content_frame shows. The main field holds the hub from the
 * latest validate call, so current() and the findViewById calls read that one. Dialogs are told
 * apart by passing the one already seen to waitForDialog, OTPs are read back from the stub's SMS
 * log with lastSms and nextSms, and balances and transaction records are checked straight against
 * the server.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Money transfer (DMT), from the hub's menu, as agent 9000000001. */
public class DmtTest extends AppTestSupport {

    /**
     * The tests expect SENDER's list to hold two rows, Rahul Verma and Pooja Nair; SENDER2 also
     * starts with two and is the sender the beneficiary test adds to.
     */
    private static final String SENDER = "9111111111", SENDER2 = "9222222222";
    /**
     * Set by each validate call to the hub it opens; current() and the lookups in the tests read
     * this field, so they follow the newest hub.
     */
    private MainActivity main;

    /**
     * Settles the looper first so that a fragment replacement posted by a click or a background
     * reply has been committed before content_frame is looked up; waitFor calls this on every
     * poll.
     */
    private Fragment current() {
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Checks a sender's mobile on the DMT entry screen. */
    private void validate(String mobile) {
        // Each call writes the login prefs and builds a new MainActivity, so calling validate
        // again, as the first test does three times, starts from a fresh hub rather than the
        // screen the previous call left.
        main = home(DEALER, DEALER_PIN, "Dealer", "Ramesh Telecom");
        View screen = openFromMenu(main, R.id.menu_dmt);
        type(screen, R.id.dmtedtmobile, mobile);
        // Only clicks; callers wait for the outcome, since the answer arrives later on the looper.
        screen.findViewById(R.id.dmtbtnproceed).performClick();
    }

    private ListView beneficiaries(String sender, int rows) {
        validate(sender);
        // The list fragment appears before its adapter is filled, so the rows are waited for
        // separately below.
        waitFor("the beneficiary list", () -> current() instanceof FragmentDMTBenifiList);
        ListView list = main.findViewById(R.id.lvbenilist);
        // The count must match rows exactly; a list that settles at any other size makes waitFor
        // fail after its 20 seconds.
        waitFor("the beneficiaries", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void checkSenderLeadsToItsListOrTheRegistration() {
        assertEquals(2, beneficiaries(SENDER, 2).getAdapter().getCount());
        // 8 plus the first nine digits of nanoTime gives a ten-digit number that changes between
        // runs and is expected to be unknown to the stub, so it leads to registration.
        validate("8" + String.valueOf(System.nanoTime()).substring(0, 9));
        waitFor("the registration", () -> current() instanceof FragmentDMTRegistration);
        // A five-digit mobile is answered with a toast instead of a new screen.
        validate("91111");
        assertEquals("Invalid Mobile No.", waitForToast());
    }

    @Test
    public void newSenderRegistersWithItsOtp() throws Exception {
        String mobile = "8" + String.valueOf(System.nanoTime()).substring(0, 9);
        validate(mobile);
        waitFor("the registration", () -> current() instanceof FragmentDMTRegistration);
        View screen = main.findViewById(R.id.content_frame);
        // The registration form comes filled with the number that was checked.
        assertEquals(mobile, text(screen, R.id.dmtedtmobileno));
        type(screen, R.id.dmtedtfirstname, "Asha");
        type(screen, R.id.dmtedtlastname, "Kulkarni");
        screen.findViewById(R.id.dmtbtnsubmitreg).performClick();
        Dialog otp = waitForDialog(null, R.id.edtotp);
        assertEquals("Enrollment done. Verify customer using OTP.", waitForToast());
        // The first OTP text is kept so that, after the resend, it can be shown to be refused.
        String first = lastSms(mobile);
        otp.findViewById(R.id.btnotpsendresend).performClick();
        // Blocks until the stub logs a different text for this mobile, the resent OTP.
        nextSms(mobile, first);
        // substring(12) drops the text's first twelve characters, leaving what is typed as the
        // OTP; here it is the older, superseded one.
        type(otp.getWindow().getDecorView(), R.id.edtotp, first.substring(12));
        otp.findViewById(R.id.btnotpsend).performClick();
        // A toast from earlier in the test is still the latest, so waitForToast would return at
        // once; polling for this exact text waits for the new one.
        waitFor("the refusal", () -> "Invalid OTP.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.dmtbtnsubmitreg).performClick();
        // Submitting the same registration again opens a new OTP dialog; passing otp as previous
        // keeps the first dialog from being returned.
        Dialog again = waitForDialog(otp, R.id.edtotp);
        assertEquals("OTP allready sent. Proceed verification with last OTP.", waitForToast());
        // The latest text, the resent OTP, is the one accepted.
        type(again.getWindow().getDecorView(), R.id.edtotp, lastSms(mobile).substring(12));
        again.findViewById(R.id.btnotpsend).performClick();
        // Success puts the hub's static recharge fragment back in content_frame, compared by
        // identity.
        waitFor("the home screen", () -> current() == MainActivity.fragmentrecharge);
        assertEquals("Customer " + mobile + " verified.", waitForToast());
    }

    @Test
    public void beneficiaryIsVerifiedAndAddedInBothForms() {
        ListView list = beneficiaries(SENDER2, 2);
        View form = main.findViewById(R.id.scrollViewaddbene);
        main.findViewById(R.id.linlayhrzstvbb).performClick();
        ((Spinner) form.findViewById(R.id.dmtspinbankbb)).setSelection(1);
        // Bank position 1 makes the verify button show; settle lays the form out before the
        // selection's listener runs, and the wait covers what that listener posts.
        waitFor("the verify button", () -> form.findViewById(R.id.dmtbtnverifybb).getVisibility() == View.VISIBLE);
        type(form, R.id.dmtedtifscbb, "SBIN0009999");
        type(form, R.id.dmtedtaccnobb, "123");
        form.findViewById(R.id.dmtbtnverifybb).performClick();
        // A three-digit account number is refused with this toast.
        assertEquals("Invalid Account Number.", waitForToast());
        type(form, R.id.dmtedtaccnobb, "44445555666");
        form.findViewById(R.id.dmtbtnverifybb).performClick();
        // The stub refuses this account and IFSC pair; the exact text is polled because the
        // previous toast stays the latest until the reply arrives.
        waitFor("the refusal", () -> "Invalid account number or IFSC.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        ((Spinner) form.findViewById(R.id.dmtspinbankbb)).setSelection(3);
        // Bank position 3 leads to a form where the holder's name is typed in by hand.
        waitFor("the name field", () -> form.findViewById(R.id.dmtedtaccnamebb).getVisibility() == View.VISIBLE);
        type(form, R.id.dmtedtaccnobb, "33334444555");
        type(form, R.id.dmtedtifscbb, "PUNB0001111");
        type(form, R.id.dmtedtaccnamebb, "Neha Gupta");
        form.findViewById(R.id.dmtbtnsubmitaddbb).performClick();
        // Adding without verification grows the list from 2 to 3, and the new row reads "Varified:
        // No", spelt as the row shows it.
        waitFor("the new beneficiary", () -> list.getAdapter().getCount() == 3);
        assertTrue(describe(row(list, "Neha Gupta")).contains("Varified: No"));

        View add = openFromMenu(main, R.id.menu_dmt_add_beneficiary);
        // The menu's add-beneficiary screen comes prefilled with SENDER2, the sender checked
        // above.
        assertEquals(SENDER2, text(add, R.id.dmtedtmobilenoadd));
        ((Spinner) add.findViewById(R.id.dmtspinbank)).setSelection(2);
        waitFor("the verify button", () -> add.findViewById(R.id.dmtbtnverify).getVisibility() == View.VISIBLE);
        type(add, R.id.dmtedtaccno, "50100098765");
        add.findViewById(R.id.dmtbtnverify).performClick();
        // Verifying fetches the holder's name from the stub into dmtedtaccname.
        waitFor("the holder's name", () -> text(add, R.id.dmtedtaccname).equals("Pooja Nair"));
        add.findViewById(R.id.dmtbtnsubmitadd).performClick();
        waitFor("the beneficiary list", () -> current() == MainActivity.fragmentdmtbenflist);
        ListView after = main.findViewById(R.id.lvbenilist);
        // Submitting returns to the list, now four rows: the starting two, Neha Gupta and Pooja
        // Nair, whose row reads "Varified: Yes".
        waitFor("the added beneficiary", () -> after.getAdapter() != null && after.getAdapter().getCount() == 4);
        assertTrue(describe(row(after, "Pooja Nair")).contains("Varified: Yes"));
    }

    @Test
    public void transferIsSplitInto5000sAndChargedToTheAgent() throws Exception {
        // Read before the transfer so the drop can be checked exactly.
        double before = serverBalance(DEALER, DEALER_PIN);
        ListView list = beneficiaries(SENDER, 2);
        row(list, "Rahul Verma").findViewById(R.id.btntransfer).performClick();
        Dialog transfer = waitForDialog(null, R.id.dmtedtamnt);
        assertTrue(text(transfer.getWindow().getDecorView(), R.id.textbankdet).contains("Acc No: 12345678901"));
        type(transfer.getWindow().getDecorView(), R.id.dmtedtamnt, "12000");
        transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
        // the parts are sent off the UI thread, so the progress shows while they go
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Dialog info = waitForDialog(transfer, R.id.textViewmsg1);
        // The summary is a header then one entry per part, joined by a dashed separator line:
        // 12000 splits into 5000, 5000 and 2000, giving four pieces with parts numbered 0 to 2.
        String[] lines = message(info).split("\n----------------------------\n");
        assertEquals("Transfer Total Amount = 12000", lines[0]);
        assertEquals(4, lines.length);
        assertTrue(lines[1], lines[1].startsWith("0). Transfer Amount = Rs.5000 [Success. TID"));
        assertTrue(lines[3], lines[3].startsWith("2). Transfer Amount = Rs.2000 [Success."));
        // The agent is debited the 12000 plus 120 in charges; the 0.001 delta absorbs
        // floating-point error.
        assertEquals(before - 12000 - 120, serverBalance(DEALER, DEALER_PIN), 0.001);
        // the three parts went out under one receipt id
        org.json.JSONArray sent = new org.json.JSONObject(CustomHttpClient.executeHttpGet("https://portal.example/ReCharge/EKO2DMRTansfer.asmx/TransactionList?MobileNo="
                + DEALER + "&PinNo=" + DEALER_PIN + "&MobileNumber=" + SENDER)).getJSONArray("Data");
        // Entries 0 and 2 of the server's list for SENDER must share one ReceiptId, an A and
        // twelve digits, so the check relies on this transfer's parts heading that list.
        String receipt = sent.getJSONObject(0).getString("ReceiptId");
        assertTrue(receipt, receipt.matches("A\\d{12}"));
        assertEquals(receipt, sent.getJSONObject(2).getString("ReceiptId"));
    }

    @Test
    public void transferThatCannotReachTheServerStillGivesItsSummary() {
        ListView list = beneficiaries(SENDER, 2);
        row(list, "Rahul Verma").findViewById(R.id.btntransfer).performClick();
        Dialog transfer = waitForDialog(null, R.id.dmtedtamnt);
        type(transfer.getWindow().getDecorView(), R.id.dmtedtamnt, "6000");
        // clickWithoutNetwork points HTTPS at a refused local port for the click and the wait, so
        // every part fails; the summary still lists 6000 as 5000 and 1000, each marked No
        // Response.
        Dialog info = clickWithoutNetwork(transfer.findViewById(R.id.dmtbtntfrproceed), transfer, R.id.textViewmsg1);
        assertEquals("Transfer Total Amount = 6000\n----------------------------\n0). Transfer Amount = Rs.5000 No Response"
                + "\n----------------------------\n1). Transfer Amount = Rs.1000 No Response", message(info));
    }

    @Test
    public void transferWithoutAmountIsRefused() {
        ListView list = beneficiaries(SENDER, 2);
        row(list, "Rahul Verma").findViewById(R.id.btntransfer).performClick();
        Dialog transfer = waitForDialog(null, R.id.dmtedtamnt);
        transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
        // With the amount field left empty, proceeding is refused with this toast.
        assertEquals("Invalid Amount.", waitForToast());
    }

    @Test
    public void historyStatusRefundAndComplaint() throws Exception {
        ListView list = beneficiaries(SENDER, 2);
        row(list, "Pooja Nair").findViewById(R.id.btntransfer).performClick();
        Dialog transfer = waitForDialog(null, R.id.dmtedtamnt);
        type(transfer.getWindow().getDecorView(), R.id.dmtedtamnt, "1000");
        transfer.findViewById(R.id.dmtbtntfrproceed).performClick();
        Dialog info = waitForDialog(transfer, R.id.textViewmsg1);
        // A transfer to Pooja Nair is expected to fail with a refund pending; the regex keeps just
        // the TID token, and if it does not match, replaceAll leaves the whole message and row()
        // below fails.
        String tid = message(info).replaceAll("(?s).*refund pending\\. (TID\\d+).*", "$1");
        info.findViewById(R.id.BTN_OK1).performClick();
        double balance = serverBalance(DEALER, DEALER_PIN);

        // This click fills lvtranslist with the sender's transaction history.
        main.findViewById(R.id.linlayhrztrbb).performClick();
        ListView history = main.findViewById(R.id.lvtranslist);
        waitFor("the history", () -> history.getAdapter() != null && history.getAdapter().getCount() > 0);
        View failed = row(history, tid);
        // The refund icon shows on the failed transaction's row.
        assertEquals(View.VISIBLE, failed.findViewById(R.id.imagerefund).getVisibility());

        failed.findViewById(R.id.imagechkst).performClick();
        // Each later dialog is awaited with the one before it as previous, so a dialog still on
        // record is not taken for the new one.
        Dialog status = waitForDialog(info, R.id.textViewmsg1);
        assertEquals("Transaction " + tid + ": Failed, refund pending", message(status));
        status.findViewById(R.id.BTN_OK1).performClick();

        failed.findViewById(R.id.imagerefund).performClick();
        Dialog confirm = waitForDialog(status, R.id.textViewmsg1);
        assertEquals("Are you sure want to refund?", message(confirm));
        // The sender's last text is taken before the refund starts, so nextSms waits for the OTP
        // this refund sends.
        String before = lastSms(SENDER);
        confirm.findViewById(R.id.BTN_OK1).performClick();
        Dialog otp = waitForDialog(confirm, R.id.edtotp);
        type(otp.getWindow().getDecorView(), R.id.edtotp, nextSms(SENDER, before).substring(12));
        otp.findViewById(R.id.btnotpsend).performClick();
        waitFor("the refund", () -> "Refund successful. Rs 1010.00 credited to your wallet.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The refund credits the agent 1010, ten more than the 1000 sent.
        assertEquals(balance + 1010, serverBalance(DEALER, DEALER_PIN), 0.001);

        failed.findViewById(R.id.imagecomplaint).performClick();
        Dialog complaint = waitForDialog(otp, R.id.textViewmsg1);
        // tid.substring(3) drops the TID prefix; the complaint number is C and digits, and the
        // message ends in a newline.
        assertTrue(message(complaint), message(complaint).matches("Complaint registered for Recharge ID " + tid.substring(3) + "\\. Complaint No\\. C\\d+\\.\n"));
    }

    @Test
    public void beneficiaryIsDeleted() {
        // Deleting Kiran Joshi from this sender's two rows leaves one; row() throws unless Rahul
        // Verma is still shown.
        ListView list = beneficiaries("9333333333", 2);
        row(list, "Kiran Joshi").findViewById(R.id.imagedeletebene).performClick();
        Dialog confirm = waitForDialog(null, R.id.textViewmsg1);
        assertEquals("Are you sure want to delete?", message(confirm));
        confirm.findViewById(R.id.BTN_OK1).performClick();
        waitFor("the shorter list", () -> list.getAdapter().getCount() == 1);
        row(list, "Rahul Verma");
    }
}
