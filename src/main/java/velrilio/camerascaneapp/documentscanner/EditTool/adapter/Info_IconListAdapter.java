/*
 * Shows a list of icon drawables as clickable cards, all tinted with one color and one alpha that
 * the setters change for every row at once. Taps report the current adapter position to the
 * listener set with setOnItemClickListener.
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

public class Info_IconListAdapter extends RecyclerView.Adapter<Info_IconListAdapter.ViewHolder> {

    private Info_OnItemClickListener listener;
    /**
     * Drawable resource ids. getItemCount reports 12, so the array needs at least 12 entries.
     */
    int [] iconsArray;

int colorTint = Color.BLACK;

    float alphaIcon = 1.0f;

    public Info_IconListAdapter(int[] iconsArray) {
        this.iconsArray = iconsArray;
    }


    public  class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardview);
            icon = itemView.findViewById(R.id.icon);
        }

    }


    @Override
    public Info_IconListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.info__icon_bottom_custom, parent, false);
        return new Info_IconListAdapter.ViewHolder(v);
    }

    public void setOnItemClickListener(Info_OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final Info_IconListAdapter.ViewHolder holder, int position) {
        holder.icon.setImageResource(iconsArray[position]);
        // Image tint lists exist only from Lollipop on, so older devices show the icon untinted;
        // alpha still applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.icon.setImageTintList(ColorStateList.valueOf(colorTint));
        }
        holder.icon.setAlpha(alphaIcon);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener must be set before the first tap, because it is used without a null
                // check.
                listener.onItemClick(view,holder.getAdapterPosition());
            }
        });
    }

    /**
     * Each setter rebinds every row so the new tint or alpha shows on all icons.
     */
    public void setColorTint(int colorTint) {
        this.colorTint = colorTint;
        notifyDataSetChanged();
    }
    public void setAlphaIcon(float alphaIcon) {
        this.alphaIcon = alphaIcon;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 12 whatever the array's length.
        return 12;
    }



}
