/*
 * Checks RotationSensor under Robolectric by feeding hand-built sensor events straight to its
 * listener and reading its public output matrix and axis fields. Each sensor is built after the
 * default display is given a rotation. The tests cover how a turned screen remaps the axes, how
 * mode 2 blends a second rotation vector into the first, and how updateSmoothing weighs new
 * accelerometer and magnetic changes.
 */
package app.constellation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class RotationSensorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every call shares the one default display, so the rotation must be set before construction.
     * The upright and turned sensors still behave differently after both are built, so each keeps
     * the axes it took when it was made.
     */
    private RotationSensor sensorFor(int rotation) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Shadows.shadowOf(display).setRotation(rotation);
        return new RotationSensor(context, display);
    }

    private static void send(RotationSensor sensor, int type, float... values) {
        // Robolectric may report no default sensor of a type, so a shadow sensor of that type is
        // made instead. The event skips registration and goes directly to the listener.
        Sensor s = ((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(type);
        sensor.sensorListener.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(s == null ? org.robolectric.shadows.ShadowSensor.newInstance(type) : s)
                .setValues(values).build());
    }

    @Test
    public void rotatedDisplayRemapsTheAxesOfTheFirstRotationVector() {
        RotationSensor upright = sensorFor(Surface.ROTATION_0);
        RotationSensor turned = sensorFor(Surface.ROTATION_90);
        // ROTATION_90 maps the screen's x to the device's y and its y to the device's minus x.
        assertEquals(SensorManager.AXIS_Y, turned.xAxis);
        assertEquals(SensorManager.AXIS_MINUS_X, turned.yAxis);
        // a quarter turn about z: sin(45), cos(45) as the rotation vector
        float s = (float) Math.sin(Math.PI / 4);
        // (0, 0, s, s) is a 90-degree turn about z: the vector part is the axis times sin 45, and
        // the last value is cos 45.
        send(upright, Sensor.TYPE_ROTATION_VECTOR, 0f, 0f, s, s);
        send(turned, Sensor.TYPE_ROTATION_VECTOR, 0f, 0f, s, s);
        // the first event seeds the output; the turned screen sees the device turned back by 90 degrees
        assertEquals(0f, upright.outputMatrix[0], 1e-5f);
        assertEquals(-1f, upright.outputMatrix[1], 1e-5f);
        assertEquals(1f, turned.outputMatrix[0], 1e-5f);
        assertEquals(0f, turned.outputMatrix[1], 1e-5f);
    }

    @Test
    public void secondRotationVectorIsBlendedHalfWayInModeTwo() {
        RotationSensor sensor = sensorFor(Surface.ROTATION_0);
        sensor.mode = 2;
        // Alone, the identity gives a first row of 1, 0, 0 and the quarter turn gives 0, -1, 0.
        // Averaging each element gives 0.5, -0.5, 0.
        send(sensor, Sensor.TYPE_ROTATION_VECTOR, 0f, 0f, 0f, 1f);
        float s = (float) Math.sin(Math.PI / 4);
        send(sensor, Sensor.TYPE_ROTATION_VECTOR, 0f, 0f, s, s);
        assertArrayEquals(new float[]{0.5f, -0.5f, 0f}, new float[]{sensor.outputMatrix[0], sensor.outputMatrix[1], sensor.outputMatrix[2]}, 1e-5f);
    }

    @Test
    public void smoothingIgnoresNoiseAndWeighsTheNewChangeSevenTenths() {
        RotationSensor sensor = sensorFor(Surface.ROTATION_0);
        // accel change of length 5, magnetic change 0: 0.7 * 5 + 0.3 * 0.5
        assertEquals(3.65f, RotationSensor.updateSmoothing(sensor, new float[]{3f, 4f, 0f}, new float[3]), 1e-5f);
        // a change below the noise threshold reuses the last real change (5)
        assertEquals(0.7f * 5f + 0.3f * 3.65f,
                RotationSensor.updateSmoothing(sensor, new float[]{3.001f, 4f, 0f}, new float[3]), 1e-4f);
    }
}
