/*
 * Sends push messages to MyFirebaseService and checks the notification each one posts. The cases
 * are a message with a picture link, one without a link, one with only a data part, and one whose
 * link cannot be fetched. Messages are built from a Bundle in Firebase's message format, so the
 * service sees them as it would on a device. Every message lands under notification id 0, so a
 * later message replaces the earlier one.
 */
package velrilio.camerascaneapp.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Push messages: a notification with the message's title and body, a big picture when one is sent. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Notifications are read back from the shadow of this manager.
     */
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void messageWithAndWithoutPictureIsNotifiedAndATapOpensTheApp() throws Exception {
        File picture = new File(app.getCacheDir(), "offer.png");
        // The picture is written as a 64×32 PNG in the cache directory, so its file URI can serve
        // as the message's picture link.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MyFirebaseService service = Robolectric.setupService(MyFirebaseService.class);
        service.onMessageReceived(message("New filters", "Try them now", picture.toURI().toString()));
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("New filters", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try them now", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        // The channel id is the package name followed by "FCM_ID", and a channel with that id must
        // already be registered.
        assertEquals("velrilio.camerascaneapp.documentscannerFCM_ID", notification.getChannelId());
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        service.onMessageReceived(message("Tip", "Scan ID cards from the home screen", null));
        notification = shadowOf(notifications).getNotification(0);
        // The second message reuses id 0, so exactly one notification remains.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("Tip", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));

        // a message with only a data part is notified too
        service.onMessageReceived(message(null, null, picture.toURI().toString()));
        notification = shadowOf(notifications).getNotification(0);
        assertNull(notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void pictureThatCannotBeFetchedStillNotifiesWithoutIt() {
        MyFirebaseService service = Robolectric.setupService(MyFirebaseService.class);
        // The link points to a file that was never created. The notification is still posted, just
        // without a big picture.
        service.onMessageReceived(message("Offer", "Body", new File(app.getCacheDir(), "gone.png").toURI().toString()));
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("Offer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    /**
     * The notification keys are set only when a title is given, with "gcm.n.e" = "1" marking the
     * message as a notification. A null title therefore produces a data-only message. The picture
     * link travels in the data under the service's FCM_PARAM key.
     */
    private static RemoteMessage message(String title, String body, String picture) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        if (title != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", title);
            bundle.putString("gcm.n.body", body);
        }
        if (picture != null) {
            bundle.putString(MyFirebaseService.FCM_PARAM, picture);
        }
        return new RemoteMessage(bundle);
    }
}
