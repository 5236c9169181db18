// Stand-in for JniBitmapHolder, the native bitmap library's holder (jni-bitmap-operations) that
// ImageTools uses without an import: it keeps a copy of a bitmap (so the caller may recycle its
// own), scales and rotates that copy, and hands it back; the work is handed on to
// android.graphics.Bitmap instead of native code.
package com.dradetor.burroframework.picture;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class JniBitmapHolder {

    public enum ScaleMethod {
        BilinearInterpolation
    }

    private Bitmap bitmap;

    /** Keeps a copy of bitmap, replacing any bitmap held before. */
    public void storeBitmap(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        replace(bitmap.copy(config, true));
    }

    /** Scales the held bitmap to width x height. */
    public void scaleBitmap(int width, int height, ScaleMethod scaleMethod) {
        if (bitmap == null) {
            return;
        }
        replace(Bitmap.createScaledBitmap(bitmap, width, height,
                scaleMethod == ScaleMethod.BilinearInterpolation));
    }

    /** Turns the held bitmap a quarter clockwise. */
    public void rotateBitmapCw90() {
        rotate(90);
    }

    /** Turns the held bitmap half around. */
    public void rotateBitmap180() {
        rotate(180);
    }

    /** Turns the held bitmap a quarter counter-clockwise. */
    public void rotateBitmapCcw90() {
        rotate(270);
    }

    /** The held bitmap, or null when none is held. */
    public Bitmap getBitmap() {
        // Gives the held bitmap itself, recycled by the next change; the library builds a fresh
        // bitmap per call.
        return bitmap;
    }

    private void rotate(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        replace(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    private void replace(Bitmap next) {
        if (bitmap != null && bitmap != next) {
            bitmap.recycle();
        }
        bitmap = next;
    }
}
