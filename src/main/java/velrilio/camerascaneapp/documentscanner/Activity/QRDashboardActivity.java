/*
 * Dashboard with two image buttons: one opens the QR text-entry screen, and the other starts the
 * scanner for a result with request code 531. onActivityResult then shows the scanned text in a
 * dialog. A native ad is placed in lv_nativeads when the screen is built. loadActivity starts a
 * given intent, showing a preloaded interstitial first if one is ready.
 */
package velrilio.camerascaneapp.documentscanner.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import velrilio.camerascaneapp.documentscanner.Helper.GoogleAds;
import velrilio.camerascaneapp.documentscanner.Helper.QrResultDialog;
import velrilio.camerascaneapp.documentscanner.PushDownAnimations.PushDownAnim;
import velrilio.camerascaneapp.documentscanner.QRScan.InfoQREnterTextActivity;
import velrilio.camerascaneapp.documentscanner.QRScan.QRScannerActivity;
import velrilio.camerascaneapp.documentscanner.R;

public class QRDashboardActivity extends AppCompatActivity {

    /**
     * ll_qr_ganerateor opens the text-entry screen, and ll_scan opens the scanner.
     */
    ImageView ll_qr_ganerateor, ll_scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.qr_dashboard_layout);
        initView();

    }

    private void initView() {

        LinearLayout lv_nativeads = findViewById(R.id.lv_nativeads);

        GoogleAds.showGoogleNativeAds(this, lv_nativeads, true);

        ll_qr_ganerateor = findViewById(R.id.ll_qr_ganerateor);
        ll_scan = findViewById(R.id.ll_scan);
        PushDownAnim.setPushDownAnimTo(ll_qr_ganerateor).setOnClickListener(view -> {
            try {
                Log.e("Tag", "Click  ");
                startActivity(new Intent(getApplicationContext(), InfoQREnterTextActivity.class));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
        PushDownAnim.setPushDownAnimTo(ll_scan).setOnClickListener(view -> {
            try {
                Log.e("Tag", "Click  ");
                // 531 must match the request code checked in onActivityResult, or the scanned text
                // is never shown.
                startActivityForResult(new Intent(getApplicationContext(), QRScannerActivity.class), 531);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 531 with RESULT_OK. The text under "STRING_I_NEED" is shown in
        // QrResultDialog.
        if (requestCode == 531 && resultCode == RESULT_OK) {
            QrResultDialog qrResultDialog = new QrResultDialog(data.getStringExtra("STRING_I_NEED"));
            qrResultDialog.show(getSupportFragmentManager(), "");

        }
    }

    /**
     * If a preloaded interstitial is ready, mIntent starts only when the user closes the ad. If
     * the ad is missing or not yet loaded, mIntent starts at once. Both paths request a new
     * preload for the next call.
     */
    public void loadActivity(Intent mIntent) {

        InterstitialAd mAdmobAd = GoogleAds.getpreloadFullAds(this);
        if (mAdmobAd != null && mAdmobAd.isLoaded()) {
            mAdmobAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    GoogleAds.loadpreloadFullAds(QRDashboardActivity.this);
                    startActivity(mIntent);
                }
            });
            mAdmobAd.show();

        } else {
            GoogleAds.loadpreloadFullAds(this);
            startActivity(mIntent);
        }

    }
}
