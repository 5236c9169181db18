package com.dradetor.burro_cargo.bean;

import java.io.Serializable;

/**
 * Unloading point with its address split into region codes and names.
 */
public class Station implements Serializable {
    // 卸货点ID
    public long id;
    // 卸货点名称
    public String name;
    // 卸货点距离装货点距离
    public double distance;
    // 地址省
    public long addressProvince;
    // 地址省中文
    public String addressProvinceCN;
    // 地址市
    public long addressCity;
    // 地址市中文
    public String addressCityCN;
    // 地址县
    public long addressCounty;
    // 地址县中文
    public String addressCountyCN;
    // 地址街道
    public String addressDetail;
}
