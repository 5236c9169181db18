/*
 * Response wrapper carrying the settings needed to confirm a bill: the freight price result,
 * insurance rate, minimum and maximum bounds, free thresholds, a prompt and the available coupons.
 * The insurance rules are given in the field comments; the class only holds the values and
 * computes nothing itself.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.util.ArrayList;

public class PrepareConfirmBillRsp extends BaseResponse{

    public ConfirmBillConfigInfo data;

    /**
     * Non-static inner class, so constructing it in Java code needs an enclosing
     * PrepareConfirmBillRsp instance.
     */
    public class ConfirmBillConfigInfo{
        //货物运费
        public CouponCalculateResult orderPrice;
        //当货物金额大于等于insurancePriceMaxFree时，免保价费
        public double insurancePriceMaxFree;
        //保费系数（乘以货物金额，得出保费）
        public double insuranceRate;
        //当保费多于insuranceMaxPrice时，insuranceFee保费 = insuranceMaxPrice
        public double insuranceMaxPrice;
        //当保费少于insuranceMinPrice时，insuranceFee保费 = insuranceMinPrice
        public double insuranceMinPrice;
        //保险提示
        public String insurancePrompt;
        //保险费小于等于此值时，免保险费
        public double insuranceFeeMaxFree;
        //优惠券列表
        public ArrayList<Coupon> couponList;
    }
}
