package velrilio.camerascaneapp.documentscanner.MediaLoader.callback;

import velrilio.camerascaneapp.documentscanner.MediaLoader.bean.InfoPhotoResult;

/**
 * Receives the device's photos, grouped into folders, on the main thread.
 */
public abstract class InfoOnPhotoLoaderCallBack {

    public abstract void onResult(InfoPhotoResult result);
}
