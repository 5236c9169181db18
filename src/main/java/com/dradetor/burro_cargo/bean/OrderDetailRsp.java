/*
 * Response wrapper whose data nests one framework Order.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Order;

public class OrderDetailRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public Order order;
    }
}
