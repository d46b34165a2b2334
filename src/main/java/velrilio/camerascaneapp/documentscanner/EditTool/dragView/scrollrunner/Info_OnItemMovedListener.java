package velrilio.camerascaneapp.documentscanner.EditTool.dragView.scrollrunner;

/**
 * Told when a grid item is dragged from one position to another. Fixed positions cannot move.
 */
public interface Info_OnItemMovedListener {
    void onItemMoved(int startPos, int endPos);

    boolean isFixed(int position);
}
