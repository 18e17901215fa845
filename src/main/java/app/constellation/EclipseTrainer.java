/*
 * Holds fixed tables of solar and lunar eclipse instants with their menu ids and name strings,
 * opens the learning dialog, and searches for a viewing time. The tables are index-aligned: entry
 * i of each solar or lunar table describes the same eclipse, and the static selected indices point
 * into them. showLearningDialog builds a non-cancelable dialog whose two buttons report back to
 * this trainer through static listeners. findBestTime reads and rewrites the shared AppSettings
 * held by the surface view, setting its suspended flag around each batch of simulation. It first
 * estimates when the Moon–Sun angle reaches a target, then samples 21 half-hour steps around a
 * preferred hour and stores the chosen instant in targetTime and dateParts.
 */
package app.constellation;

import android.content.Context;
import android.os.Bundle;

import jp.gr.java_conf.coskx.copernicanskyviewer.MyGLSurfaceView;
import jp.gr.java_conf.coskx.copernicanskyviewer.R;
import util.BufferUtils;
import androidx.appcompat.view.ContextThemeWrapper;

public final class EclipseTrainer {
    /**
     * Static, so one helper is shared by every trainer instance.
     */
    public static ObservationHelper helper;
    /**
     * Menu item ids for the 14 solar eclipses; index i here matches row i of solarEclipseTimes and
     * solarEclipseLocations and entry i of solarEclipseNames, so all four must grow or shrink
     * together.
     */
    public static final int[] solarEclipseIds = {R.id.solrecl0, R.id.solrecl1, R.id.solrecl2, R.id.solrecl3, R.id.solrecl4,
            R.id.solrecl5, R.id.solrecl6, R.id.solrecl7, R.id.solrecl8, R.id.solrecl9, R.id.solrecl10, R.id.solrecl11,
            R.id.solrecl12, R.id.solrecl13};
    // year, month, day, hour, minute, second, millisecond
    public static final int[][] solarEclipseTimes = {{2001, 6, 21, 22, 10, 30, 0}, {2006, 3, 29, 19, 59, 30, 0},
            {2008, 8, 1, 19, 44, 30, 0}, {2009, 7, 22, 10, 41, 0, 0}, {2012, 5, 21, 7, 34, 30, 0},
            {2017, 8, 22, 3, 28, 0, 0}, {2020, 12, 15, 1, 4, 0, 0}, {2023, 10, 15, 1, 55, 0, 0},
            {2027, 8, 2, 17, 49, 0, 0}, {2028, 7, 22, 13, 0, 0, 0}, {2031, 5, 21, 16, 40, 0, 0},
            {2034, 3, 20, 20, 21, 30, 0}, {2035, 9, 2, 10, 6, 0, 0}, {2037, 7, 13, 12, 17, 0, 0}};
    // latitude, longitude
    public static final double[][] solarEclipseLocations = {{-15.4, 28.31}, {37.87, 32.5}, {55.03, 82.92}, {31.23, 121.47}, {35.68, 139.68},
            {36.17, -86.77}, {-39.28, -72.23}, {29.42, -98.5}, {36.15, -5.35}, {-33.87, 151.22}, {9.93, 78.12},
            {28.43, 45.97}, {36.65, 138.2}, {-28.0, 153.43}};
    /**
     * String resources naming each solar eclipse, in the same order as solarEclipseIds.
     */
    public static final int[] solarEclipseNames = {R.string.solrecl0, R.string.solrecl1, R.string.solrecl2, R.string.solrecl3,
            R.string.solrecl4, R.string.solrecl5, R.string.solrecl6, R.string.solrecl7, R.string.solrecl8,
            R.string.solrecl9, R.string.solrecl10, R.string.solrecl11, R.string.solrecl12, R.string.solrecl13};
    /**
     * Index into the four solar tables, so it must stay within 0 to 13; static, so the selection
     * is shared by all instances.
     */
    public static int selectedSolarEclipse = 0;
    // year, month, day, hour, minute, second, millisecond
    public static final int[][] lunarEclipseTimes = {{2010, 12, 21, 8, 17, 0, 0}, {2011, 6, 15, 20, 13, 0, 0},
            {2011, 12, 10, 14, 32, 0, 0}, {2014, 4, 15, 7, 46, 0, 0}, {2014, 10, 8, 10, 55, 0, 0},
            {2015, 4, 4, 12, 0, 0, 0}, {2015, 9, 28, 2, 47, 0, 0}, {2018, 1, 31, 13, 30, 0, 0},
            {2018, 7, 27, 20, 22, 0, 0}, {2019, 1, 21, 5, 12, 0, 0}, {2021, 5, 26, 11, 19, 0, 0},
            {2022, 5, 16, 4, 11, 0, 0}, {2022, 11, 8, 10, 59, 0, 0}, {2025, 3, 14, 6, 59, 0, 0},
            {2025, 9, 7, 18, 12, 0, 0}, {2026, 3, 3, 11, 34, 0, 0}, {2028, 12, 31, 16, 52, 0, 0},
            {2029, 6, 26, 3, 22, 0, 0}, {2029, 12, 20, 22, 42, 0, 0}, {2032, 4, 25, 14, 41, 0, 0},
            {2032, 10, 18, 19, 2, 0, 0}, {2033, 4, 14, 19, 12, 0, 0}, {2033, 10, 8, 10, 55, 0, 0},
            {2036, 2, 11, 22, 11, 0, 0}, {2036, 8, 7, 2, 51, 0, 0}, {2037, 1, 31, 14, 0, 0, 0},
            {2040, 5, 26, 11, 45, 0, 0}, {2040, 11, 18, 19, 3, 0, 0}};
    /**
     * String resources for the 28 lunar eclipses, aligned row for row with lunarEclipseTimes and
     * with lunarEclipseIds.
     */
    public static final int[] lunarEclipseNames = {R.string.lunaecl0, R.string.lunaecl1, R.string.lunaecl2, R.string.lunaecl3,
            R.string.lunaecl4, R.string.lunaecl5, R.string.lunaecl6, R.string.lunaecl7, R.string.lunaecl8,
            R.string.lunaecl9, R.string.lunaecl10, R.string.lunaecl11, R.string.lunaecl12, R.string.lunaecl13,
            R.string.lunaecl14, R.string.lunaecl15, R.string.lunaecl16, R.string.lunaecl17, R.string.lunaecl18,
            R.string.lunaecl19, R.string.lunaecl20, R.string.lunaecl21, R.string.lunaecl22, R.string.lunaecl23,
            R.string.lunaecl24, R.string.lunaecl25, R.string.lunaecl26, R.string.lunaecl27};
    /**
     * Index into the lunar tables, valid from 0 to 27.
     */
    public static int selectedLunarEclipse = 0;
    public final MyGLSurfaceView surfaceView;
    public final Context context;
    public final androidx.fragment.app.FragmentManager fragmentManager;
    /**
     * Context wrapped with the popup menu style in the constructor, for building styled menus.
     */
    public final ContextThemeWrapper themedContext;
    /**
     * Seven slots in the same year-to-millisecond order as the time tables; findBestTime uses it
     * as scratch space and leaves the final targetTime in it.
     */
    public final int[] dateParts = new int[7];
    /**
     * Set by showLearningDialog to the title of the dialog most recently shown.
     */
    public int titleId;
    public LearningDialogFragment dialog;
    /**
     * Epoch milliseconds chosen by findBestTime.
     */
    public long targetTime;
    public boolean active = false;
    public double julianDay;
    /**
     * Read by findBestTime, where the int cast and division by 15 turn degrees into whole hours,
     * e.g. 135 gives 9 and -75 gives -5.
     */
    public double observerLongitude;
    public androidx.appcompat.widget.PopupMenu solarEclipseMenu;
    /**
     * Instance field, unlike solarEclipseIds; its 28 entries line up with lunarEclipseTimes and
     * lunarEclipseNames.
     */
    public final int[] lunarEclipseIds = {R.id.lunaecl0, R.id.lunaecl1, R.id.lunaecl2, R.id.lunaecl3, R.id.lunaecl4, R.id.lunaecl5,
            R.id.lunaecl6, R.id.lunaecl7, R.id.lunaecl8, R.id.lunaecl9, R.id.lunaecl10, R.id.lunaecl11, R.id.lunaecl12,
            R.id.lunaecl13, R.id.lunaecl14, R.id.lunaecl15, R.id.lunaecl16, R.id.lunaecl17, R.id.lunaecl18,
            R.id.lunaecl19, R.id.lunaecl20, R.id.lunaecl21, R.id.lunaecl22, R.id.lunaecl23, R.id.lunaecl24,
            R.id.lunaecl25, R.id.lunaecl26, R.id.lunaecl27};

    public EclipseTrainer(MyGLSurfaceView view, Context ctx, androidx.fragment.app.FragmentManager fm) {
        this.surfaceView = view;
        this.context = ctx;
        this.fragmentManager = fm;
        // The wrapper reuses ctx for everything except the theme, which comes from the popup menu
        // style.
        this.themedContext = new ContextThemeWrapper(ctx, R.style.MypopupMenuStyle);
    }

    /**
     * The message and button texts travel as resource ids in the Bundle, and the time text as a
     * string. The listeners are static fields on LearningDialogFragment, so every call replaces
     * the ones from the previous dialog. Argument 0 marks the positive button and 1 the negative
     * one. Since the dialog cannot be cancelled, it closes only through those buttons.
     */
    public final void showLearningDialog(int titleRes, int message1Res, int message2Res, String timeString) {
        this.titleId = titleRes;
        LearningDialogFragment fragment = new LearningDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putInt("message1", message1Res);
        args.putInt("message2", message2Res);
        args.putString("timestr", timeString);
        args.putInt("positive", R.string.PositiveText);
        args.putInt("negative", R.string.NegativeText);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        this.dialog = fragment;
        LearningDialogFragment.positiveListener = new EclipseChoiceListener(this, 0);
        LearningDialogFragment.negativeListener = new EclipseChoiceListener(this, 1);
        this.dialog.show(this.fragmentManager, "Learning");
    }

    public final void findBestTime(double targetLongitude, int message2Index) {
        // Preferred hours, picked by message2Index; any index outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        int[] messageOffsets = new int[]{18, 23, 19, 1};
        double[] candidateTimes = new double[21];
        double[] angularDistances = new double[21];
        // Integer division truncates, so a zone offset of 19800000 ms (5.5 h) becomes 5.
        int zoneOffsetHours = (int) (TimeController.zoneOffset / 3600000L);
        int timeZoneOffset = (int) observerLongitude / 15;
        AppSettings skyState = this.surfaceView.settings;

        double earthX = skyState.earthView[0];
        double earthZ = skyState.earthView[2];
        // Angles are measured in the x–z plane of view space; this one points from the Earth
        // toward the view-space origin.
        double sunAngle = Math.atan2(-earthX, -earthZ);
        double moonX = skyState.moonView[0];
        double moonZ = skyState.moonView[2];
        double moonAngle = Math.atan2(moonX - earthX, moonZ - earthZ);
        // The remaining turn of the Moon-minus-Sun angle is wrapped into [-π, π], so the estimate
        // moves at most half a month forward or back. For example, a raw value of 4 rad becomes
        // about -2.28 rad.
        double relativeAngle = targetLongitude - (moonAngle - sunAngle);
        if (3.141592653589793 < relativeAngle) {
            relativeAngle -= 6.283185307179586;
        } else if (relativeAngle < -3.141592653589793) {
            relativeAngle += 6.283185307179586;
        }
        // about 29.53 days (one synodic month) per full turn of the phase angle
        double scaledAngle = relativeAngle * 4.6998454695036695;
        long currentTimeMillis = TimeController.currentTime();
        long targetTimeEstimate = currentTimeMillis + (long) (scaledAngle * 8.64E7);
        // Converts milliseconds to days since the epoch, the unit that EarthOrbit.computeTimes
        // takes.
        double targetJulianDay = targetTimeEstimate / 8.64E7;
        // Sets suspended and waits 100 ms before the shared position arrays are overwritten; an
        // interrupt is swallowed, so the wait can be shorter.
        skyState.suspended = true;
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
        }
        // Order matters: the time is set first, the Earth is computed before the Moon, and the
        // Moon's position is derived from the Earth's, before both are moved into view space.
        EarthOrbit.computeTimes(targetJulianDay);
        Simulator simulator = skyState.solarSystem;
        simulator.earth.computePositionCorrected();
        EarthOrbit moon = simulator.moon;
        moon.computeMoonPosition();
        skyState.computeEarthPosition(skyState.earthPosition, simulator.earth);
        BufferUtils.transform(skyState.earthView, skyState.earthPosition, skyState.viewMatrix);
        skyState.computeMoonPosition(skyState.moonPosition, moon, simulator.earth);
        BufferUtils.transform(skyState.moonView, skyState.moonPosition, skyState.viewMatrix);
        // Angle at the estimated time. It is not wrapped here; the difference is wrapped below
        // instead.
        double currentMoonAngle = Math.atan2(skyState.moonView[0] - skyState.earthView[0], skyState.moonView[2] - skyState.earthView[2]) - Math.atan2(-skyState.earthView[0], -skyState.earthView[2]);
        skyState.suspended = false;

        // A second correction, applying the same days-per-radian rate to what the first estimate
        // missed.
        double targetDifference = targetLongitude - currentMoonAngle;
        if (3.141592653589793 < targetDifference) {
            targetDifference -= 6.283185307179586;
        } else if (targetDifference < -3.141592653589793) {
            targetDifference += 6.283185307179586;
        }

        long adjustedTime = targetTimeEstimate + (long) (targetDifference * 4.6998454695036695 * 8.64E7);
        // Splits the corrected estimate into date parts; the time fields are then zeroed so
        // toMillis yields midnight of that day.
        TimeController.toDateParts(dateParts, adjustedTime);
        // Local preferred hour converted to the zone used by TimeController. For example, offset
        // 18 at observerLongitude 135 in a zone of +9 gives 18 - (9 - 9) = 18.
        long targetHour = messageOffsets[message2Index] - (timeZoneOffset - zoneOffsetHours);
        dateParts[3] = 0;
        dateParts[4] = 0;
        dateParts[5] = 0;
        dateParts[6] = 0;
        long[] referenceTimes = new long[3];
        // Midnight in the zone used by TimeController, shifted back by zoneOffset to epoch
        // milliseconds.
        long dayStart = dateParts.length != 7 ? 0L : TimeController.toMillis(dateParts) - TimeController.zoneOffset;
        // The preferred hour on the estimated day, with the same hour one day earlier and one day
        // later as alternatives.
        long referenceTime = targetHour * 3600000L + dayStart;
        referenceTimes[0] = referenceTime;
        referenceTimes[1] = referenceTime - 86400000L;
        referenceTimes[2] = referenceTime + 86400000L;
        // pick the day whose target hour lies nearest to the estimate
        long[] squaredDiffs = new long[3];
        for (int i = 0; i < 3; i++) {
            long diff = adjustedTime - referenceTimes[i];
            // The squares fit in a long while the difference stays under about 35 days (about
            // 3.04e9 ms).
            squaredDiffs[i] = diff * diff;
        }
        int nearest;
        // On ties the earlier index wins: index 0 beats 1, and the current pick beats 2. For
        // example, a distance of 20 h to index 0, 28 h to index 1 and 4 h to index 2 selects index
        // 2.
        if (squaredDiffs[1] < squaredDiffs[0]) {
            nearest = 1;
        } else {
            nearest = 0;
        }
        long baseTime = referenceTimes[squaredDiffs[2] >= squaredDiffs[nearest] ? nearest : 2];
        // half-hour steps from five hours before to five hours after
        for (int i = 0; i < 21; i++) {
            // Stored as days since the epoch, which is what EarthOrbit.computeTimes expects here.
            // Index 10 is baseTime itself.
            candidateTimes[i] = ((i - 10) * 1800000 + baseTime) / 8.64E7;
        }
        skyState.suspended = true;
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e2) {
        }
        // computeObserverPosition works from the current latitude and longitude, so the observer's
        // site is swapped in here and the user's values are restored after the loop.
        double originalLatitude = skyState.currentLatitude;
        double originalLongitude = skyState.currentLongitude;
        skyState.currentLatitude = skyState.observerLatitude;
        skyState.currentLongitude = skyState.observerLongitude;

        for (int i = 0; i < 21; i++) {
            // Each step repeats the Earth-then-Moon order used for the estimate.
            EarthOrbit.computeTimes(candidateTimes[i]);
            Simulator stepSimulator = skyState.solarSystem;
            stepSimulator.earth.computePositionCorrected();
            EarthOrbit stepMoon = stepSimulator.moon;
            stepMoon.computeMoonPosition();
            skyState.computeEarthPosition(skyState.earthPosition, stepSimulator.earth);
            BufferUtils.transform(skyState.earthView, skyState.earthPosition, skyState.viewMatrix);
            skyState.computeMoonPosition(skyState.moonPosition, stepMoon, stepSimulator.earth);
            BufferUtils.transform(skyState.moonView, skyState.moonPosition, skyState.viewMatrix);
            skyState.computeObserverPosition(skyState.observerPosition, skyState.observerDirection, 1.0);
            // Vectors from the observer's view-space point to the Moon and to the Earth; their
            // angle is what gets scored.
            double[] referencePoint = new double[4];
            BufferUtils.transform(referencePoint, skyState.observerPosition, skyState.viewMatrix);
            double[] moonVector = new double[3];
            double[] earthVector = new double[3];
            for (int j = 0; j < 3; j++) {
                moonVector[j] = skyState.moonView[j] - referencePoint[j];
                earthVector[j] = skyState.earthView[j] - referencePoint[j];
            }
            angularDistances[i] = BufferUtils.angleBetween(moonVector, earthVector);
        }
        // Only latitude, longitude and suspended are restored; the orbital state stays at the last
        // sample, candidateTimes[20].
        skyState.currentLatitude = originalLatitude;
        skyState.currentLongitude = originalLongitude;
        skyState.suspended = false;
        // choose the step whose angle is closest to about 105 degrees
        double minDifference = angularDistances[0] - 1.8325941666666667;
        minDifference *= minDifference;
        int minIndex = 0;
        for (int i = 1; i < 21; i++) {
            double currentDifference = angularDistances[i] - 1.8325941666666667;
            currentDifference *= currentDifference;
            if (currentDifference < minDifference) {
                minDifference = currentDifference;
                minIndex = i;
            }
        }
        // Moves the index back to a signed step count. For example, index 13 becomes +3, so
        // targetTime is baseTime plus 1.5 h.
        minIndex -= 10;
        targetTime = baseTime + minIndex * 1800000;
        TimeController.toDateParts(dateParts, targetTime);
    }
}
