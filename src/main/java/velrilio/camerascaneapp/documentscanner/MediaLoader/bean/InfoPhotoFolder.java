package velrilio.camerascaneapp.documentscanner.MediaLoader.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one device folder (MediaStore bucket), newest first.
 */
public class InfoPhotoFolder {

    private final String name;
    private final List<InfoPhotoItem> items = new ArrayList<>();

    public InfoPhotoFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<InfoPhotoItem> getItems() {
        return items;
    }
}
