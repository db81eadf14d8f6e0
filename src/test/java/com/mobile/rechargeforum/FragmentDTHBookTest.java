/*
 * Tests the DTH booking screen opened from the hub menu. Its provider and scheme spinners load
 * from the server, and choosing a scheme fills the read-only amount and offer fields. The form is
 * then submitted after fill types the customer's details, and the reply dialog is checked against
 * the chosen scheme. A booking with an empty name is refused with a toast.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentDTHBookTest extends AppTestSupport {

    /**
     * Clicks the menu item directly through the activity shadow and settles the looper, then
     * returns the content frame that holds the booking fragment.
     */
    private View open() {
        MainActivity main = home("9000000011", "2222", "Retailer", "Arjun Recharge Shop");
        shadowOf(main).clickMenuItem(R.id.menu_dth_book);
        settle();
        return main.findViewById(R.id.content_frame);
    }

    /**
     * Types fixed customer details and leaves only the name to vary, so the refusal test can pass
     * an empty name.
     */
    private static void fill(View screen, String name) {
        type(screen, R.id.edtdthname, name);
        type(screen, R.id.edtdthmob, "9876501234");
        type(screen, R.id.edtdthaltmob, "9876505678");
        type(screen, R.id.edtdthaddress, "4 Lake View, Jaipur");
        type(screen, R.id.edtpincode, "302001");
    }

    @Test
    public void bookingIsSentWithTheChosenScheme() {
        View screen = open();
        Spinner providers = screen.findViewById(R.id.spindthprovider), schemes = screen.findViewById(R.id.spindthscheme);
        // Schemes load for the first provider, and a count of two means the load has finished.
        waitFor("the schemes", () -> schemes.getAdapter() != null && schemes.getAdapter().getCount() == 2);
        assertEquals(2, providers.getAdapter().getCount());
        // The second scheme carries an offer, so selecting it copies its price 1999 and its offer
        // name into the form.
        schemes.setSelection(1);
        settle();
        assertEquals("1999", text(screen, R.id.edtdthamount));
        assertEquals("Free installation", text(screen, R.id.edtdthoffername));

        fill(screen, "Kiran Rao");
        screen.findViewById(R.id.BTN_DTHreq).performClick();
        Dialog info = waitForDialog(null, R.id.textViewmsg1);
        assertTrue(text(info.getWindow().getDecorView(), R.id.textViewmsg1),
                text(info.getWindow().getDecorView(), R.id.textViewmsg1).matches(
                        "DTH booking accepted\\. Booking No\\. DB\\d+: Tata Sky Family Sports \\(Rs 1999\\) for Kiran Rao, 9876501234\\."));
    }

    @Test
    public void aSchemeWithoutOfferKeepsTheProvidersSchemes() {
        View screen = open();
        Spinner providers = screen.findViewById(R.id.spindthprovider), schemes = screen.findViewById(R.id.spindthscheme);
        waitFor("the schemes", () -> schemes.getAdapter() != null && schemes.getAdapter().getCount() == 2);
        // Switching to the second provider reloads the schemes; the new first scheme's price of
        // 1299 showing in the amount field marks the reload as done.
        providers.setSelection(1);
        waitFor("Dish TV's schemes", () -> text(screen, R.id.edtdthamount).equals("1299"));
        assertEquals(2, schemes.getAdapter().getCount());
        schemes.setSelection(1);
        settle();
        assertEquals("499", text(screen, R.id.edtdthamount));
        // This scheme has no offer, so the offer field ends up empty.
        assertEquals("", text(screen, R.id.edtdthoffername));
    }

    @Test
    public void emptyNameIsRefused() {
        View screen = open();
        fill(screen, "");
        screen.findViewById(R.id.BTN_DTHreq).performClick();
        // An empty name is reported as a toast, not as an error on the field.
        assertEquals("Invalid Name.", waitForToast());
    }
}
