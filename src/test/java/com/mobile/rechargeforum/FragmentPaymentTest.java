/*
 * Tests the hub's home fragment. As a distributor, it moves balance to and from a child. Tapping a
 * field opens a list of children, picking one fills the field, and proceeding shows a confirm
 * dialog and then a reply dialog while both server balances are checked. As a retailer, it checks
 * the balance, news and banner pager, and the search of recharges by mobile, including a number
 * that has none.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FragmentPaymentTest extends AppTestSupport {

    /**
     * A distributor and one of its children, each with its own PIN so both balances can be read
     * from the server.
     */
    private static final String DISTRIBUTOR = "9000000010", PIN = "1111", CHILD = "9000000012", CHILD_PIN = "3333";

    /** Picks the child in the list that the tapped field opens, enters the amount and proceeds. */
    private Dialog send(View home, int pickId, int amountId, int proceedId, String amount) {
        // The tapped field opens the children list; the same helper serves the transfer tab and
        // the revert tab.
        home.findViewById(pickId).performClick();
        Dialog children = waitForDialog(null, R.id.ListView01);
        clickRow(children.findViewById(R.id.ListView01), CHILD);
        // Picking a row writes the child's mobile into the tapped field.
        assertEquals(CHILD, text(home, pickId));
        type(home, amountId, amount);
        home.findViewById(proceedId).performClick();
        // Returns the confirm dialog that appears after proceed, so the caller can check it or
        // press OK.
        return waitForDialog(children, R.id.BTN_OK1);
    }

    @Test
    public void transferAndRevertMoveBalanceBetweenParentAndChild() throws Exception {
        // Both balances are read first, so the later checks are relative to them.
        double parent = serverBalance(DISTRIBUTOR, PIN), child = serverBalance(CHILD, CHILD_PIN);
        View home = home(DISTRIBUTOR, PIN, "Distributor", "Kavita Distributors").findViewById(R.id.content_frame);

        Dialog confirm = send(home, R.id.spinchildlisttrfr, R.id.tredtamountgprs, R.id.trbtnproceedgprs, "300");
        assertEquals("Confirm Details", text(confirm.getWindow().getDecorView(), R.id.textViewtitle1));
        assertEquals("TFR " + CHILD + " 300 ****", text(confirm.getWindow().getDecorView(), R.id.textViewmsg1));
        confirm.findViewById(R.id.BTN_OK1).performClick();
        Dialog info = waitForDialog(confirm, R.id.textViewmsg1);
        assertTrue(text(info.getWindow().getDecorView(), R.id.textViewmsg1).startsWith("Transfer Successful\n"));
        // A parent at 10000 and a child at 2000 become 9700 and 2300.
        assertEquals(parent - 300, serverBalance(DISTRIBUTOR, PIN), 0.001);
        assertEquals(child + 300, serverBalance(CHILD, CHILD_PIN), 0.001);
        info.findViewById(R.id.BTN_OK1).performClick();

        // Switches to the revert tab, which has its own child field, amount field and proceed
        // button.
        home.findViewById(R.id.linlayhrzrt).performClick();
        confirm = send(home, R.id.spinchildlistrvt, R.id.rtedtamountgprs, R.id.rtbtnproceedgprs, "250");
        confirm.findViewById(R.id.BTN_OK1).performClick();
        info = waitForDialog(confirm, R.id.textViewmsg1);
        assertTrue(text(info.getWindow().getDecorView(), R.id.textViewmsg1).startsWith("Revert Successful\n"));
        // Reverting 250 of the 300 leaves a net 50 moved: 9700 and 2300 become 9950 and 2050,
        // which is parent - 50 and child + 50.
        assertEquals(parent - 50, serverBalance(DISTRIBUTOR, PIN), 0.001);
        assertEquals(child + 50, serverBalance(CHILD, CHILD_PIN), 0.001);
    }

    @Test
    public void amountUnder250IsRefused() {
        View home = home(DISTRIBUTOR, PIN, "Distributor", "Kavita Distributors").findViewById(R.id.content_frame);
        home.findViewById(R.id.spinchildlisttrfr).performClick();
        Dialog children = waitForDialog(null, R.id.ListView01);
        clickRow(children.findViewById(R.id.ListView01), CHILD);
        // 249 is one below the 250 floor, so the refusal appears as an error on the amount field
        // and no dialog opens.
        type(home, R.id.tredtamountgprs, "249");
        home.findViewById(R.id.trbtnproceedgprs).performClick();
        assertEquals("Invalid Amount. Minimum Amount Must Be Rs.250",
                ((EditText) home.findViewById(R.id.tredtamountgprs)).getError().toString());
    }

    @Test
    public void homeShowsBalanceNewsBannersAndSearchesRecharges() throws Exception {
        View home = home("9000000011", "2222", "Retailer", "Arjun Recharge Shop").findViewById(R.id.content_frame);
        // The balance arrives after the home screen shows; its text is parsed and compared with
        // the server's balance.
        waitFor("the balance", () -> text(home, R.id.textuserbalance).length() > 0);
        assertEquals(serverBalance("9000000011", "2222"), Double.parseDouble(text(home, R.id.textuserbalance)), 0.001);
        waitFor("the news", () -> text(home, R.id.textnews).startsWith("Welcome to TopupHub."));
        ViewPager pager = home.findViewById(R.id.pager);
        waitFor("the banners", () -> pager.getAdapter() != null);
        // The pager holds three banners once its adapter is set.
        assertEquals(3, pager.getAdapter().getCount());

        home.findViewById(R.id.BTN_SEARCHMOB).performClick();
        Dialog search = waitForDialog(null, R.id.usredtmobile);
        type(search.getWindow().getDecorView(), R.id.usredtmobile, "9812345678");
        search.findViewById(R.id.usrbtnproceed).performClick();
        // The list dialog holds the recharges for that mobile: two here, the first of them failed
        // at 49.00.
        Dialog rows = waitForDialog(search, R.id.ListViewCrDr);
        ListView list = rows.findViewById(R.id.ListViewCrDr);
        assertEquals(2, list.getAdapter().getCount());
        String first = describe(list.getAdapter().getView(0, null, list));
        assertTrue(first, first.contains("FAILURE") && first.contains("49.00"));
    }

    @Test
    public void searchOfANumberWithoutRechargesSaysSo() {
        View home = home("9000000011", "2222", "Retailer", "Arjun Recharge Shop").findViewById(R.id.content_frame);
        home.findViewById(R.id.BTN_SEARCHMOB).performClick();
        Dialog search = waitForDialog(null, R.id.usredtmobile);
        type(search.getWindow().getDecorView(), R.id.usredtmobile, "9000011111");
        search.findViewById(R.id.usrbtnproceed).performClick();
        assertEquals("Data Not Available.", waitForToast());
        // A number with no recharges gets a toast, and the mobile field is left without an error.
        assertNull(((EditText) search.findViewById(R.id.usredtmobile)).getError());
    }
}
