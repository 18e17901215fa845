/*
 * Robolectric tests that start the main screen, change one input through the activity (a
 * steady-earth box, a rotation-vector sensor event or a drag, the observer's location), render a
 * frame and check the result in the observer's east-north-up frame. Most tests fix the instant
 * with MainScreen.pauseAt, then move TimeController.time by hand. The helpers read the renderer's
 * body positions only after a frame and turn them into directions from the eye.
 */
package jp.gr.java_conf.coskx.copernicanskyviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;


import app.constellation.AppSettings;
import app.constellation.TimeController;

@RunWith(RobolectricTestRunner.class)
public class SkyViewTest {
    /**
     * TimeController's speed and time are static, so whatever one test leaves would carry into the
     * next one run in the same JVM.
     */
    @After
    public void resetClock() {
        TimeController.setSpeed(1);
    }

    /** Unit direction from the observer's eye to a scene position, and the local frame. */
    private static double[] directionFromEye(AppSettings settings, double[] position) {
        double[] eye = new double[3], up = new double[3];
        // Only eye is used, and up is filled but discarded; the 1.001 is passed just as the
        // renderer's callers in these tests pass it.
        settings.computeObserverPosition(eye, up, 1.001);
        double[] d = {position[0] - eye[0], position[1] - eye[1], position[2] - eye[2]};
        double length = Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
        // A position equal to the eye gives length 0 and NaN components, so this expects a body
        // away from the observer.
        return new double[]{d[0] / length, d[1] / length, d[2] / length};
    }

    /** The Sun's direction in the observer's horizon frame {east, north, up}, after a frame. */
    private static double[] sunInTheSky(MainActivity activity) {
        // The frame comes first, so bodyPositions reflect TimeController.time as it stands at this
        // call.
        SkyRenderer renderer = MainScreen.frame(activity);
        double[] east = new double[3], north = new double[3], up = new double[3];
        activity.glView.settings.localFrame(east, north, up);
        double[] sun = directionFromEye(activity.glView.settings, renderer.bodyPositions[0]);
        // The three dot products are the Sun's components along east, north and up, so for an
        // orthonormal frame {0, 0, 1} is the zenith and the third value is the sine of the
        // altitude.
        return new double[]{dot(sun, east), dot(sun, north), dot(sun, up)};
    }

    private static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    @Test
    public void steadyEarthBoxesHoldTheEarthOrTheViewAsTheirTextsSay() {
        MainActivity activity = MainScreen.start().get();
        MainScreen.pauseAt("2024-03-20T03:00:00Z");
        // held still: six hours on, the Sun stands where it stood in the observer's sky
        activity.steadyEarthBox.performClick();
        double[] sky = sunInTheSky(activity);
        // 6 * 3600000L is 21,600,000 ms, six hours of clock time.
        TimeController.time += 6 * 3600000L;
        assertArrayEquals(sky, sunInTheSky(activity), 1e-9);
        // held in its orbit: thirty days on, the Earth is where it was, yet it turns
        activity.steadyRotationEarthBox.performClick();
        sky = sunInTheSky(activity);
        double[] earth = activity.glView.renderer.bodyPositions[3].clone();
        // The long literal matters here: 30 * 86400000 is 2,592,000,000, above the int maximum of
        // 2,147,483,647.
        TimeController.time += 30 * 86400000L + 6 * 3600000L;
        // A dot product below 0.9 means the two Sun directions differ by more than about 25.8
        // degrees (acos 0.9).
        assertTrue(dot(sky, sunInTheSky(activity)) < 0.9);
        // The tolerance is 0, so the Earth's position must be bit-for-bit the one captured before
        // the thirty days passed.
        assertArrayEquals(earth, activity.glView.renderer.bodyPositions[3], 0);
        // fixed direction: the Earth moves on and turns, the view's direction in space stays
        activity.steadyRotationEarth2Box.performClick();
        sky = sunInTheSky(activity);
        double[] forward = activity.glView.renderer.forward.clone();
        // Compared against the Earth captured under the previous box, so this shows the new box no
        // longer holds the Earth in its orbit.
        assertTrue(Math.abs(earth[0] - activity.glView.renderer.bodyPositions[3][0]) > 1e-3);
        TimeController.time += 6 * 3600000L;
        assertTrue(dot(sky, sunInTheSky(activity)) < 0.9);
        assertArrayEquals(forward, activity.glView.renderer.forward, 1e-9);
    }

    @Test
    public void theGyroTurnsTheViewAndWithoutItADragDoes() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        // The sensor is registered before the activity starts, so the activity can find a
        // rotation-vector sensor when it is created.
        shadowOf(sensors).addSensor(rotation);
        MainActivity activity = MainScreen.start().get();
        AppSettings settings = activity.glView.settings;
        assertEquals(true, settings.gyroEnabled);
        // the device held upright, its camera facing north: a quarter turn about the east axis
        float s = (float) Math.sin(Math.PI / 4);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[]{s, 0f, 0f, s}).build());
        SkyRenderer renderer = MainScreen.frame(activity);
        double[] east = new double[3], north = new double[3], up = new double[3];
        settings.localFrame(east, north, up);
        assertEquals(1.0, dot(renderer.forward, north), 1e-5);
        // with the gyro off, a drag of a third of the screen's height turns the view
        activity.accSenseButton.performClick();
        double azimuth = renderer.viewAzimuth;
        MainScreenTest.touch(activity.glView, MotionEvent.ACTION_DOWN, 500, 500);
        MainScreenTest.touch(activity.glView, MotionEvent.ACTION_MOVE, 500 + activity.glView.getHeight() / 3f, 500);
        assertNotEquals(azimuth, renderer.viewAzimuth, 1.0);
        // The expected turn is zoomLevel / 3 degrees for a drag of a third of the height, leftward
        // for a rightward drag; for example, a zoomLevel of 60 would give azimuth - 20, within
        // 0.5.
        assertEquals(azimuth - settings.zoomLevel / 3.0, renderer.viewAzimuth, 0.5);
    }

    @Test
    public void movingTheObserverChangesTheSunsAltitude() {
        MainActivity activity = MainScreen.start().get();
        AppSettings settings = activity.glView.settings;
        MainScreen.pauseAt("2024-03-20T12:00:00Z");
        // Latitude 0, longitude 0 at 12:00 UTC near the equinox puts the Sun close to the zenith;
        // 3 degrees allow for its small offset from the meridian and equator.
        activity.glView.renderer.setLocation(new double[]{0.0, 0.0}, true);
        SkyRenderer renderer = MainScreen.frame(activity);
        double[] east = new double[3], north = new double[3], up = new double[3];
        settings.localFrame(east, north, up);
        double noon = Math.toDegrees(Math.asin(dot(directionFromEye(settings, renderer.bodyPositions[0]), up)));
        assertEquals(90.0, noon, 3.0);
        activity.glView.renderer.setLocation(new double[]{0.0, 180.0}, true);
        MainScreen.frame(activity);
        // The local frame is read again because the observer's place, and so up, has changed.
        settings.localFrame(east, north, up);
        double midnight = Math.toDegrees(Math.asin(dot(directionFromEye(settings, renderer.bodyPositions[0]), up)));
        assertEquals(-90.0, midnight, 3.0);
        // a temporary move keeps the observer's home place
        assertEquals(35.0, settings.observerLatitude, 0);
    }
}
