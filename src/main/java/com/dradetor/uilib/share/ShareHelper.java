package com.dradetor.uilib.share;

import android.app.Activity;
import android.content.Intent;

import com.dradetor.burroframework.share.ShareContent;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.share.ShareEntryActivity;
import com.dradetor.uilib.activity.UlShareEntryActivity;

/**
 * Opens the share screen for an order: the share choices over the current screen, with the
 * order passed on for a share to a chat group.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    /**
     * @param webUrl the page the share was started from
     * @param subject the text shared
     * @param shareUrl the link shared
     * @param imageUrl the thumbnail's address
     * @param order the order shared to a chat group
     */
    public static void share(Activity activity, String webUrl, String subject, String title,
            String description, String shareUrl, String imageUrl, Order order) {
        // The content is filled field by field. Title and description pass through unchanged.
        ShareContent shareContent = new ShareContent();
        shareContent.webUrl = webUrl;
        shareContent.subject = subject;
        shareContent.title = title;
        shareContent.description = description;
        shareContent.shareUrl = shareUrl;
        shareContent.imageUrl = imageUrl;
        Intent intent = new Intent(activity, UlShareEntryActivity.class);
        intent.putExtra(ShareEntryActivity.KEY_SHARE_BUNDLE, shareContent);
        // order may be null. It is passed as it is.
        intent.putExtra(ShareEntryActivity.KEY_SHARE_ORDER, order);
        activity.startActivity(intent);
        // 0, 0 turns the transition off, so the share choices appear at once over the current
        // screen.
        activity.overridePendingTransition(0, 0);
    }
}
