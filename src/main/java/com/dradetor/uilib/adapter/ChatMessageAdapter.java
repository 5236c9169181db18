package com.dradetor.uilib.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.ImageLoader2;
import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.activity.ChatActivity;
import com.dradetor.uilib.huanxin.activity.UserInfoDetailActivity;
import com.dradetor.uilib.huanxin.adapter.VoicePlaybackAdapter;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.dradetor.uilib.huanxin.utils.ImageUtils;
import com.dradetor.uilib.huanxin.utils.SmileUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of one chat (a user or a group), oldest first: the sender's photo, in a group the
 * sender's name, and the text, picture or voice; the user's own messages on the right. The time
 * is shown above a message sent more than 5 minutes after the one before it. A tap on a photo
 * opens that user's details (ChatActivity.REQUEST_CONTACT_DETAIL).
 */
public class ChatMessageAdapter extends BaseAdapter {

    /** Messages closer together than this share the time shown above the first. */
    private static final long TIME_GAP = 5 * 60 * 1000;
    /** The longer side of a picture's thumbnail, in pixels. */
    private static final int THUMBNAIL_SIZE = 200;

    private final ChatActivity activity;
    private final String chatTarget;
    /**
     * load() replaces this list as a whole rather than editing it, and it is only replaced on the
     * UI thread, where the list view reads it.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    /** The cached infos of the senders shown, by chat account. */
    private final Map<String, EMUserInfo> userInfos = new HashMap<String, EMUserInfo>();

    public ChatMessageAdapter(ChatActivity activity, String chatTarget) {
        this.activity = activity;
        this.chatTarget = chatTarget;
    }

    /**
     * Reads the chat's messages again and shows them; safe to call from any thread.
     */
    public void refresh() {
        // Loading and notifying run together on the UI thread, so the list never sees the messages
        // change between getCount and getView.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                load();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * As refresh, then scrolls to the newest message.
     */
    public void refreshToBottom() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                load();
                notifyDataSetChanged();
                ListView list = activity.getMessageList();
                // The count check keeps an empty chat from selecting position -1.
                if (list != null && list.getCount() > 0) {
                    list.setSelection(list.getCount() - 1);
                }
            }
        });
    }

    /**
     * Forgets the senders' infos read so far and shows the chat again.
     */
    public void reloadAll() {
        // Cleared first, so the rows drawn after the reload look up each sender's info afresh.
        userInfos.clear();
        refresh();
    }

    /**
     * Shows the senders' names and photos again, as cached now.
     */
    public void refreshGroupInfo() {
        // Messages are not reloaded; only the info cache is dropped, so getView reads each
        // sender's info again.
        userInfos.clear();
        notifyDataSetChanged();
    }

    /**
     * Reads the cached info of one sender again and shows it; returns it (null when none is
     * cached).
     */
    public EMUserInfo getItemFor(String username) {
        // Removed so userInfo reads this sender from ChatUtils again instead of from the cache.
        userInfos.remove(username);
        EMUserInfo info = userInfo(username);
        notifyDataSetChanged();
        return info;
    }

    /**
     * The id of the oldest message shown, or null when none is.
     */
    public String getFirstMessageId() {
        return messages.isEmpty() ? null : messages.get(0).getMsgId();
    }

    public EMMessage getMessage(int position) {
        return messages.get(position);
    }

    public void scrollTo(int position) {
        activity.getMessageList().setSelection(position);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void load() {
        // A target the SDK knows as a group opens the group conversation; any other target opens a
        // one-to-one chat.
        EMConversation.EMConversationType type = EMClient.getInstance().groupManager().getGroup(chatTarget) != null
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        // true asks the SDK to create the conversation when none exists yet.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(chatTarget, type, true);
        // A missing conversation leaves an empty list, so getCount is 0 and getFirstMessageId
        // returns null.
        messages = conversation != null ? conversation.getAllMessages() : new ArrayList<EMMessage>();
    }

    private EMUserInfo userInfo(String account) {
        // containsKey rather than a null check: a null info is cached too, so an unknown sender is
        // not looked up again on every row.
        if (!userInfos.containsKey(account)) {
            userInfos.put(account, ChatUtils.getUserInfo(account));
        }
        return userInfos.get(account);
    }

    private int dp(int value) {
        // dp to pixels: dp(40) at a density of 2.0 gives 80 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = messages.get(position);
        String sender = message.getFrom();
        // A null sender counts as someone else's message.
        boolean mine = sender != null && sender.equals(EMClient.getInstance().getCurrentUser());
        EMUserInfo info = userInfo(sender);

        // Every row is built afresh and convertView is never reused, so nothing from another
        // message can carry over into this row.
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(dp(8), dp(4), dp(8), dp(4));

        // The gap is measured from the previous message, not from the last time shown. Messages at
        // 10:00, 10:04, 10:08 and 10:12 show a single time above the first; a message at 10:06
        // after one at 10:00 gets its own.
        if (position == 0 || message.getMsgTime() - messages.get(position - 1).getMsgTime() > TIME_GAP) {
            TextView time = new TextView(activity);
            time.setGravity(Gravity.CENTER);
            time.setText(DateUtils.formatTime(message.getMsgTime()));
            row.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout line = new LinearLayout(activity);
        line.setOrientation(LinearLayout.HORIZONTAL);
        // This gravity, together with the order of the views added below, puts one's own messages
        // on the right with the photo at the outer edge.
        line.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);

        ImageView avatar = new ImageView(activity);
        ImageLoader2.loadAvatar(info != null ? info.photoUrl : null, avatar, R.drawable.ic_avatar_default);
        avatar.setOnClickListener(new AvatarClick(sender, mine));

        LinearLayout bubble = new LinearLayout(activity);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        bubble.setPadding(dp(8), 0, dp(8), 0);
        // Names appear only for other senders in a group, falling back to the account when no name
        // is cached.
        if (!mine && message.getChatType() == EMMessage.ChatType.GroupChat) {
            TextView name = new TextView(activity);
            name.setText(info != null && !TextUtils.isEmpty(info.userName) ? info.userName : sender);
            bubble.addView(name);
        }
        bubble.addView(contentView(message));

        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(40), dp(40));
        // For one's own messages the photo is added last, so it sits at the right edge.
        if (mine) {
            line.addView(bubble);
            line.addView(avatar, avatarParams);
        } else {
            line.addView(avatar, avatarParams);
            line.addView(bubble);
        }
        row.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private View contentView(EMMessage message) {
        if (message.getType() == EMMessage.Type.IMAGE) {
            ImageView image = new ImageView(activity);
            // Only the local file is read; when neither the picture nor its thumbnail can be read,
            // the placeholder is shown.
            Bitmap thumbnail = thumbnail(((EMImageMessageBody) message.getBody()).getLocalUrl());
            if (thumbnail != null) {
                image.setImageBitmap(thumbnail);
            } else {
                image.setImageResource(R.drawable.ic_pic_default);
            }
            return image;
        }
        TextView text = new TextView(activity);
        // Types other than text and voice get an empty text view.
        if (message.getType() == EMMessage.Type.TXT) {
            text.setText(SmileUtils.getSmiledText(activity, ((EMTextMessageBody) message.getBody()).getMessage()));
        } else if (message.getType() == EMMessage.Type.VOICE) {
            EMVoiceMessageBody voice = (EMVoiceMessageBody) message.getBody();
            // The length is followed by '': a length of 5 shows as the voice label, a space, then
            // 5''.
            text.setText(activity.getString(R.string.huanxin_notify_type_voice) + " " + voice.getLength() + "''");
            // A tap plays the local voice file.
            text.setOnClickListener(new VoicePlaybackAdapter(voice.getLocalUrl()));
        }
        return text;
    }

    /**
     * The picture's thumbnail: read from its thumbnail file, or made from the picture and kept in
     * that file, so it can still be shown and sent again once the picture is gone. Null when
     * neither file can be read.
     */
    private Bitmap thumbnail(String imagePath) {
        if (imagePath == null) {
            return null;
        }
        String thumbnailPath = ImageUtils.getThumbnailPath(imagePath);
        // An existing thumbnail file is used as it is, without checking it against the picture.
        if (new File(thumbnailPath).exists()) {
            return BitmapFactory.decodeFile(thumbnailPath);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the picture's size, not its pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        // A file the decoder cannot read as a picture has no size and gets no thumbnail.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Example: 1600×1200 gives 1600 / 200 = 8, so 200×150. 300×100 gives 1, so full size.
        // BitmapFactory rounds a sample size down to a power of two, so 1000×800 gives 5, decoded
        // as 4, which is 250×200.
        options.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / THUMBNAIL_SIZE);
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        // A failed write is only logged. The bitmap is still returned, and the next call decodes
        // the picture again.
        try {
            FileOutputStream out = new FileOutputStream(thumbnailPath);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Opens the details of the user whose photo was tapped; the user id is the chat account
     * without its last 4 characters, so an account that is not a user's (such as the service
     * account) opens nothing.
     */
    private class AvatarClick implements View.OnClickListener {
        private final String account;
        private final boolean mine;

        AvatarClick(String account, boolean mine) {
            this.account = account;
            this.mine = mine;
        }

        @Override
        public void onClick(View v) {
            // An account of 4 characters or fewer leaves nothing once the last 4 are cut, so no
            // details are opened.
            if (account == null || account.length() <= 4) {
                return;
            }
            // Example: an account "12345abcd" gives the user id 12345. A prefix that is not a
            // number opens nothing.
            long uid;
            try {
                uid = Long.parseLong(account.substring(0, account.length() - 4));
            } catch (NumberFormatException e) {
                return;
            }
            UserInfoDetailActivity.launchDetail(activity, uid, mine, ChatActivity.REQUEST_CONTACT_DETAIL);
        }
    }
}
