/*
 * Robolectric tests for MyFirebaseMessagingService, started with the intents Firebase uses to pass
 * on a message or a new token. Each delivery creates the service, hands it one intent and returns
 * what the notification manager holds. The token test instead waits for the request TestServer
 * records.
 */
package com.example.vtvgujarati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evvolin.lib.TestServer;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Rule
    public final TestRule server = TestServer.rule();

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    private static List<Notification> deliver(Intent intent) {
        // startCommand passes the intent to the service's onStartCommand with flags 0 and start id
        // 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted so far in the test, not only those from this delivery.
        return shadowOf(manager).getAllNotifications();
    }

    private static Intent message() {
        // The url extra is what the notification's tap intent is expected to carry.
        return new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("url", "https://news.example/story");
    }

    @Test
    public void aNotificationOpensItsUrl() {
        List<Notification> shown = deliver(message()
                .putExtra("gcm.notification.title", "Headline")
                .putExtra("gcm.notification.body", "The story"));

        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("101", notification.getChannelId());
        assertEquals("Headline", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The story", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent's saved intent shows where a tap leads.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://news.example/story", tap.getStringExtra("url"));
    }

    @Test
    public void campaignAndDataOnlyMessagesShowNothing() {
        // A campaign id suppresses the notification even when a title is present.
        assertTrue(deliver(message()
                .putExtra("gre_campaign_id", "c-7")
                .putExtra("gcm.notification.title", "Campaign")).isEmpty());
        // With no title or body this is a data-only message. Because the list holds every
        // notification posted so far, an empty list here also confirms that the first delivery
        // added none.
        assertTrue(deliver(message()).isEmpty());
    }

    @Test
    public void aNewTokenIsPostedToTheServer() {
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "tok-1"));

        TestServer.waitFor(() -> !TestServer.requests.isEmpty());
        // The token goes out as a JSON POST to /token with type "android".
        assertEquals("POST /token {\"token\":\"tok-1\",\"type\":\"android\"}", TestServer.requests.get(0));
    }
}
