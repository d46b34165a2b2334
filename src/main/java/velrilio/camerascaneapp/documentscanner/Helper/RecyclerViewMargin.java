/*
 * Adds the same margin, in pixels, on all four sides of every RecyclerView item. Neighbouring
 * items therefore end up two margins apart.
 */
package velrilio.camerascaneapp.documentscanner.Helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewMargin extends RecyclerView.ItemDecoration {
  private int margin;

  public RecyclerViewMargin(int margin) {
    this.margin = margin;
  }

  public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
    recyclerView.getChildLayoutPosition(view);
    outRect.right = this.margin;
    outRect.bottom = this.margin;
    outRect.top = this.margin;
    outRect.left = this.margin;
  }
}
