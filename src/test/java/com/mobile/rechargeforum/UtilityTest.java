/*
 * Drives the four bill screens through Robolectric, each test logging in as one retailer, opening
 * the utility menu from the hub and pressing one bill button. fetchAndPay holds the path shared by
 * the bill tests: pick the operator, fetch the bill, check the info dialog and the filled form,
 * cancel once, then confirm and pay. The agent's balance is read from the server before and after,
 * so a payment is judged by the money it moved as well as by the reply text.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four bill screens, from the hub's menu through the utility menu, as agent 9000000020. */
public class UtilityTest extends AppTestSupport {

    /**
     * One login serves both the hub and every serverBalance call, so the balance checks read the
     * account that paid.
     */
    private static final String AGENT = "9000000020", PIN = "5555";

    /** Opens the utility menu from the hub and presses one of its buttons; gives the screen. */
    private static Activity screen(int button) {
        View menu = openFromMenu(home(AGENT, PIN, "Retailer", "Bharat Bill Centre"), R.id.menu_utility);
        // The menu activity is taken from the button's context before the click, because
        // waitForStart needs the activity that starts the bill screen.
        Activity menuActivity = (Activity) menu.findViewById(button).getContext();
        menu.findViewById(button).performClick();
        return launch(waitForStart(menuActivity));
    }

    /** Chooses the operator, fetches the account's bill and pays it; gives the payment reply. */
    private static String fetchAndPay(Activity screen, int operator, String account, String name, String amount) throws Exception {
        View root = screen.getWindow().getDecorView();
        ((Spinner) screen.findViewById(R.id.rechspinoperator)).setSelection(operator);
        // Settling after the selection lets the operator change take effect before the account is
        // typed.
        settle();
        type(root, R.id.rechedtmobile, account);
        screen.findViewById(R.id.utbtncustinfo).performClick();
        Dialog info = waitForDialog(null, R.id.textdthcustname);
        assertEquals("Name : " + name, text(info.getWindow().getDecorView(), R.id.textdthcustname));
        assertEquals("Bill Amount : " + amount, text(info.getWindow().getDecorView(), R.id.textdthmonthrech));
        info.findViewById(R.id.textdthcustclose).performClick();
        // The dialog shows labelled values, but after it closes the bare name and amount must sit
        // in the form, which shows that the fetch filled it.
        assertEquals(name, text(root, R.id.rechedtname));
        assertEquals(amount, text(root, R.id.rechedtamount));

        // The balance is read before the first Proceed, so the check after payment also proves
        // that the cancelled attempt charged nothing; for a bill of 540 the total drop must be
        // exactly 540.
        double before = serverBalance(AGENT, PIN);
        type(root, R.id.rechedtmobilecust, "9876512345");
        screen.findViewById(R.id.rechbtnproceed).performClick();
        Dialog cancelled = waitForDialog(info, R.id.textViewmsg1);
        cancelled.findViewById(R.id.BTN_CANCEL1).performClick();
        // Cancelling must keep the fetched amount, so the second Proceed pays without a new fetch.
        assertEquals(amount, text(root, R.id.rechedtamount));
        screen.findViewById(R.id.rechbtnproceed).performClick();
        Dialog confirm = waitForDialog(cancelled, R.id.textViewmsg1);
        assertTrue(message(confirm), message(confirm).endsWith(" " + amount + " ****"));
        confirm.findViewById(R.id.BTN_OK1).performClick();
        Dialog reply = waitForDialog(confirm, R.id.textViewmsg1);
        assertEquals("Utility Bill Payment", text(reply.getWindow().getDecorView(), R.id.textViewtitle1));
        // The 0.001 delta absorbs floating-point error in the subtraction.
        assertEquals(before - Double.parseDouble(amount), serverBalance(AGENT, PIN), 0.001);
        return message(reply);
    }

    @Test
    public void electricityBillIsFoundByTheSearchListFetchedAndPaid() throws Exception {
        Activity screen = screen(R.id.btnelectricity);
        View root = screen.getWindow().getDecorView();
        // Two decimals in Locale.US give a '.' separator, the form the label is expected to show;
        // the test waits for the label instead of reading it once.
        String balance = String.format(java.util.Locale.US, "%.2f", serverBalance(AGENT, PIN));
        waitFor("the balance", () -> text(root, R.id.textuserbalance).equals(balance));

        screen.findViewById(R.id.rechbtnhghtariff).performClick();
        Dialog search = waitForDialog(null, R.id.ListView01);
        // The search is typed in lower case and must still leave exactly one row, shown in mixed
        // case, so the filter ignores case.
        type(search.getWindow().getDecorView(), R.id.EditText01, "ajmervidyut");
        ListView list = search.findViewById(R.id.ListView01);
        waitFor("the filtered list", () -> list.getAdapter().getCount() == 1);
        row(list, "AjmerVidyut").performClick();
        settle();
        // The spinner position chosen by the search row is passed on, so fetchAndPay re-selects
        // the same operator.
        int chosen = ((Spinner) screen.findViewById(R.id.rechspinoperator)).getSelectedItemPosition();
        assertTrue(fetchAndPay(screen, chosen, "1234567890", "Suresh Kumar", "540").startsWith("Bill Payment Successful\n"));
    }

    @Test
    public void adaniPaymentCarriesTheEnteredCycle() {
        Activity screen = screen(R.id.btnelectricity);
        View root = screen.getWindow().getDecorView();
        ((Spinner) screen.findViewById(R.id.rechspinoperator)).setSelection(1);
        settle();
        type(root, R.id.rechedtmobile, "1234567890");
        type(root, R.id.rechedtcycle, "07");
        type(root, R.id.rechedtname, "Suresh Kumar");
        type(root, R.id.rechedtmobilecust, "9876512345");
        type(root, R.id.rechedtamount, "100");
        screen.findViewById(R.id.rechbtnproceed).performClick();
        Dialog confirm = waitForDialog(null, R.id.textViewmsg1);
        // The confirmation carries the details as account-cycle-NA-name-customer mobile, with the
        // name's space turned into an underscore so the message stays one word per field.
        assertTrue(message(confirm), message(confirm).contains(" 1234567890-07-NA-Suresh_Kumar-9876512345 100 "));
    }

    @Test
    public void waterBillIsFetchedAndPaid() throws Exception {
        assertTrue(fetchAndPay(screen(R.id.btnwater), 1, "4455667788", "Amit Bansal", "320").contains("Account: 4455667788"));
    }

    @Test
    public void gasBillIsFetchedAndPaid() throws Exception {
        Activity gas = screen(R.id.btngas);
        waitFor("the balance", () -> text(gas.getWindow().getDecorView(), R.id.textuserbalance).length() > 0);
        // The balance label is compared as a number with a tolerance, so its decimal formatting
        // does not matter here.
        assertEquals(serverBalance(AGENT, PIN), Double.parseDouble(text(gas.getWindow().getDecorView(), R.id.textuserbalance)), 0.001);
        assertTrue(fetchAndPay(gas, 2, "9988776655", "Priya Singh", "780").contains("Operator: IGL"));
    }

    @Test
    public void fastagIsFetchedAndPaid() throws Exception {
        // FASTag sits at spinner position 4, and its reply uses its own prefix rather than the
        // bill one.
        assertTrue(fetchAndPay(screen(R.id.btnfastag), 4, "MH12AB1234", "Rohit Patil", "500").startsWith("FASTag Payment Successful\n"));
    }

    @Test
    public void emptyAccountOrAmountIsRefusedAndBackReturnsToTheMenu() {
        Activity screen = screen(R.id.btnwater);
        ((Spinner) screen.findViewById(R.id.rechspinoperator)).setSelection(1);
        settle();
        // No account is typed yet, so the info button must refuse with a toast.
        screen.findViewById(R.id.utbtncustinfo).performClick();
        assertEquals("Invalid Consumer/Acc No.", waitForToast());
        type(screen.getWindow().getDecorView(), R.id.rechedtmobile, "4455667788");
        // The account is now filled but the amount is empty, so Proceed must fail on the amount
        // check.
        screen.findViewById(R.id.rechbtnproceed).performClick();
        assertEquals("Invalid Amount.", waitForToast());

        screen.onBackPressed();
        // Back must start the utility menu explicitly; a plain finish would leave no started
        // Intent and this lookup would give null.
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(UtilityMenuActivity.class.getName(), back.getComponent().getClassName());
    }
}
