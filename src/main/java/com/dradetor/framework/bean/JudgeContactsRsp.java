package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * Whether a user is among the current user's contacts.
 */
public class JudgeContactsRsp extends BaseResponse {

    public Data data;

    /**
     * Only 1 means a contact, the same code as UserInfo.isContact.
     */
    public static class Data implements Serializable {
        /** 1 when the user is a contact */
        public int isContact;
    }
}
