/*
 * Shows a broker's evaluations, one inflated row per entry and recycled by the list: the name
 * (blank when anonymous), a read-only rating, the time and the remark. The adapter keeps the
 * caller's list itself, so the caller's changes appear once it notifies.
 */
package com.dradetor.framework.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradetor.burro_cargo.view.MyRatingBar;
import com.dradetor.framework.R;
import com.dradetor.framework.bean.BrokerInfoRsp;

import java.util.List;

/**
 * The evaluations a broker received: who gave it (no name when it was given anonymously), the
 * stars, when, and what was written. The list is the caller's; it changes it and notifies.
 */
public class BrokerEvaluateAdapter extends BaseAdapter {

    private final List<BrokerInfoRsp.BrokerInfo> evaluates;

    public BrokerEvaluateAdapter(List<BrokerInfoRsp.BrokerInfo> evaluates) {
        this.evaluates = evaluates;
    }

    @Override
    public int getCount() {
        return evaluates.size();
    }

    @Override
    public Object getItem(int position) {
        return evaluates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_evaluate, parent, false);
        }
        BrokerInfoRsp.BrokerInfo evaluate = evaluates.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(evaluate.isAnon() ? "" : evaluate.getName());
        MyRatingBar ratingBar = (MyRatingBar) convertView.findViewById(R.id.ratingBar);
        // Set on every bind so the stars only display the score and cannot be changed by touch.
        ratingBar.setClickable(false);
        ratingBar.setRating(evaluate.getStar());
        ((TextView) convertView.findViewById(R.id.time)).setText(evaluate.getTime());
        ((TextView) convertView.findViewById(R.id.tv_remark)).setText(evaluate.getRemark());
        return convertView;
    }
}
