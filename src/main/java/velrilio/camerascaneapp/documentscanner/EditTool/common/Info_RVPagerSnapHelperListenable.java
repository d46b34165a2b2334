package velrilio.camerascaneapp.documentscanner.EditTool.common;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Turns a horizontal RecyclerView into a pager that snaps to whole pages and reports to an
 * Info_RVPagerStateListener: the selected page (after a fling and whenever scrolling settles on a
 * new page), the scroll state, and the pages on screen with their distance from the snap position.
 */
public class Info_RVPagerSnapHelperListenable {

    /**
     * Pages with an index at or past this count are not reported.
     */
    private final int maxPages;

    public Info_RVPagerSnapHelperListenable(int maxPages) {
        this.maxPages = maxPages;
    }

    /**
     * The RecyclerView must use a LinearLayoutManager.
     */
    public void attachToRecyclerView(@NonNull final RecyclerView recyclerView, @NonNull final Info_RVPagerStateListener listener) {
        final Info_PagerSnapHelperVerbose snapHelper = new Info_PagerSnapHelperVerbose(recyclerView, listener);
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listener.onScrollStateChanged(new Info_RVPageScrollState.Idle());
                    // A slow drag that snaps back into place never goes through a fling, so the
                    // page it settles on is reported here.
                    int page = ((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (page != RecyclerView.NO_POSITION && page < maxPages) {
                        snapHelper.notifyNewPageIfNeeded(page);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    listener.onScrollStateChanged(new Info_RVPageScrollState.Dragging());
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    listener.onScrollStateChanged(new Info_RVPageScrollState.Settling());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                List<Info_VisiblePageState> states = new ArrayList<>();
                int start = rv.getPaddingLeft();
                int end = rv.getWidth() - rv.getPaddingRight();
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View child = rv.getChildAt(i);
                    int index = rv.getChildAdapterPosition(child);
                    // Only pages at least partly on screen are reported.
                    if (index == RecyclerView.NO_POSITION || index >= maxPages
                            || child.getRight() <= start || child.getLeft() >= end) {
                        continue;
                    }
                    int distance = child.getLeft() - start;
                    float fraction = child.getWidth() == 0 ? 0f : (float) distance / child.getWidth();
                    states.add(new Info_VisiblePageState(index, child, distance, fraction));
                }
                // Nearest to the snap position first.
                Collections.sort(states, new Comparator<Info_VisiblePageState>() {
                    @Override
                    public int compare(Info_VisiblePageState a, Info_VisiblePageState b) {
                        return Integer.compare(Math.abs(a.getDistanceToSettledPixels()), Math.abs(b.getDistanceToSettledPixels()));
                    }
                });
                int firstVisible = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
                listener.onPageScroll(states, firstVisible);
            }
        });
    }
}
