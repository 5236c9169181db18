/*
 * Lets the user pick contacts from a locally cached contact list that is indexed by letter.
 * Depending on the mode read from the launch intent, it then adds them to an existing Hyphenate
 * group, creates a new Hyphenate group (optionally followed by a goods share), or, with no mode,
 * submits a named group to the app's server through ApiClient2. onCreate resolves the mode and the
 * target group first, builds the title bar and the confirm handler, and only then fills the
 * adapter from the preference cache. The Hyphenate calls run as Runnables handed to TaskExecutor.
 * The loading dialog is shown beforehand, and each outcome is reported back through runOnUiThread.
 */
package com.dradetor.uilib.huanxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.ChatGroupInfo;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.adapter.ContactGroupAdapter;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.event.UnreadEvent;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.PreferenceUtils;
import com.dradetor.framework.utils.SerializeUtils;
import com.dradetor.framework.utils.TaskExecutor;
import com.dradetor.framework.utils.ImageUtils;
import com.dradetor.framework.view.LoadingDialog;
import com.dradetor.framework.view.SideBar;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 发起群聊天或者添加群人员
 */
public class AddChatGroupActivity extends BaseActivity implements SideBar.OnTouchingLetterChangedListener {

    /**
     * Mode values travel under extraAddChatGroup. Any value above zero sets hasMode, while a
     * missing extra reads as -1 and selects the server-side add-group flow.
     */
    public static final int modeAddMembers = 1;
    public static final int modeCreateGroup = 2;
    public static final String extraAddChatGroup = "AddChatGroupActivity_add_chat_group";
    public static final String extraChatGroupId = "AddChatGroupActivity_chat_group_id";
    public static final String extraChatGroupShareGoods = "AddChatGroupActivity_chat_group_share_goods";
    private EditText groupNameInput;
    private ExpandableListView groupListView;
    /**
     * Mode read in onCreate and compared against modeAddMembers and modeCreateGroup both in the
     * confirm handler and in the adapter setup.
     */
    private int mode;
    /**
     * True only when the intent carried a positive mode; false selects the server flow, which has
     * its own name-length and selection rules.
     */
    private boolean hasMode;
    private LoadingDialog holdOnDialog;
    private ContactGroupAdapter contactAdapter;
    /**
     * Resolved only in add-members mode, where its owner, group ID and member list are used.
     */
    private EMGroup chatGroup;
    /**
     * Holds the whole cached contact list handed to the adapter, not the user's picks; the picks
     * come from contactAdapter.getSelectedMembers().
     */
    private ArrayList<LJContactListItem> selectedContacts = new ArrayList<>();

    /**
     * 按指定模式启动，添加群人员时传入群ID
     */
    public static void launchAddMembers(Context activity, int mode, String chatGroupId) {
        Intent intent = new Intent(activity, AddChatGroupActivity.class);
        intent.putExtra(extraAddChatGroup, mode);
        intent.putExtra(extraChatGroupId, chatGroupId);
        activity.startActivity(intent);
    }

    /**
     * 创建群聊并分享货源信息
     */
    public static void launchShareGoods(Context contextActivity, com.dradetor.framework.bean.Order goods) {
        Intent intent = new Intent(contextActivity, AddChatGroupActivity.class);
        intent.putExtra(extraAddChatGroup, modeCreateGroup);
        // The Order is stored as a Serializable extra and read back after the group is created, to
        // choose between opening the chat with a share and sending a plain invite.
        intent.putExtra(extraChatGroupShareGoods, goods);
        contextActivity.startActivity(intent);
    }

    /**
     * Copies the given contacts into selectedContacts so the adapter works on this activity's own
     * list, then expands every group, since group clicks are consumed and nothing else can open
     * them.
     */
    private void refreshContacts(ArrayList<LJContactListItem> contacts) {
        selectedContacts.clear();
        selectedContacts.addAll(contacts);
        contactAdapter.setData(selectedContacts);
        contactAdapter.notifyDataSetChanged();

        expandAllGroups();
    }

    /**
     * Uses the contact list size as the group count, expanding indexes 0 through size minus one.
     */
    private void expandAllGroups() {
        for (int i = 0; i < selectedContacts.size(); i++) {
            groupListView.expandGroup(i);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // A negative position means the adapter has no section for that letter, so the list stays
        // where it is.
        int position = contactAdapter.getPositionForLetter(s);
        if (position >= 0) {
            groupListView.setSelectedGroup(position);
        }
    }

    /**
     * Posts a text message holding the create_chat_group_tip string into the given group, marked
     * with a boolean group_invite attribute; a null or empty ID sends nothing.
     */
    public void sendGroupInviteMessage(String groupId) {

        if (!TextUtils.isEmpty(groupId)) {
            // The true argument asks the SDK to create the conversation when it does not exist
            // yet; the null check returns without sending if none comes back anyway.
            EMConversation conversation =
                    EMClient.getInstance().chatManager().getConversation(groupId, EMConversation.EMConversationType.GroupChat, true);
            if (conversation == null) {
                return;
            }
            EMMessage message = EMMessage.createTxtSendMessage(
                    getString(R.string.create_chat_group_tip), groupId);
            message.setAttribute("group_invite", true);
            // Marks the message as a group message to match the GroupChat conversation it is sent
            // into.
            message.setChatType(EMMessage.ChatType.GroupChat);
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 is the default when no mode was passed, and only positive values count as a mode. In
        // add-members mode an unknown group ID ends the screen before any layout is set, so the
        // code below never runs without chatGroup in that mode.
        mode = intent.getIntExtra(extraAddChatGroup, -1);
        if (mode > 0) {
            hasMode = true;
            if (mode == modeAddMembers) {
                String chatGroupId = intent.getStringExtra(extraChatGroupId);
                chatGroup = EMClient.getInstance().groupManager().getGroup(chatGroupId);
                if (chatGroup == null) {
                    Toast.makeText(this, R.string.parse_error, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.activity_add_contacts_group);
        holdOnDialog = new LoadingDialog(context, getString(R.string.hold_on));
        groupNameInput = (EditText) findViewById(R.id.et_group_name);

        TitleBarView titlebar = (TitleBarView) findViewById(R.id.common_titlebar);
        titlebar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // The name field follows the mode. Add-members hides it. Create-group caps it at 16
        // characters with an input filter. The no-mode flow leaves it unfiltered and checks for 12
        // characters on confirm.
        if (mode == modeAddMembers) {
            groupNameInput.setVisibility(View.GONE);
            titlebar.setTitle(R.string.chat_group_add_number);
        } else if (hasMode) {
            groupNameInput.setHint(R.string.chat_group_name_input_tip);
            groupNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            titlebar.setTitle(R.string.chat_group_create);
        } else {
            titlebar.setTitle(R.string.add_group);
        }
        titlebar.setOKVisiable(true);
        titlebar.setOKViewText(getString(R.string.confirm));
        titlebar.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: a name is required except in add-members mode, the
                // no-mode flow then rejects names over 12 characters, and the selection is checked
                // last. For example, a 13-character name passes in create-group mode, whose filter
                // allows 16, but is refused without a mode.
                final String groupName = groupNameInput.getText().toString();
                if (groupName.isEmpty() && mode != modeAddMembers) {
                    if (!hasMode) {
                        Toast.makeText(AddChatGroupActivity.this, R.string.must_input_group_name, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AddChatGroupActivity.this, R.string.chat_group_name_input_tip, Toast.LENGTH_SHORT).show();
                    }
                    groupNameInput.requestFocus();
                } else if (!hasMode && groupName.length() > 12) {
                    Toast.makeText(AddChatGroupActivity.this, R.string.group_name_must_less_than_12, Toast.LENGTH_SHORT).show();
                } else {
                    final ArrayList<Long> selected = contactAdapter.getSelectedMembers();
                    // An empty selection is refused in the no-mode and add-members flows. In
                    // create-group mode it falls through, so a group can be created with no
                    // invited members.
                    if (selected.isEmpty()) {
                        if (!hasMode) {
                            Toast.makeText(AddChatGroupActivity.this, R.string.must_select_contact, Toast.LENGTH_SHORT).show();
                            return;
                        } else if (mode == modeAddMembers) {
                            Toast.makeText(AddChatGroupActivity.this, R.string.must_select_contact_to_group, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (!hasMode) {
                        // Server flow: on an OK result the screen reports success, returns
                        // RESULT_OK to its caller and closes, while a non-OK result leaves the
                        // screen open.
                        ApiClient2.createGroup(context, groupName, contactAdapter.getSelectedMembers(), new ResponseCallback<BaseResponse>(context, true) {
                            @Override
                            protected void onSuccess(String s, BaseResponse baseResponse) {
                                if (isResultOK(baseResponse)) {
                                    Toast.makeText(mContext, R.string.add_group_success, Toast.LENGTH_LONG).show();
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        });
                    } else if (mode == modeAddMembers) {
                        // The dialog is shown on the UI thread before the work is queued and is
                        // dismissed in both the success and the failure callback.
                        holdOnDialog.show();
                        Runnable runnable = new Runnable() {

                            @Override
                            public void run() {
                                // Converts each selected numeric ID into a chat account name via
                                // ChatUtils.getChatAccount, keeping the selection order.
                                int count = selected.size();
                                String[] tousernames = new String[count];
                                for (int i = 0; i < count; i++) {
                                    tousernames[i] = com.dradetor.uilib.huanxin.utils.ChatUtils
                                            .getChatAccount(selected.get(i), "");
                                }
                                try {
                                    // When the logged-in account is the group owner, the members
                                    // are added directly; any other user goes through inviteUser
                                    // instead.
                                    if (EMClient.getInstance().getCurrentUser()
                                            .equals(chatGroup.getOwner())) {
                                        EMClient.getInstance().groupManager().addUsersToGroup(chatGroup.getGroupId(), tousernames);
                                    } else {
                                        EMClient.getInstance().groupManager().inviteUser(chatGroup.getGroupId(), tousernames, "");
                                    }
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            holdOnDialog.dismiss();
                                            Toast.makeText(context, R.string.chat_group_add_number_success,
                                                    Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });
                                } catch (Exception e) {
                                    // Any exception from the SDK calls ends up here; the screen
                                    // stays open and shows a failure toast.
                                    e.printStackTrace();
                                    // The inner try keeps an exception thrown while posting back
                                    // to the UI thread from escaping the worker Runnable.
                                    try {
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                holdOnDialog.dismiss();
                                                Toast.makeText(context,
                                                        getString(R.string.chat_group_add_number_failed),
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                        };
                        TaskExecutor.getInstance().execute(runnable);
                    } else if (mode == modeCreateGroup) {

                        holdOnDialog.show();
                        Runnable runnable = new Runnable() {

                            @Override
                            public void run() {

                                int count = selected.size();
                                String[] tousernames = new String[count];
                                for (int i = 0; i < count; i++) {
                                    tousernames[i] = com.dradetor.uilib.huanxin.utils.ChatUtils
                                            .getChatAccount(selected.get(i), "");
                                }
                                try {
                                    // New groups are private with members allowed to invite and
                                    // are capped at 2000 users; the description and reason passed
                                    // to createGroup are empty strings.
                                    EMGroupManager.EMGroupOptions emGroupOptions = new EMGroupManager.EMGroupOptions();
                                    emGroupOptions.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
                                    emGroupOptions.maxUsers = 2000;
                                    final EMGroup group = EMClient.getInstance().groupManager().createGroup(groupName,
                                            "", tousernames, "", emGroupOptions);


                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            holdOnDialog.dismiss();
                                            Toast.makeText(context, R.string.chat_group_create_success,
                                                    Toast.LENGTH_SHORT).show();
                                            // An UnreadEvent with code 199 goes out on EventBus
                                            // after each successful creation, before the returned
                                            // group is checked for null.
                                            UnreadEvent event = new UnreadEvent();
                                            event.code = 199;
                                            EventBus.getDefault().post(event);
                                            // With a returned group, its info (current account as
                                            // owner, default avatar) is saved through ChatUtils.
                                            // The chat then opens with the shared Order, or, when
                                            // none was passed, after the invite message is sent.
                                            if (group != null) {
                                                ChatGroupInfo groupInfo = new ChatGroupInfo();
                                                groupInfo.groupOwnerId = com.dradetor.uilib.huanxin.utils.ChatUtils.getChatAccount(context);
                                                groupInfo.groupName = groupName;
                                                groupInfo.groupId = group.getGroupId();
                                                groupInfo.groupImg = ImageUtils.getDefaultAvatar(context);
                                                com.dradetor.uilib.huanxin.utils.ChatUtils.saveChatGroup(groupInfo);

                                                Order shareGoods = (Order) getIntent().getSerializableExtra(extraChatGroupShareGoods);
                                                if (shareGoods == null) {
                                                    sendGroupInviteMessage(group.getGroupId());
                                                    XLoginActivity.startGroupChat(context, groupName, group.getGroupId(), true);
                                                } else {
                                                    // 分享订单逻辑
                                                    XLoginActivity.startGroupChatWithShare(context, groupInfo.groupName,
                                                            groupInfo.groupId, shareGoods);
                                                    finish();
                                                }
                                            }

                                            // Runs whether or not a group object came back, so the
                                            // screen closes after each successful call.
                                            finish();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                holdOnDialog.dismiss();
                                                Toast.makeText(context,
                                                        getString(R.string.chat_group_create_failed),
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }

                                }

                            }
                        };
                        TaskExecutor.getInstance().execute(runnable);
                    }
                }
            }
        });

        groupListView = (ExpandableListView) findViewById(R.id.expandableListView);

        // Add-members mode passes the group's current member list to the adapter, while the
        // no-mode and create-group flows build the adapter without one.
        if (!hasMode || mode == modeCreateGroup) {
            contactAdapter = new ContactGroupAdapter(context, true);
        } else if (mode == modeAddMembers && chatGroup != null) {
            contactAdapter = new ContactGroupAdapter(context, chatGroup.getMembers(), true);
        }

        groupListView.setAdapter(contactAdapter);

        // Consuming every group click keeps the groups opened by expandAllGroups from being
        // collapsed.
        groupListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 不允许展开、收缩
                return true;
            }
        });

        SideBar sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(this);

        // 读取本地缓存的通讯录列表
        ArrayList<LJContactListItem> backupContact = null;
        // The finally block only swaps a null result for an empty list and catches nothing, so the
        // list shown is empty when nothing was cached or the cache deserialized to null.
        try {
            String backup = PreferenceUtils.getInstance(context).getString(
                    "lg_contacts_list", "");
            backupContact = (ArrayList<LJContactListItem>) SerializeUtils.deserialize(backup);
        } finally {
            if (backupContact == null)
                backupContact = new ArrayList<LJContactListItem>();
        }

        // Filling the list last means contactAdapter and groupListView already exist when
        // refreshContacts uses them.
        refreshContacts(backupContact);


    }
}
