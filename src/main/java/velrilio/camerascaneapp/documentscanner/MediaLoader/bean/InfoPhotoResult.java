package velrilio.camerascaneapp.documentscanner.MediaLoader.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * All photo folders found, in the order their newest photo was seen. Never null.
 */
public class InfoPhotoResult {

    private final List<InfoPhotoFolder> folders = new ArrayList<>();

    public List<InfoPhotoFolder> getFolders() {
        return folders;
    }
}
