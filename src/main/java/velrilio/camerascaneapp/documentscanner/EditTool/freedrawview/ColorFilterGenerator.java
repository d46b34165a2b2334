package velrilio.camerascaneapp.documentscanner.EditTool.freedrawview;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Builds the ColorMatrix filters behind the editor's adjust sliders. Every method takes an offset
 * where 0 leaves the image unchanged.
 */
public class ColorFilterGenerator {

    // Luminance weights used by the hue rotation.
    private static final float LUM_R = 0.213f;
    private static final float LUM_G = 0.715f;
    private static final float LUM_B = 0.072f;

    /**
     * Rotates the hue by the given angle in degrees, e.g. 180 swaps colours for their opposites.
     */
    public static ColorFilter adjustHue(float value) {
        float angle = (float) Math.toRadians(value);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float[] mat = new float[]{
                LUM_R + cos * (1 - LUM_R) + sin * (-LUM_R),
                LUM_G + cos * (-LUM_G) + sin * (-LUM_G),
                LUM_B + cos * (-LUM_B) + sin * (1 - LUM_B), 0, 0,
                LUM_R + cos * (-LUM_R) + sin * 0.143f,
                LUM_G + cos * (1 - LUM_G) + sin * 0.140f,
                LUM_B + cos * (-LUM_B) + sin * (-0.283f), 0, 0,
                LUM_R + cos * (-LUM_R) + sin * (-(1 - LUM_R)),
                LUM_G + cos * (-LUM_G) + sin * LUM_G,
                LUM_B + cos * (1 - LUM_B) + sin * LUM_B, 0, 0,
                0, 0, 0, 1, 0};
        return new ColorMatrixColorFilter(new ColorMatrix(mat));
    }

    /**
     * Changes the saturation: -1 gives grey, 0 the original and 1 double saturation.
     */
    public static ColorFilter adjustSaturation(float value) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(1 + value);
        return new ColorMatrixColorFilter(cm);
    }

    /**
     * Changes the contrast around mid grey: -1 gives flat grey, 0 the original and 1 double
     * contrast.
     */
    public static ColorFilter adjustContrast(float value) {
        float scale = 1 + value;
        float translate = 128f * (1 - scale);
        float[] mat = new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0};
        return new ColorMatrixColorFilter(new ColorMatrix(mat));
    }
}
