/*
 * Response body carrying a url in data.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class DuiBaBean extends BaseResponse {

    public Data data;

    public static class Data {

        public String url;

    }
}
