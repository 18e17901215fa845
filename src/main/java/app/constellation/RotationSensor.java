/*
 * Shared state for a device-orientation filter: the latest raw readings, update bits, filter mode,
 * a screen-matched axis remap and the filtered 4x4 output matrix that RotationSensorListener
 * updates. The constructor picks the remap from the display rotation, prepares a base matrix
 * turned 90 degrees about X, and creates the listener bound to this instance. updateSmoothing
 * turns changes in accelerometer and magnetometer readings into a smoothed motion score.
 * isVectorNormInRange checks that the output matrix's first column still has roughly unit length.
 */
package app.constellation;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

public final class RotationSensor {
	// Sensor mode (0:Type Rotation Vector, 1:Complementary Filter, 2:LowPass Filter, 3:Inclination based system)
	public int mode = 0;

	public SensorManager sensorManager = null;
	public RotationSensorListener sensorListener = null;

	//センサー最新状態（フラグ解消されるまでの最新状態）
	public float[] gyroValues;
	public float[] magneticValues;
	public float[] accelValues;

	/**
	 * One bit is set per sensor by the listener: 0x01 rotation vector, 0x02 gyroscope, 0x04
	 * magnetic field, 0x08 accelerometer.
	 */
	public int updateFlags = 0;
	// set when the activity resumes; nothing clears or reads it
	public boolean enabled;

	//フィルタ処理後の出力行列
	public final float[] outputMatrix;

	//リセット待ちフラグ
	public boolean resetPending = true;

	//X、Y軸のセンサーがスマホ上X,Yと異なっている場合に、両者の関係を説いて整理
	public int xAxis;						//仮想現実センサーX軸が、実態のスマホX軸との関係
	public int yAxis;						//同上Y軸の関係

	//センサーから求めた行列
	public final float[] sensorMatrix;

	//X軸回りに90度回転した基準行列
	public final float[] baseRotation;

	//getRotationMatrixの傾斜行列用
	public final float[] rotationTemp;

	//平滑化用の前回値
	public final float[] previousAccel;
	public final float[] previousMagnetic;
	/**
	 * Running motion score from updateSmoothing, starting at 0.5.
	 */
	public float smoothedDelta;
	/**
	 * Last deltas above the threshold, reused when a new change falls below the noise threshold.
	 */
	public double  lastAccelDelta;
	public double  lastMagneticDelta;

	public RotationSensor(Context context, android.view.Display display) {

		mode = 0;
		RotationSensor that = this;
		updateFlags = 0x00;
		smoothedDelta = 0.5f;

		previousAccel = new float[]{0.0f, 0.0f, 0.0f};
		previousMagnetic = new float[]{0.0f, 0.0f, 0.0f};
		lastAccelDelta = 0.0;
		lastMagneticDelta = 0.0;

		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

		baseRotation = new float[16];
		outputMatrix = new float[16];
		sensorMatrix = new float[16];
		rotationTemp = new float[16];
		gyroValues = new float[3];
		magneticValues = new float[3];
		accelValues = new float[3];

		resetPending = true;

		Matrix.setIdentityM(baseRotation, 0);
		Matrix.rotateM(baseRotation, 0, 90f, 1f, 0f, 0f);
		
		//縦画面固定からのスマホ位置姿勢による変化対応
		int flagSpin = -1;
		// The screen rotation is turned into arguments for SensorManager.remapCoordinateSystem;
		// for example, ROTATION_90 gives (AXIS_Y, AXIS_MINUS_X).
		switch (display.getRotation()) {
			case Surface.ROTATION_0:
				flagSpin = 0;
				break;
			case Surface.ROTATION_90:
				flagSpin = 90;
				break;
			case Surface.ROTATION_180:
				flagSpin = 180;
				break;
			case Surface.ROTATION_270:
				flagSpin = 270;
				break;
		}
		// A rotation outside the four cases leaves flagSpin at -1, so neither axis is assigned and
		// both stay 0.
		switch (flagSpin) {
			case 0:
				xAxis = SensorManager.AXIS_X;
				yAxis = SensorManager.AXIS_Y;
				break;
			case 90:
				xAxis = SensorManager.AXIS_Y;
				yAxis = SensorManager.AXIS_MINUS_X;
				break;
			case 180:
				xAxis = SensorManager.AXIS_MINUS_X;
				yAxis = SensorManager.AXIS_MINUS_Y;
				break;
			case 270:
				xAxis = SensorManager.AXIS_MINUS_Y;
				yAxis = SensorManager.AXIS_X;
				break;
		}

		//センサーリスナーを定義
		sensorListener = new RotationSensorListener(that);
	}

	/**
	 * Per-axis deltas are taken against the previous readings, which are then replaced. On the
	 * first call the previous values are zero, so the delta is the whole reading.
	 */
	public static float updateSmoothing(RotationSensor rs, float[] accel, float[] magnetic)
	{
		int i;
		float[] accelDelta    = new float[4];
		float[] magneticDelta = new float[4];
		for( i = 0; i < 3; i++) {
			accelDelta[i] = accel[i] - rs.previousAccel[i];
			rs.previousAccel[i] = accel[i];

			magneticDelta[i] = magnetic[i] - rs.previousMagnetic[i];
			rs.previousMagnetic[i] = magnetic[i];
		}

		final double magniFactor = 5.0;
		double magneticDeltaSquare;
		final double accelDeltaSquare = accelDelta[0]*accelDelta[0] + accelDelta[1]*accelDelta[1]
				+ accelDelta[2]*accelDelta[2];
		final double accelDelta0;
		// A squared change below 0.0001 (a length under 0.01) reuses the last delta instead of the
		// new one.
		if (accelDeltaSquare < 0.0001) { // relatively small change; probably just noise
			accelDelta0 = rs.lastAccelDelta;
		} else { // moving
			accelDelta0 = Math.sqrt(accelDeltaSquare);
			rs.lastAccelDelta = accelDelta0;
		}
		// The magnetic squared change is divided by 5 before the threshold and square root, so it
		// counts as length divided by sqrt(5).
		magneticDeltaSquare = (
				magneticDelta[0]*magneticDelta[0] + magneticDelta[1]*magneticDelta[1]
						+ magneticDelta[2]*magneticDelta[2]) / magniFactor;
		if (magneticDeltaSquare < 0.0001) {
			magneticDeltaSquare = rs.lastMagneticDelta;
		} else {
			magneticDeltaSquare = Math.sqrt((magneticDeltaSquare));
			rs.lastMagneticDelta = magneticDeltaSquare;
		}
		float accel0 = (float)(accelDelta0 + magneticDeltaSquare);
		float accelAlpha = 0.7f;
		float accelBeta = 0.3f;
		// The new value is weighted 0.7 and the old 0.3. Example: accel delta (0.3,0.4,0) gives
		// 0.5 and magnetic delta (5,0,0) gives sqrt(25/5)≈2.236, summing to 2.736. With 0.5
		// before, the result is 2.736*0.7+0.5*0.3≈2.065.
		rs.smoothedDelta = accel0 * accelAlpha + rs.smoothedDelta * accelBeta;
		return rs.smoothedDelta;
	}

	// 出力行列でX軸単位ベクトルを変換し、長さの2乗が0.95～1.05の範囲内ならtrue
	public boolean isVectorNormInRange() {
		float[] mRomB = new float[]{1f, 0.f, 0.f, 1.0f};
		float[] mRomD0 = new float[4];
		// Multiplies by (1,0,0,1). The listener writes only the upper-left 3x3, so entries 12–14
		// stay 0 and the result is the matrix's first column.
		Matrix.multiplyMV(mRomD0, 0, outputMatrix, 0, mRomB, 0);
		float xAbs = mRomD0[0] * mRomD0[0] + mRomD0[1] * mRomD0[1] + mRomD0[2] * mRomD0[2];
		Math.sqrt(xAbs);
		Log.i("RotationSensor", "x,y,z abs = (" + mRomD0[0] + ", " + mRomD0[1] + ", "
				+ mRomD0[2] + ") " + xAbs);
		boolean getRot0 = true;
		// The bounds apply to the squared length: column (0.6,0.8,0) gives 1.0 and passes, while
		// the all-zero matrix before the first reset fails.
		if (xAbs < 0.95) {
			getRot0 = false;
		}
		if (1.05 < xAbs) {
			getRot0 = false;
		}
		return getRot0;
	}
}
