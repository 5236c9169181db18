package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * The cargo owner of an order.
 */
public class Owner implements Serializable {

    public long ownerId;
    public boolean isBigCustomer;
}
