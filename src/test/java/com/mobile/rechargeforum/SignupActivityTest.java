/*
 * Fills the signup form with fixed values and submits it. The tests check the server's reply
 * dialog and that a missing first name is refused. fill types every text field, picks state
 * position 10 and presses create, then leaves each test to check the result.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignupActivityTest extends AppTestSupport {

    private SignupActivity fill(String firstName, String mobile) {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        View root = signup.getWindow().getDecorView();
        type(root, R.id.et_uname, "anil");
        type(root, R.id.et_firstname, firstName);
        type(root, R.id.et_lastname, "Kumar");
        type(root, R.id.customer, mobile);
        type(root, R.id.et_email, "anil@mail.example");
        type(root, R.id.et_address, "12 Main Road");
        type(root, R.id.et_addharnum, "123456789012");
        type(root, R.id.et_pannum, "ABCDE1234F");
        ((Spinner) root.findViewById(R.id.spinner_state)).setSelection(10);
        settle();
        root.findViewById(R.id.btn_createuser).performClick();
        return signup;
    }

    @Test
    public void signupRequestShowsTheServersReply() {
        // "8" plus the first nine digits of System.nanoTime() gives a 10-digit mobile taken from
        // the clock.
        String mobile = "8" + String.valueOf(System.nanoTime()).substring(0, 9);
        SignupActivity signup = fill("Anil", mobile);
        Dialog info = waitForDialog(null, R.id.textViewmsg1);
        assertEquals("Info", text(info.getWindow().getDecorView(), R.id.textViewtitle1));
        // The reply greets by first name and gives the username as the typed "anil" with "_RFR"
        // added.
        assertTrue(text(info.getWindow().getDecorView(), R.id.textViewmsg1).startsWith("Thank you Anil, your request for user anil_RFR has been received."));

        info.findViewById(R.id.BTN_OK1).performClick();
        // OK on the reply dialog must start the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingFirstNameIsRefused() {
        // An empty first name is refused with a toast.
        fill("", "8123456789");
        assertEquals("Invalid Firstname", waitForToast());
    }
}
