/*
 * Checks navigation around the home screen. The inbox, opened from the menu, answers Back by
 * starting MainActivity. Back from a menu fragment puts the shared recharge fragment back in the
 * content frame without finishing the activity. The first test writes the user straight into
 * default shared preferences instead of logging in, so MainActivity is built with a user already
 * present.
 */
package com.mobile.rechargeforum;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestSupport {

    @Test
    public void menuOpensTheInboxAndBackReturnsHome() {
        // Seeds the user details the home screen is built with, skipping the login screen; DEALER
        // and DEALER_PIN come from the support class.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userid", DEALER).putString("password", DEALER_PIN).putString("un_name", "Ramesh Telecom").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_inbox);
        Intent inboxIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(GCMmessageActivity.class.getName(), inboxIntent.getComponent().getClassName());

        GCMmessageActivity inbox = launch(inboxIntent);
        ListView list = inbox.findViewById(R.id.msg);
        // For this dealer the inbox list holds exactly one row.
        assertEquals(1, list.getAdapter().getCount());

        // Back is sent to onKeyDown as a key event, and the inbox must answer by starting
        // MainActivity.
        inbox.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromAMenuScreenReturnsToTheHomeScreen() {
        MainActivity main = home(DEALER, DEALER_PIN, "Dealer", "Ramesh Telecom");
        openFromMenu(main, R.id.menu_dth_book);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentDTHBook);
        main.onBackPressed();
        settle();
        // assertSame compares by identity, so the frame must hold the very instance in the static
        // MainActivity.fragmentrecharge, not merely another recharge fragment.
        assertSame(MainActivity.fragmentrecharge, main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertFalse(main.isFinishing());
    }
}
