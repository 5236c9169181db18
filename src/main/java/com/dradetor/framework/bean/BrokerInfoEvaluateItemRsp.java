package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * The evaluation the owner gave a broker on one order.
 */
public class BrokerInfoEvaluateItemRsp extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * This reuses BrokerInfoRsp.BrokerInfo as the type of the evaluation.
         */
        public BrokerInfoRsp.BrokerInfo evaluate;
    }
}
