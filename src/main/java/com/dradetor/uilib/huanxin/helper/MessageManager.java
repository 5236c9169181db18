/*
 * Decides how an incoming chat message is announced. The single MessageManager holds one Notifier.
 * onNewMessage keys the message by chat, reads that chat's cached info through ChatUtils, and
 * stops if the group is muted. If ActiveChatTracker says the chat is on screen, it only vibrates
 * and rings. Otherwise it posts a status-bar notification, first giving the chat a notification id
 * and saving it so later messages reuse it.
 */
package com.dradetor.uilib.huanxin.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import com.dradetor.framework.AppContext;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.constant.AppSignature;
import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.Collections;

/**
 * The app's handling of new chat messages: the notifier announces them.
 */
public class MessageManager {

    private static final MessageManager INSTANCE = new MessageManager();

    private final Notifier notifier = new Notifier();

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /**
     * Announces a new message: nothing for a muted group; a vibration and the notification sound
     * when its chat is open on screen; otherwise a status-bar notification under the notification
     * id kept in the chat's cached info (the one the chat screen cancels when it opens).
     */
    public static class Notifier {

        private static final String CHANNEL_ID = "chat_messages";

        public void onNewMessage(EMMessage message) {
            // Group messages are keyed by the group id (their recipient), one-to-one messages by
            // the sender, matching how ChatUtils caches groups and users.
            String chat = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo()
                    : message.getFrom();
            EMUserInfo info = ChatUtils.getUserInfo(chat);
            // A chat with no cached info is never treated as muted.
            if (info != null && AppSignature.MESSAGE_TYPE_MUTED.equals(info.messageType)) {
                return;
            }
            Context context = AppContext.getContext();
            if (ActiveChatTracker.getInstance().isActiveChat(chat)) {
                vibrateAndRing(context);
            } else {
                notify(context, chat, info, message);
            }
        }

        /**
         * Each system service may be missing, so each is null-checked; the vibration lasts 200 ms.
         */
        private void vibrateAndRing(Context context) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200);
            }
            Ringtone ringtone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }

        private void notify(Context context, String chat, EMUserInfo info, EMMessage message) {
            // A chat never cached gets a fresh info under its key, so it has somewhere to keep its
            // notification id.
            if (info == null) {
                info = new EMUserInfo();
                info.chatAccount = chat;
            }
            if (info.notifyId <= 0) {
                // The hash is masked to a non-negative int, e.g. a hash of -5 gives 2147483643.
                info.notifyId = chat.hashCode() & 0x7fffffff;
                // Saving keeps the id for later messages of this chat and for the chat screen that
                // cancels it; saveUserInfos also posts ADAPTER_REFRESH.
                ChatUtils.saveUserInfos(Collections.singletonList(info));
            }
            String text;
            // Text messages show their body; image and voice messages show a fixed label; any
            // other type shows empty text.
            if (message.getType() == EMMessage.Type.TXT) {
                text = ((EMTextMessageBody) message.getBody()).getMessage();
            } else if (message.getType() == EMMessage.Type.IMAGE) {
                text = context.getString(R.string.huanxin_notify_type_image);
            } else if (message.getType() == EMMessage.Type.VOICE) {
                text = context.getString(R.string.huanxin_notify_type_voice);
            } else {
                text = "";
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            // Android 8 and later require a channel; creating one whose id already exists does not
            // add a second.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.chat), NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(TextUtils.isEmpty(info.userName) ? chat : info.userName)
                    .setContentText(text)
                    .setAutoCancel(true);
            // One id per chat, so a new message replaces that chat's earlier notification;
            // auto-cancel removes it when tapped.
            manager.notify(info.notifyId, builder.build());
        }
    }
}
