/*
 * Response wrapper whose data holds a list of framework Driver objects.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.Driver;

import java.util.List;

public class RobedOrderList extends BaseResponse {

    public Data data;

    public static class Data{
        public List<Driver> list;
    }
}
