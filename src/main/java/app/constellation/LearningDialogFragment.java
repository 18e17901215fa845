/*
 * Builds the learning result dialog from arguments the caller puts in the Bundle: a title, one or
 * two message ids, a time string and the button ids.
 */
package app.constellation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The learning plane's result: title, explanation and the time found, with buttons that run the
 * static positiveListener (go there) and negativeListener.
 */
public final class LearningDialogFragment extends DialogFragment {
    public static DialogInterface.OnClickListener positiveListener;
    public static DialogInterface.OnClickListener negativeListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String message = getString(args.getInt("message1"));
        // A message2 of 0 means there is no second line; message1 is not tested and must be a real
        // string id.
        if (args.getInt("message2") != 0) {
            message += "\n" + getString(args.getInt("message2"));
        }
        // The time text always comes last, on its own line after the messages.
        message += "\n" + args.getString("timestr");
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getInt("title"))
                .setMessage(message)
                .setPositiveButton(args.getInt("positive"), positiveListener)
                .setNegativeButton(args.getInt("negative"), negativeListener)
                .create();
    }
}
