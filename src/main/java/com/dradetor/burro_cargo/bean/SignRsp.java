/*
 * Response wrapper whose data returns the user id, mobile number and an authKey/authValue pair.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class SignRsp extends BaseResponse {

    public Data data;

    public static class Data{
        public long userId;
        public String mobile;
        public String authKey;
        public String authValue;
    }
}
