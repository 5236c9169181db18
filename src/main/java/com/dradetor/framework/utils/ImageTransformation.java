package com.dradetor.framework.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Softens the small preview that the image viewer shows while the big picture loads: a box blur
 * whose radius grows with the picture (1/40 of its longer side, at least 1 pixel).
 */
public class ImageTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A 400×300 preview gives radius 10, a 21-pixel window. Below 80 px on the longer side the
        // radius is 1.
        int radius = Math.max(1, Math.max(width, height) / 40);
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        // Rows go into blurred, then columns go back into pixels, so pixels holds the result. Two
        // passes of 2r+1 pixels cost less than one (2r+1)² box.
        blurLine(pixels, blurred, width, height, radius, true);
        blurLine(blurred, pixels, width, height, radius, false);
        Bitmap result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // Recycled because a new bitmap replaces it.
        source.recycle();
        return result;
    }

    /**
     * One pass of the box blur, along the rows (horizontal) or the columns.
     */
    private static void blurLine(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clamped at the edges, so edge pixels average fewer neighbours and
                // count holds how many.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    a += (p >>> 24) & 0xff;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                // Integer division rounds each channel down.
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }

    @Override
    public String key() {
        // Picasso's cache key. It must change whenever the blur's output changes.
        return "preview_blur";
    }
}
