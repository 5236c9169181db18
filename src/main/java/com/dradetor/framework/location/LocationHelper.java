package com.dradetor.framework.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dradetor.framework.callback.LocationCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * One-off position requests through the Baidu location client: the first fix ends the request
 * and goes to the callback, a usable one (a GPS, network or cached fix with a position) as
 * onGpsSuccess, any other as onGpsFailed. A new request under the same tag (the asking screen)
 * replaces the one still running.
 */
public final class LocationHelper {

    private static LocationHelper instance;

    /**
     * The client still waiting for a fix, by tag; guarded by this object's lock.
     */
    private final Map<String, LocationClient> running = new HashMap<String, LocationClient>();

    private LocationHelper() {
    }

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void requestLocation(Context context, final String tag, final LocationCallback callback) {
        // A request still running under this tag is stopped and dropped first.
        cancel(tag);
        // The application context, so the client does not keep the asking screen alive.
        final LocationClient client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is Baidu's latitude and longitude system.
        option.setCoorType("bd09ll");
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The first fix ends the request, so the client is stopped before the callback
                // runs.
                client.unRegisterLocationListener(this);
                client.stop();
                synchronized (LocationHelper.this) {
                    // A newer request under the same tag may already hold this tag; its entry is
                    // left alone.
                    if (running.get(tag) == client) {
                        running.remove(tag);
                    }
                }
                if (isUsable(location)) {
                    callback.onGpsSuccess(location.getLatitude(), location.getLongitude());
                } else {
                    callback.onGpsFailed();
                }
            }
        });
        // The client is registered before it starts, so a quick fix finds its own entry to remove.
        synchronized (this) {
            running.put(tag, client);
        }
        client.start();
    }

    private synchronized void cancel(String tag) {
        LocationClient old = running.remove(tag);
        if (old != null) {
            old.stop();
        }
    }

    /**
     * The fixes the app's location service also takes: a type up to 161 other than 62 and 63
     * (no criteria, no network), with a position.
     */
    private static boolean isUsable(BDLocation location) {
        return location != null && location.getLocType() <= 161 && location.getLocType() != 62
                && location.getLocType() != 63 && location.getLatitude() > 0 && location.getLongitude() > 0;
    }
}
