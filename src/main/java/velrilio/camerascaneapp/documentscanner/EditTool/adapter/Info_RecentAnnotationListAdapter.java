/*
 * Binds a list of recently used annotations to rows that show a signature image loaded from a
 * file, a stamp drawable, an icon drawable, or styled date or text. The annotation type of each
 * entry picks which of the row's three cards is visible. Each of the four recognised types sets
 * the visibility of all three cards, so a recycled row does not keep the card of the entry it
 * showed before. A click on a row's root layout goes to the listener set through
 * setOnItemClickListener, with the holder's current adapter position. The constructor keeps the
 * given list itself, so the row count follows that list's size.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_OnItemClickListener;
import velrilio.camerascaneapp.documentscanner.EditTool.model.Info_RecentAnnotationModel;
import velrilio.camerascaneapp.documentscanner.R;

import java.util.ArrayList;

/**
 * Each row maps one to one onto an entry of listRecent at the same index.
 */
public class Info_RecentAnnotationListAdapter extends RecyclerView.Adapter<Info_RecentAnnotationListAdapter.ViewHolder> {

    private Context context;
    /**
     * Read when a row is clicked, not when it is bound, so it must be set before the first click.
     * A call on null is caught and printed by the click handler.
     */
    public Info_OnItemClickListener listener;
    private ArrayList<Info_RecentAnnotationModel> listRecent = new ArrayList<>();

    public Info_RecentAnnotationListAdapter(Context context, ArrayList<Info_RecentAnnotationModel> listRecent) {

        this.context = context;
        this.listRecent = listRecent;
    }

    /*this function is used to initialize the mainlayout of adapter */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info__adapter_layout_recent_annotation, parent, false));
    }

    /*
     * used to bind view with values or setonclick event
     * listener - is for to listen recyclerview item click;
     * getAdapterposition return the position of  particular row
     * */
    @Override
    public void onBindViewHolder(final Info_RecentAnnotationListAdapter.ViewHolder viewHolder, int position) {

        final View itemview = viewHolder.itemView;
        try {

            // The type is compared without regard to case, so "SIGN" and "sign" both match. A null
            // type throws, and the outer catch prints it. A type that matches none of the four
            // strings changes no visibility on the row.
            if (listRecent.get(position).getAnnotation_type().equalsIgnoreCase("sign")) {
                try {

                    // The image file is sign_path joined with the model text, or the text itself when
                    // it is an absolute path (a gallery image). Disk and memory caching are both
                    // off, so a file rewritten under the same name is read again.
                    RequestBuilder<Drawable> requestBuilder = Glide.with(itemview).load((listRecent.get(position).getText().startsWith("/") ? "" : Info_Constant.sign_path) + listRecent.get(position).getText()).diskCacheStrategy(DiskCacheStrategy.NONE);
                    requestBuilder.skipMemoryCache(true);
                    requestBuilder.into(viewHolder.signature);
                    // Signature and stamp share cardView, so the stamp image a recycled row may
                    // hold is hidden here.
                    viewHolder.signature.setVisibility(View.VISIBLE);
                    viewHolder.stamp.setVisibility(View.GONE);
                    viewHolder.cardView.setVisibility(View.VISIBLE);
                    viewHolder.iconCardView.setVisibility(View.GONE);
                    viewHolder.cardViewTextDate.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (listRecent.get(position).getAnnotation_type().equalsIgnoreCase("date") || listRecent.get(position).getAnnotation_type().equalsIgnoreCase("text")) {
                try {
                    viewHolder.datetxt.setText(listRecent.get(position).getText() + " ");
                    viewHolder.datetxt.setTextColor(listRecent.get(position).getSelectedColor());
                    // A recycled row drops the style of the entry it showed before.
                    viewHolder.datetxt.setTypeface(Typeface.create(viewHolder.datetxt.getTypeface(), Typeface.NORMAL));
                    // The AND with the inverted flag clears only the underline bit and keeps the
                    // other paint flags.
                    viewHolder.datetxt.setPaintFlags(viewHolder.datetxt.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

                    if (listRecent.get(position).isBold()) {
                        viewHolder.datetxt.setTypeface(viewHolder.datetxt.getTypeface(), Typeface.BOLD);
                    }

                    if (listRecent.get(position).isItalic()) {
                        viewHolder.datetxt.setTypeface(viewHolder.datetxt.getTypeface(), Typeface.ITALIC);
                    }

                    if (listRecent.get(position).isUnderline()) {
                        viewHolder.datetxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                    }
                    // Each setTypeface(typeface, style) call sets the style in place of the last
                    // one, so ITALIC after BOLD leaves italic alone. With bold and italic both
                    // set, the style goes BOLD, then ITALIC, then BOLD_ITALIC here.
                    if (listRecent.get(position).isBold() && listRecent.get(position).isItalic()) {
                        viewHolder.datetxt.setTypeface(viewHolder.datetxt.getTypeface(), Typeface.BOLD_ITALIC);
                    }
                    viewHolder.cardView.setVisibility(View.GONE);
                    viewHolder.iconCardView.setVisibility(View.GONE);
                    viewHolder.cardViewTextDate.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (listRecent.get(position).getAnnotation_type().equalsIgnoreCase("stamp")) {
                try {
                    // getResourceImage is used as a drawable resource id.
                    viewHolder.stamp.setImageResource(listRecent.get(position).getResourceImage());
                    // Shares cardView with the signature branch, so the signature image is hidden
                    // to show only the stamp.
                    viewHolder.signature.setVisibility(View.GONE);
                    viewHolder.stamp.setVisibility(View.VISIBLE);
                    viewHolder.cardView.setVisibility(View.VISIBLE);
                    viewHolder.iconCardView.setVisibility(View.GONE);
                    viewHolder.cardViewTextDate.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (listRecent.get(position).getAnnotation_type().equalsIgnoreCase("icon")) {
                try {
                    // Icons have their own card, so the shared card's inner images are left as
                    // they are while that card is hidden.
                    viewHolder.icon.setImageResource(listRecent.get(position).getResourceImage());
                    viewHolder.cardView.setVisibility(View.GONE);
                    viewHolder.iconCardView.setVisibility(View.VISIBLE);
                    viewHolder.cardViewTextDate.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            /* listener - is for to listen recyclerview item click;
             * getAdapterposition return the position of  particular row
             * */
            viewHolder.relativeLayoutMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is read at click time, so it reflects moves made since the
                        // bind. It is passed on as is, including RecyclerView.NO_POSITION.
                        listener.onItemClick(v, viewHolder.getAdapterPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
       to return the count the total of  data
     */
    @Override
    public int getItemCount() {
        return listRecent.size();
    }

    /*
        to set the callback for the implementing class for clickable
     */
    public void setOnItemClickListener(Info_OnItemClickListener onItemClickListener) {
        // Row click handlers read this field when clicked, so rows bound earlier also use the new
        // listener.
        this.listener = onItemClickListener;
    }

    /**
     * Looks up the row's views once per inflated layout, so a bind does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeLayoutMain;
        CardView cardView, iconCardView, cardViewTextDate;
        ImageView signature, stamp, icon;
        TextView datetxt;

        /*this is to initilize all your main layout view
         * here I use relative Layout*/
        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayoutMain = itemView.findViewById(R.id.relativeLayoutMain);
            cardView = itemView.findViewById(R.id.cardView);
            iconCardView = itemView.findViewById(R.id.iconCardView);
            cardViewTextDate = itemView.findViewById(R.id.cardViewTextDate);
            datetxt = itemView.findViewById(R.id.datetxt);
            signature = itemView.findViewById(R.id.signature);
            stamp = itemView.findViewById(R.id.stamp);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
