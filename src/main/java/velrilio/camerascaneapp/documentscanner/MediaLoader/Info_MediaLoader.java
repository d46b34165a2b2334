/*
 * One shared loader runs every request on a single worker thread, so requests finish one at a time
 * in the order they were made. The worker queries each image's path, bucket id and bucket name,
 * newest modified first, and builds the folders in the order their newest image appears. It then
 * posts the result to the main looper. If the query returns no cursor, the callback still runs,
 * with an empty result.
 */
package velrilio.camerascaneapp.documentscanner.MediaLoader;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import velrilio.camerascaneapp.documentscanner.MediaLoader.bean.InfoPhotoFolder;
import velrilio.camerascaneapp.documentscanner.MediaLoader.bean.InfoPhotoItem;
import velrilio.camerascaneapp.documentscanner.MediaLoader.bean.InfoPhotoResult;
import velrilio.camerascaneapp.documentscanner.MediaLoader.callback.InfoOnPhotoLoaderCallBack;

/**
 * Reads the device's images from MediaStore off the main thread, groups them by bucket (device
 * folder) and hands the result to the callback on the main thread.
 */
public class Info_MediaLoader {

    /**
     * Created eagerly, once; its worker thread stays alive with the process.
     */
    private static final Info_MediaLoader loader = new Info_MediaLoader();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static Info_MediaLoader getLoader() {
        return loader;
    }

    public void loadPhotos(FragmentActivity activity, final InfoOnPhotoLoaderCallBack callBack) {
        // The resolver is fetched on the calling thread, so the worker uses only the resolver and
        // the callback, never the activity.
        final android.content.ContentResolver resolver = activity.getContentResolver();
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            final InfoPhotoResult result = new InfoPhotoResult();
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
                Map<String, InfoPhotoFolder> folders = new LinkedHashMap<>();
                // A null cursor ends the loop at once, leaving the folder list empty.
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    String bucket = cursor.getString(1);
                    // Folders are keyed by bucket id, not by name, so two folders with the same
                    // display name stay separate.
                    InfoPhotoFolder folder = folders.get(bucket);
                    if (folder == null) {
                        // The folder name comes from the first row of its bucket, which is its
                        // newest image.
                        folder = new InfoPhotoFolder(cursor.getString(2));
                        folders.put(bucket, folder);
                    }
                    folder.getItems().add(new InfoPhotoItem(path));
                }
                // LinkedHashMap keeps insertion order, so the folders are listed by their newest
                // image.
                result.getFolders().addAll(folders.values());
            }
            main.post(() -> callBack.onResult(result));
        });
    }
}
