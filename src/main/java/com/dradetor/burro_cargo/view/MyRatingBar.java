/*
 * Draws a five-star rating using ImageViews from the rating_bar layout, which this view inflates
 * and adds as its only child. The shared state is rating. setRating clamps it to 0..5 and redraws,
 * and tapping a star sets it to that star's count while starClickable is true. updateStarImages
 * turns rating into full, half and empty images. The star views exist only after initStarViews has
 * run, which happens on inflation, on the first setRating, or when an image resource changes.
 */
package com.dradetor.burro_cargo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradetor.burro_cargo.R;

public class MyRatingBar extends LinearLayout implements View.OnClickListener {
    /**
     * Filled from the first five children of the inflated container, again on every
     * updateStarImages.
     */
    private ImageView[] stars;
    private boolean starClickable;
    private float rating = 0;
    private int unselectedResource = R.drawable.icon_star_unselected_b, selectedResource = R.drawable.icon_star_selected_b;
    private int halfResource = R.drawable.icon_star_half_b;
    private ViewGroup starContainer;

    public MyRatingBar(Context context) {
        super(context);
        stars = new ImageView[5];
        starClickable = true;
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        stars = new ImageView[5];
        starClickable = true;
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        stars = new ImageView[5];
        starClickable = true;

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        stars = new ImageView[5];
        starClickable = true;
    }

    private void initStarViews() {

        // Runs from onFinishInflate, the resource setters and setRating. setRating needs
        // starContainer, which exists only after this has run.
        starContainer = (ViewGroup) inflate(getContext(), R.layout.rating_bar, null);
        updateStarImages();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Drops any earlier container, so only one star row is ever attached and older star views
        // are discarded.
        removeAllViews();
        addView(starContainer, params);

    }

    /**
     * Stars whose index is at most rating-1 are full, so 3.5 fills indexes 0..2. The fractional
     * part then sets the star at ceil(rating-1): below 0.25 it is empty, above 0.75 full, and
     * otherwise half. For 3.5 that makes index 3 half. For 0.5, ceil(-0.5) is 0, so the first star
     * is half.
     */
    private void updateStarImages() {
        for (int i = 0; i < stars.length; i++) {
            // Needs the first five children of the layout to be ImageViews.
            stars[i] = (ImageView) starContainer.getChildAt(i);
            stars[i].setTag(i);
            stars[i].setOnClickListener(this);
            if (i <= rating - 1) {
                stars[i].setImageResource(selectedResource);
            } else {
                stars[i].setImageResource(unselectedResource);
            }
        }

        // 0.5 格式化要求
        if (rating - (int) rating != 0) {
            if (rating - (int) rating < 0.25) {
                stars[(int) Math.ceil(rating - 1)].setImageResource(unselectedResource);
            } else if ((rating - (int) rating) > 0.75) {
                stars[(int) Math.ceil(rating - 1)].setImageResource(selectedResource);
            } else {
                stars[(int) Math.ceil(rating - 1)].setImageResource(halfResource);
            }
        }
    }

    public float getRating() {
        return rating;
    }

    @Override
    public void onClick(View v) {
        if (starClickable) {
            // The tag is the star's index. Tapping the third star (tag 2) fills indexes 0..2, and
            // the increment below leaves rating at 3.
            rating = (Integer) v.getTag();
            for (int i = 0; i < stars.length; i++) {
                if (i <= rating) {
                    stars[i].setImageResource(selectedResource);
                } else {
                    stars[i].setImageResource(unselectedResource);
                }
            }
            rating += 1;
            postInvalidate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initStarViews();
    }

    /**
     * Only turns star tapping on or off. super.setClickable is not called, so the View's own
     * clickable flag stays as it was.
     */
    @Override
    public void setClickable(boolean clickable) {
        starClickable = clickable;
    }

    public void setRating(float rating) {
        this.rating = rating;
        if (this.rating >= 5) {
            this.rating = 5;
        }

        if (this.rating < 0) {
            this.rating = 0;
        }

        // A MyRatingBar built in code never gets onFinishInflate, so its star views are built here
        // on first use.
        if (starContainer == null) {
            initStarViews();
        } else {
            updateStarImages();
        }
        postInvalidate();
    }

    // Set custom image resource
    public void setSelectedResource(int resource) {
        // Rebuilds the whole star row, so the new image shows at once with the current rating.
        selectedResource = resource;
        initStarViews();
        postInvalidate();
    }

    public void setStarClickable(boolean starClickable) {
        this.starClickable = starClickable;
    }

    // Set custom image resource
    public void setUnselectedResource(int resource) {
        unselectedResource = resource;
        initStarViews();
        postInvalidate();
    }

}
