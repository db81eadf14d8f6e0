/*
 * Exercises the bill-payment hub and its six tabs from the home menu, as one agent whose server
 * balance is read before and after each payment. tab logs in, opens the hub, moves the ViewPager
 * to a page and waits until that page's biller spinner holds the expected count. choose selects a
 * biller by name, and fetch reads the customer into a dialog whose close copies the name into the
 * form. pay goes through the confirm and reply dialogs, then checks that the hub was rebuilt and
 * the balance fell by the amount. tab and the first test assign the main field and hub reads it,
 * so hub works only after one of them has run.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mobile.rechargeforum.fragment.utilityfragment.New_UtilityFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The BBPS utility hub and its six tabs, from the hub's menu, as agent 9000000021. */
public class UtilityHubTest extends AppTestSupport {

    private static final String AGENT = "9000000021", PIN = "6666";
    private MainActivity main;

    private Fragment hub() {
        // The hub is looked up in R.id.container, not in content_frame where other menu screens
        // are checked.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the hub and its tab; gives the tab's view once its billers are loaded. */
    private View tab(int index, int billers) {
        main = home(AGENT, PIN, "Retailer", "Hub Bill Point");
        openFromMenu(main, R.id.menu_utility_hub);
        ViewPager pager = hub().getView().findViewById(R.id.pager);
        pager.setCurrentItem(index);
        settle();
        // instantiateItem on the current index returns the page the pager already holds for it, so
        // its view is the one on screen.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        View view = page.getView();
        Spinner operators = view.findViewById(R.id.elespinoperator);
        // billers is the exact count to wait for: 3 for the first tab and 1 for the other tabs
        // tested.
        waitFor("the billers", () -> operators.getAdapter() != null && operators.getAdapter().getCount() == billers);
        return view;
    }

    private static void choose(View tab, String biller) {
        Spinner operators = tab.findViewById(R.id.elespinoperator);
        // Every item is scanned. If names repeat, the last match stays selected; an unknown name
        // leaves the selection unchanged.
        for (int i = 0; i < operators.getAdapter().getCount(); i++) {
            if (((ModelService) operators.getAdapter().getItem(i)).getServiceName().equals(biller)) operators.setSelection(i);
        }
        settle();
    }

    /** Fetches the bill with the button and checks the dialog's name line; closes it. */
    private static void fetch(View tab, String account, int button, String name) {
        type(tab, R.id.eleedtmobile, account);
        tab.findViewById(button).performClick();
        Dialog info = waitForDialog(null, R.id.textdthcustname);
        assertEquals("Name : " + name, text(info.getWindow().getDecorView(), R.id.textdthcustname));
        // Closing the dialog must copy the name into the form's name field, checked next.
        info.findViewById(R.id.textdthcustclose).performClick();
        assertEquals(name, text(tab, R.id.eleedtusername));
    }

    /** Pays what the form holds; gives the server's reply and checks OK opens a fresh hub. */
    private String pay(View tab, String account, String amount) throws Exception {
        double before = serverBalance(AGENT, PIN);
        Fragment oldHub = hub();
        type(tab, R.id.eleedtmobile, account);
        type(tab, R.id.eleedtusermobile, "9876500011");
        // The amount is typed only if the field is enabled; after a fetch it can hold the fetched
        // amount.
        if (tab.findViewById(R.id.eleedtamount).isEnabled()) type(tab, R.id.eleedtamount, amount);
        tab.findViewById(R.id.elebtnproceed).performClick();
        // The first dialog is the confirmation, and its positive button sends the payment. The
        // reply dialog is then waited for with the confirmation skipped.
        AlertDialog confirm = (AlertDialog) waitForDialog(null, android.R.id.message);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog info = (AlertDialog) waitForDialog(confirm, android.R.id.message);
        String reply = ((android.widget.TextView) info.findViewById(android.R.id.message)).getText().toString();
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // OK on the reply must put a new New_UtilityFragment in the container, checked by identity
        // against the one before payment.
        assertTrue(hub() instanceof New_UtilityFragment);
        assertNotSame(oldHub, hub());
        // The balance must drop by exactly the amount. For example, 1000.00 before a payment of
        // "612" must leave 388.00, within 0.001.
        assertEquals(before - Double.parseDouble(amount), serverBalance(AGENT, PIN), 0.001);
        return reply;
    }

    @Test
    public void hubShowsNewsSixTabsAndTheBalance() throws Exception {
        main = home(AGENT, PIN, "Retailer", "Hub Bill Point");
        waitFor("the news", () -> text(main.findViewById(R.id.content_frame), R.id.textnews).startsWith("Welcome to TopupHub."));
        openFromMenu(main, R.id.menu_utility_hub);
        View hub = hub().getView();
        assertTrue(text(hub, R.id.news).startsWith("Welcome to TopupHub."));
        assertEquals(6, ((TabLayout) hub.findViewById(R.id.tabs)).getTabCount());
        // Formatting with the US locale and two decimals gives a decimal point, so the comparison
        // does not depend on the device locale.
        String balance = String.format(java.util.Locale.US, "%.2f", serverBalance(AGENT, PIN));
        waitFor("the balance", () -> text(hub, R.id.tv_rs).equals(balance));
    }

    @Test
    public void electricityBillIsFetchedBothWaysAndPaid() throws Exception {
        View ele = tab(0, 3);
        choose(ele, "AjmerVidyutVitranNigamLtd");
        // The second fetch button also fills the amount, here "612"; the other button is then
        // checked for the same name.
        fetch(ele, "2233445566", R.id.elebtncustinfo2, "Mohan Lal");
        assertEquals("612", text(ele, R.id.eleedtamount));
        fetch(ele, "2233445566", R.id.elebtncustinfo, "Mohan Lal");
        assertTrue(pay(ele, "2233445566", "612").startsWith("Bill Payment Successful</br>Operator: AjmerVidyutVitranNigamLtd"));
    }

    @Test
    public void torrentPowerPaymentCarriesTheChosenCity() {
        View ele = tab(0, 3);
        choose(ele, "TorrentPower");
        ((Spinner) ele.findViewById(R.id.elespincity)).setSelection(3);
        type(ele, R.id.eleedtmobile, "7766554433");
        type(ele, R.id.eleedtusername, "Asha Patel");
        type(ele, R.id.eleedtusermobile, "9876500011");
        type(ele, R.id.eleedtamount, "150");
        ele.findViewById(R.id.elebtnproceed).performClick();
        String confirm = text(waitForDialog(null, android.R.id.message).getWindow().getDecorView(), android.R.id.message);
        assertTrue(confirm, confirm.startsWith("BP TorrentPower 7766554433-Surat-NA-Asha_Patel-9876500011 150 "));
    }

    @Test
    public void gasBillIsFetchedAndPaid() throws Exception {
        View gas = tab(1, 1);
        fetch(gas, "5566778899", R.id.elebtncustinfo, "Sunita Arora");
        assertEquals("456", text(gas, R.id.eleedtamount));
        assertTrue(pay(gas, "5566778899", "456").contains("Account: 5566778899"));
    }

    @Test
    public void fastagBalanceIsShownAndRecharged() throws Exception {
        View ftg = tab(2, 1);
        fetch(ftg, "RJ14CD5678", R.id.elebtncustinfo2, "Vikas Jain");
        fetch(ftg, "RJ14CD5678", R.id.elebtncustinfo, "Vikas Jain");
        assertTrue(pay(ftg, "RJ14CD5678", "300").contains("Amount: Rs 300.00"));
    }

    @Test
    public void waterBillIsFetchedAndPaid() throws Exception {
        View wat = tab(3, 1);
        fetch(wat, "3344556677", R.id.elebtncustinfo, "Kamla Devi");
        assertTrue(pay(wat, "3344556677", "250").contains("Operator: DelhiJalBoard"));
    }

    @Test
    public void landlineBillIsFetchedAndPaid() throws Exception {
        View lan = tab(4, 1);
        fetch(lan, "01412700002", R.id.elebtncustinfo, "Ravi Sharma");
        assertTrue(pay(lan, "01412700002", "399").contains("Operator: BSNLLandline"));
    }

    @Test
    public void broadbandBillIsFetchedAndPaidAndAnEmptyAccountIsRefused() throws Exception {
        View brd = tab(5, 1);
        // Fetching with an empty account field is refused with a toast before any dialog appears.
        brd.findViewById(R.id.elebtncustinfo).performClick();
        assertEquals("Invalid Number.", waitForToast());
        fetch(brd, "8877665544", R.id.elebtncustinfo, "Neeraj Gupta");
        assertTrue(pay(brd, "8877665544", "999").contains("Amount: Rs 999.00"));
    }
}
