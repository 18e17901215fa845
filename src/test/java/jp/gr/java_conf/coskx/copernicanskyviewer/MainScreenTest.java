/*
 * Drives MainActivity under Robolectric by clicking its buttons and boxes, touching its views and
 * advancing the main looper through MainScreen. After each step it checks view visibility,
 * radio-button state, dialogs and toasts, and the values left in AppSettings, EarthOrbit and
 * TimeController. Each test works on the activity created by the field initializers. Several
 * settings live in static fields, which resetStatics puts back after each test. assertOnlyChecked
 * and touch are shared helpers, and openInformation expects the how-to-close prompt to be out of
 * the way already.
 */
package jp.gr.java_conf.coskx.copernicanskyviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.constellation.AppSettings;
import app.constellation.DialogFactory;
import app.constellation.EarthOrbit;
import app.constellation.InformationDialog;
import app.constellation.TimeController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own started
     * activity; settingsSurvivePauseAndResume uses this controller to tear that activity down
     * before starting another.
     */
    private final ActivityController<MainActivity> controller = MainScreen.start();
    private final MainActivity activity = controller.get();

    /**
     * The tests below change these statics, and restoring them keeps one test's speed, solar
     * motion or orbit choice from reaching the next test.
     */
    @After
    public void resetStatics() {
        TimeController.setSpeed(1);
        AppSettings.solarMotion = false;
        EarthOrbit.useSecondary = false;
    }

    @Test
    public void menuButtonsOpenTheirPlanesAndReturnButtonsCloseThem() {
        // Each row holds a menu button, the plane it opens and the return button that closes it.
        // Opening a plane must hide the main menu, and closing it must bring the menu back.
        View[][] pairs = {{activity.timeManagerButton, activity.timeControlPlane, activity.return1Button},
                {activity.settingButton, activity.settingPlane, activity.return3Button},
                {activity.learningButton, activity.learningPlane, activity.return4Button},
                {activity.assumptionButton, activity.assumptionPlane, activity.return6Button}};
        for (View[] pair : pairs) {
            pair[0].performClick();
            assertEquals(View.VISIBLE, pair[1].getVisibility());
            assertEquals(View.INVISIBLE, activity.mainMenuPlane.getVisibility());
            pair[2].performClick();
            assertEquals(View.INVISIBLE, pair[1].getVisibility());
            assertEquals(View.VISIBLE, activity.mainMenuPlane.getVisibility());
        }
    }

    @Test
    public void explanationShowsHowToCloseUntilDontShowAgainThenTheInformationMenu() {
        // On the first tap the explanation button is expected to show the how-to-close prompt, as
        // a fragment tagged "How to close", rather than the information menu.
        activity.explanationButton.performClick();
        AlertDialog howToClose = (AlertDialog) MainScreen.latestDialog();
        assertNotNull(activity.fragmentManager.findFragmentByTag("How to close"));
        // The negative button acts as don't-show-again: after the looper runs, hideTermination is
        // set and an 11-item information menu replaces the prompt.
        howToClose.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MainScreen.idle(Duration.ZERO);
        assertTrue(activity.hideTermination);
        Dialog information = MainScreen.latestDialog();
        assertNotEquals(howToClose, information);
        assertEquals(11, ((AlertDialog) information).getListView().getCount());
        information.dismiss();
        MainScreen.idle(Duration.ZERO);
        assertEquals(View.VISIBLE, activity.mainMenuPlane.getVisibility());
        // With hideTermination set, a second tap goes straight to the 11-item menu.
        activity.explanationButton.performClick();
        Dialog again = MainScreen.latestDialog();
        assertTrue(again.isShowing());
        assertEquals(11, ((AlertDialog) again).getListView().getCount());
    }

    @Test
    public void speedButtonsSetTheRateAndStayTheOnlyCheckedButton() {
        // 60.0 is one minute per second forward and -86400.0 is one day per second backward; each
        // tap leaves only the tapped radio button checked.
        activity.x60PButton.performClick();
        assertEquals(60.0, TimeController.rate, 0);
        assertOnlyChecked(activity.x60PButton);
        activity.dayMButton.performClick();
        assertEquals(-86400.0, TimeController.rate, 0);
        assertOnlyChecked(activity.dayMButton);
        // one hour per second: two real seconds move the clock two hours
        activity.hourPButton.performClick();
        // At 3600x, 2000 ms elapsed becomes 7,200,000 ms of sky time, and the assertion allows
        // 5000 ms either side.
        long before = TimeController.getTime();
        SystemClock.sleep(2000);
        assertEquals(2 * 3600000L, TimeController.getTime() - before, 5000);
        // Pause freezes the clock, so a reading one second later must equal the paused one
        // exactly.
        activity.pauseButton.performClick();
        long paused = TimeController.getTime();
        SystemClock.sleep(1000);
        assertEquals(paused, TimeController.getTime());
        // Moving the clock ten days back makes the current button's jump to the present show up in
        // the next assertion.
        TimeController.time -= 10L * 86400000L;
        activity.currentButton.performClick();
        // the present in Julian-date milliseconds (1970-01-01 00:00 UT is Julian day 2440587.5)
        assertEquals(System.currentTimeMillis() + 2440587.5 * 8.64E7, TimeController.getTime(), 1000);
        assertEquals(1.0, TimeController.rate, 0);
        assertOnlyChecked(activity.currentButton);
    }

    @Test
    public void aSpeedTapHidesThePlanesAfterASecondButALongPressKeepsThem() {
        // A short tap on a speed button is expected to hide the time plane, and the 1100 ms
        // advance carries the looper past that delay.
        activity.timeManagerButton.performClick();
        activity.weekPButton.performClick();
        MainScreen.idle(Duration.ofMillis(1100));
        assertEquals(View.INVISIBLE, activity.timeControlPlane.getVisibility());
        // a touch on the sky brings the plane back
        touch(activity.glView, MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(View.VISIBLE, activity.timeControlPlane.getVisibility());
        activity.yearMButton.performClick();
        // After a long press the plane stays visible through the same 1100 ms. The rate becomes
        // 31557600 seconds per second, which is a 365.25-day year.
        activity.yearPButton.performLongClick();
        MainScreen.idle(Duration.ofMillis(1100));
        assertEquals(View.VISIBLE, activity.timeControlPlane.getVisibility());
        assertEquals(31557600.0, TimeController.rate, 0);
        assertOnlyChecked(activity.yearPButton);
    }

    @Test
    public void displayBoxesSetTheirSettingsAndCycleTheirModes() {
        // settings is the view's AppSettings instance; some activity fields, such as
        // starNamesEnabled, are checked alongside it.
        AppSettings settings = activity.glView.settings;
        activity.starNamesBox.performClick();
        assertTrue(settings.starNamesEnabled);
        assertTrue(activity.starNamesEnabled);
        // The sky guide starts on, so one tap turns it off. The meteor-shower, deformation and
        // bright-sky boxes report their new state by toast.
        activity.skyGuideBox.performClick();
        assertFalse(settings.skyGuideEnabled);
        activity.meteorShowerBox.performClick();
        assertEquals(activity.getString(R.string.MeteorShowerOff), ShadowToast.getTextOfLatestToast());
        activity.deformationBox.performClick();
        assertFalse(EarthOrbit.correctionsEnabled);
        assertEquals(activity.getString(R.string.DeformationOff), ShadowToast.getTextOfLatestToast());
        activity.deformationBox.performClick();
        assertTrue(EarthOrbit.correctionsEnabled);
        activity.brightSkyBox.performClick();
        assertEquals(activity.getString(R.string.DayLightON), ShadowToast.getTextOfLatestToast());
        // constellation names: 0 -> 1 -> 2 -> -1 (off) -> 0
        int[] names = {1, 2, -1, 0};
        // Each tap advances constellationNamesMode one step, and the box reads checked in every
        // mode except -1.
        for (int mode : names) {
            activity.constellationNamesBox.performClick();
            assertEquals(mode, settings.constellationNamesMode);
            assertEquals(mode != -1, activity.constellationNamesBox.isChecked());
        }
        // pictures 1 -> 2 -> 0 (what the grids, the Milky Way and the other sky boxes draw: SkyDrawingTest)
        activity.clipArtBox.performClick();
        activity.clipArtBox.performClick();
        assertEquals(0, settings.clipArtVisible);
        assertFalse(activity.clipArtBox.isChecked());
        // auto dimmer on lets the screen sleep; off keeps it on
        activity.autoDimmerBox.performClick();
        // The mask isolates FLAG_KEEP_SCREEN_ON in the window flags, and zero means it is cleared.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(activity.getString(R.string.AutoDimmerON), ShadowToast.getTextOfLatestToast());
        activity.autoDimmerBox.performClick();
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void assumptionBoxesReachTheEarthsOrbitAndTheSettings() {
        // The boxes below are checked against fields of this EarthOrbit, the one held by the
        // settings' solar system.
        EarthOrbit earth = activity.glView.settings.solarSystem.earth;
        activity.rotation0Box.performClick();
        // Rotation 0 turns on useAlternateTime, with alternateDays taken from the static
        // julianDays at that moment.
        assertTrue(earth.useAlternateTime);
        assertEquals(EarthOrbit.julianDays, earth.alternateDays, 0);
        activity.revolution0Box.performClick();
        assertTrue(earth.isFrozen);
        // The two axial-tilt boxes share modeSelector: 1 for tilt 0 and 2 for tilt 90. Checking
        // one unchecks the other, and tapping the checked one off returns the mode to 0.
        activity.axialTilt0Box.performClick();
        assertEquals(1, earth.modeSelector);
        activity.axialTilt90Box.performClick();
        assertEquals(2, earth.modeSelector);
        assertFalse(activity.axialTilt0Box.isChecked());
        activity.axialTilt90Box.performClick();
        assertEquals(0, earth.modeSelector);
        // Checking the second steady-rotation box after the steady-earth box sets
        // earthRotationMode 3 and unchecks the first, so the two act as alternatives.
        activity.steadyEarthBox.performClick();
        activity.steadyRotationEarth2Box.performClick();
        assertEquals(3, activity.glView.settings.earthRotationMode);
        assertFalse(activity.steadyEarthBox.isChecked());
        activity.eccentricity0Box.performClick();
        assertTrue(earth.skipEccentricity);
        assertEquals(activity.getString(R.string.Eccentricity0Exp), ShadowToast.getTextOfLatestToast());
        // space mode: solar motion on, the steady-earth boxes off and disabled, its dialog shown
        activity.spaceModeBox.performClick();
        assertTrue(AppSettings.solarMotion);
        assertTrue(EarthOrbit.useSecondary);
        assertFalse(activity.steadyRotationEarth2Box.isChecked());
        assertFalse(activity.steadyEarthBox.isEnabled());
        assertEquals(0, activity.glView.settings.earthRotationMode);
        // The solar-motion dialog appears only after the looper runs, so its fragment is looked up
        // afterwards.
        MainScreen.idle(Duration.ZERO);
        assertNotNull(activity.fragmentManager.findFragmentByTag("SolarMotion"));
    }

    @Test
    public void zoomGoAheadAndGyroButtons() {
        AppSettings settings = activity.glView.settings;
        // The tete button is expected to select zoom index 3, and each tap of the wide button to
        // step the index up by one, so two taps reach 5. zoomLevel is read from zoomLevels at that
        // index.
        activity.viewTeteButton.performClick();
        assertEquals(3, settings.zoomIndex);
        assertEquals(settings.zoomLevels[3], settings.zoomLevel, 0);
        activity.viewWideButton.performClick();
        activity.viewWideButton.performClick();
        assertEquals(settings.zoomLevels[5], settings.zoomLevel, 0);
        // held: the observer moves north (the view faces south by default, so ahead is south)
        double latitude = settings.currentLatitude;
        touch(activity.goAheadButton, MotionEvent.ACTION_DOWN, 1, 1);
        // Holding for 250 ms is expected to apply three 0.5-degree steps. After ACTION_UP, a
        // further 500 ms must leave the latitude unchanged, which shows that the repeat has
        // stopped.
        MainScreen.idle(Duration.ofMillis(250));
        double moved = settings.currentLatitude;
        assertEquals(latitude - 3 * 0.5, moved, 1e-6);
        touch(activity.goAheadButton, MotionEvent.ACTION_UP, 1, 1);
        MainScreen.idle(Duration.ofMillis(500));
        assertEquals(moved, settings.currentLatitude, 1e-9);
        // A quick press and release of turn back, with no idling, moves the observer one
        // 0.5-degree step the other way.
        touch(activity.turnBackButton, MotionEvent.ACTION_DOWN, 1, 1);
        touch(activity.turnBackButton, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(moved + 0.5, settings.currentLatitude, 1e-6);
        // the gyro button switches the gyro and its icon
        boolean gyro = settings.gyroEnabled;
        activity.accSenseButton.performClick();
        assertEquals(!gyro, settings.gyroEnabled);
        // The expected icon matches the new state: accsensewt when the gyro was on before the tap
        // and is now off.
        assertEquals(gyro ? R.drawable.accsensewt : R.drawable.accsense,
                shadowOf(activity.accSenseButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void imLostResetsTheDisplayOptionsAndTheView() {
        MainScreen.frame(activity);
        // Each of these boxes and buttons is tapped once to move its setting away from its start
        // state before the reset.
        View[] boxes = {activity.steadyEarthBox, activity.rotation0Box, activity.revolution0Box, activity.axialTilt90Box,
                activity.eccentricity0Box, activity.horizontalCoordBox, activity.orbitalPathBox, activity.starNamesBox,
                activity.quatorialCoordBox, activity.deformationBox, activity.spaceModeBox, activity.dayPButton};
        for (View box : boxes) {
            box.performClick();
        }
        activity.viewTeteButton.performClick();
        // The drag and the full-moon choice change the view direction and a radio button, and the
        // reset must undo both.
        activity.glView.renderer.dragView(40, 20);
        ((RadioButton) activity.fullMoonButton).setChecked(true);
        activity.imLostButton.performClick();
        AlertDialog dialog = (AlertDialog) MainScreen.latestDialog();
        assertNotNull(activity.fragmentManager.findFragmentByTag("I'm lost"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(activity.steadyEarthBox.isChecked());
        assertEquals(0, activity.glView.settings.earthRotationMode);
        // what the unchecked boxes control is off in the model too, and the clock runs at x1 from now
        AppSettings settings = activity.glView.settings;
        EarthOrbit earth = settings.solarSystem.earth;
        assertFalse(earth.useAlternateTime || earth.isFrozen || earth.skipEccentricity || settings.showGrid
                || settings.showEcliptic || settings.starNamesEnabled || AppSettings.solarMotion || EarthOrbit.useSecondary);
        // A sum of 0 stands for both the tilt mode and the equatorial grid mode being back at 0.
        assertEquals(0, earth.modeSelector + settings.equatorialGridMode);
        assertTrue(EarthOrbit.correctionsEnabled && activity.steadyEarthBox.isEnabled());
        assertEquals(1.0, TimeController.rate, 0);
        assertEquals(TimeController.getCurrentTime(), TimeController.getTime(), 1000.0);
        assertTrue(((RadioButton) activity.currentButton).isChecked());
        assertFalse(((RadioButton) activity.fullMoonButton).isChecked());
        // The reset view is zoom index 4, azimuth 180 and altitude 30, with zoomLevel taken from
        // zoomLevels[4].
        assertEquals(4, activity.glView.settings.zoomIndex);
        assertEquals(180.0, activity.glView.renderer.viewAzimuth, 0);
        assertEquals(30.0, activity.glView.renderer.viewAltitude, 0);
        assertFalse(dialog.isShowing());
        assertEquals(activity.glView.settings.zoomLevels[4], activity.glView.settings.zoomLevel, 0);
    }

    @Test
    public void informationItemsOpenTheAboutBoxTheGuideInstructionsCreditsAndTheVideos() {
        // checkActivities(true) makes startActivity throw for an intent that no declared activity
        // resolves, which proves the three screens are declared. It is switched off before the
        // video item because nothing in the test environment handles a view intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With hideTermination preset, each explanation tap opens the information list directly,
        // which openInformation relies on.
        activity.hideTermination = true;
        ListView items = openInformation();
        shadowOf(items).performItemClick(0);
        AlertDialog about = (AlertDialog) MainScreen.latestDialog();
        assertTrue(about.isShowing());
        // Item 0 opens a separate dialog, the about box, rather than the same list again.
        assertNotEquals(items, about.getListView());
        about.dismiss();
        List<Class<? extends Activity>> screens = List.of(UsersguideActivity.class, InstructionActivity.class, CreditActivity.class);
        String[] texts = {activity.getString(R.string.UsersguideText), activity.getString(R.string.InstructionText),
                activity.getString(R.string.CreditText, activity.getString(R.string.app_name), activity.getString(R.string.app_version))};
        // Items 1 to 3 start the guide, instruction and credit screens. Each started intent is
        // built into its activity to check the text it shows, and the credit text is formatted
        // with the app name and version.
        for (int i = 0; i < 3; i++) {
            shadowOf(openInformation()).performItemClick(i + 1);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens.get(i), started).setup().get();
            assertEquals(texts[i], ((TextView) screen.findViewById(R.id.text)).getText().toString());
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // Item 7 is expected to launch an ACTION_VIEW intent whose data is the solar eclipse video
        // string from resources.
        shadowOf(openInformation()).performItemClick(7);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(activity.getString(R.string.youtube_SolarEclipse), video.getData().toString());
    }

    @Test
    public void settingsSurvivePauseAndResume() {
        activity.brightSkyBox.performClick();
        activity.milkyWayBox.performClick();
        activity.starNamesBox.performClick();
        activity.constellationNamesBox.performClick();
        // Destroying the first activity is expected to save the settings, which the next start
        // reads back.
        controller.pause().stop().destroy();
        MainActivity next = MainScreen.start().get();
        assertTrue(next.brightSkyBox.isChecked());
        assertTrue(next.glView.settings.brightSkyEnabled);
        // One tap on the Milky Way box is expected to come back as galaxyMode 0 with the box
        // unchecked, while the single constellation-names tap comes back as mode 1.
        assertEquals(0, next.glView.settings.galaxyMode);
        assertFalse(next.milkyWayBox.isChecked());
        assertTrue(next.glView.settings.starNamesEnabled);
        assertEquals(1, next.glView.settings.constellationNamesMode);
        // The preference is read through the old activity, which still reaches the same
        // "MainActivity" preferences; bright sky is stored as the string "1".
        assertEquals("1", activity.getSharedPreferences("MainActivity", Activity.MODE_PRIVATE).getString("brightsky", null));
    }

    @Test
    public void idleWatchdogHidesThePlanesAfterSixteenSecondsWithoutATap() {
        // the watchdog compares the wall clock with the last tap; the test moves the tap back
        activity.settingButton.performClick();
        // Nine seconds of looper time let the watchdog run while the last tap is still recent.
        MainScreen.idle(Duration.ofSeconds(9));
        // A tap 15 s ago is inside the sixteen-second limit, so the plane stays; a tap 17 s ago is
        // past it.
        MainActivity.lastResumeMillis = System.currentTimeMillis() - 15000;
        MainScreen.idle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.settingPlane.getVisibility());
        MainActivity.lastResumeMillis = System.currentTimeMillis() - 17000;
        MainScreen.idle(Duration.ofSeconds(1));
        // Even while both it and the main menu are invisible, the hidden plane stays recorded as
        // selectedPlane 2.
        assertEquals(2, activity.selectedPlane);
        assertEquals(View.INVISIBLE, activity.settingPlane.getVisibility());
        assertEquals(View.INVISIBLE, activity.mainMenuPlane.getVisibility());
    }

    /**
     * Assumes hideTermination is already true; otherwise the latest dialog would be the
     * how-to-close prompt instead of the list.
     */
    private ListView openInformation() {
        activity.explanationButton.performClick();
        return ((AlertDialog) MainScreen.latestDialog()).getListView();
    }

    /**
     * All sixteen speed radio buttons are compared with the given one, and the button's text
     * labels the one that fails.
     */
    private void assertOnlyChecked(View checked) {
        RadioButton[] all = {(RadioButton) activity.x1PButton, (RadioButton) activity.x60PButton, (RadioButton) activity.hourPButton,
                (RadioButton) activity.dayPButton, (RadioButton) activity.weekPButton, (RadioButton) activity.weeksPButton,
                (RadioButton) activity.yearPButton, (RadioButton) activity.x1MButton, (RadioButton) activity.x60MButton,
                (RadioButton) activity.hourMButton, (RadioButton) activity.dayMButton, (RadioButton) activity.weekMButton,
                (RadioButton) activity.weeksMButton, (RadioButton) activity.yearMButton, (RadioButton) activity.pauseButton,
                (RadioButton) activity.currentButton};
        for (RadioButton button : all) {
            assertEquals(button.getText().toString(), button == checked, button.isChecked());
        }
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current uptime, with meta state 0. The event is
        // recycled once dispatched, so it must not be kept.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
