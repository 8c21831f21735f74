/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is stored through AdmobAds, and
 * each incoming message becomes a system notification. The data payload chooses what a tap opens:
 * a deep link when action_id is 1, otherwise the splash screen. The notification payload supplies
 * the title and text.
 */
package com.elverex.prodriveschool.drivern;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.elverex.prodriveschool.R;
import com.elverex.prodriveschool.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FCMService extends FirebaseMessagingService {
   private static final String CHANNEL_NAME = "FCM";
   private static final String CHANNEL_DESC = "Firebase Cloud Messaging";

   private int numMessages = 0;

   @Override
   public void onNewToken(String token) {
      super.onNewToken(token);
      Log.e("New Token : ", "received");
      AdmobAds.setFCMToken(this, token);
   }

   @Override
   public void onMessageReceived(RemoteMessage remoteMessage) {
      super.onMessageReceived(remoteMessage);
      sendNotification(remoteMessage.getNotification(), remoteMessage.getData());
   }

   /**
    * Either the notification payload or the data map may be absent, so each is checked before use.
    */
   private void sendNotification(RemoteMessage.Notification notification, Map<String, String> messageBody) {
      Intent intent;
      if (messageBody != null) {
         String actionId = messageBody.get("action_id");
         String deeplinkUrl = messageBody.get("deeplink");
         // The comparison ignores case, but only the value 1 selects the deep link; any other
         // value, or none, opens SplashActivity.
         if (actionId != null && actionId.equalsIgnoreCase("1")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl));
            // These flags start the viewer in a fresh task and clear whatever task it would
            // otherwise join.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         } else intent = new Intent(this, SplashActivity.class);
      } else {
         intent = new Intent(this, SplashActivity.class);
      }

      // A data-only message has no notification payload, so the title and text stay empty strings.
      String title = "";
      String msg = "";
      if (notification != null) {
         title = notification.getTitle();
         msg = notification.getBody();
      }
      // FLAG_ONE_SHOT lets this tap intent be sent only once.
      PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

      String channelId = "1";
      NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
              .setContentTitle(title)
              .setContentText(msg)
              .setAutoCancel(true)
              .setContentIntent(pendingIntent)
              .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
              .setSmallIcon(R.mipmap.ic_launcher_round);
      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

      // Notification channels exist only from Android O on. The builder already names channel 1,
      // so that channel is registered here before notify. Re-creating an existing channel keeps
      // the importance, light and vibration settings it was first given.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         int importance = NotificationManager.IMPORTANCE_DEFAULT;
         NotificationChannel notificationChannel = new NotificationChannel(channelId, CHANNEL_NAME, importance);
         notificationChannel.setDescription(CHANNEL_DESC);
         notificationChannel.setShowBadge(true);
         notificationChannel.canShowBadge();
         notificationChannel.enableLights(true);
         notificationChannel.setLightColor(Color.RED);
         notificationChannel.enableVibration(true);
         notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
         notificationManager.createNotificationChannel(notificationChannel);
      }
      // A fixed id of 0 makes each new message replace the previous notification instead of adding
      // another.
      notificationManager.notify(0, notificationBuilder.build());
   }
}
