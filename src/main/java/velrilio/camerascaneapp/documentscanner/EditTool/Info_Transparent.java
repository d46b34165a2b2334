/*
 * Shows a coach-mark overlay whose title, message and button text depend on the screen extra, and
 * records in the default SharedPreferences that the hint was seen. Three screen values are
 * recognised, detailfr, dragcoach and recentAnnoCoach, matched without regard to case. The done
 * button stores true under the matching key, plays a bounce animation and finishes 200 ms later
 * with no transition. Back presses are ignored, so the button is the only way out.
 */
package velrilio.camerascaneapp.documentscanner.EditTool;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import velrilio.camerascaneapp.documentscanner.R;

public class Info_Transparent extends AppCompatActivity {

    RelativeLayout coachmarklayout;
    TextView coachmsg;
    TextView coachtitle;
    Button coachdone;

    /**
     * With this body empty, the back key does nothing and the overlay can only be left through the
     * done button.
     */
    public void onBackPressed() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info__activity_transparent);
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The caller must supply this extra, since it is compared with equalsIgnoreCase directly.
        final String screen = getIntent().getStringExtra("screen");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        findViewById(R.id.mainLinear).setLayoutParams(layoutParams);
        this.coachmarklayout = findViewById(R.id.coachMarkLayout);
        this.coachmsg = findViewById(R.id.coachmsg);
        this.coachtitle = findViewById(R.id.coachtitle);
        this.coachdone = findViewById(R.id.actionDone);
        if (screen.equalsIgnoreCase("detailfr")) {
            this.coachmsg.setText(getResources().getString(R.string.fill_detailcoachmsg));
            this.coachtitle.setText(getResources().getString(R.string.fill_detailfr));
            this.coachdone.setText(getResources().getString(R.string.fill_thatgreat));
        } else if (screen.equalsIgnoreCase("dragcoach")) {
            this.coachmsg.setText(getResources().getString(R.string.fill_dragmsg));
            this.coachtitle.setText(getResources().getString(R.string.fill_effortless));
            this.coachdone.setText(getResources().getString(R.string.fill_gotit));
        } else if (screen.equalsIgnoreCase("recentAnnoCoach")) {
            this.coachtitle.setText(getString(R.string.fill_nothing));
            this.coachmsg.setText(getString(R.string.fill_recent_anno_coach));
            this.coachdone.setText(getString(R.string.fill_gotit));
        }
        this.coachdone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // The first two cases are recognised from the text now on screen, compared with
                // the same string resources set above, while only the third reads the screen
                // extra.
                if (coachtitle.getText().toString().equalsIgnoreCase(Info_Transparent.this.getResources().getString(R.string.fill_detailfr))) {
                    edit.putBoolean("detailfr", true);
                } else if (coachmsg.getText().toString().equalsIgnoreCase(Info_Transparent.this.getResources().getString(R.string.fill_dragmsg))) {
                    edit.putBoolean("dragcoach", true);
                } else if (screen.equalsIgnoreCase("recentAnnoCoach")) {
                    edit.putBoolean("recentAnnoCoach", true);
                }
                // apply queues the write in the background, and commit then writes the same edits
                // synchronously before returning.
                edit.apply();
                edit.commit();
                view.startAnimation(AnimationUtils.loadAnimation(Info_Transparent.this, R.anim.skyfill_bounce_effect));
                // The 200 ms delay lets the bounce animation play before the activity closes;
                // overridePendingTransition(0, 0) removes the exit animation.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Info_Transparent.this.finish();
                        Info_Transparent.this.overridePendingTransition(0, 0);
                    }
                }, 200);
            }

        });
    }
}
