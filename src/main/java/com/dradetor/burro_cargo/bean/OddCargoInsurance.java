/*
 * Response wrapper carrying an insurance fee both as display text and as a number for calculation.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class OddCargoInsurance extends BaseResponse{

    public InsuranceFee data;

    public static class InsuranceFee{
        public String displayValue;
        public double calcValue;
    }
}
