package app.constellation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;
import jp.gr.java_conf.coskx.copernicanskyviewer.R;

/**
 * The information menu: about box, guides and video links. A chosen item sends okClickListener
 * its code (1 to 4, 101 to 107).
 */
public final class InformationDialog extends DialogFragment {
    /**
     * Must be set before a row is tapped.
     */
    public static DialogInterface.OnClickListener okClickListener;
    /** Set while the dialog is up, so it is not shown twice. */
    public boolean shown;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This array runs parallel to information_items, so row which sends codes[which]. Both
        // arrays need the same length and order.
        int[] codes = getResources().getIntArray(R.array.information_codes);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.InformationTitle)
                .setItems(R.array.information_items, (d, which) -> okClickListener.onClick(d, codes[which]))
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Cleared so the menu can be shown again.
        shown = false;
        // the planes were hidden while the dialog was up
        ((MainActivity) requireActivity()).showSelectedPlane();
    }
}
