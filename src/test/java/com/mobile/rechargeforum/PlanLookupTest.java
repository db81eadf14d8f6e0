/*
 * Exercises the operator-info lookups and the DTH heavy refresh on the screens the home menu puts
 * in the content frame. open logs in and clicks a menu item, and choose picks an operator by
 * spinner position. lookup chooses the operator, types the number and presses a lookup button,
 * then reads the info dialog's title and message joined by "|" and closes the dialog with OK.
 * Spinner positions are indexes into the operator list, and the button id decides which lookup
 * runs.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The operator-info lookups and the DTH heavy refresh, reached from the hub's menu. */
public class PlanLookupTest extends AppTestSupport {

    /**
     * The returned view is the content frame, so later searches look only inside the opened
     * screen.
     */
    private View open(int menuItem) {
        MainActivity main = home("9000000011", "2222", "Retailer", "Arjun Recharge Shop");
        shadowOf(main).clickMenuItem(menuItem);
        settle();
        return main.findViewById(R.id.content_frame);
    }

    private static void choose(View screen, int spinnerId, int position) {
        ((Spinner) screen.findViewById(spinnerId)).setSelection(position);
        settle();
    }

    /** Chooses the operator, types the number and presses the button; gives the info dialog's text. */
    private static String lookup(View screen, int operator, String number, int button) {
        choose(screen, R.id.rechspinoperator, operator);
        type(screen, R.id.rechedtmobile, number);
        screen.findViewById(button).performClick();
        Dialog info = waitForDialog(null, R.id.textViewmsg1);
        // Joining with "|" lets one string hold both parts, for example "BSNL Prepaid Cust Info|"
        // followed by the message lines.
        String text = text(info.getWindow().getDecorView(), R.id.textViewtitle1) + "|" + text(info.getWindow().getDecorView(), R.id.textViewmsg1);
        // The dialog is closed with OK before returning, so each lookup starts with no info dialog
        // open.
        info.findViewById(R.id.BTN_OK1).performClick();
        settle();
        return text;
    }

    @Test
    public void eachOperatorLookupShowsItsCustomersInfo() {
        View screen = open(R.id.menu_plans);
        // Position 3 with the customer-info button is compared in full. The message has the
        // operator, the number, "Description :" and the plan line, separated by newlines.
        assertEquals("BSNL Prepaid Cust Info|BSNL Prepaid\n9400000001\nDescription :\nPlan 187: 2GB/day, unlimited calls, valid till 2027-01-15",
                lookup(screen, 3, "9400000001", R.id.mplanbsnlcustinfo));
        assertTrue(lookup(screen, 3, "9400000001", R.id.mplanbsnlvalidity).endsWith("Main balance Rs 12.50, valid till 2027-01-15"));
        assertTrue(lookup(screen, 4, "9400000002", R.id.mplanbsnlcustinfo).endsWith("Postpaid Plan 399, bill Rs 472.82 due 2027-01-05"));
        // The STD code is typed before the position-5 lookup, whose number is a short local number
        // without its code.
        type(screen, R.id.rechedtmobilestdcd, "0141");
        assertTrue(lookup(screen, 5, "2700001", R.id.mplanbsnlcustinfo).contains("Ravi Sharma"));
        // Position 2 has its own customer-info button id, and position 1 uses the validity button.
        assertTrue(lookup(screen, 2, "7000000001", R.id.mplanjiocustinfo).endsWith("Customer Name :\nAnita Verma"));
        assertTrue(lookup(screen, 1, "9800000001", R.id.mplanvodavalidity).contains("Balance : 45.20"));
    }

    @Test
    public void jioInfoComesThroughItsOtp() throws Exception {
        View screen = open(R.id.menu_plans);
        // This lookup first sends an OTP to the customer's number. The toast confirms it, and the
        // code is read from that number's last SMS after the 12-character prefix.
        choose(screen, R.id.rechspinoperator, 2);
        type(screen, R.id.rechedtmobile, "7000000001");
        screen.findViewById(R.id.mplanjiocustinfootp).performClick();
        Dialog otp = waitForDialog(null, R.id.edtotp);
        assertEquals("OTP sent to 7000000001.", waitForToast());
        type(otp.getWindow().getDecorView(), R.id.edtotp, lastSms("7000000001").substring(12));
        otp.findViewById(R.id.btnotpsend).performClick();
        // The result is a separate dialog, waited for with the OTP dialog skipped. It shows the
        // name and the validity in the name and balance text views.
        Dialog info = waitForDialog(otp, R.id.textdthcustname);
        assertEquals("Name : Anita Verma", text(info.getWindow().getDecorView(), R.id.textdthcustname));
        assertEquals("Validity : 2027-01-20", text(info.getWindow().getDecorView(), R.id.textdthbalance));
    }

    @Test
    public void unknownOrShortNumbersAreRefused() {
        View screen = open(R.id.menu_plans);
        choose(screen, R.id.rechspinoperator, 3);
        // A 5-digit number is refused with a toast. A full-length number with no record gives a
        // different failure toast, which is polled through ShadowToast.
        type(screen, R.id.rechedtmobile, "94000");
        screen.findViewById(R.id.mplanbsnlcustinfo).performClick();
        assertEquals("Invalid Mobile Number.", waitForToast());
        type(screen, R.id.rechedtmobile, "9400000009");
        screen.findViewById(R.id.mplanbsnlcustinfo).performClick();
        waitFor("the failure toast", () -> "Customer Info Not Available".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dthHeavyRefreshShowsTheReply() {
        // The heavy-refresh screen reuses the button id mplanvodavalidity for its request.
        View screen = open(R.id.menu_dth_heavy);
        assertTrue(lookup(screen, 1, "3000000001", R.id.mplanvodavalidity)
                .endsWith("3000000001\nDesc : Heavy refresh done, channels restored\nCust Name : Kiran Rao"));
        // Position 2 needs an 11-digit number, so the same 10-digit number accepted at position 1
        // is refused.
        choose(screen, R.id.rechspinoperator, 2);
        type(screen, R.id.rechedtmobile, "3000000001");
        screen.findViewById(R.id.mplanvodavalidity).performClick();
        assertEquals("Please enter 11 digit Number.", waitForToast());
    }
}
