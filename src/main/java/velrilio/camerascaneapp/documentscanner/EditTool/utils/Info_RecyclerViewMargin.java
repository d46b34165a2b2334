/*
 * Item decoration that insets every RecyclerView item by the same margin on all four sides.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class Info_RecyclerViewMargin extends RecyclerView.ItemDecoration {

    private int margin;

    public Info_RecyclerViewMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.right = margin;
        outRect.bottom = margin;
        outRect.top = margin;
        // Neighbouring items each add their own inset, so a margin of 8 px leaves 16 px between
        // them.
        outRect.left = margin;
    }
}
