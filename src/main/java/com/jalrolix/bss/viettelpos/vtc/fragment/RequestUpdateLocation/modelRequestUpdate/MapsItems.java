/*
 * Holds one fixed map position as a LatLng, taken either as given or built from latitude and
 * longitude.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate;

import com.google.android.gms.maps.model.LatLng;

public class MapsItems {
    private final LatLng mPosition;


    public MapsItems(LatLng mPosition) {
        this.mPosition = mPosition;
    }

    public MapsItems(double latitude, double longitude) {
        mPosition = new LatLng(latitude, longitude);
    }
}
