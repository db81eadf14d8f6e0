/*
 * Robolectric tests that drive the AEPS agent screens as a signed-in retailer, from the hub's menu
 * entry to the server's replies. Each test starts from agents(), then clicks buttons in list rows
 * and dialogs and checks toast and dialog texts. A screen started by a click is taken from the
 * previous activity's next started intent and launched, so each step runs the real activity code.
 * The withdrawal tests also run the payment gateway activity and feed its result back to the
 * withdrawal screen.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.mobile.rechargeforum.ekoaeps.AepsDmtOnboard;
import com.mobile.rechargeforum.ekoaeps.AepsDmtValidate;
import com.mobile.rechargeforum.ekoaeps.AepsDmtWithdrawMoney;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import in.co.eko.ekopay.EkoPayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

/** AEPS agents, from the hub's menu, as user 9000000030. */
public class AepsTest extends AppTestSupport {

    private static AepsDmtValidate agents() {
        View screen = openFromMenu(home("9000000030", "7777", "Retailer", "Aadhaar Seva Kendra"), R.id.menu_aeps);
        // The list view's context is the activity that holds it, so the cast yields the screen
        // opened from the menu.
        return (AepsDmtValidate) screen.findViewById(R.id.ListViewlast).getContext();
    }

    /** The agent row that shows this mobile, once the list is loaded. */
    private static View agent(AepsDmtValidate screen, String mobile) {
        ListView list = screen.findViewById(R.id.ListViewlast);
        // Rows are matched on their rendered text, so the condition holds only once an adapter is
        // set and some row shows this mobile.
        waitFor("the agent " + mobile, () -> list.getAdapter() != null && rows(list).contains(mobile));
        return row(list, mobile);
    }

    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Each row is built without a recycled view and all their texts are joined, so a mobile in
        // any row is found.
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(describe(list.getAdapter().getView(i, null, list)));
        return sb.toString();
    }

    private static String validate(AepsDmtValidate screen, String mobile) {
        type(screen.getWindow().getDecorView(), R.id.dmtedtmobile, mobile);
        screen.findViewById(R.id.dmtbtnproceed).performClick();
        // Returns the toast the check raises after the proceed click.
        return waitForToast();
    }

    @Test
    public void newAgentIsValidatedWithItsOtp() throws Exception {
        AepsDmtValidate screen = agents();
        agent(screen, "8100000001");
        // Waits for a known agent first so the list has loaded, then expects a five-digit number
        // to be refused.
        assertEquals("Invalid Mobile Number", validate(screen, "81000"));

        // Uses a fresh ten-digit number each run: "81" plus the first eight digits of nanoTime.
        // For example, 123456789012345 gives "8112345678", so the agent is new to the server.
        String mobile = "81" + String.valueOf(System.nanoTime()).substring(0, 8);
        validate(screen, mobile);
        Dialog otp = waitForDialog(null, R.id.edtotp);
        String sent = lastSms(mobile);
        // The code starts at character 12 of the SMS text. A different code is typed on purpose:
        // "111111" if the sent code is "000000", otherwise "000000".
        type(otp.getWindow().getDecorView(), R.id.edtotp, sent.substring(12).equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.btnotpsend).performClick();
        // A wrong code leaves the agent unverified, and this toast reports it.
        waitFor("the refusal", () -> ("Invalid OTP. Agent " + mobile + " is not verified.").equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        validate(screen, mobile);
        Dialog again = waitForDialog(otp, R.id.edtotp);
        // Validating the same number again sends a new SMS; nextSms reads the one after the first
        // and its code is typed.
        type(again.getWindow().getDecorView(), R.id.edtotp, nextSms(mobile, sent).substring(12));
        again.findViewById(R.id.btnotpsend).performClick();
        waitFor("the verification", () -> ("Agent " + mobile + " verified.").equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Once the list shows the agent again, its row must show the verified status.
        waitFor("the verified agent", () -> describe(agent(screen, mobile)).contains("OTP Status: Verified"));
    }

    @Test
    public void agentIsOnboardedActivatedAndItsStatusChecked() {
        AepsDmtValidate screen = agents();
        agent(screen, "8100000003").findViewById(R.id.btnonboarduser).performClick();
        // AepsDmtOnboard sends its request as soon as it is created and shows the reply's Message
        // in the info dialog.
        AepsDmtOnboard onboard = launch(shadowOf(screen).getNextStartedActivity());
        Dialog info = waitForDialog(null, R.id.textViewmsg1);
        // The user code must be eight digits. The dialog text is passed as the assertion message,
        // so a mismatch shows it.
        assertTrue(message(info), message(info).matches("Agent 8100000003 onboarded\\. User code \\d{8}\\."));
        info.findViewById(R.id.BTN_OK1).performClick();
        // OK runs the onboard screen's onBackPressed, which starts AepsDmtValidate again; the rest
        // of the test uses that new list.
        AepsDmtValidate list = launch(shadowOf(onboard).getNextStartedActivity());

        View row = agent(list, "8100000003");
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnactiveservice).getVisibility());
        row.findViewById(R.id.btnactiveservice).performClick();
        Dialog activate = waitForDialog(info, R.id.txtaepsdeviceno);
        ((Spinner) activate.findViewById(R.id.spinmodel)).setSelection(1);
        type(activate.getWindow().getDecorView(), R.id.txtaepsdeviceno, "MFS100-778899");
        activate.findViewById(R.id.aepdactive).performClick();
        assertEquals("Activation requested for Mantra device MFS100-778899. Status: Pending.", waitForToast());

        // After the activation request, the row offers a status check. Clicking it reports the
        // activation, and the row then offers withdrawal.
        waitFor("the pending row", () -> agent(list, "8100000003").findViewById(R.id.btncheckstatus).getVisibility() == View.VISIBLE);
        agent(list, "8100000003").findViewById(R.id.btncheckstatus).performClick();
        waitFor("the activation", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("AEPS service activated"));
        waitFor("the activated row", () -> agent(list, "8100000003").findViewById(R.id.btnwithdrawmoney).getVisibility() == View.VISIBLE);
    }

    @Test
    public void settlementBankIsAddedListedAndPaidWithThePin() {
        AepsDmtValidate screen = agents();
        agent(screen, "8100000001").findViewById(R.id.btnaddbank).performClick();
        Dialog add = waitForDialog(null, R.id.edttxtaccno);
        Spinner banks = add.findViewById(R.id.spinbank);
        // The bank spinner fills from a request. Four entries are expected before the one at
        // position 1 is chosen.
        waitFor("the banks", () -> banks.getAdapter() != null && banks.getAdapter().getCount() == 4);
        banks.setSelection(1);
        settle();
        type(add.getWindow().getDecorView(), R.id.edttxtaccno, "12345678901");
        type(add.getWindow().getDecorView(), R.id.edttxtifscno, "SBIN0001234");
        add.findViewById(R.id.btnaddbank).performClick();
        assertEquals("Bank account 12345678901 of Rahul Verma added.", waitForToast());
        // The add dialog is closed by hand, and the bank-list dialog is then awaited with it
        // passed as the earlier dialog.
        add.dismiss();

        agent(screen, "8100000001").findViewById(R.id.btnshowbank).performClick();
        Dialog list = waitForDialog(add, R.id.ListViewbank);
        ListView accounts = list.findViewById(R.id.ListViewbank);
        // The transfer button in the row showing the new account opens the settlement dialog.
        row(accounts, "12345678901").findViewById(R.id.btntfrmoney).performClick();
        Dialog settle = waitForDialog(list, R.id.edttxtpinno);
        type(settle.getWindow().getDecorView(), R.id.edttxtamount, "1000");
        // A wrong PIN is refused first. The right one, 7777, is the signed-in user's PIN from
        // agents(). The amount 1000 is reported as Rs 1000.00.
        type(settle.getWindow().getDecorView(), R.id.edttxtpinno, "0000");
        settle.findViewById(R.id.btntfrmoney44).performClick();
        assertEquals("Invalid PIN.", waitForToast());
        type(settle.getWindow().getDecorView(), R.id.edttxtpinno, "7777");
        settle.findViewById(R.id.btntfrmoney44).performClick();
        waitFor("the settlement", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                .startsWith("Settlement of Rs 1000.00 to account 12345678901 by IMPS done."));
    }

    private static AepsDmtWithdrawMoney withdrawal() {
        AepsDmtValidate screen = agents();
        // Agent 8100000001 can already withdraw, so its button starts AepsDmtWithdrawMoney, which
        // is launched and returned.
        agent(screen, "8100000001").findViewById(R.id.btnwithdrawmoney).performClick();
        return launch(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void withdrawalThroughTheGatewayIsReported() {
        AepsDmtWithdrawMoney withdraw = withdrawal();
        // The withdrawal screen starts the gateway for a result and passes the agent's code as the
        // "user_code" extra.
        ShadowActivity.IntentForResult gateway = waitForStartForResult(withdraw, EkoPayActivity.class.getName());
        assertEquals("20000101", gateway.intent.getStringExtra("user_code"));

        // The gateway is built from that same intent and its fields are found by tag. Its result
        // code and intent are then handed back to the withdrawal screen as though the gateway had
        // finished.
        EkoPayActivity pay = Robolectric.buildActivity(EkoPayActivity.class, gateway.intent).setup().get();
        ((EditText) pay.getWindow().getDecorView().findViewWithTag("amount")).setText("500");
        pay.getWindow().getDecorView().findViewWithTag("withdraw").performClick();
        shadowOf(withdraw).callOnActivityResult(gateway.requestCode, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        Dialog info = waitForDialog(null, R.id.textViewmsg1);
        // The dialog must report the amount with two decimals, a numeric transaction id, and the
        // resulting AEPS balance.
        assertTrue(message(info), message(info).matches("Cash withdrawal of Rs 500\\.00 done, Txn \\d+\\. AEPS balance Rs [\\d.]+\\."));
    }

    @Test
    public void backFromTheGatewayShowsTheCodesMessage() {
        AepsDmtWithdrawMoney withdraw = withdrawal();
        ShadowActivity.IntentForResult gateway = waitForStartForResult(withdraw, EkoPayActivity.class.getName());
        EkoPayActivity pay = Robolectric.buildActivity(EkoPayActivity.class, gateway.intent).setup().get();
        // Leaving the gateway with back and no transaction still produces a result, whose message
        // the withdrawal screen shows word for word.
        pay.onBackPressed();
        shadowOf(withdraw).callOnActivityResult(gateway.requestCode, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("user pressed back without transaction", message(waitForDialog(null, R.id.textViewmsg1)));
    }
}
