/*
 * Unlike the real map, no tiles, buildings or my-location dot are drawn, and the map type and UI
 * settings change nothing.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Stand-in for Play services maps' SupportMapFragment (the real one needs the Play services
 * runtime and a map renderer). A support Fragment that hands back a stand-in GoogleMap through
 * getMapAsync and shows it as a plain view: the markers placed around the camera target (Web
 * Mercator at the camera zoom, no tiles) with their titles; tapping a marker taps it on the map.
 */
public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private MapView mapView;

    private GoogleMap map(Context context) {
        if (map == null) {
            map = new GoogleMap(context.getApplicationContext(), () -> {
                if (mapView != null) {
                    mapView.invalidate();
                }
            });
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext(), map(inflater.getContext()));
        return mapView;
    }

    /**
     * Like the real one, answers later on the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        // There is no main-thread check here, unlike Play services, which throws
        // IllegalStateException when getMapAsync is called off the main thread.
        GoogleMap googleMap = map(getActivity());
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(googleMap));
    }

    private static class MapView extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            density = context.getResources().getDisplayMetrics().density;
            setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
            paint.setTextSize(12 * density);
        }

        private float[] toScreen(LatLng latLng) {
            double scale = 256 * Math.pow(2, map.getCameraZoom()) * density;
            double[] p = project(latLng, scale);
            double[] c = project(map.getCameraTarget(), scale);
            return new float[]{(float) (getWidth() / 2.0 + p[0] - c[0]), (float) (getHeight() / 2.0 + p[1] - c[1])};
        }

        private static double[] project(LatLng latLng, double scale) {
            double sin = Math.sin(Math.toRadians(latLng.latitude));
            return new double[]{(latLng.longitude + 180) / 360 * scale,
                    (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale};
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float radius = 8 * density;
            for (PolylineOptions line : map.getPolylines()) {
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                for (int i = 1; i < line.getPoints().size(); i++) {
                    float[] a = toScreen(line.getPoints().get(i - 1));
                    float[] b = toScreen(line.getPoints().get(i));
                    canvas.drawLine(a[0], a[1], b[0], b[1], paint);
                }
            }
            for (Marker marker : map.getMarkers()) {
                if (marker.getPosition() == null) {
                    continue;
                }
                float[] xy = toScreen(marker.getPosition());
                Drawable icon = marker.getIconResource() != 0 ? ContextCompat.getDrawable(getContext(), marker.getIconResource()) : null;
                if (icon != null) {
                    icon.setBounds((int) (xy[0] - radius * 2), (int) (xy[1] - radius * 4), (int) (xy[0] + radius * 2), (int) xy[1]);
                    icon.draw(canvas);
                } else {
                    paint.setColor(Color.HSVToColor(new float[]{marker.getIconHue(), 0.9f, 0.8f}));
                    canvas.drawCircle(xy[0], xy[1], radius, paint);
                }
                if (marker.getTitle() != null) {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(marker.getTitle(), xy[0] + radius * 2, xy[1], paint);
                }
            }
        }

        /**
         * Every touch is consumed, yet only a lift within 24 by 32 dp of a marker does anything;
         * unlike the real map, drags and pinches never pan or zoom the camera.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (Marker marker : map.getMarkers()) {
                    if (marker.getPosition() == null) {
                        continue;
                    }
                    float[] xy = toScreen(marker.getPosition());
                    if (Math.abs(event.getX() - xy[0]) < 24 * density && Math.abs(event.getY() - xy[1]) < 32 * density) {
                        map.tapMarker(marker);
                        return true;
                    }
                }
            }
            return true;
        }
    }
}
