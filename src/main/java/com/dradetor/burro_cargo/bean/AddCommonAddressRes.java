/*
 * Response body for adding a common address; data has no fields, so only the inherited response
 * fields carry information.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class AddCommonAddressRes extends BaseResponse {
    public Data data;

    public static class Data {

    }
}
