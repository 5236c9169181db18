// Stand-in for the AndroidImageSlider library's slide com.daimajia.slider.library.SliderTypes.
// BaseSliderView: a slide of a SliderLayout showing an image (a drawable or a URL, loaded by
// Picasso) with an optional description, carrying a Bundle for the caller's values, and telling
// its OnSliderClickListener when it is tapped; subclasses build its view.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public abstract class BaseSliderView {

    /**
     * Only Fit exists here. The library also offers CenterCrop, CenterInside and FitCenterCrop.
     */
    public enum ScaleType {
        /** The image is stretched to fill the slide. */
        Fit
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context context;
    private final Bundle bundle = new Bundle();
    private int imageRes;
    private String imageUrl;
    private String description;
    private ScaleType scaleType = ScaleType.Fit;
    private OnSliderClickListener listener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(int resId) {
        imageRes = resId;
        imageUrl = null;
        return this;
    }

    public BaseSliderView image(String url) {
        imageUrl = url;
        imageRes = 0;
        return this;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Values the caller keeps with this slide. */
    public Bundle getBundle() {
        return bundle;
    }

    protected String getDescription() {
        return description;
    }

    /** The slide's view, built once. */
    public abstract View getView();

    /** Loads the image into target and makes the slide's view tell the listener of taps. */
    protected void bindEventAndShow(View slideView, ImageView target) {
        slideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        if (scaleType == ScaleType.Fit) {
            target.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(context).load(imageUrl).into(target);
        } else if (imageRes != 0) {
            Picasso.with(context).load(imageRes).into(target);
        }
    }
}
