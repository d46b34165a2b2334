/*
 * Receives Firebase Cloud Messaging messages and turns each one into a system notification that
 * opens MainActivity. onMessageReceived passes the notification payload, which is null for a
 * data-only message, and the data map to sendNotification. That method builds the notification,
 * downloads an optional picture named by the "picture" data key, creates the channel on Android 8
 * and later, and posts it. onNewToken only logs a freshly fetched token.
 */
package velrilio.camerascaneapp.documentscanner;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public class MyFirebaseService extends FirebaseMessagingService {

    private static final String CHANNEL_NAME = "velrilio.camerascaneapp.documentscannerFCM";
    /**
     * The builder and the channel use this same ID; on Android 8 and later a notification needs a
     * channel with that ID to exist to be shown.
     */
    private static final String CHANNEL_NAME_ID = "velrilio.camerascaneapp.documentscannerFCM_ID";
    private static final String CHANNEL_DESC = "velrilio.camerascaneapp.documentscannerFirebase Cloud Messaging";

    /**
     * Data key whose value is the URL of an image to show in a big-picture style.
     */
    public static final String FCM_PARAM = "picture";
    private int numMessages = 0;

    @Override
    public void onNewToken(String newToken) {

        // Ignores newToken and asks FirebaseMessaging for the current token asynchronously; on
        // failure it logs the exception and returns without a token.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.e("Tag", "Fetching FCM registration token failed", task.getException());
                        return;
                    }
                    String token = task.getResult();
                    Log.e("Tag", token);
                });
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();
        Log.d("FROM", remoteMessage.getFrom());
        sendNotification(notification, data);
    }

    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> data) {

        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent for every message
        // and updates it in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_NAME_ID)
                .setContentTitle(notification != null ? notification.getTitle() : null)
                .setContentText(notification != null ? notification.getBody() : null)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_logo))
                .setColor(getResources().getColor(R.color.white))
                .setLights(Color.WHITE, 1000, 300)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.ic_logo);

        try {
            String imageUri = data.get(FCM_PARAM);
            // A missing or empty value skips the picture. A value that is not a URL throws
            // MalformedURLException, which is an IOException, so it is caught and the notification
            // is still posted without a picture. The download blocks this thread until it
            // finishes.
            if (imageUri != null && !"".equals(imageUri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(new URL(imageUri).openConnection().getInputStream());
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap)
                        .setSummaryText(notification != null ? notification.getBody() : null));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Channels exist from API 26. Creating one again with an existing ID does not reset
        // settings the user has changed, so this runs for every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_NAME_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription(CHANNEL_DESC);
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The fixed ID 0 makes each new message replace the notification already shown, so at most
        // one appears at a time.
        notificationManager.notify(0, notificationBuilder.build());
    }


}
