/*
 * Response wrapper whose data holds a single exists flag.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class SmsCodeRsp extends BaseResponse{
    public Data data;

    public static class Data {
        public boolean exists;
    }
}
