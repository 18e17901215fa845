/*
 * Drives the learning panel's buttons of a started MainActivity with the app clock paused at a set
 * instant. It checks the EclipseTrainer's target time, the popups of eclipse choices, and what
 * accepting a dialog does to the clock, observer and view. TimeController's time, speed and zone
 * offset and the default TimeZone are static, so tests change them and resetClock restores them
 * afterwards. Every test calls startAt first, which fixes the zone offset, clock and observer
 * before any button is tapped.
 */
package jp.gr.java_conf.coskx.copernicanskyviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.Instant;
import java.util.TimeZone;

import app.constellation.EclipseTrainer;
import app.constellation.TimeController;

@RunWith(RobolectricTestRunner.class)
public class LearningTest {
    private final MainActivity activity = MainScreen.start().get();
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * The offset is captured before the test changes it, so resetClock can put it back.
     */
    private final long zoneOffset = TimeController.zoneOffset;

    @After
    public void resetClock() {
        TimeController.setSpeed(1);
        TimeZone.setDefault(zone);
        TimeController.zoneOffset = zoneOffset;
    }

    private void startAt(String instant, double observerLongitude) {
        // Each test starts with the zone offset 9 hours ahead of UT; the solar eclipse test
        // overrides it on each pass.
        TimeController.zoneOffset = 9 * 3600000L;
        MainScreen.pauseAt(instant);
        activity.glView.settings.setObserverLocation(35.0, observerLongitude, -7.0, 1);
        // MainScreen.frame sets the renderer up if it is not ready, so a frame is drawn before the
        // learning button is tapped.
        MainScreen.frame(activity);
        activity.learningButton.performClick();
    }

    private static ListView popupList() {
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return findList(popup.getContentView());
    }

    /**
     * A depth-first search over the view tree that returns null when no ListView lies below view.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private void choose(String title) {
        ListView list = popupList();
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getTitle().toString().equals(title)) {
                shadowOf(list).performItemClick(i);
                MainScreen.idle(Duration.ZERO);
                return;
            }
        }
        // A title that is not listed fails the test by name instead of silently clicking nothing.
        throw new AssertionError(title + " is not listed");
    }

    private AlertDialog accept() {
        AlertDialog dialog = (AlertDialog) MainScreen.latestDialog();
        // Accepts through the positive button, then idles so the button's handler runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreen.idle(Duration.ZERO);
        return dialog;
    }

    @Test
    public void fullMoonButtonFindsTheNextFullMoonAndAcceptingMovesTheClockThere() {
        startAt("2024-01-15T00:00:00Z", 139.0);
        activity.fullMoonButton.performClick();
        EclipseTrainer trainer = activity.eclipseTrainer;
        // full moon 2024-01-25 17:54 UT
        double fullMoon = Instant.parse("2024-01-25T17:54:00Z").toEpochMilli() + TimeController.EPOCH_JD_MILLIS;
        // The trainer's time and the expected instant are both epoch milliseconds plus
        // EPOCH_JD_MILLIS, the scale pauseAt uses. The search must land within one day of the
        // instant.
        assertEquals(fullMoon, trainer.targetTime, 86400000.0);
        // the time offered is in the zone: 2024-01-25 or 26 in Japan, in the evening
        int[] parts = new int[7];
        TimeController.toDateParts(parts, trainer.targetTime);
        assertEquals(2024, parts[0]);
        assertEquals(1, parts[1]);
        // parts[0], parts[1] and parts[3] are read as year, month and hour.
        assertTrue(parts[3] >= 12);
        MainScreen.idle(Duration.ZERO);
        assertNotNull(activity.fragmentManager.findFragmentByTag("Learning"));
        // The bodies are recomputed at the target time. Seen from Earth's view, Moon minus Earth
        // gives the Moon's direction and minus Earth gives the Sun's, so an angle within 15
        // degrees of 180 means a full Moon.
        activity.glView.settings.computeBodies(trainer.targetTime);
        activity.glView.settings.computeViews();
        double[] earth = activity.glView.settings.earthView, moon = activity.glView.settings.moonView;
        double elongation = Math.toDegrees(Math.atan2(moon[0] - earth[0], moon[2] - earth[2]) - Math.atan2(-earth[0], -earth[2]));
        assertEquals(180.0, Math.abs(((elongation % 360) + 540) % 360 - 180), 15.0);
        accept();
        // Accepting must set the clock to the target within a second, return to the normal rate
        // and check the current-time button.
        assertEquals(trainer.targetTime, TimeController.getTime(), 1000.0);
        assertEquals(1.0, TimeController.rate, 0);
        assertTrue(((RadioButton) activity.currentButton).isChecked());
    }

    @Test
    public void aSecondTapWithin300MillisecondsStartsNoSecondSearch() {
        startAt("2024-01-15T00:00:00Z", 139.0);
        activity.crescentButton.performClick();
        long first = activity.eclipseTrainer.targetTime;
        // Moving the clock 20 days on passes the first crescent, so a second search that did run
        // would find a later one.
        TimeController.time += 20L * 86400000L;
        MainScreen.frame(activity);
        activity.crescentButton.performClick();
        // A tap within 300 ms of the first leaves the target unchanged.
        assertEquals(first, activity.eclipseTrainer.targetTime);
        MainScreen.idle(Duration.ofMillis(300));
        // Once 300 ms have passed, the tap searches again. A synodic month is about 29.53 days, so
        // the new target should lie that far on, within two days.
        activity.crescentButton.performClick();
        // the next crescent, a synodic month later
        assertEquals(first + 29.53 * 86400000L, activity.eclipseTrainer.targetTime, 2 * 86400000.0);
    }

    @Test
    public void lunarEclipsePopupListsTheEclipsesNearTheObserversLongitude() {
        startAt("2024-01-15T00:00:00Z", -100.0);
        activity.lunarEclipseButton.performClick();
        ListView list = popupList();
        int expected = 0;
        for (int[] t : EclipseTrainer.lunarEclipseTimes) {
            // d is the observer's longitude plus 15 degrees per hour of the listed time, plus 720
            // to keep it positive, taken mod 360. An entry counts when d is within 50 degrees of
            // 0. For example, longitude -100 and 6:40 give -100 + 100 + 720 = 720, so d is 0 and
            // the entry counts.
            double d = (-100.0 + (t[3] + t[4] / 60.0) * 15.0 + 720.0) % 360.0;
            expected += d < 50.0 || d > 310.0 ? 1 : 0;
        }
        assertEquals(expected, list.getCount());
        MainScreen.idle(Duration.ofMillis(300));
        choose(activity.getString(R.string.lunaecl13));
        accept();
        // toMillis turns date parts into the clock's scale, so the clock is compared with the
        // chosen entry's listed time to within a second.
        assertEquals(TimeController.toMillis(new int[]{2025, 3, 14, 6, 59, 0, 0}), TimeController.getTime(), 1000.0);
        assertTrue(activity.glView.renderer.lunarEclipse);
        // dismissing the popup without a choice unchecks the eclipse button
        MainScreen.idle(Duration.ofMillis(300));
        activity.lunarEclipseButton.performClick();
        assertTrue(((RadioButton) activity.lunarEclipseButton).isChecked());
        // Dismissing the popup without a choice leaves the eclipse button checked state to be
        // tested after the looper runs.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        MainScreen.idle(Duration.ZERO);
        assertFalse(((RadioButton) activity.lunarEclipseButton).isChecked());
    }

    @Test
    public void choosingASolarEclipseMovesTheObserverToItsSiteAndTime() {
        startAt("2024-01-15T00:00:00Z", 139.0);
        // Each pass sets both the default TimeZone and TimeController's offset. The 300 ms idle at
        // the end of a pass lets the next tap start a new search.
        for (int hours : new int[]{2, 9}) {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + hours));
            TimeController.zoneOffset = hours * 3600000L;
            activity.solarEclipseButton.performClick();
            choose(activity.getString(R.string.solrecl8));
            accept();
            // the table is in Japan time whatever the zone: 2027-08-02 17:49 at +9 h is 08:49 UT
            assertEquals(Instant.parse("2027-08-02T08:49:00Z").toEpochMilli() + TimeController.EPOCH_JD_MILLIS,
                    TimeController.getTime(), 1000.0);
            MainScreen.idle(Duration.ofMillis(300));
        }
        // The observer moves exactly to the eclipse site's latitude and longitude, and the
        // learning panel stays visible.
        assertEquals(36.15, activity.glView.settings.currentLatitude, 1e-9);
        assertEquals(-5.35, activity.glView.settings.currentLongitude, 1e-9);
        assertEquals(View.VISIBLE, activity.learningPlane.getVisibility());
    }
}
