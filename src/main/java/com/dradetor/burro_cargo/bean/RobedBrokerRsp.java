/*
 * Response wrapper whose data is a single RobedBroker.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class RobedBrokerRsp extends BaseResponse {

    public RobedBroker data;
}
