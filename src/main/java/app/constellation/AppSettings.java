package app.constellation;

import android.os.Handler;
import android.os.Looper;

import callback.ActivityHolder;
import util.BufferUtils;

/**
 * The sky view's settings and shared sky state: what is shown, where the observer stands, the
 * zoom, the solar-system model and the positions the eclipse trainer reads. Positions are in the
 * scene frame: heliocentric ecliptic coordinates (x = cos b sin l, y = sin b, z = cos b cos l),
 * in scaled astronomical units.
 */
public final class AppSettings {
    /** Space mode (the Sun's motion through space) and the simulated time it was switched on. */
    public static boolean solarMotion;
    public static long solarMotionStartTime;

    public final Simulator solarSystem = new Simulator();
    public final SatelliteDownloader satelliteDownloader = new SatelliteDownloader();
    /**
     * Runnables posted here run on the main (UI) thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ActivityHolder activityHolder;
    public RotationSensor rotationSensor;

    /** The observer's home place, and the place the view is at now. */
    public double observerLatitude = 30.0;
    public double observerLongitude = 130.0;
    public double observerDeclination = -7.0;
    public double currentLatitude = 30.0;
    public double currentLongitude = 130.0;
    /** Where the observer's place came from: -1 saved or default, 0 saved, 1 entered, 2 GPS. */
    public int locationSource;

    /** Field of view in degrees, one of zoomLevels. */
    public final float[] zoomLevels = {5f, 10f, 20f, 40f, 60f, 80f, 100f, 120f};
    public int zoomIndex = 4;
    /**
     * Must equal zoomLevels[zoomIndex]; zoomIn and zoomOut change both together and stop at the
     * ends of the array.
     */
    public float zoomLevel = zoomLevels[4];

    public boolean gyroEnabled;
    public boolean skyGuideEnabled = true;
    public boolean meteorShowerEnabled = true;
    public boolean constellationLinesEnabled = true;
    public boolean brightSkyEnabled;
    public boolean starNamesEnabled;
    public boolean showGrid;
    public boolean showEcliptic;
    public boolean showComets;
    public boolean animating;
    public boolean interactive;
    /** Frames are not computed while the eclipse trainer works on the shared positions. */
    public volatile boolean suspended;
    public int galaxyMode = 2;
    /** -1 no constellation names, 0 to 2 one of the three name sets. */
    public int constellationNamesMode;
    public int clipArtVisible = 1;
    /** Equatorial grid: 0 off, 1 and 2 on. */
    public int equatorialGridMode;
    /**
     * Steady-Earth mode (the three steady-Earth boxes): 0 off; 1 the Earth's place in its orbit and
     * its rotation angle held, so the observer's eye and horizon stand still; 2 only its place held;
     * 3 the model as it is, the view's azimuth and altitude taken in a frame fixed in space (viewFrame).
     */
    public int earthRotationMode;
    /** The mode the Earth's place and rotation angle below were taken for, at its first frame. */
    private int heldMode;
    /**
     * Snapshot of the Earth's place and rotation angle, taken by computeBodies in the first frame
     * after earthRotationMode changes.
     */
    private final double[] heldPosition = new double[3];
    private double heldRotation;
    public int satelliteMode;

    public final double[] earthPosition = new double[3];
    public final double[] moonPosition = new double[3];
    public final double[] earthView = new double[4];
    public final double[] moonView = new double[4];
    public final double[] observerPosition = new double[3];
    public final double[] observerDirection = new double[3];
    /** Scene frame to view frame; the identity keeps the ecliptic plane as the x-z plane. */
    public final double[] viewMatrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    public void setObserverLocation(double latitude, double longitude, double declination, int source) {
        // The current place is reset to the new home place as well.
        observerLatitude = latitude;
        observerLongitude = longitude;
        observerDeclination = declination;
        currentLatitude = latitude;
        currentLongitude = longitude;
        locationSource = source;
    }

    public void zoomIn() {
        if (zoomIndex > 0) {
            // Index 0 is the narrowest field (5 degrees); the pre-decrement moves the index before
            // the read.
            zoomLevel = zoomLevels[--zoomIndex];
        }
    }

    public void zoomOut() {
        // Stops at the last index, 7, which gives 120 degrees.
        if (zoomIndex < zoomLevels.length - 1) {
            zoomLevel = zoomLevels[++zoomIndex];
        }
    }

    /** Runs the solar-system model at the simulated time (Julian-date milliseconds). */
    public void computeBodies(long timeMillis) {
        // 8.64E7 milliseconds make one day, so 8.64E7 becomes 1.0. The static times must be set
        // before any body is computed.
        EarthOrbit.computeTimes(timeMillis / 8.64E7);
        Simulator s = solarSystem;
        // Every body, the Earth and Moon included, first gets its plain orbital position. The two
        // calls below then overwrite those two bodies.
        for (EarthOrbit body : bodies()) {
            body.computePosition();
        }
        s.earth.computePositionCorrected();
        // heldMode and earthRotationMode both start at 0, so nothing is snapshotted until the mode
        // first changes. A change back to 0 also snapshots, but nothing below uses the snapshot
        // then.
        if (heldMode != earthRotationMode) {
            heldMode = earthRotationMode;
            System.arraycopy(s.earth.positionVector, 0, heldPosition, 0, 3);
            heldRotation = s.earth.timeValue;
        }
        // This comes after computePositionCorrected, so the held place replaces the fresh one
        // every frame. deltaVector keeps the fresh offset.
        if (heldMode == 1 || heldMode == 2) {
            System.arraycopy(heldPosition, 0, s.earth.positionVector, 0, 3);
        }
        if (heldMode == 1) {
            s.earth.timeValue = heldRotation;
        }
        // Overwrites the plain orbital result the loop gave the Moon.
        s.moon.computeMoonPosition();
    }

    /** The bodies in SkyLabels' order (the Simulator's fields hold them in this order). */
    public EarthOrbit[] bodies() {
        Simulator s = solarSystem;
        // A new array on every call. Its order must match SkyLabels, so adding a body here means
        // changing SkyLabels too.
        return new EarthOrbit[]{s.sun, s.mercury, s.venus, s.earth, s.moon, s.mars, s.jupiter, s.saturn, s.uranus,
                s.neptune, s.pluto, s.ceres, s.vesta, s.pallas, s.eros, s.hygiea, s.juno, s.ida, s.gaspra, s.psyche,
                s.iris, s.flora};
    }

    public void computeEarthPosition(double[] out, EarthOrbit earth) {
        earth.getScaledPosition(out);
    }

    /** The Moon's series is geocentric, so its scene position is the Earth's plus its own. */
    public void computeMoonPosition(double[] out, EarthOrbit moon, EarthOrbit earth) {
        // out is first filled with the Earth's scaled position, then the Moon's offset is added.
        // Both use the same scale selection.
        double[] offset = new double[3];
        earth.getScaledPosition(out);
        moon.getScaledPosition(offset);
        for (int i = 0; i < 3; i++) {
            out[i] += offset[i];
        }
    }

    /**
     * The point of the Earth's surface under the current place, scale Earth radii from the Earth's
     * centre, and the local vertical there (dir), from the Earth's rotation angle and axial tilt.
     */
    public void computeObserverPosition(double[] out, double[] dir, double scale) {
        EarthOrbit earth = solarSystem.earth;
        double[] east = new double[3], north = new double[3];
        // dir receives the up vector; east and north are worked out and then dropped.
        localFrame(east, north, dir);
        // With scale 1 the point lies on the surface; larger values lift it along the vertical.
        double radius = earth.getScaledRadius() * scale;
        computeEarthPosition(out, earth);
        for (int i = 0; i < 3; i++) {
            out[i] += dir[i] * radius;
        }
    }

    /** The horizon frame of the current place (east, north, up) in scene coordinates. */
    public void localFrame(double[] east, double[] north, double[] up) {
        localFrame(east, north, up, solarSystem.earth.timeValue);
    }

    /**
     * The frame the view's direction is taken in: the horizon frame, or in steady-Earth mode 3 the
     * horizon frame at the rotation angle the mode began at, which stays fixed in space.
     */
    public void viewFrame(double[] east, double[] north, double[] up) {
        // heldMode follows earthRotationMode only after computeBodies has run. Until then, the
        // live rotation angle is used.
        localFrame(east, north, up, heldMode == 3 ? heldRotation : solarSystem.earth.timeValue);
    }

    /** The horizon frame at the Earth's rotation angle rotation (degrees). */
    private void localFrame(double[] east, double[] north, double[] up, double rotation) {
        // lst is the rotation plus the longitude in degrees: 100 + 130 gives 230.
        double lst = Math.toRadians(rotation + currentLongitude);
        double lat = Math.toRadians(currentLatitude);
        // Unit vectors in equatorial axes, with y toward the pole. At latitude 90, up is (0, 1,
        // 0), the pole itself.
        toScene(up, new double[]{Math.cos(lat) * Math.sin(lst), Math.sin(lat), Math.cos(lat) * Math.cos(lst)});
        toScene(north, new double[]{-Math.sin(lat) * Math.sin(lst), Math.cos(lat), -Math.sin(lat) * Math.cos(lst)});
        // east has no pole component. It lies in the equatorial plane, perpendicular to up and
        // north.
        toScene(east, new double[]{Math.cos(lst), 0.0, -Math.sin(lst)});
    }

    /**
     * Equatorial (x = cos d sin a, y = sin d, z = cos d cos a) to the scene's ecliptic frame, with
     * the Earth's pole at its pole latitude above the ecliptic (66.56 degrees, or the what-if tilt).
     */
    public void toScene(double[] out, double[] equatorial) {
        // A pole latitude of 66.56 gives a 23.44 degree tilt. Mode 1 (90) gives 0, so the frames
        // coincide; mode 2 (0) gives 90.
        double tilt = Math.toRadians(90.0 - solarSystem.earth.getPoleLatitude());
        double x = equatorial[0], y = equatorial[1];
        // Rotation about the z axis, which both frames share. With a tilt of 0, x and y pass
        // through unchanged.
        out[0] = x * Math.cos(tilt) + y * Math.sin(tilt);
        out[1] = -x * Math.sin(tilt) + y * Math.cos(tilt);
        out[2] = equatorial[2];
    }

    /** The scene direction of right ascension raHours and declination decDegrees. */
    public void direction(double[] out, double raHours, double decDegrees) {
        // 15 degrees per hour, so 6 hours is 90 degrees.
        double a = Math.toRadians(raHours * 15.0), d = Math.toRadians(decDegrees);
        toScene(out, new double[]{Math.cos(d) * Math.sin(a), Math.sin(d), Math.cos(d) * Math.cos(a)});
    }

    /** Earth and Moon in the view frame, as the eclipse trainer reads them. */
    public void computeViews() {
        // Both positions read the bodies' current positionVector, so computeBodies must already
        // have run for this frame.
        computeEarthPosition(earthPosition, solarSystem.earth);
        BufferUtils.transform(earthView, earthPosition, viewMatrix);
        computeMoonPosition(moonPosition, solarSystem.moon, solarSystem.earth);
        BufferUtils.transform(moonView, moonPosition, viewMatrix);
    }
}
