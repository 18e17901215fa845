/*
 * Tests the satellite feature of MainActivity: turning it on from cached orbital elements,
 * downloading elements after consent from a local OrbitalElementsService, reporting an unknown
 * number, the no-network case, and the orbit arithmetic of SatelliteData. Downloads finish on
 * their own thread, so awaitDownload alternates short sleeps with looper idling until the progress
 * layout is hidden. Tests point SatelliteRequest.serviceAddress at the stub service, and
 * restoreService puts the default back afterwards. network() sets the active network's
 * capabilities, with or without Wi-Fi.
 */
package jp.gr.java_conf.coskx.copernicanskyviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.constellation.SatelliteDialog;
import app.constellation.SatelliteData;
import app.constellation.SatelliteDownloader;
import app.constellation.SatelliteRequest;
import app.constellation.TimeController;
import satellite.SatelliteEntry;
import stubs.OrbitalElementsService;

@RunWith(RobolectricTestRunner.class)
public class SatelliteTest {
    /**
     * A cached element line in the form the app saves; the first test checks the name, epoch year,
     * mean motion and derivative read from it.
     */
    private static final String SAVED = "ISS (ZARYA),1,2024,1.5,51.6416,247.4627,6.703E-4,130.536,325.0288,15.49815432,1.6717E-4";

    @After
    public void restoreService() {
        SatelliteRequest.serviceAddress = SatelliteRequest.DEFAULT_SERVICE;
    }

    private static void network(boolean wifi) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Without Wi-Fi the capabilities carry no transport at all, which the no-network test
        // relies on.
        if (wifi) {
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** Runs the main thread until the download has finished on its own thread. */
    private static void awaitDownload(SatelliteDownloader downloader) throws InterruptedException {
        // The loop runs at most 500 rounds of 10 ms, about five seconds. It does not fail by
        // itself, so callers assert on the layout afterwards.
        for (int i = 0; i < 500 && downloader.progressLayout.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            MainScreen.idle(Duration.ZERO);
        }
    }

    @Test
    public void freshSavedElementsTurnMode1OnWithoutADownload() {
        // The saved date is half a day before now, in days on the scale
        // TimeController.getCurrentTime uses, so the cache counts as recent.
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit()
                .putString("wholedataStr", SAVED)
                .putString("satellitesaveddate", "" + (TimeController.getCurrentTime() / 86400000.0 - 0.5)).commit();
        MainActivity activity = MainScreen.start().get();
        activity.satelliteBox.performClick();
        assertEquals(1, activity.satelliteMode);
        assertEquals(1, activity.glView.settings.satelliteMode);
        SatelliteData iss = activity.glView.settings.satelliteDownloader.satellites[0];
        assertEquals("ISS (ZARYA)", iss.name);
        assertEquals(15.49815432, iss.meanMotion, 0);
        // devMeanMotion is expected to be twice the last field of the saved line.
        assertEquals(2 * 1.6717E-4, iss.devMeanMotion, 0);
        assertEquals(2024, iss.epochYear);
        // later taps: mode 2, then off
        activity.satelliteBox.performClick();
        assertEquals(2, activity.glView.settings.satelliteMode);
        assertTrue(activity.satelliteBox.isChecked());
        activity.satelliteBox.performClick();
        assertEquals(0, activity.glView.settings.satelliteMode);
        assertFalse(activity.satelliteBox.isChecked());
        // The frame is drawn after the modes have cycled back to 0, and passes as long as drawing
        // does not throw.
        MainScreen.frame(activity);
    }

    @Test
    public void consentDownloadsEveryEntryAndSavesThemInTheCacheForm() throws Exception {
        network(true);
        // try-with-resources closes the stub service even when an assertion fails.
        try (OrbitalElementsService service = new OrbitalElementsService()) {
            SatelliteRequest.serviceAddress = service.address();
            ActivityController<MainActivity> controller = MainScreen.start();
            MainActivity activity = controller.get();
            activity.satelliteBox.performClick();
            MainScreen.idle(Duration.ZERO);
            AlertDialog dialog = (AlertDialog) SatelliteDialog.dialog;
            // The positive button is the consent that starts the download, and the progress layout
            // must be visible right after.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            MainScreen.idle(Duration.ZERO);
            SatelliteDownloader downloader = activity.glView.settings.satelliteDownloader;
            assertEquals(View.VISIBLE, downloader.progressLayout.getVisibility());
            awaitDownload(downloader);
            assertEquals(View.INVISIBLE, downloader.progressLayout.getVisibility());
            // A finished download leaves the progress bar at the entry count and every satellite
            // in mode 1.
            assertEquals(downloader.entries.length, downloader.progressBar.getProgress());
            assertEquals(1, activity.glView.settings.satelliteMode);
            assertTrue(activity.satelliteBox.isChecked());
            for (SatelliteData data : downloader.satellites) {
                assertEquals(1, data.mode);
            }
            assertEquals(14.12987654, downloader.satellites[3].meanMotion, 0);
            controller.pause();
            String saved = activity.getSharedPreferences("MainActivity", Activity.MODE_PRIVATE).getString("wholedataStr", "");
            // the saved form reads back through the cache path of the next start
            controller.stop().destroy();
            MainActivity next = MainScreen.start().get();
            next.satelliteBox.performClick();
            SatelliteData reread = next.glView.settings.satelliteDownloader.satellites[3];
            // The saved string holds four colon-separated records. Index 3 read back from the
            // cache must match the downloaded name, eccentricity, mean-motion derivative and
            // epoch, within the tolerances given.
            assertEquals(4, saved.split(":").length);
            assertEquals("NOAA 19", reread.name);
            assertEquals(downloader.satellites[3].eccentricity, reread.eccentricity, 0);
            assertEquals(downloader.satellites[3].devMeanMotion, reread.devMeanMotion, 1e-15);
            assertEquals(downloader.satellites[3].epochJulianDay, reread.epochJulianDay, 1e-9);
        }
    }

    @Test
    public void anUnknownNumberIsReportedAndNotStored() throws Exception {
        network(true);
        try (OrbitalElementsService service = new OrbitalElementsService()) {
            SatelliteRequest.serviceAddress = service.address();
            MainActivity activity = MainScreen.start().get();
            SatelliteDownloader downloader = activity.glView.settings.satelliteDownloader;
            // Entry 1 is swapped for a number the stub does not know, and the download is started
            // directly, without the box or the consent dialog.
            downloader.entries[1] = new SatelliteEntry("UNKNOWN", "99999");
            MainActivity.startSatelliteDownload(activity);
            awaitDownload(downloader);
            // The error toast is formatted with -1. The failed entry stays in mode 0, the entry
            // after it still loads, and its name never reaches dataString.
            assertEquals(activity.getString(R.string.SatelliteError, -1), ShadowToast.getTextOfLatestToast());
            assertEquals(0, downloader.satellites[1].mode);
            assertEquals(1, downloader.satellites[2].mode);
            assertFalse(downloader.dataString.contains("UNKNOWN"));
        }
    }

    @Test
    public void withoutANetworkTheBoxIsUncheckedAndTheUserTold() {
        network(false);
        MainActivity activity = MainScreen.start().get();
        // Both flags are preset so that the tap goes to the network check without asking; with no
        // Wi-Fi the box ends unchecked but still enabled.
        activity.neverAskSatellite = true;
        activity.useNetworkSatellite = true;
        activity.satelliteBox.performClick();
        assertFalse(activity.satelliteBox.isChecked());
        assertTrue(activity.satelliteBox.isEnabled());
        assertEquals(activity.getString(R.string.satelliteNwErr), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSatelliteReturnsAfterOnePeriodAtItsOrbitsDistance() {
        SatelliteData data = new SatelliteData();
        // setEpoch(1.5, 24) is expected to give epochYear 2024 and the epochJulianDay that the
        // position calls below use as their time base.
        data.setEpoch(1.5, 24);
        data.inclination = 51.6;
        data.rightAscension = 247.5;
        data.eccentricity = 0.1;
        data.argPerigee = 130.5;
        data.meanAnomaly = 0.0;
        data.meanMotion = 15.5;
        double[] start = new double[3], later = new double[3];
        data.computePosition(start, data.epochJulianDay);
        // meanMotion counts revolutions per day, so 1/meanMotion days is one period, and the
        // position must return to within 1e-3.
        data.computePosition(later, data.epochJulianDay + 1.0 / data.meanMotion);
        assertArrayEquals(start, later, 1e-3);
        // at mean anomaly 0 the satellite is at perigee, a(1 - e) from the Earth's centre
        double a = Math.cbrt(398600.4418 / Math.pow(15.5 * 2 * Math.PI / 86400, 2));
        assertEquals(a * 0.9, Math.sqrt(start[0] * start[0] + start[1] * start[1] + start[2] * start[2]), 1e-6);
        // Half a period later the mean anomaly is pi, the apogee, at a(1 + e), about 7475 km.
        data.computePosition(later, data.epochJulianDay + 0.5 / data.meanMotion);
        assertEquals(a * 1.1, Math.sqrt(later[0] * later[0] + later[1] * later[1] + later[2] * later[2]), 1e-6);
        assertEquals(2024, data.epochYear);
    }
}
