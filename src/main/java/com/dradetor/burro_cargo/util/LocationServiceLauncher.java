/*
 * Starts LocationService through an explicit intent carrying the integer extra "mission" set to
 * 301.
 */
package com.dradetor.burro_cargo.util;

import android.content.Context;
import android.content.Intent;

import com.dradetor.burro_cargo.service.LocationService;

public final class LocationServiceLauncher {

    public static void startLocationService(Context context){
        Intent intent = new Intent(context, LocationService.class);
        intent.putExtra("mission", 301);
        context.startService(intent);
    }
}
