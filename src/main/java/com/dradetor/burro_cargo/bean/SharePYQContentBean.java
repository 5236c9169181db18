/*
 * Response wrapper whose data carries share text and a share request URL.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class SharePYQContentBean extends BaseResponse {
    public Data data;

    public static class Data {
        public String shareContent;
        public String shareReqUrl;
    }
}
