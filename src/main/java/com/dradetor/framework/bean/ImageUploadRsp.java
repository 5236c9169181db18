package com.dradetor.framework.bean;

import java.io.Serializable;

/**
 * The answer to an image upload: the name under which the server stored the picture.
 */
public class ImageUploadRsp extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        /**
         * This is the server's name for the stored picture, not the local path it was uploaded
         * from.
         */
        public String imgName;
    }
}
