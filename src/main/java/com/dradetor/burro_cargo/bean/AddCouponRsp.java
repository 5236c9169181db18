/*
 * Response body for adding a coupon, with the added Coupon nested under data.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class AddCouponRsp extends BaseResponse {

    public CouponAddResult data;

    public static class CouponAddResult {
        public Coupon coupon;
    }
}
