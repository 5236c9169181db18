package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * First step of a transfer, recharge or deposit payment: the pay order to pay and the order it
 * belongs to.
 */
public class CardTransfer1ResultBean extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * There are two ids: payOrderId is what the next step pays, and orderId names the order it
         * belongs to.
         */
        public String payOrderId;
        public String orderId;
    }
}
