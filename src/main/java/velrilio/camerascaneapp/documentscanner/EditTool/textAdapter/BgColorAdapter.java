/*
 * Feeds a list or grid of background swatches: each position inflates item_bgcolor and tints its
 * image with bgColor at that index, except position 0, which shows the bgtrans drawable instead.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.textAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import velrilio.camerascaneapp.documentscanner.R;

public class BgColorAdapter extends BaseAdapter {

    int[] bgColor;
    Activity mContext;
    LayoutInflater inflter;

    public BgColorAdapter(int[] bgColor,
                          Activity mContext) {
        this.bgColor = bgColor;
        this.mContext = mContext;
        inflter = (LayoutInflater.from(mContext));
    }

    @Override
    public int getCount() {
        return bgColor.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the colour, so callers must index bgColor themselves.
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
        if (layoutInflater != null) {
            // A fresh view is inflated on every call; the recycled view passed in is replaced.
            view = layoutInflater.inflate(R.layout.item_bgcolor, null);
        } else {
            // Raised only if the activity has no layout inflater service.
            throw new AssertionError();
        }
        ImageView colorView = view.findViewById(R.id.imgBg);
        // The first entry stands for a transparent background
        if(i==0){
            colorView.setImageResource(R.drawable.bgtrans);
        }else {
            // bgColor[0] is never read here, yet it still counts toward getCount.
            colorView.setColorFilter(bgColor[i]);
        }
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);


        int width = size.x;
        colorView.requestLayout();
        return view;
    }
}
