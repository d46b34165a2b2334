/*
 * Shows the camera scanner layout full screen and wires three image views: the back view closes
 * the activity, while iv_front_n_backed and iv_slash_light_on_off get click listeners that take no
 * action.
 */
package velrilio.camerascaneapp.documentscanner.CameraScanner;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import velrilio.camerascaneapp.documentscanner.R;

public class CameraScannerActivity extends AppCompatActivity {
    ImageView iv_back, iv_front_n_backed, iv_slash_light_on_off;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_scanner_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initView must run after setContentView, because findViewById searches the inflated
        // layout and would return null before it, failing at setOnClickListener.
        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() closes this activity and returns to the one below it in the back stack.
                finish();

            }
        });
        iv_front_n_backed = findViewById(R.id.iv_front_n_backed);
        iv_front_n_backed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        iv_slash_light_on_off = findViewById(R.id.iv_slash_light_on_off);
        iv_slash_light_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }
}
