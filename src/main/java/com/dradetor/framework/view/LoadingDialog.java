/*
 * Builds a dialog in the R.style.dialog theme from the progress_view layout and ties the loading
 * animation to the dialog being on screen: show starts it and dismiss stops it.
 */
package com.dradetor.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.framework.R;

/**
 * The "please wait" dialog: the looping loading animation with an optional message. Touching
 * outside does not close it; whether back does is up to setCancelable.
 */
public class LoadingDialog extends Dialog {

    /**
     * Stays null when the loading drawable is not frame-by-frame, and show and dismiss then skip
     * the animation.
     */
    private AnimationDrawable animation;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.dialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.progress_view, null);
        TextView messageView = (TextView) layout.findViewById(R.id.progress_message);
        // A null or empty message hides the text with GONE, so it takes no room beside the
        // animation.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
        ImageView progressView = (ImageView) layout.findViewById(R.id.progress_view);
        progressView.setImageResource(R.drawable.loading_animation);
        Drawable drawable = progressView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            animation = (AnimationDrawable) drawable;
            // Makes the frames loop until dismiss stops them, whatever the drawable itself
            // declares.
            animation.setOneShot(false);
        }
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        if (animation != null) {
            animation.start();
        }
    }

    @Override
    public void dismiss() {
        // Stopping before the dialog goes keeps the frames from running while nothing shows them.
        if (animation != null) {
            animation.stop();
        }
        super.dismiss();
    }
}
