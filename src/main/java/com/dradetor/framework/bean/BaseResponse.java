/*
 * Shared by the response beans that extend it: a numeric code and a message, Serializable.
 */
package com.dradetor.framework.bean;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    public int code;

    public String message;

}
