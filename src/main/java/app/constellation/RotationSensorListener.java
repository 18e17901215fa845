/*
 * Sensor event handler that feeds RotationSensor. Raw gyroscope, magnetometer and accelerometer
 * readings are stored with one flag bit each, and rotation-vector events become a screen-remapped
 * matrix in sensorMatrix. After each event it updates outputMatrix: while a reset is pending it
 * copies a fresh matrix and clears the reset, otherwise it blends the new matrix into the old one
 * with a weight that depends on mode. Only the upper-left 3x3 entries of the output are written.
 */
package app.constellation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class RotationSensorListener implements SensorEventListener {
	public final RotationSensor rotationSensor;

	/**
	 * Scratch 4x4 matrix for unremapped results, overwritten by each rotation-vector event and
	 * each mode-3 computation.
	 */
	public final float rotationMatrix[];

	public RotationSensorListener(final RotationSensor rotationSensor_) {
		rotationSensor = rotationSensor_;

		rotationMatrix = new float[16];
	}

	@Override
	public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}

	@Override
	public final void onSensorChanged(final SensorEvent event) {
		switch (event.sensor.getType()) {
			case Sensor.TYPE_GYROSCOPE:
				// Cloned because the framework may reuse SensorEvent value arrays.
				rotationSensor.gyroValues = event.values.clone();
				rotationSensor.updateFlags |= 0x02;
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				rotationSensor.magneticValues = event.values.clone();
				rotationSensor.updateFlags |= 0x04;
				break;
			case Sensor.TYPE_ACCELEROMETER:
				rotationSensor.accelValues = event.values.clone();
				rotationSensor.updateFlags |= 0x08;
				break;

			case Sensor.TYPE_ROTATION_VECTOR:
				SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
				SensorManager.remapCoordinateSystem(rotationMatrix,
						rotationSensor.xAxis, rotationSensor.yAxis, rotationSensor.sensorMatrix);

				rotationSensor.updateFlags |= 0x01;
				break;
		}

		final boolean resetPending = rotationSensor.resetPending;	//リセット待ちフラグ

		final int rX = rotationSensor.xAxis;
		final int rY = rotationSensor.yAxis;

		//回転ベクトル、または加速度と方角から割り出した行列.
		float result[] = rotationSensor.sensorMatrix;

		final float output[] = rotationSensor.outputMatrix;		//フィルタ後の出力行列

		//リセット時の処理
		if (resetPending) {
			// Modes 0–2 wait for a rotation-vector matrix; mode 3 waits until both the
			// accelerometer and magnetic bits are set.
			if (rotationSensor.mode < 3) {
				if ((rotationSensor.updateFlags & 0x01) == 0x01) {
					for (int i = 0; i < 3; ++i) {
						for (int j = 0; j < 3; ++j) {
							output[i * 4 + j] = result[i * 4 + j];
						}
					}
					rotationSensor.resetPending = false;
				}
			} else {// Type = 3
				if ((rotationSensor.updateFlags & 0x0c) == 0x0c) {	//加速度と方角センサ、両方最新の時
					SensorManager.getRotationMatrix(
							rotationMatrix, rotationSensor.rotationTemp,
							rotationSensor.accelValues, rotationSensor.magneticValues);
					SensorManager.remapCoordinateSystem(rotationMatrix, rX, rY, output);
					// Called during reset to seed the previous readings, so the first blended
					// update measures a real change rather than the whole reading.
					RotationSensor.updateSmoothing(rotationSensor, rotationSensor.accelValues, rotationSensor.magneticValues);
					rotationSensor.resetPending = false;
				}
			}
		} else {	//通常の処理
			switch (rotationSensor.mode) {
				case 1:// Type = 1
					// The weight is the gyroscope rate clamped to [0.02, 1]. At 0.5 the new matrix
					// gets half the weight; at rest it gets 0.02 and the output keeps 0.98 of its
					// old value.
					if ((rotationSensor.updateFlags & 0x03) == 0x03) {
						final float gx = rotationSensor.gyroValues[0];
						final float gy = rotationSensor.gyroValues[1];
						final float gz = rotationSensor.gyroValues[2];
						float sqrt = (float) Math.sqrt(gx * gx + gy * gy + gz * gz);
						sqrt = (sqrt > 1.0f) ? 1.0f : (sqrt < 0.02f) ? 0.02f : sqrt;
						final float t = 1.0f - sqrt;
						for (int i = 0; i < 3; ++i) {
							for (int j = 0; j < 3; ++j) {
								final int index = i * 4 + j;
								output[index] = output[index] * t + result[index] * sqrt;
							}
						}
					}
					break;
				case 2:// Type = 2
					// A fixed even blend, applied once a rotation-vector matrix exists.
					if ((rotationSensor.updateFlags & 0x01) == 0x01) {
						for (int i = 0; i < 3; ++i) {
							for (int j = 0; j < 3; ++j) {
								final int index = i * 4 + j;
								output[index] = output[index] * 0.5f + result[index] * 0.5f;
							}
						}
					}
					break;
				case 3:// Type = 3
					if ((rotationSensor.updateFlags & 0x0c) == 0x0c) {
						// The weight is the smoothed motion score divided by 25, clamped to
						// [0.001, 1]; a score of 2.065 gives about 0.083.
						float rate = RotationSensor.updateSmoothing(rotationSensor,
															rotationSensor.accelValues,
															rotationSensor.magneticValues) / 25.0f;
						rate = (rate > 1.0f) ? 1.0f : (rate < 0.001f) ? 0.001f : rate;
						final float t = 1.0f - rate;
						SensorManager.getRotationMatrix(rotationMatrix,
													rotationSensor.rotationTemp,
													rotationSensor.accelValues,
													rotationSensor.magneticValues);
						// In this mode sensorMatrix is overwritten with the
						// accelerometer/magnetometer matrix before blending.
						SensorManager.remapCoordinateSystem(rotationMatrix, rX, rY, result);
						for (int i = 0; i < 3; ++i) {
							for (int j = 0; j < 3; ++j) {
								final int index = i * 4 + j;
								output[index] = output[index] * t + result[index] * rate;
							}
						}
					}
					break;
			}
		}
	}
}
