/*
 * A TextView that also draws a circular indicator over its text, driven by a repeating animation.
 * In init, a ValueAnimator counts from 0 to 360 over 1.5 s with ease-in-out timing and restarts
 * repeatedly. Each frame passes its value to setProgress, which stores it and invalidates the
 * view. onDraw then turns the stored progress into an angle for a CircularDrawable that is created
 * on the first draw. The animation starts during construction, is cancelled on detach or when the
 * view is hidden, and is started again when the view becomes visible.
 */
package com.dradetor.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

/***
 * A view that shows progress by an arc around a circular ring, animated repeatedly while visible.
 */
public class CircularProgressBar extends TextView {

    private ValueAnimator animator;
    /**
     * Created lazily on the first drawIndicator call and kept after that. Its size comes from the
     * view's dimensions at that first draw.
     */
    private CircularDrawable indicator;
    private int indicatorColor;
    private int indicatorBackgroundColor;
    private int strokeWidth;
    private int indicatorPadding;
    private int progress;
    /**
     * Set to 360 in init, so one progress unit equals one degree of arc.
     */
    private int maxProgress;
    private String label;
    private float unusedRatio;
    private int unusedCount;
    private boolean unusedFlag;
    /**
     * Counts animation repeats. The first repeat is not passed on to the indicator.
     */
    private int repeatCount;

    public CircularProgressBar(final Context context) {
        super(context);
        init(context, null);
    }

    public CircularProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircularProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        try {
            // If the dimension can't be read, the exception is swallowed and strokeWidth stays 0.
            strokeWidth = (int) getContext().getResources().getDimension(R.dimen.cpb_stroke_width);
        } catch (Exception e) {
        }
        loadAttributes(context, attrs);

        // Set after loadAttributes and before the animator is built from it, so the animated range
        // is always 0 to 360.
        maxProgress = 360;

        animator = ValueAnimator.ofInt(0, maxProgress);
        animator.setDuration(1500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // Integer.MAX_VALUE repeats keeps the ring cycling for as long as the view stays visible.
        animator.setRepeatCount(Integer.MAX_VALUE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                // ofInt produces Integer values, so this cast matches how the animator was built.
                final Integer i = (Integer) valueAnimator.getAnimatedValue();
                setProgress(i);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(final Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(final Animator arg0) {
                // repeatCount is checked before it is incremented. On the first repeat it is 0 and
                // onRepeat is skipped; from the second repeat on, onRepeat is called.
                if (indicator != null && repeatCount > 0) {
                    indicator.onRepeat();
                }
                repeatCount++;
            }

            @Override
            public void onAnimationEnd(final Animator arg0) {
            }

            @Override
            public void onAnimationCancel(final Animator arg0) {
            }
        });
        // Starts during construction, before the view is attached or laid out.
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (animator != null) {
            // Stops frame callbacks once the view leaves the window.
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Invalidates again after a layout change. The existing indicator is kept, not rebuilt
        // with the new size.
        if (changed) {
            setProgress(progress);
        }
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (animator == null) {
            return;
        }
        // GONE and INVISIBLE stop the animation; VISIBLE starts it again.
        if (visibility == GONE || visibility == INVISIBLE) {
            animator.cancel();
        } else {
            animator.start();
        }
    }

    protected int getColorById(final int id) {
        return getResources().getColor(id);
    }

    /**
     * Sets the background, on different version depending
     *
     * @param drawable the drawable used as the background
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void setBackgroundCompat(final Drawable drawable) {
        // setBackground exists from API 16 (Jelly Bean); older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
    }

    protected TypedArray obtainStyledAttributes(final Context context, final AttributeSet attrs, final int[] res) {
        return context.obtainStyledAttributes(attrs, res, 0, 0);
    }

    protected void resetPadding() {
        setPadding(0, 0, 0, 0);
    }

    /**
     * 获取进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 设置进度
     */
    public void setProgress(final int progress) {
        // The value is not clamped. invalidate schedules onDraw, which reads the stored progress.
        this.progress = progress;
        invalidate();
    }

    /**
     * Draws the indicator showing the progress
     *
     * @param canvas the canvas to draw on
     */
    private void drawIndicator(final Canvas canvas) {
        if (indicator == null) {
            // Horizontal offset that centres a square whose side is the view height. Example:
            // width 200 and height 100 give 50.
            final int left = (getWidth() - getHeight()) / 2;
            // Despite its name, this holds the indicator's size: the view height minus padding on
            // both sides.
            final int right = getHeight() - indicatorPadding * 2;
            indicator = new CircularDrawable(right, strokeWidth, indicatorColor, indicatorBackgroundColor);
            final int topLeft = left + indicatorPadding;
            indicator.setBounds(topLeft, indicatorPadding, topLeft, indicatorPadding);
        }

        // Float division keeps fractions. With maxProgress 360, progress 90 gives 90°; with a
        // maxProgress of 100, progress 25 would also give 90°.
        final float angle = 360.0f / maxProgress * progress;
        indicator.setAngle(angle);
        indicator.draw(canvas);
    }

    /**
     * init all attributes
     *
     * @param attrs The attribute set
     */
    private void loadAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray attributes = obtainStyledAttributes(context, attrs, R.styleable.CircularProgressBar);
        if (attributes != null) {
            try {
                // Colour resources used when the layout doesn't set the matching attribute.
                final int defaultIndicatorColor = getColorById(R.color.red_f75b47);
                final int defaultIndicatorBackColor = getColorById(R.color.grey_de);
                indicatorColor = attributes.getColor(R.styleable.CircularProgressBar_cpb_colorIndicator,
                        defaultIndicatorColor);
                indicatorBackgroundColor = attributes.getColor(
                        R.styleable.CircularProgressBar_cpb_colorIndicatorBackground, defaultIndicatorBackColor);
            } finally {
                attributes.recycle();
            }
        }
    }

    private void setIcon(final int resId) {
        final Drawable drawable = getResources().getDrawable(resId);
        if (drawable != null) {
            // Left padding that centres the drawable horizontally. Example: width 200 and
            // intrinsic width 40 give 100 - 20 = 80. Before layout, getWidth is 0.
            setPadding(getWidth() / 2 - drawable.getIntrinsicWidth() / 2, 0, 0, 0);
        }
    }
}
