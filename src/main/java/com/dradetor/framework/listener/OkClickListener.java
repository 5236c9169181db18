package com.dradetor.framework.listener;

import android.view.View;

/**
 * Click listener for a title bar's OK button (TitleBarView.setOnOKClickListener).
 */
public interface OkClickListener extends View.OnClickListener {
}
