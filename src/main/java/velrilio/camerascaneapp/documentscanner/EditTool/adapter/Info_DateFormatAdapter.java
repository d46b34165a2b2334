/*
 * Lists date format strings in a RecyclerView whose rows can be reordered by dragging through the
 * item-touch helper interface. Each move is mirrored in the shared Info_Constant.ListOfOrders, so
 * that list keeps the same order as the displayed one. view() switches the drag handle on or off
 * for every row.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.dragView.Info_ItemTouchHelperAdapter;
import velrilio.camerascaneapp.documentscanner.EditTool.dragView.Info_ItemTouchHelperViewHolder;
import velrilio.camerascaneapp.documentscanner.R;

import java.util.Collections;
import java.util.LinkedList;

public class Info_DateFormatAdapter extends RecyclerView.Adapter<Info_DateFormatAdapter.ViewHolder> implements Info_ItemTouchHelperAdapter {


    /**
     * Held by reference, so reorders made here also change the caller's list.
     */
    private LinkedList<String> list;

    private boolean isShowSwipe = false;

    public Info_DateFormatAdapter(LinkedList<String> list) {
        this.list = list;
    }

    public Info_DateFormatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Info_DateFormatAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info__date_format, parent, false));
    }


    public void onBindViewHolder(ViewHolder holder, int position) {
        // Text is trimmed for display only; the stored string keeps any padding.
        holder.txtdateformat.setText(list.get(position).trim());

        // The handle is made INVISIBLE rather than GONE, so a row keeps the same layout whether or
        // not dragging is shown.
        if (isShowSwipe) {
            holder.swipedate.setVisibility(View.VISIBLE);
        } else {
            holder.swipedate.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Only the upper bounds are checked; a move is applied to both lists or to neither.
        if (fromPosition < list.size() && toPosition < list.size()) {
            if (fromPosition < toPosition) {
                // Adjacent swaps bubble the item to its target. Moving 1 to 3 swaps (1,2) then
                // (2,3), so the item lands at 3 and the two items between shift up by one.
                // ListOfOrders must be at least as long as list for these swaps.
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(list, i, i + 1);
                    Collections.swap(Info_Constant.ListOfOrders, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(list, i, i - 1);
                    Collections.swap(Info_Constant.ListOfOrders, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }
        return false;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Sets whether drag handles show and rebinds every row so the change appears at once.
     */
    public void view(boolean isShowSwipe) {
        this.isShowSwipe = isShowSwipe;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements Info_ItemTouchHelperViewHolder {
        ImageView swipedate;
        TextView txtdateformat;

        public ViewHolder(View itemView) {
            super(itemView);
            txtdateformat = itemView.findViewById(R.id.txtdateformat);
            swipedate = itemView.findViewById(R.id.icnswipe);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {
        }
    }
}
