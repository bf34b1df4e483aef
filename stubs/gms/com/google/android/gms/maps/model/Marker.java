/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.Marker: the values of its
 * MarkerOptions, kept in its map's marker list until removed. Made by GoogleMap.addMarker.
 * getIcon is not in the real class; it lets a test see the icon.
 */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> keptIn;
    private volatile LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker; keptIn is the map's marker list, which remove() leaves. */
    public Marker(MarkerOptions options, Collection<Marker> keptIn) {
        this.keptIn = keptIn;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        draggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        keptIn.remove(this);
    }
}
