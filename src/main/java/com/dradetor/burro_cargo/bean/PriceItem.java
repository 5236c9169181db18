/*
 * Holds one set of order charges as nullable Doubles.
 */
package com.dradetor.burro_cargo.bean;

import java.io.Serializable;

public class PriceItem implements Serializable{
    public Double freight;//货物运费
    public Double collectionFee;
    public Double transferFee;
    public Double transportationFee;
    public Double premium;//保费

    /**
     * Sums four fees and leaves premium out. A null in any of the four throws NullPointerException
     * during unboxing.
     */
    public Double getFreightTotal() {
        return freight + collectionFee + transferFee + transportationFee;
    }

}
