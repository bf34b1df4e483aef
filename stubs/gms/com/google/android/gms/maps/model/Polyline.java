/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.Polyline: the points of
 * its PolylineOptions, kept in its map's polyline list until removed. Made by
 * GoogleMap.addPolyline.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {

    private final Collection<Polyline> keptIn;
    private final List<LatLng> points;

    /** Made by GoogleMap.addPolyline; keptIn is the map's polyline list, which remove() leaves. */
    public Polyline(PolylineOptions options, Collection<Polyline> keptIn) {
        this.keptIn = keptIn;
        points = new ArrayList<>(options.getPoints());
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void remove() {
        keptIn.remove(this);
    }
}
