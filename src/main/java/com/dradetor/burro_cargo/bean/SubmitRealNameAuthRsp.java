/*
 * Response wrapper whose data returns the ID-card auth code after a submission.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class SubmitRealNameAuthRsp extends BaseResponse{

    public SubmitRsp data;

    public static class SubmitRsp{
        public int idCardAuth;
    }
}
