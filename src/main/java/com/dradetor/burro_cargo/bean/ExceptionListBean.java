/*
 * Response body with a list of exception reports on orders: reporter, phone, images in two sizes,
 * description, time and type name. Both nested classes are non-static inner classes, and the list
 * sits one level deeper, under data.data.
 */
package com.dradetor.burro_cargo.bean;

import com.dradetor.framework.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ExceptionListBean extends BaseResponse {

    public ExceptionData data;

    public class ExceptionData {
        public List<ExcepitonList> data;
    }

    public class ExcepitonList implements Serializable {

        public String userName;
        public String[] imgs;
        public String[] largeImgs;
        public String phone;
        public String orderId;
        public String description;
        public String createTime;
        public String typeName;//类型的名称


    }
}
