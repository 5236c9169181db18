/*
 * Response body listing the user's frequent contact addresses.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.util.List;

public class CommonAddressResp extends BaseResponse {

    public Data data;

    public static class Data {
        public List<CommonAddress> frequentContactsList;
    }
}
