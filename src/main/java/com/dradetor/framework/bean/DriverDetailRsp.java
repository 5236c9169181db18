package com.dradetor.framework.bean;

/**
 * A driver's detail; currentStatus 0 means it was found.
 */
public class DriverDetailRsp extends BaseResponse {

    public int currentStatus;
    /**
     * The driver sits directly in data, with no Data wrapper as in the other replies.
     */
    public Driver data;
}
