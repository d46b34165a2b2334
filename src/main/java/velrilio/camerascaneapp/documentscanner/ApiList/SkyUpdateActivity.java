/*
 * Shows a full-screen notice built from the shared update answer in MyApp.updateModel, in one of
 * two modes picked by the boolean extra getNotificationType. When the extra is true, the screen
 * offers an update of this app and opens its store page. When it is false, the screen advertises
 * another app, showing that app's title and logo and opening the url from the answer. The message
 * text comes from the answer in both modes. Back presses are ignored, so only the button leads
 * away from the screen.
 */
package velrilio.camerascaneapp.documentscanner.ApiList;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

import velrilio.camerascaneapp.documentscanner.MyApp;
import velrilio.camerascaneapp.documentscanner.R;

public class SkyUpdateActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the update answer (restored after the process was dropped) there is nothing to
        // show; the dashboard asks again on the next start.
        if (MyApp.updateModel == null) {
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_update);

        // Defaults to false when the extra is missing, which selects the new-app mode.
        boolean getNotificationType = getIntent().getBooleanExtra("getNotificationType",false);

        ImageView iv_new_app = findViewById(R.id.iv_new_app_logo);
        TextView tv_maintext = findViewById(R.id.tv_subtext);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_subtitle = findViewById(R.id.tv_subtitlemain);
        TextView tv_update = findViewById(R.id.tv_updatebtn);
        LottieAnimationView lav = findViewById(R.id.anim_update);

        if (getNotificationType){

            tv_title.setText("New Update Available");
            tv_update.setText("Update Now");

            iv_new_app.setVisibility(View.GONE);
            tv_subtitle.setVisibility(View.GONE);
            lav.setVisibility(View.VISIBLE);

        } else {
            tv_title.setText("Important Notification");
            tv_update.setText("Download New App");

            tv_subtitle.setText(MyApp.updateModel.getNew_app_title());

            iv_new_app.setVisibility(View.VISIBLE);
            tv_subtitle.setVisibility(View.VISIBLE);
            lav.setVisibility(View.GONE);
        }

        // An empty logo string falls back to the bundled logo in both modes; otherwise the remote
        // logo is loaded only in the new-app mode, where the image is visible. Calling
        // equalsIgnoreCase here needs the logo value to be non-null.
        if (MyApp.updateModel.getNew_app_logo().equalsIgnoreCase("")){
            Glide.with(getApplicationContext())
                    .load(R.drawable.ic_logo)
                    .into(iv_new_app);
        }else {
            if (getNotificationType){
                Glide.with(getApplicationContext())
                        .load(R.drawable.ic_logo)
                        .into(iv_new_app);
            } else {
                Glide.with(getApplicationContext())
                        .load(MyApp.updateModel.getNew_app_logo())
                        .into(iv_new_app);
            }

        }

        tv_maintext.setText(MyApp.updateModel.getMessage());
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update mode always targets this app's own store page, while the other mode
                // opens whatever url the answer carries.
                if (getNotificationType){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+"velrilio.camerascaneapp.documentscanner"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(MyApp.updateModel.getUrl()));
                    startActivity(intent);
                }
            }
        });
    }

    // back navigation is blocked on this screen
    @Override
    public void onBackPressed() {
    }
}
