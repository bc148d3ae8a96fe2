/*
 * Builds the app's notifications, with the launcher icon as their small icon.
 */
package com.lannoren.appmakerstorenative.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.lannoren.appmakerstorenative.R;

public class LauncherUtils {

    /**
     * A notification showing the title and message that opens the given intent when tapped.
     */
    public static NotificationCompat.Builder getNotificationWithView(Context context, String msg, String title,
                                                                     PendingIntent contentIntent) {
        // The builder is returned unbuilt, so callers can add more before building; auto-cancel
        // removes the notification once the user taps it.
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(msg)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
    }
}
