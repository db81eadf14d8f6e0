/*
 * Shows the splash layout for up to three seconds, then finishes and opens the next screen. A
 * touch ends the wait early through a flag that the polling thread shares with onTouchEvent.
 */
package com.mobile.rechargeforum;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;

public class SplashScreen extends Activity {
	/**
	 * Volatile because the UI thread clears it while the splash thread polls it.
	 */
	protected volatile boolean _active = true;
	protected int _splashTime = 3000;
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		
		if (Build.VERSION.SDK_INT > 9) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}

		// Wait out the splash time (a touch ends it early), then open the next screen.
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				int waited = 0;
				try {
					// With 3000 ms this means at most 30 sleeps; once the flag is cleared, the
					// wait ends within one 100 ms step.
					while (_active && (waited < _splashTime)) {
						sleep(100);
						if (_active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					finish();
					try{
						Log.e("TAG" ,String.valueOf(getIntent().getStringExtra("from")));
						// A from value of 1 opens GCMmessageActivity with the same extra. A
						// missing extra throws here, and the catch opens LoginActivity, just as
						// any other value does.
						if(getIntent().getStringExtra("from").equals("1")){
							Intent i = new Intent(SplashScreen.this, GCMmessageActivity.class);
							i.putExtra("from","1");
							startActivity(i);
						}else
						{
							Intent i = new Intent(SplashScreen.this, LoginActivity.class);
							startActivity(i);
						}
					} catch(Exception e){
						Intent i = new Intent(SplashScreen.this, LoginActivity.class);
						startActivity(i);
					}
				}
			}
		};
		splashTread.start();
	}
			
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		return true;
	}

}
