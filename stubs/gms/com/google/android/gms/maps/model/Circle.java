/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.Circle: the values of its
 * CircleOptions, kept in its map's circle list until removed. Made by GoogleMap.addCircle.
 */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {

    private final Collection<Circle> keptIn;
    private final CircleOptions options;
    private volatile LatLng center;

    /** Made by GoogleMap.addCircle; keptIn is the map's circle list, which remove() leaves. */
    public Circle(CircleOptions options, Collection<Circle> keptIn) {
        this.keptIn = keptIn;
        this.options = options;
        center = options.getCenter();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    /** In metres. */
    public double getRadius() {
        return options.getRadius();
    }

    public float getStrokeWidth() {
        return options.getStrokeWidth();
    }

    public int getStrokeColor() {
        return options.getStrokeColor();
    }

    public int getFillColor() {
        return options.getFillColor();
    }

    public boolean isClickable() {
        return options.isClickable();
    }

    public void remove() {
        keptIn.remove(this);
    }
}
