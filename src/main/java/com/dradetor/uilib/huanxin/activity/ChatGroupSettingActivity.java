/*
 * Shows and edits the settings of one Hyphenate group whose id comes in the launching intent: its
 * name, do-not-disturb, members, invitations, and leaving or deleting the group. onCreate fills
 * the screen from the locally cached group. In both cases it then reloads the group from the
 * server on TaskExecutor, and UI changes are posted back with runOnUiThread. Owner status (current
 * user equals group owner) decides whether the name row is shown and whether the exit button
 * deletes or leaves. Changes collect in settingFlags, a string built from the FLAG_ codes, which
 * goes back to the caller as EXTRA_SET_TYPE on back press. Deleting or leaving instead returns
 * FLAG_EXITED alone.
 */
package com.dradetor.uilib.huanxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.ModifyDataActivity;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.constant.AppSignature;
import com.dradetor.framework.event.AccountEvent;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.TaskExecutor;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.LoadingDialog;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import de.greenrobot.event.EventBus;

/**
 * Description 环信群组设置界面
 */
public class ChatGroupSettingActivity extends BaseActivity implements ConfirmDialog.OnDialogButtonListener {
    private TextView groupNameText;
    private ToggleButton disturbSwitch;
    private TextView exitButton;
    private View groupNameLayout;
    /**
     * Request code for ModifyDataActivity; onActivityResult reads the returned name for it.
     */
    public static final int REQUEST_MODIFY_NAME = 1230;
    /**
     * Request code for the member list; a RESULT_OK reply for it records FLAG_MEMBERS_CHANGED.
     */
    public static final int REQUEST_MEMBERS = 1232;
    /**
     * Result extra key that carries either the accumulated settingFlags or FLAG_EXITED alone.
     */
    public static final String EXTRA_SET_TYPE = "ChatGroupSettingActivity_group_set_type";
    /**
     * Result extra key for the group name, added only when settingFlags contains
     * FLAG_NAME_CHANGED.
     */
    public static final String EXTRA_SET_NAME = "ChatGroupSettingActivity_group_set_name";
    /**
     * Codes appended to settingFlags; the flag string is tested with String.contains, so these
     * codes are matched as substrings.
     */
    public static final String FLAG_MEMBERS_CHANGED = "99990";
    public static final String FLAG_NAME_CHANGED = "99991";
    public static final String FLAG_MUTED = "99992";
    public static final String FLAG_UNMUTED = "99993";
    public static final String FLAG_EXITED = "99994";
    private LoadingDialog loadingDialog;
    /**
     * The shared group object. loadGroupInfo replaces it with the server copy from a worker
     * thread, and the UI thread reads it for owner checks. It can be null when the local cache has
     * no entry.
     */
    private EMGroup group;
    public static final String EXTRA_GROUP_ID = "ChatGroupSettingActivity_group_id";
    private String groupId;
    /**
     * Null until the first change in this session; onActivityResult, changeGroupName and
     * updateDisturbFlag build it up, and onBackPressed reads it.
     */
    private String settingFlags;
    /**
     * Created on the first exit tap and then reused. Later taps only swap its message, because
     * owner status can change after the server load.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Uses startActivityForResult so the caller receives the flags or FLAG_EXITED in its own
     * onActivityResult.
     */
    public static void start(Activity context, String groupId, int requestCode) {
        Intent intent = new Intent(context, ChatGroupSettingActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        // Without a group id none of the group calls below can work, so the screen is asked to
        // close.
        if (TextUtils.isEmpty(groupId)) {
            Logger.debug("---------------- ChatGroupSetting groupId empty");
            finish();
        }
        // Registered so an AccountEvent naming this group can close the screen; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_chat_group_set);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBarView);
        titleBar.setTitle(getString(R.string.chat_group_set));
        findViewById(R.id.iv_commmon_titlebar_back).setOnClickListener(this);
        groupNameLayout = findViewById(R.id.layout_group_name);
        groupNameLayout.setOnClickListener(this);
        groupNameText = (TextView) findViewById(R.id.tv_group_name);
        findViewById(R.id.layout_members).setOnClickListener(this);
        findViewById(R.id.layout_invite).setOnClickListener(this);
        disturbSwitch = (ToggleButton) findViewById(R.id.btn_disturb_switch);
        disturbSwitch.setOnClickListener(this);
        exitButton = (TextView) findViewById(R.id.tv_exit);
        exitButton.setOnClickListener(this);
        loadingDialog = new LoadingDialog(context, getString(R.string.hold_on));
        loadingDialog.setCancelable(false);
        // The local cache gives an immediate view. The server load follows in both branches and
        // corrects the exit label and name-row visibility.
        group = EMClient.getInstance().groupManager().getGroup(groupId);
        if (group == null) {
            loadGroupInfo(groupId);
        } else {
            // The initial switch state comes from stored user info keyed by the group id, not from
            // the server.
            disturbSwitch.setChecked(isDisturbOn(groupId));
            if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
                exitButton.setText(R.string.chat_group_delete);
                groupNameText.setText(group.getGroupName());
            } else {
                groupNameLayout.setVisibility(View.GONE);
            }
            loadGroupInfo(groupId);
        }
    }

    /**
     * Fetches the group from the server on TaskExecutor, then sets the exit label and name-row
     * visibility by owner. On failure it falls back to the local cache. If the group is missing
     * there too, it posts an AccountEvent with the id and finishes. Otherwise it logs the current
     * account in again through ChatUtils.login.
     */
    private void loadGroupInfo(final String groupId) {
        // Showing the dialog is wrapped so an exception there does not stop the load from being
        // scheduled.
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    // This is a blocking network call, which is why it runs on the worker; it
                    // writes the shared group field from that thread.
                    group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    if (group == null) {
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
                            // UI updates are skipped once the activity is closing, for example
                            // after the finish posted just above.
                            if (!isFinishing()) {
                                loadingDialog.dismiss();
                                if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
                                    exitButton.setText(R.string.chat_group_delete);
                                    groupNameLayout.setVisibility(View.VISIBLE);
                                } else {
                                    exitButton.setText(R.string.chat_group_exit);
                                    groupNameLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!isFinishing()) {
                                    loadingDialog.dismiss();
                                    // The outer groupId is read explicitly because this runnable
                                    // sits inside a method with a parameter of the same name.
                                    group = EMClient.getInstance().groupManager().getGroup(ChatGroupSettingActivity.this.groupId);
                                    if (group == null) {
                                        EventBus.getDefault().post(new AccountEvent(ChatGroupSettingActivity.this.groupId));
                                        finish();
                                    } else {
                                        ChatUtils.login(context, ChatUtils.getCurrentAccount(context));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        };

        TaskExecutor.getInstance().execute(loadTask);
    }

    /**
     * Muted only when the stored EMUserInfo for the group id has messageType equal to
     * MESSAGE_TYPE_MUTED; with no stored info the group counts as not muted.
     */
    private boolean isDisturbOn(String groupId) {
        EMUserInfo userInfo = ChatUtils.getUserInfo(groupId);
        if (userInfo != null) {
            return AppSignature.MESSAGE_TYPE_MUTED.equals(userInfo.messageType);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // ModifyDataActivity returns the new name under this key; changeGroupName ignores an
            // empty or null name.
            if (requestCode == REQUEST_MODIFY_NAME && data != null) {
                String groupName = data.getStringExtra("ModifyDataActivity_data_result");
                changeGroupName(groupName);
            }

            if (requestCode == REQUEST_MEMBERS) {
                // Records the members flag once. For example, null becomes "99990,", and a second
                // member change leaves the string as it is.
                if (TextUtils.isEmpty(settingFlags)) {
                    settingFlags = FLAG_MEMBERS_CHANGED + ",";
                } else if (!settingFlags.contains(FLAG_MEMBERS_CHANGED)) {
                    settingFlags += FLAG_MEMBERS_CHANGED + ",";
                }
                // Marks the result OK at once; onBackPressed later replaces it with an intent that
                // carries the flags.
                setResult(RESULT_OK);
            }
        }
    }

    /**
     * The flags are returned on back-press; the title-bar back button also goes through this.
     */
    @Override
    public void onBackPressed() {
        // With no change recorded, no result is set here, so the caller gets any result set
        // earlier or the default RESULT_CANCELED.
        if (!TextUtils.isEmpty(settingFlags)) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SET_TYPE, settingFlags);
            if (settingFlags.contains(FLAG_NAME_CHANGED)) {
                // The name is added only when a rename succeeded during this session.
                intent.putExtra(EXTRA_SET_NAME, group.getGroupName());
            }
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        // 返回按钮
        if (id == R.id.iv_commmon_titlebar_back) {
            onBackPressed();
        }

        // 修改群名称
        else if (id == R.id.layout_group_name) {
            // Each action needs the group to still be in the local cache; if it is not, the tap
            // does nothing.
            if (EMClient.getInstance().groupManager().getGroup(groupId) != null) {
                ModifyDataActivity.launch(this, group.getGroupName(), REQUEST_MODIFY_NAME);
            }

        }

        // 免打扰
        else if (id == R.id.btn_disturb_switch) {
            if (EMClient.getInstance().groupManager().getGroup(groupId) != null) {
                updateDisturbFlag(disturbSwitch.isChecked());
            }
        }
        // 邀请成员
        else if (id == R.id.layout_invite) {
            if (EMClient.getInstance().groupManager().getGroup(groupId) != null) {
                // Passes mode 1 with this group's id. MyChatGroupActivity passes 2 with an empty
                // id when it creates a new group.
                AddChatGroupActivity.launchAddMembers(context, 1, groupId);
            }
        }
        // 删除或退出群
        else if (id == R.id.tv_exit) {
            if (EMClient.getInstance().groupManager().getGroup(groupId) != null) {
                // Owners are offered deletion of the whole group; other members are offered
                // leaving it.
                if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(context);
                        confirmDialog.setContent(getString(R.string.tip_hint), getString(R.string.chat_group_delete_tip), getString(R.string.cancel), getString(R.string.confirm));
                        confirmDialog.setOnDialogButtonListener(this);
                    } else {
                        confirmDialog.setMessage(getString(R.string.chat_group_delete_tip));
                    }
                    confirmDialog.show();
                } else {
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog(context);
                        confirmDialog.setContent(getString(R.string.tip_hint), getString(R.string.chat_group_exit_tip), getString(R.string.cancel), getString(R.string.confirm));
                        confirmDialog.setOnDialogButtonListener(this);
                    } else {
                        confirmDialog.setMessage(getString(R.string.chat_group_exit_tip));
                    }
                    confirmDialog.show();
                }
            }
        }
        // 成员列表
        else if (id == R.id.layout_members) {
            if (EMClient.getInstance().groupManager().getGroup(groupId) != null) {
                // Started for result so that onActivityResult can record FLAG_MEMBERS_CHANGED when
                // the list screen returns OK.
                ChatGroupMemeberListActivity.launch(this, groupId, REQUEST_MEMBERS);
            }
        }
    }

    @Override
    public void onPositiveButtonClick() {
        // Owner status is checked again at confirm time against the current group field, which the
        // server load may have replaced.
        if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
            destroyGroup(groupId);
        } else {
            leaveGroup(groupId);
        }
    }

    @Override
    public void onNegativeButtonClick() {
    }

    /**
     * Deletes the group on the server off the UI thread. On success it removes the local
     * conversation and returns FLAG_EXITED alone, replacing any accumulated flags. On failure it
     * shows a toast and keeps the screen open.
     */
    private void destroyGroup(final String groupId) {
        loadingDialog.show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().destroyGroup(groupId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ChatUtils.removeGroupConversation(ChatGroupSettingActivity.this.groupId);
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_SET_TYPE, FLAG_EXITED);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!isFinishing()) {
                                    loadingDialog.dismiss();
                                    Toast.makeText(context, R.string.chat_group_delete_failed, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        });
        // Runs on TaskExecutor like the other network calls in this screen.
        TaskExecutor.getInstance().execute(thread);
    }

    /**
     * Same flow as destroyGroup, for a member who is not the owner; both paths return the same
     * FLAG_EXITED result.
     */
    private void leaveGroup(final String groupId) {
        loadingDialog.show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().leaveGroup(groupId);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ChatUtils.removeGroupConversation(ChatGroupSettingActivity.this.groupId);
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_SET_TYPE, FLAG_EXITED);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!isFinishing()) {
                                    loadingDialog.dismiss();
                                    Toast.makeText(context, R.string.chat_group_exit_failed, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        TaskExecutor.getInstance().execute(thread);
    }

    /**
     * Renames the group on the server when the name is non-empty. On success it updates the label
     * and records FLAG_NAME_CHANGED. On failure it toasts the error's localized message. An empty
     * or null name is ignored without feedback.
     */
    private void changeGroupName(final String newName) {
        if (!TextUtils.isEmpty(newName)) {
            loadingDialog.show();
            Runnable changeTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        EMClient.getInstance().groupManager().changeGroupName(groupId, newName);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                groupNameText.setText(newName);
                                loadingDialog.dismiss();

                                Toast.makeText(context, R.string.chat_group_name_change_success, Toast.LENGTH_SHORT).show();
                                if (TextUtils.isEmpty(settingFlags)) {
                                    settingFlags = FLAG_NAME_CHANGED;
                                } else if (!settingFlags.contains(FLAG_NAME_CHANGED)) {
                                    settingFlags += FLAG_NAME_CHANGED + ",";
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (!isFinishing()) {
                                        loadingDialog.dismiss();
                                        Toast.makeText(context, getString(R.string.chat_group_name_change_failed) + " : " + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }
            };
            TaskExecutor.getInstance().execute(changeTask);
        }
    }

    /**
     * flag is the switch state after the click: unchecked unmutes and checked mutes. Each side
     * removes the opposite code and then appends its own, so the last toggle wins. For example,
     * "99992," becomes "," after the removal and ",99993," after the append. ChatUtils then stores
     * the mute state.
     */
    private void updateDisturbFlag(boolean flag) {
        if (!flag) {
            if (TextUtils.isEmpty(settingFlags)) {
                settingFlags = FLAG_UNMUTED;
            } else {
                settingFlags = settingFlags.replace(FLAG_MUTED, "");
                settingFlags += FLAG_UNMUTED + ",";
            }
            ChatUtils.unmuteGroup(groupId);
        } else {
            if (TextUtils.isEmpty(settingFlags)) {
                settingFlags = FLAG_MUTED;
            } else {
                settingFlags = settingFlags.replace(FLAG_UNMUTED, "");
                settingFlags += FLAG_MUTED + ",";
            }
            ChatUtils.muteGroup(groupId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that EventBus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each AccountEvent; the screen finishes only when
     * the event's groupId matches its own.
     */
    public void onEventMainThread(AccountEvent event) {
        if (groupId.equals(event.groupId)) {
            finish();
        }
    }
}
