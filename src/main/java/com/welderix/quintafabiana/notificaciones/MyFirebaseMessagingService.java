package com.welderix.quintafabiana.notificaciones;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welderix.quintafabiana.R;
import com.welderix.quintafabiana.main.Promociones;

/**
 * Turns incoming push messages into a system notification that opens Promociones.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only the notification title and body are read; any data payload is ignored.
        sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
    }


    private void sendNotification(String messageBody, String title) {
        Intent intent = new Intent(this, Promociones.class);
        // If Promociones is already in the task, the activities above it are closed instead of
        // stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once, and request code 0 makes every
        // notification share it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_diana);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Vibration pattern: wait 0 ms, vibrate 500 ms, pause 500 ms, vibrate 500 ms.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher_diana) //our company logo
                .setLargeIcon(largeIcon) // large icon from drawable
                .setVibrate(new long[]{0, 500, 500, 500}) //array of @Long values for vibration pattern to and from
                .setContentTitle(title)//title in notification bar
                .setContentText(messageBody) // it's a message to show in notification bar
                .setAutoCancel(true) //auto removes notifications when clicked
                .setSound(defaultSoundUri)//kind of alert - here it's a system default sound
                .setCategory(Notification.CATEGORY_SYSTEM) // constant defined for system category notifications like battery level, amounts, services etc
                .setVisibility(Notification.VISIBILITY_PUBLIC) // for android lollipop - displays notification on lock screen
                .setPriority(Notification.PRIORITY_MAX) //constant defined priority
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 0 means each new message replaces the one still showing instead of adding
        // another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
