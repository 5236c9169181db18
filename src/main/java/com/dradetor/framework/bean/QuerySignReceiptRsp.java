package com.dradetor.framework.bean;

import java.util.List;

/**
 * The pictures of an order's signed receipt: the originals and their 300-pixel thumbnails, in the
 * same order.
 */
public class QuerySignReceiptRsp extends BaseResponse {

    /**
     * The two lists match by index, so keep them in step and of the same length.
     */
    public List<String> imgs;
    public List<String> imgs300;
}
