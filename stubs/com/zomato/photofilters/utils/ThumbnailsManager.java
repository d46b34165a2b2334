package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the photo-filter library's ThumbnailsManager. Thumbs are queued with addThumb and
 * rendered by processThumbs, each on its own copy of its image.
 */
public final class ThumbnailsManager {

    private static final List<ThumbnailItem> filterThumbs = new ArrayList<>();

    private ThumbnailsManager() {
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        filterThumbs.add(thumbnailItem);
    }

    public static void clearThumbs() {
        filterThumbs.clear();
    }

    /**
     * Replaces each queued thumb's image by a filtered copy (an unfiltered copy when it has no
     * filter) and returns the thumbs in the order they were added; the queue is then empty.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        List<ThumbnailItem> processedThumbs = new ArrayList<>();
        for (ThumbnailItem thumb : filterThumbs) {
            Bitmap copy = thumb.image.copy(Bitmap.Config.ARGB_8888, true);
            thumb.image = thumb.filter == null ? copy : thumb.filter.processFilter(copy);
            processedThumbs.add(thumb);
        }
        filterThumbs.clear();
        return processedThumbs;
    }
}
