/*
 * Flows children left to right in rows and starts a new row when the next child would pass the
 * available width. onMeasure stores the width offered by the parent in maxWidth, measures every
 * child, then adds up row heights to get its own height. onLayout reuses that stored maxWidth and
 * the children's measured sizes to place them, so it depends on a measure pass having run first.
 * The two spacings and the first-row indent are pixel values, set from XML attributes in the
 * two-argument constructor or later through the setters.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.R;

public class CellLayout extends ViewGroup {
    private static final String TAG = CellLayout.class.getSimpleName();
    /**
     * Pixels. Only the first row gets this extra indent; every row after a wrap starts at the left
     * padding alone.
     */
    private int firstLinePaddingLeft; // 第一行第一个标签左边的距离
    /**
     * Defaults are raw pixels and are not scaled by density. An attribute or setter replaces them.
     */
    private int horizontalSpacing = 15; // 控件与控件之间的距离
    /**
     * Added between rows on top of the tallest child of the row above.
     */
    private int verticalSpacing = 10; // 行与行的之间的距离

    // 维护一个最大的宽度
    private int maxWidth;

    /**
     * Reads no attributes, so the field defaults apply: 15 px across, 10 px down, no first-row
     * indent.
     */
    public CellLayout(Context context) {
        super(context);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    /**
     * Like the one-argument constructor, this does not call loadAttributes, so the field defaults
     * stay in place.
     */
    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * For AT_MOST, UNSPECIFIED and EXACTLY the spec's size is returned unchanged; only a mode
     * outside these three becomes 0. As a result, the view claims the full offered width even when
     * wrapped.
     */
    private int resolveWidthSize(int widthMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                break;

            default: {
                widthSize = 0;
                break;
            }
        }

        return widthSize;
    }

    /**
     * Uses the same mode handling as the width. The value goes to computeTotalHeight, which
     * overwrites it.
     */
    private int resolveHeightSize(int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.EXACTLY:
                break;

            default: {
                heightSize = 0;
                break;
            }
        }

        return heightSize;
    }

    /**
     * Places children using maxWidth from the last onMeasure, not the r - l width passed in.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 1)、摆放子控件
        int top = getPaddingTop();
        // The first row begins after both the left padding and the first-row indent.
        int left = getPaddingLeft() + firstLinePaddingLeft;
        int rowHeight = 0;


        // 1) 获取子控件的个数
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {

            // 2)、获取i这个对应的子控件
            View childAt = getChildAt(i);

            // 3、获取子控件的宽和高
            int height = childAt.getMeasuredHeight();
            int width = childAt.getMeasuredWidth();

            // 放不下时换行
            if (left + width + getPaddingRight() > this.maxWidth) {
                left = getPaddingLeft();
                // The next row's top is the current top, plus the tallest child seen in this row,
                // plus the vertical spacing.
                top = top + rowHeight + verticalSpacing;
                rowHeight = 0;
            }

            Logger.debug(TAG, "left:" + left + " ,top:" + top + " ,right:" + (left + width) + " ,bottom:" + (top + height));

            // 摆放子控件
            childAt.layout(left, top, left + width, top + height);

            // 重新的赋值从左边开始摆放子控件
            left = left + width + horizontalSpacing;
            // Keeps the tallest child of the current row, so the wrap step knows how far down the
            // next row starts.
            rowHeight = Math.max(rowHeight, height);

        }

    }

    /**
     * The order matters. Children must be measured before computeTotalHeight reads their measured
     * sizes, and maxWidth must be stored before onLayout runs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 放我到底是一行，还是多行，总宽度，总高度
        // 1)、默认
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 2)测量自己
        int maxWidth = this.resolveWidthSize(widthMeasureSpec);
        // Kept in a field because onLayout needs the same width for its wrap test.
        this.maxWidth = maxWidth;

        int heightSize = resolveHeightSize(heightMeasureSpec);

        // 测量自己的孩子
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);

        // 测量自己的高度
        heightSize = computeTotalHeight(maxWidth - getPaddingLeft() - getPaddingRight(), heightSize);


        // 保存自己的大小
        setMeasuredDimension(maxWidth, heightSize);
    }

    /**
     * The heightSize argument is discarded. The result depends only on the children, the spacings
     * and the vertical padding. Example: two rows of 40px children, verticalSpacing 10, padding 5
     * top and bottom gives 10+40 for the wrap, plus 40 for the last row, plus 5+5, which is 100.
     */
    private int computeTotalHeight(int maxWidth, int heightSize) {
        heightSize = 0;
        int tempWidth = firstLinePaddingLeft;

        // 1)、测量自己所有的孩子，遍历孩子
        int childCount = getChildCount(); // 获取所有孩子的数量
        int childHeight = 0;// 孩子控件的高度
        int rowHeight = 0;
        for (int i = 0; i < childCount; i++) {

            // 2)、获取i位置对应的子控件
            View childAt = getChildAt(i);

            // 3)、获取子控件的高度和宽度
            childHeight = childAt.getMeasuredHeight();
            int width = childAt.getMeasuredWidth();

            // 判断 总的宽度已经没有摆放的位置
            if (tempWidth + width > maxWidth) {
                // 当换行的时候，将 换行左边间距值还原
                tempWidth = 0;
                // 累加已换行的高度
                heightSize = heightSize + verticalSpacing + rowHeight;
                rowHeight = 0;
            }

            // 记录此区域已经摆放过子控件的宽度
            tempWidth = tempWidth + width + horizontalSpacing;
            // Spacing is added after every child, so a child fits while tempWidth + width stays
            // within maxWidth. Example: inner width 280, children 100 wide, spacing 15. tempWidth
            // goes 0, then 115, then 230; the third child gives 230+100 = 330 > 280 and wraps.
            rowHeight = Math.max(rowHeight, childHeight);

        }

        // Adds the last row's height, the tallest child in that row. With no children rowHeight
        // stays 0, so only the padding is counted.
        heightSize = heightSize + rowHeight + getPaddingBottom() + getPaddingTop();
        Logger.debug(TAG, "measureHeight:" + heightSize);
        return heightSize;
    }

    /**
     * Each value is read only when the attribute is present. Missing attributes leave the field's
     * current default.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CellLayout, 0, 0);

        if (attributes != null) {
            try {
                // getDimensionPixelSize converts units such as dp to whole pixels, matching how
                // the layout methods treat these fields.
                if (attributes.hasValue(R.styleable.CellLayout_firstLineLeftPadding)) {
                    int defalutPadding = 0;
                    firstLinePaddingLeft = attributes.getDimensionPixelSize(R.styleable.CellLayout_firstLineLeftPadding,
                            defalutPadding);
                }

                if (attributes.hasValue(R.styleable.CellLayout_horizontalSpacing)) {
                    int defalutSpacing = 15;
                    horizontalSpacing = attributes.getDimensionPixelSize(R.styleable.CellLayout_horizontalSpacing, defalutSpacing);
                }

                if (attributes.hasValue(R.styleable.CellLayout_verticalSpacing)) {
                    int defalutSpacing = 10;
                    verticalSpacing = attributes.getDimensionPixelSize(R.styleable.CellLayout_verticalSpacing, defalutSpacing);
                }
            } finally {
                // Runs in finally, so the TypedArray is recycled even if a read throws.
                attributes.recycle();
            }
        }
    }

    /**
     * Only stores the value and does not request a new layout, so it takes effect on the next
     * measure and layout pass.
     */
    public void setDefaultLeftMargin(int leftSpacing) {
        this.horizontalSpacing = leftSpacing;
    }

    public void setDefaultTopMargin(int topSpacing) {
        this.verticalSpacing = topSpacing;
    }

    /**
     * Same as the other setters: it changes only the first-row indent, from the next layout on.
     */
    public void setDefaultleftPadding(int Padding) {
        firstLinePaddingLeft = Padding;
    }

}
