/*
 * Fills the finder dialog's result views after a search; searchWithString posts it to the main
 * thread with a short delay. Both branches rebuild resultItems from baseNames, attach a fresh
 * adapter to resultList and size the list with fitListToContent. Mode 0 then shows the first
 * resultCount entries of finder.results as a popup menu anchored to the search field. Every other
 * mode adds those entries as rows of the list instead.
 */
package app.constellation;

import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.PopupMenu;

import java.util.ArrayList;
import java.util.Arrays;

import jp.gr.java_conf.coskx.copernicanskyviewer.R;

import popup.ResultMenuListener;

public final class FindDialogTask implements Runnable {
    /**
     * searchWithString passes 0 when direct is false, which takes the popup path, and 1 otherwise,
     * which falls to the default branch.
     */
    public final int mode;
    public final FindOutDialogFragment finder;

    public FindDialogTask(FindOutDialogFragment f, int mode) {
        this.mode = mode;
        finder = f;
    }

    @Override
    public final void run() {
        int i = 0;
        switch (mode) {
            case 0:
                // 新規リスト生成
                finder.resultItems = new ArrayList<>(Arrays.asList(finder.baseNames));
                finder.resultAdapter = new ArrayAdapter<>(
                        finder.context, R.layout.mylistviewitem,
                        R.id.mylist_content, finder.resultItems);
                finder.resultList.setAdapter(finder.resultAdapter);

                // リストビューのアイテムを更新
                FindOutDialogFragment.fitListToContent(finder, finder.resultList);
                finder.resultAdapter.notifyDataSetChanged();
                if (finder.resultCount > 0) {
                    finder.listPopup = new PopupMenu(finder.themedContext, finder.searchField);
                    String str;
                    for (i = 0; i < finder.resultCount; i++) {
                        // Each entry is its label, eight spaces, then the category name picked by
                        // the entry's category code; for example, a planet hit with code 0 gets
                        // searchCategories[0].
                        str = finder.results[i].label + "        " + finder.searchCategories[finder.results[i].category];
                        // Both the item id and the order are the result index i, so a clicked
                        // item's id leads straight back to its slot in finder.results.
                        finder.listPopup.getMenu().add(1, i, i, str);
                    }
                    finder.listPopup.show();
                    finder.listPopup.setOnMenuItemClickListener(new ResultMenuListener(this));
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> {
                    });
                }
                break;

            default:
                // リストをクリア、候補を表示
                finder.resultItems = new ArrayList<>(Arrays.asList(finder.baseNames));
                finder.resultAdapter = new ArrayAdapter<>(finder.context,
                        R.layout.mylistviewitem, R.id.mylist_content, finder.resultItems);
                finder.resultList.setAdapter(finder.resultAdapter);
                // These rows are added to the list after setAdapter, so the adapter only draws
                // them once notifyDataSetChanged runs below.
                for (i = 0; i < finder.resultCount; i++)
                    finder.resultItems.add(finder.results[i].label + "        " + finder.searchCategories[finder.results[i].category]);
                FindOutDialogFragment.fitListToContent(finder, finder.resultList);
                finder.resultAdapter.notifyDataSetChanged();
                break;
        }
    }
}
