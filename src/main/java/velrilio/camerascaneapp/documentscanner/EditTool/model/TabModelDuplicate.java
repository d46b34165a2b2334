package velrilio.camerascaneapp.documentscanner.EditTool.model;

/**
 * A file row that shows a name of its own beside the path.
 */
public class TabModelDuplicate extends TabModel {

    private final String name;

    public TabModelDuplicate(String name, String path) {
        super(path);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
