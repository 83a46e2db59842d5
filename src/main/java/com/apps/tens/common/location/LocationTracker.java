/*
 * Keeps a static last-known Location shared by all callers; getLastLocation returns it, or null
 * while nothing has assigned it.
 */
package com.apps.tens.common.location;

import android.location.Location;
import android.location.LocationManager;

public class LocationTracker {

    private static LocationManager locationManager;
    private static boolean isListening;
    private static Location lastLocation;

    public static void checkListening() {
        if (isListening) {

        }
    }

    public static Location getLastLocation() {
        return lastLocation;
    }
}
