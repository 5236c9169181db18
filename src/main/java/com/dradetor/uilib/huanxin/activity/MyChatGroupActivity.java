/*
 * Lists the Hyphenate groups of the current user and opens a group chat when a row is tapped. When
 * started with an Order extra, it passes that order into the chat or into group creation and then
 * closes. fillGroupList turns the locally cached groups into ChatGroupInfo rows, taking owner
 * photos from stored user info. It collects owners that have none, and one ApiClient2 request
 * fetches them so applyUserPhotos can patch the rows. EventBus events rebuild the list once login
 * or group loading completes.
 */
package com.dradetor.uilib.huanxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.adapter.ChatGroupAdapter;
import com.dradetor.framework.bean.ChatGroupInfo;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.bean.EMUserInfoListRsp;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.event.AccountEvent;
import com.dradetor.framework.event.GroupResultEvent;
import com.dradetor.framework.event.UnreadEvent;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.LoadingDialog;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 我的群聊界面
 */
public class MyChatGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TitleBarView titleBar;
    private ListView groupListView;
    /**
     * Shared with groupAdapter as its data; fillGroupList clears and refills it in place, so row
     * positions index it directly.
     */
    private ArrayList<ChatGroupInfo> chatGroups;
    private ChatGroupAdapter groupAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Extra key for an Order to share; when it is present, both tap paths pass the order on and
     * close this screen.
     */
    public static final String EXTRA_SHARE_ORDER = "MyChatGroupActivity_message_share";

    public static void start(Context context) {
        Intent intent = new Intent(context, MyChatGroupActivity.class);
        context.startActivity(intent);
    }

    public static void startForShare(Context context, Order shareOrder) {
        Intent intent = new Intent(context, MyChatGroupActivity.class);
        intent.putExtra(EXTRA_SHARE_ORDER, shareOrder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_chat_group);
        titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBar.setTitle(getString(R.string.chat_group_list));
        titleBar.setOKViewText(R.string.create_talking_group);
        titleBar.setOKVisiable(true);
        setClickListeners(new int[]{R.id.iv_commmon_titlebar_back, R.id.tv_commmon_titlebar_ok});
        groupListView = (ListView) findViewById(R.id.group_list);
        groupListView.setOnItemClickListener(this);
        loadingDialog = new LoadingDialog(context, getString(R.string.hold_on));
        // Cancelable, so the user can dismiss it while waiting for a group load that may not
        // finish.
        loadingDialog.setCancelable(true);
        chatGroups = new ArrayList<ChatGroupInfo>();
        groupAdapter = new ChatGroupAdapter(context, chatGroups);
        groupListView.setAdapter(groupAdapter);

        // Registered before login or loading starts, so the completion events that refresh the
        // list can reach this screen.
        EventBus.getDefault().register(this);

        // When not logged in, the list stays unfilled until an event after login refreshes it.
        if (!EMClient.getInstance().isLoggedInBefore()) {
            ChatUtils.login(context, ChatUtils.getCurrentAccount(context));
        } else {
            List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
            if (groups != null && !groups.isEmpty()) {
                Logger.debug("------------>>>>>>>>> chat group Group not empty");
                refreshGroups(groups);
            } else if (ChatUtils.isGettingGroup()) {
                Logger.debug("------------>>>>>>>>> chat group isGettingGroup empty");
                loadingDialog.show();
            } else {
                Logger.debug("------------>>>>>>>>> chat group Group empty");
                findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
                groupListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        // 返回按钮
        if (id == R.id.iv_commmon_titlebar_back) {
            finish();
        }

        // 创建群聊按钮
        else if (id == R.id.tv_commmon_titlebar_ok) {
            trackAction("contacts_list.goto_chat_group_list.create_chat_group");
            // The share order is read from the launch intent on each tap.
            Order shareOrder = (Order) getIntent().getSerializableExtra(EXTRA_SHARE_ORDER);
            if (shareOrder == null) {
                // Mode 2 with an empty id opens group creation; the settings screen uses 1 with a
                // group id to invite.
                AddChatGroupActivity.launchAddMembers(context, 2, "");
            } else {
                AddChatGroupActivity.launchShareGoods(context, shareOrder);
                finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatGroupInfo info = chatGroups.get(position);
        if (info != null && !TextUtils.isEmpty(info.groupId)) {
            trackAction("contacts_list.goto_chat_group_list.goto_chat_group");
            Order shareOrder = (Order) getIntent().getSerializableExtra(EXTRA_SHARE_ORDER);
            if (shareOrder == null) {
                XLoginActivity.startGroupChat(context, info.groupName, info.groupId, true);
            } else {
                XLoginActivity.startGroupChatWithShare(context, info.groupName, info.groupId, shareOrder);
                finish();
            }
        } else {
            Toast.makeText(context, R.string.parse_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds groupList from groups and returns a comma-separated list of owner ids that have no
     * stored user info. It skips null groups and owners shorter than four characters. The rows are
     * saved with ChatUtils.saveChatGroups before the list is returned.
     */
    private String fillGroupList(List<EMGroup> groups, List<ChatGroupInfo> groupList) {
        groupList.clear();
        String ownerIds = "";
        EMGroup group;
        ChatGroupInfo info;
        EMUserInfo userInfo;
        int size = groups.size();
        for (int i = 0; i < size; i++) {
            group = groups.get(i);
            if (group != null) {
                info = new ChatGroupInfo();
                //chat id
                String groupOwnerId = group.getOwner();
                // Four characters are the minimum because the last four are cut off below.
                if (TextUtils.isEmpty(groupOwnerId) || groupOwnerId.length() < 4) {
                    continue;
                }
                userInfo = ChatUtils.getUserInfo(group.getOwner());
                if (userInfo == null) {
                    // An owner "owner12345" with no stored info contributes "owner1," to the list.
                    ownerIds += group.getOwner().substring(0, group.getOwner().length() - 4) + ",";
                } else {
                    info.groupImg = userInfo.photoUrl;
                }
                info.groupId = group.getGroupId();
                info.groupName = group.getGroupName();
                info.groupOwnerId = groupOwnerId;
                groupList.add(info);
            }
        }
        ChatUtils.saveChatGroups(groupList);
        if (!TextUtils.isEmpty(ownerIds)) {
            // Removes the final comma, so "a,b," becomes "a,b"; an empty result stays empty and
            // needs no request.
            ownerIds = ownerIds.substring(0, ownerIds.length() - 1);
        }
        return ownerIds;
    }

    /**
     * Queries user info for the id list. Only a successful, non-empty reply reaches
     * applyUserPhotos; errors and empty replies leave the rows without images.
     */
    private void loadOwnerPhotos(String ownerIds) {
        ResponseCallback<EMUserInfoListRsp> cb = new ResponseCallback<EMUserInfoListRsp>(context, false) {
            @Override
            protected void onSuccess(String tag, EMUserInfoListRsp response) {
                super.onSuccess(tag, response);
                if (isResultOK(response) && response.data != null && response.data.data != null && !response.data.data.isEmpty()) {
                    applyUserPhotos(response.data.data);
                }
            }
        };
        ApiClient2.queryUserInfoList(context, ownerIds, cb);
    }

    /**
     * For each returned user with uid of at least 0, this rebuilds the chat account from the uid
     * with ChatUtils.toChatAccount. It copies a non-empty photo to every row whose owner id equals
     * that account. It then redraws the list and stores all such users with saveUserInfos.
     */
    private void applyUserPhotos(List<EMUserInfo> userInfos) {
        EMUserInfo userInfo;
        ArrayList<EMUserInfo> saveList = new ArrayList<EMUserInfo>();
        int size = userInfos.size();
        for (int i = 0; i < size; i++) {
            userInfo = userInfos.get(i);
            if (userInfo == null || userInfo.uid < 0) {
                continue;
            }
            userInfo.chatAccount = ChatUtils.toChatAccount(userInfo.uid + "");
            saveList.add(userInfo);
            if (!TextUtils.isEmpty(userInfo.photoUrl)) {
                int infoSize = chatGroups.size();
                ChatGroupInfo chatGroup;
                for (int j = 0; j < infoSize; j++) {
                    chatGroup = chatGroups.get(j);
                    if (chatGroup != null && userInfo.chatAccount.equals(chatGroup.groupOwnerId)) {
                        chatGroup.groupImg = userInfo.photoUrl;
                    }
                }
            }
        }
        groupAdapter.setDataSource(chatGroups);
        groupAdapter.notifyDataSetChanged();
        ChatUtils.saveUserInfos(saveList);
    }

    private void showEmptyState() {
        findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
        groupListView.setVisibility(View.GONE);
    }

    private void showGroupList() {
        findViewById(R.id.layout_no_data).setVisibility(View.GONE);
        groupListView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the rows, switches between the empty and list views, and redraws. Only then does it
     * request any missing owner photos; those arrive asynchronously and redraw the list again.
     */
    public void refreshGroups(List<EMGroup> groups) {
        String ownerIds = fillGroupList(groups, chatGroups);
        if (chatGroups == null || chatGroups.isEmpty()) {
            showEmptyState();
        } else {
            showGroupList();
        }
        groupAdapter.setDataSource(chatGroups);
        groupAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(ownerIds)) {
            loadOwnerPhotos(ownerIds);
        }
    }

    /**
     * Rebuilds from the local group cache after an account event; an empty cache shows the empty
     * state.
     */
    public void onEventMainThread(AccountEvent event) {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            finish();
        }

        List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
        if (groups != null && !groups.isEmpty()) {
            chatGroups.clear();
            groupAdapter.setDataSource(chatGroups);
            groupAdapter.notifyDataSetChanged();
            refreshGroups(groups);
        } else {
            findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
            groupListView.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the loading dialog whatever the result code is. Only code 0 reloads the list;
     * other codes leave it unchanged.
     */
    public void onEventMainThread(GroupResultEvent event) {
        try {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (event.code == 0) {
            List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
            if (groups != null && !groups.isEmpty()) {
                chatGroups.clear();
                groupAdapter.setDataSource(chatGroups);
                groupAdapter.notifyDataSetChanged();
                refreshGroups(groups);
            } else {
                showEmptyState();
            }
        }
    }

    /**
     * Codes 199 and 198 both reload from the local group cache and differ only in their log line.
     * Other codes only dismiss the dialog and check the login state.
     */
    public void onEventMainThread(UnreadEvent event) {
        try {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!EMClient.getInstance().isLoggedInBefore()) {
            finish();
        }

        if (event.code == 199) {
            Logger.debug("------------>>>>>>>>> chat group load success");
            List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
            if (groups != null && !groups.isEmpty()) {
                refreshGroups(groups);
            } else {
                showEmptyState();
            }
        } else if (event.code == 198) {
            Logger.debug("------------>>>>>>>>> chat group load failed");
            List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
            if (groups != null && !groups.isEmpty()) {
                refreshGroups(groups);
            } else {
                showEmptyState();
            }
        }
    }
}
