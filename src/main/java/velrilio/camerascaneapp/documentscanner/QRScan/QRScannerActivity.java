/*
 * Runs a full-screen camera barcode scanner and returns the first decoded text to the caller. The
 * scanner view is created in onCreate. On each onResume it is given this activity as its result
 * handler and the camera is started; onPause stops the camera. handleResult stores the text with a
 * formatted timestamp in the history store, returns it to the caller under STRING_I_NEED with
 * RESULT_OK and finishes. A button toggles the torch using a flag kept in the activity.
 */
package velrilio.camerascaneapp.documentscanner.QRScan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.zxing.Result;

import velrilio.camerascaneapp.documentscanner.R;
import velrilio.camerascaneapp.documentscanner.SQLite.ORM.InfoHistoryORM;
import velrilio.camerascaneapp.documentscanner.Utils.InfoHistory;

import java.text.DateFormat;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRScannerActivity extends Activity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;
    InfoHistoryORM infoHistoryORM=new InfoHistoryORM();
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scanner);
        // Camera permission is requested each time the screen is created; the answer arrives in
        // onRequestPermissionsResult with request code 1.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA},1);
        ViewGroup contentFrame = findViewById(R.id.content_frame);

        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);

        findViewById(R.id.lightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flashState mirrors the torch: it starts false and each tap flips it. The icon
                // shows the action the next tap will take.
                if(!flashState) {
                    v.setBackgroundResource(R.drawable.ic_flash_off);
                    Toast.makeText(getApplicationContext(), "Flashlight turned on", Toast.LENGTH_SHORT).show();
                    mScannerView.setFlash(true);
                    flashState=true;
                }
                else if(flashState)
                {
                    v.setBackgroundResource(R.drawable.ic_flash_on);
                    Toast.makeText(getApplicationContext(), "Flashlight turned off", Toast.LENGTH_SHORT).show();
                    mScannerView.setFlash(false);
                    flashState=false;
                }
            }
        });
        // Setup onClickListeners
        findViewById(R.id.cancelButton).setOnClickListener(view -> onBackPressed());
    }

    private boolean flashState=false;

    @Override
    public void onResume() {
        super.onResume();
        // Registered before startCamera so decoded frames have a receiver.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        // The date is stored as text in the device locale's default date-time format.
        String date = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        InfoHistory infoHistory=new InfoHistory();
        infoHistory.setContext(rawResult.getText());
        infoHistory.setDate(date);
        infoHistoryORM.add(getApplicationContext(),infoHistory);
        // The caller's own intent is reused to carry the text back, so any extras it was launched
        // with travel back as well.
        setResult(RESULT_OK, getIntent().putExtra("STRING_I_NEED", rawResult.getText()));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:

                // A grant needs no action here; a denial shows a toast, and so does an empty
                // result when the request is interrupted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "Permission denied to camera", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
}
