// Stand-in for the filter library's effects: one colour matrix for each of FilterData.items,
// applied to a bitmap's pixels in place.
package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public class EffectFragment {
    public static ColorMatrix[] effects;

    public static void initEffects() {
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        ColorMatrix sepia = new ColorMatrix();
        sepia.setScale(1f, 0.9f, 0.7f, 1f);
        sepia.preConcat(grey);
        ColorMatrix bright = new ColorMatrix();
        bright.setScale(1.3f, 1.3f, 1.3f, 1f);
        ColorMatrix warm = new ColorMatrix();
        warm.setScale(1.2f, 1f, 0.8f, 1f);
        effects = new ColorMatrix[]{grey, sepia,
                new ColorMatrix(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}),
                bright, warm};
    }

    /** Applies effect {@code index} to every pixel of the mutable {@code bitmap}. */
    public static void applyEffect(int index, Bitmap bitmap) {
        float[] m = effects[index].getArray();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int[] in = {(p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff, p >>> 24};
            int out = 0;
            for (int row = 0; row < 4; row++) {
                float v = m[row * 5 + 4];
                for (int col = 0; col < 4; col++) v += m[row * 5 + col] * in[col];
                out |= Math.max(0, Math.min(255, Math.round(v))) << (row == 3 ? 24 : 16 - 8 * row);
            }
            pixels[i] = out;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
