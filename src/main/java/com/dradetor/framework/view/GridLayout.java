/*
 * Lays children out in equal-sized cells, filling rows left to right. onMeasure measures the
 * children, takes the first child's measured size as the cell size (with a fallback when either
 * side is 0), and sets the row spacing. It then derives the column count from the offered width
 * and the height from the number of rows. These fields are shared with onLayout, so layout relies
 * on measuring first. Rows are separated by spacing; columns touch, with no gap between them.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.framework.utils.Logger;

/**
 * 带网格的简单布局
 */
public class GridLayout extends ViewGroup {

    private static final String TAG = GridLayout.class.getSimpleName();
    // 默认的列数
    private int columns = 3;
    // 默认的宽和高
    private int cellWidth = 160;
    /**
     * Starting values only. Every onMeasure overwrites both cell dimensions.
     */
    private int cellHeight = 70;
    // 默认的间距
    private int spacing = 20;

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Also sets columns as a side effect. Example: width 500 and cell 160 give 3 columns and a
     * width of 480. A width below one cell still gives 1 column, at a full cell wide.
     */
    private int measureWidth2(int widthMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        Logger.e(TAG, "measureWidth() widthMode:" + widthMode + ", widthSize:" + widthSize);

        // 每一排最多摆放几个
        columns = Math.max(1, widthSize / cellWidth);
        // 测量自己的宽度
        widthSize = columns * cellWidth;
        // The returned width is rounded down to whole cells rather than being the offered size.
        return widthSize;
    }

    /**
     * Returns the spec size for all three standard modes. The result is passed on to
     * measureSelfHeight2, which does not read it.
     */
    private int measureHeight2(int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        Logger.e(TAG, "measureHeight() heightMode:" + heightMode + ", heightSize:" + heightSize);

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
     * Rows are childCount / columns, rounded up. Height is rows × cellHeight plus spacing between
     * rows. Example: 7 children in 3 columns give 3 rows; with cellHeight 70 and spacing 20 that
     * is 210 + 40 = 250.
     */
    private int measureSelfHeight2(int heightMeasureSpec) {
        int childCount = getChildCount(); // 获取所有的子空间的数量
        int measureHeight = 0;
        if (columns > 0) {
            // 多行摆放的 行数
            int lineCount = childCount / columns;
            if (childCount % columns > 0) {
                lineCount++;
            }
            measureHeight = cellHeight * lineCount + (lineCount - 1) * spacing;

            Logger.debug(TAG, "measureSelfHeight() measureHeight:" + measureHeight);
        }
        return measureHeight;
    }

    /**
     * Every child gets exactly cellWidth × cellHeight at offsets from 0, whatever its own measured
     * size. Padding is not applied.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 获取所有子控件的个数
        if (columns > 0) {
            int childCount = getChildCount();

            // Cells start at the top-left corner, 0,0.
            int left = 0;
            int top = 0;
            // After every columns-th child the position moves to a new row. With 3 columns, the
            // wrap comes after children 0 to 2, so child 3 starts at x 0, y cellHeight + spacing.
            for (int i = 0; i < childCount; i++) {

                View childAt = getChildAt(i);

                Logger.debug(TAG, "onLayout() i:" + i + ", left:" + left +
                        " ,top:" + top + " ,right:" + (left + cellWidth) + " ,bottom:" + (top + cellHeight));

                // 摆放子控件
                childAt.layout(left, top, left + cellWidth, top + cellHeight);

                // 重置 左边 和 上边的位置
                left += cellWidth;
                // 判断是否应该换行
                if ((i + 1) % columns == 0) {
                    // 重置 上边值
                    top = top + cellHeight + spacing;
                    // 重置左边开始位置
                    left = 0;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 1)、考虑第一个问题，确定出自己View的宽度和高度

        // 1）让父亲默认帮我们测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // This value ends up unused, because the final height comes from measureSelfHeight2.
        int measureHeight = measureHeight2(heightMeasureSpec);

        // 2)、让子控件自己去测量孩子的view
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // 3、以第一个子控件的大小作为每个格子的大小
        if (getChildCount() > 0) {
            // The first child's size decides the cell size for every child.
            cellWidth = getChildAt(0).getMeasuredWidth();// 取到第一个对象宽数据
            cellHeight = getChildAt(0).getMeasuredHeight();
        }

        // 2)、宽度或高度为0时，设置一个默认的宽度和高度。
        if (cellWidth == 0 || cellHeight == 0) {
            // Fallback cell size whenever the first child measured 0 in either dimension, or there
            // are no children and a previous measure left a 0.
            cellWidth = DensityUtils.dip2px(getContext(), 80.0F);
            cellHeight = DensityUtils.dip2px(getContext(), 35.0F);
        }

        // 默认网格和网格 之间的间距 10dp转成像素值
        spacing = DensityUtils.dip2px(getContext(), 10.0F);

        // 4)、初始化哪些操作完毕之后，测量自身的宽度与高度 ，并保存测量结果
        int measureWidth = measureWidth2(widthMeasureSpec);// 测量自己的宽度
        // Width is measured first because measureWidth2 sets columns, which measureSelfHeight2
        // needs to count rows.
        setMeasuredDimension(measureWidth, measureSelfHeight2(measureHeight));
    }

}
