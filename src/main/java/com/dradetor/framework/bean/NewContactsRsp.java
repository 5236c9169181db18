package com.dradetor.framework.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The contact requests the user received.
 */
public class NewContactsRsp extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * Each request's status tells a pending request from an accepted one.
         */
        public List<NewContacts> requestList;
    }
}
