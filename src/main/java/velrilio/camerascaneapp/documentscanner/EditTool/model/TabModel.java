package velrilio.camerascaneapp.documentscanner.EditTool.model;

/**
 * A file row of the file lists, with its selection state in selection mode.
 */
public class TabModel {

    public boolean selection;
    private final String path;

    public TabModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
