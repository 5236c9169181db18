/*
 * Shows the user's contacts as an expandable list with a sideways row of contact groups in its
 * header and a letter index bar beside it. onCreateView first shows the contact and group lists
 * saved in preferences, then syncContacts asks the server for fresh ones, saves them back under
 * the same keys and refreshes both adapters. Phone-book contacts come from a separate preference
 * string that loadCachedContacts applies; it runs again whenever a "readContacts" string arrives
 * on the EventBus, which the fragment listens to between onCreateView and onDestroyView. Call and
 * chat buttons branch on the user role: brokers dial the phone directly, other users go through a
 * remaining-minutes check.
 */
package com.dradetor.uilib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.MyContactGroupActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.ContactGroup;
import com.dradetor.framework.bean.ContactsGroupListRsp;
import com.dradetor.framework.bean.ContactsListRsp;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.bean.RemainMinBean;
import com.dradetor.framework.analytics.EventParamsBuilder;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.task.ReadContactsTask;
import com.dradetor.framework.sms.SmsUtils;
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
import com.dradetor.uilib.R;
import com.dradetor.uilib.adapter.ContactGroupAdapter;
import com.dradetor.uilib.huanxin.activity.AddChatGroupActivity;
import com.dradetor.uilib.huanxin.activity.UserInfoDetailActivity;
import com.dradetor.uilib.huanxin.activity.XLoginActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LJContactListActivityFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, SideBar.OnTouchingLetterChangedListener, ConfirmDialog.OnDialogButtonListener {
	private static final long LOCAL_CONTACT_ID = -3;
	private static final long OTHER_CONTACT_ID = -2;
	private static final int REQUEST_MY_CONTACT_GROUP = 104;
	/**
	 * Same value as the literal 10 passed to requestPermissions and checked in
	 * onRequestPermissionsResult, so the three must stay equal.
	 */
	private static final int REQUEST_READ_CONTACTS = 10;
	private static final int REQUEST_USER_INFO = 102;
	/**
	 * The framework adapter that drives the expandable list; it differs from groupAdapter, a uilib
	 * class with the same simple name that drives the header row.
	 */
	public com.dradetor.framework.adapter.ContactGroupAdapter adapter;
	private ExpandableListView contactListView;
	private ArrayList<ContactGroup> contactGroups = new ArrayList();
	private ContactGroupAdapter groupAdapter;
	private RecyclerView groupRecyclerView;
	/**
	 * Keeps its identity: setContacts refills it in place, the adapter is handed this same list,
	 * and syncContacts serializes it.
	 */
	public ArrayList<LJContactListItem> contactItems = new ArrayList();

	/**
	 * Brokers get a direct phone call logged with item.uid. Other users first fetch their
	 * remaining minutes for item.contactUid, and the call dialog opens only from the response.
	 */
	private void dialContact(final LJContactListItem item) {
		if (item == null) {
			return;
		}
		if (AppConfig.getUserRole() == AppConfig.UserRole.Broker) {
			String event = "contacts_list.phone_click.mobile_call";
			String params = EventParamsBuilder.build("contactId", Long.valueOf(item.uid), "contactPhone", item.contactPhone);
			recordEvent(event, null, params);
			KeyboardUtils.callPhone(hostContext, item.contactPhone);
			return;
		}
		ApiClient2.getRemainMinutes(hostContext, item.contactUid, new ResponseCallback(hostContext, true) {
			protected void onRemainMinLoaded(String tag, RemainMinBean bean) {
				super.onSuccess(tag, bean);
				// A remain of 0 or more opens the call dialog with that count and kpq; a negative
				// remain shows the remaining-minutes toast.
				if (bean.data.remain >= 0) {
					String params = EventParamsBuilder.build("contactId", Long.valueOf(item.contactUid), "contactPhone", item.contactPhone);
					CallTracker.showCallDialog(mContext, bean.data.remain, item.contactPhone, bean.data.kpq,
							"contacts_list.phone_click.mobile_call", "contacts_list.phone_click.free_call", params);
					return;
				}
				ToastHelper.makeText(mContext, R.string.free_call_loji_phone_call_remain_min_zero, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			protected void onSuccess(String tag, BaseResponse ret) {
				// The response is cast to RemainMinBean, so this callback fits only
				// getRemainMinutes.
				onRemainMinLoaded(tag, (RemainMinBean) ret);
			}
		});
	}

	

	/**
	 * Expands every adapter group, one per contact, phone-book contacts included.
	 */
	private void expandAllGroups() {
		for (int i = 0; i < this.adapter.getGroupCount(); i++)
			this.contactListView.expandGroup(i);
	}

	public static LJContactListActivityFragment newInstance() {
		return new LJContactListActivityFragment();
	}

	/**
	 * Groups are expanded again after each refill because onGroupClick consumes every group click,
	 * so the user has no other way to open them.
	 */
	private void setContacts(ArrayList<LJContactListItem> list) {
		this.contactItems.clear();
		this.contactItems.addAll(list);
		this.adapter.setContacts(this.contactItems);
		this.adapter.notifyDataSetChanged();
		expandAllGroups();
	}

	/**
	 * A null list keeps the previous groups, but the adapter is still notified.
	 */
	private void setContactGroups(ArrayList<ContactGroup> list) {
		if (list != null) {
			this.contactGroups.clear();
			this.contactGroups.addAll(list);
		}
		this.groupAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs in onCreateView after contactListView is found and before setAdapter, because older
	 * Android releases reject a ListView header added after the adapter. Clicks on tv_more in the
	 * header end up in onClick.
	 */
	private void setupGroupHeader(LayoutInflater inflater) {
		ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.header_contact_list_top,
				null);
		this.groupRecyclerView = ((RecyclerView) parent.findViewById(R.id.list_group));
		// Horizontal, so groups scroll sideways in the header.
		this.groupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		this.groupAdapter = new ContactGroupAdapter(this.contactGroups);
		this.groupRecyclerView.setAdapter(this.groupAdapter);
		setClickListeners(parent, R.id.tv_more);
		this.contactListView.addHeaderView(parent);
	}

	/**
	 * An empty string, a null result or a non-list object leaves the adapter's phone contacts as
	 * they were.
	 */
	private void loadCachedContacts() {
		String contactString = PreferenceUtils.getInstance(this.hostContext).getString("phone_contacts_list_without_lj_contacts", "");
		Object serial = SerializeUtils.deserialize(contactString);
		if ((serial != null) && ((serial instanceof ArrayList))) {
			this.adapter.setPhoneContacts((ArrayList) serial);
			this.adapter.notifyDataSetChanged();
		}
	}

	private void refreshContacts(boolean showprogress) {
		ReadContactsTask task = new ReadContactsTask(this.hostContext, showprogress);
		// showprogress is passed straight to the task; reading happens off the main thread.
		task.execute(new Void[0]);
	}

	/**
	 * On Android 6.0 and later without the grant, the system asks the user and the answer comes
	 * back in onRequestPermissionsResult; before 6.0, or once granted, the phone book is read at
	 * once.
	 */
	private void requestContactPermission() {
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				&& (getActivity().checkSelfPermission("android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED)) {
			requestPermissions(new String[]{"android.permission.READ_CONTACTS"}, 10);
			return;
		}
		refreshContacts(true);
	}

	/**
	 * Only the confirm text is set. Confirming leads to requestContactPermission through
	 * onPositiveButtonClick, and onNegativeButtonClick does nothing.
	 */
	private void showPermissionDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this.hostContext);
		String tip = getString(R.string.tip_get_contact_premission);
		dialog.setContent(null, tip, null,
				getString(R.string.confirm));
		dialog.setOnDialogButtonListener(this);
		dialog.show();
	}

	private void syncContacts() {

		// The group and contact requests run independently and may finish in either order. Each
		// one changes the screen only when isResultOK passes.
		ApiClient2.getContactsGroupList(this.hostContext, new ResponseCallback(this.hostContext, false) {
			protected void onContactGroupsLoaded(String tag, ContactsGroupListRsp rsp) {
				if (!isResultOK(rsp))
					return;

				// Saved under the key onCreateView reads on the next start.
				PreferenceUtils.getInstance(this.mContext).putString("lg_contacts_group_list", SerializeUtils.serialize(rsp.data.groupList));

				LJContactListActivityFragment.this.setContactGroups(rsp.data.groupList);
			}

			@Override
			protected void onSuccess(String tag, BaseResponse ret) {
				onContactGroupsLoaded(tag, (ContactsGroupListRsp) ret);
			}
		});

		ApiClient2.getContactsList(this.hostContext, new ResponseCallback(
				this.hostContext, false) {
			protected void onContactsLoaded(String tag, ContactsListRsp data) {
				if (isResultOK(data)) {
					// setContacts runs before serializing, so the saved string is the refreshed
					// contactItems.
					LJContactListActivityFragment.this.setContacts(data.data.contactList);
					PreferenceUtils.getInstance(mContext).putString("lg_contacts_list", SerializeUtils.serialize(LJContactListActivityFragment.this.contactItems));

					ContactUtils.saveContacts(mContext, LJContactListActivityFragment.this.contactItems);
					// Reapplies the saved phone-book list to the adapter after the server list is
					// in place.
					LJContactListActivityFragment.this.loadCachedContacts();
				}
			}
			@Override
			protected void onSuccess(String tag, BaseResponse result) {
				onContactsLoaded(tag, (ContactsListRsp) result);
			}
		});
	}

	/**
	 * Called after onCreateView sets ic_menu_points, so this tinted icon replaces it. As an ARGB
	 * int, -1 is opaque white.
	 */
	public void setupTitleBar(TitleBarView titleBar) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contacts_icon_launch_chat);
		Drawable wrapDrawable = DrawableCompat.wrap(new BitmapDrawable(getResources(), bitmap));
		DrawableCompat.setTintList(wrapDrawable, ColorStateList.valueOf(-1));
		titleBar.setOKImageDrawable(wrapDrawable);
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		// A negative position means no group for that letter, and the selection is left alone.
		int pos = this.adapter.getPositionForLetter(letter);
		if (pos >= 0)
			this.contactListView.setSelectedGroup(pos);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any successful child screen, whatever its request code, triggers a full resync.
		if (resultCode == Activity.RESULT_OK)
			syncContacts();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		LJContactListItem item = (LJContactListItem) this.adapter.getChild(
				groupPosition, childPosition);
		// An id of -1 marks an entry opened by name and phone alone. Other entries open by
		// contactUid with REQUEST_USER_INFO, so an OK result resyncs.
		if (item.id == -1) {
			UserInfoDetailActivity.launchUnregistered((BaseActivity) getActivity(), item.contactName, null, item.contactPhone);
		} else {
			UserInfoDetailActivity.launchDetailFromFragment(this, item.contactUid, REQUEST_USER_INFO);
		}
		// Returning true consumes the click.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_talk) {
			// The button's tag carries the row's contact item; an id of -1 gets an SMS instead of
			// an in-app chat.
			LJContactListItem item = (LJContactListItem) v.getTag();
			if (item.id == -1) {
				SmsUtils.sendSms(hostContext, item.contactPhone);
			} else {
				recordEvent("contacts_list.goto_chat");
				XLoginActivity.startChatWithAccount(hostContext, item.contactName, item.contactUid, item.contactPhone);
			}

		} else if (v.getId() == R.id.btn_call) {
			final LJContactListItem item = (LJContactListItem) v.getTag();
			if (AppConfig.getUserRole() == AppConfig.UserRole.Broker) {
				String event = "contacts_list.phone_click.mobile_call";
				String params = EventParamsBuilder.build("contactId", Long.valueOf(item.contactUid), "contactPhone", item.contactPhone);
				recordEvent(event, null, params);
				KeyboardUtils.callPhone(hostContext, item.contactPhone);
		} else {
				// Non-brokers cannot call their own account number; the toast replaces the call.
				if (item.contactPhone.equals(AppContext.getInstance().accountManager
						.getPhone(this.hostContext))) {
					ToastHelper.makeText(hostContext,
							R.string.free_call_loji_phone_call_can_not_same_with_account,
							Toast.LENGTH_SHORT).show();
				} else {
					recordEvent("contacts_list.phone_click");
					dialContact(item);
				}
			}
		} else if (v.getId() == R.id.tv_more) {
			Intent intent = new Intent(this.hostContext, MyContactGroupActivity.class);
			// A RESULT_OK from the group screen triggers syncContacts through onActivityResult.
			startActivityForResult(intent, REQUEST_MY_CONTACT_GROUP);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Fall back to empty lists when nothing is cached
		ArrayList cached_contacts = null;
		// The finally block only turns a null result into an empty list; an exception from
		// deserialize or a failed cast still propagates.
		try{
			cached_contacts = (ArrayList) SerializeUtils.deserialize(
					PreferenceUtils.getInstance(this.hostContext).getString("lg_contacts_list", ""));
		}finally{
			if (cached_contacts == null) {
				cached_contacts = new ArrayList();
			}
		}

		ArrayList cached_groups = null;
		try{
			cached_groups = (ArrayList) SerializeUtils.deserialize(
					PreferenceUtils.getInstance(this.hostContext).getString("lg_contacts_group_list", ""));
		}finally{
			if (cached_groups == null)
				cached_groups = new ArrayList();
		}

		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_contact_list, container, false);

		TitleBarView titleBar = (TitleBarView) layout.findViewById(R.id.common_titlebar);
		titleBar.setTitle(getString(R.string.contacts));
		// Only non-brokers get the title-bar action that starts chat-group creation.
		if (AppConfig.getUserRole() != AppConfig.UserRole.Broker) {

			titleBar.setOKImageVisiable(true);
			titleBar.setOKImageResource(R.drawable.ic_menu_points);
			titleBar.setOnOKImageClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					recordEvent("contacts_list.create_chat_group");
					AddChatGroupActivity.launchAddMembers(hostContext, 2, "");
				}
			});
		}
		titleBar.setBackVisiable(false);
		setupTitleBar(titleBar);

		this.contactListView = ((ExpandableListView) layout.findViewById(R.id.expandableListView));
		View searchResultList = layout.findViewById(R.id.listView);
		// The search-result list starts hidden; only the expandable list is shown.
		searchResultList.setVisibility(View.GONE);
		this.adapter = new com.dradetor.framework.adapter.ContactGroupAdapter(this, this.hostContext);
		setupGroupHeader(inflater);
		this.contactListView.setAdapter(this.adapter);
		this.contactListView.setOnChildClickListener(this);
		this.contactListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Consuming every group click keeps the groups expanded, since setContacts opens
				// them all.
				return true;
			}
		});
		// On first run the user sees the explanation dialog before any system prompt. The flag is
		// then set, so later creations go straight to requestContactPermission.
		if (!PreferenceUtils.getInstance(this.hostContext).getBoolean("has_update_contacts", false)) {
			showPermissionDialog();
			PreferenceUtils.getInstance(this.hostContext).put("has_update_contacts", Boolean.valueOf(true));
		} else {
			requestContactPermission();
		}
		// Cached data fills the screen at once; syncContacts then replaces it when the server
		// responds.
		setContacts(cached_contacts);
		setContactGroups(cached_groups);
		loadCachedContacts();
		syncContacts();
		SideBar indexBar = (SideBar) layout.findViewById(R.id.sideBar);
		indexBar.setOnTouchingLetterChangedListener(this);
		// Paired with unregister in onDestroyView so a destroyed view gets no events.
		EventBus.getDefault().register(this);
		return layout;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * EventBus calls this on the main thread for every posted String. Only "readContacts" reloads
	 * the phone-book list.
	 */
	public void onEventMainThread(String action) {
		if ("readContacts".equals(action))
			loadCachedContacts();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each time the fragment becomes visible again, both lists are reloaded from the server.
		if (!hidden)
			syncContacts();
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onNegativeButtonClick() {
	}

	@Override
	public void onPositiveButtonClick() {
		requestContactPermission();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == 10) {
			// An empty result array, as on a cancelled request, counts as denied.
			if ((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				refreshContacts(true);
			} else {
				Toast.makeText(this.hostContext, R.string.tip_read_contacts_permission, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
