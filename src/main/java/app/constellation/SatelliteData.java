package app.constellation;

/**
 * A satellite's orbital elements (from a two-line element set) and its place at a given time by
 * Kepler's equation, with the mean motion and its first derivative.
 */
public final class SatelliteData {
    public static final double EARTH_RADIUS_KM = 6378.137;
    /** The Earth's gravitational parameter, km^3/s^2. */
    private static final double MU = 398600.4418;
    /** Exaggerated display (set with EarthOrbit.correctionsEnabled) and space mode. */
    public static boolean enabled;
    public static boolean solarMotion;

    public String name = "";
    /** 0 no elements, 1 elements loaded. */
    public int mode;
    public int epochYear;
    public double epochDays;
    /** Julian day of the epoch. */
    public double epochJulianDay;
    /** Degrees. */
    public double inclination, rightAscension, argPerigee, meanAnomaly;
    public double eccentricity;
    /** Revolutions per day, and its rate of change in revolutions per day squared. */
    public double meanMotion, devMeanMotion;

    /** The epoch as the day of the year (1.0 is 1 January, 0 h UT) and the year (two or four digits). */
    public void setEpoch(double days, int year) {
        epochDays = days;
        // Two-digit years 0–56 become 2000–2056 and 57–99 become 1957–1999. Larger values are
        // taken as four-digit years.
        epochYear = year < 57 ? 2000 + year : year < 100 ? 1900 + year : year;
        // Milliseconds divided by 86 400 000 give days. One is subtracted because day 1.0 is the
        // start of 1 January, so days 32.5 adds 31.5.
        epochJulianDay = TimeController.toMillis(new int[]{epochYear, 1, 1, 0, 0, 0, 0}) / 8.64E7 + days - 1.0;
    }

    /** Semi-major axis in km, from the mean motion. */
    public double semiMajorAxis() {
        // Converts revolutions per day to radians per second. At 15 rev/day, n ≈ 0.0010908 and a ≈
        // 6945 km, about 567 km above EARTH_RADIUS_KM.
        double n = meanMotion * 2.0 * Math.PI / 86400.0;
        return Math.cbrt(MU / (n * n));
    }

    /**
     * The geocentric place in km at the Julian day, in the app's equatorial frame
     * (x toward right ascension 6 h, y toward the celestial pole, z toward the equinox).
     */
    public void computePosition(double[] out, double julianDay) {
        double dt = julianDay - epochJulianDay;
        // dt is in days. The mean motion and half its derivative times dt give revolutions, and
        // 360 turns them into degrees.
        double m = Math.toRadians(meanAnomaly + 360.0 * (meanMotion * dt + 0.5 * devMeanMotion * dt * dt));
        double e = eccentricity, anomaly = m;
        // Newton's method on E − e·sin E = M, starting at E = M, runs for a fixed 10 steps with no
        // convergence check. It needs 0 ≤ e < 1.
        for (int i = 0; i < 10; i++) {
            anomaly -= (anomaly - e * Math.sin(anomaly) - m) / (1.0 - e * Math.cos(anomaly));
        }
        double a = semiMajorAxis();
        // Orbit-plane coordinates, with x toward perigee.
        double xp = a * (Math.cos(anomaly) - e), yp = a * Math.sqrt(1.0 - e * e) * Math.sin(anomaly);
        double w = Math.toRadians(argPerigee), node = Math.toRadians(rightAscension), inc = Math.toRadians(inclination);
        // Rotated by the argument of perigee, then tilted by the inclination, then turned by the
        // node.
        double xw = xp * Math.cos(w) - yp * Math.sin(w), yw = xp * Math.sin(w) + yp * Math.cos(w);
        double xi = xw, yi = yw * Math.cos(inc), zi = yw * Math.sin(inc);
        double x = xi * Math.cos(node) - yi * Math.sin(node), y = xi * Math.sin(node) + yi * Math.cos(node);
        // out needs at least three elements and is filled as y, z, x to match the app's frame.
        out[0] = y;
        out[1] = zi;
        out[2] = x;
    }
}
