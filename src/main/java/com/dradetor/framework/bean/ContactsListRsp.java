package com.dradetor.framework.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The contacts of the user or of one group; the list is cached serialized, so it is an ArrayList.
 */
public class ContactsListRsp extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * Declared as ArrayList, which is Serializable, so the list can be cached serialized.
         */
        public ArrayList<LJContactListItem> contactList;
    }
}
