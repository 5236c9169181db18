package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * A message of the message box. type says what the message is about (an order, a coupon, a web
 * page); ext holds its details as JSON.
 */
public class MessageData implements Serializable {

    public long id;
    public String title;
    public String desc;
    public int type;
    public long createTime;
    /**
     * ext is a JSON string whose shape depends on type, so check type before reading it.
     */
    public String ext;
}
