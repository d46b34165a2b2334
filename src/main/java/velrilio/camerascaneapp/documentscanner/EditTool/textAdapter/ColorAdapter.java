/*
 * Feeds swatch views to an adapter-backed list: one item per entry in the colour array, each built
 * from item_color1 with its image tinted by that colour.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.textAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import velrilio.camerascaneapp.documentscanner.R;

public class ColorAdapter extends BaseAdapter {

    int[] listColor;
    Context mContext;
    LayoutInflater inflter;

    public ColorAdapter(int[] color,
                        Context mContext) {
        this.listColor = color;
        this.mContext = mContext;
        inflter = (LayoutInflater.from(mContext));
    }

    @Override
    public int getCount() {
        return listColor.length;
    }

    @Override
    public Object getItem(int i) {
        // Gives back the index; the colour itself is listColor[i].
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
            // Inflated anew on each call, ignoring the view passed in.
            view = layoutInflater.inflate(R.layout.item_color1, null);
        } else {
            throw new AssertionError();
        }
        ImageView colorView = view.findViewById(R.id.imgColor);
        // setColorFilter tints the drawable with the int colour at position i.
        colorView.setColorFilter(listColor[i]);
        return view;
    }
}
