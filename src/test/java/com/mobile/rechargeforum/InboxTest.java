/*
 * Tests that messages handed to the Firebase messaging service reach the inbox list, raise a
 * notification that leads through the splash screen, and that a new token is stored in
 * preferences. push builds a RemoteMessage from a Bundle and calls onMessageReceived directly on a
 * service built with Robolectric. inbox logs in and opens the message screen from the home menu,
 * and row renders one adapter row as text. The first test relies on stored messages showing up
 * across separate openings of the screen, so the order of its steps matters.
 */
package com.mobile.rechargeforum;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushed messages reach the inbox the way the push service delivers them. */
public class InboxTest extends AppTestSupport {

    /**
     * Each call builds a fresh service instance, so only what the service stores carries over
     * between pushes; every message has the same fixed sender.
     */
    private static void push(String title, String message) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("message", message);
        data.putString("sender", "TopupHub");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        settle();
    }

    /**
     * Logs in and opens the screen anew on each call, so each result is a new inbox list rather
     * than an earlier one.
     */
    private static ListView inbox() {
        MainActivity main = home("9000000011", "2222", "Retailer", "Arjun Recharge Shop");
        return openFromMenu(main, R.id.menu_inbox).findViewById(R.id.msg);
    }

    /**
     * Passing null as the convertView makes the adapter build a new row view, so the text reflects
     * the adapter's current data.
     */
    private static String row(ListView list, int i) {
        return describe(list.getAdapter().getView(i, null, list));
    }

    @Test
    public void pushedMessageIsKeptShownLiveAndClearedOnRequest() {
        ListView list = inbox();
        // An empty inbox still shows one placeholder row reading "No message", so getCount alone
        // cannot tell empty from one message.
        assertTrue(row(list, 0).contains("No message"));
        push("Offer", "Double commission on Jio today");
        // The push happened after this list was built, so a count of one real row shows the open
        // screen picked up the message.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(row(list, 0).contains("Double commission on Jio today"));

        // Reopening the inbox checks that the message was kept, not only held by the first screen.
        list = inbox();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(row(list, 0).contains("Offer"));

        // The list's context is the inbox activity itself, so its options menu can be driven for
        // the clear action.
        GCMmessageActivity activity = (GCMmessageActivity) list.getContext();
        shadowOf(activity).clickMenuItem(R.id.item7);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clearing takes effect only after the confirm dialog's positive button; then the open
        // list drops to zero rows and a newly opened inbox shows the placeholder again.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(row(inbox(), 0).contains("No message"));
    }

    @Test
    public void theNotificationOpensTheInboxThroughTheSplash() {
        // The notification's tap intent targets the splash screen, not the inbox. Started from
        // that intent, the splash goes on to the inbox with extra "from" set to "1".
        push("Notice", "Server maintenance at 2 AM");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Server maintenance at 2 AM", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), open.getComponent().getClassName());

        SplashScreen splash = launch(open);
        // A touch-down event is what moves the splash on; without it waitForStart would see no
        // started activity.
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent next = waitForStart(splash);
        assertEquals(GCMmessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("from"));
    }

    @Test
    public void aNewTokenIsKeptForTheLogin() {
        // The token is expected under "regId" in the "ah_firebase" preferences; the empty default
        // makes a missing write fail the assertion.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-123");
        assertEquals("token-123", RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).getString("regId", ""));
    }
}
