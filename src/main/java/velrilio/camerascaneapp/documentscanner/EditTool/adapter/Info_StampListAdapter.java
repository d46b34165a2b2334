/*
 * Shows one stamp per drawable resource id in stampArray, with the same tint colour and alpha
 * applied to every row. setColorTint and setAlphaIcon change those shared values and rebind the
 * whole list. A click passes the view and its adapter position, which indexes stampArray, to the
 * listener.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_OnItemClickListener;
import velrilio.camerascaneapp.documentscanner.R;

public class Info_StampListAdapter extends RecyclerView.Adapter<Info_StampListAdapter.ViewHolder> {

    public Info_OnItemClickListener listener;
    /**
     * Starts as red and is applied to every row.
     */
    int colorTint = Color.RED;
    /**
     * Passed to View.setAlpha: 0.0 is fully transparent and 1.0, the default, is fully opaque.
     */
    float alphaIcon = 1.0f;
    int[] stampArray;

    public Info_StampListAdapter(int[] stampArray) {
        this.stampArray = stampArray;
    }

    @Override
    public Info_StampListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_stamp_bottom_custom, parent, false));
    }

    public void setOnItemClickListener(Info_OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final Info_StampListAdapter.ViewHolder viewHolder, int position) {
        // One row per entry of stampArray.
        viewHolder.stamp.setImageResource(stampArray[position]);
        // setImageTintList exists only from API 21. Older devices show the drawable untinted but
        // still apply the alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.stamp.setImageTintList(ColorStateList.valueOf(colorTint));
        }
        viewHolder.stamp.setAlpha(alphaIcon);
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, viewHolder.getAdapterPosition());
            }
        });
    }

    public void setColorTint(int colorTint) {
        this.colorTint = colorTint;
        // The tint is shared by all rows, so every row is rebound rather than a single item.
        notifyDataSetChanged();
    }

    public void setAlphaIcon(float alphaIcon) {
        this.alphaIcon = alphaIcon;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row per array entry, with no extra button row.
        return stampArray.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView stamp;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardview);
            stamp = itemView.findViewById(R.id.stamp);
        }
    }
}
