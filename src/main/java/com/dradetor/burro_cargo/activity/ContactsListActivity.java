/*
 * Loads the device's phone entries, lets the user tick some of them, and posts the ticked numbers
 * to the share-to-friends endpoint as a protobuf ShareToFriendsReq. The contacts list and the
 * checkedItems map are both handed to ContactsAdapter; onItemClick flips one position in the map
 * and redraws the list. On confirm the map is read by position against the contacts list, so the
 * two must stay in the same order. The request's user type comes from the "is_driver" extra, which
 * defaults to owner.
 */
package com.dradetor.burro_cargo.activity;

import android.content.ContentUris;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.adapter.ContactsAdapter;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.protobuf.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 从手机通讯录中勾选联系人推荐布罗（货主或司机，取决于 "is_driver"）；推荐成功后由
 * RecommendRequestCallback 关闭。
 */
public class ContactsListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /** Each entry: name, phone, contact uri (what ContactsAdapter shows). */
    private final List<String[]> contacts = new ArrayList<String[]>();
    /**
     * Keyed by list position; a position never tapped reads as false, so only ticked rows need an
     * entry.
     */
    private final SparseBooleanArray checkedItems = new SparseBooleanArray();
    private ContactsAdapter adapter;
    private boolean isDriver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);

        isDriver = getIntent().getBooleanExtra("is_driver", false);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        // Contacts are loaded before the adapter is built, so the first draw already shows the
        // whole list.
        loadContacts();
        adapter = new ContactsAdapter(this, contacts);
        adapter.setCheckedItems(checkedItems);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void loadContacts() {
        Cursor cursor = null;
        try {
            // The projection order fixes the column indexes used below: 0 is the name, 1 is the
            // number and 2 is the contact id.
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID },
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                // Entries without a number are skipped, so every stored entry has a phone at index
                // 1.
                if (number == null) {
                    continue;
                }
                String contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                        cursor.getLong(2)).toString();
                // Spaces and dashes are removed from the number, for example "12 34-56" becomes
                // "123456"; other characters such as "+" are kept.
                contacts.add(new String[] { cursor.getString(0), number.replace(" ", "").replace("-", ""),
                        contactUri });
            }
        } catch (Exception e) {
            // If a failure happens partway, the contacts read so far are kept and the screen still
            // opens with them.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the position: get returns false for a missing key, so the first tap stores true
        // and the second stores false.
        checkedItems.put(position, !checkedItems.get(position));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_confirm:
                Common.ShareToFriendsReq.Builder builder = Common.ShareToFriendsReq.newBuilder();
                builder.setUserType(isDriver ? Common.UserType.Driver : Common.UserType.Owner);
                // Walks every contact by index and adds the stripped number of each one that is
                // ticked.
                for (int i = 0; i < contacts.size(); i++) {
                    if (checkedItems.get(i)) {
                        builder.addShareToFriendPhones(contacts.get(i)[1]);
                    }
                }
                // Nothing is sent until at least one contact is checked.
                if (builder.getShareToFriendPhonesCount() > 0) {
                    HttpHelper.postProtobuf(activity, ApiPaths.buildUrl(ApiPaths.SHARE_TO_FRIENDS),
                            builder.build().toByteArray(), new RecommendRequestCallback(this, activity));
                }
                break;
            default:
                break;
        }
    }
}
