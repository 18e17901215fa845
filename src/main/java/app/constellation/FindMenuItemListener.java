/*
 * Handles a tap on a candidate popup item: it shows the item's title as a toast, passes a category
 * code and an id to the activity holder behind the dialog's resultHandler, then dismisses the
 * shared static dialog. The mode, fixed at construction, decides how the item id becomes that
 * pair.
 */
package app.constellation;

import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import callback.ActivityHolder;

public final class FindMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final int mode;
    public final FindOutClickListener clickOwner;

    public FindMenuItemListener(FindOutClickListener owner, int mode) {
        this.mode = mode;
        this.clickOwner = owner;
    }

    // 候補表示リストをクリック
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Log.i("FindOutDialog", "onMenuItemClick Title, Id = " + item.getTitle() + ", " + item.getItemId());
        Toast.makeText(clickOwner.dialog.context, item.getTitle(), Toast.LENGTH_LONG).show();
        switch (mode) {
            // Mode 0 treats the item id as an index into planetStringIds and passes the string
            // resource id itself, not the index.
            case 0:
                ((ActivityHolder) clickOwner.dialog.resultHandler).select(0, clickOwner.dialog.planetStringIds[item.getItemId()]);
                FindOutDialogFragment.dialog.dismiss();
                break;
            case 1:
                ((ActivityHolder) clickOwner.dialog.resultHandler).select(1, item.getItemId());
                FindOutDialogFragment.dialog.dismiss();
                break;
            case 2:
                ((ActivityHolder) clickOwner.dialog.resultHandler).select(6, item.getItemId());
                FindOutDialogFragment.dialog.dismiss();
                break;
            case 3:
                ((ActivityHolder) clickOwner.dialog.resultHandler).select(2, item.getItemId());
                FindOutDialogFragment.dialog.dismiss();
                break;
            // Other modes pack both values into one id: 305 becomes category 3 and index 5, so
            // indexes must stay below 100 to decode correctly.
            default:
                ((ActivityHolder) clickOwner.dialog.resultHandler).select(item.getItemId() / 100, item.getItemId() % 100);
                FindOutDialogFragment.dialog.dismiss();
                break;
        }
        // Returning true marks the click as handled.
        return true;
    }

}
