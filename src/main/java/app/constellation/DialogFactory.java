/*
 * Builds a message dialog from string ids kept in the fragment's arguments, so a fragment
 * recreated by the framework rebuilds the same dialog. The button handlers are attached once the
 * dialog is shown, and they take the place of the builder's own.
 */
package app.constellation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A message dialog with one or two buttons; the buttons run the static positiveAction and
 * negativeAction through HideClickListener.
 */
public final class DialogFactory extends DialogFragment {
    public static DialogInterface.OnClickListener positiveAction;
    public static DialogInterface.OnClickListener negativeAction;
    public Dialog dialog;
    public DialogInterface dialogInterface;

    /** String ids of the title, message and buttons; negativeText -1 leaves out the second button. */
    public static DialogFactory newInstance(int title, int message, int positiveText, int negativeText) {
        // The ids go into the arguments Bundle rather than into fields, so they survive the
        // framework recreating the fragment.
        DialogFactory factory = new DialogFactory();
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message", message);
        args.putInt("positive", positiveText);
        args.putInt("negative", negativeText);
        factory.setArguments(args);
        return factory;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getInt("title"))
                .setMessage(args.getInt("message"))
                .setPositiveButton(args.getInt("positive"), null);
        // This uses the same -1 test as newInstance; the null listener only creates the button and
        // is replaced when the dialog is shown.
        if (args.getInt("negative") != -1) {
            builder.setNegativeButton(args.getInt("negative"), null);
        }
        AlertDialog alert = builder.create();
        // getButton returns the buttons only after the dialog is shown, so the listeners are set
        // here. Setting a View listener directly replaces the dialog's own handler, which would
        // dismiss the dialog on every press. HideClickListener is given 0 for the positive button
        // and 1 for the negative.
        alert.setOnShowListener(d -> {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new HideClickListener(this, 0));
            if (args.getInt("negative") != -1) {
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new HideClickListener(this, 1));
            }
        });
        // Both fields hold the same AlertDialog, kept so other code can reach or close it.
        dialog = alert;
        dialogInterface = alert;
        return alert;
    }
}
