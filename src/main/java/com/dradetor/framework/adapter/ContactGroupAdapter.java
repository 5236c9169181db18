package com.dradetor.framework.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.LJContactListItem;
import com.dradetor.framework.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact list in the order of the first letter of each name's pinyin ("A" to "Z", then "#"
 * for the rest): the user's app contacts, then the phone-book contacts who are not yet app contacts
 * (id -1). Each contact is a group of its own, as the callers expand one group per contact: the
 * group view is the letter header where the letter changes (an empty view elsewhere) and its one
 * child is the contact's row. In the pick mode a tap checks or unchecks a contact; otherwise every row has a chat
 * button (an SMS invitation for a phone-book contact) and a call button, both tagged with their
 * contact and reported to the listener. When picking people to add to a chat group, the group's
 * members are shown checked and can't be unchecked.
 */
public class ContactGroupAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final boolean pickMode;
    private final View.OnClickListener listener;
    /**
     * These lists are parallel: letters.get(i) is the initial of rows.get(i), and regroup rebuilds
     * both together, so they always have the same size.
     */
    private List<LJContactListItem> contacts = new ArrayList<LJContactListItem>();
    private List<LJContactListItem> phoneContacts = new ArrayList<LJContactListItem>();
    private final List<String> letters = new ArrayList<String>();
    private final List<LJContactListItem> rows = new ArrayList<LJContactListItem>();
    /**
     * The checked contacts are held in the order they were checked and matched with equals. After
     * a regroup, only the ones still in rows are kept.
     */
    private final List<LJContactListItem> selected = new ArrayList<LJContactListItem>();
    private final List<String> groupMembers;

    /**
     * The pick mode: rows are checked and unchecked, see getSelectedMembers.
     */
    public ContactGroupAdapter(Context context, boolean pickMode) {
        // With no group members, no contact is locked as checked.
        this(context, null, pickMode);
    }

    /**
     * The pick mode for adding people to a chat group.
     *
     * @param groupMembers the group members' chat accounts (a user id followed by a suffix)
     */
    public ContactGroupAdapter(Context context, List<String> groupMembers, boolean pickMode) {
        this.context = context;
        this.pickMode = pickMode;
        // No listener is kept here. Unless pickMode is true, the added buttons get a null
        // listener.
        this.listener = null;
        this.groupMembers = groupMembers != null ? groupMembers : new ArrayList<String>();
    }

    /**
     * Rows with chat and call buttons reporting to listener.
     */
    public ContactGroupAdapter(View.OnClickListener listener, Context context) {
        this.context = context;
        this.pickMode = false;
        this.listener = listener;
        this.groupMembers = new ArrayList<String>();
    }

    public void setContacts(List<LJContactListItem> contacts) {
        this.contacts = contacts != null ? contacts : new ArrayList<LJContactListItem>();
        // Both setters rebuild the whole list from both sources but do not notify; the caller
        // calls notifyDataSetChanged.
        regroup();
    }

    public void setData(List<LJContactListItem> contacts) {
        setContacts(contacts);
    }

    public void setPhoneContacts(List<LJContactListItem> phoneContacts) {
        this.phoneContacts = phoneContacts != null ? phoneContacts : new ArrayList<LJContactListItem>();
        regroup();
    }

    /**
     * The uids of the checked contacts, in the order they were checked.
     */
    public ArrayList<Long> getSelectedMembers() {
        ArrayList<Long> uids = new ArrayList<Long>();
        for (LJContactListItem contact : selected) {
            uids.add(contact.contactUid);
        }
        return uids;
    }

    /**
     * The first group (contact) of the letter, or -1 when no name starts with it.
     */
    public int getPositionForLetter(String letter) {
        // Every contact adds its initial, so indexOf gives the first contact with that letter. App
        // contacts come first: with app initials [B, C] and a phone initial [A], "A" gives 2.
        return letters.indexOf(letter);
    }

    /**
     * Whether the contact is already in the chat group: a member account is the contact's uid
     * followed by letters.
     */
    private boolean isGroupMember(LJContactListItem contact) {
        String uid = String.valueOf(contact.contactUid);
        for (String account : groupMembers) {
            if (account != null && account.startsWith(uid)
                    && (account.length() == uid.length() || !Character.isDigit(account.charAt(uid.length())))) {
                return true;
            }
        }
        return false;
    }

    private static String letterOf(LJContactListItem contact) {
        // The pinyin is preferred, and the name is used when the pinyin is empty. Anything whose
        // uppercased first character is not A–Z goes to "#": an empty name, a digit, or a Chinese
        // character, for example. "zhang" gives "Z".
        String name = !TextUtils.isEmpty(contact.namePinyin) ? contact.namePinyin : contact.contactName;
        if (!TextUtils.isEmpty(name)) {
            char first = Character.toUpperCase(name.charAt(0));
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        return "#";
    }

    private void regroup() {
        letters.clear();
        rows.clear();
        addInLetterOrder(contacts);
        addInLetterOrder(phoneContacts);
        // Drops checked contacts that are no longer listed, so getSelectedMembers reports only
        // contacts that are shown.
        selected.retainAll(rows);
    }

    /** Appends the contacts to the rows, "A" to "Z" then "#", each letter's in their given order. */
    private void addInLetterOrder(List<LJContactListItem> list) {
        // The last pass, with c = 'Z' + 1, collects "#". The list is scanned 27 times, which keeps
        // each letter's contacts in their given order. Each contact matches one letter, so it is
        // added once per source list.
        for (char c = 'A'; c <= 'Z' + 1; c++) {
            String letter = c > 'Z' ? "#" : String.valueOf(c);
            for (LJContactListItem contact : list) {
                if (letter.equals(letterOf(contact))) {
                    letters.add(letter);
                    rows.add(contact);
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        return rows.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group holds exactly one child, the contact's row, and getChild returns it.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return letters.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return rows.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Group positions shift on every regroup, so they are not stable ids.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (groupPosition > 0 && letters.get(groupPosition).equals(letters.get(groupPosition - 1))) {
            // Same letter as the contact above: no header.
            return convertView != null && !(convertView instanceof TextView) ? convertView : new View(context);
        }
        TextView header = convertView instanceof TextView ? (TextView) convertView : null;
        if (header == null) {
            header = new TextView(context);
            // At density 2.0, 6 dp is 12 px, which makes the left padding 24 px and the other
            // sides 12 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    context.getResources().getDisplayMetrics());
            header.setPadding(padding * 2, padding, padding, padding);
            header.setTextColor(Color.GRAY);
            header.setBackgroundColor(Color.parseColor("#f0f0f0"));
        }
        header.setText(letters.get(groupPosition));
        return header;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contacts_item, parent, false);
            holder = new RowHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Child rows are all contacts_item views with a RowHolder tag, since there is one
            // child view type.
            holder = (RowHolder) convertView.getTag();
        }
        final LJContactListItem contact = rows.get(groupPosition);
        holder.name.setText(contact.contactName);
        holder.phone.setText(contact.contactPhone);
        ImageLoader2.loadAvatar(contact.contactUidHead, holder.avatar, R.drawable.ic_avatar_default);
        if (pickMode) {
            // Computed at bind time and captured by the click listener below.
            final boolean member = isGroupMember(contact);
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setImageResource(member || selected.contains(contact) ? android.R.drawable.checkbox_on_background
                    : android.R.drawable.checkbox_off_background);
            // Disabling the check image does not block the row's click; the listener returns early
            // for members instead.
            holder.check.setEnabled(!member);
            // The listener is replaced on every bind, so a recycled row reports its current
            // contact.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (member) {
                        return;
                    }
                    // If the contact is not in selected, remove returns false and the contact is
                    // added, so a tap toggles it. Each new pick goes to the end.
                    if (!selected.remove(contact)) {
                        selected.add(contact);
                    }
                    // Redraws so the checkmark reflects the toggle.
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.check.setVisibility(View.GONE);
            // The buttons are added the first time a row view needs them. Because pickMode is
            // final, every row of this adapter is in the same mode.
            holder.buttons(context, listener);
            // An id of -1 marks a phone-book contact, who gets the invitation text instead of
            // chat.
            holder.talk.setText(contact.id == -1 ? R.string.contacts_invite_register : R.string.chat);
            // Both tags are reset on every bind because recycled buttons still hold the previous
            // contact, and the listener finds the contact through its tag.
            holder.talk.setTag(contact);
            holder.call.setTag(contact);
        }
        return convertView;
    }

    /** The views of a contact row (the contacts_item layout, with the two buttons added). */
    static final class RowHolder {
        final ImageView avatar;
        final TextView name;
        final TextView phone;
        final ImageView check;
        final LinearLayout row;
        Button talk;
        Button call;

        RowHolder(View view) {
            row = (LinearLayout) view;
            avatar = (ImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            phone = (TextView) view.findViewById(R.id.phone);
            check = (ImageView) view.findViewById(R.id.checkmark);
        }

        /** Adds the chat and call buttons the first time the row needs them. */
        void buttons(Context context, View.OnClickListener listener) {
            // A non-null talk means the buttons were already added; this keeps a recycled row from
            // getting duplicates.
            if (talk != null) {
                return;
            }
            talk = new Button(context);
            talk.setId(R.id.btn_talk);
            // A focusable button inside a list row takes the focus and the row's tap. Turning it
            // off keeps the row clickable.
            talk.setFocusable(false);
            talk.setOnClickListener(listener);
            row.addView(talk);
            call = new Button(context);
            call.setId(R.id.btn_call);
            // The call text is fixed here; the talk text depends on the contact, so it is set on
            // each bind.
            call.setText(R.string.dial);
            call.setFocusable(false);
            call.setOnClickListener(listener);
            row.addView(call);
        }
    }
}
