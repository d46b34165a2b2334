/*
 * Adds a signature row whose text colour is Color.BLUE, finds it by name to get its id, and checks
 * that getTextColor returns that colour.
 */
package velrilio.camerascaneapp.documentscanner.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database's reads of stored values. */
@RunWith(RobolectricTestRunner.class)
public class Fill_DBAdapterTest {

    @Test
    public void textColorIsReadFromTheSignatureRow() {
        Fill_DBAdapter db = new Fill_DBAdapter(RuntimeEnvironment.getApplication());
        db.open();
        db.addSignature("0.5_Signature.png", 2, "", Color.BLUE, 0);
        Cursor cursor = db.getTextColor(db.getSignature("0.5_Signature.png").getId());
        // No moveToFirst is called, so the test expects getTextColor to return a cursor already
        // placed on its row.
        assertEquals(Color.BLUE, cursor.getInt(0));
        cursor.close();
        db.close();
    }
}
