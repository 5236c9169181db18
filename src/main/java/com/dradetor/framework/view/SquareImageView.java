/*
 * Makes the view square: after the superclass measures it, the measured width is used for both
 * sides. The width and the pre-square measured height are recorded in size.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import com.dradetor.burroframework.view.ProgressedImageView;

public class SquareImageView extends ProgressedImageView {

	/**
	 * The same Point is handed out by getSize() and is updated on every measure pass.
	 */
	protected Point size = new Point();

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Point getSize() {
		return size;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// The height is dropped, so the view's final height always equals its measured width.
		setMeasuredDimension(width, width);
		size.x = width;
		// y keeps the height the superclass measured, not the final square height.
		size.y = height;
	}



}
