package app.constellation;

import android.widget.Toast;

import jp.gr.java_conf.coskx.copernicanskyviewer.R;

/**
 * Ends a location request that got no fix in time: kind 0 the GPS provider, 1 the fused
 * provider. When both have ended without a result, the user is told.
 */
public final class DelayedTimeoutTask implements Runnable {
    public final GpsLocationActivity activity;
    public final int kind;

    public DelayedTimeoutTask(GpsLocationActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        GpsLocationActivity a = activity;
        if (kind == 0) {
            // Nulling the field marks this provider as ended; the test below reads both fields.
            a.pureGpsTimeoutHandler = null;
            a.removeLocationUpdates();
        } else {
            a.fusedTimeoutHandler = null;
            a.stopFusedLocationUpdates();
        }
        // Only the task that ends last sees both fields null. The toast shows only when
        // tryMarkResultReceived returns false.
        if (a.pureGpsTimeoutHandler == null && a.fusedTimeoutHandler == null && !a.tryMarkResultReceived()) {
            Toast.makeText(a, R.string.GPSnoresult, Toast.LENGTH_LONG).show();
        }
    }
}
