/*
 * Checks that when the application starts, MyApp.ROOT is set to the absolute path of the app's
 * files directory.
 */
package velrilio.camerascaneapp.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void processStartSetsRootToFilesDir() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        assertEquals(app.getFilesDir().getAbsolutePath(), MyApp.ROOT);
    }
}
