// Stand-in for the AndroidImageSlider library's com.daimajia.slider.library.Indicators.
// PagerIndicator: a row of dots, one per slide of a SliderLayout, the current one filled; shown
// once its visibility is set to Visible.
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The library's PagerIndicator is a LinearLayout of dot views whose colours and shapes can be set;
 * this stub draws fixed white dots on its own canvas.
 */
public class PagerIndicator extends View {

    /**
     * This stub has only Visible; the library's IndicatorVisibility also has Invisible.
     */
    public enum IndicatorVisibility {
        Visible
    }

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int count;
    private int selected;

    public PagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3.5f * density;
        gap = 6 * density;
        selectedPaint.setColor(0xFFFFFFFF);
        otherPaint.setColor(0x88FFFFFF);
        setVisibility(GONE);
    }

    public void setIndicatorVisibility(IndicatorVisibility visibility) {
        setVisibility(visibility == IndicatorVisibility.Visible ? VISIBLE : GONE);
    }

    /** Shows count dots with the one at selected filled. */
    public void update(int count, int selected) {
        boolean resize = this.count != count;
        this.count = count;
        this.selected = selected;
        if (resize) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(count * 2 * radius + Math.max(0, count - 1) * gap + 2 * gap);
        int height = Math.round(2 * radius + 2 * gap);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = count * 2 * radius + Math.max(0, count - 1) * gap;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == selected ? selectedPaint : otherPaint);
            x += 2 * radius + gap;
        }
    }
}
