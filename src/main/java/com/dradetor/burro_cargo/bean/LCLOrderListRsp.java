/*
 * Response body holding a list of LCL order list items.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.util.List;

public class LCLOrderListRsp extends BaseResponse {

    public Data data;


    public static class Data {
        public List<LCLOrderListRspItem> list;
    }
}
