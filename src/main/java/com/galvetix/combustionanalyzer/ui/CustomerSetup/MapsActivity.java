/*
 * Lets the user pick a spot on a map and returns it to the caller as address text plus a map
 * picture. onCreate sets up the map fragment, keeps Select disabled until onMapReady, clears
 * AppController's tempMapLocation, and checks network and location settings. onMapReady places a
 * marker at the device's last known location and moves it to each tapped point, keeping the choice
 * in locationLatLng. Select snapshots the map, crops the snapshot to a square, scales it to
 * 500x500, redraws it through mImageView and encodes it into tempMapLocation. It then returns the
 * locationImage and locationAddress extras; Cancel returns RESULT_CANCELED.
 */
package com.galvetix.combustionanalyzer.ui.CustomerSetup;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.galvetix.combustionanalyzer.R;
import com.galvetix.combustionanalyzer.utility.AppController;
import com.galvetix.combustionanalyzer.utility.ImageUtility;
import com.galvetix.combustionanalyzer.utility.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private static final String TAG = "MapsActivity";
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;

    @BindView(R.id.btn_select)
    Button mBtnSelect;

    @BindView(R.id.imageView)
    ImageView mImageView;
    /**
     * Kept so selectLocation can check for the map fragment; mMap is set only once onMapReady
     * runs.
     */
    SupportMapFragment mapFragment;
    @BindView(R.id.frame)
    FrameLayout layout;

    private FusedLocationProviderClient mFusedLocationClient;
    private GoogleMap mMap;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest locationRequest;

    /**
     * Created on the first tap if no last location has arrived, and moved on each later tap; the
     * last-location callback replaces it with a new one.
     */
    private MarkerOptions marker;

    /**
     * The chosen point, taken from the last known location or the latest tap. It stays null when
     * neither has happened, and selectLocation then returns no address.
     */
    LatLng locationLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.

        ButterKnife.bind(this);

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync calls onMapReady later; Select is disabled below until then, because mMap
        // would still be null.
        mapFragment.getMapAsync(this);

        mBtnSelect.setEnabled(false);
        mImageView.setDrawingCacheEnabled(true);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Cleared each time the activity opens, so a cancel or a pick without a point does not
        // leave an image from an earlier pick.
        AppController.getInstance().tempMapLocation = "";

        // Being offline only shows a warning; the map still opens.
        if(!isOnline()){
            Toast.makeText(MapsActivity.this, R.string.check_network_state, Toast.LENGTH_LONG).show();
        }

        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // When neither GPS nor network location is on, the system location settings screen opens
        // on top of this activity, and this activity continues.
        if (!manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }


    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Called once the map is available. Enables the select button, lets the user pick a
     * location by tapping the map and moves the camera to the last known device location.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mBtnSelect.setEnabled(true);

        // Without either location permission the method stops here. Select stays enabled, but no
        // tap listener or location marker is set, so locationLatLng stays null.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (marker == null) {
                    marker = new MarkerOptions().position(latLng).title("");
                }
                marker.position(latLng);
                // clear removes every marker, so only the newest tap shows.
                mMap.clear();
                mMap.addMarker(marker);
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());

                List<Address> addresses;
                try {
                    // Asks for at most one address; an IOException leaves an empty list.
                    addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                } catch (IOException e1) {
                    addresses = new ArrayList<>();
                    e1.printStackTrace();
                }
                locationLatLng = latLng;
            }
        });

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The result arrives asynchronously. If the user has already tapped, this marker is added
        // without clearing the map, and locationLatLng is overwritten with the device location.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // Got last known location. In some rare situations this can be null.
                if (location != null) {
                    Logger.debug(TAG,"LONG "+ location.getLongitude());
                    Logger.debug(TAG,"LAT "+ location.getLatitude());
                    LatLng userLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    marker = new MarkerOptions().position(userLocation).title("");
                    mMap.addMarker(marker);

                    locationLatLng = userLocation;
                    // Centres the camera on the device at zoom 17 and animates the move over 5000
                    // ms with no completion callback.
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(userLocation).zoom(17).build();

                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 5000, null);
                }
            }
        });

    }

    @OnClick(R.id.btn_select)
    public void selectLocation() {

        // Without a map fragment the pick ends with RESULT_CANCELED.
        if (mapFragment != null) {

            // snapshot delivers the current map image later; the result is set and the activity
            // finished only inside this callback.
            mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap snapshot) {

                    // Example: a 1080x1500 snapshot gives dim 1080, a centred 1080x1080 crop, and
                    // then a 500x500 scaled bitmap.
                    int dim = getSquareCropDimensionForBitmap(snapshot);
                    Bitmap bitmapImage = ThumbnailUtils.extractThumbnail(snapshot, dim, dim);

                    Bitmap bitmap = Bitmap.createScaledBitmap(bitmapImage, 500, 500, true);
                    mImageView.setImageBitmap(bitmap);

                    // The image view is redrawn into a new bitmap of its on-screen size, and that
                    // bitmap is encoded with 50 passed to ImageUtility.
                    Bitmap mapImage = MapsActivity.getBitmapFromView(mImageView);
                    String mapStr = ImageUtility.encodeImage(mapImage,50);
                    Logger.debug("MAP STR",mapStr);

                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());

                    // Without a chosen point the result is still RESULT_OK, with locationImage
                    // false, an empty address, and tempMapLocation left empty.
                    if (geocoder != null && locationLatLng != null) {
                        List<Address> addresses = null;
                        try {
                            addresses = geocoder.getFromLocation(locationLatLng.latitude, locationLatLng.longitude, 1);
                        } catch (IOException e1) {
                            addresses = new ArrayList<>();
                            e1.printStackTrace();
                        }
                        String address = "";
                        try {
                            // Builds the first address line, then latitude and longitude lines.
                            // Locale.US keeps a dot as the decimal mark, and %f gives six
                            // decimals, for example "<label>:12.345600". With an empty list,
                            // get(0) throws and address stays empty.
                            address = addresses.get(0).getAddressLine(0) + "\n" + String.format(Locale.US,"%s:%f",getString(R.string.maps_latitude),addresses.get(0).getLatitude()) ;
                            address += "\n"+String.format(Locale.US,"%s:%f",getString(R.string.maps_longitude),addresses.get(0).getLongitude());
                        } catch (Exception e) {

                        }


                        Logger.debug(TAG,"Final  address  " + address);

                        Intent result = new Intent();
                        // The image is passed through AppController; the intent carries only the
                        // flag and the address text.
                        AppController.getInstance().tempMapLocation = mapStr;
                        result.putExtra("locationImage",true);
                        result.putExtra("locationAddress",address);
                        setResult(RESULT_OK, result);
                        finish();
                    } else {
                        Intent result = new Intent();
                        result.putExtra("locationImage",false);
                        result.putExtra("locationAddress","");
                        setResult(RESULT_OK, result);
                        finish();
                    }

                }
            });
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Returns the shorter edge, which is the side of the largest centred square that fits.
     */
    public int getSquareCropDimensionForBitmap(Bitmap bitmap) {
        //use the smallest dimension of the image to crop to

        return Math.min(bitmap.getWidth(), bitmap.getHeight());
    }

    @OnClick(R.id.btn_cancel)
    public void cancelLocation() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * True when the active network is connected or connecting; any exception counts as offline.
     */
    public boolean isOnline() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {

                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The bitmap takes the view's current size, so the view must already be laid out; a width or
     * height of 0 makes createBitmap throw.
     */
    public static Bitmap getBitmapFromView( View view ) {
        Bitmap b = Bitmap.createBitmap( view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888 );
        Canvas c = new Canvas( b );

        Drawable bgDrawable = view.getBackground();
        if ( bgDrawable != null ) {
            // The background, or plain white when there is none, is painted first so the view's
            // content draws over an opaque base.
            bgDrawable.draw( c );
        } else {
            c.drawColor( Color.WHITE );
        }
        view.draw( c );

        return b;
    }
}
