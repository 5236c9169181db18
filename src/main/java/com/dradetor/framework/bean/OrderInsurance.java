package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * The cargo insurance bought with an order.
 */
public class OrderInsurance implements Serializable {

    /**
     * The amounts are doubles in yuan, so sums can need rounding to the cent.
     */
    public String goodsName;
    /** 货物价值 (元) */
    public double insurancePrice;
    /** 保费 (元) */
    public double expectFee;
    /** 优惠的保费 (元) */
    public double freeFee;
}
