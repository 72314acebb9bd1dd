/*
 * Computes the great-circle distance between two points given in degrees, using the spherical law
 * of cosines. The default result is statute miles; unit "K" gives kilometres and "N" gives
 * nautical miles.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.utils;

public class MapUtils {
    public static double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        // The central angle in degrees is multiplied by 60 minutes per degree and by 1.1515 miles
        // per minute. Math.min keeps the cosine at or below 1, so rounding on identical points
        // cannot make acos return NaN; the same point in both pairs gives 0.
        double miles = (rad2deg(Math.acos(Math.min(1.0, Math.sin(deg2rad(lat1))* Math.sin(deg2rad(lat2))+ Math.cos(deg2rad(lat1))*Math.cos(deg2rad(lat2))* Math.cos(deg2rad(lon1-lon2)))  ))) * 60* 1.1515;
        if( "K".equals(unit) ) {
            return miles * 1.609344;
        }else if ( "N".equals(unit) ) {
            return miles * 0.8684;
        }

        return miles;
    }

    private static double deg2rad(double deg) {
        return deg * Math.PI / 180.0;
    }

    private static double rad2deg(double rad) {
        return rad * 180.0 / Math.PI;
    }
}
