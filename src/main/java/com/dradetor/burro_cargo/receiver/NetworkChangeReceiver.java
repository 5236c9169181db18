/*
 * On a connectivity broadcast, checks Wi-Fi and then mobile data. If either is connected it starts
 * location tracking through LocationServiceLauncher; otherwise it sends LocationService a stop
 * mission.
 */
package com.dradetor.burro_cargo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dradetor.burro_cargo.service.LocationService;
import com.dradetor.burro_cargo.util.LocationServiceLauncher;
import com.dradetor.burroframework.event.ActionScheduler;
import com.dradetor.burroframework.utils.BurroLog;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager != null) {
            String networkName = null;
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wi-Fi is checked first and is the only case that also calls ActionScheduler. The
            // mobile state is read only when Wi-Fi is not connected.
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                networkName = "wifi";

                ActionScheduler.getInstance().schedule(10);

            } else {
                info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                    networkName = "mobile";
                }
            }
            BurroLog.debug("CONNECTIVITY_CHANGE", "network: " + networkName);

            if (networkName != null) {
                BurroLog.debug("start mission -- ", "network:" + networkName);
                LocationServiceLauncher.startLocationService(context);
            } else {
                // networkName is null on this branch, so this log always shows null.
                BurroLog.debug("stop mission -- ", "network:" + networkName);
                Intent i = new Intent(context, LocationService.class);
                // 302: stop location mission
                i.putExtra("mission", 302);
                // LocationService stops tracking for any mission other than 301; this path passes
                // 302.
                context.startService(i);
            }
        }
    }
}
