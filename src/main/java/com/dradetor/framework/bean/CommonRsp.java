package com.dradetor.framework.bean;

/**
 * The common reply of the contact calls: currentStatus 0 means the call succeeded.
 */
public class CommonRsp extends BaseResponse {

    /**
     * Any value other than 0 is a failure. It is separate from the BaseResponse result code.
     */
    public int currentStatus;
}
