package com.dradetor.framework.utils;

import android.content.Context;

import com.dradetor.framework.bean.LJContactListItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The phone-book contacts the contact list shows under the user's app contacts: the phone book
 * without the numbers that are already app contacts, kept serialized in the preferences under
 * PHONE_CONTACTS_KEY (ReadContactsTask fills it from the phone book).
 */
public final class ContactUtils {

    /** Where the phone-book contacts without the app contacts are kept */
    public static final String PHONE_CONTACTS_KEY = "phone_contacts_list_without_lj_contacts";

    private ContactUtils() {
    }

    /**
     * The app contacts changed: the kept phone-book list drops the numbers that are now among
     * them.
     */
    @SuppressWarnings("unchecked")
    public static void saveContacts(Context context, List<LJContactListItem> appContacts) {
        // If nothing is kept yet, or the stored value is not an ArrayList, nothing is written.
        Object kept = SerializeUtils.deserialize(PreferenceUtils.getInstance(context).getString(PHONE_CONTACTS_KEY, ""));
        if (kept instanceof ArrayList) {
            savePhoneContacts(context, (ArrayList<LJContactListItem>) kept, appContacts);
        }
    }

    /**
     * Keeps the phone-book contacts whose numbers are not among appContacts.
     */
    public static void savePhoneContacts(Context context, List<LJContactListItem> phoneContacts,
            List<LJContactListItem> appContacts) {
        // Numbers match as exact strings: phone contacts' numbers as normalized by
        // ReadContactsTask, app contacts' numbers as stored.
        Set<String> appPhones = new HashSet<String>();
        if (appContacts != null) {
            for (LJContactListItem contact : appContacts) {
                // App contacts without a number filter nothing out.
                if (contact.contactPhone != null) {
                    appPhones.add(contact.contactPhone);
                }
            }
        }
        ArrayList<LJContactListItem> remaining = new ArrayList<LJContactListItem>();
        // phoneContacts must not be null, and its order is kept. With a null appContacts every
        // phone contact is kept.
        for (LJContactListItem contact : phoneContacts) {
            if (!appPhones.contains(contact.contactPhone)) {
                remaining.add(contact);
            }
        }
        // Replaces the whole kept list, even with an empty one.
        PreferenceUtils.getInstance(context).putString(PHONE_CONTACTS_KEY, SerializeUtils.serialize(remaining));
    }
}
