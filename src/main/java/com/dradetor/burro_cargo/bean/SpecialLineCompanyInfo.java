/*
 * Serializable summary of one logistics company: id, name, logo, bill and order counts, a
 * description and an average star rating.
 */
package com.dradetor.burro_cargo.bean;

import java.io.Serializable;

public class SpecialLineCompanyInfo implements Serializable {

    public long id;
    public String name;
    public String logo300x300;
    public int successBills; // 成功单量
    public int orderCount;   // 物流公司成交单量
    public String desc;
    public double companyStarAvg;
}
