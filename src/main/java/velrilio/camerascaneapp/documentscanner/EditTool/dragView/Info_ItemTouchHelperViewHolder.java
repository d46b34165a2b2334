package velrilio.camerascaneapp.documentscanner.EditTool.dragView;

/**
 * A row that is told when a drag picks it up and when it is let go.
 */
public interface Info_ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
