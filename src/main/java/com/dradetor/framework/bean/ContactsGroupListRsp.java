package com.dradetor.framework.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's contact groups; the list is cached serialized, so it is an ArrayList.
 */
public class ContactsGroupListRsp extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * Declared as ArrayList rather than List, since ArrayList is Serializable and the list is
         * cached serialized.
         */
        public ArrayList<ContactGroup> groupList;
    }
}
