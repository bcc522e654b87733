/*
 * Handles Firebase Cloud Messaging token refreshes and incoming messages. Each new token is posted
 * to a server as JSON and then registered with GreCampaignSdk. Each incoming message is offered to
 * that SDK first. Only messages it declines that carry a notification part become a local
 * notification, which opens MainActivity with the message's "url" data value.
 */
package com.example.vtvgujarati;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import driverapp.damrei.com.notificationsdk.GreCampaignSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    final String TAG = "FCM Service";
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("NEW_TOKEN", token);
        // The server post runs before the SDK registration, and both happen on every refresh.
        sendDataToServer(token);
        String newtoken = FirebaseInstanceId.getInstance().getToken();
        // The instance-id lookup has no token yet right after a refresh; the new one stands in.
        if (newtoken == null)
            newtoken = token;
        GreCampaignSdk.addFcmToken(this, newtoken);
        Log.e("G3NII", newtoken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        // A true result means the SDK consumed the data payload. Declined messages with no
        // notification part are dropped, since only the branch below posts anything.
        boolean isHandled = GreCampaignSdk.handleNotification(this, remoteMessage.getData());
        if(isHandled){
                // If the payload is from gre sdk, we can discard this notification in this handler
        } else{
            if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

                sendNotification(remoteMessage);

            }
        }

    }

    private void sendNotification(RemoteMessage remoteMessage) {
        String notificationTitle = remoteMessage.getNotification().getTitle();
        String notificationMessage = remoteMessage.getNotification().getBody();
        // Null when the data has no "url" key, in which case MainActivity receives a null extra.
        String remoteUrl = remoteMessage.getData().get("url");
        // The low 32 bits of the current time serve as both the notification id and the
        // PendingIntent request code. Distinct request codes give each notification its own
        // PendingIntent, so FLAG_UPDATE_CURRENT cannot overwrite an earlier notification's url
        // extra.
        int notificationId = (int) System.currentTimeMillis();
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(notificationMessage);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("url", remoteUrl);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // From Android 8.0 a notification only shows if its channel exists. Creating channel "101"
        // again on each message does not reset importance or settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("101", "Notification", NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription("News Notifications");
            notificationChannel.enableLights(true);
            // The pattern runs: wait 0 ms, vibrate 1000 ms, pause 500 ms, vibrate 1000 ms.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "101")
                .setContentTitle(notificationTitle)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentText(notificationMessage)
                .setStyle(bigTextStyle)
                .setContentIntent(resultPendingIntent)
                .setWhen(System.currentTimeMillis())
                .setPriority(10);

        // The accent colour is applied only from Lollipop on; both paths use the same small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(getResources().getColor(R.color.notification_color));
            mBuilder.setSmallIcon(R.drawable.ic_notify);

        } else {
            mBuilder.setSmallIcon(R.drawable.ic_notify);
        }
        mNotificationManager.notify(notificationId, mBuilder.build());
    }
    /**
     * Builds {"token": token, "type": "android"} and hands it to SendJsonDataToServer for
     * execution. The length check skips sending only when no key could be added.
     */
    public void sendDataToServer(String token)
    {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("type","android");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(json.length() > 0) {
            new SendJsonDataToServer(getApplicationContext()).execute(json.toString());
        }
    }
}
