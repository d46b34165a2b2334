/*
 * Callbacks for pager events: scroll progress over the sorted visible pages, a newly selected
 * page, and scroll state changes.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.common

interface Info_RVPagerStateListener {

    fun onPageScroll(visiblePagesSorted: List<Info_VisiblePageState>, first_visible_idx: Int);

    fun onPageSelected(idx: Int);

    fun onScrollStateChanged(scrollState: Info_RVPageScrollState);

}
