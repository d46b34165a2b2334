/*
 * Computes gap sizes for a centred pager item from the container and item sizes. The secondary
 * constructor uses the screen width as the container size.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.common

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

class Info_RVPagerSnapFancyDecorator: RecyclerView.ItemDecoration {

    private val mInterItemsGap: Int
    private val mNetOneSidedGap: Int

    constructor(containerSize: Int, itemSize: Int, shrink: Float = 0.035f) {
        this.mInterItemsGap = (containerSize - itemSize) / 2
        val shrinkSize = shrink * itemSize // Item size scaled by the shrink factor
        // For example, with container 1080 and item 900 the gap is 90, and the shrink of 31.5
        // rounds to 32, so 45 - 32 = 13.
        this.mNetOneSidedGap = mInterItemsGap / 2 - (shrinkSize + 0.5f).toInt()
    }

    constructor(context: Context, itemSize: Int, shrink: Float) : this(context.getResources().getDisplayMetrics().widthPixels, itemSize, shrink)

}
