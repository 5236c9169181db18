package com.dradetor.framework.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.utils.ContactUtils;
import com.dradetor.framework.utils.SerializeUtils;
import com.dradetor.framework.utils.PreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the phone book in the background and keeps the contacts who are not yet app contacts
 * (ContactUtils), each with id -1 (not registered: the list offers an SMS invitation) and the
 * phone book's sort key as its pinyin. When done it posts "readContacts" on the EventBus, which
 * makes the contact list reload them. With showProgress a "please wait" dialog shows meanwhile.
 */
public class ReadContactsTask extends AsyncTask<Void, Void, Void> {

    /** The EventBus message that the phone contacts were read */
    public static final String EVENT_READ_CONTACTS = "readContacts";

    private final Context context;
    private final boolean showProgress;
    private ProgressDialog progressDialog;

    /**
     * context must stay usable until the task ends: it shows the dialog and reaches the content
     * resolver and the preferences.
     */
    public ReadContactsTask(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            // Indeterminate and not cancelable, so it stays up until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(context, null, context.getString(R.string.hold_on), true, false);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Void doInBackground(Void... params) {
        List<LJContactListItem> phoneContacts = new ArrayList<LJContactListItem>();
        // Numbers already kept, after normalize. Rows come in sort-key order, so the first row
        // with a number wins.
        Set<String> seen = new HashSet<String>();
        Cursor cursor = null;
        try {
            // One row per phone number, so a contact with two numbers gives two items. Rows are
            // ordered by the primary sort key, so the kept list is already in list order.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY},
                    null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
            while (cursor != null && cursor.moveToNext()) {
                String phone = normalize(cursor.getString(1));
                // Skips rows without a number and rows repeating a number already kept.
                if (TextUtils.isEmpty(phone) || !seen.add(phone)) {
                    continue;
                }
                LJContactListItem item = new LJContactListItem();
                item.id = -1;
                item.contactName = cursor.getString(0);
                item.contactPhone = phone;
                String sortKey = cursor.getString(2);
                // Falls back to the display name when the phone book has no sort key.
                item.namePinyin = TextUtils.isEmpty(sortKey) ? item.contactName : sortKey;
                item.source = LJContactListItem.Source.PHONE.getValue();
                phoneContacts.add(item);
            }
        } catch (Exception e) {
            // Without the contacts permission the phone book can't be read; nothing is kept.
            e.printStackTrace();
            // Returns before saving, so the list kept earlier stays. onPostExecute still runs and
            // posts the event.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The app contacts cached under "lg_contacts_list". Anything that is not a List counts as
        // none, and then every phone contact is kept.
        Object appContacts = SerializeUtils.deserialize(PreferenceUtils.getInstance(context).getString("lg_contacts_list", ""));
        ContactUtils.savePhoneContacts(context, phoneContacts,
                appContacts instanceof List ? (List<LJContactListItem>) appContacts : null);
        return null;
    }

    /**
     * The number without spaces and dashes, and without a leading +86.
     */
    private static String normalize(String phone) {
        if (phone == null) {
            return null;
        }
        // "+86 138-1234-5678" gives "13812345678".
        String digits = phone.replace(" ", "").replace("-", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        }
        return digits;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (progressDialog != null) {
            // A failing dismiss is only logged, so the event below is still posted.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posted whether or not the read succeeded.
        EventBus.getDefault().post(EVENT_READ_CONTACTS);
    }
}
