/*
 * Builds a title bar by inflating common_titlebar into itself once, then looking up the back,
 * title and OK views. After inflation, findViewsTask sets the background, applies the titleText,
 * okText and showBack attributes, and makes both back views finish the host Activity when clicked.
 * The public setters then change text, images, visibility and click listeners of those views. They
 * dereference the looked-up fields, so they rely on the layout providing those views.
 */
package com.dradetor.framework.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.framework.R;

/**
 * Title bar inflated from common_titlebar, as it is made, with back, title and OK views.
 */
public class TitleBarView extends FrameLayout {
	protected TextView backTextView;
	protected ImageView backImageView;
	protected TextView titleView;
	protected TextView okTextView;
	protected ImageView okImageView;
	/**
	 * Set before inflating, so the layout is added at most once.
	 */
	private boolean inflated = false;
	/**
	 * Read by findViewsTask; it stays null in the one-argument constructor, so no styled
	 * attributes are applied there.
	 */
	private AttributeSet attrs = null;

	/**
	 * A field initializer, so it already exists when a constructor body calls inflateLayout.
	 */
	private Runnable findViewsTask = new Runnable() {

		@Override
		public void run() {
			backImageView = (ImageView) findViewById(R.id.iv_commmon_titlebar_back);
			backTextView = (TextView) findViewById(R.id.tv_commmon_titlebar_back);
			titleView = (TextView) findViewById(R.id.tv_common_titlebar_title);
			okTextView = (TextView) findViewById(R.id.tv_commmon_titlebar_ok);
			okImageView = (ImageView) findViewById(R.id.iv_commmon_titlebar_ok);
			setBackgroundColor(0xf75b47);
			if (attrs != null) {
				TypedArray a = getContext().obtainStyledAttributes(attrs,
						R.styleable.TitleBarView);
				// -1 marks an attribute that is absent, and in that case the title is left as the
				// layout has it.
				int titleTextId = a.getResourceId(R.styleable.TitleBarView_titleText,
						-1);
				if (titleTextId != -1) {
					setTitle(titleTextId);
				}

				int okTextId = a.getResourceId(R.styleable.TitleBarView_okText, -1);
				if (okTextId != -1) {
					// Setting the OK text also makes the OK view visible.
					okTextView.setText(okTextId);
					okTextView.setVisibility(View.VISIBLE);
				}

				if (backImageView != null) {
					// The back image is shown unless showBack is explicitly false.
					boolean showBack = a.getBoolean(
							R.styleable.TitleBarView_showBack, true);
					if (showBack) {
						backImageView.setVisibility(View.VISIBLE);
					} else {
						backImageView.setVisibility(View.GONE);
					}

				}
				a.recycle();
			}

			if (backImageView != null) {
				backImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The click does nothing when the view's context is not an Activity.
						if (getContext() instanceof Activity) {
							((Activity) getContext()).finish();
						}

					}
				});
			}
			if (backTextView != null) {
				backTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (getContext() instanceof Activity) {
							((Activity) getContext()).finish();
						}

					}
				});
			}

		}
	};
	protected Context context;

	public TitleBarView(Context context) {
		super(context);
		// inflateLayout inflates with this field, so it must be assigned first.
		this.context = context;
		inflateLayout(attrs);
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		inflateLayout(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr,
                        int defStyleRes, AttributeSet attrs1) {
		super(context, attrs, defStyleAttr, defStyleRes);
		// findViewsTask reads the attrs field, so attrs1, not the attrs passed to super, decides
		// the title, the OK text and back visibility.
		this.attrs = attrs1;
		this.context = context;
		inflateLayout(attrs);
	}

	public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr,
                        AttributeSet attrs1) {
		super(context, attrs, defStyleAttr);
		this.attrs = attrs1;
		this.context = context;
		inflateLayout(attrs);
	}

	/**
	 * Inflates at most once; styled attributes are read only when there are some.
	 */
	private void inflateLayout(AttributeSet attrs) {
		if (!inflated) {
			inflated = true;
			// Inflated children are attached directly to this FrameLayout, so findViewById in
			// findViewsTask finds them.
			inflate(context, R.layout.common_titlebar, this);
			findViewsTask.run();
		}
	}

	/**
	 * Also restores the standard back icon, undoing setLeftViewBack or setLeftViewText.
	 */
	public void showBackIconOnly() {
		backTextView.setVisibility(GONE);
		backImageView.setVisibility(VISIBLE);
		backImageView.setImageResource(R.drawable.btn_nav_back);
	}

	public void showCancelText() {
		backTextView.setText(R.string.cancel);
		// Removes the text view's background so only the text shows.
		backTextView.setBackgroundResource(0);
	}

	/**
	 * These ids match the views found in findViewsTask.
	 */
	public int getBackImageViewID() {
		return R.id.iv_commmon_titlebar_back;
	}
	public int getBackTextViewID() {
		return R.id.tv_commmon_titlebar_back;
	}
	public int getOKImageViewID() {
		return R.id.iv_commmon_titlebar_ok;
	}
	public int getOKTextViewID() {
		return R.id.tv_commmon_titlebar_ok;
	}
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Inflates on gaining focus if no constructor has inflated yet; the inflated flag makes
		// this a no-op otherwise.
		if (hasWindowFocus && !inflated) {
			inflateLayout(attrs);
		}
		super.onWindowFocusChanged(hasWindowFocus);

	}

	/**
	 * Uses GONE, so hidden back views free their space, while the OK setters use INVISIBLE.
	 */
	public void setBackVisiable(boolean visiable) {
		int v = visiable ? View.VISIBLE : View.GONE;
		backTextView.setVisibility(v);
		backImageView.setVisibility(v);
	}

	/**
	 * Swaps the text for an icon: the text is hidden and the given image is shown.
	 */
	public void setLeftViewBack(int drawableResId){
		backTextView.setVisibility(GONE);
		backImageView.setVisibility(VISIBLE);
		backImageView.setImageResource(drawableResId);
	}
	public void setLeftViewCancel(int stringResid) {
		backTextView.setText(stringResid);
		backTextView.setBackgroundResource(0);
	}

	public void setLeftViewCancel(String text) {
		backTextView.setText(text);
		backTextView.setBackgroundResource(0);
	}

	public void setLeftViewText(String text) {
		backTextView.setText(text);
		backTextView.setVisibility(VISIBLE);
		backImageView.setVisibility(GONE);
	}

	public void setOKImageDrawable(Drawable drawable) {
		okImageView.setImageDrawable(drawable);
	}

	public void setOKImageResource(int resid) {
		okImageView.setImageResource(resid);
	}

	public void setOKImageVisiable(boolean visiable) {
		int v = visiable ? View.VISIBLE : View.INVISIBLE;
		okImageView.setVisibility(v);
	}

	/**
	 * Clears the text so the background resource stands alone; setOKViewText reverses this.
	 */
	public void setOKViewBackground(int backgroundResId) {
		okTextView.setText("");
		okTextView.setBackgroundResource(backgroundResId);
	}

	public void setOKViewText(int stringResid) {
		okTextView.setText(stringResid);
		okTextView.setBackgroundResource(0);
	}

	public void setOKViewText(String text) {
		okTextView.setText(text);
		okTextView.setBackgroundResource(0);
	}

	public void setOKVisiable(boolean visiable) {
		int v = visiable ? View.VISIBLE : View.INVISIBLE;
		okTextView.setVisibility(v);
	}

	/**
	 * Replaces the default listener that finishes the Activity.
	 */
	public void setOnBackClickListener(OnClickListener listener) {
		backTextView.setOnClickListener(listener);
		backImageView.setOnClickListener(listener);
	}

	/**
	 * Only the OK text view; the OK image has setOnOKImageClickListener.
	 */
	public void setOnOKClickListener(OnClickListener listener) {
		okTextView.setOnClickListener(listener);
	}

	public void setOnOKImageClickListener(OnClickListener listener) {
		okImageView.setOnClickListener(listener);
	}

	public void setTitle(int stringResid) {
		titleView.setText(stringResid);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

}
