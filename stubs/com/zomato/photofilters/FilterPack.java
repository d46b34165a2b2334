package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the photo-filter library's FilterPack (its native image processor is not available
 * here). It offers a few ready-made filters, each a per-pixel colour transformation in Java.
 */
public class FilterPack {

    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new GrayFilter());
        filters.add(new SepiaFilter());
        filters.add(new BlackWhiteFilter());
        filters.add(new WarmFilter());
        filters.add(new CoolFilter());
        filters.add(new VividFilter());
        return filters;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    private static int argb(int alpha, int red, int green, int blue) {
        return (alpha << 24) | (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
    }

    private static int luma(int red, int green, int blue) {
        return (red * 299 + green * 587 + blue * 114) / 1000;
    }

    /** Grey by luminance. */
    private static class GrayFilter extends Filter {
        GrayFilter() {
            super("Gray");
        }

        @Override
        protected int processPixel(int c) {
            int y = luma((c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF);
            return argb(c >>> 24, y, y, y);
        }
    }

    /** Brown-toned old photo. */
    private static class SepiaFilter extends Filter {
        SepiaFilter() {
            super("Sepia");
        }

        @Override
        protected int processPixel(int c) {
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            return argb(c >>> 24,
                    (r * 393 + g * 769 + b * 189) / 1000,
                    (r * 349 + g * 686 + b * 168) / 1000,
                    (r * 272 + g * 534 + b * 131) / 1000);
        }
    }

    /** Pure black and white, as for a scanned text page. */
    private static class BlackWhiteFilter extends Filter {
        BlackWhiteFilter() {
            super("B&W");
        }

        @Override
        protected int processPixel(int c) {
            int y = luma((c >> 16) & 0xFF, (c >> 8) & 0xFF, c & 0xFF);
            int v = y >= 128 ? 255 : 0;
            return argb(c >>> 24, v, v, v);
        }
    }

    /** More red and yellow, less blue. */
    private static class WarmFilter extends Filter {
        WarmFilter() {
            super("Warm");
        }

        @Override
        protected int processPixel(int c) {
            return argb(c >>> 24, ((c >> 16) & 0xFF) + 40, ((c >> 8) & 0xFF) + 15, (c & 0xFF) - 40);
        }
    }

    /** More blue, less red. */
    private static class CoolFilter extends Filter {
        CoolFilter() {
            super("Cool");
        }

        @Override
        protected int processPixel(int c) {
            return argb(c >>> 24, ((c >> 16) & 0xFF) - 40, ((c >> 8) & 0xFF) + 10, (c & 0xFF) + 50);
        }
    }

    /** Stronger contrast and saturation. */
    private static class VividFilter extends Filter {
        VividFilter() {
            super("Vivid");
        }

        @Override
        protected int processPixel(int c) {
            int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            int y = luma(r, g, b);
            // Push each channel away from the pixel's grey (saturation), then away from mid grey
            // (contrast).
            r = y + (r - y) * 3 / 2;
            g = y + (g - y) * 3 / 2;
            b = y + (b - y) * 3 / 2;
            return argb(c >>> 24, 128 + (r - 128) * 13 / 10, 128 + (g - 128) * 13 / 10, 128 + (b - 128) * 13 / 10);
        }
    }
}
