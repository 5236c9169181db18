// Stand-in for the AndroidImageSlider library's com.daimajia.slider.library.SliderLayout, inflated
// from layouts: a pager of slides (BaseSliderView) that turns to the next slide every duration
// while cycling, with a dot indicator and an optional animation for each slide that comes into
// view.
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {

    /** How one slide gives way to the next. */
    public enum Transformer {
        /** The pager's own sideways slide. */
        Default
    }

    /** Where the indicator stands. */
    public enum PresetIndicators {
        Center_Bottom
    }

    private final ViewPager pager;
    private final PagerIndicator indicator;
    private final List<BaseSliderView> sliders = new ArrayList<BaseSliderView>();
    private final SliderAdapter adapter = new SliderAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DescriptionAnimation animation;
    private long duration = 4000;
    private boolean cycling = true;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (sliders.size() > 1) {
                // The library pages through an endless pager, while this stub jumps from the last
                // slide back to the first with a scroll across every slide.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % sliders.size(), true);
            }
            handler.postDelayed(this, duration);
        }
    };

    /**
     * Unlike the library, this stub reads no custom attributes from attrs, so XML settings such as
     * auto cycling or indicator visibility have no effect here.
     */
    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.update(sliders.size(), position);
                if (animation != null && position < sliders.size()) {
                    animation.onNextItemAppear(sliders.get(position).getView());
                }
            }
        });
    }

    /**
     * This stub ignores the argument and keeps the pager's plain slide; the library applies the
     * chosen preset, and its Transformer has many values besides Default.
     */
    public void setPresetTransformer(Transformer transformer) {
        // Default is the pager's own slide, which needs no page transformer.
    }

    public void setPresetIndicator(PresetIndicators preset) {
        if (preset == PresetIndicators.Center_Bottom) {
            indicator.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        this.animation = animation;
    }

    /** Each slide stays this many milliseconds while cycling. */
    public void setDuration(long duration) {
        this.duration = duration;
        if (cycling) {
            handler.removeCallbacks(nextSlide);
            handler.postDelayed(nextSlide, duration);
        }
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        adapter.notifyDataSetChanged();
        indicator.update(sliders.size(), pager.getCurrentItem());
    }

    public void removeAllSliders() {
        sliders.clear();
        adapter.notifyDataSetChanged();
        indicator.update(0, 0);
    }

    public int getSliderCount() {
        return sliders.size();
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        indicator.setIndicatorVisibility(visibility);
    }

    public void startAutoCycle() {
        cycling = true;
        handler.removeCallbacks(nextSlide);
        handler.postDelayed(nextSlide, duration);
    }

    public void stopAutoCycle() {
        cycling = false;
        handler.removeCallbacks(nextSlide);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            handler.removeCallbacks(nextSlide);
            handler.postDelayed(nextSlide, duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }

    private final class SliderAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = sliders.get(position).getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
