/*
 * Fills a RecyclerView with rows built from a list of ThumbnailItem objects. onCreateViewHolder
 * inflates a row and MyViewHolder keeps its image and label views. onBindViewHolder fills those
 * views from the item at that position, and the click listener it sets passes the item's filter to
 * the FilterListFragmentListener. The list is held by reference, so its size at each getItemCount
 * call sets the row count.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;

import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.FilterListFragmentListener;
import velrilio.camerascaneapp.documentscanner.R;

import java.util.List;

/**
 * Strip of filter previews. Each row shows the thumb's filtered image and filter name; a tap
 * reports the thumb's filter. The "Normal" thumb has no filter, so it reports the identity Filter.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.MyViewHolder> {

    private List<ThumbnailItem> thumbnailItemList;
    private Context mContext;
    private FilterListFragmentListener listener;

    public ThumbnailAdapter(List<ThumbnailItem> thumbnailItemList, Context mContext, FilterListFragmentListener listener) {
        this.thumbnailItemList = thumbnailItemList;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.thumbnail_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final ThumbnailItem thumbnailItem = thumbnailItemList.get(position);
        holder.thumbnail.setImageBitmap(thumbnailItem.image);
        holder.filterName.setText(thumbnailItem.filterName);
        // Binding a recycled row replaces its previous listener, so a tap always reports the item
        // the row now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFilterSelected(thumbnailItem.filter != null ? thumbnailItem.filter : new Filter());
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbnailItemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView filterName;

        /**
         * Both child views are looked up once, when the row is created, so binding does no view
         * search.
         */
        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            filterName = view.findViewById(R.id.filter_name);
        }
    }
}
