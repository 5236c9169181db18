/*
 * Holds one user record in memory with a nullable row key, a numeric user id and ten string
 * fields. UserRepository looks records up by userId, not by the row key, and copies only name and
 * mobile onto an existing record.
 */
package com.dradetor.burro_cargo.data;

/**
 * Entity mapped to table "USER".
 */
public class User {

    /**
     * Row key, null until set; setRowId is the setter for it.
     */
    private Long id;
    /**
     * Primitive, so a new User has 0 here until setUserId is called; UserRepository.findUser
     * treats 0 and negatives as no user.
     */
    private long userId;
    private String name;
    private String mobile;
    private String email;
    private String avatar;
    private String token;
    private String company;
    private String address;
    private String city;
    private String province;
    private String plate;

    public User() {
    }

    /**
     * Arguments follow the field order, id first and plate last, so positional string arguments
     * must keep that order; all but userId can be null.
     */
    public User(Long id, long userId, String name, String mobile, String email, String avatar, String token, String company, String address, String city, String province, String plate) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.avatar = avatar;
        this.token = token;
        this.company = company;
        this.address = address;
        this.city = city;
        this.province = province;
        this.plate = plate;
    }

    public final Long getId() {
        return id;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Named setRowId rather than setId, but it assigns the id field returned by getId.
     */
    public final void setRowId(Long id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final long getUserId() {
        return userId;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final String getName() {
        return name;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getMobile() {
        return mobile;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final String getEmail() {
        return email;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final String getToken() {
        return token;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getCompany() {
        return company;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final String getAddress() {
        return address;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final String getCity() {
        return city;
    }

    public final void setPlate(String plate) {
        this.plate = plate;
    }

    public final String getProvince() {
        return province;
    }

    public final String getPlate() {
        return plate;
    }

}
