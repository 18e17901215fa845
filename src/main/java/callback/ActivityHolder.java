package callback;

import android.widget.Toast;

import app.constellation.ObservationHelper;
import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;
import jp.gr.java_conf.coskx.copernicanskyviewer.R;

/**
 * Two uses of one class: the main screen's listener that other parts call back through (it holds
 * the activity), and a finder result (category, id and label of a found object).
 */
public final class ActivityHolder implements ObservationHelper {
    /**
     * Null in a finder result, so select, onError and showStatus work only on the listener form.
     */
    public final MainActivity activity;
    public final int category;
    public final int id;
    public final String label;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
        this.category = 0;
        this.id = 0;
        this.label = null;
    }

    /** A finder result; category and id are what select takes. */
    public ActivityHolder(int category, int id, String label) {
        this.activity = null;
        this.category = category;
        this.id = id;
        this.label = label;
    }

    /** Turns the sky view to the object (see SkyRenderer.selectTarget). */
    public void select(int category, int id) {
        // Only records the target; the view turns at the next frame.
        activity.glView.renderer.selectTarget(category, id);
    }

    /** Tells the user that a satellite download failed, with its error code. */
    public void onError(int code) {
        // Called from the download thread, hence runOnUiThread. The code fills SatelliteError's
        // format argument.
        activity.runOnUiThread(() -> Toast.makeText(activity, activity.getString(R.string.SatelliteError, code),
                Toast.LENGTH_LONG).show());
    }

    /** Shows the sky view's time and view angle on the main screen. */
    public void showStatus(String time, String viewAngle) {
        // Called by the renderer on the GL thread every frame, so this posts once per frame.
        activity.runOnUiThread(() -> {
            activity.timeView.setText(time);
            activity.viewAngleView.setText(viewAngle);
        });
    }
}
