// Stand-in for the AndroidImageSlider library's com.daimajia.slider.library.Animations.
// DescriptionAnimation: when a slide comes into view, its description band rises and fades in.
package com.daimajia.slider.library.Animations;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class DescriptionAnimation {

    /** Runs the animation on the description band of the slide's view, if it shows one. */
    public void onNextItemAppear(View slideView) {
        View description = slideView.findViewWithTag("description_layout");
        if (description == null || description.getVisibility() != View.VISIBLE) {
            return;
        }
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f));
        set.setDuration(400);
        description.startAnimation(set);
    }
}
