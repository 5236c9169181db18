/*
 * Pairs an original and a discounted PriceItem, and both classes are Serializable.
 */
package com.dradetor.burro_cargo.bean;

import java.io.Serializable;

public class Price implements Serializable{
    public PriceItem originalPrice;
    public PriceItem discountpPrice;
}
