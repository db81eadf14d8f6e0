/*
 * Opens each report screen from the home menu and checks the rows its list adapter renders, as
 * text, for chosen accounts. report logs in, opens a menu item and waits until the list has an
 * adapter with at least one row, so callers can assert counts directly. An account with no credit
 * entries gets an info dialog instead of a list. A statement range with no entries gets a toast.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The report screens, opened from the hub's menu. */
public class ReportsTest extends AppTestSupport {

    /**
     * The tests expect this retailer to have one credit, one debit, four commission and one refund
     * row.
     */
    private static final String RETAILER = "9000000011", PIN = "2222";

    private static ListView report(String mobile, String pin, int item) {
        View screen = openFromMenu(home(mobile, pin, "Retailer", "Arjun Recharge Shop"), item);
        ListView list = screen.findViewById(R.id.ListViewCrDr);
        // The wait passes only when there is an adapter and it has at least one row.
        waitFor("the report", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static String row(ListView list, int i) {
        return describe(list.getAdapter().getView(i, null, list));
    }

    @Test
    public void creditAndDebitReportsListTheUsersEntries() {
        ListView credit = report(RETAILER, PIN, R.id.menu_credit_report);
        assertEquals(1, credit.getAdapter().getCount());
        String row = row(credit, 0);
        // A row carries the type with its mode in brackets, the amount with two decimals, the
        // other party's name and a day-month-year time; the row text is the assertion message.
        assertTrue(row, row.contains("Transfer (Cash)") && row.contains("2000.00") && row.contains("DebitUserName : Kavita Distributors")
                && row.contains("05-12-2026 11:00:00"));

        ListView debit = report(RETAILER, PIN, R.id.menu_debit_report);
        assertEquals(1, debit.getAdapter().getCount());
        assertTrue(row(debit, 0).contains("Revert (Wallet)"));
    }

    @Test
    public void commissionAndRefundReportsListTheirRows() {
        ListView commission = report(RETAILER, PIN, R.id.menu_commission);
        // Exactly four commission rows; row 1 is checked for an operator name.
        assertEquals(4, commission.getAdapter().getCount());
        assertTrue(row(commission, 1).contains("Vodafone"));

        ListView refund = report(RETAILER, PIN, R.id.menu_refund_report);
        assertEquals(1, refund.getAdapter().getCount());
        // The refund row's lines are separated by newlines, and the row ends with one.
        assertTrue(row(refund, 0), row(refund, 0).contains("Jio - 9877777777 - Rs.239.00 - REFUND\nRechargeId : 1004")
                && row(refund, 0).endsWith("Reason : Operator down, amount refunded\n"));
    }

    @Test
    public void anEmptyReportSaysItIsNotAvailable() {
        openFromMenu(home("9000000002", "2345", "Retailer", "Suresh Mobile Point"), R.id.menu_credit_report);
        // This retailer has no credit entries, so the screen shows an info dialog, whose text
        // message reads.
        assertEquals("Credit Report not available.", message(waitForDialog(null, R.id.textViewmsg1)));
    }

    @Test
    public void fosStatementListsTheEntriesBetweenTheDates() {
        View screen = openFromMenu(home("9000000003", "3456", "FOS", "Mahesh Field Agent"), R.id.menu_fos_statement);
        // Dates are typed in year-month-day form, and this range holds exactly one entry.
        type(screen, R.id.edtStartDT, "2026-12-01");
        type(screen, R.id.edtEndDT, "2026-12-10");
        screen.findViewById(R.id.btnSubmit).performClick();
        ListView list = screen.findViewById(R.id.lazyList);
        // The wait needs only an adapter, because the next line checks that the count is exactly
        // one.
        waitFor("the statement", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(row(list, 0).contains("Field collection float"));

        type(screen, R.id.edtStartDT, "2026-11-01");
        type(screen, R.id.edtEndDT, "2026-11-30");
        screen.findViewById(R.id.btnSubmit).performClick();
        // A range with no entries gives a toast, polled through ShadowToast.
        waitFor("the empty statement", () -> "No Data Found between Selected Dates..!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }
}
