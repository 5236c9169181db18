/*
 * Response body whose data is a CouponCalculateResult.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class CouponCalcaulateResultRsp extends BaseResponse{

    public CouponCalculateResult data;
}
