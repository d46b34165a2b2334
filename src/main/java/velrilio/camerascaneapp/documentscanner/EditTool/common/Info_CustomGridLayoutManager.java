package velrilio.camerascaneapp.documentscanner.EditTool.common;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager of the editor's page pager. Scrolling can be switched off while the user draws
 * or types on a page, and the pages next to the shown one stay laid out, so a page that was just
 * left can still be captured.
 */
public class Info_CustomGridLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public Info_CustomGridLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    /**
     * One page width (or height) on each side, so the neighbouring pages are kept as children.
     */
    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        int page = getOrientation() == HORIZONTAL ? getWidth() : getHeight();
        extraLayoutSpace[0] = page;
        extraLayoutSpace[1] = page;
    }
}
