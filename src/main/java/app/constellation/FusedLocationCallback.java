/*
 * Takes one fused-provider fix, cancels its timeout and stops further updates, then hands the
 * coordinates to the activity unless a result has already come in.
 */
package app.constellation;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import android.location.Location;

/**
 * A fused-provider fix. Like GpsLocationActivity.onLocationChanged, it ends the request (one
 * reading per request) and delivers the first result through onGpsResult.
 */
public final class FusedLocationCallback extends LocationCallback {
    public final GpsLocationActivity activity;

    public FusedLocationCallback(GpsLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        Location location = result.getLastLocation();
        // A result without a location is ignored, and the request keeps running with its timeout
        // still pending.
        if (location == null) {
            return;
        }
        GpsLocationActivity a = activity;
        // Cancelling the timeout first keeps DelayedTimeoutTask from stopping the updates again or
        // reporting that no result came.
        if (a.fusedTimeoutHandler != null) {
            a.fusedTimeoutHandler.removeCallbacksAndMessages(null);
            a.fusedTimeoutHandler = null;
        }
        a.latitude = location.getLatitude();
        a.longitude = location.getLongitude();
        a.altitude = location.getAltitude();
        a.stopFusedLocationUpdates();
        // If tryMarkResultReceived reports no earlier result, this fix becomes the last known
        // place and is delivered; otherwise it is only kept in latitude, longitude and altitude.
        if (!a.tryMarkResultReceived()) {
            a.lastLatitude = a.latitude;
            a.lastLongitude = a.longitude;
            a.lastAltitude = a.altitude;
            a.onGpsResult();
        }
    }
}
