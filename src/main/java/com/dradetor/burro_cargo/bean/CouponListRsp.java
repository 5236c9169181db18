/*
 * Response body with coupon counts by state, the order price result and the coupon list.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.util.ArrayList;

public class CouponListRsp extends BaseResponse {

    public CouponInfo data;


    public static class CouponInfo {
        public int unUsed;
        public int used;
        public int expired;
        public CouponCalculateResult orderPrice;
        public ArrayList<Coupon> couponList;
    }
}
