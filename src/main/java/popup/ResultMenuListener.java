package popup;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.constellation.FindDialogTask;
import app.constellation.FindOutDialogFragment;
import callback.ActivityHolder;

/** The finder's popup of matches: the item id is the result's index; a tap selects that result. */
public final class ResultMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final FindDialogTask task;

    public ResultMenuListener(FindDialogTask task) {
        this.task = task;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The item id must be a valid index into finder.results; any other id throws
        // ArrayIndexOutOfBoundsException.
        ActivityHolder result = task.finder.results[item.getItemId()];
        ((ActivityHolder) task.finder.resultHandler).select(result.category, result.id);
        // Dismissing the finder's dialog as well means one tap both selects and closes the finder.
        FindOutDialogFragment.dialog.dismiss();
        return true;
    }
}
