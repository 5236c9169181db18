package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * First step of a card payment: the cash order that the SMS code then confirms.
 */
public class CardPay1ResultBean extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * The id that the second step, with the SMS code, refers to.
         */
        public String cashOrderId;
    }
}
