/*
 * Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderClient,
 * built on android.location.LocationManager's GPS and network providers, so a location set on
 * the device reaches the app.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known location of the providers, or null when there is none. */
    public Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : existingProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return new Task<>(newest);
    }

    /** Each fix from a provider reaches the callback, on the looper's thread, as a LocationResult. */
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        };
        for (String provider : existingProviders()) {
            // Only the interval is used. The priority and fastest interval, which Play services
            // honors, are ignored.
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0, listener, looper);
        }
        listeners.put(callback, listener);
    }

    /** Ends the fixes sent to the callback. */
    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return new Task<>(null);
    }

    private List<String> existingProviders() {
        List<String> providers = new ArrayList<>();
        for (String provider : PROVIDERS) {
            if (locationManager.getAllProviders().contains(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }
}
