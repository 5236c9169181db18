/*
 * Shows the user's contact groups, first from a serialized list cached in preferences under
 * "lg_contacts_group_list" and then from the server through loadGroups. The title bar's OK button
 * switches between two modes. In normal mode, tapping a row opens that group's detail screen. In
 * edit mode, rows show a delete button whose click reaches onClick and then passes through a
 * confirm dialog into deleteGroup. Deleting a group, or any child screen returning RESULT_OK, sets
 * groupsChanged, which finish passes back to the caller as RESULT_OK.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.adapter.CellAdapter;
import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.bean.ContactGroup;
import com.dradetor.framework.bean.ContactsGroupListRsp;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.utils.PreferenceUtils;
import com.dradetor.framework.utils.SerializeUtils;
import com.dradetor.framework.view.ConfirmDialog2;
import com.dradetor.framework.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class MyContactGroupActivity extends BaseActivity implements android.widget.AdapterView.OnItemClickListener {

    private TitleBarView titleBar;
    private ListView listView;
    private ContactGroupAdapter adapter;
    /**
     * Either MODE_NORMAL or MODE_EDIT; toggleEditMode flips it, and onItemClick only navigates
     * while it is MODE_NORMAL.
     */
    private int mode = MODE_NORMAL;
    private static final int MODE_NORMAL = 0;
    private static final int MODE_EDIT = 1;
    /**
     * Only ever set to true, after a successful delete or a RESULT_OK from a child screen, so once
     * set, finish reports RESULT_OK for the rest of this screen's life.
     */
    private boolean groupsChanged = false;

    /**
     * Request code for the add-group screen; onActivityResult reloads the list only for this code.
     */
    private static final int REQUEST_ADD_GROUP = 101;

    /**
     * The delete request is only sent from onConfirm. On a successful result the group is removed
     * locally for immediate feedback, and then the whole list is reloaded so that counts and order
     * match the server.
     */
    private void deleteGroup(final ContactGroup group) {
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
        confirmDialog.show(getWindow().getDecorView(), getString(R.string.tip_delete_contact_group, group.name), new ConfirmDialog2.ConfirmListener() {

            @Override
            public void onConfirm() {
                ApiClient2.deleteContactGroup(MyContactGroupActivity.this.context, group.id, new ResponseCallback<CommonResult>(context, true) {

                    @Override
                    protected void onSuccess(String content, CommonResult result) {
                        if (isResultOK(result)) {
                            // Removes the same object that onClick took from dataList, so it
                            // matches the row the user tapped.
                            adapter.dataList.remove(group);
                            adapter.notifyDataSetChanged();
                            groupsChanged = true;
                            loadGroups();
                        }
                    }

                });
            }
        });
    }

    /**
     * Back goes through the overridden finish, so the changed flag still reaches the caller; the
     * OK view starts out labelled "edit" to match MODE_NORMAL.
     */
    private void initTitleBar() {
        titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setOKViewText(getString(R.string.edit));
        titleBar.setTitle(R.string.group);
        titleBar.setOKVisiable(true);
        titleBar.setOnOKClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleEditMode();
                // toggleEditMode only changes the adapter's flag; rows must be rebound to show or
                // hide their delete buttons.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Keeps three things in step: the mode, the OK label ("finish" while editing, "edit"
     * otherwise) and the adapter's editable flag.
     */
    private void toggleEditMode() {
        if (mode == MODE_EDIT) {
            mode = MODE_NORMAL;
            titleBar.setOKViewText(getString(R.string.edit));
        } else {
            mode = MODE_EDIT;
            titleBar.setOKViewText(getString(R.string.finish));
        }
        adapter.setEditable(mode == MODE_EDIT);
    }

    /**
     * On success with non-null data, the adapter's rows are replaced by the server's groupList;
     * otherwise the current rows, such as the cached ones, stay. onRetry simply starts the same
     * request again.
     */
    private void loadGroups() {
        ApiClient2.getContactGroups(context, new LoadingCallback<ContactsGroupListRsp>(context, false, listView) {

            @Override
            protected void onSuccess(String respString, ContactsGroupListRsp rsp) {
                if (isResultOK(rsp) && rsp.data != null) {
                    adapter.setDataSource(rsp.data.groupList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onRetry() {
                loadGroups();
            }
        });
    }

    /**
     * The default back key handling also ends here, so both the back key and the title bar back
     * button report the change.
     */
    @Override
    public void finish() {
        if (groupsChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Any RESULT_OK marks the groups as changed, but only the add-group screen causes an immediate
     * reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            groupsChanged = true;
            if (requestCode == REQUEST_ADD_GROUP) {
                loadGroups();
            }
        }
    }

    /**
     * add_group is registered in onCreate through setClickListeners; btn_delete listeners are set
     * per row in bindData, with the row position stored as the view's tag.
     */
    @Override
    public void onClick(View v) {
        if (R.id.add_group == v.getId()) {
            Intent intent = new Intent(context, AddContactsGroupActivity.class);
            startActivityForResult(intent, REQUEST_ADD_GROUP);
        } else if (R.id.btn_delete == v.getId()) {
            int position = (Integer) v.getTag();
            ContactGroup group = (ContactGroup) adapter.dataList.get(position);
            deleteGroup(group);
        }
    }

    /**
     * The adapter must exist before loadGroups runs, because its callback writes into adapter; the
     * cached list gives the user rows before the server answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contact_group);
        setClickListeners(new int[] { R.id.add_group });
        initTitleBar();

        List<ContactGroup> data = new ArrayList<ContactGroup>();
        String groups = PreferenceUtils.getInstance(context).getString("lg_contacts_group_list", "");
        ArrayList<ContactGroup> groupList = (ArrayList<ContactGroup>) SerializeUtils.deserialize(groups);
        data.addAll(groupList);

        listView = (ListView) findViewById(R.id.list);
        adapter = new ContactGroupAdapter(context, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        loadGroups();
    }

    /**
     * Clicks are ignored in edit mode so that a tap next to a delete button does not leave the
     * screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mode == MODE_NORMAL) {
            ContactGroupDetailActivity.launch(context, ((ContactGroup) adapter.dataList.get(position)).id,
                    ((ContactGroup) adapter.dataList.get(position)).name);
        }
    }

    /**
     * List adapter for group rows; it reads editable at bind time, so a change only shows after
     * notifyDataSetChanged.
     */
    private class ContactGroupAdapter extends CellAdapter {

        private boolean editable = false;

        @Override
        public View createCellView(int position, ViewGroup parent) {
            return mInflater.inflate(R.layout.item_group, null, false);
        }

        @Override
        protected CellHolder createCellHolder(View itemView, int position) {
            return createHolder(itemView, position);
        }

        private class GroupViewHolder extends CellHolder {

            private TextView memberCountText;
            private TextView groupNameText;
            private View deleteButton;
            private View bottomLine;
        }

        protected GroupViewHolder createHolder(View itemView, int position) {
            GroupViewHolder item = new GroupViewHolder();
            item.memberCountText = (TextView) itemView.findViewById(R.id.tv_member_number);
            item.groupNameText = (TextView) itemView.findViewById(R.id.tv_group_name);
            item.deleteButton = itemView.findViewById(R.id.btn_delete);
            item.bottomLine = itemView.findViewById(R.id.tv_bottom);
            return item;
        }

        /**
         * Member count badge colour cycles by position % 4; for example, position 5 gives index 1,
         * the yellow circle.
         */
        private int[] circleColors = new int[] { R.drawable.blue_circle_contact_shape, R.drawable.yellow_circle_contact_shape,
                R.drawable.red_circle_contact_shape, R.drawable.green_circle_contact_shape };

        @Override
        protected View bindData(int position, View convertView, ViewGroup parent, CellHolder holder) {
            GroupViewHolder item = (GroupViewHolder) holder;
            item.memberCountText.setText(String.valueOf(((ContactGroup) dataList.get(position)).contactCount));
            item.memberCountText.setBackgroundResource(circleColors[position % 4]);
            item.groupNameText.setText(((ContactGroup) dataList.get(position)).name);

            // set editable and visiable delete button; groups with ids -1, -2 and -3 cannot be deleted
            item.deleteButton.setTag(position);
            // Every row shares the activity as listener; the tag set above tells onClick which row
            // was pressed.
            item.deleteButton.setOnClickListener(MyContactGroupActivity.this);
            // Visibility is set in both branches, because a recycled row may still carry the
            // previous row's state.
            if (editable && ((ContactGroup) dataList.get(position)).id != -2L
                    && ((ContactGroup) dataList.get(position)).id != -3L
                    && ((ContactGroup) dataList.get(position)).id != -1L) {
                item.deleteButton.setVisibility(View.VISIBLE);
            } else {
                item.deleteButton.setVisibility(View.GONE);
            }

            // With three groups, only position 2 hides its bottom divider.
            if (position == dataList.size() - 1) {
                item.bottomLine.setVisibility(View.GONE);
            } else {
                item.bottomLine.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public ContactGroupAdapter(Context context, List dataList) {
            super(context, dataList);
        }

        /**
         * Callers must also call notifyDataSetChanged for visible rows to update.
         */
        public void setEditable(boolean editable) {
            this.editable = editable;
        }

    }

}
