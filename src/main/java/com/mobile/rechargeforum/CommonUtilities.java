package com.mobile.rechargeforum;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public final class CommonUtilities {
	
	static final String SERVER_URL = "http://messaging.example";
	   static final String FEEDBACK_URL = SERVER_URL+"/sendFeedbackAdminAction/sendFeedbackAdmin.do?message=<msg>&clientName=<clname>&phNo=<ph>";
	   public static final String MESSAGES_URL= SERVER_URL+"/androidMessages2/getAndroid2.do?";
	   public static final String SHAREIT_URL= SERVER_URL+"/androidDisplayMessage/get.do?clientName=";

	   public static String maxRecords="";

	   
	   static final String DOWNLOAD_IMAGE_URL = SERVER_URL+"/upload/<cli>/";
	   
	   // server link for sending link and downloading apk version
	   static final String Invitesendlink = SERVER_URL+"/SendHttpMsgAction/SendHttpMsg.do?message=<msg>&clientName=<cli>&phNo=<ph>";
	   static final String Inviteapplink = SERVER_URL+"/ApkUrlAction/getApkUrl.do?clientName=";

    // Google project id
    static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Intent used to display a message in the screen.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.mobile.rechargeforum.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";
    
    public static final String NOTI_MSG_PREFERENCE = "noti_msg";
	   public static final String MAX_RECORD_PREFERENCE = "max_record";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
    	System.out.println("display message==="+message);
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
    
    static void displayMessage(Context context, Intent receivedIntent) {
    	Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
    	intent.putExtras(receivedIntent);
    	context.sendBroadcast(intent);
    }
    
    
	public static boolean checkInternet(Context cntt) {
		ConnectivityManager connec = (ConnectivityManager) cntt
				.getSystemService(cntt.CONNECTIVITY_SERVICE);
		if (connec.getActiveNetworkInfo() != null
				&& connec.getActiveNetworkInfo().isAvailable()
				&& connec.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			return false;
		}

	}

}
