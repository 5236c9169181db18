package com.dradetor.framework.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The deposit (保证金) sub-account of the wallet.
 */
public class BZJAccountBean extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        public AccountSub accountSub;
    }

    public static class AccountSub implements Serializable {
        /**
         * Use compareTo to compare amounts, because equals also weighs the scale: 1.0 is not equal
         * to 1.00.
         */
        public BigDecimal amount;
        /** 0 refundable, otherwise frozen */
        public int subtypeStatus;
    }
}
