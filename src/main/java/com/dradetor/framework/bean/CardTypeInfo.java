package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * What the server knows of a card number: its bank and card type.
 */
public class CardTypeInfo extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        public Card card;
    }

    /**
     * Holds the same three fields as BankCardInfo's bankName, bankType and bankTypeCode.
     */
    public static class Card implements Serializable {
        public String bankName;
        public String bankType;
        public int bankTypeCode;
    }
}
