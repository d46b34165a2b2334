package velrilio.camerascaneapp.documentscanner.EditTool.dragView;

/**
 * An adapter whose rows can be dragged to a new place or swiped away.
 */
public interface Info_ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
