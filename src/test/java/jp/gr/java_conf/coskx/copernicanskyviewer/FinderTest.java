/*
 * Drives the find dialog of a started MainActivity under Robolectric by typing into its field,
 * tapping its category buttons and choosing rows or popup items. After a choice, a test draws one
 * frame and checks that the renderer's forward vector points at the chosen object, using a
 * direction taken from the view settings. The dialog is reached only through the static
 * FindOutDialogFragment.dialog, so openFinder must run before the other helpers.
 */
package jp.gr.java_conf.coskx.copernicanskyviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.constellation.FindOutDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class FinderTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets a freshly started
     * activity.
     */
    private final MainActivity activity = MainScreen.start().get();

    private Dialog openFinder() {
        activity.finderButton.performClick();
        // Idling the main looper lets the click's dialog appear before its state is checked.
        MainScreen.idle(Duration.ZERO);
        assertTrue(FindOutDialogFragment.dialog.isShowing());
        return FindOutDialogFragment.dialog;
    }

    private List<String> type(String text) {
        ((EditText) FindOutDialogFragment.dialog.findViewById(R.id.stringtofindout)).setText(text);
        // The list is read only after the main looper has run for 100 ms, so any results the text
        // change schedules within that time are in place.
        MainScreen.idle(Duration.ofMillis(100));
        ListView list = FindOutDialogFragment.dialog.findViewById(R.id.IDlistview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row reads back as the name, eight spaces and the category label.
            rows.add(list.getItemAtPosition(i).toString());
        }
        return rows;
    }

    /**
     * Returns the titles of the popup a category button opens, in the order shown.
     */
    private static List<String> popup(int buttonId) {
        FindOutDialogFragment.dialog.findViewById(buttonId).performClick();
        MainScreen.idle(Duration.ZERO);
        List<String> titles = new ArrayList<>();
        ListView list = popupList();
        for (int i = 0; i < list.getCount(); i++) {
            titles.add(((MenuItem) list.getItemAtPosition(i)).getTitle().toString());
        }
        return titles;
    }

    private static ListView popupList() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView();
        // Descends through each level's first child until it meets a ListView, so the list must be
        // reachable that way.
        while (!(view instanceof ListView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (ListView) view;
    }

    @Test
    public void typingANameListsItAndAnEmptyFieldListsNothing() {
        Dialog finder = openFinder();
        assertEquals(List.of("Mars        " + activity.getString(R.string.searchSolarsystem)), type("mars"));
        assertTrue(type("sirius").contains("sirius        " + activity.getString(R.string.searchStar)));
        // An empty field yields an empty list rather than every entry.
        assertEquals(List.of(), type(""));
        // a tapped row turns the view to it and closes the finder
        type("sirius");
        ListView list = FindOutDialogFragment.dialog.findViewById(R.id.IDlistview);
        // Tapping the first "sirius" match should aim the view at it. Both vectors compared below
        // are unit length, so a dot product of 1 within 1e-6 means forward equals the direction
        // for those coordinates.
        shadowOf(list).performItemClick(0);
        assertFalse(finder.isShowing());
        SkyRenderer renderer = MainScreen.frame(activity);
        double[] sirius = new double[3];
        activity.glView.settings.direction(sirius, 6.7525, -16.716);
        assertEquals(1.0, sirius[0] * renderer.forward[0] + sirius[1] * renderer.forward[1] + sirius[2] * renderer.forward[2], 1e-6);
    }

    @Test
    @Config(qualifiers = "ja")
    public void aNameTypedInHiraganaFindsItsKatakanaEntry() {
        openFinder();
        // Under the Japanese locale, a query typed in hiragana must reach the katakana name.
        assertTrue(type("べすた").contains("ベスタ        " + activity.getString(R.string.searchSolarsystem)));
    }

    @Test
    public void categoryButtonsListTheirNames() {
        openFinder();
        List<String> planets = popup(R.id.searchSolarsystem_button);
        assertEquals(18, planets.size());
        assertEquals("Sun", planets.get(0));
        assertEquals("Vesta", planets.get(17));
        // Each popup is dismissed before the next button is tapped, so the latest popup window is
        // always the one just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        List<String> constellations = popup(R.id.searchConstellation_button);
        assertEquals(89, constellations.size());
        assertSorted(constellations);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        List<String> stars = popup(R.id.searchStar_button);
        assertEquals(188, stars.size());
        assertSorted(stars);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        List<String> genitives = popup(R.id.searchSidus_button);
        assertEquals("Andromedae", genitives.get(0));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        List<String> others = popup(R.id.searchother_button);
        // 6 + 6 + 16 + 1 is 29 items, so index 28 is the last entry, the solar apex.
        assertEquals(6 + 6 + 16 + 1, others.size());
        assertEquals("Big Dipper", others.get(0));
        assertEquals("Orion Nebula", others.get(6));
        assertEquals("Perseids", others.get(17));
        assertEquals("Solar apex", others.get(28));
    }

    @Test
    public void choosingAListedObjectTurnsTheViewToItAndCloses() {
        Dialog finder = openFinder();
        popup(R.id.searchSolarsystem_button);
        // Item 4 is checked against bodyPositions[4].
        shadowOf(popupList()).performItemClick(4);
        MainScreen.idle(Duration.ZERO);
        assertFalse(finder.isShowing());
        SkyRenderer renderer = MainScreen.frame(activity);
        double[] eye = new double[3], up = new double[3];
        // The target is measured from the observer's eye as the settings place it, not from
        // Earth's centre.
        activity.glView.settings.computeObserverPosition(eye, up, 1.001);
        double[] moon = renderer.bodyPositions[4];
        double[] d = {moon[0] - eye[0], moon[1] - eye[1], moon[2] - eye[2]};
        double length = Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
        // d is not unit length, so d·forward equalling |d| to a relative 1e-6 means forward lies
        // along d.
        assertEquals(length, d[0] * renderer.forward[0] + d[1] * renderer.forward[1] + d[2] * renderer.forward[2], 1e-6 * length);
        // the solar apex, last of the other list
        MainScreen.idle(Duration.ofMillis(300));
        // The clock is run on 300 ms before the finder button is tapped again.
        openFinder();
        popup(R.id.searchother_button);
        shadowOf(popupList()).performItemClick(28);
        MainScreen.frame(activity);
        double[] apex = new double[3];
        activity.glView.settings.direction(apex, 18.4667, 30.0);
        assertEquals(1.0, apex[0] * renderer.forward[0] + apex[1] * renderer.forward[1] + apex[2] * renderer.forward[2], 1e-6);
    }

    @Test
    public void enterListsTheMatchesInAPopupAndCloseClosesTheFinder() {
        Dialog finder = openFinder();
        EditText field = FindOutDialogFragment.dialog.findViewById(R.id.stringtofindout);
        field.setText("orion");
        MainScreen.idle(Duration.ofMillis(100));
        // The enter button lists the matches in a popup, not in the dialog's list.
        FindOutDialogFragment.dialog.findViewById(R.id.enteroperation).performClick();
        MainScreen.idle(Duration.ofMillis(100));
        ListView list = popupList();
        assertTrue(list.getCount() >= 2);
        assertTrue(((MenuItem) list.getItemAtPosition(0)).getTitle().toString().startsWith("orion"));
        // a chosen match turns the view to it (Orion's label place) and closes the finder
        shadowOf(list).performItemClick(0);
        SkyRenderer renderer = MainScreen.frame(activity);
        double[] orion = new double[3];
        activity.glView.settings.direction(orion, 5.58, 5.95);
        assertEquals(1.0, orion[0] * renderer.forward[0] + orion[1] * renderer.forward[1] + orion[2] * renderer.forward[2], 1e-6);
        assertFalse(finder.isShowing());
        MainScreen.idle(Duration.ofMillis(300));
        finder = openFinder();
        // The negative button closes the dialog without choosing anything.
        finder.findViewById(R.id.finddialognegative_button).performClick();
        MainScreen.idle(Duration.ZERO);
        assertFalse(finder.isShowing());
    }

    private static void assertSorted(List<String> names) {
        for (int i = 1; i < names.size(); i++) {
            // compareTo orders by UTF-16 code unit, so the check is case-sensitive. It allows 0,
            // so equal neighbours pass.
            assertTrue(names.get(i - 1) + " before " + names.get(i), names.get(i - 1).compareTo(names.get(i)) <= 0);
        }
    }
}
