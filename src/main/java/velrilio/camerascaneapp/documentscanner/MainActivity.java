package velrilio.camerascaneapp.documentscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import velrilio.camerascaneapp.documentscanner.Activity.DashboardActivity;

/**
 * Launcher: opens the dashboard and closes itself, so back from the dashboard leaves the app.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, DashboardActivity.class));
        finish();
    }
}
