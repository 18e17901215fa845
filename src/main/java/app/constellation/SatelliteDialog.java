/*
 * Builds the download question as an AlertDialog whose three buttons lead to download or decline,
 * and treats any cancel as a decline. Both paths reach MainActivity through the static listener,
 * which must be set before the dialog can be answered. The most recently built dialog stays in the
 * static field until onDestroy clears it.
 */
package app.constellation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import callback.ActivityHolder;
import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;
import jp.gr.java_conf.coskx.copernicanskyviewer.R;

/**
 * Asks before the satellites' orbital elements are downloaded. "Download" starts it, "Always
 * download" also stops the question, "No" (or cancelling) leaves the satellites off.
 */
public final class SatelliteDialog extends DialogFragment {
    public static Dialog dialog;
    /**
     * Not null-checked: download and decline dereference it on every answer.
     */
    public static ActivityHolder listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.SatelliteTitle)
                .setMessage(R.string.SatelliteMessage)
                .setPositiveButton(R.string.SatelliteYes, (d, which) -> download(false))
                .setNeutralButton(R.string.SatelliteAlways, (d, which) -> download(true))
                .setNegativeButton(R.string.SatelliteNo, (d, which) -> decline())
                .create();
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // A cancel, such as the back key, ends the same way as the No button.
        decline();
    }

    private void download(boolean always) {
        MainActivity activity = listener.activity;
        activity.useNetworkSatellite = true;
        // The |= keeps an earlier "always" answer, because a plain Download passes false and so
        // never clears it.
        activity.neverAskSatellite |= always;
        MainActivity.startSatelliteDownload(activity);
    }

    private void decline() {
        MainActivity activity = listener.activity;
        activity.useNetworkSatellite = false;
        // The box is enabled again and left unchecked, matching useNetworkSatellite being false.
        activity.satelliteBox.setEnabled(true);
        activity.satelliteBox.setChecked(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the static field would otherwise keep the closed dialog, and its activity, reachable
        dialog = null;
    }
}
