/*
 * Response body for a direct order, holding the pay order id and whether payment is still needed.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class DirectOrderRsp extends BaseResponse {

    public DirectOrder data;

    public static class DirectOrder {
        public String payOrderId;
        public String needPay;

        /**
         * True unless needPay is exactly "0"; null or any other value counts as payment needed.
         */
        public boolean isNeedPay() {
            return !"0".equals(needPay);
        }
    }
}
