package com.dradetor.burro_cargo.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradetor.burro_cargo.BurroApplication;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.manager.SessionManager;
import com.dradetor.burro_cargo.activity.NotifyMessageActivity;
import com.dradetor.burro_cargo.util.PreferenceStore;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.bean.EMUserInfoListRsp;
import com.dradetor.framework.constant.AppSignature;
import com.dradetor.framework.event.AccountEvent;
import com.dradetor.framework.event.ListRefreshEvent;
import com.dradetor.framework.event.ConversationChangedEvent;
import com.dradetor.framework.event.MessageEvent;
import com.dradetor.framework.event.UnreadEvent;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.UserProfile;
import com.dradetor.framework.utils.JsonUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.adapter.ConversationAdapter;
import com.dradetor.uilib.huanxin.activity.XLoginActivity;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 消息 Fragment
 */
public class MessageBoxFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private static final int requestCodeGroupChat = 200;
    private static final int requestCodeChat = 201;
    private static final int requestCodePrivateChat = 202;
    private static final int pageSize = 20;
    private View mainLayout;
    private View emptyView;
    private View errorView;
    private ListView listView;

    /**
     * 会话列表 adapter
     */
    private ConversationAdapter adapter;
    /**
     * 列表中呈现的项数据源
     */
    private LinkedList<EMUserInfo> displayList = new LinkedList<>();
    private LinkedList<EMUserInfo> pendingList = new LinkedList<>();
    private HashMap<String, EMConversation> conversations = new HashMap<>();
    private Map<String, EMConversation> conversationMap;

    /**
     * 是否正在加载
     */
    private boolean loading;
    /**
     * 默认为 0，说明是第一次加载， 此变量的作用主要是保证进入列表取 分页加载的第一页 和 列表触底时取分页的第一页 这两种情况只从服务器加载一次
     */
    private int loadState = 0;

    private void markConversationRead(Context context, EMUserInfo item) {
        String jsonString = PreferenceStore.getInstance(context).getString("message_page_tab_message_category_json_str", "");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                EMUserInfoListRsp oldRsp = JsonUtils.getGson().fromJson(jsonString, EMUserInfoListRsp.class);
                if (null != oldRsp && null != oldRsp.data && null != oldRsp.data.data) {
                    int index = oldRsp.data.data.indexOf(item);
                    if (index >= 0) {
                        oldRsp.data.data.get(index).unreadCount = 0;
                        String rspJson = JsonUtils.getGson().toJson(oldRsp);
                        PreferenceStore.getInstance(context).putString("message_page_tab_message_category_json_str", rspJson);
                        // 发消息通知更新未读提示
                        EventBus.getDefault().post(new ConversationChangedEvent(index));
                    }
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    private void cancelNotification(EMUserInfo item) {
        if (SessionManager.getInstance().isMessageBoxShowing() && null != item && 0 != item.notifyId) {
            NotificationManager manager = (NotificationManager) hostContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(item.notifyId);
        }
    }

    private void saveCategoryJson(String rspJson) {
        PreferenceStore.getInstance(hostContext).putString("message_page_tab_message_category_json_str", rspJson);
    }

    /**
     * 将群组会话列表加入到会话列表中
     */
    private void addGroupConversations(Map<String, EMConversation> cons) {
        if (null != cons) {
            List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
            if (null == groups || groups.isEmpty()) return;
            EMConversation conversation;
            int size = groups.size();
            EMGroup group;
            for (int i = 0; i < size; i++) {
                group = groups.get(i);
                if (null != group && !cons.containsKey(group.getGroupId())) {
                    conversation = EMClient.getInstance().chatManager().getConversation(group.getGroupId(), EMConversation.EMConversationType.GroupChat, true);
                    if (null != conversation) {
                        cons.put(group.getGroupId(), conversation);
                    }
                }
            }
        }
    }

    /**
     * 根据拼接的UID，从服务器获取用户列表，如果接口报错，则不补充已有列表的缺失项，如果获取到用户信息，则更新到待补充的会话项中
     */
    private void fetchMessageList(String usersStr) {
        ApiClient2.getUserInfos(hostContext, usersStr, new ResponseCallback(hostContext) {
            protected void handleResponse(String rspJson, EMUserInfoListRsp rsp) {
                super.onSuccess(rspJson, rsp);
                if (isResultOK(rsp)) {
                    if (null != rsp.data && null != rsp.data.data && !rsp.data.data.isEmpty()) {
                        mergeUserInfos(rsp.data.data);
                        return;
                    }

                }
                // 一切异常情况，刷新列表
                refreshAdapter();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                refreshAdapter();
            }

            @Override
            protected void onSuccess(String rspJson, BaseResponse response) {
                handleResponse(rspJson, (EMUserInfoListRsp) response);
            }
        });
    }

    private void mergeUserInfos(List<EMUserInfo> infos) {
        // 更新头像信息到缓存
        int size = infos.size();
        EMUserInfo item;
        EMUserInfo chat;
        String userId = "";
        for (int i = 0; i < size; i++) {
            item = infos.get(i);
            userId = item.uid + "";
            for (int j = 0, len = pendingList.size(); j < len; j++) {
                chat = pendingList.get(j);
                if (null == chat) continue;
                if (AppSignature.MESSAGE_TYPE_GROUP_CHAT.equals(chat.messageType) || AppSignature.MESSAGE_TYPE_GROUP.equals(chat.messageType)) {
                    EMGroup group = EMClient.getInstance().groupManager().getGroup(chat.chatAccount);
                    if (null != group && !TextUtils.isEmpty(group.getOwner())) {
                        if (group.getOwner().startsWith(userId)) {
                            chat.photoUrl = item.photoUrl;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(chat.chatAccount) && chat.chatAccount.startsWith(userId)) {
                        chat.userName = item.userName;// 更新回话对象的显示名称
                        chat.photoUrl = item.photoUrl;
                    }
                }
            }
        }
        SessionManager.getInstance().saveUserInfos(infos);
        SessionManager.getInstance().saveUserInfos(pendingList);
        addUserInfos(pendingList);
        refreshAdapter();
    }


    private boolean loadCachedList(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        String jsonString = store.getString("message_page_tab_message_category_json_str", "");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                EMUserInfoListRsp rsp = JsonUtils.getGson().fromJson(jsonString, EMUserInfoListRsp.class);
                if (null != rsp && null != rsp.data && null != rsp.data.data) {
                    addUserInfos(rsp.data.data);
                    adapter.setDataSource(displayList);
                    adapter.notifyDataSetChanged();
                    return true;
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private EMUserInfo buildSystemNotice() {
        EMUserInfo systemItem = null;
        if (!TextUtils.isEmpty(UserProfile.getSystemNoticeContent(hostContext))) {
            systemItem = new EMUserInfo();
            systemItem.userName = getString(R.string.kpq);
            systemItem.messageType = AppSignature.MESSAGE_TYPE_SYSTEM_NOTICE;
            systemItem.desc = UserProfile.getSystemNoticeContent(hostContext);
            systemItem.createTime = UserProfile.getSystemNoticeTime(hostContext);
            systemItem.subType = UserProfile.getSystemNoticeSubType(hostContext);
        }
        return systemItem;
    }

    private void reloadConversations() {
        EMConversation con;
        Iterator<Map.Entry<String, EMConversation>> it = conversations.entrySet().iterator();
        EMUserInfo item;
        EMMessage emMessage;
        String accountStr = "";
        int count = 0;
        Map.Entry<String, EMConversation> entry;
        String chatAccount;
        String desc;
        String myAccount;
        SessionManager manager = SessionManager.getInstance();
        pendingList.clear();
        myAccount = ChatUtils.getChatAccount(hostContext);
        while (it.hasNext()) {
            entry = it.next();
            con = entry.getValue();
            if (null != con) {
                chatAccount = entry.getKey();
                if (chatAccount.equals("acmedriver")) continue;
                emMessage = con.getLastMessage();
                int unreadCount = con.getUnreadMsgCount();
                // 首先判断是否为系统通知
                item = manager.getUserInfo(chatAccount);
                if (null != item && AppSignature.MESSAGE_TYPE_NOTIFICATION.equals(item.messageType)) {
                    it.remove();
                    continue;
                }

                if (null != emMessage) {
                    if (emMessage.getType() == EMMessage.Type.TXT) {
                        desc = ((EMTextMessageBody) emMessage.getBody()).getMessage();
                    } else if (emMessage.getType() == EMMessage.Type.IMAGE) {
                        desc = getString(R.string.huanxin_notify_type_image);
                    } else if (emMessage.getType() == EMMessage.Type.VOICE) {
                        desc = getString(R.string.huanxin_notify_type_voice);
                    } else {
                        desc = "";
                    }
                } else {
                    desc = "";
                }


                if (null != item) {
                    item.desc = desc;
                    item.createTime = null != emMessage ? emMessage.getMsgTime() : 0;
                    item.unreadCount = unreadCount;
                    if (item.notifyId != 0) {
                        cancelNotification(item);
                    }
                    // 如果是单人聊天并且历史数据中存在，则查询对方最新头像信息，如果不存在，则标记，稍后拼接字符串进行查询
                    if (null != emMessage && emMessage.getChatType() != EMMessage.ChatType.GroupChat) {
                        item.messageType = AppSignature.MESSAGE_TYPE_CHAT;// 设置为单聊
                        if (item.notifyId == 0 && !TextUtils.isEmpty(chatAccount) && chatAccount.length() > 4) {
                            item.notifyId = manager.nextNotifyId();
                            accountStr += chatAccount.substring(0, chatAccount.length() - 4) + ",";
                            pendingList.add(item);
                        } else if (item.notifyId != 0) {
                            displayList.add(item);
                        }
                    } else {
                        if (TextUtils.isEmpty(item.messageType)){
                            item.messageType = AppSignature.MESSAGE_TYPE_GROUP_CHAT;// 设置为群聊
                        }
                        EMGroup group = EMClient.getInstance().groupManager().getGroup(chatAccount);
                        if (null != group) {
                            if (!TextUtils.isEmpty(group.getGroupName())) {
                                item.userName = group.getGroupName();
                            }
                            // 如果是群聊并且历史数据中存在，查询群主最新头像信息，如果不存在，则标记，稍后拼接字符串进行查询
                            String owner = group.getOwner();
                            if (!TextUtils.isEmpty(owner)) {
                                if (myAccount.equals(owner)) {
                                    item.photoUrl = UserProfile.getAvatarUrl(hostContext);
                                    if (item.notifyId == 0 && owner.length() > 4) {
                                        item.notifyId = manager.nextNotifyId();
                                        accountStr += owner.substring(0, owner.length() - 4) + ",";
                                        pendingList.add(item);
                                    } else if (item.notifyId != 0) {
                                        displayList.add(item);
                                    }
                                } else {
                                    EMUserInfo administrator = manager.getUserInfo(owner);
                                    if (null != administrator) {
                                        item.photoUrl = administrator.photoUrl;
                                        if (item.notifyId == 0 && owner.length() > 4) {
                                            item.notifyId = manager.nextNotifyId();
                                            accountStr += owner.substring(0, owner.length() - 4) + ",";
                                            pendingList.add(item);
                                        } else if (item.notifyId != 0) {
                                            displayList.add(item);
                                        }
                                    } else if (owner.length() > 4) {
                                        if (item.notifyId == 0) {
                                            item.notifyId = manager.nextNotifyId();
                                        }
                                        accountStr += owner.substring(0, owner.length() - 4) + ",";
                                        pendingList.add(item);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    item = new EMUserInfo();
                    item.desc = desc;
                    item.createTime = null != emMessage ? emMessage.getMsgTime() : 0;
                    item.chatAccount = chatAccount;
                    item.notifyId = manager.nextNotifyId();

                    item.unreadCount = unreadCount;
                    if (null != emMessage && emMessage.getChatType() != EMMessage.ChatType.GroupChat) {
                        // 如果是单人聊天，记录对方UID，查询最新头像和真实姓名，如果不是单人聊天，查询群主UID，并查询最新头像等信息
                        item.messageType = AppSignature.MESSAGE_TYPE_CHAT;
                        if (!TextUtils.isEmpty(chatAccount) && chatAccount.length() > 4) {
                            accountStr += chatAccount.substring(0, chatAccount.length() - 4) + ",";
                            pendingList.add(item);
                        }
                    } else {
                        // 如果是群聊，查询群主信息，补充群组显示名称和群主头像
                        item.messageType = AppSignature.MESSAGE_TYPE_GROUP_CHAT;// 设置为群聊
                        EMGroup group = EMClient.getInstance().groupManager().getGroup(chatAccount);
                        if (null != group) {
                            if (!TextUtils.isEmpty(group.getGroupName())) {
                                item.userName = group.getGroupName();
                            }
                            String owner = group.getOwner();
                            if (!TextUtils.isEmpty(owner)) {
                                EMUserInfo administrator = manager.getUserInfo(owner);
                                if (null != administrator) {
                                    item.photoUrl = administrator.photoUrl;
                                } else if (owner.length() > 4) {
                                    accountStr += owner.substring(0, owner.length() - 4) + ",";
                                }
                            }
                            pendingList.add(item);
                        }
                    }
                }
                it.remove();
                if (++count == pageSize) break;// 每次最多处理 20 个会话
            }

        }
        if (!TextUtils.isEmpty(accountStr)) {
            accountStr = accountStr.substring(0, accountStr.length() - 1);
        }
        if (count > 0) {
            insertSecretaryEntry();
            if (!TextUtils.isEmpty(accountStr)) {
                fetchMessageList(accountStr);
            }
            refreshAdapter();
        }

    }

    private void refreshAdapter() {
        adapter.setDataSource(displayList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 插入物流秘书，放在置顶
     */
    private void insertSecretaryEntry() {
        EMUserInfo secretary = buildSecretaryEntry();
        cancelNotification(secretary);// 取消原有通知
        if (!displayList.isEmpty()) {
            // 按时间倒序排列后，将物流秘书放置于表头
            EMUserInfo item = displayList.get(0);
            if (!TextUtils.isEmpty(item.chatAccount) && item.chatAccount.equals("acmedriver")) {
                displayList.remove(0);
            }
            Collections.sort(displayList, new TimeDescComparator());
            displayList.add(0, secretary);
        } else {
            displayList.add(0, secretary);
        }
    }

    private EMUserInfo buildSecretaryEntry() {
        SessionManager manager = SessionManager.getInstance();
        EMUserInfo secretary = manager.getUserInfo("acmedriver");
        if (null == secretary) {
            secretary = new EMUserInfo();
            secretary.chatAccount = "acmedriver";
            secretary.notifyId = manager.nextNotifyId();
            secretary.userName = getString(R.string.customer_service_online);
            manager.saveUserInfo(secretary);
        }
        secretary.messageType = AppSignature.MESSAGE_TYPE_CHAT;// 设置为单聊
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMConversation chat = EMClient.getInstance().chatManager().getConversation("acmedriver", EMConversation.EMConversationType.Chat, true);
            if (null != chat) {
                EMMessage emMessage = chat.getLastMessage();
                if (null != emMessage) {
                    String desc = "";
                    if (emMessage.getType() == EMMessage.Type.TXT) {
                        desc = ((EMTextMessageBody) emMessage.getBody()).getMessage();
                    } else if (emMessage.getType() == EMMessage.Type.IMAGE) {
                        secretary.desc = desc = getString(R.string.huanxin_notify_type_image);
                    } else if (emMessage.getType() == EMMessage.Type.VOICE) {
                        secretary.desc = desc = getString(R.string.huanxin_notify_type_voice);
                    }
                    secretary.createTime = emMessage.getMsgTime();
                    secretary.desc = desc;
                }
                secretary.unreadCount = chat.getUnreadMsgCount();
            }
        }
        return secretary;
    }

    private void restartLoading() {
        loadState = 0;
        if (null != hostContext) {
            loadInitialPage(hostContext);
        }
    }


    /**
     * 重新加载所有数据
     */
    private void reloadAll() {
        if (null == hostContext) return;
        displayList.clear();
        EMUserInfo systemNotice = buildSystemNotice();
        if (null != systemNotice) {
            displayList.add(systemNotice);
        }
        loadCachedList(hostContext);
        refreshConversations();
        // 发消息通知更新未读消息数
        EventBus.getDefault().post(new ConversationChangedEvent());
    }

    /**
     * 收到新消息时，如果当前没有正在加载，重新请求消息列表
     */
    private void refreshOnMessage() {
        if (null != hostContext && !loading) {
            requestMessageList(hostContext, false);
        }
    }

    /**
     * 取出当前的Conversation，更新会话列表，每次最多处理 20（pageSize） 个会话
     */
    public void refreshConversations() {
        if (EMClient.getInstance().isLoggedInBefore()) {
            conversationMap = loadConversations();
            conversations.clear();
            if (null == conversationMap || conversationMap.isEmpty()) {
                conversationMap = loadConversations();
            }
            if (null == conversationMap) {
                conversationMap = new HashMap<>();
            }
            addGroupConversations(conversationMap);
            conversations.putAll(conversationMap);
            reloadConversations();
        }
    }

    /**
     * 仅在 loadState 为 0 时，加载本地缓存的列表并从服务器请求一次
     */
    public void loadInitialPage(Context context) {
        if (loadState == 0) {
            loadState++;
            displayList.clear();
            // 添加回话列表
            loadCachedList(context);
            refreshConversations();
            requestMessageList(context, false);

        }
    }

    /**
     * 请求消息列表，成功后本地也会保存一份消息列表Json格式的字符串
     */
    public void requestMessageList(Context context, final boolean isRetry) {
        loading = true;
        ApiClient2.getMessageCategories(context, new LoadingCallback(context, false, isRetry ? mainLayout : null) {
            @Override
            protected void retry() {
                requestMessageList(mContext, isRetry);
            }

            protected void handleResponse(String rspJson, EMUserInfoListRsp rsp) {
                super.onSuccess(rspJson, rsp);
                if (null != rsp) {
                    if (rsp.code != 1 && isResultOK(rsp) && null != rsp.data && null != rsp.data.data && !rsp.data.data.isEmpty()) {
                        saveCategoryJson(rspJson);
                        addUserInfos(rsp.data.data);
                        MessageBoxFragment.this.emptyView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.setDataSource(displayList);
                        adapter.notifyDataSetChanged();
                    } else if (rsp.code == 1) {
                        MessageBoxFragment.this.emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        isResultOK(rsp);
                    }

                }

            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                if (null == displayList || displayList.isEmpty()) {
                    MessageBoxFragment.this.emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading = false;
            }

            @Override
            protected void onSuccess(String rspJson, BaseResponse response) {
                handleResponse(rspJson, (EMUserInfoListRsp) response);
            }
        });
    }

    /**
     * 将传入的集合合并到 displayList 中
     */
    public void addUserInfos(List<EMUserInfo> infos) {
        if (null != infos && !infos.isEmpty()) {
            for (EMUserInfo item : infos) {
                if (null != item) {
                    if (displayList.contains(item)) {
                        displayList.remove(item);
                        displayList.add(item);
                    } else {
                        displayList.add(item);
                    }
                }

            }
        }
    }

    public Map<String, EMConversation> loadConversations() {
        Logger.debug("----------------- >>> EM Current User :" + EMClient.getInstance().getCurrentUser());
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        if (null == conversations || conversations.isEmpty()) {
            EMClient.getInstance().chatManager().loadAllConversations();
            conversations = EMClient.getInstance().chatManager().getAllConversations();
        }
        return conversations;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            restartLoading();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_error_view:
                requestMessageList(hostContext, true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewLayout = inflater.inflate(R.layout.fragment_message_box, container, false);
        TitleBarView titleBar = (TitleBarView) viewLayout
                .findViewById(R.id.title_bar);
        titleBar.setBackVisiable(true);
        titleBar.setTitle(getString(R.string.messagebox_title));
        mainLayout = viewLayout.findViewById(R.id.layout_main);
        emptyView = viewLayout.findViewById(R.id.layout_no_data);
        errorView = viewLayout.findViewById(R.id.layout_error_view);
        errorView.setOnClickListener(this);
        listView = (ListView) viewLayout.findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        adapter = new ConversationAdapter(hostContext, displayList);
        listView.setAdapter(adapter);
        loadInitialPage(hostContext);
        return viewLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AccountEvent event) {
        reloadAll();
    }

    public void onEventMainThread(UnreadEvent event) {
        reloadAll();
    }

    public void onEventMainThread(ListRefreshEvent event) {
        reloadAll();
    }

    /**
     * 收到新消息时刷新消息列表
     *
     * @param event
     */
    public void onEventMainThread(MessageEvent event) {
        refreshOnMessage();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            SessionManager.getInstance().setMessageBoxShowing(true);
            restartLoading();
        } else {
            SessionManager.getInstance().setMessageBoxShowing(false);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= displayList.size())
            return;
        EMUserInfo item = displayList.get(position);
        if (null != item && !TextUtils.isEmpty(item.messageType)) {
            if ((item.messageType.equals(AppSignature.MESSAGE_TYPE_GROUP_CHAT) || item.messageType.equals(AppSignature.MESSAGE_TYPE_GROUP))
                    && !TextUtils.isEmpty(item.chatAccount)) {
                if (BurroApplication.getInstance().loginHelper.checkLogin(hostContext)) {
                    recordEvent("message_box.goto_chat_group");
                    EventBus.getDefault().post(new ConversationChangedEvent());
                    XLoginActivity.startGroupChatForResult(this, item.userName, item.chatAccount, true, requestCodeGroupChat);
                }
            } else if (item.messageType.equals(AppSignature.MESSAGE_TYPE_CHAT) && !TextUtils.isEmpty(item.chatAccount)) {
                if (BurroApplication.getInstance().loginHelper.checkLogin(hostContext)) {
                    EventBus.getDefault().post(new ConversationChangedEvent());
                    if (item.chatAccount.equals("acmedriver")) {
                        recordEvent("message_box.goto_lojiSecretary");
                        XLoginActivity.startChatForResult(this, requestCodeChat);
                    } else {
                        recordEvent("message_box.goto_chat");
                        XLoginActivity.startChatForResultByAccount(this,item.userName,item.chatAccount, requestCodePrivateChat);
                    }
                }
            } else if (!item.messageType.equals(AppSignature.MESSAGE_TYPE_SYSTEM_NOTICE)) {
                if (BurroApplication.getInstance().loginHelper.checkLogin(hostContext)) {
                    try {
                        NotifyMessageActivity.startForResult(this, item.userName, Integer.parseInt(item.messageType), requestCodeChat);
                        if (item.unreadCount != 0) {
                            markConversationRead(hostContext, item);
                            item.unreadCount = 0;
                            adapter.notifyDataSetChanged();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionManager.getInstance().setMessageBoxShowing(true);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if ((firstVisibleItem + visibleItemCount) == (totalItemCount - 1)) {
            loadInitialPage(hostContext);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onStop() {
        super.onStop();
        SessionManager.getInstance().setMessageBoxShowing(false);
    }

    private class TimeDescComparator implements Comparator {

        public int compareCreateTime(EMUserInfo a, EMUserInfo b) {
            int result = 0;
            if (null != a && null != b) {
                if (a.createTime > b.createTime) {
                    result = -1;
                } else if (a.createTime < b.createTime) {
                    result = 1;
                }
            }
            return result;
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareCreateTime((EMUserInfo) obj1, (EMUserInfo) obj2);
        }

    }

}
