/*
 * Stand-in for Google Play services and Google Maps (a host program and a renderer that cannot
 * run here): only the members MapsActivity calls. See stubs/ in the README.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain map area: a flat projection around the camera's target, where a tap gives the LatLng
 * under it and markers are drawn as dots.
 */
public final class GoogleMap {
    private final View view;
    private final List<LatLng> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition.Builder().build();
    private OnMapClickListener clickListener;

    GoogleMap(View view) {
        this.view = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
                    clickListener.onMapClick(toLatLng(event.getX(), event.getY()));
                }
                return true;
            }
        });
    }

    /** Degrees per pixel at the camera's zoom, 256 pixels spanning the world at zoom 0. */
    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, camera.zoom));
    }

    LatLng toLatLng(float x, float y) {
        double scale = degreesPerPixel();
        return new LatLng(camera.target.latitude + (view.getHeight() / 2f - y) * scale,
                camera.target.longitude + (x - view.getWidth() / 2f) * scale);
    }

    void draw(Canvas canvas) {
        canvas.drawColor(Color.rgb(200, 230, 201));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        double scale = degreesPerPixel();
        for (LatLng marker : markers) {
            float x = (float) (view.getWidth() / 2f + (marker.longitude - camera.target.longitude) / scale);
            float y = (float) (view.getHeight() / 2f - (marker.latitude - camera.target.latitude) / scale);
            canvas.drawCircle(x, y, 12, paint);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options.getPosition());
        view.invalidate();
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        camera = update.position;
        view.invalidate();
        if (callback != null) {
            callback.onFinish();
        }
    }

    /** The map area as it is now, never empty: at least one pixel each way. */
    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface CancelableCallback {
        void onFinish();
    }
}
