/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.CameraPosition: where the
 * map looks (target) and how close (zoom, 0 shows the world in 256 dp).
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
