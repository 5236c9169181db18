package com.dradetor.framework.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dradetor.burroframework.view.ProgressedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Network images through the app's image loader (Universal Image Loader, set up by the
 * application): a placeholder while loading and on failure, rounded corners on request, and the
 * spinning wheel of a ProgressedImageView while the picture loads.
 */
public final class ImageLoader2 {

    /**
     * Hears how a load goes; the failure gives no reason.
     */
    public interface ImageLoadListener {
        void onLoadingStarted(String imageUri, View view);

        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

        void onLoadingFailed(String imageUri, View view);

        void onLoadingCancelled(String imageUri, View view);
    }

    private ImageLoader2() {
    }

    /**
     * view's resources give the screen density, so view must not be null when cornerRadiusDp is
     * above 0.
     */
    private static DisplayImageOptions options(ImageView view, int placeholderResId, int cornerRadiusDp) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // 0 sets no picture for loading, for an empty url or for a failure.
        if (placeholderResId != 0) {
            builder.showImageOnLoading(placeholderResId)
                    .showImageForEmptyUri(placeholderResId)
                    .showImageOnFail(placeholderResId);
        }
        if (cornerRadiusDp > 0) {
            float density = view.getResources().getDisplayMetrics().density;
            // Converts dp to pixels, rounded: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
            builder.displayer(new RoundedBitmapDisplayer((int) (cornerRadiusDp * density + 0.5f)));
        }
        return builder.build();
    }

    /**
     * Shows the wheel of a ProgressedImageView while loading (when showProgress is set) and hands
     * each step on to the caller's listener, if any.
     */
    private static ImageLoadingListener listener(final ImageView view, final boolean showProgress,
            final ImageLoadListener callerListener) {
        return new ImageLoadingListener() {
            // Only a ProgressedImageView has a wheel. For any other view, or a null view, this
            // does nothing.
            private void progress(boolean visible) {
                if (showProgress && view instanceof ProgressedImageView) {
                    ((ProgressedImageView) view).setProgressVisible(visible);
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View v) {
                // The wheel changes before the caller's listener runs.
                progress(true);
                if (callerListener != null) {
                    callerListener.onLoadingStarted(imageUri, v);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                progress(false);
                if (callerListener != null) {
                    callerListener.onLoadingFailed(imageUri, v);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                progress(false);
                if (callerListener != null) {
                    callerListener.onLoadingComplete(imageUri, v, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View v) {
                progress(false);
                if (callerListener != null) {
                    callerListener.onLoadingCancelled(imageUri, v);
                }
            }
        };
    }

    /**
     * The full form: placeholder, corner radius in dp (0 for square corners), whether a
     * ProgressedImageView shows its wheel, and an optional listener.
     */
    public static void displayImage(String url, ImageView view, int placeholderResId, int cornerRadiusDp,
            boolean showProgress, ImageLoadListener listener) {
        // Memory and disk caching are on for every call, so a repeated url is not fetched again.
        ImageLoader.getInstance().displayImage(url, view, options(view, placeholderResId, cornerRadiusDp),
                listener(view, showProgress, listener));
    }

    /**
     * No placeholder, square corners and no wheel.
     */
    public static void displayImage(String url, ImageView view) {
        displayImage(url, view, 0, 0, false, null);
    }

    /**
     * Rounded corners with the wheel on.
     */
    public static void displayImage(String url, ImageView view, int placeholderResId, int cornerRadiusDp) {
        displayImage(url, view, placeholderResId, cornerRadiusDp, true, null);
    }

    public static void display(String url, ImageView view, int placeholderResId) {
        displayImage(url, view, placeholderResId, 0, true, null);
    }

    /**
     * load, displayWithProgress, loadAvatar and displayAvatar all behave exactly like display: a
     * placeholder, square corners and the wheel on.
     */
    public static void load(String url, ImageView view, int placeholderResId) {
        display(url, view, placeholderResId);
    }

    public static void displayWithProgress(String url, ImageView view, int placeholderResId) {
        display(url, view, placeholderResId);
    }

    public static void loadAvatar(String url, ImageView view, int placeholderResId) {
        display(url, view, placeholderResId);
    }

    public static void displayAvatar(String url, ImageView view, int placeholderResId) {
        display(url, view, placeholderResId);
    }

    public static void loadImage(String url, ImageView view, int placeholderResId, boolean showProgress,
            ImageLoadListener listener) {
        displayImage(url, view, placeholderResId, 0, showProgress, listener);
    }

    /**
     * Loads the picture into memory only; the listener gets the bitmap.
     */
    public static void loadBitmap(String url, ImageLoadListener listener) {
        // With no view there is no wheel and no placeholder. The listener may be null.
        ImageLoader.getInstance().loadImage(url, listener(null, false, listener));
    }

    /**
     * Shows a bitmap the app already has (a freshly picked avatar), stopping any wheel.
     */
    public static void setBitmap(ImageView view, Bitmap bitmap) {
        // Stops any wheel that an earlier load left showing.
        if (view instanceof ProgressedImageView) {
            ((ProgressedImageView) view).setProgressVisible(false);
        }
        view.setImageBitmap(bitmap);
    }
}
