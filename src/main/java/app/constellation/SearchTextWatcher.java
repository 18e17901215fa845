package app.constellation;

import android.text.Editable;
import android.text.TextWatcher;

/** The finder's search field: searches again as the text changes, listing the matches inline. */
public final class SearchTextWatcher implements TextWatcher {
    public final FindOutDialogFragment finder;

    public SearchTextWatcher(FindOutDialogFragment finder) {
        this.finder = finder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including deletions down to an empty field. It passes the field's
        // whole text, not just the change.
        finder.searchWithString(s.toString(), true);
    }
}
