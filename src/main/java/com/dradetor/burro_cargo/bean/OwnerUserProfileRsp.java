/*
 * Response wrapper for an owner's profile: data holds name, contact details, avatar, company and
 * ID-card images with their auth codes, points, balance and coupon count. UserInfo has getters for
 * most fields, but every field is also public and can be read or written directly.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.io.Serializable;

public class OwnerUserProfileRsp extends BaseResponse {

    public UserInfo data;

    /**
     * Serializable, and every field is a String, int or boolean, so each one serializes without
     * extra work.
     */
    public static class UserInfo implements Serializable{
        public String name;
        public String phone;
        public String img;
        public String imgSmall;
        public String qq;
        public String companyName;
        public int companyAuth;
        public String companyImg;
        public String companyImgSmall;
        public int idCardAuth;
        public String idCardImg;
        public String idCardImgSmall;
        public int point;
        /**
         * Balance is kept as a String, unlike the int point and coupon fields, and has no getter,
         * so read the field directly.
         */
        public String balance;
        /**
         * Coupon also has no getter.
         */
        public int coupon;
        public boolean isBigCustomer;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getImg() {
            return img;
        }

        public String getImgSmall() {
            return imgSmall;
        }

        public String getQq() {
            return qq;
        }

        public String getCompanyName() {
            return companyName;
        }

        public int getCompanyAuth() {
            return companyAuth;
        }

        public String getCompanyImg() {
            return companyImg;
        }

        public String getCompanyImgSmall() {
            return companyImgSmall;
        }

        public int getIdCardAuth() {
            return idCardAuth;
        }

        public String getIdCardImg() {
            return idCardImg;
        }

        public String getIdCardImgSmall() {
            return idCardImgSmall;
        }

        public int getPoint(){
            return point;
        }

        public boolean isBigCustomer() {
            return isBigCustomer;
        }
    }
}
