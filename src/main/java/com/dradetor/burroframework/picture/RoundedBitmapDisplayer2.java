/*
 * Shows images loaded by Universal Image Loader as centered square crops with rounded corners.
 * display wraps each bitmap in a RoundedDrawable and sets it on the wrapped ImageView. The
 * drawable cuts a centered square from the bitmap, and on each bounds change maps that square onto
 * its bounds through the shader matrix. It then paints a rounded rectangle that the shader fills.
 */
package com.dradetor.burroframework.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public final class RoundedBitmapDisplayer2 implements BitmapDisplayer
{
	protected final int cornerRadius;
	/**
	 * The public constructor always sets this to 0, so the image has no inset.
	 */
	protected final int margin;

	public RoundedBitmapDisplayer2(int cornerRadius)
	{
		this(cornerRadius, (byte) 0);
	}

	private RoundedBitmapDisplayer2(int cornerRadius, byte b)
	{
		this.cornerRadius = cornerRadius;
		this.margin = 0;
	}

	@Override
	public final void display(Bitmap bitmap, ImageAware imageAware,
			LoadedFrom loadedFrom)
	{
		// Only an ImageViewAware is accepted; any other target makes display throw instead of
		// showing nothing.
		if (!(imageAware instanceof ImageViewAware))
		{
			throw new IllegalArgumentException(
					"ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
		imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius,
				margin));
	}

	public static final class RoundedDrawable extends Drawable
	{
		protected final float cornerRadius;
		protected final int margin;
		/**
		 * This stays empty until onBoundsChange fills it, so a draw before the bounds are set
		 * paints nothing.
		 */
		protected final RectF destRect = new RectF();
		protected final BitmapShader shader;
		protected final Paint paint;
		protected final RectF srcRect;

		public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin)
		{
			this.cornerRadius = cornerRadius;
			this.margin = margin;
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);// 设置ＢｉｔｍａｐＳｈａｄｅｒ则生成一个渲染器。
			// srcRect is the centered square: for 400x300, wider is 50 and the square runs from x
			// 50 to 350; an odd difference such as 401x300 leaves a region 301 wide.
			if (bitmap.getWidth() > bitmap.getHeight())
			{
				int wider = (bitmap.getWidth() - bitmap.getHeight()) / 2;
				srcRect = new RectF(margin + wider, margin, bitmap.getWidth()
						- margin - wider, bitmap.getHeight() - margin);
			} else
			{
				int higher = (bitmap.getHeight() - bitmap.getWidth()) / 2;
				srcRect = new RectF(margin, margin + higher,
						bitmap.getWidth() - margin, bitmap.getHeight() - margin
								- higher);
			}
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(shader);// 设置绘图时候用的渲染器，没有就恢复默认的绘图模式。
		}

		@Override
		public final void draw(Canvas canvas)
		{
			canvas.drawRoundRect(destRect, cornerRadius, cornerRadius, paint);// 绘制圆角矩形作为图片
		}

		@Override
		public final int getOpacity()
		{
			// The drawable is translucent because the area outside the rounded corners stays
			// transparent.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		protected final void onBoundsChange(Rect bounds)
		{
			super.onBoundsChange(bounds);
			destRect.set(margin, margin, bounds.width() - margin, bounds.height()
					- margin);
			Matrix matrix = new Matrix();
			// FILL stretches the square onto the bounds, so a view that is not square distorts the
			// image.
			matrix.setRectToRect(srcRect, destRect, Matrix.ScaleToFit.FILL);
			shader.setLocalMatrix(matrix);
		}

		@Override
		public final void setAlpha(int alpha)
		{
			// Alpha and the color filter act on the shared paint, so they take effect at the next
			// draw.
			paint.setAlpha(alpha);
		}

		@Override
		public final void setColorFilter(ColorFilter cf)
		{
			paint.setColorFilter(cf);
		}
	}
}
