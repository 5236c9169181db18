package com.dradetor.framework.share;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.burroframework.share.ShareContent;
import com.dradetor.framework.R;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.constant.AppSignature;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Where a share goes: a page (the ShareContent in KEY_SHARE_BUNDLE) to a WeChat friend or to the
 * WeChat moments, and an order (an Order in KEY_SHARE_ORDER) to a chat group, which a subclass
 * does in onOrderReady. The share handed to WeChat is recorded (ShareUtils) so that its outcome,
 * which WeChat reports to the WXEntryActivity, is recorded with it. The screen closes after the
 * choice, or when it is dismissed.
 */
public class ShareEntryActivity extends BaseActivity {

    public static final String KEY_SHARE_BUNDLE = "key_share_bundle";
    public static final String KEY_SHARE_ORDER = "key_share_order";

    /** Share types kept in the ShareRecord: to a chat session, to the moments */
    private static final int SHARE_TYPE_SESSION = 200;
    private static final int SHARE_TYPE_TIMELINE = 201;

    /**
     * The order to share is ready; subclasses send it to a chat group.
     */
    public void onOrderReady(Order order) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ShareContent content = (ShareContent) getIntent().getSerializableExtra(KEY_SHARE_BUNDLE);
        final Order order = (Order) getIntent().getSerializableExtra(KEY_SHARE_ORDER);
        final boolean withOrder = order != null;
        // The chat-group target appears only when an order came with the intent.
        String[] targets = withOrder ? new String[]{"微信好友", "朋友圈", "群聊"} : new String[]{"微信好友", "朋友圈"};
        new AlertDialog.Builder(this)
                .setItems(targets, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 2 is the chat group only when there is an order; 0 is a WeChat
                        // friend and 1 the moments.
                        if (which == 2 && withOrder) {
                            onOrderReady(order);
                        } else if (content != null) {
                            shareToWeChat(content, which == 0);
                        }
                        // The screen closes after any choice, whether or not anything was sent.
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    private void shareToWeChat(ShareContent content, boolean toSession) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppSignature.getWxAppId());
        // Without WeChat the user is told, and no record is saved.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, R.string.weixin_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        // The shared link falls back to the page's URL when no share URL was given.
        String link = !TextUtils.isEmpty(content.shareUrl) ? content.shareUrl : content.webUrl;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = link;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = content.title;
        // The description falls back to the subject.
        message.description = !TextUtils.isEmpty(content.description) ? content.description : content.subject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A distinct transaction for each request; WeChat returns it with its answer.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = toSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);

        // Saved after the request is sent, replacing any pending share; shareId stays null here.
        ShareRecord record = new ShareRecord();
        record.sourceUrl = content.webUrl;
        record.targetUrl = link;
        // A nonzero type marks the record as valid.
        record.shareType = toSession ? SHARE_TYPE_SESSION : SHARE_TYPE_TIMELINE;
        ShareUtils.saveShareRecord(this, record);
    }
}
