/*
 * Shows contacts deserialized from the preference "lg_contacts_list" in an always-expanded list,
 * with a letter side bar that jumps between groups. The mode extra picks the screen:
 * MODE_ADD_MEMBERS hides the name field, any other positive mode sets isCreate for chat group
 * creation, and a missing or non-positive mode means a contact group. The confirm button checks
 * the name and the selected members in a fixed order. In the contact-group path it posts the group
 * through ApiClient and closes with RESULT_OK when the response is OK.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.adapter.ContactGroupAdapter;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.PreferenceUtils;
import com.dradetor.framework.utils.SerializeUtils;
import com.dradetor.framework.view.LoadingDialog;
import com.dradetor.framework.view.SideBar;
import com.dradetor.framework.view.TitleBarView;

import java.util.ArrayList;

public class AddContactsGroupActivity extends BaseActivity implements
        SideBar.OnTouchingLetterChangedListener {
    public final static String EXTRA_ADD_CHAT_GROUP = "AddContactsGroupActivity_add_chat_group";
    public static final String EXTRA_CHAT_GROUP_ID = "AddContactsGroupActivity_chat_group_id";
    public final static int MODE_ADD_MEMBERS = 1;
    public final static int MODE_CREATE_GROUP = 2;
    private ExpandableListView contactsList;
    /**
     * The list the adapter is given; showContacts refills it in place, so the adapter keeps the
     * same reference.
     */
    private ArrayList<LJContactListItem> contacts = new ArrayList<LJContactListItem>();
    private ContactGroupAdapter adapter;
    private EditText groupNameInput;
    private LoadingDialog holdOnDialog;
    private int mode;
    /**
     * True for any positive mode, including MODE_ADD_MEMBERS.
     */
    private boolean isCreate;

    /**
     * add_chat_group becomes the mode read in onCreate. The activity is started without a request
     * code.
     */
    public static void start(Context context, int add_chat_group, String id) {
        Intent intent = new Intent(context, AddContactsGroupActivity.class);
        intent.putExtra(EXTRA_ADD_CHAT_GROUP, add_chat_group);
        intent.putExtra(EXTRA_CHAT_GROUP_ID, id);
        context.startActivity(intent);
    }

    /**
     * Clearing first keeps repeated calls from duplicating entries, and the list is expanded after
     * the data change so the new groups exist.
     */
    private void showContacts(ArrayList<LJContactListItem> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
        adapter.setData(this.contacts);
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }

    /**
     * Each contact list item is treated as one group position, so positions run from 0 to
     * contacts.size() - 1.
     */
    private void expandAllGroups() {
        for (int i = 0; i < contacts.size(); i++) {
            contactsList.expandGroup(i);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // The position stays 0 when there is no adapter. A negative position from
        // getPositionForLetter leaves the selection unchanged.
        int position = 0;
        if (adapter != null) {
            position = adapter.getPositionForLetter(s);
        }
        if (position >= 0 && contactsList != null) {
            contactsList.setSelectedGroup(position);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which leaves isCreate false and selects contact-group mode.
        mode=this.getIntent().getIntExtra(EXTRA_ADD_CHAT_GROUP, -1);
            if(mode>0){
                isCreate=true;
            }
        setContentView(R.layout.activity_add_contacts_group);
        holdOnDialog = new LoadingDialog(context, getString(R.string.hold_on));
        groupNameInput = (EditText) findViewById(R.id.et_group_name);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBarView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mode == MODE_ADD_MEMBERS) {//邀请好友
            groupNameInput.setVisibility(View.GONE);
            titleBarView.setTitle(R.string.chat_group_add_number);
        } else if (isCreate) {//创建群
            groupNameInput.setHint(R.string.chat_group_name_input_tip);
            // The 16-character limit is enforced while typing for chat groups. Contact group names
            // are instead checked against 12 on confirm.
            groupNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            titleBarView.setTitle(R.string.chat_group_create);
        } else {//添加分组
            titleBarView.setTitle(R.string.add_group);
        }
        titleBarView.setOKVisiable(true);
        titleBarView.setOKViewText(getString(R.string.confirm));
        titleBarView.setOnOKClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String groupName = groupNameInput.getText().toString();
                // Checks run in order: an empty name is rejected unless adding members; then a
                // contact group name over 12 characters; then an empty selection. An empty
                // selection is rejected for contact groups and for adding members, but passes when
                // creating a chat group. For example, create mode with name "A" and nothing
                // selected reaches the final branch.
                if (groupName.isEmpty() && mode != MODE_ADD_MEMBERS) {
                    if (!isCreate){
                        Toast.makeText(AddContactsGroupActivity.this,
                                R.string.must_input_group_name,
                                Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(AddContactsGroupActivity.this,
                                R.string.chat_group_name_input_tip,
                                Toast.LENGTH_SHORT).show();
                    }
                    groupNameInput.requestFocus();
                } else if(!isCreate && groupName.length() > 12){
                    Toast.makeText(AddContactsGroupActivity.this,R.string.group_name_must_less_than_12,Toast.LENGTH_SHORT).show();
                } else {
                    if (adapter.getSelectedMembers().isEmpty()) {
                        if (!isCreate) {
                            Toast.makeText(AddContactsGroupActivity.this,
                                    R.string.must_select_contact,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            if (mode == MODE_ADD_MEMBERS) {
                                Toast.makeText(AddContactsGroupActivity.this,
                                        R.string.must_select_contact_to_group,
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    if (!isCreate) {//添加分组
                        // Only a response that passes isResultOK closes the screen with RESULT_OK.
                        // Any other response leaves the user on the form.
                        ApiClient.addContactsGroup(context, groupName, adapter.getSelectedMembers(), new ResponseCallback<BaseResponse>(context, true) {
                            @Override
                            protected void onSuccess(String url, BaseResponse data) {
                                if (isResultOK(data)) {
                                    Toast.makeText(mContext, R.string.add_group_success,
                                            Toast.LENGTH_LONG).show();
                                    AddContactsGroupActivity.this.setResult(RESULT_OK);
                                    AddContactsGroupActivity.this.finish();
                                }
                            }
                        });
                    }
                }
            }
        });
        contactsList = (ExpandableListView) findViewById(R.id.expandableListView);
        // For any positive mode other than MODE_CREATE_GROUP and MODE_ADD_MEMBERS, adapter stays
        // null. The confirm handler and showContacts would then throw.
        if(!isCreate||mode==MODE_CREATE_GROUP||mode==MODE_ADD_MEMBERS){
            adapter = new ContactGroupAdapter(context, true);
        }
        contactsList.setAdapter(adapter);
        // Returning true consumes group clicks, so groups cannot collapse and stay as
        // expandAllGroups left them.
        contactsList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                return true;
            }
        });
        SideBar sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(this);

        ArrayList<LJContactListItem> values = null;
        // There is no catch: an exception from deserialize still propagates after the finally
        // block, so showContacts is not reached. The finally block only turns a null result into
        // an empty list.
        try {
            String str = PreferenceUtils.getPreferences(context).getString("lg_contacts_list", "");
            values = (ArrayList) SerializeUtils.deserialize(str);
        } finally {
            if (values == null) {
                values = new ArrayList<>();
            }
        }
        showContacts(values);
    }

}
