package app.constellation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import callback.ActivityHolder;
import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;
import satellite.SatelliteEntry;

/**
 * The tracked satellites and their downloaded elements. dataString collects the elements as
 * ":"-separated records of ","-separated fields (name, mode, epoch year, epoch day, inclination,
 * right ascension, eccentricity, argument of perigee, mean anomaly, mean motion, half the mean
 * motion's derivative) after a "$$" start, the form MainClickListener reads back.
 */
public final class SatelliteDownloader {
    /**
     * Each entry's catalogNumber is the CATNR asked for; the satellites array and the progress bar
     * follow this order.
     */
    public final SatelliteEntry[] entries = {
            new SatelliteEntry("ISS (ZARYA)", "25544"),
            new SatelliteEntry("HST", "20580"),
            new SatelliteEntry("CSS (TIANHE)", "48274"),
            new SatelliteEntry("NOAA 19", "33591"),
    };
    /** One slot per entry. */
    public final SatelliteData[] satellites = new SatelliteData[entries.length];
    public int selectedIndex;
    /**
     * Appended on the download thread; volatile so a reader on another thread sees the latest
     * string.
     */
    public volatile String dataString = "";
    public ProgressBar progressBar;
    public View progressLayout;
    /**
     * Must be an ActivityHolder made with the activity, because the callbacks below cast it and
     * use its activity.
     */
    public ObservationHelper activityHolder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SatelliteDownloader() {
        for (int i = 0; i < satellites.length; i++) {
            satellites[i] = new SatelliteData();
            satellites[i].name = entries[i].name;
        }
    }

    /** Stores one satellite's two-line element set (background thread) and advances the progress bar. */
    public void onElements(int index, String name, String line1, String line2) {
        // Commas and colons separate the fields and records of dataString, so the name may not
        // contain them.
        String cleanName = name.replaceAll("[,:]", " ");
        // Fixed TLE columns. A short line throws StringIndexOutOfBoundsException and a bad number
        // throws NumberFormatException, both before anything is stored.
        int year = Integer.parseInt(line1.substring(18, 20).trim());
        double day = Double.parseDouble(line1.substring(20, 32).trim());
        double halfDerivative = Double.parseDouble(line1.substring(33, 43).trim());
        double inclination = Double.parseDouble(line2.substring(8, 16).trim());
        double node = Double.parseDouble(line2.substring(17, 25).trim());
        // The eccentricity field has an implied leading decimal point: "0006703" gives 0.0006703.
        double eccentricity = Double.parseDouble("0." + line2.substring(26, 33).trim());
        double perigee = Double.parseDouble(line2.substring(34, 42).trim());
        double anomaly = Double.parseDouble(line2.substring(43, 51).trim());
        double motion = Double.parseDouble(line2.substring(52, 63).trim());
        SatelliteData data = satellites[index];
        // All fields of the slot are written under its lock, so a reader holding the same lock
        // sees one whole set.
        synchronized (data) {
            data.name = cleanName;
            // Mode 1 marks the slot as having elements; SkyRenderer skips slots with mode 0.
            data.mode = 1;
            data.setEpoch(day, year);
            data.inclination = inclination;
            data.rightAscension = node;
            data.eccentricity = eccentricity;
            data.argPerigee = perigee;
            data.meanAnomaly = anomaly;
            data.meanMotion = motion;
            data.devMeanMotion = halfDerivative * 2.0;
        }
        dataString += ":" + cleanName + ",1," + data.epochYear + "," + day + "," + inclination + "," + node + ","
                + eccentricity + "," + perigee + "," + anomaly + "," + motion + "," + halfDerivative;
        // Views are touched only on the main thread. Progress counts entries, not successes: index
        // 2 of 4 sets 3 even if an earlier entry had no data.
        mainHandler.post(() -> {
            progressBar.setMax(entries.length);
            progressBar.setProgress(index + 1);
        });
    }

    public void onError(int code) {
        ((ActivityHolder) activityHolder).onError(code);
    }

    /** All entries are done: satellites are shown (mode 1). */
    public void onFinished() {
        // Turns satellites on in both the activity and the renderer's settings, on the main
        // thread.
        mainHandler.post(() -> {
            progressLayout.setVisibility(View.INVISIBLE);
            MainActivity activity = ((ActivityHolder) activityHolder).activity;
            activity.satelliteDataLoaded = true;
            activity.satelliteMode = 1;
            activity.glView.settings.satelliteMode = 1;
            activity.satelliteBox.setEnabled(true);
            activity.satelliteBox.setChecked(true);
        });
    }

    /** The download stopped: reported, and the satellites stay off. */
    public void onFailure(int code) {
        // Reported first; satelliteDataLoaded is left as it was.
        onError(code);
        mainHandler.post(() -> {
            progressLayout.setVisibility(View.INVISIBLE);
            MainActivity activity = ((ActivityHolder) activityHolder).activity;
            activity.satelliteBox.setEnabled(true);
            activity.satelliteBox.setChecked(false);
        });
    }
}
