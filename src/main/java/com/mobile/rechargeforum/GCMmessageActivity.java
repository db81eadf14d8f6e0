/*
 * Shows an inbox of pushed messages kept in a local SQLite data source, deleting entries older
 * than 30 days and loading up to 1000 stored ones each time the screen is created. New messages
 * arrive through a static broadcast receiver for the DISPLAY_MESSAGE action, which calls the
 * static addNotification to put each one at the front of a static list that backs the adapter. The
 * "from" extra and the "noti" extra read in onNewIntent decide where Back leads: to the login
 * screen, to the main screen, or out to the background. An options menu, also opened by a button,
 * clears the whole inbox after the user confirms.
 */
package com.mobile.rechargeforum;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.mobile.rechargeforum.sqlite.GcmMessageDataSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class GCMmessageActivity extends Activity
	{
		/**
		 * These are static so that the static receiver and addNotification can reach the list and
		 * adapter without an activity reference.
		 */
		static ListView listmsg;
		public static LazyAdapter adaptermsg;
		static LinkedList<FcmMessage> notificationListmsg = new LinkedList<FcmMessage>();
	
		/**
		 * One formatter makes both the stored message timestamps and the delete cutoff, so both
		 * strings share the "yyyy-MM-dd HH:mm:ss" pattern.
		 */
		private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		GcmMessageDataSource gcmMessageDataSource;

		/** userid from pref */
		private String mobNo, userName;
		/**
		 * Age limit in days for the cleanup in onCreate.
		 */
		private int olderDeleteDays = 30;	
		Button btnAboutMenu;
		@SuppressLint("InlinedApi")
		@SuppressWarnings("deprecation")
		@Override
		public void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				setContentView(R.layout.gcmlist);

				if(Build.VERSION.SDK_INT>9)
					{
						// permitAll lifts every thread-policy check, so disk or network work on
						// the main thread is not flagged by StrictMode.
						StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
						StrictMode.setThreadPolicy(policy);
					}
				/******* check from notification **********/
				try {
					// getStringExtra gives null when the extra is absent, so from can be null
					// here, and onKeyDown handles the null case on its own.
					from = getIntent().getStringExtra("from");
				}catch (Exception e)
				{
					from = "0";
				}
				listmsg = (ListView) findViewById(R.id.msg);
				btnAboutMenu = (Button) findViewById(R.id.btnAboutMenu);
				
				/***** sql *****/
				gcmMessageDataSource = new GcmMessageDataSource(this);
				gcmMessageDataSource.open();
				//delete older messages deleteDays before
				Calendar calendar = Calendar.getInstance();
				// Example: if it is 31 March 10:00, the cutoff becomes 1 March 10:00.
				calendar.add(Calendar.DAY_OF_MONTH, -olderDeleteDays);
				String deleteDateTime = simpleDateFormat.format(calendar.getTime());
				gcmMessageDataSource.delete(deleteDateTime);
				//get all messages from database
								
				List<FcmMessage> notiDataArray = gcmMessageDataSource.get("1000");				
				// The list is static and outlives earlier instances, so it is cleared before
				// refilling; without this, reopening the screen would show duplicates.
				notificationListmsg.clear();
				notificationListmsg.addAll(notiDataArray);

				Log.e("TAG", "notificationListmsg "+ notificationListmsg.size());
				adaptermsg = new LazyAdapter(this, notificationListmsg, "M");

				listmsg.setAdapter(adaptermsg);
				adaptermsg.notifyDataSetChanged();

				IntentFilter displayMessageFilter = new IntentFilter("com.mobile.rechargeforum.DISPLAY_MESSAGE");
				// From API 33 a receiver can be registered as not exported, so only broadcasts
				// from this app reach it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
					{
						registerReceiver(mHandleMessageReceiver, displayMessageFilter, Context.RECEIVER_NOT_EXPORTED);
					}
				else
					{
						registerReceiver(mHandleMessageReceiver, displayMessageFilter);
					}
				
				SharedPreferences sharedPrefs =  PreferenceManager.getDefaultSharedPreferences(this);
				/** userid from pref */
				userName =  sharedPrefs.getString("userid", "Unknown");
				mobNo = sharedPrefs.getString("userid", "");	      
				// Resets the back-navigation flag, then runs the launch intent through onNewIntent
				// so that the same "noti" handling applies at creation. This must come after the
				// adapter is set, because the "gcm" case calls notifyDataSetChanged on it.
				loginst1 = 0;
				onNewIntent(getIntent());
				
				btnAboutMenu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The button opens the same menu that onCreateOptionsMenu inflates.
						GCMmessageActivity.this.openOptionsMenu();
					}
				});
			}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.clear_inbox, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.item7:
				clearInbox();
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
		}
		private void clearInbox()
		{
			AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
	
			alert1.setTitle("Clear Message!!!");
			alert1.setMessage("Are you sure want to clear all Messages?.");
	
			alert1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Empties both the in-memory list and the stored table, then refreshes, so the
					// screen and the database stay in step.
					notificationListmsg.clear();
					gcmMessageDataSource.clear();
					adaptermsg.notifyDataSetChanged();
					dialog.dismiss();
				}
	
			});
	
			alert1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
	
			alert1.show();
		}
		@Override
		protected void onDestroy()
			{
				super.onDestroy();
				if (mRegisterTask != null) {
					mRegisterTask.cancel(true);
				}
				loginst1 = 0;
				// Each onCreate registers the same static receiver, so it is unregistered here to
				// pair with that call.
				unregisterReceiver(mHandleMessageReceiver);
				if (gcmMessageDataSource != null) {
					gcmMessageDataSource.close();
				}
			}

		private String from = "0";
		static AsyncTask<Void, Void, Void> mRegisterTask;
		/**
		 * Reads message, sender and title from the broadcast extras and holds a wake lock while
		 * the entry is added to the list.
		 */
		static final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
				{
					System.out.println("broadcast receiver");
					String message = intent.getExtras().getString("message");
					String sender = intent.getExtras().getString("sender");
					String message_title_gcm = intent.getExtras().getString("title");
					
					ServerUtilities.acquireWakeLock(context);
					addNotification(message_title_gcm, message, sender,"broadcast receiver");
					ServerUtilities.releaseWakeLock();
				}
		};

		
		/**
		 * Set to 1 only when the intent carries noti "no"; then Back opens MainActivity instead of
		 * sending the task to the background.
		 */
		private int loginst1 = 0;
		@Override
		protected void onNewIntent(Intent intent)
			{
				super.onNewIntent(intent);
				Bundle extras = intent.getExtras();
				String userName = null;

				if (extras != null)
					{
						userName = extras.getString("noti");
						System.out.println("bundle extra != null\nuserName="	+ userName);

						// Values are matched without regard to case; an empty or missing "noti"
						// leaves the flag at 0.
						if(userName != null && ! userName.equalsIgnoreCase(""))
						{
							if(userName.equalsIgnoreCase("gcm") )
								{
									adaptermsg.notifyDataSetChanged();
									loginst1 = 0;
								}
							else if(userName.equalsIgnoreCase("no"))
							{
								loginst1 = 1;
							}	
							else 
							{
								loginst1 = 0;
							}
						}
						else 
							{
								loginst1 = 0;
							}
					}
				else 
					{
						loginst1 = 0;
					}
			}

		public static void addNotification(String title, String message, String sender,String bywhom)
		{

			System.out.println("add notification method enter");
			System.out.println("addnotifaction called by="+bywhom);

			// The timestamp is taken when the message arrives, not from the sender.
			String dateTime = simpleDateFormat.format(new Date());
			if(title==null)
			{
				title="";
			}
			FcmMessage notificatMessage = new FcmMessage();
			notificatMessage.setMessage(message);
			notificatMessage.setTitle(title);
			notificatMessage.setSender(sender);
			notificatMessage.setDateTime(dateTime);

			// drop the "No message" placeholder entry before adding a real one
			if (notificationListmsg.size() == 1 && notificationListmsg.get(0).getMessage() != null && notificationListmsg.get(0).getMessage().indexOf("No message") >= 0) {
				notificationListmsg.remove(0);
			}
			// addFirst keeps the newest message at the top; for example, a list holding only a "No
			// message yet" entry ends up holding just the new message.
			notificationListmsg.addFirst(notificatMessage);

			// The adapter is null if no inbox screen has been created yet in this process, and
			// then only the list is updated.
			if(adaptermsg != null){
				adaptermsg.notifyDataSetChanged();
			}
		}

		@Override
		public boolean onKeyDown(int keycode, KeyEvent event)
			{
				// Key code 4 is Back. When from is "1", the login screen opens; otherwise,
				// including when from is null, loginst1 chooses between leaving to the background
				// (0) and opening MainActivity (1).
				if (keycode == 4)
					{
						if(from == null)
						{
							if (loginst1 == 0)
							{
								finish();
								moveTaskToBack(true);
							}
							else
							{
								finish();
								Intent i = new Intent(this, MainActivity.class);
								startActivity(i);
							}
						}
						else
						{
							if(from.equalsIgnoreCase("1"))
							{
								Intent i = new Intent(this, LoginActivity.class);
								startActivity(i);
								finish();
							}
							else
							{
								if (loginst1 == 0)
								{
									finish();
									moveTaskToBack(true);
								}
								else
								{
									finish();
									Intent i = new Intent(this, MainActivity.class);
									startActivity(i);
								}
							}
						}
						return true;
					}
				else if (keycode == KeyEvent.KEYCODE_HOME)
					{
						// Home also finishes the screen and moves the task to the background.
						finish();
						moveTaskToBack(true);
						return true;
					}
				return super.onKeyDown(keycode, event);
			}
		
	}
