// Stand-in for the yh picker library's wheel com.external.yh.picker.ScrollerNumberPicker, inflated
// from layouts: a column of texts that scrolls under a selection band; setData gives the texts,
// setDefault selects one, getSelected and getSelectedText read the selection, and the listener
// (OnSelectListener) is told selecting(index, text) while the selection passes an item during a
// drag and endSelect(index, text) when a drag or tap ends, on the selected item.
package com.external.yh.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ScrollerNumberPicker extends View {

    private static final int VISIBLE_ITEMS = 5;

    private String[] data = new String[0];
    private int selected;
    private float offset;
    private float downY;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private OnSelectListener listener;

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    /** Shows these texts; the selection stays at its index, within the new texts. */
    public void setData(String[] data) {
        this.data = data != null ? data : new String[0];
        selected = Math.max(0, Math.min(selected, this.data.length - 1));
        offset = 0;
        invalidate();
    }

    /** Selects the text at index. */
    public void setDefault(int index) {
        if (data.length == 0) {
            return;
        }
        selected = Math.max(0, Math.min(index, data.length - 1));
        offset = 0;
        invalidate();
    }

    public int getSelected() {
        return selected;
    }

    /** The selected text, or "" when there are none. */
    public String getSelectedText() {
        return data.length == 0 ? "" : data[selected];
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return Math.max(1, getHeight()) / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float center = getHeight() / 2f;
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
        for (int i = 0; i < data.length; i++) {
            float y = center + (i - selected) * itemHeight + offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            boolean isSelected = i == selected;
            textPaint.setColor(isSelected ? 0xFF333333 : 0xFF999999);
            textPaint.setTextSize(itemHeight * (isSelected ? 0.45f : 0.38f));
            float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(data[i], getWidth() / 2f, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.length == 0) {
            return super.onTouchEvent(event);
        }
        float itemHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    offset += event.getY() - lastY;
                    while (offset > itemHeight / 2 && selected > 0) {
                        selected--;
                        offset -= itemHeight;
                        notifySelecting();
                    }
                    while (offset < -itemHeight / 2 && selected < data.length - 1) {
                        selected++;
                        offset += itemHeight;
                        notifySelecting();
                    }
                    offset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, offset));
                    invalidate();
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging && event.getAction() == MotionEvent.ACTION_UP) {
                    int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    selected = Math.max(0, Math.min(data.length - 1, selected + steps));
                }
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.endSelect(selected, data[selected]);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifySelecting() {
        if (listener != null) {
            listener.selecting(selected, data[selected]);
        }
    }

    /** Selection listener. */
    public interface OnSelectListener {
        /** The selection came to rest on the text at index id. */
        void endSelect(int id, String text);

        /** The selection passes the text at index id during a drag. */
        void selecting(int id, String text);
    }
}
