/*
 * Response body carrying only the phone number to call.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class CallNumRsp  extends BaseResponse{

    public Data data;

    public static class Data {

        public String toPhone;
    }
}
