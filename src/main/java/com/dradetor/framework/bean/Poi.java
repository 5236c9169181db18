package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * A point of an order's way: where (and, for a track point, when) the truck was.
 */
public class Poi implements Serializable {

    /**
     * A time of 0 marks a point without a time, not the epoch.
     */
    public double latitude;
    public double longitude;
    public String address;
    /** When the point was recorded, 0 for a point without a time */
    public long time;
}
