package velrilio.camerascaneapp.documentscanner.MediaLoader.bean;

/**
 * One photo: the absolute path of its file.
 */
public class InfoPhotoItem {

    private final String path;

    public InfoPhotoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
