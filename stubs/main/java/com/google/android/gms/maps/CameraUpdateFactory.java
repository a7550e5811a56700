/*
 * Stand-in for Google Play services and Google Maps (a host program and a renderer that cannot
 * run here): only the members MapsActivity calls. See stubs/ in the README.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
