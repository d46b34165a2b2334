/*
 * Lists color swatches in a RecyclerView, tinting each row's image with its integer color and
 * showing a circle marker on the one row whose position is held in selected. Row taps go to an
 * optional ItemClickListener along with the row's position. The adapter does not change the
 * selection on a tap, so the caller must call changeValue to move the marker.
 */
package velrilio.camerascaneapp.documentscanner.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import velrilio.camerascaneapp.documentscanner.R;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.MyViewHolder> {
    private ItemClickListener mClickListener;
    public Context mContext;
    private List<Integer> colors;
    /**
     * Starts at position 5, so the sixth swatch is marked before any choice is made; a value
     * outside the list marks no row.
     */
    int selected = 5;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iv_color;
        public ImageView iv_cricle;

        public MyViewHolder(View view) {
            super(view);
            this.iv_color = view.findViewById(R.id.iv_color);
           this.iv_cricle = view.findViewById(R.id.iv_cricle);
            this.itemView.setOnClickListener(this);
        }

        public void onClick(View view) {
            if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, which hides the circle on the old row and shows it
     * on the new one.
     */
    public void changeValue(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    public ColorAdapter(List<Integer> list, Context context) {
        this.colors = list;
        this.mContext = context;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.color_list_row, viewGroup, false));
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        myViewHolder.iv_color.setColorFilter(this.colors.get(position));
        if (position == this.selected) {
            myViewHolder.iv_cricle.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.iv_cricle.setVisibility(View.GONE);
        }
    }

    public int getItemCount() {
        return this.colors.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
