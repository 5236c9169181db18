/*
 * Plain holder for one home page tab, with id, title, sort key and url all kept as strings.
 */
package com.dradetor.burro_cargo.bean;

public class HomePageTabBean {

    public String id;
    public String title;
    public String sort;
    public String url;
}
