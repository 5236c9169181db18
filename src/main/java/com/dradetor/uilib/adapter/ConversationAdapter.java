/*
 * Turns a list of cached chat infos into the message box's rows, one per conversation. getCount
 * treats a null list as empty, but getItem and getView read the list directly, so they are only
 * called for positions below getCount.
 */
package com.dradetor.uilib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.utils.SmileUtils;

import java.util.List;

/**
 * The message box's list of conversations: for each, the name (with the number of unread
 * messages), the time and the text of its last message.
 */
public class ConversationAdapter extends BaseAdapter {

    private final Context context;
    private List<EMUserInfo> dataSource;

    public ConversationAdapter(Context context, List<EMUserInfo> dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    /**
     * Only swaps the list; the list view shows the new rows after notifyDataSetChanged.
     */
    public void setDataSource(List<EMUserInfo> dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return dataSource == null ? 0 : dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; all three texts are set below, so nothing from its old
        // conversation stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_messagebox, parent, false);
        EMUserInfo item = dataSource.get(position);

        // The chat account stands in for a missing name, e.g. an empty name, account "12345user"
        // and 3 unread give "12345user (3)".
        String name = !TextUtils.isEmpty(item.userName) ? item.userName
                : (item.chatAccount != null ? item.chatAccount : "");
        // A count of 0 or less adds nothing; likewise a time of 0 or less leaves the time blank
        // and a null text shows as empty.
        if (item.unreadCount > 0) {
            name += " (" + item.unreadCount + ")";
        }
        ((TextView) view.findViewById(R.id.tv_messageboxItem_title)).setText(name);
        ((TextView) view.findViewById(R.id.tv_messageboxItem_time))
                .setText(item.createTime > 0 ? DateUtils.formatDayTime(item.createTime) : "");
        ((TextView) view.findViewById(R.id.tv_messageboxItem_desc))
                .setText(SmileUtils.getSmiledText(context, item.desc != null ? item.desc : ""));
        return view;
    }
}
