/*
 * Shows a row of color swatches in a RecyclerView and reports the picked color through the
 * OnItemclick given to the constructor. Slot 0 opens a color-picker dialog. Every other slot
 * resolves its stored color resource and passes the resulting color int straight to the callback.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import velrilio.camerascaneapp.documentscanner.R;

import java.util.ArrayList;

public class Info_ColorListAdapter extends RecyclerView.Adapter<Info_ColorListAdapter.ViewHolder> {

    private Context context;
    /**
     * Color resource ids, one per slot. The entry at index 0 is counted by getItemCount but never
     * resolved, because that slot is the picker.
     */
    ArrayList<Integer> integers = new ArrayList<>();
    OnItemclick onItemclick;
    public Info_ColorListAdapter(Context context , ArrayList<Integer> integers ,OnItemclick onItemclick) {
        this.context = context;
        this.integers = integers;
        this.onItemclick =  onItemclick;
    }


    public OnItemclick listener;

    /**
     * Callback for a chosen color: the view is the swatch image and i is an ARGB color int, not a
     * position.
     */
    public interface OnItemclick {
        void clicklistner(View view, int i);
    }

    public void setOnTextItemClickListener(OnItemclick listener) {
        this.listener = listener;
    }

    @Override
    public Info_ColorListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       
       
        return new Info_ColorListAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info__adepter_color, parent, false));
    }


    public void onBindViewHolder(ViewHolder holder, int position) {

        // The first item opens a color picker instead of showing a fixed color
        if (position == 0) {
            holder.iv_image.setBackgroundResource(R.drawable.info_color_picker);
        } else {
            // getColor turns a resource id into a color int, so integers must hold color resources
            // rather than raw color values.
            holder.iv_image.setBackgroundColor(context.getResources().getColor(integers.get(position)));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (position == 0) {

                    // Builds a flower-wheel picker that starts at red with density 18. Only the
                    // positive button reports a color; cancel closes the dialog with no callback.
                    ColorPickerDialogBuilder
                            .with(context)
                            .setTitle("Choose color")
                            .initialColor(Color.RED)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .density(18)
                            .setPositiveButton("ok", new ColorPickerClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                    // selectedColor is the picker's ARGB value, passed on
                                    // unchanged together with the swatch view.
                                    onItemclick.clicklistner(holder.iv_image,selectedColor);
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .build()
                            .show();

                } else {
                    // Fixed swatches report the same resolved color int that was used for their
                    // background.
                    onItemclick.clicklistner(holder.iv_image,context.getResources().getColor(integers.get(position)));
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes slot 0, so a list of n entries shows the picker plus n-1 swatches.
        return integers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            cardView = itemView.findViewById(R.id.card);
        }
    }
}
