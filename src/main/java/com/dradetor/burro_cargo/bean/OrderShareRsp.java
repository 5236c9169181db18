/*
 * Response wrapper whose data carries a title, content text and a share request URL.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class OrderShareRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public String title;
        public String content;
        public String shareReqUrl;
    }
}
