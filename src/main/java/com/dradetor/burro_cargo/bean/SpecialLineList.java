/*
 * Response wrapper whose data holds a list of SpecialLine entries.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.util.List;

public class SpecialLineList extends BaseResponse {

    public SpecialLineListRsp data;

    public static class SpecialLineListRsp {
        public List<SpecialLine> list;
    }
}
