/*
 * Holds the payment flag under data; isPaySuccess returns it unchanged, and it stays false unless
 * set.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * The outcome of a balance payment.
 */
public class PayResultBean extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        public boolean paySuccess;

        public boolean isPaySuccess() {
            return paySuccess;
        }
    }
}
