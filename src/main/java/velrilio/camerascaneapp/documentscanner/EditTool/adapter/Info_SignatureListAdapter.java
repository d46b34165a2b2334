/*
 * Shows signature thumbnails in a horizontal picker where position 0 is a plus button and each
 * later position loads the file Info_Constant.sign_path joined with that list string. Tapping
 * position 0 starts SignatureActivity for a result with request code 101 from the context, which
 * must be an Activity. Tapping any other row hands the view and its adapter position to the
 * listener set through setOnItemClickListener.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import velrilio.camerascaneapp.documentscanner.EditTool.SignatureActivity;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_CommonFunction;
import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.EditTool.interfaces.Info_OnItemClickListener;
import velrilio.camerascaneapp.documentscanner.R;

import java.util.ArrayList;
import java.util.List;

public class Info_SignatureListAdapter extends RecyclerView.Adapter<Info_SignatureListAdapter.ViewHolder> {

    public Context context;
    public Info_OnItemClickListener listener;
    private Info_CommonFunction cfun;
    public List<String> stringList = new ArrayList<String>();

    public Info_SignatureListAdapter(Context context, List<String> stringList) {

        this.context = context;
        this.stringList = stringList;
        cfun = new Info_CommonFunction(context);
    }

    public void setOnItemClickListener(Info_OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @Override
    public Info_SignatureListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_signature_bottom_custom, parent, false));
    }

    @Override
    public void onBindViewHolder(final Info_SignatureListAdapter.ViewHolder viewHolder, final int position) {
        final View itemView = viewHolder.itemView;
        // the first item is the "add signature" button
        if(position==0) {
            viewHolder.signature.setImageResource(R.mipmap.skyfill_plus);

        }else {
            // Disk and memory caching are both off, so a signature file rewritten under the same
            // name is decoded again.
            RequestBuilder<Drawable> requestBuilder = Glide.with(itemView).load(Info_Constant.sign_path + stringList.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE);
            requestBuilder.skipMemoryCache(true);
            requestBuilder.into(viewHolder.signature);
        }
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, while the other branch reads the
                // adapter position at click time.
                if (position==0){
                    // Throws ClassCastException if the adapter was built with a Context that is
                    // not an Activity.
                    Activity activity = (Activity)context;
                    activity.startActivityForResult(new Intent(context, SignatureActivity.class),101);
                }else{
                    listener.onItemClick(view,viewHolder.getAdapterPosition());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes the button at position 0: a list of 3 strings shows the button and 2
        // signatures.
        return stringList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView signature;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardview);
            signature = itemView.findViewById(R.id.signature);
        }
    }
}
