package velrilio.camerascaneapp.documentscanner.EditTool.dragView;

import android.view.View;

/**
 * A tag in a drag grid that carries a delete button.
 */
public class Info_TagView {

    /**
     * Told which tag view's delete button was pressed.
     */
    public interface OnTagDeleteListener {
        void onDelete(View view);
    }
}
