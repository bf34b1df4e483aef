/*
 * Stand-in for Google Play services' com.google.android.gms.location.places.Place: a picked
 * place, made by PlaceAutocomplete.getPlace.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public class Place {

    private final LatLng latLng;

    public Place(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
