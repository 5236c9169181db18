/*
 * Shows the user's contacts as an expandable list with a horizontal strip of contact groups in its
 * header, plus a side letter bar that jumps between sections. onCreateView first fills both lists
 * from serialized caches in preferences, then asks the server for fresh groups and contacts; each
 * reply rewrites its cache and refreshes the views. Phone-book contacts are kept in a separate
 * cache that is merged into the adapter through setPhoneContacts. That cache is reloaded after
 * each server contact list and whenever a "readContacts" string event arrives on the EventBus.
 * Calls depend on the user role: brokers dial directly, while other roles first query the
 * remaining free-call minutes from the server.
 */
package com.dradetor.framework.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.dradetor.framework.AppContext;
import com.dradetor.framework.R;
import com.dradetor.framework.activity.AddContactsGroupActivity;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.MyContactGroupActivity;
import com.dradetor.framework.activity.UserInfoDetailActivity;
import com.dradetor.framework.adapter.ContactGroupAdapter;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.ContactGroup;
import com.dradetor.framework.bean.ContactsGroupListRsp;
import com.dradetor.framework.bean.ContactsListRsp;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.bean.RemainMinBean;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.task.ReadContactsTask;
import com.dradetor.framework.sms.SmsUtils;
import com.dradetor.framework.analytics.EventParamsBuilder;
import com.dradetor.framework.utils.AppConfig;
import com.dradetor.framework.utils.CallTracker;
import com.dradetor.framework.utils.ContactUtils;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.PreferenceUtils;
import com.dradetor.framework.utils.SerializeUtils;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.SideBar;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.framework.view.ToastHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LJContactListActivityFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, SideBar.OnTouchingLetterChangedListener,
        ConfirmDialog.OnDialogButtonListener {

    /**
     * Adapter for the expandable list, holding both the server contacts and the cached phone
     * contacts.
     */
    public ContactGroupAdapter contactAdapter;

    private ExpandableListView expandableListView;

    /**
     * A separate adapter type for the header strip. It wraps groupList by reference.
     */
    private com.dradetor.uilib.adapter.ContactGroupAdapter groupAdapter;

    /**
     * setContacts replaces this list's contents in place and passes this same instance to the
     * adapter.
     */
    public ArrayList<LJContactListItem> contactList = new ArrayList<LJContactListItem>();
    /**
     * Shared with groupAdapter, so setGroups must change it in place and then notify.
     */
    private ArrayList<ContactGroup> groupList = new ArrayList<ContactGroup>();

    private RecyclerView groupRecyclerView;

    private static final long UNUSED_ID_A = -2;
    private static final long UNUSED_ID_B = -3;

    private static final int REQUEST_USER_DETAIL = 102;
    private static final int REQUEST_CONTACT_GROUP = 104;

    private static final int REQUEST_READ_CONTACTS = 10;

    public LJContactListActivityFragment() {
    }

    public static LJContactListActivityFragment newInstance() {
        LJContactListActivityFragment fragment = new LJContactListActivityFragment();
        return fragment;
    }

    /**
     * Called from onCreateView before setAdapter. On older platform versions a ListView rejects
     * header views added after an adapter is set.
     */
    private void initGroupHeader(LayoutInflater inflater) {
        ViewGroup headRoot = (ViewGroup) inflater.inflate(R.layout.header_contact_list_top, null);
        groupRecyclerView = ((RecyclerView) headRoot.findViewById(R.id.list_group));
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        groupAdapter = new com.dradetor.uilib.adapter.ContactGroupAdapter(groupList);
        groupRecyclerView.setAdapter(groupAdapter);
        // A tap on tv_more reaches onClick, which opens the group screen for a result.
        setClickListeners(headRoot, R.id.tv_more);

        expandableListView.addHeaderView(headRoot);
    }

    /**
     * Brokers log the event and dial at once. Other roles query remaining minutes by contactUid. A
     * value of 0 or more, including 0, opens the call dialog with that amount and kpq; a negative
     * value only shows a toast.
     */
    private void callContact(final LJContactListItem contact) {
        if (contact == null) {
            return;
        }

        if (AppConfig.getUserRole() == AppConfig.UserRole.Broker) {
            recordEvent("contacts_list.phone_click.mobile_call", null, EventParamsBuilder.build("contactId", Long.valueOf(contact.uid), "contactPhone", contact.contactPhone));
            KeyboardUtils.dialPhone(hostContext, contact.contactPhone);
        } else {
            ApiClient2.queryRemainMin(hostContext, contact.contactUid, new ResponseCallback(hostContext, true) {

                protected void handleResult(String message, RemainMinBean result) {
                    // Base success handling runs before the minutes are checked.
                    super.onSuccess(message, result);
                    if (result.data.remain >= 0) {
                        String taskArgs = EventParamsBuilder.build("contactId", contact.contactUid, "contactPhone", contact.contactPhone);
                        CallTracker.showCallDialog(mContext, result.data.remain, contact.contactPhone, result.data.kpq, "contacts_list.phone_click.mobile_call",
                                "contacts_list.phone_click.free_call", taskArgs);
                    } else {
                        ToastHelper.makeText(mContext, R.string.free_call_loji_phone_call_remain_min_zero, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                }

                @Override
                protected void onSuccess(String message, BaseResponse response) {
                    handleResult(message, (RemainMinBean) response);
                }

            });
        }
    }

    /**
     * Replaces the contacts in place, then expands every group, because group clicks are consumed
     * and the user could not expand them.
     */
    private void setContacts(ArrayList<LJContactListItem> contacts) {
        contactList.clear();
        contactList.addAll(contacts);
        contactAdapter.setContacts(contactList);
        contactAdapter.notifyDataSetChanged();
        expandAllGroups();
    }

    /**
     * The toast flag is passed unchanged to the background read of device contacts.
     */
    private void fetchContacts(boolean toast) {
        ReadContactsTask fetchTask = new ReadContactsTask(hostContext, toast);
        fetchTask.execute();
    }

    /**
     * This loop expands one group per adapter group.
     */
    private void expandAllGroups() {
        // getGroupCount is read on each pass, so the loop follows the adapter's current group
        // count.
        for (int i = 0; i < contactAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * A null list leaves the current groups in place, but the adapter is still notified.
     */
    private void setGroups(ArrayList<ContactGroup> groups) {
        if (groups != null) {
            groupList.clear();
            groupList.addAll(groups);
        }
        groupAdapter.notifyDataSetChanged();
    }

    // 加载本地联系人
    private void loadCachedContacts() {

        // The stored value is used only if it deserializes to an ArrayList. Any other result,
        // including null, leaves the adapter's phone contacts as they were.
        String contactsJson = PreferenceUtils.getInstance(hostContext).getString("phone_contacts_list_without_lj_contacts", "");
        Object obj = SerializeUtils.deserialize(contactsJson);
        if (obj != null && obj instanceof ArrayList<?>) {
            contactAdapter.setPhoneContacts((ArrayList) obj);
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Groups and contacts are two independent requests with no ordering between them. A non-OK
     * reply leaves that cache and its view untouched.
     */
    private void requestContactsFromServer() {
        ApiClient2.loadContactGroups(hostContext, new ResponseCallback(hostContext, false) {
            protected void handleResult(String message, ContactsGroupListRsp result) {
                if (isResultOK(result)) {
                    // The cache is written before the view is updated, so the next onCreateView
                    // shows these groups right away.
                    PreferenceUtils.getInstance(mContext).putString("lg_contacts_group_list", SerializeUtils.serialize(result.data.groupList));

                    setGroups(result.data.groupList);
                }
            }

            @Override
            protected void onSuccess(String message, BaseResponse response) {
                handleResult(message, (ContactsGroupListRsp) response);
            }
        });

        ApiClient2.loadContacts(hostContext, new ResponseCallback(hostContext, false) {
            protected void handleResult(String message, ContactsListRsp result) {
                if (isResultOK(result)) {
                    // setContacts runs first so that the serialized cache and saveContacts both
                    // receive the fragment's refreshed contactList. The phone-contact cache is
                    // then re-merged.
                    setContacts(result.data.contactList);
                    //保存列表
                    PreferenceUtils.getInstance(mContext).putString("lg_contacts_list", SerializeUtils.serialize(contactList));
                    ContactUtils.saveContacts(mContext, contactList);
                    loadCachedContacts();
                }
            }

            @Override
            protected void onSuccess(String message, BaseResponse response) {
                handleResult(message, (ContactsListRsp) response);
            }
        });
    }

    /**
     * The dialog's confirm button leads to the permission check through onPositiveButtonClick. The
     * negative handler does nothing.
     */
    private void showContactPermissionDialog() {
        ConfirmDialog dialog = new ConfirmDialog(hostContext);
        dialog.setContent(null, getString(R.string.tip_get_contact_premission), null, getString(R.string.confirm));
        dialog.setOnDialogButtonListener(this);
        dialog.show();
    };

    private void checkContactPermission() {
        // Runtime permission applies only from API 23. Below that, or when already granted, device
        // contacts are read at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, REQUEST_READ_CONTACTS);
        } else {
            fetchContacts(true);
        }
    }

    public void setTitleBarIcon(TitleBarView title) {
        // The launch icon is wrapped so it can be tinted white before being set as the title bar
        // image.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contacts_icon_launch_chat);
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(Color.WHITE));
        title.setOKImageDrawable(drawable);
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // A negative position means the adapter has no section for the letter, so the list does
        // not move.
        int groupPosition = contactAdapter.getPositionForLetter(letter);
        if (groupPosition >= 0) {
            expandableListView.setSelectedGroup(groupPosition);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any request code with RESULT_OK triggers a full server refresh, whether it came from the
        // detail screen or the group screen.
        if (resultCode == Activity.RESULT_OK) {
            requestContactsFromServer();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Items with id -1 open a new-contact detail from name and phone. Others open the existing
        // detail by contactUid and expect a result back.
        LJContactListItem item = (LJContactListItem) contactAdapter.getChild(groupPosition, childPosition);
        if (item.id == -1) {
            BaseActivity act = (BaseActivity) getActivity();
            UserInfoDetailActivity.startDetailForNewContact(act, item.contactName, null, item.contactPhone);
        } else {
            UserInfoDetailActivity.startDetailFromFragment(this, item.contactUid, REQUEST_USER_DETAIL);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_talk) {
            // Each action button carries its contact item as the view tag.
            LJContactListItem item = (LJContactListItem) v.getTag();
            if (item.id == -1) {
                SmsUtils.sendSms(hostContext, item.contactPhone);
            } else {
                recordEvent("contacts_list.goto_chat");
            }
        } else if (v.getId() == R.id.btn_call) {
            LJContactListItem item = (LJContactListItem) v.getTag();

            if (AppConfig.getUserRole() == AppConfig.UserRole.Broker) {
                recordEvent("contacts_list.phone_click.mobile_call", null, EventParamsBuilder.build("contactId", item.contactUid, "contactPhone", item.contactPhone));
                KeyboardUtils.dialPhone(hostContext, item.contactPhone);
            } else {
                // Roles other than broker may not call their own account number; the toast is
                // shown and nothing else happens.
                if (item.contactPhone.equals(AppContext.getInstance().userManager.getPhone(hostContext))) {
                    ToastHelper.makeText(hostContext, R.string.free_call_loji_phone_call_can_not_same_with_account, Toast.LENGTH_SHORT).show();
                    return;
                }
                recordEvent("contacts_list.phone_click");
                callContact(item);
            }
        } else if (v.getId() == R.id.tv_more) {
            Intent intent = new Intent(hostContext, MyContactGroupActivity.class);
            startActivityForResult(intent, REQUEST_CONTACT_GROUP);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cached contacts are loaded first. If deserialization yields null, the finally block
        // substitutes an empty list so setContacts always receives a list.
        ArrayList<LJContactListItem> contacts = null;
        try {
            String contactsJson = PreferenceUtils.getInstance(hostContext).getString("lg_contacts_list", "");
            contacts = (ArrayList<LJContactListItem>) SerializeUtils.deserialize(contactsJson);
        } finally {
            if (null == contacts) {
                contacts = new ArrayList<LJContactListItem>();
            }
        }
        // The same fallback applies to the cached groups, giving setGroups a non-null list.
        ArrayList<ContactGroup> groups = null;
        try {
            String groupsJson = PreferenceUtils.getInstance(hostContext).getString("lg_contacts_group_list", "");
            groups = (ArrayList<ContactGroup>) SerializeUtils.deserialize(groupsJson);
        } finally {
            if (null == groups) {
                groups = new ArrayList<ContactGroup>();
            }
        }
        ViewGroup contactListRoot = (ViewGroup) inflater.inflate(R.layout.fragment_contact_list, container, false);
        TitleBarView title = ((TitleBarView) contactListRoot.findViewById(R.id.common_titlebar));
        title.setTitle(getString(R.string.contacts));
        if (AppConfig.getUserRole() != AppConfig.UserRole.Broker) {
            title.setOKImageVisiable(true);
            title.setOKImageResource(R.drawable.ic_menu_points);
            title.setOnOKImageClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    recordEvent("contacts_list.create_chat_group");
                    AddContactsGroupActivity.start(hostContext, 2, "");
                }
            });
        }
        title.setBackVisiable(false);
        setTitleBarIcon(title);

        expandableListView = (ExpandableListView) contactListRoot.findViewById(R.id.expandableListView);
        View lv = contactListRoot.findViewById(R.id.listView);
        // The plain list view is hidden; only the expandable list is used.
        lv.setVisibility(View.GONE);
        contactAdapter = new ContactGroupAdapter(this, hostContext);

        initGroupHeader(inflater);
        expandableListView.setAdapter(contactAdapter);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the group click stops groups from collapsing, and expandAllGroups
                // keeps them open.
                return true; // true的话是不弹开父列表
            }
        });
        // On first launch the explanation dialog is shown and the flag is saved at once, whatever
        // the user chooses. Later launches go straight to the permission check.
        boolean hasUpdateContacts = PreferenceUtils.getInstance(hostContext).getBoolean("has_update_contacts", false);
        if (!hasUpdateContacts) {
            showContactPermissionDialog();
            PreferenceUtils.getInstance(hostContext).putBoolean("has_update_contacts", true);
        } else {
            checkContactPermission();
        }

        // The cached data appears immediately, and the server replies replace it when they arrive.
        setContacts(contacts);
        setGroups(groups);
        loadCachedContacts();
        requestContactsFromServer();

        SideBar sideBar = (SideBar) contactListRoot.findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(this);

        // Paired with the unregister in onDestroyView, so each created view registers exactly
        // once.
        EventBus.getDefault().register(this);
        return contactListRoot;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus delivers this on the main thread because of the method name. Only the
     * "readContacts" string has an effect.
     */
    public void onEventMainThread(String event) {
        if ("readContacts".equals(event)) {
            loadCachedContacts();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The lists are refreshed from the server each time the fragment becomes visible again.
        if (!hidden) {
            requestContactsFromServer();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onNegativeButtonClick() {

    }

    @Override
    public void onPositiveButtonClick() {
        checkContactPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_READ_CONTACTS) {
            // Reading proceeds only when exactly one result comes back and it is granted. Anything
            // else shows the permission tip.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchContacts(true);
            } else {
                Toast.makeText(hostContext, R.string.tip_read_contacts_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
