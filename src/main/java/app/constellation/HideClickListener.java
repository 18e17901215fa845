/*
 * Click handler that closes a DialogFactory dialog and reports the choice to one of its shared
 * static callbacks.
 */
package app.constellation;

import android.view.View;

public final class HideClickListener implements View.OnClickListener {
    public final int index;
    public final DialogFactory owner;

    public HideClickListener(DialogFactory factory, int i) {
        this.index = i;
        this.owner = factory;
    }

    @Override
    public final void onClick(View view) {
        // index 0 selects positiveAction and any other value selects negativeAction. Each path
        // hides the dialog, calls the callback with which = 1, and then dismisses the factory.
        int i = this.index;
        DialogFactory factory = this.owner;
        switch (i) {
            case 0:
                factory.dialog.hide();
                DialogFactory.positiveAction.onClick(factory.dialogInterface, 1);
                factory.dismiss();
                return;
            default:
                factory.dialog.hide();
                DialogFactory.negativeAction.onClick(factory.dialogInterface, 1);
                factory.dismiss();
                return;
        }
    }
}
