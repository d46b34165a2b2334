package velrilio.camerascaneapp.documentscanner.Helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Ad placements of every screen. No ad service is reached here: banner and native containers stay
 * hidden and no interstitial is ever preloaded, so each caller goes straight on.
 */
public class GoogleAds {

    public static void showGoogleNativeAds(Activity activity, ViewGroup container, boolean show) {
        container.setVisibility(View.GONE);
    }

    public static void admobBanner(Activity activity, ViewGroup container) {
        container.setVisibility(View.GONE);
    }

    public static void loadpreloadFullAds(Activity activity) {
    }

    public static InterstitialAd getpreloadFullAds(Activity activity) {
        return null;
    }
}
