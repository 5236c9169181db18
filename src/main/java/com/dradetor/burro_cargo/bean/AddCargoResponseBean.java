/*
 * Response body for creating a cargo order; data carries the new order id.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class AddCargoResponseBean extends BaseResponse {

    public Data data;

    public static class Data {
        public String orderId;
    }
}
