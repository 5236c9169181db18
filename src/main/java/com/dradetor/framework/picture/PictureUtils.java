package com.dradetor.framework.picture;

import android.graphics.Bitmap;

import com.dradetor.burroframework.picture.ImageTools;

/**
 * Reads a picture file at about the size it will be shown (burroframework's ImageTools).
 */
public final class PictureUtils {

    private PictureUtils() {
    }

    /**
     * The picture, sampled down to about width x height; null for a missing file.
     */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        // Sampling avoids decoding a large photo at full size into memory.
        return ImageTools.decodeSampledBitmap(path, width, height);
    }
}
