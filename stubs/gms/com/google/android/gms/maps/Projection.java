/*
 * Stand-in for Google Play services' com.google.android.gms.maps.Projection: the region a
 * 360 x 640 dp map view would show around the camera target at the camera zoom (Web Mercator,
 * 256 dp for the whole world at zoom 0).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private static final double VIEW_WIDTH_DP = 360, VIEW_HEIGHT_DP = 640;

    private final CameraPosition camera;

    Projection(CameraPosition camera) {
        this.camera = camera;
    }

    public VisibleRegion getVisibleRegion() {
        double worldDp = 256 * Math.pow(2, camera.zoom);
        double halfWidthDegrees = 180 * VIEW_WIDTH_DP / worldDp;
        double west = camera.target.longitude - halfWidthDegrees;
        double east = camera.target.longitude + halfWidthDegrees;
        if (halfWidthDegrees >= 180) {
            // LatLng wraps 180 to -180, so the east edge stays just short of it.
            west = -180;
            east = Math.nextDown(180.0);
        }
        // y: 0 at the top (north) of the Mercator world, 1 at the bottom.
        double y = 0.5 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(camera.target.latitude) / 2))
                / (2 * Math.PI);
        double halfHeight = VIEW_HEIGHT_DP / 2 / worldDp;
        LatLng southwest = new LatLng(latitudeAt(Math.min(1, y + halfHeight)), west);
        LatLng northeast = new LatLng(latitudeAt(Math.max(0, y - halfHeight)), east);
        return new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    private static double latitudeAt(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2);
    }
}
