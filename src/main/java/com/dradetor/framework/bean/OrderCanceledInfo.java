package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * How a cancelled order stood when it was cancelled.
 */
public class OrderCanceledInfo implements Serializable {

    /** The status the order had before it was cancelled */
    public int orderStatus;
}
