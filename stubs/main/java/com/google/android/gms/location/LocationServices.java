/*
 * Stand-in for Google Play services and Google Maps (a host program and a renderer that cannot
 * run here): only the members MapsActivity calls. See stubs/ in the README.
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
