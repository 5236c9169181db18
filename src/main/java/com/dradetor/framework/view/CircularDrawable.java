package com.dradetor.framework.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The ring of CircularProgressBar: a full circle in the background colour with an arc of the
 * current angle in the indicator colour over it, starting at the top. The circle has the given
 * diameter and is drawn from the bounds' left and top. Each repeat of the animation swaps the two
 * colours, so the ring seems to keep filling.
 */
public class CircularDrawable extends Drawable {

    private final int size;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float angle;

    public CircularDrawable(int size, int strokeWidth, int color, int backgroundColor) {
        this.size = size;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(color);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(backgroundColor);
    }

    /**
     * @param angle the arc's sweep in degrees, 0 to 360
     */
    public void setAngle(float angle) {
        this.angle = angle;
        invalidateSelf();
    }

    /**
     * A new round of the animation: the filled colour becomes the background.
     */
    public void onRepeat() {
        // getColor includes alpha, so the swap keeps each colour's transparency with it.
        int color = arcPaint.getColor();
        arcPaint.setColor(ringPaint.getColor());
        ringPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // A stroke is centred on its path, so the oval is inset by half the stroke to keep the
        // ring within size: size 100 with stroke 10 gives an oval from 5 to 95.
        float inset = arcPaint.getStrokeWidth() / 2f;
        float left = getBounds().left;
        float top = getBounds().top;
        // Only the bounds' left and top are used, so bounds larger than size leave the ring in
        // their top-left corner.
        oval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // The full ring is drawn first so the arc paints over it.
        canvas.drawArc(oval, 0f, 360f, false, ringPaint);
        // -90° is the top, since 0° points right on a Canvas; a positive sweep runs clockwise.
        canvas.drawArc(oval, -90f, angle, false, arcPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        arcPaint.setAlpha(alpha);
        ringPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        arcPaint.setColorFilter(colorFilter);
        ringPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Outside the ring's stroke the drawable leaves pixels transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
