package velrilio.camerascaneapp.documentscanner.EditTool;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;

import velrilio.camerascaneapp.documentscanner.Activity.SaveAsPdfActvity;
import velrilio.camerascaneapp.documentscanner.Helper.GoogleAds;

import java.util.ArrayList;

/**
 * Navigation waits until the interstitial is dismissed. The extras must match the no-ad path in
 * Info_EditDocument$56 so SaveAsPdfActvity gets the same input.
 */
class Info_EditDocument$56$1 extends AdListener {
    final  Info_EditDocument$56 thread;
    final  ArrayList selectionStrings;

    Info_EditDocument$56$1(Info_EditDocument$56 thread, ArrayList selectionStrings) {
        super();
        this.thread = thread;
        this.selectionStrings = selectionStrings;
    }

    @Override
    public void onAdClosed() {
        // Preload the next ad before leaving.
        GoogleAds.loadpreloadFullAds(this.thread.activity);
        Intent intent = new Intent(this.thread.activity.getApplicationContext(), SaveAsPdfActvity.class);
        intent.putExtra("selectionStrings", this.selectionStrings);
        intent.putExtra("idcardSelect", this.thread.activity.getIntent().getBooleanExtra("idcardSelect", false));
        this.thread.activity.startActivity(intent);
    }
}
