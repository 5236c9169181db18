package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * An Alipay payment request: the order string handed to the Alipay client.
 */
public class ThirdPartyPayReqRsp extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * This is handed to the Alipay client as it is. The order string is signed, so any edit
         * breaks it.
         */
        public String payInfo;
    }
}
