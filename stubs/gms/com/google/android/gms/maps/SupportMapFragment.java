/*
 * Stand-in for Google Play services' com.google.android.gms.maps.SupportMapFragment: a support
 * Fragment (so a layout's <fragment class="com.google.android.gms.maps.SupportMapFragment">
 * inflates it) whose view is an empty FrameLayout. It holds one GoogleMap and hands it to each
 * getMapAsync callback on the main thread, after the caller's current work, as the real map
 * does once it is ready.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap();
        }
        final GoogleMap ready = map;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(ready);
            }
        });
    }
}
