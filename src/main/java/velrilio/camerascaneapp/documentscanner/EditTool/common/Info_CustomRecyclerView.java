/*
 * A RecyclerView subclass that adds no behaviour and only passes the three standard constructors
 * through, so layouts can name it by type.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView that shows the editor's pages.
 */
public class Info_CustomRecyclerView extends RecyclerView {

    public Info_CustomRecyclerView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from layout XML with its attributes.
     */
    public Info_CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Info_CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
