/*
 * When a shared order is ready, hands it to MyChatGroupActivity.startForShare with this activity's
 * context.
 */
package com.dradetor.uilib.activity;

import com.dradetor.framework.bean.Order;
import com.dradetor.framework.share.ShareEntryActivity;
import com.dradetor.uilib.huanxin.activity.MyChatGroupActivity;

public class UlShareEntryActivity extends ShareEntryActivity {
    @Override
    public void onOrderReady(Order order) {
        MyChatGroupActivity.startForShare(context, order);
    }
}
