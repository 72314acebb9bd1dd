// Stand-in for Google Play services maps (not served for the support library): a street view that shows
// nothing; moving it tells its listener where it now stands.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public final class StreetViewPanorama {
    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private OnStreetViewPanoramaChangeListener changeListener;
    private StreetViewPanoramaLocation location;

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    /** Stands at the given point (the search radius is not used: every point has a panorama here). */
    public void setPosition(LatLng position, int radius) {
        location = new StreetViewPanoramaLocation(position);
        if (changeListener != null) {
            changeListener.onStreetViewPanoramaChange(location);
        }
    }
}
