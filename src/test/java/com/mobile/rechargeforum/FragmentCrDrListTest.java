/*
 * Checks a retailer's transactions screen, whose credit, debit and last-recharge tabs all fill one
 * shared list. Tapping a row in the last-recharge tab opens a detail dialog whose buttons register
 * a complaint or ask for its status, and each row also has a resend button. tab logs in, opens the
 * screen, clicks a tab and waits for the expected row count. It keeps the activity in main so a
 * test can check which activity was started next.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentCrDrListTest extends AppTestSupport {

    /**
     * Set by tab and read by the resend test to find the activity the resend started.
     */
    private MainActivity main;

    private ListView tab(int tabId, int rows) {
        main = home("9000000011", "2222", "Retailer", "Arjun Recharge Shop");
        View screen = openFromMenu(main, R.id.menu_transactions);
        screen.findViewById(tabId).performClick();
        ListView list = screen.findViewById(R.id.ListViewCrDr);
        // Rows arrive after the tab click, so the list is polled until its adapter exists and
        // holds exactly the expected count.
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void creditAndDebitListsShowTheirRows() {
        // Each tab call logs in afresh. The credit tab has one row mentioning an opening stock,
        // and the debit tab has one row for an excess return.
        assertTrue(describe(tab(R.id.linlayhrzcr, 1).getAdapter().getView(0, null, null)).contains("Opening stock"));
        assertTrue(describe(tab(R.id.linlayhrzdr, 1).getAdapter().getView(0, null, null)).contains("Excess returned"));
    }

    @Test
    public void aFailedRechargesComplaintAndItsStatusShowTheServersReply() {
        ListView list = tab(R.id.linlayhrzlast, 4);
        // Recharge 1002 failed, and OK on its detail dialog registers a complaint.
        clickRow(list, "1002");
        Dialog detail = waitForDialog(null, R.id.textViewmsg1);
        assertTrue(message(detail).startsWith("Status : FAILURE\n"));
        detail.findViewById(R.id.BTN_OK1).performClick();
        Dialog info = waitForDialog(detail, R.id.textViewmsg1);
        // Either wording is accepted, because the complaint may already exist from an earlier run
        // against the same server.
        assertTrue(message(info), message(info).matches("Complaint (registered for Recharge ID 1002\\. Complaint No\\. C\\d+|for Recharge ID 1002 is already registered)\\.\n"));
        info.findViewById(R.id.BTN_OK1).performClick();

        clickRow(list, "1002");
        detail = waitForDialog(info, R.id.textViewmsg1);
        // Cancel on the same detail dialog asks for the complaint's status instead of registering
        // one.
        detail.findViewById(R.id.BTN_CANCEL1).performClick();
        info = waitForDialog(detail, R.id.textViewmsg1);
        assertTrue(message(info), message(info).matches("Complaint No\\. C\\d+ for Recharge ID 1002 is pending\\.\n"));
    }

    @Test
    public void resendKeepsTheRechargeAndReturnsHome() {
        ListView list = tab(R.id.linlayhrzlast, 4);
        // Builds each row view through the adapter and clicks the resend button only in the row
        // for recharge 1002.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (describe(row).contains("1002")) row.findViewById(R.id.BTN_RESEND).performClick();
        }
        // Resend stores the operator, mobile, amount and type joined by # under "resendrech" in
        // the default preferences.
        assertEquals("Airtel#9812345678#49.00#PREPAID", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("resendrech", ""));
        // After storing the recharge, the screen starts MainActivity again.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
