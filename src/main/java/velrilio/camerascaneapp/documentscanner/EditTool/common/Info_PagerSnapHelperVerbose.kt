/*
 * Snaps a RecyclerView one page per fling and tells the external listener when the selected page
 * changes. Construction registers a global layout listener. The first layout with a completely
 * visible item reports that item as the starting page, then unregisters. After that, each snap
 * target chosen by the parent class is reported. lastPage suppresses repeat reports.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.common

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

open class Info_PagerSnapHelperVerbose(val recyclerView: RecyclerView, val externalListener : Info_RVPagerStateListener) : PagerSnapHelper(),
    ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * -1 lets the first real page, including 0, pass the change check.
     */
    var lastPage = -1;

    init {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    override fun onGlobalLayout() {
        val lm = recyclerView.layoutManager as LinearLayoutManager
        // We need all the views to be properly laid out to be able to deduce what's around them
        val defaultPage = lm.findFirstCompletelyVisibleItemPosition()
        if (defaultPage != RecyclerView.NO_POSITION) {
            notifyNewPageIfNeeded(defaultPage)
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this)
        } // Otherwise, we'll wait for a next layout pass
    }

    override fun findTargetSnapPosition(lm: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val page = super.findTargetSnapPosition(lm, velocityX, velocityY)
        val nbItems = recyclerView.adapter!!.itemCount
        // Only targets below the item count are reported, but the target is always returned for
        // snapping.
        if (page < nbItems) {
            notifyNewPageIfNeeded(page)
        }
        return page
    }

    fun notifyNewPageIfNeeded(page: Int) {
        if (page != lastPage) {
            externalListener.onPageSelected(page)
            lastPage = page;
        }
    }

}
