package velrilio.camerascaneapp.documentscanner.EditTool.utils;

import velrilio.camerascaneapp.documentscanner.Helper.RecyclerViewMargin;

/**
 * Puts the same space on all four sides of every item, so neighbours sit two spaces apart (space
 * 8 gives 16). The work is done by the app's shared RecyclerViewMargin.
 */
public class SpacesItemDecoration extends RecyclerViewMargin {

    public SpacesItemDecoration(int space) {
        super(space);
    }
}
