/*
 * Builds the finder dialog, where typed text is matched against planet, constellation, star,
 * asterism and other object names. onCreateDialog wires the views and listeners, loads the
 * category labels and localized planet names, and precomputes alphabetical orders of constellation
 * and star names. searchWithString reads those arrays, so it has to run after setup. It fills
 * results and resultCount, then posts a FindDialogTask that shows the hits as a popup menu or as
 * list rows. fitListToContent sizes the list to its rows within the visible screen.
 */
package app.constellation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;

import callback.ActivityHolder;

import insets.InsetsHelper;

import androidx.appcompat.view.ContextThemeWrapper;

import java.util.List;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;
import jp.gr.java_conf.coskx.copernicanskyviewer.R;

/**
 * Find Constellations, Starts, planets etc. dialog
 */
public class FindOutDialogFragment extends DialogFragment {
    public Window window;
    public TextView title;
    public ArrayAdapter<String> resultAdapter;
    public EditText searchField;
    public Context context;
    public InputMethodManager inputMethod;
    public ContextThemeWrapper themedContext;
    public ObservationHelper resultHandler;
    /**
     * Static so listeners can dismiss the dialog without a fragment reference; only one dialog is
     * tracked, and each onCreateDialog call overwrites it.
     */
    public static Dialog dialog;
    public final FindOutClickListener buttonClickListener
            = new FindOutClickListener(this, 1);
    public PopupMenu listPopup;

    //---結果リスト---
    public List<String> resultItems;
    public ListView resultList;
    public boolean catalogDisabled = false;
    public final String[] baseNames = new String[]{};
    /**
     * Count of valid leading entries in results; each search resets it to 0 before matching.
     */
    public int resultCount;
    /**
     * Holds the last search's hits in match order; each hit carries a category code, an id and the
     * label that is shown.
     */
    public final ActivityHolder[] results = new ActivityHolder[500];
    /**
     * Indexed by a result's category code. onCreateDialog fills only codes 0 to 7, and code 7 has
     * an empty label.
     */
    public final String[] searchCategories = new String[16];
    public final int[] planetStringIds = {
            R.string.GLSTR_Sun, R.string.GLSTR_Mercury, R.string.GLSTR_Venus, R.string.GLSTR_Earth, R.string.GLSTR_Moon,
            R.string.GLSTR_Mars, R.string.GLSTR_Jupiter, R.string.GLSTR_Saturn, R.string.GLSTR_Uranus,
            R.string.GLSTR_Neptune, R.string.GLSTR_Pluto,
            R.string.GLSTR_Eris, R.string.GLSTR_Makemake, R.string.GLSTR_Haumea,
            R.string.GLSTR_Ceres, R.string.GLSTR_Pallas,
            R.string.GLSTR_Juno, R.string.GLSTR_Vesta};
    /**
     * Same length and order as planetStringIds and filled once in onCreateDialog; a null first
     * entry tells searchWithString that setup has not run.
     */
    public final String[] localizedNames = new String[18];
    /**
     * Permutation of indices into ConstellationLabels.constellationNameIds, sorted by the
     * localized name each index resolves to.
     */
    public final int[] sortedPlanetOrder = new int[ConstellationLabels.constellationNameIds.length];
    /**
     * Permutation of indices 0..188 into StarNameLabels.nameResIds, sorted by localized name; 189
     * matches the star loop bound in searchWithString.
     */
    public final int[] sortedObjectOrder = new int[189];


    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        dialog = new Dialog(requireActivity());
        Log.i("FindOutDialog", "onCreateDialog");

        window = dialog.getWindow();
        dialog.setContentView(R.layout.dialog_finder);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        context = getActivity();   //MainActivityのcontext取得
        // Back presses and outside touches do not close the dialog; it closes only when code
        // dismisses it.
        setCancelable(false);

        title = dialog.findViewById(R.id.findialogtitle);

        searchField = dialog.findViewById(R.id.stringtofindout);
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        inputMethod
                = (InputMethodManager) searchField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        Button openButton = dialog.findViewById(R.id.searchSolarsystem_button);
        openButton.setOnClickListener(buttonClickListener);
        openButton = dialog.findViewById(R.id.searchConstellation_button);
        openButton.setOnClickListener(buttonClickListener);
        openButton = dialog.findViewById(R.id.searchSidus_button);
        openButton.setOnClickListener(buttonClickListener);
        openButton = dialog.findViewById(R.id.searchStar_button);
        openButton.setOnClickListener(buttonClickListener);
        openButton = dialog.findViewById(R.id.searchother_button);
        openButton.setOnClickListener(buttonClickListener);
        ((ImageButton) dialog.findViewById(R.id.enteroperation)).setOnClickListener(buttonClickListener);
        openButton = dialog.findViewById(R.id.finddialognegative_button);
        openButton.setOnClickListener(new FindOutClickListener(this, 0));

        resultList = dialog.findViewById(R.id.IDlistview);
        resultList.setOnItemClickListener(new ResultItemClickListener(this));

        // Applies the popup menu style to the activity context; FindDialogTask builds its
        // PopupMenu with this context.
        themedContext = new ContextThemeWrapper(context, R.style.MypopupMenuStyle);

        searchCategories[0] = context.getResources().getString(R.string.searchSolarsystem);
        searchCategories[1] = context.getResources().getString(R.string.searchConstellation);
        searchCategories[2] = context.getResources().getString(R.string.searchStar);
        searchCategories[3] = context.getResources().getString(R.string.searchStriking);
        searchCategories[4] = context.getResources().getString(R.string.searchNebula);
        searchCategories[5] = context.getResources().getString(R.string.searchMeteorShower);
        searchCategories[6] = context.getResources().getString(R.string.searchSidus);
        searchCategories[7] = "";

        // Localized planet/sky object names from string resources
        for (int i = 0; i < planetStringIds.length; i++) {
            localizedNames[i] = context.getResources().getString(planetStringIds[i]);
        }

        // 星座略称のソート
        for (int i = 0; i < sortedPlanetOrder.length; i++) sortedPlanetOrder[i] = i;
        // Exchange sort: for each position i, any later index whose name compares smaller is
        // swapped into i. For names C, A, B, pass 0 gives A, C, B and pass 1 gives A, B, C.
        // String.compareTo orders by UTF-16 code units, not by locale collation. Each comparison
        // fetches both strings from resources again.
        for (int i = 0; i < sortedPlanetOrder.length - 1; i++) {
            for (int j = i + 1; j < sortedPlanetOrder.length; j++) {
                if (context.getResources().getString(ConstellationLabels.constellationNameIds[sortedPlanetOrder[i]]).compareTo(context.getResources().getString(ConstellationLabels.constellationNameIds[sortedPlanetOrder[j]])) > 0) {
                    int pn = sortedPlanetOrder[i];
                    sortedPlanetOrder[i] = sortedPlanetOrder[j];
                    sortedPlanetOrder[j] = pn;
                }
            }
        }

        // 星名ソート
        for (int i = 0; i < sortedObjectOrder.length; i++) sortedObjectOrder[i] = i;
        for (int i = 0; i < sortedObjectOrder.length - 1; i++) {
            for (int j = i + 1; j < sortedObjectOrder.length; j++) {
                if (context.getResources().getString(StarNameLabels.nameResIds[sortedObjectOrder[i]]).compareTo(context.getResources().getString(StarNameLabels.nameResIds[sortedObjectOrder[j]])) > 0) {
                    int on = sortedObjectOrder[i];
                    sortedObjectOrder[i] = sortedObjectOrder[j];
                    sortedObjectOrder[j] = on;
                }
            }
        }

        // 全画面にしてステータスバー、ナビゲーションバーを隠す
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {  //(Android11=API30)での処理
            // API 30 and later hide the bars through WindowInsetsController; older versions use
            // the system UI visibility flags in the else branch.
            InsetsHelper.prepareWindow(window);
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                InsetsHelper.showBarsOnSwipe(controller);
            }
        } else {           //Android10（API29）以前の処理
            // ステータスバー、ナビゲーションバーを隠す
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN   // Setting the contents of the decor view to be in fullscreen mode.
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiListener(2, this));
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        // The window spans the full display width and sits at the top, centered horizontally, with
        // no vertical margin.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.verticalMargin = 0;
        window.setAttributes(lp);

        return dialog;
    }

    @Override
    public final void onResume() {
        // If the field still holds text when the fragment resumes, the search is rerun in direct
        // mode, so the list shows current hits and the title stays hidden.
        super.onResume();
        String str = searchField.getText().toString();
        if (str.length() != 0) {
            title.setVisibility(View.GONE);
            searchWithString(str, true);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The static field would otherwise keep the closed dialog, and its activity, reachable.
        dialog = null;
    }

    /**
     * Matches inputString against each name table in a fixed order and stores the hits, then posts
     * a FindDialogTask 100 ms later on the main looper. When direct is false, the hits appear as a
     * popup menu and the title is shown. When direct is true, they appear as list rows and the
     * title is hidden unless the input is empty. An empty input stores no hits.
     */
    public final void searchWithString(String inputString, boolean direct) {
        Log.i("FindOutDialog", "searchwithstring() input direct =" + inputString + ", " + direct);

        String ltemp;
        String ntemp;
        resultCount = 0;
        // A null first name means onCreateDialog has not loaded the names, so the dialog is closed
        // instead of searched.
        if (localizedNames == null || localizedNames[0] == null) {
            dismiss();
            return;
        }

        if (inputString.length() > 0) {
            ltemp = inputString.toLowerCase();         // 入力文字列を小文字にして使う
            StringBuilder sb = new StringBuilder(ltemp);
            for (int i = 0; i < sb.length(); i++) {
                int c = sb.charAt(i);
                // Builds a second query that shifts hiragana U+3041–U+3093 by 0x60 into the
                // matching katakana, so U+3042 becomes U+30A2. This lets kana typed in either
                // script match; other characters pass through unchanged.
                if (c >= 0x3041 && c <= 0x3093) {
                    sb.setCharAt(i, (char) (sb.charAt(i) + 0x60));
                }
            }
            String ctemp = sb.toString();

            //　惑星と太陽
            for (int i = 0; i < planetStringIds.length; i++) {
                ntemp = localizedNames[i].toLowerCase();

                // A name matches when either string contains the other, checked for both the
                // lowercased input and its katakana form. So "mar" matches "mars", and "mars
                // rover" matches it too.
                if (ltemp.contains(ntemp) || ntemp.contains(ltemp) || ctemp.contains(ntemp) || ntemp.contains(ctemp)) {
                    // Planets store category 0 and the string resource id rather than the array
                    // index.
                    results[resultCount++] =
                            new ActivityHolder(0, planetStringIds[i], localizedNames[i]);
                }
            }

            //星座略称
            for (int i = 0; i < ConstellationLabels.constellationNameIds.length; i++) {
                // Walks constellations in sorted order so hits appear alphabetically, while the
                // stored id is the original index into constellationNameIds.
                ntemp = context.getResources().getString(ConstellationLabels.constellationNameIds[sortedPlanetOrder[i]]).toLowerCase();
                if (ltemp.contains(ntemp) || ntemp.contains(ltemp) || ctemp.contains(ntemp) || ntemp.contains(ctemp)) {
                    results[resultCount++] =
                            new ActivityHolder(1, sortedPlanetOrder[i], ntemp);
                }
            }

            //星座和名
            for (int i = 0; i < ConstellationLabels.lConstellationNameIds.length; i++) {
                ntemp
                        = context.getResources().getString(ConstellationLabels.lConstellationNameIds[i]).toLowerCase();
                // Localized constellation names are compared only with the lowercased input, not
                // its katakana form, and are stored under category 6.
                if (ltemp.contains(ntemp) || ntemp.contains(ltemp)) {
                    results[resultCount++] = new ActivityHolder(6, i, ntemp);
                }
            }

            //星名
            for (int i = 0; i < 189; i++) {
                ntemp = context.getResources().getString(StarNameLabels.nameResIds[sortedObjectOrder[i]]);
                // Empty names are skipped because every string contains the empty string, so an
                // empty name would match any query.
                if (ntemp.length() != 0) {
                    ntemp = ntemp.toLowerCase();
                    if (ltemp.contains(ntemp) || ntemp.contains(ltemp)
                            || ctemp.contains(ntemp) || ntemp.contains(ctemp)) {
                        results[resultCount++] = new ActivityHolder(2, sortedObjectOrder[i], ntemp);
                    }
                }
            }

            //asterisms
            for (int i = 0; i < ConstellationLabels.asterismNameIds.length; i++) {
                ntemp = context.getResources().getString(ConstellationLabels.asterismNameIds[i]);
                if (ntemp.length() != 0) {
                    ntemp = ntemp.toLowerCase();
                    if (ltemp.contains(ntemp) || ntemp.contains(ltemp) || ctemp.contains(ntemp) || ntemp.contains(ctemp)) {
                        results[resultCount++] = new ActivityHolder(3, i, ntemp);
                    }
                }
            }

            //その他
            for (int i = 0; i < OtherSearchIds.ids.length; i++) {
                ntemp = context.getResources().getString(OtherSearchIds.ids[i]);
                if (ntemp.length() != 0) {
                    ntemp = ntemp.toLowerCase();
                    if (ltemp.contains(ntemp) || ntemp.contains(ltemp) || ctemp.contains(ntemp) || ntemp.contains(ctemp)) {
                        results[resultCount++] = new ActivityHolder(4, i, ntemp);
                    }
                }
            }

            // catalogDisabled, false by default, drops the ExtraSearchIds table (category 5) from
            // the search.
            if (!catalogDisabled) {
                for (int i = 0; i < ExtraSearchIds.ids.length; i++) {
                    ntemp = context.getResources().getString(ExtraSearchIds.ids[i]);
                    if (ntemp.length() != 0) {
                        ntemp = ntemp.toLowerCase();
                        if (ltemp.contains(ntemp) || ntemp.contains(ltemp) || ctemp.contains(ntemp) || ntemp.contains(ctemp)) {
                            results[resultCount++] = new ActivityHolder(5, i, ntemp);
                        }
                    }
                }
            }

            //太陽向点処理
            ntemp = context.getResources().getString(R.string.GLSTR_SolarApex).toLowerCase();
            // The solar apex entry is stored as category 7 with id 0 and, like the localized
            // constellation names, is compared without the katakana form.
            if (ltemp.contains(ntemp) || ntemp.contains(ltemp)) {
                results[resultCount++] = new ActivityHolder(7, 0, ntemp);
            }
        }

        if (!direct) {
            Log.i("FindOutDialog", "searchwithstring() !direct");
            title.setVisibility(View.VISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed
                    (new FindDialogTask(this, 0), 100);
        } else {
            if (inputString.length() > 0) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
            }
            new Handler(Looper.getMainLooper()).postDelayed
                    (new FindDialogTask(this, 1), 100);
        }
    }

    /**
     * Sets the list's height to the summed measured height of all rows plus dividers, capped at
     * the space from the list's top to the bottom of the visible display frame. For example, three
     * 48 px rows with 2 px dividers give 148 px. With the list top at y=600 and the frame bottom
     * at 700, the height becomes 100.
     */
    public static void fitListToContent(FindOutDialogFragment f, ListView listView) {
        Rect rect = new Rect();
        int[] listLocation = new int[2];

        ObservationHelper helper = f.resultHandler;
        // Without a resultHandler there is no activity to read the visible frame from, so the list
        // keeps its current height.
        if (helper == null) return;
        MainActivity act = ((ActivityHolder) helper).activity;
        View showContentView = act.findViewById(android.R.id.content);
        if (showContentView == null)
            return;
        showContentView.getWindowVisibleDisplayFrame(rect);
        f.resultList.getLocationOnScreen(listLocation);
        Adapter listAdapter = listView.getAdapter();
        int totalHeight = 0;     //リストの総高さを設定 0
        if (listAdapter != null) {
            int count = listAdapter.getCount();     //リストのアイテム数を取得
            if (count != 0) {
                // Each row is measured with the list's width as an upper bound and no height
                // limit, so it reports its natural height.
                int desiredWidth = View.MeasureSpec.makeMeasureSpec
                        (listView.getWidth(), View.MeasureSpec.AT_MOST);

                for (int i = 0; i < count; i++) {   //リストを１つずつ調査
                    View listItem = listAdapter.getView(i, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();        //リストの高さを合計していく
                }

                // Adds count minus one dividers between the rows.
                totalHeight += (listView.getDividerHeight()* (count - 1));
            }
        }

        ViewGroup.LayoutParams listParam = listView.getLayoutParams();    //リストのレイアウト設定
        // An empty or missing adapter leaves totalHeight at 0, which collapses the list whenever
        // the visible frame extends below the list's top.
        if (rect.bottom <= (listLocation[1] + totalHeight))
            listParam.height = rect.bottom - listLocation[1];
        else
            listParam.height = totalHeight;
        f.resultList.setLayoutParams(listParam);
        f.resultList.requestLayout();
    }
}
