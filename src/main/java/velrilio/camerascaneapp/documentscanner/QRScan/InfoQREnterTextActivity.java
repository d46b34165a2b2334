/*
 * Lets the user type text, turns it into a QR code bitmap on screen and, on request, saves that
 * image as a JPEG in the app's internal files directory before moving to the file list screen. The
 * generate button passes the trimmed input to generateQRCode, which stores the bitmap in a field
 * and reveals the save button; the save handler then reads that field. Saving first checks the
 * storage permission, writes the image, shows whether the write succeeded and hands navigation to
 * loadActivity. loadActivity may show a preloaded interstitial ad before starting the next screen
 * and closing this task's activities.
 */
package velrilio.camerascaneapp.documentscanner.QRScan;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;
import androidmads.library.qrgenearator.QRGSaver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import velrilio.camerascaneapp.documentscanner.Activity.AllFileActivity;
import velrilio.camerascaneapp.documentscanner.Helper.GoogleAds;
import velrilio.camerascaneapp.documentscanner.PushDownAnimations.PushDownAnim;
import velrilio.camerascaneapp.documentscanner.R;

import java.util.Date;

public class InfoQREnterTextActivity extends AppCompatActivity {

    /**
     * Picks the title and hint in onCreate; it is set to "text" before the checks run, so that
     * branch supplies the labels.
     */
    String type = "";
    EditText edText;
    ImageView btn_generate;
    ImageView iv_qr_code;
    TextView tv_title;
    QRGEncoder qrgEncoder;
    /**
     * Holds the last image generateQRCode produced; the save button is visible only after a
     * generate call has reached this assignment.
     */
    Bitmap bitmap;
    TextView tvSendButton;
    String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity_qr_enter_text);
        type="text";
        GoogleAds.admobBanner(this, findViewById(R.id.google_banner));
        tv_title = findViewById(R.id.tv_title);
        edText = findViewById(R.id.edText);
        btn_generate = findViewById(R.id.btn_generate);
        tvSendButton = findViewById(R.id.tvSendButton);
        tvSendButton.setVisibility(View.GONE);
        // A millisecond timestamp taken once per screen, so every save made from this screen uses
        // the same file name.
        saveFileName = String.valueOf(new Date().getTime());

        PushDownAnim.setPushDownAnimTo(tvSendButton).setOnClickListener(view -> {
            try {
                // When the permission is missing, the check requests it and returns false, so this
                // tap saves nothing and the user must tap again after granting.
                if (checkPermissionAccess()) {
                    try {
                        // Target folder under the app's internal files directory.
                        savePath = getFilesDir().getPath() + "/QRCode/";
                        // save reports success as a boolean; only the toast text depends on it,
                        // and navigation below happens either way.
                        String msg = new QRGSaver().save(savePath, saveFileName, bitmap, QRGContents.ImageType.IMAGE_JPEG) ? "Image Saved" : "Image Not Saved";
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(InfoQREnterTextActivity.this, AllFileActivity.class);
                        intent.putExtra("isBackpress",true);
                        loadActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        });

        iv_qr_code = findViewById(R.id.iv_qr_code);

        // Maps type to the title and hint; only the phone case also switches the keyboard to a
        // phone layout.
        if (type.equalsIgnoreCase("website")) {
            tv_title.setText("Website :-");
            edText.setHint("Enter the Website");
        } else if (type.equalsIgnoreCase("text")) {
            tv_title.setText("Generate");
            edText.setHint("Enter the Text");
        } else if (type.equalsIgnoreCase("wifi")) {
            tv_title.setText("Wifi :-");
            edText.setHint("Enter the Wifi Password");
        } else if (type.equalsIgnoreCase("event")) {
            tv_title.setText("Event :-");
            edText.setHint("Enter the Event");
        } else if (type.equalsIgnoreCase("contact")) {
            tv_title.setText("Contact :-");
            edText.setHint("Enter the Contact Number");
        } else if (type.equalsIgnoreCase("email")) {
            tv_title.setText("Email :-");
            edText.setHint("Enter the Email Address");
        } else if (type.equalsIgnoreCase("phone")) {
            tv_title.setText("Phone :-");
            edText.setInputType(InputType.TYPE_CLASS_PHONE);
            edText.setHint("Enter the Phone Number");
        } else if (type.equalsIgnoreCase("sms")) {
            tv_title.setText("SMS :-");
            edText.setHint("Enter the Text SMS");
        }

        PushDownAnim.setPushDownAnimTo(btn_generate).setOnClickListener(view -> {
            try {
                String value = edText.getText().toString().trim();
                // Input is trimmed first, so whitespace-only text counts as empty and shows the
                // required-value error on the field and in a toast.
                if (value.length() > 0) {
                    generateQRCode(value);
                } else {
                    edText.setError(getResources().getString(R.string.value_required));
                    Toast.makeText(this, getResources().getString(R.string.value_required), Toast.LENGTH_SHORT).show();
                }
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        });

        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void generateQRCode(String value) {
        // Size is three quarters of the screen's shorter side, using integer division: on a 1080 x
        // 1920 display, 1080 * 3 / 4 = 810 pixels.
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 4;

        qrgEncoder = new QRGEncoder(value, null, "TEXT_TYPE", smallerDimension);
        qrgEncoder.setColorBlack(Color.BLACK);
        qrgEncoder.setColorWhite(Color.WHITE);
        try {
            // The save button is shown before encoding and hidden again if getBitmap throws, so it
            // ends up visible only when encoding succeeded.
            tvSendButton.setVisibility(View.VISIBLE);
            bitmap = qrgEncoder.getBitmap();
            iv_qr_code.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            tvSendButton.setVisibility(View.GONE);
        }
    }

    String saveFileName;
    /**
     * Below API 23 storage permission is granted at install, so it returns true at once; otherwise
     * it returns true only if WRITE_EXTERNAL_STORAGE is already held.
     */
    public boolean checkPermissionAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                requestPermission();
                return false;
            }
        } else {
            return true;
        }
    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Storage and camera are requested together in one system dialog.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 786);
        }
    }

    /**
     * If the preloaded interstitial is ready, it is shown and navigation waits until it closes;
     * otherwise navigation happens at once. Both paths start loading the next ad, start the target
     * and call finishAffinity, which closes this activity and those below it in the task.
     */
    public void loadActivity(Intent mIntent) {
        InterstitialAd ad = GoogleAds.getpreloadFullAds(this);
        if (ad != null && ad.isLoaded()) {
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Loading here keeps an ad ready for the next navigation.
                    GoogleAds.loadpreloadFullAds(InfoQREnterTextActivity.this);
                    startActivity(mIntent);
                    finishAffinity();
                    finish();
                }
            });
            ad.show();
        } else {
            GoogleAds.loadpreloadFullAds(this);
            startActivity(mIntent);
            finishAffinity();
            finish();
        }
    }
}
