package com.dradetor.framework.http;

import android.content.Context;

import com.dradetor.framework.bean.DriverDetailRsp;

/**
 * Callback of a JSON API request whose reply is a driver's detail (DriverDetailRsp).
 */
public abstract class CommonDriverDetailRspCallback extends BeanResponseHandler<DriverDetailRsp> {

    public CommonDriverDetailRspCallback(Context context, boolean showLoading) {
        // The bean class is passed explicitly because T is erased at run time and Gson needs the
        // class.
        super(context, showLoading, DriverDetailRsp.class);
    }
}
