package app.constellation;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import callback.ActivityHolder;
import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;
import jp.gr.java_conf.coskx.copernicanskyviewer.R;

/**
 * Asked on the first run while no place is saved: use the device's location, enter a place, or
 * never ask again (the saved or default place is used).
 */
public final class FirstLocationDialog extends DialogFragment {
    public static Dialog dialog;
    /**
     * Must be set before the dialog is shown, because the click handler reads it.
     */
    public static ActivityHolder activityHolder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] choices = {getString(R.string.FirstLocationUseGps), getString(R.string.FirstLocationEnter),
                getString(R.string.FirstLocationNever)};
        dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.FirstLocationTitle)
                .setItems(choices, (d, which) -> {
                    MainActivity activity = activityHolder.activity;
                    // The value of which follows the order of choices: 0 uses the device's
                    // location, 1 enters a place, and anything else never asks again.
                    if (which == 0) {
                        activity.getLocation();
                    } else if (which == 1) {
                        MainActivity.showObserverDialog(activity);
                    } else {
                        // Set first so the question is not asked again. The place the activity
                        // already holds is then applied.
                        activity.neverAskFirstLocation = true;
                        activity.glView.settings.setObserverLocation(activity.observerLatitude,
                                activity.observerLongitude, activity.observerDeclination, -1);
                    }
                })
                .create();
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the static field would otherwise keep the closed dialog, and its activity, reachable
        dialog = null;
    }
}
