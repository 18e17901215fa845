package app.constellation;

import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion of the fused provider's two tasks. While no updates run, the task is the location
 * settings check: on success the updates start. While they run, it is their removal.
 */
@SuppressWarnings("rawtypes")
public final class FusedLocationTaskListener implements OnCompleteListener {
    public final GpsLocationActivity activity;

    public FusedLocationTaskListener(GpsLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task task) {
        GpsLocationActivity a = activity;
        // One listener serves both tasks, and the flag tells them apart. A completed removal
        // clears it and ends here.
        if (a.requestingFusedLocationUpdates) {
            a.requestingFusedLocationUpdates = false;
            return;
        }
        // A failed settings check leaves no updates running and the flag false.
        if (!task.isSuccessful()) {
            Log.i("GPSManagerActivity", "fused location settings check failed: " + task.getException());
            return;
        }
        try {
            // This may throw without location permission. Callbacks run on the main looper. The
            // flag is set only after the request succeeds.
            a.fusedLocationClient.requestLocationUpdates(a.fusedLocationRequest, a.fusedLocationCallback, Looper.getMainLooper());
            a.requestingFusedLocationUpdates = true;
        } catch (SecurityException e) {
            Log.i("GPSManagerActivity", "fused location not permitted");
        }
    }
}
