package com.mobile.rechargeforum;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Plays the device for the tests: the stub server, ANDROID_ID, granted permissions, waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /** A device the seed data has verified for every user. */
    public static final String KNOWN_DEVICE = "device-0001";
    public static final String DEALER = "9000000001", DEALER_PIN = "1234";

    @BeforeClass
    public static void waitForServer() throws Exception {
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", 443), 500);
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw new AssertionError("stub server not up: " + e);
                Thread.sleep(250);
            }
        }
    }

    @Before
    public void setUpDevice() {
        setDevice(KNOWN_DEVICE);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A device creates the manifest's providers when the app starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "com.mobile.rechargeforum.firebaseinitprovider");
    }

    protected static void setDevice(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
    }

    /**
     * Runs what is due on the main looper one task at a time, laying out every window before each
     * as a device's frames would (a spinner's selection must not run before its layout).
     */
    protected static void settle() {
        org.robolectric.shadows.ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
        do {
            for (View v : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
                if (v.isLayoutRequested() && v.getWidth() > 0) {
                    v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
                    v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                }
            }
            if (looper.isIdle()) return;
            looper.runOneTask();
        } while (true);
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            settle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for a toast and gives its text. */
    protected static String waitForToast() {
        waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a new dialog, not a progress one, that shows the view with this id (the newest such, other than previous). */
    protected static android.app.Dialog waitForDialog(android.app.Dialog previous, int viewId) {
        android.app.Dialog[] found = new android.app.Dialog[1];
        waitFor("a dialog", () -> {
            List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                android.app.Dialog d = shown.get(i);
                if (d != previous && d.isShowing() && !(d instanceof android.app.ProgressDialog) && d.findViewById(viewId) != null) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Clicks with the network down (every connection goes to a port that refuses it) and waits for the dialog that follows. */
    protected static android.app.Dialog clickWithoutNetwork(View button, android.app.Dialog previous, int viewId) {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        try {
            button.performClick();
            return waitForDialog(previous, viewId);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** Waits until the activity starts another one and gives its intent. */
    protected static Intent waitForStart(Activity from) {
        Intent[] next = new Intent[1];
        waitFor("an activity start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Waits until an activity is started for a result with an intent that names this class (or
     * has this action), passing over any other such start still on record.
     */
    protected static org.robolectric.shadows.ShadowActivity.IntentForResult waitForStartForResult(Activity from, String classOrAction) {
        org.robolectric.shadows.ShadowActivity.IntentForResult[] found = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        waitFor("a start for a result of " + classOrAction, () -> {
            for (org.robolectric.shadows.ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                Intent i = next.intent;
                if (classOrAction.equals(i.getAction()) || i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        settle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs the user in as LoginActivity leaves it (prefs) and opens the home hub. */
    protected static MainActivity home(String mobile, String pin, String type, String name) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("userid", mobile).putString("password", pin).putString("ut_type", type)
                .putString("un_name", name).putString("ub_balance", "0").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Opens a screen from the hub's menu: a fragment in the hub, or the activity the item starts. */
    protected static View openFromMenu(MainActivity main, int item) {
        shadowOf(main).clickMenuItem(item);
        settle();
        Intent started = shadowOf(main).getNextStartedActivity();
        return started == null ? main.findViewById(R.id.content_frame) : launch(started).getWindow().getDecorView();
    }

    /** The text of the dialog's message view. */
    protected static String message(android.app.Dialog dialog) {
        return text(dialog.getWindow().getDecorView(), R.id.textViewmsg1);
    }

    /** The list's row that shows this text, as its adapter binds it. */
    protected static View row(android.widget.ListView list, String text) {
        android.widget.ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (describe(row).contains(text)) return row;
        }
        throw new AssertionError("no row shows " + text + " in:\n" + describe(list));
    }

    /** Clicks the list row that shows this text, through the row's own listener or the list's. */
    protected static void clickRow(android.widget.ListView list, String text) {
        View row = row(list, text);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (describe(list.getAdapter().getView(i, null, list)).contains(text)) list.performItemClick(row, i, list.getAdapter().getItemId(i));
            }
        }
        settle();
    }

    /** The user's balance as the stub server holds it. */
    protected static double serverBalance(String mobile, String pin) throws Exception {
        String reply = CustomHttpClient.executeHttpGet("https://topuphub.example/ReCharge/APIs.aspx?Mob=" + mobile
                + "&message=Bal+" + pin + "&source=ANDROID");
        return Double.parseDouble(reply.replace("Your Balance is Rs", "").trim());
    }

    /** The last text the stub server sent to this mobile (its stand-in for SMS). */
    protected static String lastSms(String mobile) throws Exception {
        Path log = Paths.get(System.getProperty("stub.sms"));
        List<String> lines = Files.exists(log) ? Files.readAllLines(log) : List.of();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith(mobile + "\t")) return lines.get(i).substring(mobile.length() + 1);
        }
        return "";
    }

    /** Waits for a text to this mobile other than the one given, and gives it. */
    protected static String nextSms(String mobile, String previous) {
        String[] text = new String[1];
        waitFor("a text to " + mobile, () -> {
            try {
                return !(text[0] = lastSms(mobile)).equals(previous);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return text[0];
    }

    /** Every text a screen shows, one view a line. */
    public static String describe(View view) {
        StringBuilder sb = new StringBuilder();
        describe(view, sb);
        return sb.toString();
    }

    private static void describe(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            String hint = t.getHint() == null ? "" : t.getHint().toString();
            sb.append(view.getClass().getSimpleName()).append(": ")
                    .append(t.getText().length() > 0 ? t.getText() : hint.isEmpty() ? "" : "(" + hint + ")").append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
