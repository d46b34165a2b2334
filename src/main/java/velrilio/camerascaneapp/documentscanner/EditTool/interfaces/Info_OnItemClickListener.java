/*
 * Callback receiving a clicked item's View and its position.
 */
package velrilio.camerascaneapp.documentscanner.EditTool.interfaces;

import android.view.View;

public interface Info_OnItemClickListener {
    void onItemClick(View view, int position);
}
