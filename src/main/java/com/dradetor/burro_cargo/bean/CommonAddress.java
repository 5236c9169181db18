/*
 * Saved contact address with region codes and names, coordinates and street details; it is
 * Serializable so it can be passed between screens.
 */
package com.dradetor.burro_cargo.bean;

import java.io.Serializable;

public class CommonAddress implements Serializable {

    public long id;
    public String name;
    public String phone;
    public String mobile;
    public long province;
    public long city;
    public long county;
    public String provinceName;
    public String cityName;
    public String countName;
    public String companyName;
    // 1:发货人 2:收货人 3:两者都有
    public String type;
    public double latitude;
    public double longitude;
    public String address;
    public String area;
}
