/*
 * A GridView that measures to the full height of all its rows instead of scrolling. It can also
 * pass touches that land outside every item to an OnTouchInvalidPositionListener.
 */
package com.dradetor.burro_cargo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {

    private OnTouchInvalidPositionListener touchInvalidListener;

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Asks for at most a very large height so every row gets measured. The right shift by two
        // keeps the value inside the size bits of a MeasureSpec, whose top two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the grid acts as a plain GridView.
        if (touchInvalidListener == null) {
            return super.onTouchEvent(event);
        }

        if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return (isClickable() || isLongClickable());
        }

        // A touch on no item, such as empty space after the last cell, still goes through
        // GridView's own handling. The listener's result then decides whether the event counts as
        // consumed, and it is passed the masked action.
        int motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
        if (motionPosition == INVALID_POSITION) {
            super.onTouchEvent(event);
            return touchInvalidListener.onTouchInvalidPosition(event.getActionMasked());
        }

        return super.onTouchEvent(event);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        touchInvalidListener = listener;
    }

    public interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int motionEvent);
    }

}
