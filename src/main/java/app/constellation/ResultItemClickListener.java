package app.constellation;

import android.view.View;
import android.widget.AdapterView;

import callback.ActivityHolder;

/** The finder's result list: a tapped row turns the sky view to that result and closes the dialog. */
public final class ResultItemClickListener implements AdapterView.OnItemClickListener {
    public final FindOutDialogFragment finder;

    public ResultItemClickListener(FindOutDialogFragment finder) {
        this.finder = finder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list starts with baseNames.length rows that are not results. For example, with 3
        // base rows, position 5 maps to results[2].
        ActivityHolder result = finder.results[position - finder.baseNames.length];
        ((ActivityHolder) finder.resultHandler).select(result.category, result.id);
        // Closes the finder through its static dialog field.
        FindOutDialogFragment.dialog.dismiss();
    }
}
