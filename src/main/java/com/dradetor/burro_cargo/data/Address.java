/*
 * Holds one ADDRESS row in memory, keyed by its name rather than a numeric id; AddressDao reads
 * and writes the six fields in the column order lat, lng, name, detailAddress, province, city.
 */
package com.dradetor.burro_cargo.data;

/**
 * Entity mapped to table "ADDRESS".
 */
public class Address {

    /**
     * Boxed so a missing coordinate stays null and is stored as SQL NULL instead of 0.0.
     */
    private Double lat;
    private Double lng;
    /**
     * Primary key of the table; it must be set before an insert, since the DAO binds it without a
     * null check.
     */
    private String name;
    private String detailAddress;
    private String province;
    private String city;

    public Address() {
    }

    public Address(Double lat, Double lng, String name, String detailAddress, String province, String city) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.detailAddress = detailAddress;
        this.province = province;
        this.city = city;
    }

    public final Double getLat() {
        return lat;
    }

    public final void setLat(Double lat) {
        this.lat = lat;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final Double getLng() {
        return lng;
    }

    public final void setLng(Double lng) {
        this.lng = lng;
    }

    public final void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public final String getName() {
        return name;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final String getDetailAddress() {
        return detailAddress;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getProvince() {
        return province;
    }

    public final String getCity() {
        return city;
    }

}
