package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * The answer to binding a card: the bound card, and the pay order when the binding came with a
 * payment.
 */
public class BindCardResult extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * The card as bound, in the same form as the card list's entries.
         */
        public BankCardInfo bank;
        public String payOrderId;
    }
}
