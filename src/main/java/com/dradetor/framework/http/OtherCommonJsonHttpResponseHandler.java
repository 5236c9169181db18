package com.dradetor.framework.http;

import android.content.Context;

import com.dradetor.framework.bean.CommonRsp;

/**
 * Callback of a JSON API request whose reply is the call's common reply (CommonRsp).
 */
public abstract class OtherCommonJsonHttpResponseHandler extends BeanResponseHandler<CommonRsp> {

    public OtherCommonJsonHttpResponseHandler(Context context, boolean showLoading) {
        // CommonRsp.class is passed because the generic type is erased and Gson needs the class.
        super(context, showLoading, CommonRsp.class);
    }
}
