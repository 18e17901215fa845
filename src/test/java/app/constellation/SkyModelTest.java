/*
 * Checks the Earth and Moon position models without the UI. Each helper sets the shared time from
 * an ISO instant, computes the positions and reduces them to an angle or a distance. The tests
 * compare lunar phases and the Earth–Sun distance with known values, then flip the orbit's what-if
 * switches on the same EarthOrbit.
 */
package app.constellation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;

@RunWith(RobolectricTestRunner.class)
public class SkyModelTest {
    private final Simulator simulator = new Simulator();

    private static double julianDay(String instant) {
        // Epoch milliseconds divided by 86,400,000 per day give days since 1970, and 2440587.5 is
        // the Julian day of that epoch.
        return Instant.parse(instant).toEpochMilli() / 8.64E7 + 2440587.5;
    }

    /** The Moon's elongation from the Sun in degrees, measured as the eclipse trainer does. */
    private double elongation(String instant) {
        // computeTimes is static and must run first, because the position calls read the time it
        // sets.
        EarthOrbit.computeTimes(julianDay(instant));
        simulator.earth.computePositionCorrected();
        simulator.moon.computeMoonPosition();
        double[] earth = simulator.earth.positionVector, moon = simulator.moon.positionVector;
        // The Sun lies along minus Earth's heliocentric vector, while the Moon's vector is used as
        // it stands. Only x and z enter, so the angle is measured in that plane.
        double angle = Math.toDegrees(Math.atan2(moon[0], moon[2]) - Math.atan2(-earth[0], -earth[2]));
        // Wraps the angle into -180 to 180. For example, -270 becomes -270, then 270, then 90.
        return ((angle % 360.0) + 540.0) % 360.0 - 180.0;
    }

    private double earthDistance(String instant) {
        EarthOrbit.computeTimes(julianDay(instant));
        simulator.earth.computePositionCorrected();
        double[] p = simulator.earth.positionVector;
        return Math.sqrt(p[0] * p[0] + p[1] * p[1] + p[2] * p[2]);
    }

    @Test
    public void fullAndNewMoonsHaveTheirSunMoonAngles() {
        // full moon 2024-01-25 17:54 UT, new moon 2024-01-11 11:57 UT
        assertEquals(180.0, Math.abs(elongation("2024-01-25T17:54:00Z")), 0.5);
        assertEquals(0.0, elongation("2024-01-11T11:57:00Z"), 0.5);
        // first quarter 2024-01-18 03:53 UT: the Moon 90 degrees east of the Sun
        assertEquals(90.0, elongation("2024-01-18T03:53:00Z"), 0.5);
    }

    @Test
    public void earthIsNearestTheSunInJanuaryAndFarthestInJuly() {
        // 0.9833 and 1.0167 are the nearest and farthest Earth–Sun distances in astronomical
        // units.
        assertEquals(0.9833, earthDistance("2024-01-03T00:00:00Z"), 0.0005);
        assertEquals(1.0167, earthDistance("2024-07-05T00:00:00Z"), 0.0005);
    }

    @Test
    public void whatIfSwitchesChangeTheOrbit() {
        EarthOrbit earth = simulator.earth;
        earth.skipEccentricity = true;
        // With eccentricity skipped the orbit is a circle, so both distances must agree.
        assertEquals(earthDistance("2024-01-03T00:00:00Z"), earthDistance("2024-07-05T00:00:00Z"), 1e-6);
        earth.skipEccentricity = false;
        EarthOrbit.computeTimes(julianDay("2024-01-03T00:00:00Z"));
        // A frozen Earth keeps its position even though the shared time moves on.
        earth.setFrozen(true);
        earth.computePositionCorrected();
        double[] frozen = earth.positionVector.clone();
        EarthOrbit.computeTimes(julianDay("2024-04-03T00:00:00Z"));
        earth.computePositionCorrected();
        assertArrayEquals(frozen, earth.positionVector, 1e-12);
        // modeSelector 1 puts the pole latitude at 90 and mode 2 puts it at 0. Mode 0 gives 66.56,
        // which is 90 minus Earth's tilt of about 23.44 degrees.
        earth.modeSelector = 1;
        assertEquals(90.0, earth.getPoleLatitude(), 0);
        earth.modeSelector = 2;
        assertEquals(0.0, earth.getPoleLatitude(), 0);
        earth.modeSelector = 0;
        assertEquals(66.56, earth.getPoleLatitude(), 0.01);
    }
}
