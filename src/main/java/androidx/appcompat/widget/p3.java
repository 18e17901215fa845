package androidx.appcompat.widget;

import android.view.View;
import android.widget.AdapterView;

import app.constellation.FindOutDialogFragment;
import callback.ActivityHolder;

/** The finder's result list: a tapped row turns the sky view to that result and closes the dialog. */
public final class p3 implements AdapterView.OnItemClickListener {
    public final int kind;
    public final FindOutDialogFragment finder;

    public p3(int kind, FindOutDialogFragment finder) {
        this.kind = kind;
        this.finder = finder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityHolder result = finder.results[position - finder.baseNames.length];
        ((ActivityHolder) finder.resultHandler).select(result.category, result.id);
        FindOutDialogFragment.dialog.dismiss();
    }
}
