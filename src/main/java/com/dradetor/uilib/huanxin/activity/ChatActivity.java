/*
 * Runs a one-to-one or group chat screen on the EMClient chat SDK. The launching Intent supplies
 * the account, title and group flag, which become chatTarget and isGroupChat. The input bar
 * switches between text, emoji pages, hold-to-record voice and a picture panel. Text, image,
 * voice, location, order-share and profile-command messages all go out to chatTarget, and
 * chatAdapter is refreshed after each send or incoming change. onCreate must run initView before
 * setupChat, because setupChat reads views and the target that initView assigns. onResume and
 * onStop add and remove the live message listener and the active-chat mark as a pair.
 */
package com.dradetor.uilib.huanxin.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.bean.JudgeContactsRsp;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.constant.AppSignature;
import com.dradetor.framework.event.AccountEvent;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.burroframework.utils.AppUtils;
import com.dradetor.burroframework.utils.StorageUtils;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.TaskExecutor;
import com.dradetor.framework.utils.UserProfile;
import com.dradetor.framework.view.LoadingDialog;
import com.dradetor.uilib.R;
import com.dradetor.uilib.adapter.ChatMessageAdapter;
import com.dradetor.uilib.event.ChatEvents;
import com.dradetor.uilib.huanxin.helper.ActiveChatTracker;
import com.dradetor.uilib.huanxin.helper.MessageManager;
import com.dradetor.uilib.huanxin.adapter.ExpressionAdapter;
import com.dradetor.uilib.huanxin.adapter.ExpressionPagerAdapter;
import com.dradetor.uilib.huanxin.adapter.VoicePlaybackAdapter;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.dradetor.uilib.huanxin.utils.ImageUtils;
import com.dradetor.uilib.huanxin.utils.SmileUtils;
import com.dradetor.uilib.huanxin.widget.ExpandGridView;
import com.dradetor.uilib.huanxin.widget.PasteEditText;
import com.external.maxwin.view.XListViewChat;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMContact;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMConversation.EMConversationType;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.chat.EMMessage.Type;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.util.PathUtil;
import com.hyphenate.util.VoiceRecorder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click handler for every button wired in initView, as the pull-to-load-history
 * listener of the message list, and as an SDK message listener registered only between onResume
 * and onStop.
 */
public class ChatActivity extends BaseActivity implements OnClickListener, XListViewChat.OnLoadMoreListener, EMMessageListener {
    /**
     * Intent extra keys that the static launchers write and initView or sendGoodsShareMessage read
     * back; EXTRA_ACCOUNT becomes chatTarget, and EXTRA_CHAT is shown as the title.
     */
    public static final String EXTRA_CHAT = "chatActivity_simple_chat";
    public static final String EXTRA_USER_ID = "chatActivity_simple_chat_user_id";
    public static final String EXTRA_ACCOUNT = "chatActivity_simple_chat_account";
    public static final String EXTRA_TO_GROUP = "chatActivity_simple_chat_to_group";
    public static final String EXTRA_TO_RECOMMEND = "chatActivity_simple_chat_to_recommend";
    public static final String EXTRA_SHARE_MESSAGE = "chatActivity_simple_chat_share_message";
    /**
     * Clipboard text that starts with this prefix is treated as an image path once the prefix is
     * removed, in the REQUEST_PASTE_IMAGE branch of onActivityResult.
     */
    public static final String IMG_PREFIX = "EASEMOBIMG";
    /**
     * Initial chatTarget, kept when the Intent carries neither an account nor the recommend flag.
     */
    public static final String DEFAULT_USER_ID = "acmedriver";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the
     * REQUEST_MESSAGE_MENU branch switches on RESULT_COPY and RESULT_DELETE as result codes.
     */
    public static final int REQUEST_CONTACT_DETAIL = 113;
    public static final int REQUEST_GROUP_SETTING = 111;
    public static final int REQUEST_ADD_CONTACT = 17;
    public static final int REQUEST_PASTE_IMAGE = 11;
    public static final int REQUEST_MESSAGE_MENU = 3;
    public static final int REQUEST_TAKE_PICTURE = 18;
    public static final int REQUEST_PICK_PICTURE = 19;
    public static final int RESULT_COPY = 1;
    public static final int RESULT_DELETE = 2;
    private static final int REQUEST_LOCATION = 4;
    /**
     * Peer account or group ID: the receipt of every outgoing message, the conversation key, the
     * key for the active-chat tracker, and the filter applied to incoming messages.
     */
    private String chatTarget = DEFAULT_USER_ID;
    /**
     * Opened in setupChat with the create flag set, so it exists after setupChat even for a chat
     * with no history.
     */
    private EMConversation conversation;
    private XListViewChat messageList;
    private ImageView emoticonButton;
    private Button moreButton;
    private PasteEditText inputEdit;
    private View keyboardModeButton;
    private View voiceModeButton;
    private View sendButton;
    private View pressToSpeakButton;
    private View moreContainer;
    private View faceContainer;
    private RelativeLayout editLayout;
    private LinearLayout buttonContainer;
    private ClipboardManager clipboard;
    private InputMethodManager inputMethodManager;
    private View recordingContainer;
    private ImageView micImage;
    private TextView recordingHintView;
    /**
     * Fourteen microphone-level frames, indexed directly by Message.what in
     * IncomingMessageHandler, so the recorder's values must stay in 0..13.
     */
    private Drawable[] recordDrawables;
    /**
     * A screen-dim wake lock, acquired when the speak button is pressed and released on release or
     * on a failed start, so the screen stays on while recording.
     */
    private WakeLock wakeLock;
    private View point1;
    private View point2;
    /**
     * Emoji resource names ee_1 to ee_35, built in initView before the two expression pages are
     * created from them.
     */
    private List<String> emojiNames;
    private ChatMessageAdapter chatAdapter;
    /**
     * File the camera app is asked to write to; onActivityResult sends it only if it exists
     * afterwards.
     */
    private File cameraImageFile;
    /**
     * Decides, in every send method, whether the message is given ChatType.GroupChat, and which
     * conversation type setupChat opens.
     */
    private boolean isGroupChat;
    /**
     * Set or cleared from group-settings results in onActivityResult.
     */
    private boolean groupMessageBlocked;
    /**
     * Non-cancelable dialog shown while loadGroupChat fetches the group from the server.
     */
    private LoadingDialog groupLoadingDialog;
    /**
     * Created in initView with animationHandler, so level updates from the recorder reach the mic
     * image.
     */
    private VoiceRecorder voiceRecorder;
    /**
     * Passed to checkContact and to UserInfoDetailActivity when the add-contact button is used.
     */
    private long contactUid;
    // drives the microphone level animation while recording
    private Handler animationHandler = new IncomingMessageHandler(this);

    /**
     * Builds a location message carrying coordinates and address text; the imgPath argument is not
     * used in building it.
     */
    private void sendLocationMessage(double latitude, double longitude, String imgPath, String locationAddress) {
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, chatTarget);
        // The chat type must be set before sendMessage, because a message left at the default type
        // goes out as a single chat even when chatTarget is a group ID.
        if (isGroupChat) {
            message.setChatType(ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        chatAdapter.refreshToBottom();
        // RESULT_OK tells the launching screen that this conversation changed, so it can refresh
        // its own lists.
        setResult(Activity.RESULT_OK);
    }

    /**
     * Launches with no extras, so initView keeps chatTarget at DEFAULT_USER_ID and leaves
     * isGroupChat false.
     */
    public static void startChat(Activity activity, int requestCode) {
        Intent i = new Intent(activity, ChatActivity.class);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Launches a single chat for a result; the account extra is what initView uses as chatTarget,
     * and the name becomes the title.
     */
    public static void startChatWithUser(Activity activity, String name, long uid, String account, int requestCode) {
        Intent i = new Intent(activity, ChatActivity.class);
        i.putExtra(EXTRA_CHAT, name);
        i.putExtra(EXTRA_USER_ID, uid);
        i.putExtra(EXTRA_ACCOUNT, account);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Same as startChatWithUser plus the group flag, which makes initView verify the group and
     * call loadGroupChat.
     */
    public static void startGroupChat(Activity activity, String name, long uid, String account, boolean isGroup,
            int requestCode) {
        Intent i = new Intent(activity, ChatActivity.class);
        i.putExtra(EXTRA_CHAT, name);
        i.putExtra(EXTRA_USER_ID, uid);
        i.putExtra(EXTRA_ACCOUNT, account);
        i.putExtra(EXTRA_TO_GROUP, isGroup);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Starts the chat with plain startActivity, so no result comes back to the caller.
     */
    public static void openChat(Context context, String chat, long uid, String account) {
        Intent i = new Intent(context, ChatActivity.class);
        i.putExtra(EXTRA_CHAT, chat);
        i.putExtra(EXTRA_USER_ID, uid);
        i.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(i);
    }

    /**
     * Starts a single chat from an account alone; isGroupChat stays false because no group flag is
     * written.
     */
    public static void openChatByAccount(Context context, String chat, String account) {
        Intent i = new Intent(context, ChatActivity.class);
        i.putExtra(EXTRA_CHAT, chat);
        i.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(i);
    }

    /**
     * Adds a serialized Order, which sendGoodsShareMessage turns into a share message once the
     * chat opens.
     */
    public static void openChatWithOrder(Context context, String chat, String account, Order order, boolean isGroup) {
        Intent i = new Intent(context, ChatActivity.class);
        i.putExtra(EXTRA_CHAT, chat);
        i.putExtra(EXTRA_ACCOUNT, account);
        i.putExtra(EXTRA_TO_GROUP, isGroup);
        i.putExtra(EXTRA_SHARE_MESSAGE, order);
        context.startActivity(i);
    }

    /**
     * Like openChatByAccount but lets the caller mark the account as a group.
     */
    public static void openChatWithGroupFlag(Context context, String chat, String account, boolean isGroup) {
        Intent i = new Intent(context, ChatActivity.class);
        i.putExtra(EXTRA_CHAT, chat);
        i.putExtra(EXTRA_ACCOUNT, account);
        i.putExtra(EXTRA_TO_GROUP, isGroup);
        context.startActivity(i);
    }

    /**
     * Turns a picked image Uri into a file path and sends it: a Uri the content resolver can query
     * is read through its DATA column, and any other Uri is treated as a file path. For example, a
     * media Uri whose row holds an absolute path sends that path, while a file Uri sends
     * uri.getPath() if the file exists.
     */
    private void handleImageUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            Logger.debug("ChatActivity", "uri1:");
            String picturePath = null;
            // The finally block closes the cursor even when reading the row throws.
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider has no DATA column, which leaves
                    // picturePath null and leads to the not-found toast.
                    if (columnIndex >= 0) {
                        picturePath = cursor.getString(columnIndex);
                    }
                }
            } finally {
                cursor.close();
            }
            // Both a Java null and the literal text "null" count as no image.
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, R.string.not_find_image, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(picturePath);
        } else {
            // A null cursor means the resolver could not query this Uri, so its path is checked as
            // a plain file.
            Logger.debug("ChatActivity", "uri2:");
            File file = new File(uri.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, R.string.not_find_image, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(file.getAbsolutePath());
        }

    }

    /**
     * The view argument is the voice-mode button itself; it is hidden so the keyboard-mode button
     * takes its place, and the text field is replaced by the press-to-speak button.
     */
    private void showVoiceMode(View view) {
        hideKeyboard();
        editLayout.setVisibility(View.GONE);
        moreContainer.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.VISIBLE);
        pressToSpeakButton.setVisibility(View.VISIBLE);
        emoticonButton.setVisibility(View.VISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);
        faceContainer.setVisibility(View.GONE);
    }

    /**
     * Sends a recorded voice file with its duration; nothing is sent if the file is missing. The
     * fileName and isResend arguments are not used in building the message.
     */
    private void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
        if (!(new File(filePath).exists())) {
            return;
        }
        try {
            final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
            if (isGroupChat) {
                message.setChatType(ChatType.GroupChat);
            }
            message.setReceipt(chatTarget);
            // The length arrives as a decimal string, for example "5" for a five-second clip from
            // VoiceTouchListener; a parse failure lands in the catch below and only prints the
            // stack trace.
            int len = Integer.parseInt(length);
            EMVoiceMessageBody body = new EMVoiceMessageBody(new File(filePath), len);
            message.addBody(body);
            EMClient.getInstance().chatManager().sendMessage(message);
            chatAdapter.refreshToBottom();
            setResult(Activity.RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pushes the user's display name to the chat server on a TaskExecutor worker, keeping the
     * network call off the UI thread; failures are only printed.
     */
    private void updateNickname(final String nickname) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    EMClient.getInstance().updateCurrentUserNick(nickname);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        TaskExecutor.getInstance().execute(runnable);

    }

    /**
     * Builds one emoji grid page. Part 1 takes names 0..19, part 2 takes names 20 to the end, and
     * any other value gets only the delete key. With 35 names, page 1 holds ee_1..ee_20 and page 2
     * holds ee_21..ee_35, each followed by the delete key. emojiNames must already hold at least
     * 20 entries.
     */
    private View createExpressionPage(int part) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (part == 1) {
            list.addAll(emojiNames.subList(0, 20));
        } else if (part == 2) {
            list.addAll(emojiNames.subList(20, emojiNames.size()));
        }
        // The delete key is always the last cell of each page, after the emoji names.
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item at the clicked position: either an emoji resource name or the delete key.
                String filename = (String) expressionAdapter.getItem(position);
                try {
                    // The grid only edits the input while the keyboard-mode button is hidden, that
                    // is while text mode is showing; in voice mode clicks do nothing.
                    if (keyboardModeButton.getVisibility() != View.VISIBLE) {
                        if (filename != "delete_expression") { // 不是删除键，显示表情
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class<?> clz = Class.forName("com.dradetor.uilib.huanxin.utils.SmileUtils");
                            // Looks up a public static String field named after the emoji resource
                            // on SmileUtils through reflection, and appends the text its value
                            // maps to; a missing field throws and is dropped by the empty catch
                            // below.
                            Field field = clz.getField(filename);
                            inputEdit.append(SmileUtils.getSmiledText(ChatActivity.this,
                                    (String) field.get(null)));
                        } else { // 删除文字或者表情
                            // Delete-key branch: nothing happens on an empty field or with the
                            // cursor at position 0.
                            if (!TextUtils.isEmpty(inputEdit.getText())) {

                                int selectionStart = inputEdit.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String body = inputEdit.getText()
                                            .toString();
                                    // Works only on the text before the cursor, so delete removes
                                    // whatever sits immediately to the left of the caret.
                                    String tempStr = body.substring(0, selectionStart);
                                    // Finds the last '[' before the cursor; if the span from it to
                                    // the cursor is a whole emoji key, the whole key is removed in
                                    // one step.
                                    int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (i != -1) {
                                        CharSequence cs = tempStr.substring(i, selectionStart);
                                        // Example: with text ending in an emoji key followed by
                                        // "x" and the cursor after the x, the span from '['
                                        // includes the x, is not a key, and only the x is deleted.
                                        if (SmileUtils.containsKey(cs.toString())) {
                                            inputEdit.getEditableText().delete(i,
                                                    selectionStart);
                                        } else {
                                            inputEdit.getEditableText().delete(
                                                    selectionStart - 1, selectionStart);
                                        }
                                    } else {
                                        // With no '[' before the cursor, exactly one character is
                                        // deleted.
                                        inputEdit.getEditableText().delete(selectionStart - 1,
                                                selectionStart);
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                }

            }
        });
        return view;
    }

    /**
     * Checks a group against the server on a worker thread with a blocking dialog. On success it
     * dismisses the dialog, then sends the profile command and any order share. If the server call
     * throws, it falls back to the local group cache and closes the chat when the group is gone
     * there too.
     */
    private void loadGroupChat(final String groupId) {
        // The show call is wrapped because showing a dialog on a window that is not ready can
        // throw; a failure here must not stop the server lookup.
        try {
            groupLoadingDialog.show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    EMGroup groupFromServer = EMClient.getInstance().groupManager()
                            .getGroupFromServer(groupId);
                    // A null group from the server schedules finish on the UI thread.
                    if (groupFromServer == null) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The isFinishing check avoids dismissing the dialog while the
                            // activity window is going away.
                            if (!ChatActivity.this.isFinishing()) {
                                groupLoadingDialog.dismiss();
                            }
                        }
                    });

                    // Both sends run on the worker thread, after the server lookup.
                    sendUserInfoCommand();
                    sendGoodsShareMessage();
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                if (ChatActivity.this.isFinishing()) {
                                    return;
                                }
                                groupLoadingDialog.dismiss();
                                // Local cache lookup: a missing group posts an AccountEvent for
                                // chatTarget so other screens can drop it, then closes this chat.
                                if (EMClient.getInstance().groupManager().getGroup(chatTarget) == null) {
                                    // 该群聊已经不存在，应该是已经被解散了
                                    EventBus.getDefault().post(new AccountEvent(chatTarget));
                                    finish();
                                    return;
                                }
                                // When the group still exists locally, ChatUtils.pushUserInfo is
                                // called with the current uid instead of the profile command.
                                ChatUtils.pushUserInfo(context, ChatUtils.getUid(context));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * Sends an image file by path; it is used by the camera, gallery, paste and resend paths.
     */
    private void sendImageMessage(String imagePath) {

        // The false argument asks the SDK not to send the original full-size image.
        final EMMessage message = EMMessage.createImageSendMessage(imagePath, false, chatTarget);
        if (isGroupChat) {
            message.setChatType(ChatType.GroupChat);
        }

        EMClient.getInstance().chatManager().sendMessage(message);
        chatAdapter.refreshToBottom();
        setResult(Activity.RESULT_OK);
    }

    /**
     * Sends typed text to chatTarget. An empty string sends nothing, but whitespace such as " "
     * has length 1 and is sent. resendMessage also uses this method.
     */
    private void sendTextMessage(String content) {
        if (content.length() > 0) {
            EMMessage message = EMMessage.createTxtSendMessage(content, chatTarget);
            if (isGroupChat) {
                message.setChatType(ChatType.GroupChat);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
            chatAdapter.refreshToBottom();
            // Clearing the field fires the TextWatcher, which swaps the send button back to the
            // more button.
            inputEdit.setText("");
            setResult(Activity.RESULT_OK);
        }

    }

    /**
     * Finishes setup after initView: system services, the wake lock and the conversation, then the
     * adapter bound to the list. It must follow initView, because it uses emoticonButton,
     * messageList, moreContainer and the final chatTarget.
     */
    private void setupChat() {
        emoticonButton.setOnClickListener(this);
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard hidden when the screen opens, even though initView gave the
        // input field focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Creates the wake lock only; VoiceTouchListener acquires and releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "acme_driver");
        // The conversation type follows isGroupChat, and passing true creates the conversation
        // locally if it does not exist yet.
        conversation = EMClient.getInstance().chatManager().getConversation(chatTarget,
                isGroupChat ? EMConversationType.GroupChat : EMConversationType.Chat, true);// 获取此会话的所有消息
        // Marking unread messages as read changes the caller's unread counts, so RESULT_OK is set
        // for the caller to refresh.
        if (conversation != null && conversation.getUnreadMsgCount() > 0) {
            conversation.markAllMessagesAsRead();
            setResult(Activity.RESULT_OK);
        }

        // The adapter is keyed by chatTarget and scrolled to the newest message straight away.
        chatAdapter = new ChatMessageAdapter(this, chatTarget);
        messageList.setAdapter(chatAdapter);
        chatAdapter.refreshToBottom();
        // Any touch on the message list hides the keyboard and collapses the emoji and more
        // panels.
        messageList.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                moreContainer.setVisibility(View.GONE);
                emoticonButton.setVisibility(View.VISIBLE);
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
                // Returning false lets the list keep handling the touch, so scrolling still works.
                return false;
            }
        });
    }

    // 发送订单信息
    private void sendGoodsShareMessage() {
        // Sends the order passed under EXTRA_SHARE_MESSAGE, but only when both simple addresses
        // are non-empty. The order's fields go into message attributes, and a readable summary
        // goes into the text body. The null checks on chatAdapter and inputEdit matter because
        // initView can call this before either is assigned.
        Order order = (Order) this.getIntent().getSerializableExtra(EXTRA_SHARE_MESSAGE);
        if (order != null && !TextUtils.isEmpty(order.simpleStartAddress)
                && !TextUtils.isEmpty(order.simpleEndAddress)) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            if (isGroupChat) {
                message.setChatType(ChatType.GroupChat);
            }
            // 获取内容部分
            String linkAddress = getString(R.string.message_goods_address, order.simpleStartAddress,
                    order.simpleEndAddress);
            message.setAttribute("huanxin_goods_address", linkAddress);
            // Null order fields become empty strings, so the joined texts never contain the word
            // null.
            String type = order.type != null ? order.type : "";
            String weight = order.weight != null ? order.weight : "";
            // Example: type "A" and weight "2t" give "A 2t"; a null type with weight "2t" gives "
            // 2t".
            String goodsType = type + " " + weight;
            message.setAttribute("huanxin_goods_goods_type", goodsType);
            String goodsCarType = order.expectCarType != null ? order.expectCarType : "";
            String goodsCarLength = order.expectCarLength != null ? order.expectCarLength : "";
            goodsCarType = goodsCarType + " " + goodsCarLength;
            message.setAttribute("huanxin_goods_goods_car_type", goodsCarType);
            String goodsRemark = order.remark != null ? order.remark : "";
            message.setAttribute("huanxin_goods_goods_remark", goodsRemark);
            String loadTime = "";
            // A sendTime of 0 counts as unset, so neither the send-time attribute nor the
            // load-time text is added.
            if (order.sendTime != 0) {
                loadTime = DateUtils.formatTime(order.sendTime);
                message.setAttribute("huanxin_goods_goods_send_time", loadTime);
            }
            // The order id travels as its own attribute next to the formatted fields.
            message.setAttribute("huanxin_goods_goods_id", order.orderId);
            // Example: tip text, address text, "A 2t" and "X 9m" join as tip + " " + address + " "
            // + "A 2t" + "X 9m", with no space between the goods and car parts.
            String messageText = getString(R.string.message_goods_info_tip) + " " + linkAddress + " " + goodsType
                    + goodsCarType;
            // Load time, then remark, are appended as " label：value" only when they are non-empty.
            if (!TextUtils.isEmpty(loadTime) && !TextUtils.isEmpty(messageText)) {
                messageText = messageText + " " + getString(R.string.message_load_time) + "：" + loadTime;
            }
            if (!TextUtils.isEmpty(goodsRemark) && !TextUtils.isEmpty(messageText)) {
                messageText = messageText + " " + getString(R.string.remark) + "：" + goodsRemark;
            }
            EMTextMessageBody txtBody = new EMTextMessageBody(messageText);
            message.addBody(txtBody);
            message.setReceipt(chatTarget);
            EMClient.getInstance().chatManager().sendMessage(message);
            // Refreshes only when the adapter exists, since the call from initView happens before
            // setupChat creates it.
            if (chatAdapter != null) {
                chatAdapter.refreshToBottom();
            }
            if (inputEdit != null) {
                inputEdit.setText("");
            }
            setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Clears the system notification for this chat, using the notifyId stored in the user info
     * ChatUtils keeps for chatTarget; nothing happens when no info is stored.
     */
    private void cancelNotification() {
        EMUserInfo user = ChatUtils.getUserInfo(chatTarget);
        if (user != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(user.notifyId);
        }
    }

    // 发送自己的信息
    private void sendUserInfoCommand() {
        // Sends a command message with the action "HXMessage_CMD" whose attributes carry the
        // current user's uid, name, avatar, company name, verification flags and app version.
        // Exceptions are only printed, so a failed send does not stop the caller.
        try {
            EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
            if (isGroupChat) {
                cmdMsg.setChatType(ChatType.GroupChat);
            }
            // The action string is what receivers see in the command body; the profile data
            // travels only in the attributes.
            String action = "HXMessage_CMD";
            EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
            cmdMsg.setReceipt(chatTarget);
            cmdMsg.setAttribute("uid", ChatUtils.getUid(context));// 自己的uid
            cmdMsg.setAttribute("name", UserProfile.getName(context)); // 用户名称
            cmdMsg.setAttribute("img", UserProfile.getAvatar(context)); // 用户头像
            cmdMsg.setAttribute("companyName", UserProfile.getCompanyName(context)); // 车队名字
            cmdMsg.setAttribute("nameAuth", UserProfile.getNameAuth(context)); // 是否实名认证
            cmdMsg.setAttribute("comapnyAuth", UserProfile.getCompanyAuth(context)); // 是否车队认证
            cmdMsg.setAttribute("carAuth", UserProfile.getCarAuth(context)); // 是否车辆认证
            cmdMsg.setAttribute("honestAuth", UserProfile.getHonestAuth(context)); // 是否诚信认证
            cmdMsg.setAttribute("version", AppUtils.getVersionName()); // 版本号
            cmdMsg.addBody(cmdBody);
            EMClient.getInstance().chatManager().sendMessage(cmdMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard through the window token of the focused view; with no focused view
     * there is no token, so nothing is done.
     */
    private void hideKeyboard() {
        // Skips the call when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN;
        // inputMethodManager must already be set by setupChat.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Closes the more panel, then shows the text row.
     */
    private void showKeyboardMode() {
        moreContainer.setVisibility(View.GONE);
        showTextInputMode();
    }

    /**
     * Shows the text row and hides the press-to-speak control, making the voice-mode button
     * available again.
     */
    private void showTextInputMode() {
        editLayout.setVisibility(View.VISIBLE);
        inputEdit.requestFocus();
        pressToSpeakButton.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);
        // 判断显示+号还是发送按钮
        if (TextUtils.isEmpty(inputEdit.getText())) {
            // Without text the more button is shown, and with any text, including only spaces, the
            // send button is shown.
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolls to the newest message and closes the more panel if it is open, restoring the
     * emoticon button.
     */
    private void hideMoreMenu() {
        chatAdapter.refreshToBottom();
        if (moreContainer.getVisibility() == View.VISIBLE) {
            moreContainer.setVisibility(View.GONE);
            emoticonButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds 1-based names, for example 3 gives ee_1, ee_2 and ee_3; zero or a negative count
     * gives an empty list.
     */
    public List<String> createEmojiNames(int numIcons) {
        List<String> list = new ArrayList<String>();
        for (int i = 1; i <= numIcons; i++) {
            list.add("ee_" + i);
        }
        return list;
    }

    /**
     * Asks the server whether uid is already a contact and shows the add-contact bar only when it
     * is not; the callback is created with false as its second argument.
     */
    public void checkContact(long uid) {
        ApiClient2.judgeContact(context, uid, new ResponseCallback(context, false) {
            // Acts only on a non-null response with code 0 and non-null data; any other response
            // leaves the bar as it is.
            protected void handleContactResult(String tag, JudgeContactsRsp response) {
                super.onSuccess(tag, response);
                if (response != null) {
                    if (response.code == 0) {
                        if (response.data != null) {
                            // 0是不是联系人，1是
                            if (response.data.isContact != 1) {
                                // Any isContact value other than 1 shows the bar and wires btn_add
                                // to this activity's onClick.
                                findViewById(R.id.layout_add_contacts).setVisibility(View.VISIBLE);
                                findViewById(R.id.btn_add).setOnClickListener(ChatActivity.this);
                            } else {
                                findViewById(R.id.layout_add_contacts).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            protected void onSuccess(String tag, BaseResponse response) {
                // The generic success callback is narrowed to JudgeContactsRsp and handed to the
                // handler above.
                handleContactResult(tag, (JudgeContactsRsp) response);
            }
        });
    }

    /**
     * Resends a stored message by id, as a new message built from its content. Text and image are
     * handled; every other type is ignored.
     */
    protected void resendMessage(String msgId) {
        EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
        Type msgType = message.getType();
        switch (msgType) {
            case TXT:// 文本
                // Text resends through sendTextMessage, so it also clears the input field.
                sendTextMessage(((EMTextMessageBody) message.getBody()).getMessage());
                break;
            case IMAGE:
                // A null local path skips the resend; a path whose file is gone is swapped for the
                // thumbnail path ImageUtils derives from it.
                String filePath = ((EMImageMessageBody) message.getBody()).getLocalUrl();
                if (filePath != null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        filePath = ImageUtils.getThumbnailPath(filePath);
                    }
                    sendImageMessage(filePath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the chat target from the Intent, then binds every view of the input bar. With an
     * account, the chat uses it with the group flag. Without one, the recommend flag hides the
     * bottom bar and uses the recommend account. With neither, chatTarget stays DEFAULT_USER_ID.
     */
    protected void initView() {
        // 获取intent中要进入聊天的usename
        Intent intent = getIntent();
        // A non-empty account is what makes this a normal chat; everything else falls to the
        // recommend or default branch.
        String toChatUsername = intent.getStringExtra(EXTRA_ACCOUNT);
        // The dialog is made non-cancelable so the user cannot dismiss it while loadGroupChat
        // runs.
        groupLoadingDialog = new LoadingDialog(context, getString(R.string.hold_on));
        groupLoadingDialog.setCancelable(false);

        String name = intent.getStringExtra(EXTRA_CHAT);
        TextView tvTitle = (TextView) findViewById(R.id.name);

        if (!TextUtils.isEmpty(toChatUsername)) {
            chatTarget = toChatUsername;
            // The group flag is read only when an account is present.
            isGroupChat = intent.getBooleanExtra(EXTRA_TO_GROUP, false);
            if (!TextUtils.isEmpty(name)) {
                tvTitle.setText(name);
            } else {
                // When no title is passed, a default title is chosen and the profile command and
                // order share are sent here; chatAdapter and inputEdit are still null at this
                // point.
                if (!isGroupChat) {
                    tvTitle.setText(R.string.chat);
                } else {
                    tvTitle.setText(R.string.chat_to_group);
                }
                // 发送自己的用户信息
                sendUserInfoCommand();
                sendGoodsShareMessage();
            }

            // Only group chats get the settings button, which leads to ChatGroupSettingActivity.
            if (isGroupChat) {
                TextView tvSetting = (TextView) findViewById(R.id.tv_setting);
                tvSetting.setVisibility(View.VISIBLE);
                tvSetting.setOnClickListener(this);
            }

            if (isGroupChat) {
                // 群聊
                if (EMClient.getInstance().groupManager().getGroup(chatTarget) == null) {
                    // A group unknown to the local cache schedules finish, since finish does not
                    // stop the rest of this method.
                    finish();
                }
                // Confirms the group on the server in the background.
                loadGroupChat(chatTarget);
            }
        } else {
            // Recommend mode is a read-only chat: the bottom input bar is hidden.
            boolean isRecommend = intent.getBooleanExtra(EXTRA_TO_RECOMMEND, false);
            if (isRecommend) {
                findViewById(R.id.bar_bottom).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(name)) {
                    tvTitle.setText(name);
                } else {
                    tvTitle.setText(R.string.chat_recommed_goods);
                }
                // The recommend account is derived by ChatUtils from AppSignature.RECOMMEND_NAME.
                chatTarget = ChatUtils.toChatAccount(AppSignature.RECOMMEND_NAME);
            }
        }

        // A local contact object for the current uid gets the profile name as its nick when it has
        // none.
        EMContact userInfo = new EMContact(ChatUtils.getUid(this));
        if (TextUtils.isEmpty(userInfo.getNick())) {
            userInfo.setNick(UserProfile.getName(this));
        }
        // The profile name is also pushed to the server as the current user's nick, in the
        // background.
        updateNickname(UserProfile.getName(this));

        messageList = (XListViewChat) findViewById(R.id.list);
        // Pull-to-refresh on the list calls loadMoreMessages to page in older history.
        messageList.setPullRefreshEnable(true);
        messageList.setOnLoadMoreListener(this, 234);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingContainer = findViewById(R.id.recording_container);
        recordingHintView = (TextView) findViewById(R.id.recording_hint);

        findViewById(R.id.btn_back).setOnClickListener(this);

        inputEdit = (PasteEditText) findViewById(R.id.et_sendmessage);
        inputEdit.setOnClickListener(this);

        voiceModeButton = findViewById(R.id.btn_set_mode_voice);
        voiceModeButton.setOnClickListener(this);
        keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
        keyboardModeButton.setOnClickListener(this);
        editLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
        moreButton = (Button) findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        findViewById(R.id.btn_take_picture).setOnClickListener(this);
        findViewById(R.id.btn_picture).setOnClickListener(this);
        emoticonButton = (ImageView) findViewById(R.id.iv_emoticons_normal);
        pressToSpeakButton = findViewById(R.id.btn_press_to_speak);
        moreContainer = findViewById(R.id.more);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        faceContainer = findViewById(R.id.ll_face_container);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vPager);
        point1 = findViewById(R.id.point_1);
        point2 = findViewById(R.id.point_2);
        Resources resources = getResources();
        // Frames are ordered 01 to 14 so Message.what 0 shows the first frame and 13 the last.
        recordDrawables = new Drawable[] { resources.getDrawable(R.drawable.record_animate_01),
                resources.getDrawable(R.drawable.record_animate_02),
                resources.getDrawable(R.drawable.record_animate_03),
                resources.getDrawable(R.drawable.record_animate_04),
                resources.getDrawable(R.drawable.record_animate_05),
                resources.getDrawable(R.drawable.record_animate_06),
                resources.getDrawable(R.drawable.record_animate_07),
                resources.getDrawable(R.drawable.record_animate_08),
                resources.getDrawable(R.drawable.record_animate_09),
                resources.getDrawable(R.drawable.record_animate_10),
                resources.getDrawable(R.drawable.record_animate_11),
                resources.getDrawable(R.drawable.record_animate_12),
                resources.getDrawable(R.drawable.record_animate_13),
                resources.getDrawable(R.drawable.record_animate_14) };

        // With 35 names, page 1 has 20 emoji plus delete and page 2 has 15 emoji plus delete.
        emojiNames = createEmojiNames(35);

        List<View> views = new ArrayList<View>();
        View first = createExpressionPage(1);
        View second = createExpressionPage(2);
        views.add(first);
        views.add(second);
        viewPager.setAdapter(new ExpressionPagerAdapter(views));
        // Moves the selected dot between the two page indicators: position 0 highlights the first
        // dot, and any other position the second.
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    point1.setBackgroundResource(R.drawable.point_selected);
                    point2.setBackgroundResource(R.drawable.point_normal);
                } else {
                    point1.setBackgroundResource(R.drawable.point_normal);
                    point2.setBackgroundResource(R.drawable.point_selected);
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The recorder posts level updates to animationHandler, which swaps the mic frame.
        voiceRecorder = new VoiceRecorder(animationHandler);
        // Voice input is driven by raw touch events, not clicks, so holding, sliding and releasing
        // can be told apart.
        pressToSpeakButton.setOnTouchListener(new VoiceTouchListener());
        inputEdit.requestFocus();

        // This listener replaces the activity listener set earlier on the same view, so taps on
        // the input only collapse the panels and do not go through onClick.
        inputEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moreContainer.setVisibility(View.GONE);
                emoticonButton.setVisibility(View.VISIBLE);
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
            }
        });

        // Swaps between the send and more buttons as the text changes.
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is trimmed here, so whitespace-only input shows the more button.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    moreButton.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    moreButton.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Loads up to 20 older messages before the first one the adapter shows. Every exit calls
     * stopLoadMore so the list's loading indicator is cleared. The pageNo argument is not used.
     */
    @Override
    public void loadMoreMessages(final int pageNo) {
        // Before setupChat has run there is no adapter, so loading just stops.
        if (chatAdapter == null) {
            messageList.stopLoadMore();
            return;
        }
        // The oldest shown message id is the anchor; an empty id means nothing is shown, so there
        // is nothing to page from.
        String firstId = chatAdapter.getFirstMessageId();
        if (TextUtils.isEmpty(firstId)) {
            messageList.stopLoadMore();
            return;
        }
        List<EMMessage> msgs = null;
        try {
            // A database error is printed and treated like an empty result.
            msgs = conversation.loadMoreMsgFromDB(firstId, 20);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The returned list only tells whether anything older exists; the display itself comes
        // from chatAdapter.refresh.
        if (msgs == null || msgs.isEmpty()) {
            Toast.makeText(ChatActivity.this, R.string.hx_no_more_message, Toast.LENGTH_SHORT)
                    .show();
        } else {
            chatAdapter.refresh();
        }
        messageList.stopLoadMore();
    }

    /**
     * Starts the camera app for a full-size photo. The photo file is named by the current time in
     * milliseconds under the SDK image path. Without external storage only a toast is shown.
     */
    public void openCamera() {
        if (!StorageUtils.isSdcardAvailable()) {
            Toast.makeText(getApplicationContext(), R.string.sd_not_find, Toast.LENGTH_LONG).show();
        } else {
            cameraImageFile = new File(PathUtil.getInstance().getImagePath(), System
                    .currentTimeMillis()
                    + ".jpg");
            // The parent directories are created so the camera app can write the file.
            cameraImageFile.getParentFile().mkdirs();
            // EXTRA_OUTPUT makes the camera app write into cameraImageFile instead of returning a
            // thumbnail, and onActivityResult checks that file afterwards.
            startActivityForResult(
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(cameraImageFile)), REQUEST_TAKE_PICTURE);
        }
    }

    /**
     * Opens an image picker: ACTION_GET_CONTENT for images below KitKat, and ACTION_PICK on the
     * media store images from KitKat on.
     */
    public void openGallery() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_PICK_PICTURE);
    }

    public String getChatTarget() {
        return chatTarget;
    }

    public ListView getMessageList() {
        return messageList;
    }

    /**
     * Toggles the picture panel in three steps. A closed panel opens with the buttons showing. An
     * open panel showing emoji switches to the buttons. An open panel showing the buttons closes.
     */
    public void more(View view) {
        if (!moreContainer.isShown()) {
            hideKeyboard();
            moreContainer.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.GONE);
        } else {
            if (faceContainer.getVisibility() == View.VISIBLE) {
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
            } else {
                moreContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Handles results from the message menu, group settings, camera, gallery, location, paste,
     * add-contact and contact-detail screens. The menu and group-settings branches act on any
     * result code. All other requests act only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs every result so each branch can be traced.
        Logger.info("------------ requestCode = " + requestCode + " resultCode = " + resultCode);
        if (requestCode == REQUEST_MESSAGE_MENU) {
            switch (resultCode) {
            case RESULT_COPY: // 复制消息
                // The menu returns the list position under "position", defaulting to -1 when it is
                // missing; the copied message is cast to a text body.
                EMMessage copyMsg = chatAdapter.getMessage(data.getIntExtra("position", -1));
                clipboard.setText(((EMTextMessageBody) copyMsg.getBody()).getMessage());
                break;
            case RESULT_DELETE: // 删除消息
                EMMessage deleteMsg = chatAdapter.getMessage(data.getIntExtra("position", -1));
                // Removes the message from the conversation by its id.
                conversation.removeMessage(deleteMsg.getMsgId());

                // Scrolls to one before the removed position; if the extra is missing, getCount()
                // - 1 is used, the last row.
                chatAdapter.scrollTo(data.getIntExtra("position", chatAdapter.getCount()) - 1);
                break;

            default:
                break;
            }
        } else if (requestCode == REQUEST_GROUP_SETTING) {
            // Result codes are matched by substring in a fixed order, so the first code contained
            // in setType decides the action.
            if (data != null) {
                String setType = data
                        .getStringExtra("ChatGroupSettingActivity_group_set_type");
                Logger.info("------------ setType = " + setType);
                if (!TextUtils.isEmpty(setType)) {
                    if (setType.contains("99994")) {
                        EventBus.getDefault().post(new AccountEvent(chatTarget));
                        finish();
                    } else if (setType.contains("99992")) {
                        groupMessageBlocked = true;
                    } else if (setType.contains("99993")) {
                        groupMessageBlocked = false;
                    } else if (setType.contains("99991")) {
                        String setName = data
                                .getStringExtra("ChatGroupSettingActivity_group_set_name");
                        ((TextView) findViewById(R.id.name)).setText(setName);
                        setResult(RESULT_OK);
                    } else if (setType.contains("99990")) {
                        chatAdapter.reloadAll();
                        setResult(RESULT_OK);
                    }
                }
            } else {
                // No data means the settings screen closed without a set type, so the group is
                // checked again: a dissolved marker in the stored user info closes the chat.
                EMUserInfo userInfo = ChatUtils.getUserInfo(chatTarget);
                if (userInfo != null && AppSignature.DISSOLVED_MESSAGE_TYPE.equals(userInfo.messageType)) {
                    // 群聊被解散
                    EventBus.getDefault().post(new AccountEvent(chatTarget));
                    finish();
                }
                // Reloads everything, since settings may have changed the group's members or name.
                chatAdapter.reloadAll();
                // Group state is read only when the SDK reports a previous login.
                if (EMClient.getInstance().isLoggedInBefore()) {
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(chatTarget);
                    // A group still found locally updates the title; a missing one has its
                    // conversation removed, is announced with an AccountEvent and closes the chat.
                    if (group != null) {
                        ((TextView) findViewById(R.id.name)).setText(group.getGroupName());
                        setResult(RESULT_OK);
                    } else {
                        ChatUtils.removeGroupConversation(chatTarget);
                        EventBus.getDefault().post(new AccountEvent(chatTarget));
                        finish();
                    }
                    // The dissolved marker is checked again to set groupMessageBlocked.
                    if (userInfo != null && AppSignature.DISSOLVED_MESSAGE_TYPE.equals(userInfo.messageType)) {
                        groupMessageBlocked = true;
                    } else {
                        groupMessageBlocked = false;
                    }
                }
            }

        } else {
            // The remaining request codes act only on RESULT_OK; a cancelled camera or picker does
            // nothing.
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_TAKE_PICTURE) {
                    // Sends the photo only if the camera app actually wrote the file.
                    if (cameraImageFile != null && cameraImageFile.exists()) {
                        sendImageMessage(cameraImageFile.getAbsolutePath());
                    }
                } else if (requestCode == REQUEST_PICK_PICTURE) {
                    // A picker result without data or a Uri is ignored.
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            handleImageUri(selectedImage);
                        }
                    }

                } else if (requestCode == REQUEST_LOCATION) { // 发送地图
                    // Missing coordinates default to 0; an empty address shows a toast instead of
                    // sending.
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    String locationAddress = data.getStringExtra("address");
                    if (locationAddress != null && !locationAddress.equals("")) {
                        // Calling more with the panel open closes it, or switches from emoji to
                        // the buttons, before the location is sent.
                        more(moreContainer);
                        sendLocationMessage(latitude, longitude, "", locationAddress);
                    } else {
                        Toast.makeText(this, R.string.not_get_location, Toast.LENGTH_LONG).show();
                    }
                } else if (requestCode == REQUEST_PASTE_IMAGE) { // 粘贴
                                                                 // 复制图片
                                                                 // 消息
                    if (TextUtils.isEmpty(clipboard.getText())) {
                        // Paste only acts on non-empty clipboard text.
                        return;
                    }
                    String imgPath = clipboard.getText().toString();
                    // Only clipboard text with IMG_PREFIX counts as an image; all other text is
                    // ignored here.
                    if (imgPath.startsWith(IMG_PREFIX)) {
                        // Removing the prefix leaves the file path that sendImageMessage expects.
                        imgPath = imgPath.replace(IMG_PREFIX, "");
                        sendImageMessage(imgPath);
                    }
                } else if (requestCode == REQUEST_ADD_CONTACT) {
                    // After the add-contact screen, the contact state is checked again to hide or
                    // show the add bar.
                    checkContact(contactUid);
                } else if (requestCode == REQUEST_CONTACT_DETAIL) {
                    if (data != null) {
                        long uid = data.getLongExtra(
                                "UserInfoDetailActivity_contacts_request_uid", -1);
                        // A uid of -1 is the default for a missing extra and is ignored.
                        if (uid != -1) {
                            // Calls chatAdapter.getItemFor with the chat account ChatUtils derives
                            // from the returned uid.
                            chatAdapter.getItemFor(ChatUtils.getChatAccount(uid, ""));
                            setResult(RESULT_OK);
                        }
                    } else {
                        // Without data the whole list is reloaded instead.
                        chatAdapter.reloadAll();
                        setResult(RESULT_OK);
                    }

                } else if (conversation.getAllMsgCount() > 0) {
                    // Any other successful result refreshes the list, but only when the
                    // conversation holds messages.
                    chatAdapter.refresh();
                }

            }
        }
    }

    /**
     * Back first closes an open panel and restores the emoticon button; only with the panel closed
     * does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (moreContainer.getVisibility() == View.VISIBLE) {
            moreContainer.setVisibility(View.GONE);
            emoticonButton.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches clicks by view id for every control this activity registered itself on.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            // Leaving through the back button always reports RESULT_OK to the caller.
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.btn_set_mode_voice) {
            showVoiceMode(v);
        } else if (id == R.id.btn_set_mode_keyboard) {
            showKeyboardMode();
        } else if (id == R.id.et_sendmessage) {
            hideMoreMenu();
            showKeyboardMode();
        } else if (id == R.id.btn_more) {
            // more toggles the panel, and showTextInputMode then brings back the text row, so the
            // more button also leaves voice mode.
            more(v);
            showTextInputMode();
        } else if (id == R.id.btn_send) {
            // Sends the raw field text untrimmed; an empty field sends nothing.
            sendTextMessage(inputEdit.getText().toString());
        } else if (id == R.id.btn_take_picture) {
            openCamera();
        } else if (id == R.id.iv_emoticons_normal) {
            // Mirrors more(): a closed panel opens on emoji, an open panel showing buttons
            // switches to emoji, and an open panel already showing emoji closes.
            if (!moreContainer.isShown()) {

                hideKeyboard();
                moreContainer.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.GONE);
                faceContainer.setVisibility(View.VISIBLE);
            } else {
                if (buttonContainer.isShown()) {
                    buttonContainer.setVisibility(View.GONE);
                    faceContainer.setVisibility(View.VISIBLE);
                } else {
                    moreContainer.setVisibility(View.GONE);
                }

            }

        } else if (id == R.id.btn_picture) {
            openGallery();
        } else if (id == R.id.btn_add) {
            // Opens the contact detail for contactUid; its result returns as REQUEST_ADD_CONTACT.
            UserInfoDetailActivity.launchByUid(this, contactUid, REQUEST_ADD_CONTACT);
        } else if (id == R.id.tv_setting) {
            // Settings open only for a group the logged-in SDK knows locally, otherwise the click
            // does nothing.
            if (EMClient.getInstance().isLoggedInBefore()) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(chatTarget);
                if (group != null) {
                    ChatGroupSettingActivity.start(this, chatTarget, REQUEST_GROUP_SETTING);
                }
            }

        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> arg0) {

    }

    /**
     * setContentView must come before initView, which looks up views, and initView before
     * setupChat, which uses them. EventBus registration first means group-closing events are
     * handled from the start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_chat);
        initView();
        setupChat();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with onCreate's register, so EventBus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * An AccountEvent for this chat's group closes an open group chat; events for other groups
     * are ignored.
     */
    public void onEventMainThread(AccountEvent event) {
        if (isGroupChat && chatTarget.equals(event.groupId)) {
            finish();
        }
    }

    /**
     * A refresh event posted as a String makes the adapter reload group info; empty and other
     * strings are ignored.
     */
    public void onEventMainThread(String event) {
        if (!TextUtils.isEmpty(event)) {
            if (event.equals(ChatEvents.ADAPTER_REFRESH)) {
                chatAdapter.refreshGroupInfo();
            }
        }

    }

    /**
     * Content, delivery and read changes reported by the SDK all redraw the list, if the adapter
     * exists yet.
     */
    @Override
    public void onMessageChanged(EMMessage arg0, Object arg1) {
        if (chatAdapter != null) {
            chatAdapter.refresh();
        }

    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> arg0) {
        if (chatAdapter != null) {
            chatAdapter.refresh();
        }
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> arg0) {
        if (chatAdapter != null) {
            chatAdapter.refresh();
        }
    }

    /**
     * Refreshes the list for incoming messages that belong to this chat. A group message belongs
     * to its getTo group ID, and a single-chat message to its sender.
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            String username = null;
            // 群组消息
            if (message.getChatType() == ChatType.GroupChat) {
                username = message.getTo();
            } else {
                // 单聊消息
                username = message.getFrom();
            }

            // 如果是当前会话的消息，刷新聊天页面
            if (username.equals(chatTarget)) {
                // A matching message scrolls the list to the newest item and is passed to the
                // notifier's onNewMessage; messages for other chats are left alone here.
                if (chatAdapter != null) {
                    chatAdapter.refreshToBottom();
                }
                MessageManager.getInstance().getNotifier().onNewMessage(message);
            }
        }
    }

    /**
     * Clears this chat's notification, marks chatTarget as the active chat, and starts receiving
     * live messages; onStop undoes the last two.
     */
    @Override
    public void onResume() {
        super.onResume();
        cancelNotification();
        ActiveChatTracker.getInstance().setActiveChat(chatTarget);
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    /**
     * While stopped, no live messages reach this screen, and chatTarget is no longer marked
     * active.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ActiveChatTracker.getInstance().clearActiveChat(chatTarget);
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    /**
     * Holds the activity only through a WeakReference, so pending recorder messages do not keep a
     * finished activity in memory.
     */
    static class IncomingMessageHandler extends Handler {
        private WeakReference<ChatActivity> activityRef;

        public IncomingMessageHandler(ChatActivity activity) {
            activityRef = new WeakReference<ChatActivity>(activity);
        }

        /**
         * Runs default dispatch first, then shows the frame whose index is Message.what, but only
         * while the activity is still alive and not finishing.
         */
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            ChatActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.micImage.setImageDrawable(activity.recordDrawables[msg.what]);
            }
        }
    }

    /**
     * Drives hold-to-record. Press starts recording. Moving shows whether the finger is above the
     * button. Release either discards the recording, when above the button, or stops it and sends
     * it. Any other action discards it.
     */
    class VoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Recording needs external storage; without it the press is rejected and the touch
                // is not consumed.
                if (!StorageUtils.isSdcardAvailable()) {
                    String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
                    Toast.makeText(ChatActivity.this, st4, Toast.LENGTH_SHORT).show();
                    return false;
                }
                try {
                    // The wake lock is held for the whole recording; any failure while starting
                    // rolls back the pressed state, the lock, the recording and the overlay.
                    v.setPressed(true);
                    wakeLock.acquire();
                    // Stops any voice playback that is running so it does not overlap the new
                    // recording.
                    if (VoicePlaybackAdapter.isPlaying) {
                        VoicePlaybackAdapter.player.stop();
                    }
                    recordingContainer.setVisibility(View.VISIBLE);
                    recordingHintView.setText(getString(R.string.move_up_to_cancel));
                    recordingHintView.setBackgroundColor(Color.TRANSPARENT);
                    // The recording is tied to chatTarget; its file path and name are read back
                    // from the recorder on release.
                    voiceRecorder.startRecording(null, chatTarget, getApplicationContext());
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    v.setPressed(false);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    recordingContainer.setVisibility(View.INVISIBLE);
                    Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                    return false;
                }
            // A negative y means the finger has moved above the button's top edge, which switches
            // the hint to release-to-cancel.
            case MotionEvent.ACTION_MOVE: {
                if (event.getY() < 0) {
                    recordingHintView.setText(getString(R.string.release_to_cancel));
                    recordingHintView.setBackgroundResource(R.drawable.recording_text_hint_bg);
                } else {
                    recordingHintView.setText(getString(R.string.move_up_to_cancel));
                    recordingHintView.setBackgroundColor(Color.TRANSPARENT);
                }
                return true;
            }
            // Release always clears the pressed state and the overlay and releases the lock,
            // before deciding whether to cancel or send.
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                recordingContainer.setVisibility(View.INVISIBLE);
                if (wakeLock.isHeld())
                    wakeLock.release();
                // Releasing above the button cancels the recording.
                if (event.getY() < 0) {
                    // discard the recorded audio.
                    voiceRecorder.discardRecording();
                } else {
                    // stop recording and send voice file
                    String st1 = getResources().getString(
                            R.string.Recording_without_permission);
                    String st2 = getResources().getString(R.string.The_recording_time_is_too_short);
                    String st3 = getResources().getString(R.string.send_failure_please);
                    try {
                        // A positive length is sent as the duration; any other value shows a
                        // warning toast instead of sending.
                        int length = voiceRecorder.stopRecoding();
                        if (length > 0) {
                            sendVoiceMessage(voiceRecorder.getVoiceFilePath(),
                                    voiceRecorder.getVoiceFileName(chatTarget), Integer
                                            .toString(length), false);
                        } else if (length == 401) {
                            Toast.makeText(getApplicationContext(), st1, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(getApplicationContext(), st2, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ChatActivity.this, st3, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            // Other actions, such as a cancelled gesture, hide the overlay and discard the
            // recording.
            default:
                recordingContainer.setVisibility(View.INVISIBLE);
                if (voiceRecorder != null)
                    voiceRecorder.discardRecording();
                return false;
            }

        }
    }
}
