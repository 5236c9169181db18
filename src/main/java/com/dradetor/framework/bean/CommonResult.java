package com.dradetor.framework.bean;

/**
 * A reply that carries only the result code and message.
 */
public class CommonResult extends BaseResponse {
}
