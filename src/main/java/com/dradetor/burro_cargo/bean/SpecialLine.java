/*
 * Serializable record of one special line: the operating company, its rating and order count,
 * transport type and duration, begin and end regions as numeric codes with names, a discount name,
 * and light, heavy and low prices.
 */
package com.dradetor.burro_cargo.bean;

import java.io.Serializable;

public class SpecialLine implements Serializable {

    // 0:已认证；1:未认证
    public static final int LUOJI_AUTH = 0;
    public static final int LUOJI_NO_AUTH = 1;

    public long lineId;
    public String companyName;
    public String companyLogo;
    public int evaluationRecords;//评价数量
    public double evaluationStarAvg = 0;//平均评分
    public int orderCount;//下单人次
    public String transType;
    public String duration;
    public long beginProvince;
    public long beginCity;
    public long beginCounty;
    public String beginProvinceName;
    public String beginCityName;
    public String beginCountyName;
    public long endProvince;
    public long endCity;
    public long endCounty;
    public String endProvinceName;
    public String endCityName;
    public String endCountyName;
    public String discountName;
    public long companyId;
    public int gfrom = -1;
    /**
     * gfrom and every price start at -1, so a value still at -1 was never assigned and can be told
     * apart from a real 0 price.
     */
    public double lightPrice = -1;
    public double lightDiscountPrice = -1;
    public double heavyPrice = -1;
    public double heavyDiscountPrice = -1;
    public double lowPrice = -1;

}
