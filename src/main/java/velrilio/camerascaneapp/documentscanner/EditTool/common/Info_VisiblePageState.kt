package velrilio.camerascaneapp.documentscanner.EditTool.common

import android.view.View

/**
 * One page of the pager that is at least partly on screen, with its distance from the snap
 * position in pixels and as a fraction of the page width. Final, so onPageScroll stays
 * List<Info_VisiblePageState> for Java.
 */
class Info_VisiblePageState(val index: Int, val view: View, val distanceToSettledPixels: Int, val distanceToSettled: Float)
