/*
 * Draws the image clipped to a rounded rectangle, a circle or an oval, and can stroke a border of
 * the same shape on top. Each drawable set on the view is turned into a bitmap and wrapped in a
 * BitmapShader. The shader's matrix scales and centres that bitmap the way CENTER_CROP does.
 * onSizeChanged refreshes the fill and border rectangles and the shader matrix. onDraw then fills
 * the shape with the shader paint and strokes the border over it.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dradetor.framework.R;

public class ShapeImageView extends ImageView {

	/**
	 * onDraw compares shape with these values; any other value, including SHAPE_ROUND_RECT, is
	 * drawn as a rounded rectangle.
	 */
	public static int SHAPE_ROUND_RECT = 1;
	public static int SHAPE_CIRCLE = 2;
	public static int SHAPE_OVAL = 3;

	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

	private static final int DEFAULT_SHAPE = 1;

	/**
	 * Stroke width in pixels; 0 or less means onDraw draws no border.
	 */
	private float borderSize = 0;
	private int borderColor = Color.WHITE;

	private int shape = SHAPE_ROUND_RECT;
	private float roundRadius = 0f;

	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Whole view area, filled with the image; empty until the first onSizeChanged.
	 */
	private RectF bounds = new RectF();
	/**
	 * View area inset by half the stroke on each side, so the stroke, which is centred on this
	 * rectangle's outline, stays inside the view.
	 */
	private RectF borderRect = new RectF();
	private Bitmap bitmap;
	private BitmapShader shader;
	private final Matrix matrix = new Matrix();
	private Paint imagePaint = new Paint();

	public ShapeImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Runs after the field initializers, so any attribute that is absent keeps the default set
		// on the field.
		readAttributes(attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderSize);
		borderPaint.setColor(borderColor);
		borderPaint.setAntiAlias(true);
		imagePaint.setAntiAlias(true);
		super.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * Returns null for a null drawable, and also when allocation fails with OutOfMemoryError. A
	 * BitmapDrawable yields its bitmap as it is. Any other drawable is rendered into a new
	 * ARGB_8888 bitmap of its intrinsic size, with each side at least 1 pixel.
	 */
	private Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		Bitmap output = null;
		try {
			Bitmap created;
			// One pixel is enough to hold a colour; with CLAMP tiling and the scale in
			// updateShader, that pixel fills the whole shape.
			if (drawable instanceof ColorDrawable) {
				created = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
			} else {
				// getIntrinsicWidth/Height return -1 for drawables with no fixed size, so each
				// side is clamped to at least 1.
				created = Bitmap.createBitmap(
						Math.max(1, drawable.getIntrinsicWidth()),
						Math.max(1, drawable.getIntrinsicHeight()), BITMAP_CONFIG);
			}
			Canvas canvas = new Canvas(created);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			output = created;
		} catch (OutOfMemoryError ex) {
			// not enough memory: no bitmap is returned
		}

		return output;
	}

	private void updateShader() {
		// A setter called from the ImageView constructor can reach this before field initializers
		// have run, while imagePaint is still null.
		if (imagePaint == null) {
			return;
		}
		// With no bitmap, the view is only redrawn; the old shader stays on imagePaint.
		if (bitmap == null) {
			invalidate();
			return;
		}
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		imagePaint.setShader(shader);
		matrix.set(null);

		// The larger ratio makes the bitmap cover both sides, and tx/ty centre the overflow.
		// Example: a 200x100 view with a 50x50 bitmap gives scale max(4, 2) = 4, a 200x200 image,
		// tx = 0 and ty = (100 - 200) / 2 = -50.
		float scale = Math.max(1.0f * getWidth() / bitmap.getWidth(), 1.0f
				* getHeight() / bitmap.getHeight());
		float tx, ty;
		tx = (getWidth() - bitmap.getWidth() * scale) / 2.0f;
		ty = (getHeight() - bitmap.getHeight() * scale) / 2.0f;
		matrix.setScale(scale, scale);
		matrix.postTranslate(tx, ty);
		shader.setLocalMatrix(matrix);
		invalidate();
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.ShapeImageView);
		shape = ta.getInt(R.styleable.ShapeImageView_shapeImage, shape);
		roundRadius = ta.getDimension(R.styleable.ShapeImageView_round_radius,
				roundRadius);
		borderSize = ta.getDimension(R.styleable.ShapeImageView_border_size,
				borderSize);
		borderColor = ta
				.getColor(R.styleable.ShapeImageView_border_color, borderColor);
		ta.recycle();
	}

	private void updateBounds() {
		bounds.top = 0;
		bounds.left = 0;
		bounds.right = getWidth();
		bounds.bottom = getHeight();
		// Example: borderSize 4 gives a borderRect of 2..w-2 by 2..h-2.
		borderRect.top = borderSize / 2;
		borderRect.left = borderSize / 2;
		borderRect.right = getWidth() - borderSize / 2;
		borderRect.bottom = getHeight() - borderSize / 2;

	}

	public int getBorderColor() {
		return borderColor;
	}

	public float getBorderSize() {
		return borderSize;
	}

	public float getRoundRadius() {
		return roundRadius;
	}

	public int getShape() {
		return shape;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// super.onDraw is not called, so the drawable is shown only through the shader paint on
		// this shape.
		if (getDrawable() != null) {
			if (shape == SHAPE_CIRCLE) {
				canvas.drawCircle(getWidth() / 2, getHeight() / 2,
						Math.min(getWidth(), getHeight()) / 2, imagePaint);
			} else if (shape == SHAPE_OVAL) {
				canvas.drawOval(bounds, imagePaint);
			} else {
				canvas.drawRoundRect(bounds, roundRadius, roundRadius,
						imagePaint);
			}
		}
		if (borderSize > 0) {
			if (shape == SHAPE_CIRCLE) {
				// The radius is reduced by half the stroke so the circle's border stays inside the
				// view.
				canvas.drawCircle(bounds.right / 2, bounds.bottom / 2,
						Math.min(bounds.right, bounds.bottom) / 2 - borderSize
								/ 2, borderPaint);
			} else if (shape == SHAPE_OVAL) {
				canvas.drawOval(borderRect, borderPaint);
			} else {
				canvas.drawRoundRect(borderRect, roundRadius, roundRadius,
						borderPaint);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Bounds must be refreshed first, and the shader matrix depends on the new width and
		// height.
		updateBounds();
		updateShader();
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		borderPaint.setColor(this.borderColor);
		invalidate();
	}

	public void setBorderSize(int size) {
		this.borderSize = size;
		// borderRect depends on the stroke width, so it is recomputed here.
		borderPaint.setStrokeWidth(size);
		updateBounds();
		invalidate();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The bitmap is rebuilt on every change; a null drawable leaves bitmap null.
		bitmap = toBitmap(drawable);
		updateShader();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// super.setImageResource loads the drawable itself, so the bitmap is taken from
		// getDrawable() afterwards.
		bitmap = toBitmap(getDrawable());
		updateShader();
	}

	public void setRoundRadius(float radius) {
		this.roundRadius = radius;
		invalidate();
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// The constructor sets CENTER_CROP through super. This override rejects any other type and
		// leaves the type unchanged.
		if (scaleType != ImageView.ScaleType.CENTER_CROP) {
			throw new IllegalArgumentException(String.format(
					"ScaleType %s not supported.", scaleType));
		}
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

}
