/*
 * Lists saved text strings, all drawn in one colour and bold, italic and underline style given to
 * the constructor, followed by one extra "+" row. With 3 strings the count is 4, and position 3 is
 * the "+". Tapping the "+" row first asks editPDFAdapter to add text at Info_Constant.centreX and
 * centreY, then calls the listener. Any other row only calls the listener. Both calls pass the
 * current adapter position.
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

import velrilio.camerascaneapp.documentscanner.EditTool.common.Info_Constant;
import velrilio.camerascaneapp.documentscanner.R;

import java.util.LinkedList;

public class Info_TextListAdapter extends RecyclerView.Adapter<Info_TextListAdapter.ViewHolder> {

    private Context context;
    public OnItemclick listener;

    /**
     * getItemCount derives from this list's size, so changing its size needs a notify call for the
     * "+" row to stay last.
     */
    public LinkedList<String> stringList = new LinkedList<String>();
    /**
     * The colour and the three style flags are set only in the constructor and apply to every text
     * row alike.
     */
    int color;
    boolean isbold;
    boolean isItalic;
    boolean isUnderline;
    Info_EditPDFAdapter editPDFAdapter;

    public Info_TextListAdapter(Context context, LinkedList<String> stringList, int color, boolean isbold, boolean isItalic, boolean isUnderline, Info_EditPDFAdapter editPDFAdapter) {

        this.context = context;
        this.stringList = stringList;

        this.color = color;
        this.isbold = isbold;
        this.isItalic = isItalic;
        this.isUnderline = isUnderline;
        this.editPDFAdapter = editPDFAdapter;
    }

    public void setOnTextItemClickListener(OnItemclick onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @Override
    public Info_TextListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.info__date_bottom_custom, parent, false));
    }

    @Override
    public void onBindViewHolder(final Info_TextListAdapter.ViewHolder viewHolder, int position) {
        // the extra last item is the "add text" button
        if (stringList.size() == position) {
            viewHolder.datetxt.setText("    +    ");
        } else {
            // trim removes leading and trailing whitespace before a single space is appended.
            viewHolder.datetxt.setText(stringList.get(position).trim() + " ");
            viewHolder.datetxt.setTextColor(color);
            if (isbold) {
                viewHolder.datetxt.setTypeface(viewHolder.datetxt.getTypeface(), Typeface.BOLD);
            }
            if (isItalic) {
                viewHolder.datetxt.setTypeface(viewHolder.datetxt.getTypeface(), Typeface.ITALIC);
            }

            if (isUnderline) {
                viewHolder.datetxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
            // Each setTypeface(typeface, style) sets the style in place of the last one, so ITALIC
            // alone would drop BOLD. The combined style is set last.
            if (isbold && isItalic) {
                viewHolder.datetxt.setTypeface(viewHolder.datetxt.getTypeface(), Typeface.BOLD_ITALIC);
            }
        }
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tests the current adapter position, not the one bound, so a shift in the list is
                // followed.
                if (stringList.size() == viewHolder.getAdapterPosition()) {
                    // The text is added at the stored centre before the listener is told about the
                    // click.
                    editPDFAdapter.addText(Info_Constant.centreX, Info_Constant.centreY);
                    listener.clicklistner(view, viewHolder.getAdapterPosition());

                }else {

                    listener.clicklistner(view, viewHolder.getAdapterPosition());
                }
            }
        });
    }

    public int getItemCount() {
        // One more than the list size for the "+" row, so an empty list still shows that one row.
        return stringList.size() + 1;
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

    /**
     * Click callback for text rows and the "+" row, given the clicked view and the adapter
     * position.
     */
    public interface OnItemclick {
        void clicklistner(View v, int position);

    }

}
