/*
 * A full-screen image viewer that first shows an optional small thumbnail and then the full image
 * from the intent's data URI. When the full bitmap arrives, the thumbnail is hidden, the image is
 * scaled to fit, centered and faded in. Touches on the image are turned into an image matrix: one
 * finger drags, two spread fingers zoom around their midpoint, and a tap with no movement closes
 * the viewer. Each gesture saves the matrix at its start in savedMatrix and rebuilds imageMatrix
 * from it on every move, so offsets and scale ratios are measured from the start of the gesture
 * and do not pile up.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.util.DisplayOptions;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageViewActivity extends BaseActivity implements View.OnTouchListener,
        ImageLoadingListener {

    /**
     * Where the first finger went down; drag offsets are measured from this point.
     */
    private PointF startPoint = new PointF();
    /**
     * Midpoint between the two fingers when a zoom starts; scaling is done around it.
     */
    private PointF midPoint = new PointF();

    /**
     * Finger distance when the second finger went down; it is the divisor for the zoom ratio and
     * is always above minSpacing when zoom mode is on.
     */
    private float startSpacing;

    /**
     * Finger distances of 10 pixels or less neither start nor update a zoom, which keeps the
     * ratio's divisor from getting near zero.
     */
    private final float minSpacing = 10f;

    /**
     * The state machine goes NONE, then DOWN on first touch, then DRAG on movement or a close
     * second finger, or ZOOM on a wide second finger, and back to NONE when a finger lifts.
     */
    private final int MODE_NONE = -1, MODE_DOWN = 0, MODE_DRAG = 1,
            MODE_ZOOM = 2;
    private int mode = -1;

    /**
     * Placeholders that onCreate replaces with the real screen size before any layout math runs.
     */
    private int screenWidth = 320, screenHeight = 480;
    private int imageWidth, imageHeight;

    /**
     * minScale is recalculated when the image loads; zooming past maxScale is undone.
     */
    private float minScale = 1f, maxScale = 10f, currentScale = 1f;
    private Matrix imageMatrix = new Matrix(), savedMatrix = new Matrix();
    ImageView imageView;
    private ImageView smallImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = DensityUtils.getScreenWidth(this);
        screenHeight = DensityUtils.getScreenHeight(this);
        setContentView(R.layout.activity_view_image);
        smallImageView = (ImageView) findViewById(R.id.small_image);
        imageView = (ImageView) findViewById(R.id.image);
        imageView.setOnTouchListener(this);

        String smallImageUri = getIntent().getStringExtra(SMALL_IMAGE);
        if (!TextUtils.isEmpty(smallImageUri)) {
            ImageLoader.getInstance().displayImage(smallImageUri, smallImageView, DisplayOptions.avatarOptions, ImageDisplayHelper.ProgressLoadingListener.wrap(smallImageView));
        }
        String imageUri = getIntent().getDataString();
        if (!TextUtils.isEmpty(imageUri)) {
            // When wrap returns null, this activity is the loading listener directly; otherwise
            // the wrapper is used and this activity is set as its delegate.
            ImageLoadingListener listener = this;
            ImageDisplayHelper.ProgressLoadingListener progressListener = ImageDisplayHelper.ProgressLoadingListener.wrap(imageView);
            if (progressListener != null) {
                progressListener.delegate = this;
                listener = progressListener;
            }
            ImageLoader.getInstance().displayImage(imageUri, imageView, DisplayOptions.fadeOptions, listener);
        }
    }

    /**
     * Straight-line distance between the first two pointers, for example (0,0) and (30,40) give
     * 50; the event must carry at least two pointers.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Maps the image bounds through the current matrix and shifts them on each axis: if the image
     * is smaller than the screen it is centered, and if it is larger any gap at an edge is closed.
     * For example, width 200 on a 320 screen with left 10 gives deltaX 160 - 100 - 10 = 50, so
     * left becomes 60 and both margins are 60. screenWidth / 2 is integer division, so an odd
     * screen size rounds down.
     */
    private void center() {
        float deltaX = 0, deltaY = 0;
        RectF rect = new RectF(0, 0, imageWidth, imageHeight);
        imageMatrix.mapRect(rect);
        float height = rect.height(), width = rect.width();
        if (width < screenWidth) {
            deltaX = screenWidth / 2 - width / 2 - rect.left;
        } else {
            // Larger than the screen: a gap on the left, for example left 20, is closed by moving
            // 20 to the left; otherwise a gap on the right is closed by moving right.
            if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < screenWidth) {
                deltaX = screenWidth - rect.right;
            }
        }
        if (height < screenHeight) {
            deltaY = screenHeight / 2 - height / 2 - rect.top;
        } else {
            if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < screenHeight) {
                deltaY = screenHeight - rect.bottom;
            }
        }
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView imageView = (ImageView) v;
        // Masking removes the pointer index bits, so second-finger down and up events match the
        // POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 单点触摸按下
            case MotionEvent.ACTION_DOWN:
                // Snapshot of the matrix at gesture start; drag moves are applied to this copy.
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                mode = MODE_DOWN;
                break;
            // 双点触摸按下
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger after a plain touch counts as a drag unless the fingers are far
                // enough apart to zoom.
                if (mode == MODE_DOWN) {
                    mode = MODE_DRAG;
                }
                startSpacing = spacing(event);
                // 如果两个触点之间距离大于10，则为缩放模式
                if (startSpacing > minSpacing) {
                    // The snapshot is taken again so the zoom starts from the matrix as it is at
                    // this moment.
                    savedMatrix.set(imageMatrix);
                    midPoint.set((event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                    mode = MODE_ZOOM;
                }
                break;
            // 触点抬起
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either of two fingers ends the gesture, so the finger left on the screen
                // no longer moves the image.
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_UP:
                // Only a touch that never moved and never had a second finger closes the viewer.
                if (mode == MODE_DOWN) {
                    finish();
                    return true;
                }
                mode = MODE_NONE;
                break;
            // 触点移动
            case MotionEvent.ACTION_MOVE:
                // Any change in position, even one pixel, turns a plain touch into a drag.
                if (mode == MODE_DOWN && (startPoint.x != event.getX() || startPoint.y != event.getY())) {
                    mode = MODE_DRAG;
                }
                switch (mode) {
                    case MODE_DRAG:
                        // Starts again from the snapshot and applies the total offset since touch
                        // down.
                        imageMatrix.set(savedMatrix);
                        imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        break;
                    case MODE_ZOOM:
                        float endSpacing = spacing(event);
                        if (endSpacing > minSpacing) {
                            imageMatrix.set(savedMatrix);
                            // For example, a start spacing of 100 and a current spacing of 250
                            // scale the snapshot by 2.5 around the midpoint.
                            float rateScale = endSpacing / startSpacing;
                            BurroLog.verbose("ImageViewActivity", "放大缩小倍数: " + rateScale);
                            imageMatrix.postScale(rateScale, rateScale, midPoint.x, midPoint.y);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // The matrix is applied after every event, whatever the mode.
        imageView.setImageMatrix(imageMatrix);
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // Scaling is always equal on both axes, so the X scale stands for the whole zoom.
        currentScale = values[Matrix.MSCALE_X];
        // Limits apply only while zooming: below minScale the matrix is reset to minScale and
        // centered, and above maxScale it goes back to the gesture-start snapshot.
        if (mode == MODE_ZOOM) {
            if (currentScale < minScale) {
                imageMatrix.setScale(minScale, minScale);
                center();
            }
            if (currentScale > maxScale) {
                imageMatrix.set(savedMatrix);
            }
        }
        return true;
    }

    public static void launch(Context context, String smallUrl, String imageUri) {
        // The viewer opens if either URL is present; the intent data is set only when imageUri is present.
        if (!TextUtils.isEmpty(smallUrl) || !TextUtils.isEmpty(imageUri)) {
            Intent intent = new Intent(context, ImageViewActivity.class);
            intent.putExtra(SMALL_IMAGE, smallUrl);
            if (!TextUtils.isEmpty(imageUri)) {
                intent.setData(Uri.parse(imageUri));
            }
            context.startActivity(intent);
        }
    }

    /**
     * Extra key for the thumbnail URL, written by launch and read in onCreate.
     */
    public static final String SMALL_IMAGE = "small_image";

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the thumbnail showing and the matrix unchanged.
        if (loadedImage != null) {
            smallImageView.setVisibility(View.GONE);

            imageWidth = loadedImage.getWidth();
            imageHeight = loadedImage.getHeight();

            Animation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(1000);
            anim.setAnimationListener(new ImageFadeInListener(this, loadedImage));
            imageView.startAnimation(anim);
            // Fits the whole image by taking the smaller axis ratio, capped at 1 so small images
            // are not enlarged; for example, a 1080x1920 screen and a 2160x1080 image give ratios
            // 0.5 and about 1.78, so minScale is 0.5, while a 540x960 image gives 2 and 2, capped
            // to 1.
            float widthScale = screenWidth / (float) imageWidth;
            float heightScale = screenHeight / (float) imageHeight;
            float scale = widthScale < heightScale ? widthScale : heightScale;
            minScale = scale > 1f ? 1f : scale;
            imageMatrix.setScale(minScale, minScale);
            center();
            // MATRIX scale type is what makes the view use imageMatrix when drawing.
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(imageMatrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumes close the viewer; the image view's own touches never reach
        // here because onTouch always returns true.
        finish();
        return super.onTouchEvent(event);
    }
}
