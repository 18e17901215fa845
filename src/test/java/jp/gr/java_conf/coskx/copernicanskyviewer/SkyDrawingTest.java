package jp.gr.java_conf.coskx.copernicanskyviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.constellation.AppSettings;
import app.constellation.TimeController;
import stubs.ShadowGLES20;

/** What the display boxes add to a frame, read from the GL stand-in's record of the frame's draw calls. */
@RunWith(RobolectricTestRunner.class)
public class SkyDrawingTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own activity, settings and
     * renderer.
     */
    private final MainActivity activity = MainScreen.start().get();
    private final AppSettings settings = activity.glView.settings;
    private final SkyRenderer renderer = MainScreen.frame(activity);

    @After
    public void resetClock() {
        // The clock is static, so a speed left by one test would carry into the next.
        TimeController.setSpeed(1);
    }

    /** The draw calls of one frame. */
    private List<ShadowGLES20.Draw> frame() {
        // The draw list is static and only grows; clearing it first keeps earlier frames' calls
        // out, and the copy survives the next clear.
        ShadowGLES20.draws.clear();
        MainScreen.frame(activity);
        return new ArrayList<>(ShadowGLES20.draws);
    }

    /** The unit directions of the vertices of the frame's drawn arrays (lines and bands) of the primitive. */
    private List<double[]> vertices(int mode) {
        List<double[]> out = new ArrayList<>();
        for (ShadowGLES20.Draw draw : frame()) {
            // Only array draws carry positions; element draws hold null and are skipped. Each
            // vertex takes three floats.
            for (int i = 0; draw.positions != null && draw.mode == mode && i < draw.positions.length; i += 3) {
                out.add(unit(draw.positions[i], draw.positions[i + 1], draw.positions[i + 2]));
            }
        }
        return out;
    }

    /** The directions of the frame's sprites (markers and labels). */
    private List<double[]> sprites() {
        List<double[]> out = new ArrayList<>();
        for (ShadowGLES20.Draw draw : frame()) {
            if (draw.positions == null) {
                // Sprites are the element draws; their place is the model matrix's translation,
                // entries 12 to 14 in GL's column-major order.
                out.add(unit(draw.model[12], draw.model[13], draw.model[14]));
            }
        }
        return out;
    }

    private static double[] unit(double x, double y, double z) {
        double length = Math.sqrt(x * x + y * y + z * z);
        return new double[]{x / length, y / length, z / length};
    }

    private static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    /** The smallest angle in degrees between the direction and the drawn directions. */
    private static double nearest(List<double[]> drawn, double[] direction) {
        double best = 180.0;
        for (double[] d : drawn) {
            // Rounding can push the dot product of two unit vectors just above 1, where acos gives
            // NaN. An empty list leaves 180.
            best = Math.min(best, Math.toDegrees(Math.acos(Math.min(1.0, dot(d, direction)))));
        }
        return best;
    }

    private double[] sky(double raHours, double decDegrees) {
        double[] d = new double[3];
        settings.direction(d, raHours, decDegrees);
        return d;
    }

    /** The direction from the observer's eye to a scene position. */
    private double[] fromEye(double[] position) {
        double[] eye = new double[3], up = new double[3];
        settings.computeObserverPosition(eye, up, 1.001);
        return unit(position[0] - eye[0], position[1] - eye[1], position[2] - eye[2]);
    }

    private static boolean onGrid(double degrees, double step) {
        // A value within 1e-3 of a multiple on either side counts: with step 10, 19.9995 leaves
        // rest 9.9995, which is 0.0005 short of 10. The absolute value lets negative angles pass
        // too.
        double rest = Math.abs(degrees) % step;
        return rest < 1e-3 || step - rest < 1e-3;
    }

    @Test
    public void linesGridsOrbitsAndTheMilkyWayAreDrawnWhereTheSkyHasThem() {
        MainScreen.pauseAt("2024-03-20T12:00:00Z");
        activity.constellationLinesBox.performClick();
        activity.milkyWayBox.performClick();
        // Both boxes start checked, so these clicks turn them off; with both off, no line or band
        // is drawn at all.
        assertFalse(activity.milkyWayBox.isChecked());
        assertEquals(0, vertices(GLES20.GL_LINES).size() + vertices(GLES20.GL_TRIANGLE_STRIP).size());
        // constellation lines: a line of Orion's figure ends at Betelgeuse
        activity.constellationLinesBox.performClick();
        assertEquals(0.0, nearest(vertices(GLES20.GL_LINES), sky(5.9195, 7.407)), 0.01);
        activity.constellationLinesBox.performClick();
        // orbits: the ecliptic, the scene's y = 0 circle, passes through the Sun's direction
        activity.orbitalPathBox.performClick();
        List<double[]> ecliptic = vertices(GLES20.GL_LINES);
        // GL_LINES takes its vertices in pairs, so 144 vertices are 72 segments.
        assertEquals(144, ecliptic.size());
        for (double[] d : ecliptic) {
            assertEquals(0.0, d[1], 1e-6);
        }
        assertEquals(0.0, nearest(ecliptic, fromEye(renderer.bodyPositions[0])), 3.0);
        activity.orbitalPathBox.performClick();
        // horizontal grid: every vertex on a circle of altitude or a line of azimuth, every 10 degrees
        activity.horizontalCoordBox.performClick();
        double[] east = new double[3], north = new double[3], up = new double[3];
        settings.localFrame(east, north, up);
        List<double[]> grid = vertices(GLES20.GL_LINES);
        assertFalse(grid.isEmpty());
        for (double[] d : grid) {
            double altitude = Math.toDegrees(Math.asin(dot(d, up)));
            double azimuth = Math.toDegrees(Math.atan2(dot(d, east), dot(d, north)));
            assertTrue(onGrid(altitude, 10.0) || onGrid(azimuth, 10.0));
        }
        activity.horizontalCoordBox.performClick();
        // equatorial grid: mode 1 the hour circles (every 2 h) and the equator, mode 2 adds the declination circles
        double[] pole = sky(0, 90), equinox = sky(0, 0), sixHours = sky(6, 0);
        int[] counts = new int[3];
        for (int mode = 1; mode <= 2; mode++) {
            // Each click steps the box on by one mode, so the loop sees modes 1 and 2, and the
            // click after the loop turns it off.
            activity.quatorialCoordBox.performClick();
            List<double[]> equatorial = vertices(GLES20.GL_LINES);
            counts[mode] = equatorial.size();
            for (double[] d : equatorial) {
                double declination = Math.toDegrees(Math.asin(dot(d, pole)));
                double hours = Math.toDegrees(Math.atan2(dot(d, sixHours), dot(d, equinox))) / 15.0;
                // Every hour circle meets at a pole, where the hour is undefined, so vertices
                // there pass.
                assertTrue(onGrid(hours, 2.0) || Math.abs(declination) > 89.99 || (mode == 1 ? Math.abs(declination) < 1e-3 : onGrid(declination, 10.0)));
            }
        }
        assertTrue(counts[2] > counts[1]);
        activity.quatorialCoordBox.performClick();
        // milky way: mode 1 a band fainter than mode 2's, its middle through Deneb and the Galactic centre,
        // its edges 80 degrees from the galactic pole
        float[] alpha = new float[3];
        for (int mode = 1; mode <= 2; mode++) {
            activity.milkyWayBox.performClick();
            List<double[]> band = vertices(GLES20.GL_TRIANGLE_STRIP), middle = new ArrayList<>();
            for (int i = 0; i + 1 < band.size(); i += 2) {
                double[] edge = band.get(i), otherEdge = band.get(i + 1);
                // Strip vertices alternate between the two edges, so each pair's normalized sum is
                // the band's middle at that place.
                middle.add(unit(edge[0] + otherEdge[0], edge[1] + otherEdge[1], edge[2] + otherEdge[2]));
            }
            assertEquals(0.0, nearest(middle, sky(20.69, 45.28)), 3.0);
            assertEquals(0.0, nearest(middle, sky(17.76, -28.94)), 2.6);
            // The vertex nearest the galactic pole lies 80 degrees from it, so that edge runs at
            // galactic latitude 10 degrees.
            assertEquals(80.0, nearest(band, sky(12.8567, 27.13)), 0.01);
            // The band is taken to be the frame's first draw call; element 3 is its alpha.
            alpha[mode] = ShadowGLES20.draws.get(0).color[3];
        }
        assertTrue(alpha[1] < alpha[2]);
    }

    @Test
    public void meteorShowersCometsAndTheBrightSkyChangeTheFrame() {
        // the observer's noon at 139 E
        MainScreen.pauseAt("2024-03-20T02:44:00Z");
        // meteor showers (on at the start): the Perseids' radiant marked at its place
        renderer.selectTarget(5, 5);
        assertEquals(0.0, nearest(sprites(), sky(3.2, 58.0)), 1e-3);
        activity.meteorShowerBox.performClick();
        assertTrue(nearest(sprites(), sky(3.2, 58.0)) > 1.0);
        // comets: Halley at the end of its orbit's minor axis (eccentric anomaly 90 degrees, mean anomaly 90 - e rad)
        // after its 1986 perihelion is a semi-major axis from the Sun
        double q = 0.5871, e = 0.9671, a = q / (1 - e);
        // Mean motion is 0.9856076686 / a^1.5, about 0.01308 degrees a day, and M = 90 - 55.41 =
        // 34.59 degrees, so this is about 2645 days after perihelion.
        double date = 2446470.959 + (90.0 - Math.toDegrees(e)) / (0.9856076686 / Math.pow(a, 1.5));
        // Converts the Julian date to milliseconds at 8.64e7 a day.
        TimeController.time = (long) (date * 8.64E7);
        activity.droidBox.performClick();
        MainScreen.frame(activity);
        double[] halley = renderer.cometPositions[0];
        // At eccentric anomaly 90 degrees, r = a(1 - e cos E) = a.
        assertEquals(a, Math.sqrt(dot(halley, halley)), 1e-4);
        double[] toHalley = fromEye(halley), east = new double[3], north = new double[3], up = new double[3];
        settings.localFrame(east, north, up);
        renderer.viewAzimuth = Math.toDegrees(Math.atan2(dot(toHalley, east), dot(toHalley, north)));
        renderer.viewAltitude = Math.toDegrees(Math.asin(dot(toHalley, up)));
        assertEquals(0.0, nearest(sprites(), toHalley), 1e-3);
        activity.droidBox.performClick();
        assertTrue(nearest(sprites(), toHalley) > 1.0);
        // bright sky: blue at the observer's noon, dark at midnight; off, black
        MainScreen.pauseAt("2024-03-20T02:44:00Z");
        frame();
        // The bright sky starts off, so the clear colour is black.
        assertEquals(0f, ShadowGLES20.clearColor[2], 0f);
        activity.brightSkyBox.performClick();
        frame();
        assertTrue(ShadowGLES20.clearColor[2] > 0.8f && ShadowGLES20.clearColor[2] > ShadowGLES20.clearColor[0]);
        // Twelve hours later, it is local midnight at 139 E.
        MainScreen.pauseAt("2024-03-20T14:44:00Z");
        frame();
        assertEquals(0f, ShadowGLES20.clearColor[2], 0f);
    }
}
