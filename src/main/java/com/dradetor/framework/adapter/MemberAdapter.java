/*
 * Shows a chat group's members in the contact row layout, with the phone and check mark hidden and
 * a chat button appended when a row is first inflated. Every button shares the one listener, which
 * tells members apart by the button's tag, the row's EMUserInfo. getView resets that tag on each
 * bind because rows are recycled. A null member list is replaced by an empty one.
 */
package com.dradetor.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a chat group: avatar, name and a chat button tagged with the member, reported to
 * the listener.
 */
public class MemberAdapter extends BaseAdapter {

    private final Context context;
    private final View.OnClickListener listener;
    private List<EMUserInfo> members;

    public MemberAdapter(Context context, List<EMUserInfo> members, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
        setDataSource(members);
    }

    public void setDataSource(List<EMUserInfo> members) {
        this.members = members != null ? members : new ArrayList<EMUserInfo>();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contacts_item, parent, false);
            convertView.findViewById(R.id.phone).setVisibility(View.GONE);
            convertView.findViewById(R.id.checkmark).setVisibility(View.GONE);
            // The button is added only once per inflated row, so a recycled row never gets a
            // second one; later binds find it again by the btn_talk id.
            Button talk = new Button(context);
            talk.setId(R.id.btn_talk);
            talk.setText(R.string.chat);
            // Not focusable, so the row stays clickable in the list as well as the button.
            talk.setFocusable(false);
            talk.setOnClickListener(listener);
            ((LinearLayout) convertView).addView(talk);
        }
        EMUserInfo member = members.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(member.userName);
        ImageLoader2.loadAvatar(member.photoUrl, (ImageView) convertView.findViewById(R.id.avatar),
                R.drawable.ic_avatar_default);
        // Reset on every bind so a recycled button reports the member now shown, not the one shown
        // before.
        convertView.findViewById(R.id.btn_talk).setTag(member);
        return convertView;
    }
}
