/*
 * Shows the contacts of one group in an expandable list with a letter side bar, and loads them
 * from the server using a group id passed in the launch intent. onCreate wires the views, then
 * requestContacts fetches the list in the background; showContacts copies the result into
 * contactItems, hands it to the adapter and expands the groups. Two negative ids change the empty
 * state: -2 shows a tip with an action button, and -3 also loads phone contacts cached in
 * preferences. Tapping a row opens a user profile, and any screen that returns RESULT_OK reloads
 * the list; the talk and call buttons are handled in onClick.
 */
package com.dradetor.uilib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dradetor.framework.AppContext;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.ContactsListRsp;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.bean.RemainMinBean;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.LoadingCallback;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.sms.SmsUtils;
import com.dradetor.framework.analytics.EventParamsBuilder;
import com.dradetor.framework.utils.AppConfig;
import com.dradetor.framework.utils.CallTracker;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.PreferenceUtils;
import com.dradetor.framework.utils.SerializeUtils;
import com.dradetor.framework.view.SideBar;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.R;
import com.dradetor.uilib.adapter.ContactGroupAdapter;
import com.dradetor.uilib.huanxin.activity.UserInfoDetailActivity;
import com.dradetor.uilib.huanxin.activity.XLoginActivity;

import java.util.ArrayList;

public class ContactGroupDetailActivity extends BaseActivity implements
		ExpandableListView.OnChildClickListener, SideBar.OnTouchingLetterChangedListener {

	/**
	 * Special group id that shows the "no trade friend" empty tip and an action button instead of
	 * a plain empty list.
	 */
	private static final long TYPE_NO_TRADE_FRIEND = -2;
	/**
	 * Special group id that also pulls cached phone contacts from preferences into the adapter.
	 */
	private static final long TYPE_NO_CONTACTS = -3;

	private static final String GROUP_ID_EXTRA = "group_id";
	private static final String NAME_EXTRA = "name";
	/**
	 * Request code passed when opening a profile; onActivityResult does not check it and reloads
	 * on any RESULT_OK.
	 */
	private static final int REQUEST_CODE_USER_INFO = 101;

	private ContactGroupAdapter adapter;
	private ExpandableListView contactListView;
	/**
	 * Raw list shared with the adapter; showContacts refills it in place rather than replacing it,
	 * so the adapter keeps holding the same object.
	 */
	private ArrayList contactItems = new ArrayList();
	private View noDataView;
	private boolean emptyTipEnabled;
	private long groupId;
	/**
	 * Set once loadCachedContacts has run, whether or not the cache held anything.
	 */
	private boolean localDataLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceStater) {
		super.onCreate(savedInstanceStater);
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

		contactListView = (ExpandableListView) findViewById(R.id.expandableListView);
		adapter = new ContactGroupAdapter(this, context);
		contactListView.setAdapter(adapter);
		contactListView.setOnChildClickListener(this);
		// Returning true consumes group clicks, so groups opened by expandAllGroups cannot be
		// collapsed by tapping them.
		contactListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView expandableListView,
					View view, int i, long l) {
				return true;
			}
		});
		noDataView = findViewById(R.id.layout_no_data);

		((SideBar) findViewById(R.id.sideBar))
				.setOnTouchingLetterChangedListener(this);
		// A missing extra yields 0, which is requested like any other group id.
		groupId = getIntent().getLongExtra(GROUP_ID_EXTRA, 0);
		// The request is issued before the empty-state setup below, and its result arrives later
		// through the callback.
		requestContacts();

		if (groupId == TYPE_NO_TRADE_FRIEND) {
			contactListView.setEmptyView(noDataView);
			((TextView) noDataView.findViewById(R.id.tv_no_data_tip))
					.setText(R.string.tip_no_trade_friend);

			Button goDoBusiness = (Button) noDataView.findViewById(R.id.btn_go);
			goDoBusiness.setVisibility(View.VISIBLE);
			// The button label follows the package name, while the click handler below follows the
			// user role, so the two are chosen independently.
			if (getPackageName().contains("cargo")) {
				goDoBusiness.setText(R.string.go_send_goods);
			} else {
				goDoBusiness.setText(R.string.go_find_goods);
			}
			goDoBusiness.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppConfig.getUserRole() == AppConfig.UserRole.Cargo) {
						// setPackage limits this implicit action to this app's own components.
						Intent it = new Intent("com.dradetor.ower.ADD_CARGO");
						it.setPackage(getPackageName());
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(it);
					} else {
						AppContext.getInstance().startLogin(
								(Activity) context, 2);
					}
				}
			});
		} else if (TYPE_NO_CONTACTS == groupId) {
			((TextView) noDataView.findViewById(R.id.tv_no_data_tip))
					.setText(R.string.no_contacts);
			loadCachedContacts();
		}
	}

	/**
	 * Launches this screen; groupId may be one of the special negative ids above, and name becomes
	 * the title.
	 */
	public static void start(Context context, long groupId, String name) {
		Intent it = new Intent(context, ContactGroupDetailActivity.class);
		it.putExtra(GROUP_ID_EXTRA, groupId);
		it.putExtra(NAME_EXTRA, name);
		context.startActivity(it);
	}

	private void callContact(final LJContactListItem ljContactListItem) {
		if (ljContactListItem != null) {
			// Asks the server for this contact's remaining call allowance before calling; a null
			// item does nothing.
			ApiClient2.getRemainMin(context, ljContactListItem.contactUid,
					new ResponseCallback(context, true) {
						protected void onRemainMinSuccess(String tag,
								RemainMinBean rsp) {
							super.onSuccess(tag, rsp);
							String event_params = EventParamsBuilder.build(
									"contactId",
									ljContactListItem.contactUid,
									"contactPhone",
									ljContactListItem.contactPhone);
							// Passes the returned remain and kpq values, the phone number, two
							// event keys and the contact id and phone as event params to
							// CallTracker.
							CallTracker
									.trackCall(
											mContext,
											rsp.data.remain,
											ljContactListItem.contactPhone,
											rsp.data.kpq,
											"contacts_list.goto_contacts_group_detail.phone_click.mobile_call",
											"contacts_list.goto_contacts_group_detail.phone_click.free_call",
											event_params);
						}

						@Override
						public void onFailure(String tag) {
							super.onFailure(tag);
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						protected void onSuccess(String tag, BaseResponse rsp) {
							// The generic callback delivers a BaseResponse, and the cast assumes
							// getRemainMin always answers with a RemainMinBean.
							onRemainMinSuccess(tag, (RemainMinBean) rsp);
						}
					});
		}
	}

	private void showContacts(ArrayList<LJContactListItem> contacts) {
		// Clearing and refilling keeps the list object the adapter already holds; the new groups
		// are then expanded.
		contactItems.clear();
		contactItems.addAll(contacts);
		adapter.setContacts(contactItems);
		adapter.notifyDataSetChanged();
		expandAllGroups();
	}

	private void loadCachedContacts() {
		// The cache is a serialized string stored under a fixed preference key; a missing entry
		// reads as an empty string, and the result is type-checked before use.
		Object obj = SerializeUtils.deserialize(PreferenceUtils.getInstance(
				context).getString("phone_contacts_list_without_lj_contacts", ""));
		if (obj != null && obj instanceof ArrayList) {
			final ArrayList contacts = (ArrayList) obj;
			// Cached phone contacts go to the adapter separately from the server items kept in
			// contactItems.
			if (!contacts.isEmpty()) {
				adapter.setCachedContacts(contacts);
				adapter.notifyDataSetChanged();
			} else if (emptyTipEnabled && contactItems.isEmpty()) {
				showNoDataView();
			}
		}
		localDataLoaded = true;
	}

	private void showNoDataView() {
		noDataView.setVisibility(View.VISIBLE);
		contactListView.setVisibility(View.GONE);
	}

	private void requestContacts() {
		// LoadingCallback is given the list view, and onRetry sends the same request again for the
		// current groupId.
		ApiClient2.getContacts(context, groupId, new LoadingCallback(context,false,contactListView) {

			@Override
			protected void onRetry() {
				requestContacts();
			}

			protected void onContactsSuccess(final String tag,
					final ContactsListRsp rsp) {
				// A response that fails isResultOK leaves the current list untouched.
				if (isResultOK(rsp)) {
					showContacts(rsp.data.contactList);
				}
			}

			@Override
			public void onFailure(String tag) {
				super.onFailure(tag);
			}

			@Override
			protected void onSuccess(String tag, BaseResponse rsp) {
				onContactsSuccess(tag, (ContactsListRsp) rsp);
			}
		});
	}

	private void expandAllGroups() {
		// Expands group indices 0 through contactItems.size() - 1, one for each stored item.
		for (int i = 0; i < contactItems.size(); i++) {
			contactListView.expandGroup(i);
		}
	}

	@Override
	public void scrollToLetter(String letter) {
		// A negative position means no entry exists for the letter, so the list stays where it is.
		int pos = adapter.getPositionForLetter(letter);

		if (pos >= 0) {
			contactListView.setSelectedGroup(pos);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any screen that returns RESULT_OK triggers a full
		// reload from the server.
		if (resultCode == RESULT_OK) {
			requestContacts();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView expandableListView,
			View view, int i, int i2, long l) {
		// The child at (group i, child i2) is cast to LJContactListItem, and its uid opens the
		// profile for a result.
		UserInfoDetailActivity.launchByUid(this,
				((LJContactListItem) adapter.getChild(i, i2)).contactUid,
				REQUEST_CODE_USER_INFO);
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_talk) {
			LJContactListItem item = (LJContactListItem) v.getTag();
			// An item id of -1 sends an SMS to the phone number instead of opening a chat.
			if (item.id == -1) {
				SmsUtils.sendSms(context, item.contactPhone);
				return;
			}
			XLoginActivity.startChatWithAccount(context, item.contactName,
					item.contactUid, item.contactPhone);
		} else if (v.getId() == R.id.btn_call) {
			final LJContactListItem item = (LJContactListItem) v.getTag();
			// In packages whose name contains "cargo" the number is dialed directly; in others
			// callContact queries the server first.
			if (getPackageName().contains("cargo")) {
				KeyboardUtils.callPhone(context, item.contactPhone);
			} else {
				callContact(item);
			}
		}
	}

}
