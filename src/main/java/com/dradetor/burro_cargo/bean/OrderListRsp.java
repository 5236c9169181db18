/*
 * Response wrapper whose data holds a list of framework Order objects in the fullTruckOrderVoList
 * field.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Order;

import java.util.List;

public class OrderListRsp extends BaseResponse {

    public Data data;

    public static class Data {
        public List<Order> fullTruckOrderVoList;
    }
}
