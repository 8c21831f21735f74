/*
 * Robolectric tests for FCMService, the Firebase messaging service. Each received message posts
 * one notification on channel "1", with title and text taken from the notification part. A message
 * with action_id "1" opens its deeplink as a VIEW intent, and any other message opens
 * SplashActivity. A new token is stored where AdmobAds reads it back. receive feeds a raw FCM
 * bundle through RemoteMessage and checks that exactly one notification is active afterwards.
 */
package com.elverex.prodriveschool.drivern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elverex.prodriveschool.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * create runs onCreate, matching the state in which Firebase delivers messages.
     */
    private final FCMService service = Robolectric.buildService(FCMService.class).create().get();

    private Notification receive(Bundle message) {
        // The bundle uses FCM's wire keys, so RemoteMessage parses it exactly as a delivered
        // message.
        service.onMessageReceived(new RemoteMessage(message));
        List<Notification> all = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // One notification even after a second message means each post reuses the same id and
        // replaces the previous one.
        assertEquals(1, all.size());
        assertEquals("1", all.get(0).getChannelId());
        return all.get(0);
    }

    @Test
    public void pushMessageBecomesNotificationOpeningItsDeeplink() {
        // The manifest must declare this service for the MESSAGING_EVENT action inside this
        // package, or Firebase never delivers to it.
        assertEquals(FCMService.class.getName(), context.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0).serviceInfo.name);
        Bundle message = new Bundle();
        // gcm.n.e set to "1" marks the bundle as carrying a notification part, so getNotification
        // returns the title and body.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Lesson");
        message.putString("gcm.n.body", "Booked for Monday");
        message.putString("action_id", "1");
        message.putString("deeplink", "https://content.example/lesson");
        Notification notification = receive(message);
        assertEquals("Lesson", shadowOf(notification).getContentTitle().toString());
        assertEquals("Booked for Monday", shadowOf(notification).getContentText().toString());
        // getSavedIntent reads the intent wrapped in the PendingIntent without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://content.example/lesson", open.getDataString());
    }

    @Test
    public void otherActionOrDataOnlyOpensSplashAndReplacesThePrevious() {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Lesson");
        message.putString("action_id", "2");
        message.putString("deeplink", "https://content.example/lesson");
        Notification first = receive(message);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());

        // A data-only message has no notification part, yet a notification is still posted, with
        // empty title and text, and it opens the splash.
        Bundle dataOnly = new Bundle();
        dataOnly.putString("deeplink", "https://content.example/lesson");
        Notification second = receive(dataOnly);
        assertEquals("", shadowOf(second).getContentTitle().toString());
        assertEquals("", shadowOf(second).getContentText().toString());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(second.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsStored() {
        service.onNewToken("token-1");
        // ProActivity later passes this stored token to the page through sendToken.
        assertEquals("token-1", AdmobAds.getFCMToken(context));
    }
}
