/*
 * Drives the login screen through right and wrong credentials, an OTP check for an unknown device
 * and the forgot-PIN dialog. It checks toasts, dialogs, the next started activity and SMS texts
 * read back with lastSms. loginWith builds a fresh LoginActivity, types the mobile and PIN and
 * presses login, so every attempt starts from an unfilled screen. The balance is compared with the
 * value serverBalance reads back rather than with a fixed number.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestSupport {

    /**
     * One retailer account and its correct PIN, shared by the tests below.
     */
    private static final String RETAILER = "9000000002", RETAILER_PIN = "2345";

    private LoginActivity loginWith(String mobile, String pin) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        type(root, R.id.et_un, mobile);
        type(root, R.id.et_pw, pin);
        root.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void knownUserLogsInAndHomeShowsNameAndBalance() throws Exception {
        // waitForStart gives the intent that login started on success. The home activity is
        // launched from that same intent, so it gets whatever extras login put there.
        Intent home = waitForStart(loginWith(RETAILER, RETAILER_PIN));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        View main = ((MainActivity) launch(home)).getWindow().getDecorView();
        assertEquals("Suresh Mobile Point", text(main, R.id.txtusername));
        assertEquals("Retailer", text(main, R.id.txtusertype));
        // The balance field is filled later, so the test waits until it is non-empty; parsing an
        // empty string would throw NumberFormatException.
        waitFor("the balance", () -> text(main, R.id.textuserbalance).length() > 0);
        assertEquals(serverBalance(RETAILER, RETAILER_PIN), Double.parseDouble(text(main, R.id.textuserbalance)), 0.001);
    }

    @Test
    public void wrongPinAndEmptyMobileAreRefused() {
        // A wrong numeric PIN and a PIN containing a symbol are both expected to give the same
        // combined message.
        loginWith(RETAILER, "9999");
        assertEquals("Invalid Mobile Number or PIN.", waitForToast());
        loginWith(RETAILER, "99$9");
        assertEquals("Invalid Mobile Number or PIN.", waitForToast());

        // An empty mobile number gets a separate message without "or PIN".
        loginWith("", RETAILER_PIN);
        assertEquals("Invalid Mobile Number", waitForToast());
    }

    @Test
    public void newDeviceIsVerifiedByOtp() throws Exception {
        // A device id built from nanoTime differs on each run, so the account meets an unknown
        // device and the OTP dialog appears instead of the home screen.
        setDevice("device-" + System.nanoTime());
        LoginActivity login = loginWith(RETAILER, RETAILER_PIN);
        Dialog otp = waitForDialog(null, R.id.edtotp);
        String first = lastSms(RETAILER);
        // Each OTP SMS begins with the 12-character prefix "Your OTP is ", so substring(12) later
        // leaves only the code.
        assertTrue(first.startsWith("Your OTP is "));

        // Resend brings up a new dialog; the old one is passed to waitForDialog so the wait skips
        // it.
        otp.findViewById(R.id.btnotpsendresend).performClick();
        Dialog again = waitForDialog(otp, R.id.edtotp);
        String second = lastSms(RETAILER);
        assertNotEquals(first, second);
        // The first, replaced code must now be refused, which shows that a resend makes the
        // earlier OTP invalid.
        type(again.getWindow().getDecorView(), R.id.edtotp, first.substring(12));
        again.findViewById(R.id.btnotpsend).performClick();
        assertEquals("Invalid OTP.", waitForToast());

        // Pressing login again opens a third OTP dialog, and the code from the latest SMS
        // completes the login.
        login.findViewById(R.id.btn_login).performClick();
        Dialog third = waitForDialog(again, R.id.edtotp);
        type(third.getWindow().getDecorView(), R.id.edtotp, lastSms(RETAILER).substring(12));
        third.findViewById(R.id.btnotpsend).performClick();
        Intent home = waitForStart(login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void forgotPinSendsANewPin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.textforgotpass).performClick();
        Dialog reset = waitForDialog(null, R.id.et_frgtmobile);
        // A 5-digit number is refused with a toast, and the dialog stays open so a number can be
        // typed again.
        type(reset.getWindow().getDecorView(), R.id.et_frgtmobile, "90000");
        reset.findViewById(R.id.btn_frgtsubmit).performClick();
        assertEquals("Invalid Mobile Number.", waitForToast());
        assertTrue(reset.isShowing());

        type(reset.getWindow().getDecorView(), R.id.et_frgtmobile, "9000000004");
        reset.findViewById(R.id.btn_frgtsubmit).performClick();
        // The success toast ends with a newline, which exact equality needs.
        assertEquals("Your new PIN has been sent to 9000000004 by SMS.\n", waitForToast());
        assertFalse(reset.isShowing());
        // The new PIN sent by SMS is exactly four digits.
        assertTrue(lastSms("9000000004").matches("Your new PIN is \\d{4}"));
    }
}
