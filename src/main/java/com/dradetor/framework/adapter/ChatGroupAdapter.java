/*
 * Lists chat groups by reusing the contact row layout with the phone text and check mark hidden,
 * so each row shows only the group's name and picture. Rows are recycled with those views still
 * hidden.
 */
package com.dradetor.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.ChatGroupInfo;
import com.dradetor.framework.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's chat groups: the group's picture and name.
 */
public class ChatGroupAdapter extends BaseAdapter {

    private final Context context;
    private List<ChatGroupInfo> groups;

    public ChatGroupAdapter(Context context, List<ChatGroupInfo> groups) {
        this.context = context;
        setDataSource(groups);
    }

    public void setDataSource(List<ChatGroupInfo> groups) {
        // Null becomes an empty list, so getCount returns 0 instead of throwing.
        this.groups = groups != null ? groups : new ArrayList<ChatGroupInfo>();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contacts_item, parent, false);
            // Hiding happens only when the row is inflated. Recycled rows keep it because nothing
            // in this adapter makes these views visible again.
            convertView.findViewById(R.id.phone).setVisibility(View.GONE);
            convertView.findViewById(R.id.checkmark).setVisibility(View.GONE);
        }
        ChatGroupInfo group = groups.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(group.groupName);
        // Called on every bind so a recycled row loads the current group's picture, with
        // ic_avatar_default handed over alongside it.
        ImageLoader2.loadAvatar(group.groupImg, (ImageView) convertView.findViewById(R.id.avatar),
                R.drawable.ic_avatar_default);
        return convertView;
    }
}
