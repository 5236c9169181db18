/*
 * Base for adapters that load row images through Universal Image Loader. It gives subclasses a
 * shared imageListener that fades an image in only the first time its URI finishes loading in the
 * app process. Later loads of the same URI appear without animation.
 */
package com.dradetor.burro_cargo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dradetor.burroframework.adapter.BurroBaseAdapter;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class ImageLoadingAdapter extends BurroBaseAdapter {
	protected ImageLoadingListener imageListener = new FadeInImageListener();

	public ImageLoadingAdapter(Context ctx, List<?> items) {
		super(ctx, items);
	}

	// Fades an image in only the first time its URL is displayed
	private static final class FadeInImageListener extends SimpleImageLoadingListener {
		/**
		 * Static, so it is shared by every adapter instance, and it gains one entry per distinct
		 * URI shown.
		 */
		static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load (null bitmap) does not record the URI, so a later successful load of
			// it still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedUrls.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedUrls.add(imageUri);
				}
			}
		}
	}
}
