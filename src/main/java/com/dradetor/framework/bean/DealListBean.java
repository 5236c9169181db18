package com.dradetor.framework.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the wallet's transactions.
 */
public class DealListBean extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * One page of entries, in the order the server sent them.
         */
        public List<DealDetail> payseqList;
    }
}
