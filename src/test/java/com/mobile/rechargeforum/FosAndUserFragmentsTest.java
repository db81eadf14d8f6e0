/*
 * Drives three hub-menu screens through the shared test support: the FOS transfer and revert
 * screen, the payment request form and the create-user form. Each test opens its screen with
 * openFromMenu on the activity that home logs into. It types into fields by id, clicks a button
 * and then reads the confirm dialog, the reply dialog or a field error. For transfers, balances
 * are read from the server before and after, so the tests check server state and not only the text
 * shown.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** FOS transfer, payment request and create user, from the hub's menu. */
public class FosAndUserFragmentsTest extends AppTestSupport {

    /**
     * The FOS login and a child account that both transfer and revert target; the child's balance
     * is read with its own PIN "4444".
     */
    private static final String FOS = "9000000003", FOS_PIN = "3456", FOS_CHILD = "9000000013";

    /**
     * One screen holds both the transfer and the revert buttons, so a single open serves the whole
     * loop below.
     */
    private View fos() {
        return openFromMenu(home(FOS, FOS_PIN, "FOS", "Mahesh Field Agent"), R.id.menu_fos_transfer);
    }

    @Test
    public void fosTransferAndRevertShowTheServersReply() throws Exception {
        // Balance before any change; the loop transfers 300 and then reverts 300, so at the end
        // the balance must equal this value again.
        double child = serverBalance(FOS_CHILD, "4444");
        View screen = fos();
        // The transfer button runs first and the revert button second, with the mobile and amount
        // retyped on each pass.
        for (int button : new int[]{R.id.trbtnproceed, R.id.rtbtnproceed}) {
            type(screen, R.id.tredtmobile, FOS_CHILD);
            type(screen, R.id.tredtamount, "300");
            screen.findViewById(button).performClick();
            Dialog confirm = waitForDialog(null, R.id.textViewmsg1);
            assertEquals((button == R.id.trbtnproceed ? "TFR " : "RET ") + FOS_CHILD + " 300 ****", message(confirm));
            confirm.findViewById(R.id.BTN_OK1).performClick();
            Dialog info = waitForDialog(confirm, R.id.textViewmsg1);
            assertTrue(message(info), message(info).startsWith(button == R.id.trbtnproceed ? "Transfer Successful\n" : "Revert Successful\n"));
            // Only the transfer pass checks the child's balance inside the loop: a balance of 1000
            // becomes 1300. The revert's effect is checked after the loop.
            if (button == R.id.trbtnproceed) assertEquals(child + 300, serverBalance(FOS_CHILD, "4444"), 0.001);
            info.findViewById(R.id.BTN_OK1).performClick();
        }
        // After a transfer and a revert of the same 300, the child is back to the starting
        // balance.
        assertEquals(child, serverBalance(FOS_CHILD, "4444"), 0.001);
    }

    @Test
    public void fosTransferToAShortMobileIsRefused() {
        View screen = fos();
        // Five digits is too short, and the refusal shows as an error on the mobile field rather
        // than as a dialog.
        type(screen, R.id.tredtmobile, "90000");
        type(screen, R.id.tredtamount, "300");
        screen.findViewById(R.id.trbtnproceed).performClick();
        assertEquals("Invalid Mobile No.", ((EditText) screen.findViewById(R.id.tredtmobile)).getError().toString());
    }

    /**
     * Shared set-up for both payment-request tests: it logs in as a retailer, fills the form with
     * the given amount and submits, leaving the caller to check the outcome.
     */
    private View paymentRequest(String amount) {
        View screen = openFromMenu(home("9000000011", "2222", "Retailer", "Arjun Recharge Shop"), R.id.menu_payment_request);
        Spinner banks = screen.findViewById(R.id.spinbanknam);
        // The bank list loads after the screen opens, so this waits until the spinner's adapter
        // holds three banks before anything is submitted.
        waitFor("the banks", () -> banks.getAdapter() != null && banks.getAdapter().getCount() == 3);
        type(screen, R.id.edtpraccno, "9876543210");
        type(screen, R.id.edtprutrref, "123456789012");
        type(screen, R.id.edtpramnt, amount);
        screen.findViewById(R.id.BTN_OK111).performClick();
        return screen;
    }

    @Test
    public void paymentRequestIsSentToTheChosenBank() {
        paymentRequest("2500");
        Dialog info = waitForDialog(null, R.id.textViewmsg1);
        // The reply names the spinner's default bank and an account number, and the request number
        // is PR followed by digits, so only its form is checked.
        assertTrue(message(info), message(info).matches(
                "Payment request of Rs 2500\\.00 by IMPS to SBI A/c 30012345678 received \\(Ref 123456789012\\)\\. Request No\\. PR\\d+\\."));
    }

    @Test
    public void paymentRequestUnder2000IsRefused() {
        paymentRequest("1500");
        // 1500 is below the 2000 floor, so the screen refuses with a toast and the request is
        // never sent.
        assertEquals("Amount should not be less then Rs.2000.", waitForToast());
    }

    @Test
    public void createdUserLogsInWithThePinTheServerSays() throws Exception {
        // Builds a fresh ten-digit mobile from "7" and the first nine digits of nanoTime: for
        // example "123456789012345" gives "7123456789". Each run therefore registers a number
        // unlikely to exist already.
        String mobile = "7" + String.valueOf(System.nanoTime()).substring(0, 9);
        View screen = openFromMenu(home("9000000010", "1111", "Distributor", "Kavita Distributors"), R.id.menu_create_user);
        type(screen, R.id.crtedtname, "Sunil Kumar");
        type(screen, R.id.crtedtmobile, mobile);
        screen.findViewById(R.id.crtbtnproceed).performClick();
        Dialog confirm = waitForDialog(null, R.id.textViewmsg1);
        // The confirm text shows the typed name with its space turned into an underscore.
        assertEquals("RegAc Sunil_Kumar " + mobile + " ****", message(confirm));
        confirm.findViewById(R.id.BTN_OK1).performClick();
        Dialog info = waitForDialog(confirm, R.id.textViewmsg1);
        assertTrue(message(info), message(info).matches("User Sunil Kumar created with mobile " + mobile + "\\. PIN \\d{4} sent by SMS\\.\n"));
        // Extracts the four digits after "PIN " from the reply; (?s) lets .* cross the trailing
        // newline.
        String pin = message(info).replaceAll("(?s).*PIN (\\d{4}).*", "$1");

        // A fresh login activity signs in with that PIN, which proves the server stored the PIN it
        // reported.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.et_un, mobile);
        type(login.getWindow().getDecorView(), R.id.et_pw, pin);
        login.findViewById(R.id.btn_login).performClick();
        Dialog otp = waitForDialog(info, R.id.edtotp);
        // The OTP is the last SMS recorded for the mobile, taken from character 12 onward.
        type(otp.getWindow().getDecorView(), R.id.edtotp, lastSms(mobile).substring(12));
        otp.findViewById(R.id.btnotpsend).performClick();
        // The login counts as successful when the next activity the login screen starts is
        // MainActivity.
        Intent started = waitForStart(login);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void createUserWithoutNameIsRefused() {
        View screen = openFromMenu(home("9000000010", "1111", "Distributor", "Kavita Distributors"), R.id.menu_create_user);
        type(screen, R.id.crtedtmobile, "7012345678");
        screen.findViewById(R.id.crtbtnproceed).performClick();
        // With no name typed, the refusal is an error on the name field.
        assertEquals("Invalid User Name.", ((EditText) screen.findViewById(R.id.crtedtname)).getError().toString());
    }
}
