/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor: keeps
 * the bitmap or the drawable resource it describes. getBitmap and getResourceId are not in the
 * real class; they let a test see which icon a marker got.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The bitmap given to fromBitmap, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The resource id given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }
}
