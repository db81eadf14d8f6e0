package com.mobile.rechargeforum;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a device would (not a test: the normal test run leaves it out):
 * the manifest's launcher activity, the splash, then prints what the login screen shows.
 * Run: mvn test -Dtest=AppStart
 */
public class AppStart extends AppTestSupport {

    @Test
    public void start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = launch(launcher);
        System.out.println("== " + splash.getClass().getSimpleName() + " shows:\n" + describe(splash.getWindow().getDecorView()));
        Activity next = launch(waitForStart(splash));
        System.out.println("== " + next.getClass().getSimpleName() + " shows:\n" + describe(next.getWindow().getDecorView()));
    }
}
