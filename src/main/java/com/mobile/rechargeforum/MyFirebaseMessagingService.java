/*
 * Receives Firebase Cloud Messaging callbacks and keeps two kinds of state. A refreshed
 * registration token goes into the private "ah_firebase" preferences under "regId". Each incoming
 * message goes through four steps in a fixed order. Its title and text are taken from the data
 * payload, with the notification payload as fallback. It is written to SQLite through
 * GcmMessageDataSource, handed as an intent with title, message and sender to
 * CommonUtilities.displayMessage, and then posted as a system notification whose tap opens
 * SplashScreen.
 */
package com.mobile.rechargeforum;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mobile.rechargeforum.sqlite.GcmMessageDataSource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** Push messages: the token for LoginActivity, each message into the inbox's store, its live list and a notification. */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String CHANNEL = "messages";

    @Override
    public void onNewToken(String token) {
        // Mode 0 is MODE_PRIVATE, and apply writes in the background, so storing the token does
        // not block the service.
        getSharedPreferences("ah_firebase", 0).edit().putString("regId", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Data keys take priority. A data title "A" with a notification title "B" gives "A".
        // Notification fields only fill a title or message that the data payload lacks.
        String title = data.get("title"), message = data.get("message");
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            if (title == null) title = notification.getTitle();
            if (message == null) message = notification.getBody();
        }
        // containsKey is used rather than a null check, so a "sender" key that is present keeps
        // its value even if that value is null. Without the key, the sender is the message's from
        // field, for example the sender id or topic.
        String sender = data.containsKey("sender") ? data.get("sender") : remoteMessage.getFrom();

        FcmMessage fcmMessage = new FcmMessage();
        // Only the title is defaulted to an empty string before storage; message and sender may be
        // stored as null.
        fcmMessage.setTitle(title == null ? "" : title);
        fcmMessage.setMessage(message);
        fcmMessage.setSender(sender);
        // The receive time is stamped as zero-padded text, so GcmMessageDataSource can sort by it
        // and compare against it as strings in time order.
        fcmMessage.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        GcmMessageDataSource dataSource = new GcmMessageDataSource(this);
        // open must come before insert, because insert writes through the database that open
        // assigns.
        dataSource.open();
        dataSource.insert(fcmMessage);

        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("sender", sender);
        CommonUtilities.displayMessage(this, intent);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0 (API 26). Creating a channel with an
        // existing id does not reset the user's settings for it, so doing this on every message is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // CLEAR_TOP together with NEW_TASK brings an existing SplashScreen to the top of its task
        // instead of stacking a new copy, and the screen receives the extra "from" as "1".
        Intent open = new Intent(this, SplashScreen.class).putExtra("from", "1")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced by the latest. FLAG_IMMUTABLE is required when targeting
        // Android 12 and later.
        PendingIntent pending = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The notification id is the current time in milliseconds cast to int, which keeps only
        // the low 32 bits. Messages arriving in different milliseconds therefore get separate
        // notifications instead of replacing each other.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.smallicon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build());
    }
}
