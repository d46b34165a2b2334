/*
 * Once the interstitial shown by the export thread closes, this listener requests the next
 * full-screen ad and opens SaveAsPdfActvity. It passes along the page path list built by the
 * thread and the idcardSelect flag read from the editing activity's intent.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import velrilio.camerascaneapp.documentscanner.Activity.SaveAsPdfActvity;
import velrilio.camerascaneapp.documentscanner.Helper.GoogleAds;

import java.util.ArrayList;

/**
 * Navigation waits until the interstitial is dismissed. The extras must match the no-ad path in
 * Info_EditDocumentExportThread so SaveAsPdfActvity gets the same input.
 */
class Info_EditDocumentExportAdListener extends AdListener {
    final  Info_EditDocumentExportThread thread;
    /**
     * Absolute page image paths in page order, built by the export thread and passed on unchanged
     * as an extra.
     */
    final  ArrayList selectionStrings;

    Info_EditDocumentExportAdListener(Info_EditDocumentExportThread thread, ArrayList selectionStrings) {
        super();
        this.thread = thread;
        this.selectionStrings = selectionStrings;
    }

    @Override
    public void onAdClosed() {
        // Requests a new ad before leaving, so one can be ready for the next export.
        GoogleAds.loadpreloadFullAds(this.thread.activity);
        Intent intent = new Intent(this.thread.activity.getApplicationContext(), SaveAsPdfActvity.class);
        intent.putExtra("selectionStrings", this.selectionStrings);
        // Falls back to false when the editor was opened without this flag.
        intent.putExtra("idcardSelect", this.thread.activity.getIntent().getBooleanExtra("idcardSelect", false));
        this.thread.activity.startActivity(intent);
    }
}
