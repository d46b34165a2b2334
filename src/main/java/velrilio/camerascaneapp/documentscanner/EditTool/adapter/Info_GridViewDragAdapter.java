/*
 * Backs a GridView of signature images and keeps their file names in its own list, copied from the
 * caller. Drag reorders arrive through onItemMoved and delete taps through onDelete. Both change
 * that list and hand it to the OnSignatureMoved callback, which must be set with setOnMove before
 * either happens. setInEditMode decides whether each cell's delete button shows.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CommonFunction;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.dragView.Info_TagView;
import velrilio.camerascaneapp.documentscanner.EditTool.dragView.scrollrunner.Info_OnItemMovedListener;
import velrilio.camerascaneapp.documentscanner.R;

import java.util.LinkedList;

public class Info_GridViewDragAdapter extends BaseAdapter implements Info_OnItemMovedListener, Info_TagView.OnTagDeleteListener {

    private OnSignatureMoved onSignatureMoved;

    public void setOnMove(OnSignatureMoved onSignatureMoved){
        this.onSignatureMoved = onSignatureMoved;
    }

    private Context context;

    private GridView mGridView;
    Info_CommonFunction function;

    public Info_GridViewDragAdapter(Context context, LinkedList<String> mDatas) {

        this.context = context;
        // mDatas is initialized at its declaration, which runs before this body, so the names are
        // copied into a separate list rather than shared.
        this.mDatas.addAll(mDatas);
        function = new Info_CommonFunction(context);
    }


    private ImageView signature;
    private ImageView delete;

    private boolean inEditMode = false;

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        notifyDataSetChanged();
    }

    @Override
    public boolean isFixed(int position) {
        return false;
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public String getItem(int i) {

        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private LinkedList<String> mDatas = new LinkedList<>();

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // The grid is taken from the first getView call and is later used by onDelete to map a
        // cell view back to its position.
        if (mGridView == null)
            mGridView = (GridView) parent;
        final View row = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.info__custom_draggride, null);
        signature = row.findViewById(R.id.signature);
        delete = row.findViewById(R.id.delete);
        if (isFixed(i)) {

            delete.setVisibility(View.INVISIBLE);
        } else if (inEditMode) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.INVISIBLE);
        }
        // Each cell's image is loaded from Info_Constant.sign_path joined with the stored file
        // name.
        signature.setImageBitmap(function.DisplayImage(Info_Constant.sign_path+mDatas.get(i)));

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelete(row);
            }
        });
        return row;
    }


    @Override
    public void onItemMoved(int startPos, int endPos) {
        // Remove then insert moves one item. For a,b,c,d moving 0 to 2, removing a leaves b,c,d,
        // and inserting at 2 gives b,c,a,d. The adapter is not notified here.
        mDatas.add(endPos, mDatas.remove(startPos));

       onSignatureMoved.isMoved(mDatas);
    }


    @Override
    public void onDelete(View view) {
        // indexOfChild counts only visible cells, so the first visible position is added. With
        // position 4 at the top, child 1 is item 5.
        int indexOfView = mGridView.indexOfChild(view) + mGridView.getFirstVisiblePosition();
        mDatas.remove(indexOfView);
        onSignatureMoved.isMoved(mDatas);
        notifyDataSetChanged();
    }

    public interface OnSignatureMoved {
        void isMoved(LinkedList<String> mDatas);
    }
}
