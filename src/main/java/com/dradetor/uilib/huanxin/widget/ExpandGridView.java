package com.dradetor.uilib.huanxin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that is as tall as all its rows, for a grid inside a scrolling or paged parent (the
 * chat's emoticon pages).
 */
public class ExpandGridView extends GridView {

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest height a measure spec can carry, so every row is laid out.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is 536870911, the largest size that fits beside the mode in the
        // two top bits. With AT_MOST the grid measures every row and reports their full height, so
        // the parent does the scrolling.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
