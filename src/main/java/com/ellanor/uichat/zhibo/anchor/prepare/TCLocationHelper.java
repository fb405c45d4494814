package com.ellanor.uichat.zhibo.anchor.prepare;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * Location of the device for the live room. It reads the newest last known fix of the system's
 * LocationManager (no network lookup) and reports it as "latitude,longitude"; without a fix the
 * listener hears error -1 and "location unavailable".
 */
public class TCLocationHelper {

    public interface OnLocationListener {
        void onLocationChanged(int error, double longitude, double latitude, String address);
    }

    /** True when a location permission is granted; otherwise asks for both with request code 1. */
    public static boolean checkLocationPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        return false;
    }

    /**
     * Starts a lookup whose result reaches the listener on the main looper. Returns false when the
     * device has no location service.
     */
    public static boolean getMyLocation(Context context, final OnLocationListener listener) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return false;
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            best = null;
        }
        final Location fix = best;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fix == null) {
                    listener.onLocationChanged(-1, 0, 0, "location unavailable");
                } else {
                    listener.onLocationChanged(0, fix.getLongitude(), fix.getLatitude(),
                            String.format(Locale.US, "%.5f,%.5f", fix.getLatitude(), fix.getLongitude()));
                }
            }
        });
        return true;
    }
}
