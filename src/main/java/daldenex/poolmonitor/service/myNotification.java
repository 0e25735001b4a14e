/*
 * Builds a high-priority notification on the service channel from a title, message and icon, and
 * plays a ringtone as a side effect of building it. The PendingIntent that opens the settings
 * screen is created once per instance and reused on later calls, and it is attached only when
 * bclick is true. On Android O and later, each call also registers the channel and marks the
 * notification as a group summary. The caller must post the returned Notification itself.
 */
package daldenex.poolmonitor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import daldenex.poolmonitor.activity.uiSettings;

public class myNotification {

    private PendingIntent notificationPendingIntent;

    public Notification setNotification(Context context, boolean bclick, int ringtoneindex, boolean bvibrated, String title, String message, int smallIconResId)
    {
        // The intent is stored in a field, so each new myNotification instance builds its own.
        if ( notificationPendingIntent ==null) {
            Intent notificationIntent = new Intent(context, uiSettings.class);
            // NEW_TASK allows the activity to start from a context that is not an activity, such
            // as a service. CLEAR_TOP brings an existing uiSettings forward by clearing the
            // activities above it.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationPendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, globalConst.SERVICE_CHANNEL_ID);
        notificationBuilder.setSmallIcon(smallIconResId);

        notificationBuilder.setContentTitle(title);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        notificationBuilder.setStyle(bigTextStyle);
        // The big text shows the full message when expanded, and the content text shows the
        // collapsed line.
        notificationBuilder.setContentText(message);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // Later updates that reuse the same notification id do not sound or vibrate again.
        notificationBuilder.setOnlyAlertOnce(true);

        if ( bvibrated )
            notificationBuilder.setVibrate(new long[]{100, 300, 500});

        // The sound plays here, while building, even if the notification is never posted; an index
        // of 0 or less plays nothing.
        playRingtone.playRingtoneById( context, ringtoneindex );

        if ( bclick)
            notificationBuilder.setContentIntent(notificationPendingIntent);

        // Channels exist only from API 26. Creating a channel with an existing id keeps the one
        // channel, so doing it on every call does not add more channels.
        if ( Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(globalConst.SERVICE_CHANNEL_ID, globalConst.SERVICE_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(globalConst.SERVICE_CHANNEL_DESC);
            // getSystemService may return null here, so the channel is only created when a manager
            // exists.
            if ( notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setGroup(globalConst.SERVICE_CHANNEL_NAME);
            notificationBuilder.setGroupSummary(true);
        }

        return notificationBuilder.build();
    }
}
