package com.dradetor.uilib.huanxin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat's message input. Emoticons are appended to it as their text, which the chat shows as
 * pictures (see SmileUtils).
 */
public class PasteEditText extends EditText {

    public PasteEditText(Context context) {
        super(context);
    }

    /**
     * The two- and three-argument constructors let a layout inflate this view.
     */
    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
