/*
 * Turns each incoming push message into a status-bar notification: onCreate fetches the
 * NotificationManager once, and onMessageReceived reads the 'message' extra (an empty string when
 * absent), posts it and logs the sender and payload.
 */
package com.lannoren.appmakerstorenative.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lannoren.appmakerstorenative.MainActivity;
import com.lannoren.appmakerstorenative.R;
import com.lannoren.appmakerstorenative.utils.LauncherUtils;
import com.google.android.gms.gcm.GcmListenerService;

public class GcmIntentService extends GcmListenerService {

    /**
     * Every notification uses this one id, so each new message replaces the previous notification
     * instead of adding another.
     */
    public static final int NOTIFICATION_ID = 100;
    public final static String TAG = "GCM Service";


    private NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        super.onMessageReceived(from, data);
        sendNotification(data.getString("message", ""));
        Log.i(TAG, "Received from: " + from);
        Log.i(TAG, "Received: " + data.toString());
    }

    // Put the message into a notification and post it.
    private void sendNotification(String msg) {
        // Tapping the notification opens MainActivity; the request code and flags are both 0.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), 0);

        NotificationCompat.Builder notification = LauncherUtils.getNotificationWithView(this, msg, getString(R.string.app_name), contentIntent);
        // Big-text style lets the whole message show when the notification is expanded, not just
        // one truncated line.
        notification
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(msg));

        mNotificationManager.notify(NOTIFICATION_ID, notification.build());
    }
}
