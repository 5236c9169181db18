/*
 * Prices after coupon calculation; the boxed Double fields stay null when absent, and the
 * insurance values are kept as strings.
 */
package com.dradetor.burro_cargo.bean;

public class CouponCalculateResult {

    public Double couponPrice;
    public Double price;
    public Double robPrice;
    public Double payPrice;
    public String insuranceExpectFee;
    public String insuranceFee;
    public String insuranceFree;

}
