/*
 * Tests how MainActivity sets the observer's place: through the first-run location dialog, the
 * manual observer dialog, a simulated GPS fix from the shadowed LocationManager, and the paths
 * taken when permission is denied or GPS is off. Each test starts its own activity through
 * MainScreen and checks the AppSettings fields for source, latitude, longitude and magnetic
 * declination. The declination is compared with a GeomagneticField computed separately for the
 * same place and the current time. Values that must persist are checked in the "MainActivity"
 * shared preferences.
 */
package jp.gr.java_conf.coskx.copernicanskyviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.constellation.AppSettings;
import app.constellation.FirstLocationDialog;
import app.constellation.ObserverDialog;

@RunWith(RobolectricTestRunner.class)
public class ObserverLocationTest {
    /**
     * This is the application's LocationManager, whose shadow lets the tests enable providers and
     * push simulated fixes.
     */
    private final LocationManager locations =
            (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);

    @Test
    public void firstRunAsksForThePlaceAndNeverAskIsRemembered() {
        ActivityController<MainActivity> controller = MainScreen.startFresh();
        AlertDialog dialog = (AlertDialog) FirstLocationDialog.dialog;
        assertTrue(dialog.isShowing());
        // Item 2 of the first-location list acts as never ask: locationSource becomes -1, and
        // after a restart neverAskFirstLocation is set and no first-location dialog is created.
        shadowOf(dialog.getListView()).performItemClick(2);
        MainActivity activity = controller.get();
        assertEquals(-1, activity.glView.settings.locationSource);
        controller.pause().stop().destroy();
        MainActivity next = MainScreen.startFresh().get();
        assertTrue(next.neverAskFirstLocation);
        assertNull(next.firstLocationDialog);
    }

    @Test
    public void observerDialogMovesTheObserverAndRefusesTextThatIsNotANumber() {
        ActivityController<MainActivity> controller = MainScreen.start();
        MainActivity activity = controller.get();
        AppSettings settings = activity.glView.settings;
        activity.getLocationBox.performClick();
        AlertDialog dialog = (AlertDialog) MainScreen.latestDialog();
        ObserverDialog observer = (ObserverDialog) activity.fragmentManager.findFragmentByTag("dialog_fragmentXX");
        // The dialog opens with 35.0, the same latitude the denied-permission test expects as the
        // saved default.
        assertEquals("35.0", observer.latitudeField.getText().toString());
        // Empty text is refused: a toast reports it and observerLatitude stays at 35.0.
        observer.latitudeField.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreen.idle(Duration.ZERO);
        assertEquals(activity.getString(R.string.ObserverInvalid), ShadowToast.getTextOfLatestToast());
        assertEquals(35.0, settings.observerLatitude, 0);
        MainScreen.idle(Duration.ofMillis(300));
        activity.getLocationBox.performClick();
        dialog = (AlertDialog) MainScreen.latestDialog();
        observer = (ObserverDialog) activity.fragmentManager.findFragmentByTag("dialog_fragmentXX");
        observer.latitudeField.setText("-33.9");
        observer.longitudeField.setText("18.4");
        // Valid text sets observerLatitude and currentLongitude, and the resulting declination
        // must agree with an independent computation within 0.01 degree.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreen.idle(Duration.ZERO);
        assertEquals(-33.9, settings.observerLatitude, 0);
        assertEquals(18.4, settings.currentLongitude, 0);
        float declination = new GeomagneticField(-33.9f, 18.4f, 0f, System.currentTimeMillis()).getDeclination();
        assertEquals(declination, settings.observerDeclination, 0.01);
        // Pausing writes the latitude to the preferences in the form it was typed, "-33.9".
        controller.pause();
        assertEquals("-33.9", activity.getSharedPreferences("MainActivity", Activity.MODE_PRIVATE)
                .getString("observerlatitude", null));
    }

    @Test
    public void aGpsFixMovesTheObserverWithItsMagneticDeclination() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = MainScreen.start().get();
        // the first resume asks for the place once the sky view is ready
        MainScreen.frame(activity);
        MainScreen.idle(Duration.ofMillis(200));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.48);
        fix.setLongitude(-0.0015);
        fix.setAltitude(40.0);
        // The simulated fix reaches the activity through the looper. It should set the latitude,
        // locationSource 2, the declination for 51.48, -0.0015 at 40 m, and observerLocationValid.
        shadowOf(locations).simulateLocation(fix);
        MainScreen.idle(Duration.ZERO);
        AppSettings settings = activity.glView.settings;
        assertEquals(51.48, settings.observerLatitude, 1e-9);
        assertEquals(2, settings.locationSource);
        float declination = new GeomagneticField(51.48f, -0.0015f, 40f, System.currentTimeMillis()).getDeclination();
        assertEquals(declination, settings.observerDeclination, 0.01);
        assertTrue(activity.observerLocationValid);
    }

    @Test
    public void deniedPermissionAppliesTheSavedPlaceAndGpsOffOpensTheLocationSettings() {
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = MainScreen.start().get();
        // Without a granted permission, getLocation requests ACCESS_FINE_LOCATION rather than
        // reading a fix.
        activity.getLocation();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // A different place with source 1 is set first so that the denial's effect shows: it
        // restores the saved 35, 139 and sets source -1.
        activity.glView.settings.setObserverLocation(10.0, 20.0, 0.0, 1);
        activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        AppSettings settings = activity.glView.settings;
        assertEquals(-1, settings.locationSource);
        assertEquals(35.0, settings.observerLatitude, 0);
        assertEquals(139.0, settings.observerLongitude, 0);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off, getLocation opens the system location-source settings.
        activity.getLocation();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // coming back with GPS still off counts as cancelled: the saved place, source -1
        settings.locationSource = 1;
        activity.getLocation();
        assertEquals(-1, settings.locationSource);
    }
}
