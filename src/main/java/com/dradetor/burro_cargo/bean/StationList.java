/*
 * Response wrapper whose data holds a list of Station unloading points.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.util.List;

public class StationList extends BaseResponse {

    public StationListRsp data;

    public static class StationListRsp {
        public List<Station> list;
    }
}
