/*
 * startDaemon starts the service with the room's title as an extra, and stopDaemon stops it. Each
 * start command makes sure the low-importance notification channel exists on Android O and later.
 * It then builds a notification that opens the app's launch activity and promotes the service to
 * the foreground with it. Destroying the service removes that notification. The service cannot be
 * bound.
 */
package com.hm.hxz.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.pelridor.xchat_core.room.bean.RoomInfo;

/**
 * Keeps the app in the foreground, with a notification of the room, while the user is in a room.
 */
public class DaemonService extends Service {

    private static final String EXTRA_TITLE = "title";
    private static final String CHANNEL_ID = "room_daemon";
    private static final int NOTIFICATION_ID = 0x3001;

    public static void startDaemon(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, DaemonService.class)
                .putExtra(EXTRA_TITLE, roomInfo == null ? null : roomInfo.getTitle());
        context.startService(intent);
    }

    public static void stopDaemon(Context context) {
        context.stopService(new Intent(context, DaemonService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated the same as a missing title, so the default text is shown.
        String title = intent == null ? null : intent.getStringExtra(EXTRA_TITLE);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            // Creating a channel that already exists with this id does not add a second one, so
            // this can run on every start.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "房间",
                    NotificationManager.IMPORTANCE_LOW));
        }
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // If the package has no launch intent, an empty Intent is used so the PendingIntent can
        // still be built. FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent open = PendingIntent.getActivity(this, 0, launch != null ? launch : new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_speakerphone)
                .setContentTitle(title == null ? "正在房间中" : title)
                .setContentIntent(open)
                .build();
        // Every start command reuses the same notification id, so entering another room replaces
        // the title instead of adding a second notification.
        startForeground(NOTIFICATION_ID, notification);
        // If the process is killed, the service is not recreated and needs a fresh startDaemon.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true removes the notification along with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
