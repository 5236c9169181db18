/*
 * Response body wrapping a CarDetail; the response and the wrapper are both Serializable, so the
 * whole tree can be serialized together.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.io.Serializable;

public class CarDetailRsp extends BaseResponse implements Serializable {

    public CarDetailInfo data;

    public static class CarDetailInfo implements Serializable{
        public CarDetail carDetail;
    }
}
