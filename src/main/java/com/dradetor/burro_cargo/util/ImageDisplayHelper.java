/*
 * Static shortcuts that load images through the shared ImageLoader with a preset from
 * DisplayOptions. ProgressLoadingListener shows a ProgressedImageView's progress indicator while a
 * load runs, hides it on completion, failure or cancel, and forwards each event to an optional
 * delegate. For a plain ImageView, wrap returns null, so the loader gets no listener.
 */
package com.dradetor.burro_cargo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dradetor.burroframework.picture.RoundedBitmapDisplayer2;
import com.dradetor.burroframework.utils.DensityUtils;
import com.dradetor.burroframework.view.ProgressedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ImageDisplayHelper {
    // 显示圆角图片
    public static void displayBitmapRounded(Context context, ImageView imageView, Bitmap bitmap) {
        // Rounds an already decoded bitmap by 3 dp directly through the displayer, with no loading
        // or caching.
        RoundedBitmapDisplayer2 rbd = new RoundedBitmapDisplayer2(
                DensityUtils.dpToPx(context, 3.0F));
        rbd.display(bitmap, new ImageViewAware(imageView), null);
    }

    // 显示带圆角的头像
    public static void displayImage2(Context context, String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, DisplayOptions.meAvatarOptions(context),
                ProgressLoadingListener.wrap(imageView));
    }

    // 显示普通图片
    public static void displayDefaultImage(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, DisplayOptions.defaultCargoOptions,
                ProgressLoadingListener.wrap(imageView));
    }

    /**
     * Uses the caller's listener unwrapped, so a ProgressedImageView gets no progress handling
     * here.
     */
    public static void displayImageWithListener(String uri, ImageView imageView,
            ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, DisplayOptions.defaultCarOptions,
                listener);
    }

    public static void displayCargoImage(Context context, String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView, DisplayOptions.cargoPicOptions(context),
                ProgressLoadingListener.wrap(imageView));
    }

    /**
     * Only wrap can create one, so an instance always has a ProgressedImageView.
     */
    public static final class ProgressLoadingListener implements ImageLoadingListener {
        private ProgressedImageView progressView;
        public ImageLoadingListener delegate;

        private ProgressLoadingListener(ProgressedImageView view) {
            this.progressView = view;
        }

        /**
         * Returns this for chaining. Because wrap can return null, a chained call on its result
         * needs a null check.
         */
        public final ProgressLoadingListener setDelegate(ImageLoadingListener delegate) {
            this.delegate = delegate;
            return this;
        }

        public static ProgressLoadingListener wrap(ImageView imageView) {
            if (imageView instanceof ProgressedImageView) {
                return new ProgressLoadingListener((ProgressedImageView) imageView);
            } else {
                return null;
            }
        }

        @Override
        public final void onLoadingCancelled(String uri, View view) {
            if (progressView != null) {
                progressView.setProgressVisible(false);
            }

            if (delegate != null) {
                delegate.onLoadingCancelled(uri, view);
            }
        }

        @Override
        public final void onLoadingComplete(String uri, View view, Bitmap bitmap) {
            if (progressView != null) {
                progressView.setProgressVisible(false);
            }

            if (delegate != null) {
                delegate.onLoadingComplete(uri, view, bitmap);
            }
        }

        @Override
        public final void onLoadingFailed(String uri, View view, FailReason reason) {
            if (progressView != null) {
                progressView.setProgressVisible(false);
            }

            if (delegate != null) {
                delegate.onLoadingFailed(uri, view, reason);
            }
        }

        @Override
        public final void onLoadingStarted(String uri, View view) {
            // Start is the one event that shows the indicator. The other three hide it.
            if (progressView != null) {
                progressView.setProgressVisible(true);
            }

            if (delegate != null) {
                delegate.onLoadingStarted(uri, view);
            }
        }
    }
}
