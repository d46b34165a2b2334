/*
 * Collects the page image paths of the current recent document on a worker thread, then switches
 * to the UI thread to either show a preloaded interstitial or go straight to SaveAsPdfActvity.
 * When an ad is shown, the list goes to Info_EditDocumentExportAdListener, and navigation happens
 * in its onAdClosed instead. An exception while building the list shows an error toast and
 * finishes the activity with RESULT_CANCELED.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;

import velrilio.camerascaneapp.documentscanner.Activity.SaveAsPdfActvity;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.Helper.GoogleAds;

import java.io.File;
import java.util.ArrayList;

class Info_EditDocumentExportThread extends Thread{
    final  Info_EditDocument activity;

    Info_EditDocumentExportThread(Info_EditDocument activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ArrayList selectionStrings = new ArrayList();
            // The listing is used only for its count. If the directory is missing, listFiles
            // returns null, so reading length throws and control goes to the catch block.
            File[] selectionfiles = new File(this.activity.getFilesDir().getAbsolutePath() + Info_Constant.RecentPath + (int) Info_Constant.Rec_id + "/").listFiles();
            for (int i = 0; i < selectionfiles.length; i++) {
                // Pages are assumed to be named Page_0 to Page_{n-1}. For example, three files
                // give Page_0.png, Page_1.png and Page_2.png, whatever the files are actually
                // called.
                File RecentPagePath = new File(this.activity.getFilesDir().getAbsolutePath() + Info_Constant.RecentPath + (int) Info_Constant.Rec_id + "/Page_" + i + ".png");
                // ExportPath is used as a full prefix, not under getFilesDir, and exported pages
                // are .jpg rather than .png.
                File ExpoPagePath = new File(Info_Constant.ExportPath + (int) Info_Constant.Rec_id + "/Page_" + i + ".jpg");
                // Prefer the exported page over the recent copy when it exists
                if (ExpoPagePath.exists()) {
                    RecentPagePath = ExpoPagePath;
                }
                selectionStrings.add(RecentPagePath.getAbsolutePath());
            }
            // Showing the ad and starting the activity are done on the main thread, so the built
            // list is captured by this lambda.
            this.activity.runOnUiThread(() -> {
                InterstitialAd loadpreloadFullAds = GoogleAds.getpreloadFullAds(this.activity);
                // When no ad is ready, it requests one for next time and navigates at once with
                // the same extras the ad listener sends.
                if (loadpreloadFullAds == null || !loadpreloadFullAds.isLoaded()) {
                    GoogleAds.loadpreloadFullAds(this.activity);
                    Intent intent = new Intent(this.activity.getApplicationContext(), SaveAsPdfActvity.class);
                    intent.putExtra("selectionStrings", selectionStrings);
                    intent.putExtra("idcardSelect", this.activity.getIntent().getBooleanExtra("idcardSelect", false));
                    this.activity.startActivity(intent);
                    return;
                }
                // The listener is set before show so that closing the ad triggers navigation.
                loadpreloadFullAds.setAdListener(new Info_EditDocumentExportAdListener(this, selectionStrings));
                loadpreloadFullAds.show();
            });
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThread(new Info_EditDocumentExportErrorToast(this));
            // The caller receives RESULT_CANCELED when this activity finishes after a failed
            // export.
            this.activity.setResult(Activity.RESULT_CANCELED);
            this.activity.finish();
        }
    }
}
