/*
 * Single-column picker of payment types, filled from string-array resources. The default list is
 * loaded in the constructor and shown once the layout is inflated, and setDataByCompanyAuth swaps
 * in one of two other lists. The current choice is held in type and selectIndex. It is passed to
 * an optional OnItemSelectListener when scrolling stops.
 */
package com.dradetor.burro_cargo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dradetor.burro_cargo.R;
import com.external.yh.picker.ScrollerNumberPicker;

public class PayTypePicker extends LinearLayout {
    private static final int VISIBLE_COUNT = 9;
    private ScrollerNumberPicker picker;
    private String type;
    private String[] types;
    private int selectIndex;
    private OnItemSelectListener onItemSelectListener;
    private Context context;

    public PayTypePicker(Context context) {
        super(context);
        this.context = context;
        loadTypes();
    }

    public PayTypePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadTypes();
    }

    private void loadTypes() {
        types = context.getResources().getStringArray(R.array.pay_type);

    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public String getType() {
        return type;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates into this view itself, so picker exists only after this callback.
        LayoutInflater.from(context).inflate(R.layout.layout_pay_type_picker, this);
        picker = (ScrollerNumberPicker) findViewById(R.id.picker_pay_type);
        picker.setData(types);
        // Needs the array to have at least one entry. The first entry is the starting choice,
        // while selectIndex keeps its default of 0.
        type = types[0];
        picker.setDefault(0);
        picker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // An empty text leaves the stored choice unchanged and does not call the listener.
                if (!TextUtils.isEmpty(text)) {
                    type = text;
                    selectIndex = id;
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelected(type, selectIndex);
                    }
                }
            }

            @Override
            public void selecting(int id, String text) {
            }


        });
    }

    public void setDataByCompanyAuth(boolean hasCompanyAuth) {
        // Must run after onFinishInflate, because picker is null before it. The first entry of the
        // new list becomes both the shown choice and type.
        if (hasCompanyAuth) {
            types = context.getResources().getStringArray(R.array.pay_type_auth);

        } else {
            types = context.getResources().getStringArray(R.array.pay_type_unauth);
        }
        picker.setData(types);
        type = types[0];
        picker.setDefault(0);
        picker.postInvalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        public void onItemSelected(String orderType, int index);
    }
}
