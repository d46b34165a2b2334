/*
 * Supplies one text row per font path: each row inflates item_font1 and sets its TextView's
 * typeface, loaded from the app assets at listfont[i].
 */
package velrilio.camerascaneapp.documentscanner.EditTool.textAdapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import velrilio.camerascaneapp.documentscanner.R;

public class FontAdapter1 extends BaseAdapter {

    String[] listfont;
    Context mContext;
    LayoutInflater inflter;

    public FontAdapter1(String[] listfont,
                        Context mContext) {
        this.listfont = listfont;
        this.mContext = mContext;
        inflter = (LayoutInflater.from(mContext));
    }

    @Override
    public int getCount() {
        return listfont.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the font path.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater service the incoming view is returned unchanged.
        if (layoutInflater != null) {
            view = layoutInflater.inflate(R.layout.item_font1, null);
            TextView txtFont = view.findViewById(R.id.txtFont);
            // Each path is relative to the assets folder, and the Typeface is loaded again on
            // every getView call.
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), listfont[i]);
            txtFont.setTypeface(typeface);
        }
        return view;
    }
}
