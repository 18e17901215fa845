/*
 * Turns a click on one of the search dialog's buttons into either a typed search or a pick list.
 * Each click reads state held by the FindOutDialogFragment: its text field, input manager, sort
 * orders and catalogDisabled flag. It also stores a fresh PopupMenu in dialog.listPopup, so the
 * latest click replaces any earlier popup. Each list is filled from string resources, skipping
 * empty texts. It is then shown and given a FindMenuItemListener built from this listener and a
 * number from 0 to 4 that differs per button.
 */
package app.constellation;

import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.PopupMenu;

import jp.gr.java_conf.coskx.copernicanskyviewer.R;

/**
 * Click handler shared by the search dialog's buttons. The mode is fixed when the listener is
 * built. Mode 0 closes the dialog. Any other mode branches on the clicked view's id.
 */
final public class FindOutClickListener
        implements View.OnClickListener {
    public final int mode;
    /**
     * Fragment whose fields are both read and overwritten by every non-zero-mode click.
     */
    final public FindOutDialogFragment dialog;
    
    public FindOutClickListener(FindOutDialogFragment dialog, int mode) {
        super();
        this.mode = mode;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        int id;
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            default:
                //enteroperation, searchConstellation_button, searchother_button, searchSolarsystem_button, searchSidus_button, searchStar_button
                String searchText;
                
                // The view id alone selects the branch; an id that matches none of the six buttons
                // still gets a new, empty popup that is never shown.
                id = view.getId();
                // The popup is created before the branch, so even the typed-search branch replaces
                // dialog.listPopup, though only the list branches add items and show it.
                dialog.listPopup = new PopupMenu(dialog.themedContext, view);
                if (id == R.id.enteroperation) {
                    // 検索文字列取得
                    dialog.inputMethod.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Newlines are removed so an Enter keypress or a pasted line break cannot
                    // reach the search. For example, "Mars\n" becomes "Mars" both in the field and
                    // in the query. The field is rewritten only when a newline was present.
                    searchText = dialog.searchField.getText().toString();
                    if (searchText.contains("\n")) {
                        searchText = searchText.replace("\n", "");
                        dialog.searchField.setText(searchText);
                    }
                    dialog.searchWithString(searchText, false);
                } else if (id == R.id.searchSolarsystem_button) {
                    // The loop bound comes from planetStringIds but the labels come from
                    // localizedNames, so localizedNames must be at least as long. Each item id and
                    // order equals its index.
                    for (int ii = 0; ii < dialog.planetStringIds.length; ii++) {
                        dialog.listPopup.getMenu().add(1, ii, ii, dialog.localizedNames[ii]);
                    }
                    dialog.listPopup.show();
                    dialog.listPopup.setOnMenuItemClickListener(new FindMenuItemListener(this, 0));
                } else if (id == R.id.searchSidus_button) {
                    Log.i("FindOutDialog", "searchSidus");
                    // Item ids are raw indices into lConstellationNameIds. Empty strings are
                    // skipped, which leaves gaps in the ids without shifting the kept ones.
                    for (int ii = 0; ii < ConstellationLabels.lConstellationNameIds.length; ii++) {
                        searchText = dialog.context.getResources().getString(ConstellationLabels.lConstellationNameIds[ii]);
                        if (searchText.length() != 0) {
                            Log.i("FindOutDialog", "searchSidus >> " + searchText);
                            dialog.listPopup.getMenu().add(1, ii, ii, searchText);
                        }
                    }
                    dialog.listPopup.show();
                    dialog.listPopup.setOnMenuItemClickListener(new FindMenuItemListener(this, 2));
                } else if (id == R.id.searchConstellation_button) {
                    Log.i("FindOutDialog", "searchConstellation");
                    // Names are visited in the order given by sortedPlanetOrder. The item id is
                    // the original array index, while the order is the loop position. The menu
                    // therefore shows the sorted order yet reports the source index when an item
                    // is picked.
                    for (int ii = 0; ii < ConstellationLabels.constellationNameIds.length; ii++) {
                        searchText = dialog.context.getResources().getString(ConstellationLabels.constellationNameIds[dialog.sortedPlanetOrder[ii]]);
                        if (searchText.length() != 0) {
                            Log.i("FindOutDialog", "searchConstellation >> " + searchText);
                            dialog.listPopup.getMenu().add(1, dialog.sortedPlanetOrder[ii], ii, searchText);
                        }
                    }
                    dialog.listPopup.show();
                    dialog.listPopup.setOnMenuItemClickListener(new FindMenuItemListener(this, 1));
                } else if (id == R.id.searchStar_button) {
                    Log.i("FindOutDialog", "searchStar");
                    for (int ii = 0; ii < StarNameLabels.nameResIds.length; ii++) {
                        // Same scheme as the constellation list: sortedObjectOrder sets the
                        // display order, and the item id keeps the index into nameResIds.
                        searchText = dialog.context.getResources().getString(StarNameLabels.nameResIds[dialog.sortedObjectOrder[ii]]);
                        if (searchText.length() != 0) {
                            Log.i("FindOutDialog", "searchConstellation >> " + searchText);
                            dialog.listPopup.getMenu().add(1, dialog.sortedObjectOrder[ii], ii, searchText);
                        }
                    }
                    dialog.listPopup.show();
                    dialog.listPopup.setOnMenuItemClickListener(new FindMenuItemListener(this, 3));
                } else if (id == R.id.searchother_button) {
                    // openItemCnt counts only items actually added, so display order stays
                    // contiguous across the groups. The offsets 300, 400, 500 and 700 keep each
                    // group's ids apart. For example, if asterism 1 is empty, asterism 2 gets id
                    // 302 and order 1.
                    int openItemCnt = 0;
                    Log.i("FindOutDialog", "searchother");
                    for (int ii = 0; ii < ConstellationLabels.asterismNameIds.length; ii++) {
                        searchText = dialog.context.getResources().getString(ConstellationLabels.asterismNameIds[ii]);
                        if (searchText.length() != 0) {
                            Log.i("FindOutDialog", "searchother >> " + searchText);
                            dialog.listPopup.getMenu().add(1, 300 + ii, openItemCnt, searchText);
                            openItemCnt++;
                        }
                    }
                    for (int ii = 0; ii < OtherSearchIds.ids.length; ii++) {
                        searchText = dialog.context.getResources().getString(OtherSearchIds.ids[ii]);
                        if (searchText.length() != 0) {
                            Log.i("FindOutDialog", "searchother >> " + searchText);
                            dialog.listPopup.getMenu().add(1, 400 + ii, openItemCnt, searchText);
                            openItemCnt++;
                        }
                    }
                    // The third group is offered only while catalogDisabled is false. Without it,
                    // ids 500 and up never appear.
                    if (dialog.catalogDisabled == false) {
                        for (int ii = 0; ii < ExtraSearchIds.ids.length; ii++) {
                            searchText = dialog.context.getResources().getString(ExtraSearchIds.ids[ii]);
                            if (searchText.length() != 0) {
                                Log.i("FindOutDialog", "searchother >> " + searchText);
                                dialog.listPopup.getMenu().add(1, 500 + ii, openItemCnt, searchText);
                                openItemCnt++;
                            }
                        }
                    }
                    // This final item is added unconditionally with fixed id 700 and is not
                    // checked for an empty label.
                    dialog.listPopup.getMenu().add(1, 700, openItemCnt, dialog.context.getResources().getString(R.string.GLSTR_SolarApex));
                    
                    dialog.listPopup.show();
                    dialog.listPopup.setOnMenuItemClickListener(new FindMenuItemListener(this, 4));
                }
                break;
        }
    }
}
