/*
 * Posts a notification that reopens MainActivity as a fresh task when tapped. Each call takes a
 * new id from SerialNoGenerator, so notifications stack instead of replacing one another until the
 * ids wrap after 10000.
 */
package com.lordeno.lianfireplaceapp.MQ.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.lordeno.lianfireplaceapp.MQ.SerialNoGenerator;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;

/**
 * 通知消息管理器
 */
public class NotificationHelper {
    private static NotificationHelper instance = null;

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * 简单通知
     */
    public void sendSimpleNotification(Context context, String title, String message) {
        Intent notifyIntent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears any existing task, so MainActivity starts as
        // its root.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one PendingIntent
        // that is updated in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // On Android 8.0 and later the notification appears only if a channel with the id
        // "lianyun_fire" has been registered.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "lianyun_fire")
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(message)
                .setShowWhen(true)
                .setTicker("通知来了")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notificationId = SerialNoGenerator.generator();
        // Auto-cancel removes the notification once it is tapped, and the unique id keeps it from
        // overwriting earlier notifications.
        mNotifyManager.notify(notificationId, mBuilder.build());
    }
}
