// Stand-in for the AndroidImageSlider library's com.daimajia.slider.library.SliderTypes.
// TextSliderView: a slide showing its image across the whole slide with its description, when it
// has one, in a band along the bottom.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TextSliderView extends BaseSliderView {

    private View view;

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // This stub builds the view once and returns the same one afterwards; the library's
        // TextSliderView inflates a new view from its layout on each call.
        if (view != null) {
            return view;
        }
        FrameLayout slide = new FrameLayout(context);
        ImageView image = new ImageView(context);
        slide.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView descriptionView = new TextView(context);
        descriptionView.setTag("description_layout");
        descriptionView.setTextColor(0xFFFFFFFF);
        descriptionView.setBackgroundColor(0x77000000);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        descriptionView.setPadding(padding, padding, padding, padding);
        descriptionView.setSingleLine(true);
        descriptionView.setText(getDescription());
        descriptionView.setVisibility(TextUtils.isEmpty(getDescription()) ? View.GONE : View.VISIBLE);
        slide.addView(descriptionView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        bindEventAndShow(slide, image);
        view = slide;
        return view;
    }
}
