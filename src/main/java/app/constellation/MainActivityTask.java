package app.constellation;

import android.app.AlertDialog;
import android.util.Log;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;
import jp.gr.java_conf.coskx.copernicanskyviewer.R;

/**
 * Runnable whose behaviour is picked by the action code given at construction, so one class serves
 * several delayed or repeating jobs posted to the activity's handlers.
 */
public final class MainActivityTask implements Runnable{
	public final MainActivity activity;
	public final int action;
	
	@Override
	public final void run() {
		// Codes 2 to 5 only clear a guard flag once their delay has passed. Codes 1 and 6 re-post
		// themselves, and any code not listed falls through to the rotation-sensor alert.
		switch (action) {
		case 0:
			new AlertDialog.Builder(activity)
			.setMessage(R.string.nogyroscope)
			.setTitle("Alert")
			.setPositiveButton("OK", null)
			.show();
			break;
		case 1:
			// poll until the renderer is ready
			if (activity.glView.renderer.ready) {
				activity.getLocation();
			} else {
				// Re-posts the same instance every 100 ms until the renderer reports ready.
				// getLocation then runs once, on the first poll that sees the flag set.
				activity.locationHandler.postDelayed(this, 100);
				Log.i("MainActivity","");
			}
			break;
		case 2:
			// Clears the guard so the action it blocks can run again once this delay has elapsed.
			activity.observerDialogShown = false;
			break;
		case 3:
			activity.settingsDialogShowing = false;
			break;
		case 4:
			activity.firstLocationShown = false;
			break;
		case 5:
			activity.satelliteDialogShown = false;
			break;
		case 6:
			// checked once a second; fires after more than 16 s without a tick
			if (16000 < (int)(System.currentTimeMillis() - MainActivity.lastResumeMillis) && TimeController.timeEnabled) {
				activity.onWatchdogTimeout();
			}
			// Always re-arms, whether or not it fired, so the check keeps running once a second
			// until the handler's callbacks are removed elsewhere.
			activity.delayHandler.postDelayed(this, 1000);
			break;
		default:
			new AlertDialog.Builder(activity)
			.setMessage(R.string.norotgyrosensor)
			.setTitle("Alert")
			.setPositiveButton("OK", null)
			.show();
			break;
		}
	}
	public MainActivityTask(MainActivity mainActivity, int action) {
		this.action = action;
		activity = mainActivity;
	}
}
