/*
 * Full-screen image viewer with pinch zoom and drag. launch passes a small image URL as an extra
 * and a large one as the intent data. onCreate shows the small image at once via Picasso and loads
 * the large one into the main view. When the large bitmap arrives it is scaled to fit the screen,
 * centered through drawMatrix and faded in, and that fit scale becomes minScale. onTouch then runs
 * a small state machine (none, press, drag, zoom) that rebuilds drawMatrix from savedMatrix on
 * each move, and a tap without movement closes the screen.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.burroframework.utils.DensityUtils;
import com.squareup.picasso.Picasso;
import com.dradetor.framework.utils.ImageTransformation;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.ToastHelper;
import com.squareup.picasso.Callback;

public class ImageViewActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private ImageView smallImageView;
    private ImageView imageView;
    private View loadingBar;

    /**
     * Finger spacing when the pinch started; the divisor for the zoom ratio in updateMatrix.
     */
    private float initialPinchDistance;

    /**
     * Bitmap size in pixels, set in fadeInBitmap; calculateFitScale and centerImage depend on it
     * being set first.
     */
    private int imageWidth;

    private int imageHeight;

    public static void launch(Context context, String smallUrl, String bigUrl) {
        // Starts only when at least one URL is non-empty; a null big URL leaves the intent data
        // unset.
        if (!TextUtils.isEmpty(smallUrl) || !TextUtils.isEmpty(bigUrl)) {
            Intent intent = new Intent(context, ImageViewActivity.class);
            intent.putExtra("small_image", smallUrl);
            if (bigUrl != null) {
                intent.setData(Uri.parse(bigUrl));
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        //click to finish.
        finish();
    }

    /**
     * Order matters: the bitmap size is stored before calculateFitScale and centerImage, and the
     * matrix is applied before the animation, so the image appears already fitted. The bitmap is
     * attached in onAnimationStart, so it becomes visible together with the fade.
     */
    private void fadeInBitmap(final Bitmap bitmap) {
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();

        minScale = calculateFitScale();
        drawMatrix.setScale(minScale, minScale);
        centerImage();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(drawMatrix);

        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        // 700 ms fade from fully transparent to opaque.
        animation.setDuration(700);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        imageView.startAnimation(animation);
    }

    /**
     * 图片缩放和平移变换矩阵
     */
    private Matrix drawMatrix = new Matrix();
    /**
     * Snapshot of drawMatrix at gesture start; each move rebuilds from it, so translations and
     * scales do not pile up.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * 保存按下时的点坐标
     */
    private PointF startPoint = new PointF();
    /**
     * 缩放时两个点的中点
     */
    private PointF midPoint = new PointF();

    /**
     * 缩放时两点之间的最小距离
     */
    private final float zoomThreshold = 10f;
    /**
     * 无操作
     */
    private final int MODE_NONE = -1;
    /**
     * 图象按下
     */
    private final int MODE_PRESS = 0;
    /**
     * 图象拖
     */
    private final int MODE_DRAG = 1;
    /**
     * 图象缩放的
     */
    private final int MODE_ZOOM = 2;
    /**
     * 当前触摸模式
     */
    private int touchMode = -1;
    /**
     * Fallback sizes, replaced in onCreate with the real screen size before any image is laid out.
     */
    private int screenHeight = 480;
    private int screenWidth = 320;

    /**
     * minScale is replaced by the fit scale in fadeInBitmap; zooming below it snaps back, and
     * zooming above maxScale returns to savedMatrix.
     */
    private float minScale = 1.0f;
    private float maxScale = 10.0f;

    /**
     * Horizontal scale read back from drawMatrix in constrainZoom.
     */
    private float currentScale = 1.0f;

    /**
     * Always starts from savedMatrix, so the effect is measured from the gesture's start. Drag
     * example: a press at (100,200) and a move to (130,180) translate the image by (30,-20).
     */
    private void updateMatrix(MotionEvent event) {
        switch (touchMode) {
            // 拖拽
            case MODE_DRAG:
                drawMatrix.set(savedMatrix);
                drawMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                break;
            // 变焦
            case MODE_ZOOM:
                // 计算两指之间的新距离
                float newDistance = spacing(event);
                // Spacings of 10 px or less are skipped, which keeps the ratio from becoming huge
                // or unstable. Example: spacing 100 at the start and 150 now scales by 1.5 about
                // midPoint.
                if (newDistance > zoomThreshold) {
                    drawMatrix.set(savedMatrix);

                    float scaleDelta = newDistance / initialPinchDistance;
                    Logger.log(className, "放大缩小倍数: " + scaleDelta);
                    drawMatrix.postScale(scaleDelta, scaleDelta, midPoint.x, midPoint.y);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 计算两个手指之间的距离
     */
    private float spacing(MotionEvent event) {
        // Uses the first two pointers only, so the event must carry at least two.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两个手指的中点
     */
    private void calculateMidPoint(MotionEvent event) {
        // The midpoint is taken once at pinch start and serves as the pivot for every later scale
        // in that gesture.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // midPoint，中点
        midPoint.set(x / 2, y / 2);
    }

    /**
     * Acts only while zooming. Below minScale the matrix is reset to the fit scale and recentered,
     * dropping any pan; above maxScale it returns to the matrix from the gesture's start.
     */
    private void constrainZoom() {
        currentScale = getCurrentScale();

        if (touchMode == MODE_ZOOM) {
            if (currentScale < minScale) {
                drawMatrix.setScale(minScale, minScale);
                centerImage();
            }
            if (currentScale > maxScale) {
                drawMatrix.set(savedMatrix);
            }
        }
    }

    /**
     * Reading MSCALE_X alone is enough because this class only ever scales uniformly and never
     * rotates.
     */
    private float getCurrentScale() {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Maps the image bounds through drawMatrix, then adds one translation per axis: an image
     * smaller than the screen is centered, and a larger one has any gap at the leading or trailing
     * edge closed. Example: width 200 on a 320 screen with left at 0 shifts by 160 - 100 - 0 = 60.
     */
    private void centerImage() {
        RectF rect = new RectF(0, 0, imageWidth, imageHeight);
        drawMatrix.mapRect(rect);

        float top = 0.0f;
        float left = 0.0f;
        float height = rect.height();
        float width = rect.width();

        if (width < screenWidth) {
            left = (screenWidth / 2) - (width / 2) - rect.left;
        } else if (rect.left > 0) {
            left = -rect.left;
        } else if (rect.right < screenWidth) {
            left = screenWidth - rect.right;
        }

        if (height < screenHeight) {
            top = (screenHeight / 2) - (height / 2) - rect.top;
        } else if (rect.top > 0) {
            top = -rect.top;
        } else if (rect.bottom < screenHeight) {
            top = screenHeight - rect.bottom;
        }

        drawMatrix.postTranslate(left, top);
    }

    /**
     * Takes the smaller of the width and height ratios so the whole image fits. Example: on a
     * 320x480 screen a 640x480 image gives 0.5 and 1.0, so 0.5.
     */
    private float calculateFitScale() {
        float widthDefaultScale = (float) screenWidth / imageWidth;
        float heightDefaultScale = (float) screenHeight / imageHeight;
        float result = heightDefaultScale;
        if (widthDefaultScale < heightDefaultScale) {
            result = widthDefaultScale;
        }

        return result;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        ImageView view = (ImageView) v;

        // ACTION_MASK strips the pointer index, so events from secondary fingers match these
        // cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(drawMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = MODE_PRESS;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: // 假如张开了多个点
                // A second finger turns a press into a drag; if the fingers are more than 10 px
                // apart it becomes a zoom instead, with a fresh matrix snapshot.
                if (touchMode == MODE_PRESS) {
                    touchMode = MODE_DRAG;
                }
                initialPinchDistance = spacing(event);
                if (initialPinchDistance > zoomThreshold) {
                    savedMatrix.set(drawMatrix);
                    calculateMidPoint(event);
                    touchMode = MODE_ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Any movement at all, even one pixel, turns a press into a drag and so cancels
                // the tap-to-close.
                if (touchMode == MODE_PRESS) {
                    if (startPoint.x != event.getX() || startPoint.y != event.getY()) {
                        touchMode = MODE_DRAG;
                    }
                }
                updateMatrix(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger ends the gesture; moves of the remaining finger then change
                // nothing until a new down.
                touchMode = MODE_NONE;//reset to init when leave from pinch gesture.
                break;
            case MotionEvent.ACTION_UP:
                // A down and up with no movement and no second finger counts as a tap and closes
                // the viewer.
                if (touchMode == MODE_PRESS) {
                    finish();
                    return true;
                }
                touchMode = MODE_NONE;
                break;
        }

        // Each handled event pushes drawMatrix to the view and then checks it against the scale
        // limits.
        view.setImageMatrix(drawMatrix);
        constrainZoom();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = DensityUtils.getScreenWidth(this);
        screenHeight = DensityUtils.getScreenHeight(this);


        setContentView(R.layout.activity_view_image);

        loadingBar = findViewById(R.id.loading_bar);

        smallImageView = (ImageView) findViewById(R.id.small_image);
        imageView = (ImageView) findViewById(R.id.image);

        imageView.setOnTouchListener(this);
        imageView.setOnClickListener(this);

        String url = getIntent().getStringExtra("small_image");

        if (!TextUtils.isEmpty(url)) {
            // The thumbnail goes through ImageTransformation and is shown at once as a placeholder
            // while the large image loads.
            Picasso.with(context).load(url).transform(new ImageTransformation()).into(smallImageView);
        }

        String bigUrl = getIntent().getDataString();
        if (!TextUtils.isEmpty(bigUrl)) {
            loadingBar.setVisibility(View.VISIBLE);
            // The main view stays hidden behind the loading bar until the large image is ready.
            imageView.setVisibility(View.GONE);

            Picasso.with(context).load(bigUrl).into(imageView, new Callback() {

                @Override
                public void onSuccess() {
                    // Waits 300 ms after Picasso reports success, then reads the bitmap back from
                    // the view; the cast assumes Picasso set a BitmapDrawable.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            Bitmap bitmap = ((BitmapDrawable) (imageView.getDrawable())).getBitmap();
                            loadingBar.setVisibility(View.GONE);
                            if (bitmap != null) {
                                smallImageView.setVisibility(View.GONE);
                                fadeInBitmap(bitmap);
                            } else {
                                ToastHelper.makeText(context, R.string.tip_load_big_image_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 300);
                }

                @Override
                public void onError() {
                    // On failure the loading bar is hidden and a toast shown; the thumbnail stays
                    // on screen.
                    new Handler().postDelayed(new Runnable() {

                        public void run() {
                            loadingBar.setVisibility(View.GONE);
                            ToastHelper.makeText(context, R.string.tip_load_big_image_failed, Toast.LENGTH_SHORT).show();
                        }
                    }, 100);
                }
            });
        }
    }
}
