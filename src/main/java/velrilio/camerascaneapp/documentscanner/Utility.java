package velrilio.camerascaneapp.documentscanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers that store and read boolean flags in the app's default SharedPreferences.
 */
public class Utility {


    public static int READ_WRITE_PERMISSION = 121;


    public static void setPreference(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the caller blocks until the write finishes; its success
        // result is ignored.
        editor.commit();

    }

    /**
     * value is returned when key has not been stored.
     */
    public static boolean getPreference(Context context, String key, boolean value) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, value);
    }


}
