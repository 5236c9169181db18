package com.dradetor.framework.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.dradetor.burroframework.share.ShareContent;
import com.dradetor.framework.analytics.EventParamsBuilder;

/**
 * Starts a share (the ShareEntryActivity), keeps the pending WeChat share (see ShareRecord) in
 * its own preferences file, and makes the share's thumbnail.
 */
public final class ShareUtils {

    /**
     * A file of its own, so clearShareRecord empties nothing else.
     */
    private static final String PREFS_NAME = "share_record";
    private static final String KEY_SOURCE_URL = "source_url";
    private static final String KEY_TARGET_URL = "target_url";
    private static final String KEY_SHARE_TYPE = "share_type";
    private static final String KEY_SHARE_ID = "share_id";

    /** WeChat takes thumbnails of at most 32 KB, so they are scaled to this size. */
    private static final int THUMB_SIZE = 150;

    private ShareUtils() {
    }

    /**
     * Offers a page for sharing.
     *
     * @param webUrl the page the share is started from
     * @param shareUrl the link that is shared
     */
    public static void share(Activity activity, String subject, String webUrl, String imageUrl, String shareUrl,
            String title, String description) {
        ShareContent content = new ShareContent();
        content.subject = subject;
        content.webUrl = webUrl;
        content.imageUrl = imageUrl;
        content.shareUrl = shareUrl;
        content.title = title;
        content.description = description;
        Intent intent = new Intent(activity, ShareEntryActivity.class);
        intent.putExtra(ShareEntryActivity.KEY_SHARE_BUNDLE, content);
        activity.startActivity(intent);
        // Zero animations, so the switch to the share screen is not animated.
        activity.overridePendingTransition(0, 0);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveShareRecord(Context context, ShareRecord record) {
        // apply writes to disk in the background; reads made right after it already see the new
        // values.
        prefs(context).edit()
                .putString(KEY_SOURCE_URL, record.sourceUrl)
                .putString(KEY_TARGET_URL, record.targetUrl)
                .putInt(KEY_SHARE_TYPE, record.shareType)
                .putString(KEY_SHARE_ID, record.shareId)
                .apply();
    }

    /**
     * Never null: with nothing saved the record is not valid.
     */
    public static ShareRecord getShareRecord(Context context) {
        SharedPreferences prefs = prefs(context);
        ShareRecord record = new ShareRecord();
        record.sourceUrl = prefs.getString(KEY_SOURCE_URL, null);
        record.targetUrl = prefs.getString(KEY_TARGET_URL, null);
        // The default 0 makes a missing record read as invalid.
        record.shareType = prefs.getInt(KEY_SHARE_TYPE, 0);
        record.shareId = prefs.getString(KEY_SHARE_ID, null);
        return record;
    }

    public static void clearShareRecord(Context context) {
        // clear empties the whole file, which holds only this record.
        prefs(context).edit().clear().apply();
    }

    /**
     * The analytics parameters of a share: {"shareType":..,"shareId":..}.
     */
    public static String buildParams(int shareType, String shareId) {
        // Names and values go in as pairs, in this order.
        return EventParamsBuilder.build("shareType", shareType, "shareId", shareId);
    }

    public static Bitmap createThumb(Bitmap bitmap) {
        // Scaled to exactly 150x150 with filtering; the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
    }
}
