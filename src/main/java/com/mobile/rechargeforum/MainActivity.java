/*
 * On creation it copies stored credentials from the default shared preferences into Apputils and
 * shows the saved user name and type. After that, each menu choice goes either to show, which
 * swaps a fragment into content_frame after clearing the back stack, or to a separate activity.
 * Back presses return to the recharge fragment unless Apputils.pagepos is 90. The activity and
 * three fragments are also published through static fields.
 */
package com.mobile.rechargeforum;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mobile.rechargeforum.ekoaeps.AepsDmtValidate;
import com.mobile.rechargeforum.ekodmr.EKO_FragmentDMTValidateGo;
import com.mobile.rechargeforum.fragment.utilityfragment.New_UtilityFragment;
import com.mobile.rechargeforum.iciciloadmoney.ICICIActivity;

/** The home hub: the user's name and type, and the menu to each screen. */
public class MainActivity extends AppCompatActivity {

    /**
     * A static reference to the last created instance, reassigned in each onCreate.
     */
    public static Context contMain;
    /**
     * Created afresh in each onCreate; of the three, only fragmentrecharge is shown here, and it
     * is the one the home item and the back button return to.
     */
    public static Fragment fragmentrecharge, fragmentdmtbenflist, fragmentdmtregistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        contMain = this;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The current Apputils value is the fallback, so a missing preference leaves it unchanged
        // rather than clearing it.
        Apputils.RECHARGE_REQUEST_MOBILENO = prefs.getString("userid", Apputils.RECHARGE_REQUEST_MOBILENO);
        Apputils.RECHARGE_REQUEST_PIN = prefs.getString("password", Apputils.RECHARGE_REQUEST_PIN);
        ((TextView) findViewById(R.id.txtusername)).setText(prefs.getString("un_name", ""));
        ((TextView) findViewById(R.id.txtusertype)).setText(prefs.getString("ut_type", ""));

        fragmentrecharge = new FragmentPayment();
        fragmentdmtbenflist = new FragmentDMTBenifiList();
        fragmentdmtregistration = new FragmentDMTRegistration();
        show(fragmentrecharge);
    }

    /** Shows the fragment in content_frame, closing the utility hub that may lie over it in container. */
    private void show(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // Popping with a null name and INCLUSIVE empties the whole back stack at once, so no
        // earlier screen is left to return to.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = fm.beginTransaction().replace(R.id.content_frame, fragment);
        // The utility hub is added to container by the menu without going through show, so it
        // would stay on top of the new screen unless it is removed in this same transaction.
        Fragment hub = fm.findFragmentById(R.id.container);
        if (hub != null) ft.remove(hub);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // Only a pagepos of 90 passes the press to the system; any other value reopens the
        // recharge fragment, even when it is already showing.
        if (Apputils.pagepos != 90) {
            show(fragmentrecharge);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items that show a fragment build a new instance each time, except home, which reuses
        // fragmentrecharge; items that start an activity leave the fragment stack as it is.
        switch (item.getItemId()) {
            case R.id.menu_home:
                show(fragmentrecharge);
                return true;
            case R.id.menu_plans:
                show(new FragmentMplanextra());
                return true;
            case R.id.menu_dth_heavy:
                show(new FragmentMplandthheavy());
                return true;
            case R.id.menu_dth_book:
                show(new FragmentDTHBook());
                return true;
            case R.id.menu_dmt:
                show(new FragmentDMTValidate());
                return true;
            case R.id.menu_eko_dmt:
                startActivity(new Intent(this, EKO_FragmentDMTValidateGo.class));
                return true;
            case R.id.menu_dmt_add_beneficiary:
                show(new FragmentDMTAddBenificery());
                return true;
            case R.id.menu_icici:
                startActivity(new Intent(this, ICICIActivity.class));
                return true;
            case R.id.menu_aeps:
                startActivity(new Intent(this, AepsDmtValidate.class));
                return true;
            case R.id.menu_utility_hub:
                // Replaces whatever is in container but leaves content_frame and the back stack
                // untouched; the next call to show removes it.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new New_UtilityFragment()).commit();
                return true;
            case R.id.menu_utility:
                startActivity(new Intent(this, UtilityMenuActivity.class));
                return true;
            case R.id.menu_transactions:
                show(new FragmentCrDrList());
                return true;
            case R.id.menu_fos_transfer:
                show(new FragmentPaymentFOS());
                return true;
            case R.id.menu_payment_request:
                show(new FragmentPaymentReq());
                return true;
            case R.id.menu_create_user:
                show(new FragmentCrtUser());
                return true;
            case R.id.menu_credit_report:
                startActivity(new Intent(this, CreditReportsActivity.class));
                return true;
            case R.id.menu_debit_report:
                startActivity(new Intent(this, DebitReportsActivity.class));
                return true;
            case R.id.menu_commission:
                startActivity(new Intent(this, CommissionReportsActivity.class));
                return true;
            case R.id.menu_refund_report:
                startActivity(new Intent(this, RefundReportsActivity.class));
                return true;
            case R.id.menu_fos_statement:
                startActivity(new Intent(this, FOSstatementsActivity.class));
                return true;
            case R.id.menu_bank:
                show(new FragmentBank());
                return true;
            case R.id.menu_balance_code:
                show(new FragmentBalancecode());
                return true;
            case R.id.menu_profile:
                startActivity(new Intent(this, MyProfile.class));
                return true;
            case R.id.menu_google_play:
                startActivity(new Intent(this, GoogleplayActivity.class));
                return true;
            case R.id.menu_inbox:
                // For launches from this menu, the "noti" extra is set to "no".
                startActivity(new Intent(this, GCMmessageActivity.class).putExtra("noti", "no"));
                return true;
            default:
                // Unhandled ids fall to the superclass, which returns false for items it does not
                // know.
                return super.onOptionsItemSelected(item);
        }
    }
}
