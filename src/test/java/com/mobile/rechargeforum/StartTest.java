/*
 * Checks that a touch-down on the splash screen starts the login activity, and that login shows
 * its version label. waitForStart gives the intent the splash started, and that intent is launched
 * to read the label.
 */
package com.mobile.rechargeforum;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestSupport {

    @Test
    public void splashLeadsToTheLoginScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent next = waitForStart(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = launch(next);
        assertEquals("Version: 1.0", text(login.getWindow().getDecorView(), R.id.txtVersion));
    }
}
