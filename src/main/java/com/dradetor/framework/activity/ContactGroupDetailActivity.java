/*
 * Shows the members of one contact group in an expandable, letter-indexed list and lets the user
 * open, message or call each contact. onCreate reads the group id and title from the launch intent
 * and wires the list, side bar and adapter. It then fetches the group from the server through
 * loadContacts, and a successful reply replaces contactList and expands the groups. Two reserved
 * ids change the empty state: -2 shows a button that leads to posting or finding goods, and -3
 * also feeds the adapter phone contacts deserialized from preferences. Coming back from a
 * contact's detail page with RESULT_OK refetches the list.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dradetor.framework.AppContext;
import com.dradetor.framework.R;
import com.dradetor.framework.adapter.ContactGroupAdapter;
import com.dradetor.framework.analytics.EventParamsBuilder;
import com.dradetor.framework.bean.ContactsListRsp;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.bean.RemainMinBean;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.sms.SmsUtils;
import com.dradetor.framework.utils.AppConfig;
import com.dradetor.framework.utils.CallTracker;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.PreferenceUtils;
import com.dradetor.framework.utils.SerializeUtils;
import com.dradetor.framework.view.SideBar;
import com.dradetor.framework.view.TitleBarView;

import java.util.ArrayList;

public class ContactGroupDetailActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, SideBar.OnTouchingLetterChangedListener {

    /**
     * Sentinel group ids compared against the "group_id" extra in onCreate; any other id gets
     * neither special branch.
     */
    private static final long NO_TRADE_FRIEND_GROUP_ID = -2;
    private static final long NO_CONTACTS_GROUP_ID = -3;

    private static final String GROUP_ID_EXTRA = "group_id";
    private static final String NAME_EXTRA = "name";

    private static final int REQUEST_CODE = 101;

    /**
     * Raw list handed to the adapter through setContacts; its size is also the loop bound
     * expandAllGroups uses when expanding list groups.
     */
    private ArrayList contactList = new ArrayList<>();
    private ContactGroupAdapter adapter;
    private long groupId;

    private ExpandableListView listView;

    private View emptyView;

    /**
     * Starts the screen with the group id and the title shown in the title bar; id -2 or -3
     * selects the special empty-state handling in onCreate.
     */
    public static void launch(Context context, long id, String name) {
        Intent intent = new Intent(context, ContactGroupDetailActivity.class);
        intent.putExtra(GROUP_ID_EXTRA, id);
        intent.putExtra(NAME_EXTRA, name);
        context.startActivity(intent);
    }

    /**
     * Asks the server for the remaining call minutes of the contact's uid, then on success opens
     * the call dialog with those minutes, the phone number, the kpq value from the reply and two
     * tracking event names; a null item does nothing.
     */
    private void callContact(final LJContactListItem item) {
        if (null != item) {
            ApiClient2.queryRemainMinutes(context, item.contactUid, new ResponseCallback<RemainMinBean>(context, true) {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                protected void onSuccess(String rspCode, RemainMinBean remain) {
                    super.onSuccess(rspCode, remain);

                    // Tracking parameters pair the contact's uid and phone so whichever dialog
                    // choice is taken, mobile or free call, is logged with them.
                    String eventParams = EventParamsBuilder.build("contactId", item.contactUid, "contactPhone", item.contactPhone);

                    CallTracker.showCallDialog(mContext, remain.data.remain, item.contactPhone, remain.data.kpq,
                            "contacts_list.goto_contacts_group_detail.phone_click.mobile_call",
                            "contacts_list.goto_contacts_group_detail.phone_click.free_call",
                            eventParams);
                }
            });
        }
    }

    /**
     * isFirstLoad gates the empty view in loadLocalContacts; isLocalLoaded is set once the local
     * cache has been read, whatever it held.
     */
    private boolean isFirstLoad;
    private boolean isLocalLoaded;

    /**
     * Replaces rather than appends, so a refetch after onActivityResult does not duplicate
     * entries; expansion runs after notifyDataSetChanged so the groups it opens exist in the new
     * data.
     */
    private void updateContactList(ArrayList<LJContactListItem> beans) {
        contactList.clear();
        contactList.addAll(beans);
        adapter.setContacts(contactList);
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }

    private void loadLocalContacts() {
        // If the stored string does not deserialize to an ArrayList, nothing is added to the
        // adapter, but isLocalLoaded is still set below.
        Object o = SerializeUtils.deserialize(PreferenceUtils.getInstance(context).getString("phone_contacts_list_without_lj_contacts", ""));
        if (o != null && o instanceof ArrayList) {
            // The elements are assumed to be LJContactListItem; the cast itself does not check
            // them.
            ArrayList<LJContactListItem> tmpList = (ArrayList<LJContactListItem>) o;
            if (!tmpList.isEmpty()) {
                // Phone contacts go to the adapter through a separate setter; contactList, and so
                // the server list, is left untouched.
                adapter.setPhoneContacts(tmpList);
                adapter.notifyDataSetChanged();
            } else if (isFirstLoad && contactList.isEmpty()) {
                showEmptyView();
            }
        }
        isLocalLoaded = true;
    }

    /**
     * Swaps the list for the placeholder by hand; on the -3 path the list's own empty view is not
     * registered, so it will not appear automatically.
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void loadContacts() {
        // listView is passed to LoadingCallback, and onRetry reissues the same request with the
        // current groupId. Only a reply passing isResultOK updates the list; otherwise the current
        // contents stay.
        ApiClient2.getGroupContacts(context, groupId, new LoadingCallback<ContactsListRsp>(context, false, listView) {
            @Override
            protected void onRetry() {
                ContactGroupDetailActivity.this.loadContacts();
            }

            @Override
            protected void onSuccess(String rspCode, ContactsListRsp rsp) {
                if (isResultOK(rsp)) {
                    updateContactList(rsp.data.contactList);
                }
            }
        });
    }

    /**
     * Expands groups 0 to contactList.size() - 1; together with the group click listener that
     * returns true, groups stay open and tapping cannot collapse them.
     */
    private void expandAllGroups() {
        for (int i = 0; i < this.contactList.size(); i++) {
            this.listView.expandGroup(i);
        }
    }

    @Override
    public void onTouchingLetterChanged(String c) {
        // The adapter maps the side-bar letter to a group position; a negative result means no
        // group for that letter, and the list is left where it is.
        int position = adapter.getPositionForLetter(c);
        if (position >= 0) {
            listView.setSelectedGroup(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result refetches without checking the request code; this covers the return from
        // UserInfoDetailActivity opened with REQUEST_CODE.
        if (resultCode == RESULT_OK) {
            loadContacts();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Child taps open the contact's detail page for a result, so an OK result from that page
        // triggers a refetch.
        LJContactListItem item = (LJContactListItem) adapter.getChild(groupPosition, childPosition);
        UserInfoDetailActivity.startDetailFromActivity(this, item.contactUid, REQUEST_CODE);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Row buttons carry their LJContactListItem as the view tag. The message button sends an
        // SMS only for items whose id is -1; other items ignore it.
        if (v.getId() == R.id.btn_talk) {
            LJContactListItem item = (LJContactListItem) v.getTag();
            if (item.id == -1) {
                SmsUtils.sendSms(context, item.contactPhone);
            }
        } else if (v.getId() == R.id.btn_call) {
            LJContactListItem item = (LJContactListItem) v.getTag();
            // In a package whose name contains "cargo" the call button dials the number directly;
            // otherwise it goes through callContact and the remaining-minutes check.
            if (getPackageName().contains("cargo")) {
                KeyboardUtils.dial(context, item.contactPhone);
            } else {
                callContact(item);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the add-group layout and hides its group-name field, since this screen only
        // displays a group.
        setContentView(R.layout.activity_add_contacts_group);
        findViewById(R.id.et_group_name).setVisibility(View.GONE);

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBarView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarView.setTitle(getIntent().getStringExtra(NAME_EXTRA));

        listView = (ExpandableListView) findViewById(R.id.expandableListView);
        adapter = new ContactGroupAdapter(this, context);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        // Consuming group clicks stops the expanded groups from collapsing.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        emptyView = findViewById(R.id.layout_no_data);

        SideBar sidebar = (SideBar) findViewById(R.id.sideBar);
        sidebar.setOnTouchingLetterChangedListener(this);

        // A missing extra gives 0, which matches neither sentinel id.
        groupId = getIntent().getLongExtra(GROUP_ID_EXTRA, 0);

        // The server fetch runs for every group id, the two sentinel ones included, before the
        // empty-state setup below.
        loadContacts();

        if (groupId == NO_TRADE_FRIEND_GROUP_ID) {//无交易过的朋友
            // Registering emptyView with the list lets the list show it by itself whenever the
            // adapter is empty.
            listView.setEmptyView(emptyView);
            TextView tv = (TextView) emptyView.findViewById(R.id.tv_no_data_tip);
            tv.setText(R.string.tip_no_trade_friend);
            Button btn = (Button) emptyView.findViewById(R.id.btn_go);
            btn.setVisibility(View.VISIBLE);
            // The button label depends on the package name, but the click action depends on the
            // AppConfig user role: the cargo role sends an ADD_CARGO intent limited to this
            // package, and other roles open the home page with argument 2.
            if (getPackageName().contains("cargo")) {
                btn.setText(R.string.go_send_goods);
            } else {
                btn.setText(R.string.go_find_goods);
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppConfig.getUserRole() == AppConfig.UserRole.Cargo) {
                        Intent intent = new Intent("com.dradetor.ower.ADD_CARGO");
                        intent.setPackage(getPackageName());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        AppContext.getInstance().openHomePage((Activity) context, 2);
                    }
                }
            });
        } else if (NO_CONTACTS_GROUP_ID == groupId) {//手机通讯录中的非注册联系人
            // For -3 the placeholder gets the no-contacts text, and phone contacts cached in
            // preferences are loaded right away.
            TextView tv = (TextView) emptyView.findViewById(R.id.tv_no_data_tip);
            tv.setText(R.string.no_contacts);
            loadLocalContacts();
        }
    }
}
