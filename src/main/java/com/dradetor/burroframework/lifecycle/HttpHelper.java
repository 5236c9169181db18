package com.dradetor.burroframework.lifecycle;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.dradetor.burroframework.R;
import com.dradetor.burroframework.BurroApplication2;
import com.dradetor.burroframework.utils.AppUtils;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.DeviceInfo;
import com.dradetor.burroframework.utils.NetworkUtils;
import com.dradetor.burroframework.utils.PrefsHelper;
import com.dradetor.burroframework.utils.StreamUtils;
import com.dradetor.protobuf.Common;
import com.external.http.async.client.AsyncHttpClient;
import com.external.http.async.client.AsyncHttpResponseHandler;
import com.external.http.async.client.MultipartParams;
import com.external.http.async.client.RedirectHandler;
import com.external.http.async.client.RequestCanceller;
import com.external.http.async.client.RetryHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared HTTP client. The static block sets timeouts, retry, the HTTPS keystore and the
 * Device-Info header once per process.
 */
public final class HttpHelper {

    private static AsyncHttpClient client;

    static {

        client = new AsyncHttpClient();
        // URLs are sent as given, without encoding.
        client.urlEncodingEnabled = false;

        // set timeout
        client.timeout = 30 * 1000;
        // 30 s is used both for waiting on a pooled connection and for establishing one.
        HttpParams httpParams = client.httpClient.getParams();
        ConnManagerParams.setTimeout(httpParams, client.timeout);
        HttpConnectionParams.setConnectionTimeout(httpParams, client.timeout);

        client.applyTimeout();
        client.applyTimeout();

        // set retry strategy
        client.httpClient.setHttpRequestRetryHandler(new RetryHandler(0, 5000));

        BurroLog.debug("BurroHttp", "-->init SSL-->");

        // get certificate content
        InputStream is = null;
        try {

            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());

            // Without an application context, the default https scheme stays in place and the
            // redirect settings below are not applied.
            Context context = BurroApplication2.getAppContext();
            if (context != null) {
                is = context.getResources().openRawResource(R.raw.cert_eunks);
                ks.load(is, "KEYSTORE_PASSWORD".toCharArray());
                // The loaded keystore serves as the trust store, so servers on port 443 are
                // checked against its certificates.
                SSLSocketFactory sslSocketFactory = new SSLSocketFactory(ks);
                client.httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", sslSocketFactory, 443));

                // Relative and circular redirects are allowed.
                client.httpClient.getParams().setBooleanParameter("http.protocol.reject-relative-redirect", false);
                client.httpClient.getParams().setBooleanParameter("http.protocol.allow-circular-redirects", true);
                client.httpClient.setRedirectHandler(new RedirectHandler());
            }
        }

        catch (KeyStoreException e) {
            // Keystore failures are only logged, and the client keeps its default HTTPS setup.
            BurroLog.error("BurroHttp", "readKeyStore-->" + e.getMessage());
        } catch (IOException e) {
            BurroLog.error("BurroHttp", "readKeyStore-->" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            BurroLog.error("BurroHttp", "readKeyStore-->" + e.getMessage());
        } catch (CertificateException e) {
            BurroLog.error("BurroHttp", "readKeyStore-->" + e.getMessage());
        } catch (UnrecoverableKeyException e) {
            BurroLog.error("BurroHttp", "readKeyStore-->" + e.getMessage());
        } catch (KeyManagementException e) {
            BurroLog.error("BurroHttp", "readKeyStore-->" + e.getMessage());
        } finally {
            // Runs on every path. is stays null when there was no context.
            StreamUtils.close(is);
        }

        // The header is set even when the SSL setup above failed.
        addDeviceInfoHeaders();
    }

    /**
     * 设置公共请求头 Device-Info
     */
    public static void addDeviceInfoHeaders() {
        String channel = AppUtils.getUmengChannel();
        String clientVersion = AppUtils.getVersionName();
        String device = Build.MODEL;
        String imei = DeviceInfo.getImei(BurroApplication2.getAppContext());
        String imsi = DeviceInfo.getImsi(BurroApplication2.getAppContext());
        String phone = DeviceInfo.getPhoneNumber(BurroApplication2.getAppContext());
        String osVersion = Build.VERSION.RELEASE;
        PrefsHelper prefsHelper = PrefsHelper.getInstance(BurroApplication2.getAppContext());
        // Width and height fall back to 720 and 1080 when nothing is stored.
        int width = prefsHelper.getInt("width", 720);
        int height = prefsHelper.getInt("height", 1080);
        String macAddress = DeviceInfo.getMacAddress(BurroApplication2.getAppContext());
        String globalKey = AppUtils.getOrCreateGlobalKey();

        JSONObject jsonObject = new JSONObject();
        try {
            // JSON keys are the Common.DeviceInfo constant names, e.g. Channel becomes "Channel".
            jsonObject.put(Common.DeviceInfo.Channel.name(), channel);
            jsonObject.put(Common.DeviceInfo.ClientVersion.name(), clientVersion);
            jsonObject.put(Common.DeviceInfo.Device.name(), device);
            jsonObject.put(Common.DeviceInfo.Imei.name(), imei);
            jsonObject.put(Common.DeviceInfo.Imsi.name(), imsi);
            jsonObject.put(Common.DeviceInfo.OsVersion.name(), osVersion);
            jsonObject.put(Common.DeviceInfo.Phone.name(), phone);
            jsonObject.put(Common.DeviceInfo.Width.name(), width);
            jsonObject.put(Common.DeviceInfo.Height.name(), height);
            jsonObject.put(Common.DeviceInfo.Mac.name(), macAddress);
            jsonObject.put(Common.DeviceInfo.G.name(), globalKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BurroLog.debug("BurroHttp", "common http header === \n-> channel:" + channel + "\n-> clientVersion:" + clientVersion
                + "\n-> device:" + device + "\n-> imei:" + imei + "\n-> imsi:" + imsi + "\n-> osVersion:" + osVersion + "\n-> phone:"
                + phone + "\n-> width:" + width + "\n-> height:" + height + "\n-> macAddress:" + macAddress + "\n-> globalKey:"
                + globalKey);

        String deviceInfoString = jsonObject.toString();
        BurroLog.debug("BurroHttp", "common http header === device info json-string:" + deviceInfoString);
        client.addHeader("Device-Info", deviceInfoString);

    }

    /**
     * Cancel request for an context.
     * 
     * @param context the context for which you want cancel the request
     */
    public static void cancelRequests(Context context) {
        // A null context only logs an error, and nothing is cancelled.
        if (context == null) {
            Log.e("AsyncHttpClient", "Passed null Context to cancelRequests");
        } else {
            Runnable r = new RequestCanceller(client, context);

            // On the main thread, cancellation runs on a new thread so the UI is not blocked. On
            // other threads it runs inline.
            if (Looper.myLooper() == Looper.getMainLooper())
                new Thread(r).start();
            else
                r.run();
        }
    }

    public static void postParams(Context context, final String url, MultipartParams params, AsyncHttpResponseHandler responseHandler) {

        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
            // When offline, the handler gets code -1 with a NetworkErrorException.
            responseHandler.onFailure(-1, null, null, new NetworkErrorException());
        }

        // Every call adds a one-byte stream part named "temp" to the params.
        byte[] buffer = new byte[1];
        ByteArrayInputStream bs = new ByteArrayInputStream(buffer);
        params.put("temp", bs);

        client.post(context, url, AsyncHttpClient.paramsToEntity(params, responseHandler), null, responseHandler);
    }

    /**
     * A null requestData posts with no body. The content type is always application/x-protobuf.
     */
    public static void postProtobuf(Context context, String url, byte[] requestData, AsyncHttpResponseHandler responseHandler) {
        // check network
        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
            // When offline, the handler gets code -1 with a NetworkErrorException.
            responseHandler.onFailure(-1, null, null, new NetworkErrorException());
        }

        ByteArrayEntity entity = null;
        if (requestData != null) {
            entity = new ByteArrayEntity(requestData);
        }
        client.post(context, url, entity, "application/x-protobuf", responseHandler);
    }

    /**
     * 设置登录认证信息
     * 
     * @param authKey
     * @param authValue
     * @param uid
     */
    public static void setAuthHeaders(String authKey, String authValue, long uid) {
        // A null key or value leaves the headers unchanged. The uid is sent as decimal text under
        // "UID".
        if (authKey == null || authValue == null) {
            return;
        }

        BurroLog.error("BurroHttp", "authKey:" + authKey);
        client.addHeader(authKey, authValue);
        client.addHeader("UID", String.valueOf(uid));
    }

}
