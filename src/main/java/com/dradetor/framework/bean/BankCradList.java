package com.dradetor.framework.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's bound bank cards.
 */
public class BankCradList extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * Entries use the same BankCardInfo type that the add-card pages pass along.
         */
        public List<BankCardInfo> accountBanks;
        /** 1 when another card may still be bound */
        public int canBindCard;
    }
}
