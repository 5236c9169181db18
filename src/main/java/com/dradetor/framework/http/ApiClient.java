package com.dradetor.framework.http;

import android.content.Context;

import com.dradetor.framework.AppContext;
import com.dradetor.framework.bean.BaseResponse;
import com.external.http.async.client.AsyncHttpClient;
import com.external.http.async.client.AsyncHttpResponseHandler;

import java.util.List;

/**
 * Sends JSON API requests: posts the parameters as a form to the URL through the async HTTP
 * client, with the signed-in user's id in the "UID" header, and hands the reply to the callback.
 */
public final class ApiClient {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Only static methods; never instantiated.
     */
    private ApiClient() {
    }

    public static void request(Context context, String url, RequestParams params, AsyncHttpResponseHandler callback) {
        // When no account is signed in, this call adds no UID header.
        if (AppContext.getInstance() != null && AppContext.getInstance().account != null) {
            client.addHeader("UID", String.valueOf(AppContext.getInstance().account.getUserId(context)));
        }
        client.post(context, url, AsyncHttpClient.paramsToEntity(params, callback), null, callback);
    }

    /**
     * Sends a request whose reply is the given bean (the API method knows it; the callback may be
     * typed with it or not).
     */
    public static void request(Context context, String url, RequestParams params,
            Class<? extends BaseResponse> beanClass, ResponseCallback<?> callback) {
        // Set on the callback before the request starts, so it is in place whenever the reply
        // arrives.
        callback.apiBeanClass = beanClass;
        request(context, url, params, callback);
    }

    /**
     * The same as request with no bean class.
     */
    public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler callback) {
        request(context, url, params, callback);
    }

    /**
     * Creates a contact group with the given members.
     *
     * @param members the members' user ids
     */
    public static void addContactsGroup(Context context, String groupName, List<Long> members,
            ResponseCallback<?> callback) {
        RequestParams params = new RequestParams();
        params.put("groupName", groupName);
        // The member ids are sent as one comma-separated field.
        params.put("members", join(members));
        request(context, UrlBuilder.getApiUrl("loji/api/contacts/addGroup"), params, BaseResponse.class, callback);
    }

    /**
     * For example, [3, 5, 8] gives "3,5,8". A null or empty list gives "", and a null element is
     * written as "null". Package-private so ApiClient2 can use it.
     */
    static String join(List<?> values) {
        StringBuilder joined = new StringBuilder();
        if (values != null) {
            for (Object value : values) {
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(value);
            }
        }
        return joined.toString();
    }
}
