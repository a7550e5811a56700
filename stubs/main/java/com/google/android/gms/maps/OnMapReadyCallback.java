/*
 * Stand-in for Google Play services and Google Maps (a host program and a renderer that cannot
 * run here): only the members MapsActivity calls. See stubs/ in the README.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
