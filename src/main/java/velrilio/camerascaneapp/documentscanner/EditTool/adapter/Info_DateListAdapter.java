/*
 * Renders a list of date strings as clickable cards that share one text style: color, bold,
 * italic, underline and a typeface loaded from the app's font assets. Each style setter stores its
 * value and rebinds all rows. onBindViewHolder reapplies the whole style from the base typeface on
 * each bind, so recycled rows never carry an old style. Taps report the row's current adapter
 * position through the listener set with setOnDateItemClickListener, which must be set before the
 * first tap.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import velrilio.camerascaneapp.documentscanner.R;

import java.util.LinkedList;

public class Info_DateListAdapter extends RecyclerView.Adapter<Info_DateListAdapter.ViewHolder> {

    private Context context;
    private LinkedList<String> stringList = new LinkedList<>();
    public onItemclick listener;
    /**
     * A color int applied with setTextColor, not a resource id.
     */
    int color;
    boolean isItalic, isUnderline, isbold;
    Typeface typeface;

    public Info_DateListAdapter(Context context, LinkedList<String> stringList, int color, boolean isbold, boolean isItalic, boolean isUnderline) {
        this.context = context;
        this.stringList = stringList;
        this.color = color;
        this.isbold = isbold;
        this.isItalic = isItalic;
        this.isUnderline = isUnderline;
        // Loaded once here and reused on every bind.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/font_file_1.ttf");
    }

    public void setOnDateItemClickListener(onItemclick listener) {
        this.listener = listener;

    }

    @Override
    public Info_DateListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.info__date_bottom_custom, parent, false);
        return new Info_DateListAdapter.ViewHolder(v);
    }


    public void onBindViewHolder(ViewHolder holder, int position) {

        TextView datetxt = holder.datetxt;
        // Trims the stored text, then appends a space, so every row ends the same
        // way whatever padding was stored.
        datetxt.setText(stringList.get(position).trim() + " ");
        // Resetting to the base typeface first clears any bold or italic left over from an earlier
        // binding of this recycled view.
        datetxt.setTypeface(typeface);
        holder.datetxt.setTextColor(color);

        if (isbold) {
            holder.datetxt.setTypeface(holder.datetxt.getTypeface(), Typeface.BOLD);
        }
        if (isItalic) {
            holder.datetxt.setTypeface(holder.datetxt.getTypeface(), Typeface.ITALIC);
        }
        // The flag is cleared as well as set, because a recycled row may still carry it from an
        // earlier item.
        if (isUnderline) {
            holder.datetxt.setPaintFlags(holder.datetxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            holder.datetxt.setPaintFlags(holder.datetxt.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
        // When both flags are on, the style is set to BOLD_ITALIC explicitly, so the result holds
        // both styles whatever the two single-style calls above left.
        if (isbold && isItalic) {
            holder.datetxt.setTypeface(holder.datetxt.getTypeface(), Typeface.BOLD_ITALIC);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // getAdapterPosition gives the row's position at the moment of the tap, which
                // stays correct after items move without a rebind.
                listener.ItemClick(v, holder.getAdapterPosition());
            }

        });
    }


    @Override
    public int getItemCount() {
        return stringList.size();
    }

    public int getColor() {
        return color;
    }

    /**
     * Each setter is followed by notifyDataSetChanged, because the style is shared and every
     * visible row must redraw.
     */
    public void setColor(int dateColor) {
        this.color = dateColor;
        notifyDataSetChanged();
    }

    public boolean isItalic() {
        return isItalic;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
        notifyDataSetChanged();
    }


    public boolean isUnderline() {
        return isUnderline;
    }


    public void setUnderline(boolean underline) {
        isUnderline = underline;
        notifyDataSetChanged();
    }

    public boolean isIsbold() {
        return isbold;
    }


    public void setIsbold(boolean isbold) {
        this.isbold = isbold;
        notifyDataSetChanged();

    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        notifyDataSetChanged();
    }

    public interface onItemclick {
        void ItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView datetxt;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            datetxt = itemView.findViewById(R.id.datetxt);
            cardView = itemView.findViewById(R.id.cardview);


        }


    }
}
