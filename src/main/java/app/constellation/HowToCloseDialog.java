package app.constellation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;
import jp.gr.java_conf.coskx.copernicanskyviewer.R;

/** Tells how to close the app; its negative button means "don't show again". */
public final class HowToCloseDialog extends DialogFragment {
    public static Dialog dialog;
    /**
     * Must be set before showing. A null listener makes its button only dismiss the dialog.
     */
    public static DialogInterface.OnClickListener positiveListener;
    public static DialogInterface.OnClickListener negativeListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a static field until onDestroy, so it can be reached while it is shown.
        dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.HowToCloseTitle)
                .setMessage(R.string.HowToCloseMessage)
                .setPositiveButton(R.string.OK, positiveListener)
                .setNegativeButton(R.string.HowToCloseNever, negativeListener)
                .create();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // the planes were hidden while the dialog was up
        ((MainActivity) requireActivity()).showSelectedPlane();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the static field would otherwise keep the closed dialog, and its activity, reachable
        dialog = null;
    }
}
