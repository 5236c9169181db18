package com.dradetor.framework.http;

import android.content.Context;

/**
 * JSON API calls shared by the apps, for the callbacks that take the reply with its HTTP status.
 */
public final class CommonApi {

    private CommonApi() {
    }

    public static void getDriverDetail(Context context, long driverId, CommonDriverDetailRspCallback callback) {
        RequestParams params = new RequestParams();
        // driverId is a long, and RequestParams only adds an int overload besides String, so it is
        // sent as its decimal text.
        params.put("driverId", String.valueOf(driverId));
        ApiClient.request(context, UrlBuilder.getApiUrl("loji/api/driver/detail"), params, callback);
    }

    /**
     * Adds a user to the contacts, by phone or by user id.
     */
    public static void addContact(Context context, String phone, long uid, OtherCommonJsonHttpResponseHandler callback) {
        // Both fields are always sent, whichever of them names the user.
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("uid", String.valueOf(uid));
        ApiClient.request(context, UrlBuilder.getApiUrl("loji/api/contacts/add"), params, callback);
    }
}
