/*
 * Response body with an isOpen flag for call limiting and the phone number to dial.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class CallLimitInfoRsp extends BaseResponse {

    public Data data;


    public static class Data {
        public boolean isOpen;
        public String toPhone;
    }
}
