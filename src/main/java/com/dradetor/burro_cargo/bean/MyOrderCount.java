/*
 * Response wrapper whose data holds a single order count.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class MyOrderCount extends BaseResponse {

    public Data data;

    public static class Data {
        public int count;
    }
}
