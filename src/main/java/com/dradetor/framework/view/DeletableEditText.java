/*
 * A RelativeLayout that inflates an EditText plus a right-hand icon and listens to its own text,
 * focus and icon clicks. loadAttributes copies XML attributes onto the EditText and chooses a mode
 * from the icon attributes. In clear mode, the icon appears only while the field has text and
 * focus, and tapping it empties the field. In password mode, tapping the icon switches between
 * visible and hidden password input and swaps the icon image. With no icon attribute the mode
 * stays 0, and the listeners then change nothing. The remaining methods pass calls through to the
 * inner EditText.
 */
package com.dradetor.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.framework.R;

public class DeletableEditText extends RelativeLayout implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener {
    @SuppressWarnings("unused")
    private static final String TAG = DeletableEditText.class.getSimpleName();

    /**
     * Mode values. 0, the field default, means neither mode.
     */
    private static final int MODE_CLEAR = 1;
    private static final int MODE_PASSWORD = 2;

    Context context;

    EditText editText;

    ImageView icon;

    /**
     * The icon attributes are checked in order: delete, then visible, then invisible. Either
     * password attribute therefore overrides clear mode.
     */
    int mode;

    /**
     * Stays 0 when the matching attribute is absent.
     */
    int visibleIconRes;

    int invisibleIconRes;

    /**
     * Without attributes the mode stays 0, so the icon responds to neither text, focus nor clicks.
     */
    public DeletableEditText(Context context) {
        super(context);
        this.initView(context);

    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        this.loadAttributes(context, attrs);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated children to this layout. The layout must
        // contain the text and right_icon ids, or the calls below fail on a null view.
        inflate(this.context, R.layout.deletable_edit_text, this);

        editText = (EditText) findViewById(R.id.text);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);

        icon = (ImageView) findViewById(R.id.right_icon);
        icon.setOnClickListener(this);
    }

    private void loadAttributes(final Context context, final AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DeletableEditText);

        // -1 marks "not set" for each read below.
        int res = -1;

        res = attributes.getResourceId(R.styleable.DeletableEditText_hint, -1);
        if (res != -1) {
            editText.setHint(res);
        }


        // The enum value is passed straight to setInputType as its flag bits.
        res = attributes.getInt(R.styleable.DeletableEditText_inputType, -1);
        if (res != -1) {
            editText.setInputType(res);

        }

        final String digits = attributes.getString(R.styleable.DeletableEditText_digits);
        if (!TextUtils.isEmpty(digits)) {
            final DigitsKeyListener digitsListener = DigitsKeyListener.getInstance(digits.toString());
            editText.setKeyListener(digitsListener);
        }

        // A non-negative value caps the length through a LengthFilter. A value of 0 allows no
        // input at all.
        res = attributes.getInt(R.styleable.DeletableEditText_maxLength, -1);
        if (res >= 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(res)});
        }else{
            // Without a maxLength attribute the filter list is replaced with an empty one, which
            // drops any filters already on the EditText.
            editText.setFilters(new InputFilter[0]);
        }

        if (attributes.hasValue(R.styleable.DeletableEditText_textColor)) {
            final int defaultColor = getResources().getColor(R.color.black_33);
            res = attributes.getColor(R.styleable.DeletableEditText_textColor, defaultColor);
            editText.setTextColor(res);
        }

        if (attributes.hasValue(R.styleable.DeletableEditText_textColorHint)) {
            final int defaultColor = getResources().getColor(R.color.grey_c1);
            res = attributes.getColor(R.styleable.DeletableEditText_textColorHint, defaultColor);
            editText.setHintTextColor(res);
        }

        if (attributes.hasValue(R.styleable.DeletableEditText_textSize)) {
            // The fallback is used as raw pixels, and COMPLEX_UNIT_PX keeps the size in pixels so
            // it is not scaled a second time.
            final int defaultSize = 15;
            res = attributes.getDimensionPixelSize(R.styleable.DeletableEditText_textSize, defaultSize);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, res);
        }

        // The -1 fallback applies only if the attribute is present but can't be read as an
        // integer.
        if (attributes.hasValue(R.styleable.DeletableEditText_imeOptions)) {
            res = attributes.getInt(R.styleable.DeletableEditText_imeOptions, -1);
            editText.setImeOptions(res);
        }

        if (attributes.hasValue(R.styleable.DeletableEditText_imeActionLabel)) {
            res = attributes.getResourceId(R.styleable.DeletableEditText_imeActionLabel, -1);
            // IME_NULL is used as the action id for the custom label.
            editText.setImeActionLabel(getResources().getText(res), EditorInfo.IME_NULL);
        }

        if (attributes.hasValue(R.styleable.DeletableEditText_editBackground)) {
            final int defaultBackgroundColor = getResources().getColor(R.color.white);
            res = attributes.getColor(R.styleable.DeletableEditText_editBackground, defaultBackgroundColor);
            editText.setBackgroundColor(res);
        }

        // Sets clear mode. Icon visibility is left as in the layout until the text or focus
        // changes.
        if (attributes.hasValue(R.styleable.DeletableEditText_delSrc)) {
            res = attributes.getResourceId(R.styleable.DeletableEditText_delSrc,
                    R.drawable.ic_edit_delete);
            icon.setImageResource(res);
            mode = MODE_CLEAR;
        }

        // Password mode shows the icon straight away, because its tap is always meaningful.
        if (attributes.hasValue(R.styleable.DeletableEditText_visibleSrc)) {
            visibleIconRes = attributes.getResourceId(R.styleable.DeletableEditText_visibleSrc,
                    R.drawable.ic_pwd_visible);
            icon.setImageResource(visibleIconRes);
            icon.setVisibility(VISIBLE);
            mode = MODE_PASSWORD;
        }

        // Checked last, so when both password attributes are present the hidden-password image is
        // the one shown first.
        if (attributes.hasValue(R.styleable.DeletableEditText_invisibleSrc)) {
            invisibleIconRes = attributes.getResourceId(R.styleable.DeletableEditText_invisibleSrc,
                    R.drawable.ic_pwd_invisible);
            icon.setImageResource(invisibleIconRes);
            icon.setVisibility(VISIBLE);
            mode = MODE_PASSWORD;
        }
    }

    /**
     * Returns -1 instead of a length when there is no EditText.
     */
    public int getTextLength() {
        if (editText != null) {
            return editText.length();
        } else {
            return -1;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only clear mode reacts to text changes. The icon follows whether the field has text,
        // even while the field lacks focus, for example after setText.
        if (mode == MODE_CLEAR) {
            if (s != null && s.length() > 0) {
                icon.setVisibility(VISIBLE);
            } else {
                icon.setVisibility(GONE);
            }
        }
    }

    public void request() {
        editText.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Clears focus on the inner EditText only, without calling super.
     */
    @Override
    public void clearFocus() {
        editText.clearFocus();
    }

    public EditText getEdit() {
        return editText;
    }

    public int getInputType() {
        if (editText != null) {
            return editText.getInputType();
        } else {
            return -1;
        }

    }

    public String getText() {
        return editText.getText().toString();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.right_icon) {
            if (mode == MODE_CLEAR) {
                // Clearing the text fires afterTextChanged, which hides the icon in clear mode.
                editText.setText(null);
            } else if (mode == MODE_PASSWORD) {
                // 在明文密码与隐藏密码之间切换
                if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    // The toggle compares the input type exactly, so only these two combinations
                    // switch. Example: TEXT|PASSWORD becomes TEXT|VISIBLE_PASSWORD and shows
                    // visibleIconRes. Any other flags leave the field unchanged.
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Puts the cursor back at the end after the input type changes.
                    editText.setSelection(editText.length());
                    icon.setImageResource(invisibleIconRes);
                } else if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    editText.setSelection(editText.length());
                    icon.setImageResource(visibleIconRes);
                }
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // In clear mode, gaining focus shows the icon only when there is text; losing focus always
        // hides it.
        if (mode == MODE_CLEAR) {
            if (hasFocus) {
                final String text = editText.getText().toString();
                if (text != null && text.length() > 0) {
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
            } else {
                icon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void setHint(CharSequence contentDescription) {
        editText.setHint(contentDescription);
    }

    public void setInputType(int type) {
        if (editText != null) {
            editText.setInputType(type);
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        editText.setOnEditorActionListener(l);
    }

    /**
     * The index must lie within the current text length, or EditText throws.
     */
    public void setSelection(int index) {
        if (editText != null) {
            editText.setSelection(index);
        }
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        // Moves the cursor to the end of the new text.
        editText.setSelection(editText.length());
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

}
