/*
 * Picasso hands each loaded bitmap to transform, which cuts out a centred square, paints it
 * through a clamped shader as a circle onto a new transparent bitmap, and recycles the
 * intermediate bitmaps so that only the result survives.
 */
package com.dradetor.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Crops a loaded picture to the largest centred circle (a round logo or avatar).
 */
public class GlideCircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For a 300x200 picture, size is 200, x is 50 and y is 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return source itself when the square is the whole picture, and
        // recycling it then would destroy the square.
        if (square != source) {
            source.recycle();
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        square.recycle();
        return result;
    }

    @Override
    public String key() {
        return "circle";
    }
}
