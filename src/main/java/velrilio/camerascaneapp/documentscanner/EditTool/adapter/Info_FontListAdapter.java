/*
 * Shows each font file name as a sample row drawn in that font, with one text color and one
 * opacity fixed at construction for all rows. A tap passes the row's text view and its font file
 * name to the OnItemclick given to the constructor.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import velrilio.camerascaneapp.documentscanner.R;

import java.util.ArrayList;

public class Info_FontListAdapter extends RecyclerView.Adapter<Info_FontListAdapter.ViewHolder> {

    private Context context;
    /**
     * Font file names looked up under the assets fonts folder; each must name a file in that
     * folder.
     */
    ArrayList<String> strings = new ArrayList<>();
    OnItemclick onItemclick;
    AssetManager assetManager;
    int selectedTextColor;
    /**
     * Applied with setAlpha, so it is read as an opacity from 0 to 1.
     */
    float selectedTextOpacity;
    public Info_FontListAdapter(Context context, ArrayList<String> strings, int selectedTextColor , float selectedTextOpacity , OnItemclick onItemclick) {
        this.context = context;
        this.strings = strings;
        this.onItemclick = onItemclick;
        this.selectedTextColor =selectedTextColor;
        this.selectedTextOpacity =selectedTextOpacity;
        assetManager = context.getAssets();
    }


    public OnItemclick listener;

    public interface OnItemclick {
        void clicklistner(View view, String i);
    }

    public void setOnTextItemClickListener(OnItemclick listener) {
        this.listener = listener;
    }

    @Override
    public Info_FontListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new Info_FontListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info__adepter_font, parent, false));
    }


    public void onBindViewHolder(ViewHolder holder, int position) {

        // The typeface is created from assets on every bind and is not cached per name.
        Typeface font = Typeface.createFromAsset(assetManager, "fonts/" + strings.get(position));

        holder.tv_font.setTypeface(font);
        // Color and opacity come from the constructor and have no setters, so changing them needs
        // a new adapter.
        holder.tv_font.setTextColor(selectedTextColor);
        holder.tv_font.setAlpha(selectedTextOpacity);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Passes the font file name rather than a Typeface.
                onItemclick.clicklistner(holder.tv_font, strings.get(position));


            }
        });
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_font;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_font = itemView.findViewById(R.id.tv_font);
            cardView = itemView.findViewById(R.id.cardview);
        }
    }
}
