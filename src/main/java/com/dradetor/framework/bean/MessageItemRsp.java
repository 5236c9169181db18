package com.dradetor.framework.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the message box.
 */
public class MessageItemRsp extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * The messages sit at data.data.
         */
        public List<MessageData> data;
    }
}
