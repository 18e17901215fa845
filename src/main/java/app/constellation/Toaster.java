/*
 * Holds the main activity and shows a string resource as a Toast with the caller's duration, such
 * as Toast.LENGTH_SHORT.
 */
package app.constellation;

import android.widget.Toast;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;

/** Shows the main screen's short messages. */
public final class Toaster {
    public final MainActivity activity;

    public Toaster(MainActivity activity) {
        this.activity = activity;
    }

    public void show(int resId, int duration) {
        Toast.makeText(activity, resId, duration).show();
    }
}
