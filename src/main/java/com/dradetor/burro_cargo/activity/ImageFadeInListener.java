/*
 * Animation listener for ImageViewActivity that puts the given bitmap into the image view as soon
 * as the animation starts, so the image appears along with the animation. Repeat and end do
 * nothing.
 */
package com.dradetor.burro_cargo.activity;

import android.graphics.Bitmap;
import android.view.animation.Animation;

final class ImageFadeInListener implements Animation.AnimationListener {

	ImageFadeInListener(ImageViewActivity activity, Bitmap bm) {
		this.activity = activity;
		bitmap = bm;
	}

	private final ImageViewActivity activity;

	private final Bitmap bitmap;

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.imageView.setImageBitmap(bitmap);// 设置图片，显示
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

}
