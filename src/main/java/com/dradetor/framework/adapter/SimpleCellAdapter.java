/*
 * Shows each MessageData as a two-line platform row, with the title in text1 and desc in text2, by
 * overriding the CellAdapter hooks that make a row, hold its views and fill it.
 */
package com.dradetor.framework.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.framework.bean.MessageData;

import java.util.List;

/**
 * Messages in the plain two-line row of the platform: the title over the text.
 */
public class SimpleCellAdapter extends CellAdapter {

    static class TwoLineHolder extends CellHolder {
        TextView titleView;
        TextView textView;
    }

    public SimpleCellAdapter(Context context, List<MessageData> messages) {
        super(context, messages);
    }

    @Override
    public View createCellView(int position, ViewGroup parent) {
        // Passing parent with false lets the row take the list's layout params without being
        // attached here; the adapter view adds the row itself.
        return mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
    }

    @Override
    protected CellHolder createCellHolder(View cellView, int position) {
        TwoLineHolder holder = new TwoLineHolder();
        holder.titleView = (TextView) cellView.findViewById(android.R.id.text1);
        holder.textView = (TextView) cellView.findViewById(android.R.id.text2);
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, CellHolder holder) {
        MessageData message = (MessageData) getItem(position);
        if (message != null) {
            // This cast holds only while createCellHolder returns a TwoLineHolder, so the two
            // methods must be changed together.
            TwoLineHolder rows = (TwoLineHolder) holder;
            rows.titleView.setText(message.title);
            rows.textView.setText(message.desc);
        }
        return cellView;
    }
}
