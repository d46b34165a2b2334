package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * Stand-in for the photo-filter library's Filter (its native image processor is not available
 * here). A filter changes every pixel of the bitmap it is given, in plain Java. A filter made with
 * the no-argument constructor is the identity and leaves the pixels as they are.
 */
public class Filter {

    private String name;

    public Filter() {
        this.name = "";
    }

    protected Filter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Writes the filtered pixels into inputImage, which must be mutable, and returns it.
     */
    public Bitmap processFilter(Bitmap inputImage) {
        int width = inputImage.getWidth();
        int height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = processPixel(pixels[i]);
        }
        inputImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return inputImage;
    }

    /**
     * Maps one ARGB pixel to its filtered value; the identity returns it unchanged.
     */
    protected int processPixel(int argb) {
        return argb;
    }
}
