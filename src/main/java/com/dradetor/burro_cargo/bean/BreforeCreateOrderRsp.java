/*
 * Response body with owner settings read before an order is created: authorization states,
 * insurance price and fee limits, the insurance rate, the prompt text and a big-customer flag.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

public class BreforeCreateOrderRsp extends BaseResponse {

    public OwnerConfigInfo data;

    public static class OwnerConfigInfo {
        public int companyAuth;
        public double insurancePriceMaxFree;
        public double insuranceRate;
        public String insurancePrompt;
        public double insuranceFeeMaxFree;
        public double insuranceMaxPrice;
        public double insuranceMinPrice;
        public int idCardAuth;
        public boolean isBigCustomer;
    }

}
