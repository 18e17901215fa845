/*
 * Abstract activity base that finds the device position by running the platform GPS provider and
 * the fused location client side by side, each guarded by a main-looper timeout. getLocation is
 * the entry point: it sends the user to the system location settings when GPS is off, requests
 * fine location permission when it is missing, and otherwise cancels earlier timers and starts
 * both sources. onRequestPermissionsResult repeats that start after a grant. A GPS fix copies its
 * coordinates, stops GPS updates and, through the tryMarkResultReceived test-and-set, reaches the
 * subclass's onGpsResult once per request. onPause cancels both timers and both sources.
 */
package app.constellation;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.location.SettingsClient;

import jp.gr.java_conf.coskx.copernicanskyviewer.MainActivity;
import jp.gr.java_conf.coskx.copernicanskyviewer.R;

public abstract class GpsLocationActivity extends AppCompatActivity implements LocationListener {
	//各種LocationProviderでGps結果を取ったら、それぞれの固有処理後、必ずonGPSResult0()を経由して
	// 処理を呼ぶ設計とする
	public Handler pureGpsTimeoutHandler;
	/**
	 * This and the GPS timeout handler are null while no timer is pending; every cancel path also
	 * nulls them, so a later cancel does nothing.
	 */
	public Handler fusedTimeoutHandler;
	/**
	 * Latest pure GPS fix, written by onLocationChanged before the result is delivered.
	 */
	public double latitude;
	public double longitude;
	public double altitude;
	public double savedLatitude;
	public double savedLongitude;
	public double savedAltitude;
	/**
	 * Cleared when a request starts and set by tryMarkResultReceived; true means the current
	 * request has already delivered a result.
	 */
	public boolean resultReceived = false;
	public int retryCount = 0;
	public abstract void onGpsResult();
	public boolean gpsSettingsRequested = false;
	/**
	 * Matched in onRequestPermissionsResult; any other request code is ignored there.
	 */
	private static final int PERM_REQUEST_CODE = 1000;
	public boolean pureGpsActive = false;  // pureGpsでのgps結果受信済みフラグ
	/**
	 * 300000 ms for the GPS timer; the fused timer below uses 120000 ms.
	 */
	private static final int TIMEOUT_MILLIS = 5 * 60 * 1000;  // 5分
	private static final int FUSED_TIMEOUT_MILLIS = 2 * 60 * 1000;  // 2分

	// fused location =====================================================================
	public FusedLocationCallback fusedLocationCallback;
	public LocationRequest fusedLocationRequest;
	public LocationSettingsRequest fusedLocationSettingsRequest;
	public FusedLocationProviderClient fusedLocationClient = null;
	public SettingsClient settingsClient = null;
	/**
	 * Guards startFusedLocationUpdates against a second start, and stopFusedLocationUpdates
	 * against a stop when nothing is running.
	 */
	public Boolean requestingFusedLocationUpdates = false;  // onpause()で停止したかどうかの保持
	/**
	 * Copy of the fix handed to onGpsResult; 0.0 until the first result.
	 */
	public double lastLatitude = 0.0f;
	public double lastLongitude = 0.0f;
	public double lastAltitude = 0.0f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("GPSManagerActivity", "onCreate()");
		pureGpsActive = false;

		Log.i("GPSManagerActivity", "createFusedLocationManager()");
		// Clients and requests are built once per activity instance and reused by every start and
		// stop.
		fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
		settingsClient = LocationServices.getSettingsClient(this);
		Log.i("GPSManagerActivity", "createFusedLocationCallback()");
		fusedLocationCallback = new FusedLocationCallback(this);
		Log.i("GPSManagerActivity", "createFusedLocationRequest()");
		// Requests a fix every 1000 ms at high accuracy, waiting for an accurate first fix.
		fusedLocationRequest = new LocationRequest.Builder(1000L)
				.setWaitForAccurateLocation(true)
				.setPriority(Priority.PRIORITY_HIGH_ACCURACY)
				.build();
		Log.i("GPSManagerActivity", "buildFusedLocationSettingsRequest()");
		// Wraps the same request, so checkLocationSettings in startFusedLocationUpdates tests the
		// settings this request needs.
		this.fusedLocationSettingsRequest = new LocationSettingsRequest.Builder()
				.addLocationRequest(fusedLocationRequest).setAlwaysShow(true).build();
		requestingFusedLocationUpdates = false;
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		Log.i("GPSManagerActivity", "onRequestPermissionsResult()");
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only PERM_REQUEST_CODE, the code getLocation uses, is handled.
		switch (requestCode) {
			case PERM_REQUEST_CODE:
				// An empty grantResults, as when the permission interaction is cancelled, is
				// treated as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Log.i("GPSManagerActivity", "onRequestPermissionsResult() "
											+ "granted Permissions, may start 2 location works");

					// timer stop
					try {
						// Pending timers are cancelled before the new start, so a timeout posted
						// for an earlier request cannot run against this one.
						if (pureGpsTimeoutHandler != null) {
							pureGpsTimeoutHandler.removeCallbacksAndMessages(null);
							pureGpsTimeoutHandler = null;
						}
						if (fusedTimeoutHandler != null) {
							fusedTimeoutHandler.removeCallbacksAndMessages(null);
							fusedTimeoutHandler = null;
						}
					} catch (Exception e) {
					}

					// locationManager was set by the getLocation call that issued the request. The
					// provider state is checked again because it can change while the permission
					// dialog is shown.
					if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						Log.i("GPSManagerActivity", "onRequestPermissionsResult() "
												+ "granted Permissions, then start 2 location works");

						startPureGpsLocation();
						startFusedLocationUpdates();
						// Reset here so that the first fix of this request passes
						// tryMarkResultReceived.
						resultReceived = false;  // 現在リクエスト中
						retryCount = 0;
					} else {
						Toast.makeText(this, R.string.locationservicenotwork, Toast.LENGTH_LONG).show();
					}
				} else {
					// On denial, the observer location is set from the activity's stored values
					// with -1 as the last argument. The cast requires the concrete activity to be
					// MainActivity.
					MainActivity activity = (MainActivity) this;
					activity.glView.settings.setObserverLocation(activity.observerLatitude,
							activity.observerLongitude, activity.observerDeclination, -1);
				}
		}
	}

	public LocationManager locationManager;

	public final void getLocation() {
		Log.i("GPSManagerActivity", "getLocation()");

		// Fetched on each call and kept in the field that startPureGpsLocation,
		// removeLocationUpdates and the permission callback read.
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (null != locationManager && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			// GPSが有効な場合
			Log.i("GPSManagerActivity", "getLocation() location manager Enabled");
			// GPS is on now, so any earlier trip to the settings screen has ended and the flag is
			// cleared.
			if (gpsSettingsRequested) {
				gpsSettingsRequested = false;
			}
			if (!isPermissionGranted()) {
				Log.i("GPSManagerActivity", "getLocation() no Permissions");
				// The answer arrives asynchronously in onRequestPermissionsResult, which performs
				// the same start as the branch below.
				ActivityCompat.requestPermissions(this,
						new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
						PERM_REQUEST_CODE);
				Log.i("GPSManagerActivity", "getLocation() requested Permissions");
			} else {
				Log.i("GPSManagerActivity", "getLocation() granted Permissions, may start 2 location works");

				// timer stop
				try {
					if (pureGpsTimeoutHandler != null) {
						pureGpsTimeoutHandler.removeCallbacksAndMessages(null);
						pureGpsTimeoutHandler = null;
					}
					if (fusedTimeoutHandler != null) {
						fusedTimeoutHandler.removeCallbacksAndMessages(null);
						fusedTimeoutHandler = null;
					}
				} catch (Exception e) {
				}

				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					Log.i("GPSManagerActivity", "getLocation() granted Permissions, then start 2 location works");

					startPureGpsLocation();
					startFusedLocationUpdates();
					resultReceived = false;  // 現在リクエスト中
					retryCount = 0;
				} else {
					Toast.makeText(this, R.string.locationservicenotwork, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			// GPSが無効な場合は端末の位置情報取得を無効から有効に勧める
			Log.i("GPSManagerActivity", "getLocation() location manager Disabled");
			if (gpsSettingsRequested) {  // 要求はあったので、無効な状態が変わらない場合はキャンセルと判断
				gpsSettingsRequested = false;
				// Example: a first call with GPS off sets the flag and opens settings. If the next
				// call still finds GPS off, the flag is cleared and the stored observer location
				// is used instead.
				MainActivity activity = (MainActivity) this;
				activity.glView.settings.setObserverLocation(activity.observerLatitude,
						activity.observerLongitude, activity.observerDeclination, -1);
			} else {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				try {
					// Set before startActivity so the next getLocation call can tell a return from
					// settings apart from a first attempt. It stays true even when the settings
					// activity cannot be started.
					gpsSettingsRequested = true;
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(this, R.string.locationservicenotwork, Toast.LENGTH_LONG).show();
				}
				Log.i("GPSManagerActivity", "getLocation() not gpsEnable, startActivity");
			}
		}
	}

	public final boolean isPermissionGranted() {
		Log.i("GPSManagerActivity", "isPermissionGranted()");
		// Only ACCESS_FINE_LOCATION is checked, which is the same permission getLocation requests.
		boolean isGranted = (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED);
		Log.i("GPSManagerActivity", "isPermissionGranted() isGranted = " + isGranted);
		return isGranted;
	}

	@Override
	public final void onLocationChanged(Location location) {
		// ロケーションが変化した場合の処理
		Log.i("GPSManagerActivity", "onLocationChanged() (pureGPS) got location");
		pureGpsActive = true;
		// The GPS timeout is cancelled on the first fix, so it cannot fire after a result.
		if (pureGpsTimeoutHandler != null) {
			pureGpsTimeoutHandler.removeCallbacksAndMessages(null);
			pureGpsTimeoutHandler = null;
		}
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		altitude = location.getAltitude();

		// Updates stop after one fix; a later position needs a new getLocation call.
		removeLocationUpdates();
		// onGPSResult0呼び出しは2重回避
		Log.i("GPSManagerActivity", "onGPSResult0()");
		// tryMarkResultReceived returns false only for the first result since resultReceived was
		// last cleared, so a second delivery for the same request is dropped.
		if (!tryMarkResultReceived()) {  // 既に終了している場合は何もしない
			// The last* fields receive the fix before onGpsResult runs, so the subclass can read
			// them there.
			lastLatitude = latitude;
			lastLongitude = longitude;
			lastAltitude = altitude;
			onGpsResult();  // 本来の終了ルーチンへ移行
		}
	}

	/**
	 * Required by the LocationListener interface; this callback and the two below do not touch the
	 * request state.
	 */
	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
		// Provider の状態が変更された場合の処理
	}
	@Override
	public final void onProviderEnabled(String provider) {
		// 指定した Provider が有効になった場合の処理
		Log.i("GPSManagerActivity", "onProviderEnabled() (pureGPS)");
	}

	@Override
	public final void onProviderDisabled(String provider) {
		// 指定した Provider が無効になった場合の処理
		Log.i("GPSManagerActivity", "onProviderDisabled() (pureGPS)");
	}

	@Override
	public void onPause() {
		Log.i("GPSManagerActivity", "onPause()");
		// Timers are cancelled first so that no timeout runs after the activity pauses. The empty
		// catch ensures onPause still reaches super.onPause.
		try {
			if (pureGpsTimeoutHandler != null) {
				pureGpsTimeoutHandler.removeCallbacksAndMessages(null);
				pureGpsTimeoutHandler = null;
			}
			if (fusedTimeoutHandler != null) {
				fusedTimeoutHandler.removeCallbacksAndMessages(null);
				fusedTimeoutHandler = null;
			}
		} catch (Exception e) {  //念の為、のエラー受け
		}
		// Both sources are stopped on every pause; getLocation has to be called again to restart
		// them.
		removeLocationUpdates();

		stopFusedLocationUpdates();

		super.onPause();
	}

	// pureGpsの位置更新を解除する
	public final void removeLocationUpdates() {
		Log.i("GPSManagerActivity", "removeLocation() (pureGPS)");
		// locationManager stays null until getLocation runs, so before then this only clears
		// pureGpsActive.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		pureGpsActive = false;
	}


	// FML startFusedLocationUpdates ========================================
	public final void startFusedLocationUpdates(){
		Log.i("GPSManagerActivity", "startFLLocationUpdates() isPermissionGranted() = "
										+ isPermissionGranted());
		Log.i("GPSManagerActivity", "startFLLocationUpdates() requestingFusedLocationUpdates = "
										+ requestingFusedLocationUpdates);
		Log.i("GPSManagerActivity", "startFLLocationUpdates() fusedlocationsettingsClient = "
										+ settingsClient.toString());
		// Starts only with permission granted, no fused request already marked running, and a
		// settings client present. Otherwise nothing is started, including the timer.
		if (isPermissionGranted() && !requestingFusedLocationUpdates && (settingsClient != null)) {
			Log.i("GPSManagerActivity", "startFLLocationUpdates() fusedlocationSettingsRequest = "
											+ fusedLocationSettingsRequest.toString());
			Log.i("GPSManagerActivity", "startFLLocationUpdates() fusedLocationClient = "
		                                 + fusedLocationClient.toString());
			// 設定クライアントへ位置情報設定のリクエストを送り、完了リスナーを登録する
			settingsClient.checkLocationSettings(fusedLocationSettingsRequest)
					.addOnCompleteListener(this, new FusedLocationTaskListener(this));
			// starting timeout timer
			fusedTimeoutHandler = new Handler(Looper.getMainLooper());
			// Fires after 120000 ms unless cancelled; this call passes 1 and startPureGpsLocation
			// passes 0. Any earlier handler is not cancelled here, which is why getLocation
			// cancels it before calling.
			fusedTimeoutHandler.postDelayed(new DelayedTimeoutTask(this, 1),
				FUSED_TIMEOUT_MILLIS);
		}
	}

	/**
	 * Needs locationManager set by getLocation and fine location permission already granted; both
	 * callers check these first.
	 */
	@SuppressWarnings({"MissingPermission"})
	public final void startPureGpsLocation() {
		Log.i("GPSManagerActivity", "startPureGPSLocation()  go requestLocationUpdates");

		try {
			// Uses the GPS provider only, at most every 1000 ms and 50 m, and fixes arrive through
			// onLocationChanged. Any failure shows a toast and returns before the timer is posted.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 50,
					this);
		} catch (Exception e) {
			Log.i("GPSManagerActivity", "startPureGPSLocation()  GPS is currently unavailable.");
			Toast.makeText(this, R.string.GPSnotwork, Toast.LENGTH_SHORT).show();
			return;
		}
		// starting timeout timer
		pureGpsTimeoutHandler = new Handler(Looper.getMainLooper());
		// Posted only after a successful registration; it runs after 300000 ms unless a fix or a
		// pause cancels it.
		pureGpsTimeoutHandler.postDelayed(new DelayedTimeoutTask(this, 0),
				TIMEOUT_MILLIS);
	}

	// 結果受信済みフラグを立て、それまでの値を返す
	public final synchronized boolean tryMarkResultReceived() {
		// Synchronized test-and-set: the first caller after a reset gets false, and every later
		// caller gets true until resultReceived is cleared again.
		boolean wasReceived = resultReceived;
		resultReceived = true;
		return wasReceived;
	}

	// fusedの位置更新を解除する。onPause()から呼ばれる
	public final void stopFusedLocationUpdates() {
		Log.i("GPSManagerActivity", "stopFusedLocationUpdates()");
		// Does nothing unless a fused request is marked as running; completion goes to a
		// FusedLocationTaskListener, as on the start path.
		if( !requestingFusedLocationUpdates ) return;

		fusedLocationClient.removeLocationUpdates(fusedLocationCallback)
				.addOnCompleteListener(this, new FusedLocationTaskListener(this));
	}
}
