/*
 * Response body whose data returns a serialNum after the add request.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class AddOddCargoRsp extends BaseResponse {

    public Result data;

    public static class Result {
        public String serialNum;
    }
}
