/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.PolylineOptions: the
 * points GoogleMap.addPolyline joins.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
