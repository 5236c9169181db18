package com.dradetor.uilib.huanxin.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.utils.SmileUtils;

import java.util.List;

/**
 * One page of the emoticon grid: an item is the name of an emoticon field of SmileUtils (e.g.
 * "ee_1"), or "delete_expression" for the delete key.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any other kind of recycled view is replaced, so the cast cannot fail.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        String name = getItem(position);
        if ("delete_expression".equals(name)) {
            // The delete key shows only its icon, so the emoticon text a recycled view may carry
            // is cleared.
            view.setText("");
            view.setBackgroundResource(R.drawable.ic_del);
        } else {
            // Clears the delete icon a recycled view may still carry.
            view.setBackgroundResource(0);
            // The emoticon's text, shown as its picture.
            view.setText(SmileUtils.getSmiledText(getContext(), "[" + name + "]"));
        }
        return view;
    }
}
