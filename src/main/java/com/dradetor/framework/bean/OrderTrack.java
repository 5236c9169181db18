package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * An entry of an order's status history (Order.statusTrackList).
 */
public class OrderTrack implements Serializable {
}
