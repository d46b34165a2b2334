/*
 * Callback through which a filter list hands over the chosen Filter.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.interfaces;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterListFragmentListener {
    void onFilterSelected(Filter filter);
}
