package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * The broker who took an order.
 */
public class Broker implements Serializable {

    /**
     * grade -1 and goldFlag -1 or 0 mean none, so test for each "none" value.
     */
    public long brokerId;
    public String brokerName;
    public String brokerPhone;
    /** VIP level, -1 for none */
    public int grade;
    /** Gold broker mark, -1 or 0 for none */
    public int goldFlag;
}
