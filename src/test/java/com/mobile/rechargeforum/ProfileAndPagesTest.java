/*
 * Covers the profile screen, buying a code on the googlePlay screen, and the news text on the bank
 * and balance-code pages. profile opens the profile screen and returns once its city field is
 * non-empty. The edit dialog then saves, and the same screen is polled until it shows the new
 * values. The purchase test reads the code from a SweetAlertDialog, then binds the first row of
 * the history RecyclerView by hand to drive its copy and share actions.
 */
package com.mobile.rechargeforum;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile, Google Play codes, and the bank and balance-code pages. */
public class ProfileAndPagesTest extends AppTestSupport {

    private static View profile() {
        View screen = openFromMenu(home("9000000011", "2222", "Retailer", "Arjun Recharge Shop"), R.id.menu_profile);
        waitFor("the profile", () -> text(screen, R.id.textcity).length() > 0);
        return screen;
    }

    @Test
    public void profileShowsAndSavesTheStoredProfile() {
        View screen = profile();
        // The shown fields come from the profile stored for this retailer.
        assertEquals("arjun_RFR", text(screen, R.id.textusername));
        assertEquals("Rajasthan", text(screen, R.id.textstate));
        assertEquals("Jaipur", text(screen, R.id.textcity));

        screen.findViewById(R.id.btncmnmenuabt).performClick();
        Dialog edit = waitForDialog(null, R.id.btnprofilesave);
        type(edit.getWindow().getDecorView(), R.id.edtfirstname, "Arjun Singh");
        ((Spinner) edit.findViewById(R.id.spinstate)).setSelection(0);
        settle();
        waitFor("Delhi's cities", () -> ((Spinner) edit.findViewById(R.id.spincity)).getAdapter().getCount() == 1);
        edit.findViewById(R.id.btnprofilesave).performClick();
        assertEquals("Profile updated successfully.\n", waitForToast());
        // First name and city are polled together after the toast, so the test does not depend on
        // when the screen refreshes.
        waitFor("the new profile", () -> text(screen, R.id.textfirstname).equals("Arjun Singh") && text(screen, R.id.textcity).equals("New Delhi"));
        assertEquals("Delhi", text(screen, R.id.textstate));
    }

    @Test
    public void profileWithAShortAadhaarIsNotSaved() {
        View screen = profile();
        screen.findViewById(R.id.btncmnmenuabt).performClick();
        Dialog edit = waitForDialog(null, R.id.btnprofilesave);
        // A four-digit ID number is refused with a toast; only the toast is checked.
        type(edit.getWindow().getDecorView(), R.id.edtaadhaarno, "1234");
        edit.findViewById(R.id.btnprofilesave).performClick();
        assertEquals("Invalid Aadhaar No.", waitForToast());
    }

    private static View googlePlay(String amount) {
        View screen = openFromMenu(home("9000000012", "3333", "Retailer", "Meena Mobiles"), R.id.menu_google_play);
        type(screen, R.id.input_prepaidnumber, "9876543210");
        type(screen, R.id.input_amount, amount);
        screen.findViewById(R.id.recharge).performClick();
        return screen;
    }

    @Test
    public void boughtGooglePlayCodeIsShownListedCopiedAndShared() {
        View screen = googlePlay("100");
        // The code dialog is a SweetAlertDialog, so the wait checks the latest dialog's type
        // rather than a view id.
        waitFor("the code", () -> ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog);
        Dialog shown = ShadowDialog.getLatestDialog();
        String code = ((TextView) shown.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
        // The code must be "GP" followed by 16 digits. The code itself is the assertion message,
        // so a mismatch shows what arrived.
        assertTrue(code, code.matches("GP\\d{16}"));

        RecyclerView history = screen.findViewById(R.id.lvTransactionList);
        waitFor("the history", () -> history.getAdapter() != null && history.getAdapter().getItemCount() > 0);
        // Creating and binding row 0 by hand gives a real row view whose click handlers can be
        // called directly.
        RecyclerView.ViewHolder row = history.getAdapter().createViewHolder(history, history.getAdapter().getItemViewType(0));
        history.getAdapter().bindViewHolder(row, 0);
        assertEquals(code, text(row.itemView, R.id.tvNumber));

        // Tapping the number copies it, and the clipboard's first item must equal the code
        // exactly.
        row.itemView.findViewById(R.id.tvNumber).performClick();
        assertEquals("Copied Code", waitForToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.itemView.findViewById(R.id.ivshare).performClick();
        // Share may start a chooser that wraps the send intent, or the send intent itself.
        // EXTRA_INTENT is unwrapped only in the chooser case, so either form passes.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent sent = Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(code));
    }

    @Test
    public void googlePlayAmountUnder10IsRefused() {
        googlePlay("5");
        // The expected text has two spaces after "between", which exact equality needs.
        assertEquals("Enter amount between  Rs 10 to 5000.", waitForToast());
    }

    @Test
    public void bankAndBalanceCodePagesShowTheNews() {
        MainActivity main = home("9000000011", "2222", "Retailer", "Arjun Recharge Shop");
        // The home news is waited for first, so the bank and balance-code pages are compared once
        // the news text is present.
        waitFor("the news", () -> text(main.findViewById(R.id.content_frame), R.id.textnews).startsWith("Welcome to TopupHub."));
        assertTrue(text(openFromMenu(main, R.id.menu_bank), R.id.textnews).startsWith("Welcome to TopupHub."));
        assertTrue(text(openFromMenu(main, R.id.menu_balance_code), R.id.textnews).startsWith("Welcome to TopupHub."));
    }
}
