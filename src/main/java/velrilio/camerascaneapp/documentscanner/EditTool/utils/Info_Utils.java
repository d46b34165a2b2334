/*
 * Static helpers that keep no state: storing any object as JSON in default shared preferences,
 * reordering category lists while filling in blank sub keys, formatting second-based timestamps as
 * date and time text, and flattening bitmap transparency onto white.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.google.gson.Gson;

import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_Category;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Info_Utils {

    /**
     * Returns a new empty map on every call; the context is not read.
     */
    public static HashMap<String, String> header(Context mContext) {
        return new HashMap<>();
    }

    /**
     * Gson turns obj into JSON stored under Key; apply() updates the in-memory preferences at once
     * and writes to disk in the background.
     */
    public static void saveHashMap(String Key, Object obj, Context mContext) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        editor.putString(Key, json);
        editor.apply();
    }


    /**
     * Returns a new map ordered by Info_Constant.orderofcategory, with trimmed keys; the lists are
     * the same objects as in listData_tmp and are changed in place.
     */
    public static LinkedHashMap<String, ArrayList<Info_Category>> setSubKeyInList(LinkedHashMap<String, ArrayList<Info_Category>> listData_tmp) {
        LinkedHashMap<String, ArrayList<Info_Category>> listData = new LinkedHashMap<>();

        for (int j = 0; j < Info_Constant.orderofcategory.size(); j++) {

            // Lookup uses the untrimmed name, and every listed name needs an entry here, or
            // data.size() throws.
            ArrayList<Info_Category> data = listData_tmp.get(Info_Constant.orderofcategory.get(j));

            for (int k = 0; k < data.size(); k++) {

                // Missing sub keys fall back to the category name; "other" entries get their index appended
                if (data.get(k).getSubCatKey() == null || data.get(k).getSubCatKey().equalsIgnoreCase("")) {
                    if (data.get(k).getCatName().equalsIgnoreCase("other")) {
                        // Appending k keeps several "other" entries distinct: a category named
                        // Other at k=2 gets the key Other2.
                        data.get(k).setSubCatKey(data.get(k).getCatName() + k);
                    } else
                        data.get(k).setSubCatKey(data.get(k).getCatName());
                }

            }

            listData.put(Info_Constant.orderofcategory.get(j).trim(), data);

        }

        return listData;
    }

    public static String getDateForDbEntry(long time_stamp) {

        Calendar cal_temp = Calendar.getInstance();
        // Input is seconds: 60 becomes 60000 ms, then formatted in the device time zone.
        cal_temp.setTimeInMillis(time_stamp * 1000L);
        return String.valueOf(DateFormat.format("yyyy-MM-dd", cal_temp));
    }

    public static String getTimeForDbEntry(long time_stamp) {

        Calendar cal_temp = Calendar.getInstance();
        cal_temp.setTimeInMillis(time_stamp * 1000L);
        return String.valueOf(DateFormat.format("HH:mm:ss", cal_temp));
    }

    public static Bitmap removeTransparentColor(Bitmap originalBitmap) {

        /*It doesn't recycle the original bitmap*/

        /*this is the bitmap that we will draw into*/
        Bitmap outputBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.RGB_565);

        Canvas c = new Canvas(outputBitmap);

        /*first fill the canvas with white*/
        c.drawColor(Color.WHITE);

        /*and we use the input bitmap that has the transparency*/
        c.drawBitmap(originalBitmap, 0f, 0f, new Paint());

        return outputBitmap;
    }

}
