/*
 * Runs once at process start: it stores the app's internal files directory path in the static
 * ROOT, passes it to Info_Constant.init, then starts Firebase and Analytics.
 */
package velrilio.camerascaneapp.documentscanner;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import velrilio.camerascaneapp.documentscanner.ApiList.Model.SkyAdsModel;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;

public class MyApp extends Application {

    /**
     * ROOT stays null until onCreate has run.
     */
    public static String ROOT;
    public static SkyAdsModel skyAdsModel;
    public static SkyUpdateModel updateModel;
    private int FILE_QUALITY = 100;
    private Bitmap.CompressFormat FILE_TYPE = Bitmap.CompressFormat.JPEG;

    @Override
    public void onCreate() {
        super.onCreate();
        ROOT = getFilesDir().getAbsolutePath();
        Info_Constant.init(ROOT);
        FirebaseApp.initializeApp(this);
        FirebaseAnalytics.getInstance(this);

    }


}
